/*
 * Drives BaseRequest directly against a StandInServer started for each test. The shared
 * GlobalCache addresses and BaseRequest.baseUrl are pointed at that server before any request. The
 * inner Request records every answer, and onEvent records every EventCenter code posted on the
 * default EventBus. One test takes the body that reached the server apart and recomputes its hash
 * with HashUtil. The other spends a request id from the application's requestID buffer and then
 * checks that a second submit, with the buffer empty, fails inside the app without reaching the
 * server.
 */
package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;
import com.garlatia.hbhforworkers.server.StandInServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** BaseRequest's own rules: the signed JSON body and the submit requests' request id. */
@RunWith(RobolectricTestRunner.class)
public class BaseRequestTest {
    private StandInServer server;
    /**
     * Answers in arrival order: success adds the raw JSON, and fail adds "fail " plus the
     * exception, so awaitAnswers counts both kinds alike.
     */
    private final List<String> answers = new ArrayList<>();
    private final List<String> events = new ArrayList<>();

    /** The app's request layer, driven directly. */
    private class Request extends BaseRequest implements OnResponse {
        /**
         * Both callbacks only record, so each assertion reads the lists after awaitAnswers rather
         * than inside a callback.
         */
        @Override
        public void success(String tag, String url, String json) {
            answers.add(json);
        }

        @Override
        public void fail(Call call, Exception e) {
            answers.add("fail " + e);
        }
    }

    /**
     * Called through EventBus only while setUp's registration lasts. It keeps just the event code.
     */
    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start();
        GlobalCache.getInstance().setIp(server.baseUrl());
        GlobalCache.getInstance().setMySetIp(server.baseUrl());
        // An earlier test in this JVM may have restored the base URL already (AppCode's flag).
        BaseRequest.baseUrl = server.baseUrl();
        // Registered after the server and addresses are ready. tearDown unregisters it, so a later
        // test instance is not called with this one's events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Polls up to 200 rounds, each sleeping 10 ms and advancing the main looper 10 ms so
     * main-thread callbacks run. The exact-count assert then fails on too few answers as well as
     * too many.
     */
    private void awaitAnswers(int count) throws InterruptedException {
        for (int i = 0; i < 200 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void jsonBodyIsClosedWithWorkerTypeUidAndHash() throws Exception {
        Request request = new Request();
        HashMap<String, Object> params = new HashMap<>();
        params.put("taskId", "T1");
        request.requestDataByPostObject("tag", "wpm/appwork2", params, "1001", request);
        awaitAnswers(1);

        // The first call the server logged is this POST, since nothing else was sent in this test.
        String body = server.received.get(0).body;
        JsonObject json = new JsonParser().parse(body).getAsJsonObject();
        assertEquals("T1", json.get("taskId").getAsString());
        assertEquals(String.valueOf(UserInfo.userType), json.get("workerType").getAsString());
        String uid = json.get("uid").getAsString();
        String hash = json.get("hash").getAsString();
        // The hash must be the last field of the body as sent, not just present somewhere in it.
        assertTrue(body.endsWith(",\"hash\":\"" + hash + "\"}"));
        // The signed text is the body with the hash field cut off and the closing brace restored.
        // For example, {"taskId":"T1",…,"hash":"h"} becomes {"taskId":"T1",…}.
        String signed = body.substring(0, body.lastIndexOf(",\"hash\"")) + "}";
        // The key argument is the same "1001" passed to requestDataByPostObject, and the uid is
        // the one the body carried.
        assertEquals(HashUtil.getHash(HashUtil.sortJson(signed), "1001", uid), hash);
    }

    @Test
    public void submitRequestSendsItsRequestIdOnceAndFailsWithoutOne() throws Exception {
        Request request = new Request();
        // Fills the shared buffer that submit requests read their id from.
        H8hApplication.getInstance().requestID.append("RID-1");
        request.requestDataByUrl("tag", "odm/arrive", request);
        awaitAnswers(1);
        assertEquals("RID-1", server.received.get(0).header("requestID"));
        assertEquals(0, H8hApplication.getInstance().requestID.length());
        // Sending the spent id posted exactly one event.
        assertEquals(1, events.size());

        // The buffer is now empty, so this request is expected to end in the app. The server's log
        // stays at one call, and the answer is a failure body with flag 0 and a message, followed
        // by a noticeGetRequestId event.
        request.requestDataByUrl("tag", "odm/arrive", request);
        awaitAnswers(2);
        assertEquals(1, server.received.size());
        BaseResponseBean failure = new com.google.gson.Gson().fromJson(answers.get(1), BaseResponseBean.class);
        assertEquals(0, failure.getFlag());
        assertNotNull(failure.getMsg());
        assertEquals(2, events.size());
        assertEquals("noticeGetRequestId", events.get(1));
    }
}
