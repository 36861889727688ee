/*
 * Keeps app-wide login, user and settings state through one lazily created instance. Parsed
 * LoginInfo, UserInfo and MyStat objects and the password live in memory. Other values live in
 * SharedPreferences under fixed string keys. The object getters parse the stored JSON on first use
 * and cache the result, and logout clears both the stored and the cached copies. First-run flags
 * default to true and are only ever set to false. Per-worker counters stop at a cap. Permission
 * queries read the permit list of the login data.
 */
package com.garlatia.hbhforworkers.basemodule.cache;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorkerBaseInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;

import java.util.List;

public class GlobalCache {

    /**
     * The single shared instance, created on the first getInstance call. Methods reach state
     * through getInstance(), which is this same object when they are called on it.
     */
    private static GlobalCache mCache;
    private String mVersionName;
    /**
     * Parsed objects cached from their stored JSON; null means not loaded yet or logged out.
     */
    private LoginInfo loginInfo;
    private UserInfo userInfo;
    private String lastLoginUser;
    /**
     * The password of this run, held in memory only: a password is not written to the settings.
     */
    private String passWord = "";
    /**
     * Preference key for the facilitator flag. isFacilitator compares its stored value with "1",
     * which is unrelated to the permit code "4" below.
     */
    public static final String IS_FACILITATOR_SHA = "IsFacilitator";
    /**
     * Permit codes that getIsOnlyWorker and getIsOnlyFacilitator look for in the login permit
     * list.
     */
    public static final String IS_FACILITATOR = "4";
    public static final String IS_WORKER = "2";
    /**
     * Parsed cache of the myStatStr JSON; null means not loaded yet.
     */
    private MyStat myStat;
    private SubWorkerBaseInfoBean mSubWorkerBaseInfoBean;

    /**
     * ReadNewFunction defaults to false, unlike the isFirst flags below, which default to true and
     * are only ever set to false.
     */
    public boolean isReadNewFunction() {
        return SharedPreferencesUtils.getSharePrefBoolean("ReadNewFunction", false);
    }

    public void setReadNewFunction(boolean read) {
        SharedPreferencesUtils.putSharePrefBoolean("ReadNewFunction", read);
    }

