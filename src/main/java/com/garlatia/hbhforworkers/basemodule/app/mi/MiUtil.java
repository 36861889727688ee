package com.garlatia.hbhforworkers.basemodule.app.mi;

import android.content.Context;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;

/**
 * Push registration on phones of the one maker with its own push service. This build talks to no
 * push service: it keeps the account of the logged-in user it was given until it is unset.
 */
public class MiUtil {

    private static final String TAG = "MiUtil";
    private static MiUtil instance;

    private final Context context;
    private String userAccount;

    private MiUtil(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized MiUtil getInstance(Context context) {
        if (instance == null || instance.context != (context.getApplicationContext() != null ? context.getApplicationContext() : context)) {
            instance = new MiUtil(context);
        }
        return instance;
    }

    public boolean hasSetUserAccount() {
        return !CheckUtil.isEmpty(userAccount);
    }

    /**
     * Takes the logged-in user's id as the push account; without a login nothing is set.
     */
    public void setPushAccount() {
        LoginInfo loginInfo = GlobalCache.getInstance().getLoginInfo();
        if (loginInfo == null || CheckUtil.isEmpty(loginInfo.userid)) {
            return;
        }
        userAccount = loginInfo.userid;
        LogUtil.i(TAG, "setPushAccount " + userAccount);
    }

    public void unsetPushAccount() {
        LogUtil.i(TAG, "unsetPushAccount " + userAccount);
        userAccount = null;
    }
}
