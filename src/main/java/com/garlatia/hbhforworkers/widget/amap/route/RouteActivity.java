/*
 * Reads the route ends from the launch intent in initData, shows them, and leaves the rest to
 * onClick. That one listener serves both the screen's own buttons and the map-choice dialog,
 * because navigate passes the activity to DialogFactory as the dialog's listener. The start
 * coordinates arrive as strings and are parsed, and the end ones arrive as doubles. In every
 * check, a coordinate of exactly 0 means that end is unknown. Each of the three map addresses is
 * built from the current fields at click time.
 */
package com.garlatia.hbhforworkers.widget.amap.route;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.Locale;

/**
 * The route from the worker's position to the customer's address, as startRouteActivity passes
 * them. With no map drawn in the app, it shows both ends and the straight-line distance, and
 * "navigate" hands the route to a map app: AMap or Baidu Maps when installed (a choice when both
 * are), otherwise any app that opens a geo address.
 */
public class RouteActivity extends BaseActivity<RouteActivity, Presenter> implements View.OnClickListener {

    private static final String AMAP_PACKAGE = "com.autonavi.minimap";
    private static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";

    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvDistance;
    /**
     * The map-choice dialog, kept so that it can be dismissed on a choice, on a fresh navigate, or
     * in onDestroy.
     */
    private Dialog mapDialog;

    private String startCity;
    private String endCity;
    private double startLng;
    private double startLat;
    private double endLng;
    private double endLat;

    @Override
    protected int setLayout() {
        return R.layout.route_activity;
    }

    @Override
    protected void initView() {
        tvStart = genericFindViewById(R.id.route_tv_start);
        tvEnd = genericFindViewById(R.id.route_tv_end);
        tvDistance = genericFindViewById(R.id.route_tv_distance);
    }

    @Override
    protected void initEvent() {
        findViewById(R.id.route_btn_back).setOnClickListener(this);
        findViewById(R.id.route_btn_navigate).setOnClickListener(this);
    }

