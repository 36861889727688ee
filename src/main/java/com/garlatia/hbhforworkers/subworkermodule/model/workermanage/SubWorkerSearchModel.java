/*
 * Searches the logged-in user's workers by a key and hands back the raw JSON. searchSubWorker
 * checks the login and sends the key under the SEARCH_SUB_WORKER tag; callBack handles only
 * answers carrying that tag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Looks the foreman's workers up by name or phone (app.facilitator.worker.list with "key").
 */
public class SubWorkerSearchModel extends BaseModel {

    private static final String BASE_MODEL = "SubWorkerSearchModel";
    public static final String SEARCH_SUB_WORKER = BASE_MODEL + "searchSubWorker";

    public void searchSubWorker(String key) {
        String userID = getUserid();
        String token = getToken();
        // Either value empty means no usable login: fail is called and nothing is sent.
        if (CheckUtil.isEmpty(userID) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The key is passed on as given; this method neither trims nor checks it.
        HbhRequest.getInst().getSubWorkerRequest(this).searchSubWorkerList(SEARCH_SUB_WORKER, userID, token, key);
    }

    @Override
    public void callBack(String action, int flag, String msg, String json) {
        if (SEARCH_SUB_WORKER.equals(action)) {
            // A flag of 1 sends the JSON to success; otherwise msg goes to fail.
            if (flag == 1) {
                mModelCallBack.success(action, json);
            } else {
                mModelCallBack.fail(msg);
            }
        }
    }
}
