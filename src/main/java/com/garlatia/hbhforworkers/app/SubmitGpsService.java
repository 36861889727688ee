/*
 * onCreate builds the location client and the request sender once. Each start command starts
 * locating, and every successful fix flows from onLocationChanged into GpsRequest.submit. submit
 * posts longitude and latitude together with the user id and token that BaseRequest provides.
 * onDestroy stops the client and releases it.
 */
package com.garlatia.hbhforworkers.app;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.OnResponse;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

import java.util.HashMap;

import okhttp3.Call;

/**
 * While it runs, locates the worker at a fixed interval and sends each fix to the server
 * (APICode.SUBMIT_GPS) under the logged-in user. Without a login nothing is sent.
 */
public class SubmitGpsService extends Service implements AMapLocationListener {

    private static final String TAG = "SubmitGpsService";
    /**
     * Time between two fixes, in milliseconds.
     */
    private static final long SUBMIT_INTERVAL = 5 * 60 * 1000;

    /**
     * Created in onCreate and set to null in onDestroy. onStartCommand and onDestroy are the only
     * places that drive it.
     */
    private AMapLocationClient locationClient;
    private GpsRequest gpsRequest;

    @Override
    public void onCreate() {
        super.onCreate();
        gpsRequest = new GpsRequest();
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 5 * 60 * 1000 gives 300000 ms, so about one fix arrives every five minutes while
        // locating runs.
        option.setInterval(SUBMIT_INTERVAL);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        locationClient.startLocation();
        // START_STICKY asks the system to recreate the service after it has been killed. That
        // calls onStartCommand again and so restarts locating; the intent is not read, so a null
        // intent on restart does no harm.
        return START_STICKY;
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (location == null) {
            return;
        }
        // A non-zero error code marks a failed fix. It is only logged, so no failed position is
        // ever posted.
        if (location.getErrorCode() != 0) {
            LogUtil.e(TAG, "location failed " + location.getErrorCode() + ": " + location.getErrorInfo());
            return;
        }
        gpsRequest.submit(String.valueOf(location.getLongitude()), String.valueOf(location.getLatitude()));
    }

    @Override
    public void onDestroy() {
        // stopLocation ends the updates before onDestroy frees the client.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Sends one position of the logged-in worker.
     */
    static class GpsRequest extends BaseRequest implements OnResponse {

        void submit(String lng, String lat) {
            String userid = getUserid();
            String token = getToken();
            // Without both a user id and a token the fix is dropped without any message, so
            // nothing is sent after a logout.
            if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
                return;
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("userid", userid);
            params.put("token", token);
            params.put("lng", lng);
            params.put("lat", lat);
            // APICode.SUBMIT_GPS serves as both the tag and the address. The outcome only reaches
            // the log through success or fail below.
            requestDataByPost(APICode.SUBMIT_GPS, APICode.SUBMIT_GPS, params, userid, this);
        }

        @Override
        public void success(String tag, String url, String json) {
            LogUtil.i(TAG, "submitted: " + json);
        }

        @Override
        public void fail(Call call, Exception e) {
            LogUtil.e(TAG, "submit failed: " + e);
        }
    }
}