    /**
     * This needs the views bound in initView. A missing or unparsable start gives 0 and hides the
     * distance row, and a missing end extra falls back to 0 in the same way.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        startCity = intent.getStringExtra(ROUTE_START_CITY);
        endCity = intent.getStringExtra(ROUTE_END_CITY);
        startLng = parse(intent.getStringExtra(ROUTE_START_LNG));
        startLat = parse(intent.getStringExtra(ROUTE_START_LAT));
        endLng = intent.getDoubleExtra(ROUTE_END_LNG, 0);
        endLat = intent.getDoubleExtra(ROUTE_END_LAT, 0);

        tvStart.setText(describe(startCity, getString(R.string.route_activity_my_location), startLng, startLat));
        tvEnd.setText(describe(endCity, getString(R.string.route_activity_customer_address), endLng, endLat));
        if (hasStart() && hasEnd()) {
            tvDistance.setText(getString(R.string.route_activity_distance,
                    distanceKm(startLat, startLng, endLat, endLng)));
            tvDistance.setVisibility(View.VISIBLE);
        } else {
            tvDistance.setVisibility(View.GONE);
        }
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    /**
     * Any id that is not matched here closes the dialog, so every other clickable view in the
     * dialog behaves as a cancel.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.route_btn_back) {
            finish();
        } else if (id == R.id.route_btn_navigate) {
            navigate();
        } else if (id == R.id.dialog_gaode) {
            DialogFactory.dismissDialog(mapDialog);
            openMap(amapUri(), AMAP_PACKAGE);
        } else if (id == R.id.dialog_baidu) {
            DialogFactory.dismissDialog(mapDialog);
            openMap(baiduUri(), BAIDU_PACKAGE);
        } else {
            // The dialog's cancel button and backdrop.
            DialogFactory.dismissDialog(mapDialog);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing, so it does not outlive the activity's window.
        DialogFactory.dismissDialog(mapDialog);
        super.onDestroy();
    }

    private void navigate() {
        boolean amap = isInstalled(AMAP_PACKAGE);
        boolean baidu = isInstalled(BAIDU_PACKAGE);
        if (amap && baidu) {
            // Any earlier dialog is closed before mapDialog is replaced, so that no showing dialog
            // is left without a reference.
            DialogFactory.dismissDialog(mapDialog);
            mapDialog = DialogFactory.getMapDialog(this, this, true, true);
            mapDialog.show();
        } else if (amap) {
            openMap(amapUri(), AMAP_PACKAGE);
        } else if (baidu) {
            openMap(baiduUri(), BAIDU_PACKAGE);
        } else {
            openMap(geoUri(), null);
        }
    }

    /**
     * A null packageName leaves the choice to the system. With a package set, only that app may
     * answer.
     */
    private void openMap(Uri uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        // Checking resolveActivity first turns "no app can open this" into a message instead of
        // the exception startActivity would throw.
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(getString(R.string.route_activity_no_navigation));
            return;
        }
        startActivity(intent);
    }

    /** AMap's route-planning address; AMap takes the GCJ-02 coordinates the app locates in. */
    private Uri amapUri() {
        StringBuilder uri = new StringBuilder("amapuri://route/plan/?sourceApplication=")
                .append(Uri.encode(getPackageName()));
        // Without a known start the s* parameters are left out entirely, rather than being sent as
        // 0,0.
        if (hasStart()) {
            uri.append("&slat=").append(startLat).append("&slon=").append(startLng)
                    .append("&sname=").append(Uri.encode(getString(R.string.route_activity_my_location)));
        }
        uri.append("&dlat=").append(endLat).append("&dlon=").append(endLng)
                .append("&dname=").append(Uri.encode(name(endCity, getString(R.string.route_activity_customer_address))))
                .append("&dev=0&t=0");
        return Uri.parse(uri.toString());
    }

    /** Baidu Maps' direction address, told that the coordinates are GCJ-02. */
    private Uri baiduUri() {
        StringBuilder uri = new StringBuilder("baidumap://map/direction?");
        if (hasStart()) {
            // The whole "latlng:…|name:…" value is encoded so that its ':', '|' and ',' stay
            // inside one query parameter. The trailing '&' is added only here, so without a start
            // the query begins directly with destination.
            uri.append("origin=").append(Uri.encode("latlng:" + startLat + "," + startLng + "|name:"
                    + getString(R.string.route_activity_my_location))).append('&');
        }
        uri.append("destination=").append(Uri.encode("latlng:" + endLat + "," + endLng + "|name:"
                + name(endCity, getString(R.string.route_activity_customer_address))))
                .append("&coord_type=gcj02&mode=driving&src=").append(Uri.encode(getPackageName()));
        return Uri.parse(uri.toString());
    }

    private Uri geoUri() {
        // This uses Android's geo form "geo:lat,lng?q=lat,lng(label)", with the label in
        // parentheses, and it is latitude first.
        String point = endLat + "," + endLng;
        return Uri.parse("geo:" + point + "?q=" + point + "("
                + Uri.encode(name(endCity, getString(R.string.route_activity_customer_address))) + ")");
    }

    private boolean isInstalled(String packageName) {
        try {
            getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private boolean hasStart() {
        // Both coordinates must be non-zero. For example, lng 114.3 with lat 0 counts as no start.
        return startLng != 0 && startLat != 0;
    }

    private boolean hasEnd() {
        return endLng != 0 && endLat != 0;
    }

    private static String name(String city, String place) {
        return CheckUtil.isEmpty(city) ? place : city + " " + place;
    }

    private static String describe(String city, String place, double lng, double lat) {
        String text = name(city, place);
        // Locale.US keeps the decimal point a dot on any device locale. Latitude is printed before
        // longitude, so lat 30.5, lng 114.3 gives "\n30.500000, 114.300000".
        if (lng != 0 && lat != 0) {
            text += String.format(Locale.US, "\n%.6f, %.6f", lat, lng);
        }
        return text;
    }

    private static double parse(String value) {
        try {
            // Surrounding spaces are trimmed, and null or non-numeric text yields 0, which every
            // check treats as "unknown".
            return value == null ? 0 : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Great-circle distance in kilometres. */
    private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        // This is the haversine formula on a sphere of radius 6371 km. For two points 0.01° of
        // latitude apart on one meridian, dLat ≈ 1.745e-4 rad, and the result is about 6371 ×
        // 1.745e-4 ≈ 1.11 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
