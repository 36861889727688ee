package com.garlatia.hbhforworkers.widget;

import android.app.Activity;
import android.content.Intent;

import com.garlatia.hbhforworkers.basemodule.utils.PackageUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

/**
 * Hands an order's sign-in or verification to the identity-check (master) app. The app opens
 * with the order's outer ids, the partner id, the source order number and the service type, and
 * answers the calling screen under the request code; on success its "ResultToPartner" extra
 * holds the MsfResult JSON. When the app is missing, its download page opens instead.
 */
public class MSFUtil {

    /** Package of the identity-check app. */
    private static final String MASTER_PACKAGE = "com.tmall.mmaster2";

    private static final String EXTRA_OUTER_IDS = "outerIds";
    private static final String EXTRA_TP_ID = "tpId";
    private static final String EXTRA_SRC_ORDERS = "srcOrders";
    private static final String EXTRA_SERVICE_TYPE = "serviceType";

    private MSFUtil() {
    }

    public static void openMmasterApp(Activity activity, String outerIds, String tpId, String srcOrders,
                                      int serviceType, int requestCode) {
        if (activity == null) {
            return;
        }
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(MASTER_PACKAGE);
        if (intent == null) {
            ToastUtils.showShort("请先安装勤鸽管家APP");
            PackageUtils.checkInstall(MASTER_PACKAGE, true, activity);
            return;
        }
        intent.putExtra(EXTRA_OUTER_IDS, outerIds);
        intent.putExtra(EXTRA_TP_ID, tpId);
        intent.putExtra(EXTRA_SRC_ORDERS, srcOrders);
        intent.putExtra(EXTRA_SERVICE_TYPE, serviceType);
        activity.startActivityForResult(intent, requestCode);
    }
}
