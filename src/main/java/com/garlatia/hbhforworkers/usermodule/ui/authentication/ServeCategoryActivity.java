/*
 * Screen where a worker picks service categories and submits them. initData takes the auth status
 * from the intent, sets the title, and shows a selection counter whose number is colored red. The
 * selection lives in the public collections idList, idListChild and map. Confirm refuses an empty
 * idList with a toast. Otherwise it asks the presenter to submit idListChild as JSON under a fixed
 * method name. Back, whether by the title button or the hardware key, goes through doFinish when
 * isChange is set, else through a plain finish.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Child;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.Group;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.SearchData;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.ServeCategoryPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

public class ServeCategoryActivity extends BaseActivity<ServeCategoryActivity, ServeCategoryPresenter> implements View.OnClickListener {
    private static final String TAG = "ServeCategoryActivity";
    public TabLayout tabLayout;
    public ImageView mBtnBack;
    public TextView mTvTitle;
    public RecyclerView serveCategoryList;
    public TextView search;
    public TextView num;
    public TextView notarize;
    public WorkAuthStatus mWorkAuthStatus;
    /**
     * Maps each category group to a Boolean; this class only creates it.
     */
    public Map<Group, Boolean> map = new HashMap<>();
    /**
     * Checked for emptiness on confirm and used for the SearchData count; the payload itself comes
     * from idListChild, so both lists must describe the same selection.
     */
    public List<String> idList = new ArrayList<>();
    public List<Child> idListChild = new ArrayList<>();
    private SearchData mSearchData;
    /**
     * Starts false; while it stays false both back paths close the screen with a plain finish.
     */
    public boolean isChange = false;
    @Override
    protected int setLayout() {
        return R.layout.activity_serve_category;
    }

    @Override
    protected void initView() {
        tabLayout = genericFindViewById(R.id.tabLayout);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle=genericFindViewById(R.id.tv_titlename);
        serveCategoryList = genericFindViewById(R.id.serve_category_list);
        search = genericFindViewById(R.id.serve_category_search);
        num = genericFindViewById(R.id.serve_category_num);
        notarize = genericFindViewById(R.id.serve_category_ok);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        search.setOnClickListener(this);
        notarize.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Cast from the "mWorkAuthStatus" extra; null if the launcher did not pass it.
        mWorkAuthStatus = (WorkAuthStatus) getIntent().getSerializableExtra("mWorkAuthStatus");
        SpannableString string = new SpannableString("已选中 0 个品类");
        ForegroundColorSpan top = new ForegroundColorSpan(0xffff0000);
        // The span covers indices 3 to 4 of "已选中 0 个品类", the space and the digit "0". A longer
        // number would need a wider span.
        string.setSpan(top,3,5,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        num.setText(string);
        mTvTitle.setText("服务品类");
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected ServeCategoryPresenter createPresenter() {
        return new ServeCategoryPresenter();
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped before logging or handling.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this,ServeCategoryActivity.class.getSimpleName(),view);
        switch (view.getId()) {
            case R.id.btn_back:
                if (isChange) {
                    doFinish();
                }else{
                    finish();
                }
                break;
            // Taps on the search view are logged above but trigger nothing else.
            case R.id.serve_category_search:
                break;
            case R.id.serve_category_ok:
                if (CheckUtil.isEmpty(idList)) {
                    ToastUtils.showShort("您没有选择任何品类");
                    return;
                }
                // Built from idList: for three selected ids it holds the count 3 and those three
                // ids.
                mSearchData = new SearchData(idList.size(),idList);
                String userid = GlobalCache.getInstance().getLoginInfo().userid;
                String token = GlobalCache.getInstance().getLoginInfo().token;
                // The server method name is passed as a literal string, and the body is
                // idListChild serialized by GsonUtils.
                presenter.submitServeCategory("app.worker.productclass.updateServeCategoryActivity", GsonUtils.toJson(idListChild));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the default handling does not also close the
        // screen; other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isChange) {
                doFinish();
            }else{
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }
}
