/*
 * Shows the phone's current place as a header row and, below it, the places found for a typed
 * keyword. initData starts a one-shot AMap location fix, and onLocationChanged swaps in the header
 * row. search runs the platform Geocoder on a worker thread and posts the results through the
 * main-thread handler, which clears and refills the list. Tapping a row posts it as an event under
 * a code that tells header rows from search rows, then closes the screen. Row titles for both
 * kinds come from join, which chains address levels and drops repeats.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.recycler.model.HeadSelectedPositionModel;
import com.garlatia.hbhforworkers.usermodule.recycler.model.SelectedPositionModel;
import com.garlatia.hbhforworkers.usermodule.recycler.provider.SelectedPositionProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 常住地址: the place the phone is now, on top, and the places found for a typed name. The chosen
 * one goes back to the base info screen as an event, the current place under
 * UserCode.RESIDENT_ADDRESS_RESULT_2 and a found one under UserCode.RESIDENT_ADDRESS_RESULT_1.
 */
public class ResidentAddressActivity extends BaseActivity<ResidentAddressActivity, Presenter>
        implements View.OnClickListener, OnClickByViewIdListener, AMapLocationListener {

    /**
     * Upper bound on places per search, passed as maxResults to Geocoder.getFromLocationName.
     */
    private static final int MAX_RESULTS = 10;

    private EditText etSearch;
    private RecyclerView recyclerView;
    private RecyclerAdapter mAdapter;
    private AMapLocationClient locationClient;
    /**
     * Header row now on screen, kept so a later fix can remove it before adding its own; null
     * until the first successful fix.
     */
    private HeadSelectedPositionModel headModel;
    /**
     * Bound to the main looper so the search thread can post dialog and list updates back to the
     * UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected int setLayout() {
        return R.layout.activity_resident_address;
    }

    @Override
    protected void initView() {
        ((TextView) genericFindViewById(R.id.tv_titlename)).setText("常住地址");
        etSearch = genericFindViewById(R.id.et_resident_address_search);
        recyclerView = genericFindViewById(R.id.rv_resident_address);
        mAdapter = new RecyclerAdapter(this);
        // Both row types use the same provider class with different layouts; the adapter picks the
        // provider by the model's class.
        mAdapter.register(HeadSelectedPositionModel.class, new SelectedPositionProvider(R.layout.item_head_selected_position));
        mAdapter.register(SelectedPositionModel.class, new SelectedPositionProvider(R.layout.item_selected_position));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        genericFindViewById(R.id.tv_resident_address_search).setOnClickListener(this);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void initData() {
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // A single fix is asked for, and setNeedAddress makes the result carry the province, city,
        // district and street used for the header title.
        option.setOnceLocation(true);
        option.setNeedAddress(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(this);
        locationClient.startLocation();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        // AMap reports success as error code 0; a null result or any other code leaves the list
        // without a header, so the user has to search.
        if (location == null || location.getErrorCode() != 0) {
            ToastUtils.showShort("定位失败，请输入地址搜索");
            return;
        }
        // For example, province 北京市, city 北京市 and district 海淀区 give 北京市海淀区, because join skips the
        // second 北京市, which is already in the text.
        String titleName = join(location.getProvince(), location.getCity(), location.getDistrict(), location.getStreet());
        if (CheckUtil.isEmpty(titleName)) {
            // When all four levels are empty, the full formatted address becomes the title.
            titleName = StringUtils.getStringWithWord(location.getAddress(), "");
        }
        HeadSelectedPositionModel model = new HeadSelectedPositionModel(titleName,
                StringUtils.getStringWithWord(location.getAddress(), ""),
                new DPoint(location.getLatitude(), location.getLongitude()));
        // Removing the old header first keeps at most one header row if more fixes arrive.
        if (headModel != null) {
            mAdapter.removeHeader(headModel);
        }
        headModel = model;
        mAdapter.addHeader(headModel);
    }

    /**
     * Looks the name up off the main thread and lists what was found.
     */
    private void search(final String keyword) {
        // Both callers trim the keyword, so input made only of spaces stops here.
        if (CheckUtil.isEmpty(keyword)) {
            ToastUtils.showShort("请输入关键字");
            return;
        }
        // isPresent is false when the device has no geocoding backend, so the search is not
        // started at all.
        if (!Geocoder.isPresent()) {
            ToastUtils.showShort("当前设备不支持地址搜索");
            return;
        }
        // Both posted runnables below dismiss this dialog, unless the activity is finishing by
        // then.
        showProgressViewDialog();
        final Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.CHINA);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<SelectedPositionModel> found = new ArrayList<>();
                try {
                    // Blocking lookup, hence the worker thread; it may return null, which the
                    // check below turns into an empty list.
                    List<Address> addresses = geocoder.getFromLocationName(keyword, MAX_RESULTS);
                    if (addresses != null) {
                        for (Address address : addresses) {
                            String titleName = join(address.getAdminArea(), address.getLocality(),
                                    address.getSubLocality(), address.getThoroughfare());
                            String line = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : "";
                            // When every admin level is empty, the first address line serves as
                            // the title.
                            found.add(new SelectedPositionModel(CheckUtil.isEmpty(titleName) ? line : titleName,
                                    StringUtils.getStringWithWord(line, ""),
                                    new DPoint(address.getLatitude(), address.getLongitude())));
                        }
                    }
                } catch (Exception e) {
                    // Any exception drops the results gathered so far and reports a network
                    // failure on the main thread instead of changing the list.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The thread can finish after the screen is closing; returning here
                            // keeps it from touching the dialog or the list.
                            if (isFinishing()) {
                                return;
                            }
                            dismissProgressViewDialog();
                            ToastUtils.showShort("地址搜索失败，请检查网络后重试");
                        }
                    });
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        dismissProgressViewDialog();
                        // Each search replaces the rows of the previous one; an empty result
                        // leaves the list cleared and shows a toast.
                        mAdapter.clearData();
                        if (found.isEmpty()) {
                            ToastUtils.showShort("没有找到相关地址");
                        } else {
                            mAdapter.addData(found);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Appends the non-empty parts in order with no separator, skipping any part that already
     * occurs as a substring of the text built so far.
     */
    private static String join(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            if (!CheckUtil.isEmpty(part) && text.indexOf(part) < 0) {
                text.append(part);
            }
        }
        return text.toString();
    }

    @Override
    public void clickByViewId(View view, Object model, int position) {
        // Returns early when isDoubleClick reports a repeat for this view id, so one row cannot
        // post twice.
        if (isDoubleClick(view.getId())) {
            return;
        }
        // Current-location rows go out under RESULT_2 and search rows under RESULT_1, so the
        // receiver tells them apart by code.
        if (model instanceof HeadSelectedPositionModel) {
            postEvent(UserCode.RESIDENT_ADDRESS_RESULT_2, model);
        } else if (model instanceof SelectedPositionModel) {
            postEvent(UserCode.RESIDENT_ADDRESS_RESULT_1, model);
        } else {
            // Any other model posts nothing and leaves the screen open.
            return;
        }
        finish();
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "ResidentAddressActivity", v);
        if (v.getId() == R.id.tv_resident_address_search) {
            search(etSearch.getText().toString().trim());
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the AMap client; the null check covers a screen closed before
        // initData ran.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    protected Presenter createPresenter() {
        // No presenter; all the work is done in this class.
        return null;
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The screen only posts events, so it does not register to receive them.
        return false;
    }
}
