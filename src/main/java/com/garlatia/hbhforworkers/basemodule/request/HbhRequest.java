package com.garlatia.hbhforworkers.basemodule.request;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;

/**
 * Entry point of the models to the request classes. One object of each kind serves the whole app;
 * every getter first hands it the caller's listener, so the request made on the returned object
 * reports to that caller (a request already sent keeps the listener it was sent with).
 */
public class HbhRequest {

    private static volatile HbhRequest inst;

    private TaskRequest taskRequest;
    private UserRequest userRequest;
    private AccountRequest accountRequest;
    private SubWorkerRequest subWorkerRequest;
    private WorkRequest workRequest;

    private HbhRequest() {
    }

    public static HbhRequest getInst() {
        if (inst == null) {
            synchronized (HbhRequest.class) {
                if (inst == null) {
                    inst = new HbhRequest();
                }
            }
        }
        return inst;
    }

    public synchronized TaskRequest getTaskRequest(OnResponse onResponse) {
        if (taskRequest == null) {
            taskRequest = new TaskRequest();
        }
        taskRequest.setOnResponse(onResponse);
        return taskRequest;
    }

    public synchronized UserRequest getUserRequest(OnResponse onResponse) {
        if (userRequest == null) {
            userRequest = new UserRequest();
        }
        userRequest.setOnResponse(onResponse);
        return userRequest;
    }

    public synchronized AccountRequest getAccountRequest(OnResponse onResponse) {
        if (accountRequest == null) {
            accountRequest = new AccountRequest();
        }
        accountRequest.setOnResponse(onResponse);
        return accountRequest;
    }

    public synchronized SubWorkerRequest getSubWorkerRequest(OnResponse onResponse) {
        if (subWorkerRequest == null) {
            subWorkerRequest = new SubWorkerRequest();
        }
        subWorkerRequest.setOnResponse(onResponse);
        return subWorkerRequest;
    }

    public synchronized WorkRequest getWorkRequest(OnResponse onResponse) {
        if (workRequest == null) {
            workRequest = new WorkRequest();
        }
        workRequest.setOnResponse(onResponse);
        return workRequest;
    }
}
