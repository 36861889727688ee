/*
 * Asks the app's server, in one blocking round trip per call, either for an object-storage upload
 * signature for a Base64 PNG or for the storage path a new file would get. Both public methods
 * build the same headers and form fields and post them to one endpoint. They then park the calling
 * thread on a one-shot latch until the response callback has written into a static one-element
 * array. The result is read from that array after the latch opens, so all callers of the same
 * method share it.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.ResultCallBack;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class OSSUtils {

    public static final String mTAG = "OSSUtils";

    /**
     * The signature endpoint, asked of the server the app talks to (BaseRequest.baseUrl) at each
     * call.
     */
    public static final String mOSS_URL = "gateway.oss.store.getosssignature";

    public static String curruntFileName = "";

    /**
     * Single slot written by the response callback and read after the latch opens. Every call
     * shares it, so overlapping calls overwrite each other. A call whose request fails or whose
     * reply cannot be parsed returns null.
     */
    public static final String[] signedString = new String[1];

    /**
     * Shared result slot for getOSSName, used the same way as signedString: the callback writes
     * it, the caller reads it after the latch opens, and it holds null after a failed request or
     * an unparsable reply.
     */
    public static final String[] oSSNameString = new String[1];

    /**
     * 获取OSS签名
     */
    public static String getSignedString(String imageBase64, String fileName){

        // Each callback branch counts this down once, so the await below returns whether the
        // request succeeds, fails or returns malformed JSON.
        final CountDownLatch latch = new CountDownLatch(1);

        // 同步请求
        // 添加Header参数
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramsMap = new HashMap<>();

        // The type header is 4 only when a cached user exists and is flagged as facilitator; a
        // missing user or any other user gets 2.
        if (GlobalCache.getInstance().getUserInfo() != null){
            if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator){
                headerMap.put("x-h8h-type", 4 + "");
            }else {
                headerMap.put("x-h8h-type", 2 + "");
            }
        }else {
            headerMap.put("x-h8h-type", 2 + "");
        }

        // The token header is left out when the saved token is empty, rather than sent blank.
        if (!CheckUtil.isEmpty(getToken())){
            headerMap.put("x-h8h-token", getToken());
        }

        // 添加参数
        if (!CheckUtil.isEmpty(fileName)) {
            paramsMap.put("fileName", fileName);
        } else {
            paramsMap.put("fileName", "currentImage");
        }

        paramsMap.put("extName", ".png");
        paramsMap.put("dir", "order_install");
        paramsMap.put("contentForApp", imageBase64);


        OkHttpUtils.post()
                .url(BaseRequest.baseUrl + mOSS_URL)
                .params(paramsMap)
                .headers(headerMap)
                .build()
                .execute(new ResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        signedString[0] = null;
                        latch.countDown();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            // A missing or non-object "data", or a missing "signatureForApp",
                            // throws JSONException, which the catch below turns into null.
                            String dataString = new JSONObject(response).getJSONObject("data").getString("signatureForApp");
                            signedString[0] = dataString;
                            LogUtil.e(mTAG, "onResponse  signedString[0]="+signedString[0]);
                            latch.countDown();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            signedString[0] = null;
                            latch.countDown();
                        }
                    }
                });


        try {
            // The calling thread blocks here; if it is interrupted, the wait ends early and the
            // method returns whatever the shared slot holds at that moment.
            latch.await();
        } catch (InterruptedException e) {
        }

        LogUtil.e(mTAG, "signedString[0]="+signedString[0]);
        return signedString[0];
    }

    /**
     * 获取OSS文件名（目录+文件名）
     */
    public static String getOSSName(String fileName){

        final CountDownLatch latch = new CountDownLatch(1);

        // 同步请求
        // 添加Header参数
        Map<String, String> headerMap = new HashMap<>();
        Map<String, String> paramsMap = new HashMap<>();

        if (GlobalCache.getInstance().getUserInfo() != null){
            if (GlobalCache.getInstance().getUserInfo().curruntIsFacilitator){
                headerMap.put("x-h8h-type", 4 + "");
            }else {
                headerMap.put("x-h8h-type", 2 + "");
            }
        }else {
            headerMap.put("x-h8h-type", 2 + "");
        }

        if (!CheckUtil.isEmpty(getToken())){
            headerMap.put("x-h8h-token", getToken());
        }

        // 添加参数
        if (!CheckUtil.isEmpty(fileName)) {
            paramsMap.put("fileName", fileName);
        } else {
            paramsMap.put("fileName", "currentImage");
        }

        paramsMap.put("extName", ".png");
        paramsMap.put("dir", "order_install");
        // The request is the same as in getSignedString but carries empty image content, and the
        // reply's "dir" and "ossFileName" are read instead of a signature.
        paramsMap.put("contentForApp", "");


        OkHttpUtils.post()
                .url(BaseRequest.baseUrl + mOSS_URL)
                .params(paramsMap)
                .headers(headerMap)
                .build()
                .execute(new ResultCallBack() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        oSSNameString[0] = null;
                        latch.countDown();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            String dir = new JSONObject(response).getJSONObject("data").getString("dir");
                            String ossFileName = new JSONObject(response).getJSONObject("data").getString("ossFileName");
                            // The two values are joined with no separator added, so a dir of "a/"
                            // and a name of "b.png" give "a/b.png".
                            oSSNameString[0] = dir+ossFileName;
                            latch.countDown();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            oSSNameString[0] = null;
                            latch.countDown();
                        }
                    }
                });


        try {
            latch.await();
        } catch (InterruptedException e) {
        }
        return oSSNameString[0];
    }

    /**
     * Reads the value saved under "token" in shared preferences; each request builder calls it
     * twice, once to test it and once to send it.
     */
    protected static String getToken() {
        return SharedPreferencesUtils.getSharePrefString("token");
    }
}