    public boolean isFirstCalendar() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstCalendar", true);
    }

    public void setFirstCalendar() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstCalendar", false);
    }
    public boolean isFirstMine() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstMine", true);
    }

    public void setFirstMine() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstMine", false);
    }

    public boolean isFirstTaskDetail() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstTaskDetail", true);
    }

    public void setFirstTaskDetail() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstTaskDetail", false);
    }

    public boolean isFirstShowQuotationDialog() {
        return SharedPreferencesUtils.getSharePrefBoolean("sFirstShowQuotation", true);
    }

    public void setFirstShowQuotationDialog() {
        SharedPreferencesUtils.putSharePrefBoolean("sFirstShowQuotation", false);
    }

    public boolean isFirstArrive() {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstArrive", true);
    }

    public void setFirstArrive() {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstArrive", false);
    }

    /**
     * Counts, per workerId, how often the adjust-price tip was shown, stopping at 3: a stored 2
     * becomes 3, and a stored 3 stays 3. It reads the userInfo field directly, so the user must
     * already be in memory via login, setUserInfo or getUserInfo, or a NullPointerException is
     * thrown.
     */
    public void setAdjustPriceTimes() {
        int times = getShowAdjustPriceTimes();
        if (times < 3) {
            SharedPreferencesUtils.putSharePrefInteger("AdjustPrice" + userInfo.workerId, times + 1);
        }
    }

    /**
     * Same per-worker counter pattern with a cap of 5; returns 0 for a worker with no stored
     * count.
     */
    public int getSignatureOrderTimes() {
        return SharedPreferencesUtils.getSharePrefInteger("SignatureOrderTip" + userInfo.workerId, 0);
    }

    public void setSignatureOrderTimes() {
        int times = getSignatureOrderTimes();
        if (times < 5) {
            SharedPreferencesUtils.putSharePrefInteger("SignatureOrderTip" + userInfo.workerId, times + 1);
        }
    }

    /**
     * Per-worker counter capped at 3 by setSMSTimes; like the others, it needs userInfo already
     * loaded.
     */
    public int getSMSTimes() {
        return SharedPreferencesUtils.getSharePrefInteger("SMSTimes" + userInfo.workerId, 0);
    }

    public void setSMSTimes() {
        int times = getSMSTimes();
        if (times < 3) {
            SharedPreferencesUtils.putSharePrefInteger("SMSTimes" + userInfo.workerId, times + 1);
        }
    }

    public int getShowAdjustPriceTimes() {
        return SharedPreferencesUtils.getSharePrefInteger("AdjustPrice" + userInfo.workerId, 0);
    }


    /**
     * These flags are keyed per bizId, so each business id counts as first (true) until its own
     * setter runs. A null bizId makes the key end in "null".
     */
    public void setFirstStep2(String bizId) {
        SharedPreferencesUtils.putSharePrefBoolean("isStep2" + bizId, false);
    }

    public boolean isFirstStep2(String bizId) {
        return SharedPreferencesUtils.getSharePrefBoolean("isStep2" + bizId, true);
    }
    public void setFirstSub(String bizId) {
        SharedPreferencesUtils.putSharePrefBoolean("isFirstSub" + bizId, false);
    }
    public boolean isFirstSub(String bizId) {
        return SharedPreferencesUtils.getSharePrefBoolean("isFirstSub" + bizId, true);
    }

    public String getHeadUrl() {
        return SharedPreferencesUtils.getSharePrefString("headUrl", "");
    }

    /**
     * 设置头像地址
     *
     * @param url
     */
    public void setHeadUrl(String url) {
        SharedPreferencesUtils.removeKey("headUrl");
        SharedPreferencesUtils.putSharePrefString("headUrl", url);
    }

    /**
     * 设置当前是否是服务商
     *
     * @param url
     */
    public void setCurruntIsFacilitator(String url) {
        SharedPreferencesUtils.removeKey(IS_FACILITATOR_SHA);
        SharedPreferencesUtils.putSharePrefString(IS_FACILITATOR_SHA, url);
    }

    /**
     * 是否是服务商
     *
     * @return true, false
     */
    public boolean isFacilitator() {
        // True only when the stored string is exactly "1". With no stored value the default "0"
        // gives false, and so does any other value, such as "4".
        return !CheckUtil.isEmpty(SharedPreferencesUtils.getSharePrefString(IS_FACILITATOR_SHA, "0")) && SharedPreferencesUtils.getSharePrefString(IS_FACILITATOR_SHA, "0").equals("1") ? true : false;
    }

    /**
     * 获取服务工卡头像地址
     *
     * @return
     */
    public String getCardImgHeadUrl() {
        return SharedPreferencesUtils.getSharePrefString("cardImgheadUrl", "");
    }

    /**
     * 设置服务工卡头像地址
     *
     * @param url
     */
    public void setCardImgHeadUrl(String url) {
        SharedPreferencesUtils.removeKey("cardImgheadUrl");
        SharedPreferencesUtils.putSharePrefString("cardImgheadUrl", url);
    }

    /**
     * 获取签名地址
     *
     * @return
     */
    public String getSignNameUrl() {
        return SharedPreferencesUtils.getSharePrefString("signNameUrl", "");
    }

    /**
     * 设置签名路径
     *
     * @param url
     */
    public void setSignNameUrl(String url) {
        SharedPreferencesUtils.removeKey("signNameUrl");
        SharedPreferencesUtils.putSharePrefString("signNameUrl", url);
    }

    /**
     * 获取密码
     *
     * @return
     */
    public String getPassWord() {
        return passWord;
    }

    /**
     * 保存密码
     *
     * @param password
     */
    public void setPassWord(String password) {
        // Drops any copy under the passWord key, so the value lives only in this field; logout
        // resets the field to empty.
        SharedPreferencesUtils.removeKey("passWord");
        passWord = password;
    }

    /**
     * 获取缓存对象
     *
     * @return
     */
    public static GlobalCache getInstance() {
        // Double-checked creation. The outer check skips locking once the instance exists, and the
        // inner check inside the lock stops two threads that both saw null from each creating one.
        if (mCache == null) {
            synchronized (GlobalCache.class) {
                if (mCache == null) {
                    mCache = new GlobalCache();
                }
            }
        }
        return mCache;
    }
    public String getVersionName() {
        // Read once from the package info through the application context and then kept for later
        // calls.
        if (mVersionName == null) {
            getInstance().mVersionName = PackageUtils.getVersion(H8hApplication.getInstance());
        }
        return getInstance().mVersionName;
    }

    /**
     * 是否第一次登录
     *
     * @return true, false
     */
    public boolean isFirstLogin() {
        // Returns true only on the very first call and flips the flag in that same call, so a
        // second call returns false. Call it once per check and keep the result; logout does not
        // reset it.
        boolean value = SharedPreferencesUtils.getSharePrefBoolean("firstLogin", true);
        if (value) SharedPreferencesUtils.putSharePrefBoolean("firstLogin", false);
        return value;
    }

    /**
     * 存入登录信息
     *
     * @param gson 要存入的值
     */
    public void setLoginInfo(String gson) {
        // Parsing and reading the token from the nested data both happen before any key is
        // touched. So malformed JSON or a missing data object is printed and swallowed, and the
        // stored and cached login stay as they were.
        try {
            LoginInfo loginInfo = GsonUtils.toObject(gson, LoginInfo.class);
            String userId = loginInfo.userid;
            String token = loginInfo.getData().getToken();
            // Copies the token to the top-level field, so the JSON saved below also carries it
            // there.
            loginInfo.token = token;
            SharedPreferencesUtils.removeKey("userid");
            SharedPreferencesUtils.removeKey("token");
            SharedPreferencesUtils.putSharePrefString("userid", userId);
            SharedPreferencesUtils.putSharePrefString("token", token);
            SharedPreferencesUtils.removeKey("loginInfo");
            SharedPreferencesUtils.putSharePrefString("loginInfo", GsonUtils.toJson(loginInfo));
            getInstance().loginInfo = loginInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取登录信息
     *
     * @return 返回值
     */
    public LoginInfo getLoginInfo() {
        // Loads lazily. While nothing is cached it re-reads the stored JSON on every call, and it
        // returns null when none is stored, for example after logout.
        if (getInstance().loginInfo == null) {
            String loginInfoStr = SharedPreferencesUtils.getSharePrefString("loginInfo", "");
            if (CheckUtil.isEmpty(loginInfoStr)) {
                getInstance().loginInfo = null;
                return getInstance().loginInfo;
            }
            getInstance().loginInfo = GsonUtils.toObject(loginInfoStr, LoginInfo.class);
        }
        return getInstance().loginInfo;
    }

    /**
     * 登录设置用户信息
     *
     * @param userInfo
     */
    public void login(UserInfo userInfo) {
        if (userInfo == null)
            return;
        SharedPreferencesUtils.removeKey("userInfo");
        // Stores the JSON and the cached object together, so getUserInfo returns this user without
        // re-parsing. The calls after it persist the phone and the three image URLs.
        SharedPreferencesUtils.putSharePrefString("userInfo", GsonUtils.toJson(userInfo));
        getInstance().userInfo = userInfo;
        setLastLoginUser(userInfo.phone);// 保存最后登录用户
        setHeadUrl(userInfo.headUrl);// 保存头像url
        setCardImgHeadUrl(userInfo.workCardImg);// 保存服务工头像url
        setSignNameUrl(userInfo.workerSignImg);// 保存服务工签名的url
    }

    /**
     * 保存服务商信息
     *
     * @param str 服务商信息
     */
    public void saveFacilitatorInfo(String str) {
        // Empty input is ignored, so earlier facilitator info stays.
        if (!CheckUtil.isEmpty(str))
            SharedPreferencesUtils.putSharePrefString("mInfoBean", str);
    }

    /**
     * 获取服务商信息
     *
     * @return SubWorkerBaseInfoBean的实体类
     */
    public SubWorkerBaseInfoBean getFacilitatorInfo() {
        // Parses the stored JSON on every call and caches nothing, unlike getUserInfo.
        return GsonUtils.toObject(SharedPreferencesUtils.getSharePrefString("mInfoBean", ""), SubWorkerBaseInfoBean.class);
    }

    /**
     * 保存用户信息
     *
     * @param str 用户信息
     */
    public void saveUserInfo(String str) {
        // Writes only the stored copy and leaves a user already cached in memory in place.
        // getUserInfo keeps returning that old object until the cache is cleared.
        if (!CheckUtil.isEmpty(str))
            SharedPreferencesUtils.putSharePrefString("userInfo", str);
    }

    /**
     * 获取用户信息
     *
     * @return userinfo的实体类
     */
    public UserInfo getUserInfo() {
        if (getInstance().userInfo == null) {
            String userInfoStr = SharedPreferencesUtils.getSharePrefString("userInfo", "");
            if (CheckUtil.isEmpty(userInfoStr)) {
                getInstance().userInfo = null;
                return getInstance().userInfo;
            }
            getInstance().userInfo = GsonUtils.toObject(userInfoStr, UserInfo.class);
        }
        return getInstance().userInfo;
    }

    /**
     * 设置用户信息
     */
    public void setUserInfo(UserInfo userinfo) {
        // Changes only the in-memory user and writes nothing to preferences, so after a restart
        // getUserInfo reads the last stored JSON.
        this.userInfo = userinfo;
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Clears the session keys and caches. Keys not removed here survive into the next login:
        // lastLoginUser, cardImgheadUrl, signNameUrl, the first-run flags and the per-worker
        // counters.
        SharedPreferencesUtils.removeKey("userInfo");
        SharedPreferencesUtils.removeKey(IS_FACILITATOR_SHA);
        getInstance().userInfo = null;
        SharedPreferencesUtils.removeKey("loginInfo");
        SharedPreferencesUtils.removeKey("userid");
        SharedPreferencesUtils.removeKey("token");
        getInstance().loginInfo = null;
        mSubWorkerBaseInfoBean = null;
        getInstance().myStat = null;
        SharedPreferencesUtils.removeKey("passWord");
        passWord = "";
        SharedPreferencesUtils.removeKey("myStatStr");
        SharedPreferencesUtils.removeKey("headUrl");
        SharedPreferencesUtils.removeKey("mInfoBean");
        SharedPreferencesUtils.removeKey("hbh_last_remind_update_date");
    }

    /**
     * 最后登录的用户
     *
     * @return
     */
    public String getLastLoginUser() {
        return SharedPreferencesUtils.getSharePrefString("lastLoginUser", "");
    }

    public String getIp() {
        // Returns a built-in default base address until setIp stores another.
        return SharedPreferencesUtils.getSharePrefString("ip", "https://gw.app.example/");
    }

    public void setIp(String ip) {
        SharedPreferencesUtils.putSharePrefString("ip", ip);
    }

    public void setOpen(String open) {
        SharedPreferencesUtils.putSharePrefString("isOpen", open);
    }

    /**
     * A missing value falls back to "1" and gives true; any stored value other than "1" gives
     * false.
     */
    public boolean getOpen() {
        //为1是true
        //为0是false
        return SharedPreferencesUtils.getSharePrefString("isOpen", "1").equals("1") ? true : false;
    }

    public String getMySetIp() {
        return SharedPreferencesUtils.getSharePrefString("MySetIp", "");
    }

    public void setMySetIp(String ip) {
        SharedPreferencesUtils.putSharePrefString("MySetIp", ip);
    }

    /**
     * 获取最后一次选择图片的目录
     *
     * @return
     */
    public String getLastPickImgDir() {
        return SharedPreferencesUtils.getSharePrefString("dir");
    }

    /**
     * 设置最后一次图片选择的目录
     *
     * @param dir
     */
    public void setLastPickImgDir(String dir) {
        SharedPreferencesUtils.putSharePrefString("dir", dir);
    }

    /**
     * 设置登录过的用户
     *
     * @param phone
     */
    public void setLastLoginUser(String phone) {
        if (getInstance().lastLoginUser == null) {
            getInstance().lastLoginUser = getInstance().getLastLoginUser();
        }
        getInstance().lastLoginUser = phone;
        SharedPreferencesUtils.putSharePrefString("lastLoginUser", getInstance().lastLoginUser);
    }

    /**
     * 获取上次提示更新时间
     *
     * @return
     */
    public long getLastRemindUpdateDate() {
        // Returns 0 when never set; logout removes the key, so it reads 0 again afterwards.
        return SharedPreferencesUtils.getSharePrefLong("hbh_last_remind_update_date", 0);
    }

    public void setLastRemindUpdateDate(long remindUpdateDate) {
        SharedPreferencesUtils.putSharePrefLong("hbh_last_remind_update_date", remindUpdateDate);
    }

    /**
     * 客服电话
     *
     * @param phone
     */
    public void setLastCustPhone(String phone) {
        SharedPreferencesUtils.putSharePrefString("lastCustPhone", phone);
    }

    public String getLastCustPhone() {
        return SharedPreferencesUtils.getSharePrefString("lastCustPhone");
    }

    /**
     * 数据统计
     *
     * @return
     */
    public MyStat getMyStat() {
        // Lazy load like getLoginInfo; setMyStat clears this cache so the next call parses the
        // newly stored string.
        if (getInstance().myStat == null) {
            String myStatStr = SharedPreferencesUtils.getSharePrefString("myStatStr", "");
            if (CheckUtil.isEmpty(myStatStr)) {
                getInstance().myStat = null;
                return getInstance().myStat;
            }
            getInstance().myStat = GsonUtils.toObject(myStatStr, MyStat.class);
        }
        return getInstance().myStat;
    }

    public void setMyStat(String myStatStr) {
        SharedPreferencesUtils.putSharePrefString("myStatStr", myStatStr);
        // Clearing the cache instead of parsing here leaves parsing to getMyStat and stops it
        // returning the stale object.
        getInstance().myStat = null;
    }

    /**
     * 第一次展示小红点
     *
     * @return true, false
     */
    public boolean isFirstShowWalletWarn() {
        // One-shot like isFirstLogin: true on the first call only, and not reset by logout.
        boolean value = SharedPreferencesUtils.getSharePrefBoolean("walletWarn", true);
        if (value) SharedPreferencesUtils.putSharePrefBoolean("walletWarn", false);
        return value;
    }

    public String getLastMap() {
        return SharedPreferencesUtils.getSharePrefString("map");
    }

    public void setLastMap(String map) {
        SharedPreferencesUtils.putSharePrefString("map", map);
    }
    public List<String> getPermitList() {
        // Needs stored login info with a non-null data part. getLoginInfo returns null when none
        // is stored, which makes this throw.
        return getLoginInfo().getData().getPermitList();
    }

    public List<String> getUserIdList() {
        return getLoginInfo().getData().getUserIdList();
    }

    public boolean getIsOnlyWorker() {
        // True when there are no permits or only the worker code: null or [] gives true, ["2"]
        // true, ["4"] false, ["2","4"] false.
        return getPermitList() == null || getPermitList().size() == 0 || (getPermitList().size() == 1 && getPermitList().contains(IS_WORKER));
    }

    public boolean getIsOnlyFacilitator() {
        // Mirrors getIsOnlyWorker with code "4". A null or empty list also gives true, so both
        // checks are true when there are no permits.
        return getPermitList() == null || getPermitList().size() == 0 || (getPermitList().size() == 1 && getPermitList().contains(IS_FACILITATOR));
    }

    public boolean getIsNoPemmit() {
        return (getPermitList() == null || getPermitList().size() == 0);
    }

    public boolean getIsAll() {
        // Checks only that there are exactly two entries, not which codes they are: ["2","4"]
        // gives true, ["2"] false, and three entries false.
        return getPermitList() != null && getPermitList().size() != 0 && getPermitList().size() == 2;
    }
}
