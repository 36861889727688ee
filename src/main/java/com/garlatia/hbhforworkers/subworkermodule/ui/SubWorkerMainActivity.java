/*
 * Builds a screen with a three-column pull-to-refresh grid whose scrolling header holds a banner
 * pager that advances on its own. initView sets up the grid and inflates the header, and initData
 * later builds two banners and binds them to a pager found inside that header, so the header has
 * to exist before initData runs. A Handler field reposts one runnable every three seconds to move
 * the pager and is cleared in onDestroy. Each refresh empties the shared item list and rebuilds
 * eleven items from two parallel arrays, and EventBus "Error" events show a toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.CategoryBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BannerList;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerClickListener;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.umeng.analytics.MobclickAgent;
import com.whatjay.recyclerview.adapter.BaseSmartAdapter;
import com.whatjay.recyclerview.view.SmartRecyclerview;
import com.whatjay.recyclerview.viewholder.SmarViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class SubWorkerMainActivity extends BaseActivity implements View.OnClickListener, SmartRecyclerview.LoadingListener, BaseSmartAdapter.OnRecyclerViewItemClickListener {
    private SmartRecyclerview recyclerview;
    private ViewPager viewpager;
    private CirclePageIndicator indicatorGuide;
    private BaseSmartAdapter mainAdapter;
    /**
     * Used only for the banner loop; onDestroy removes every callback on it, while onRefresh posts
     * on a separate Handler that onDestroy does not clear.
     */
    private Handler handler = new Handler();
    private View header_worker_menu;

    private BannerList bannerList;

    /**
     * The same list object backs the grid adapter and is cleared and refilled on each refresh.
     */
    private List<CategoryBean.Data> datasGoods = new ArrayList<>();
    /**
     * resDs and resString are read together by index in initDatas, so resString needs at least as
     * many entries as resDs; both hold eleven.
     */
    private Integer[] resDs = new Integer[]{R.drawable.kefu,R.drawable.kefu,R.drawable.kefu,R.drawable.kefu,
            R.drawable.kefu,R.drawable.kefu,R.drawable.kefu,R.drawable.kefu,
            R.drawable.kefu,R.drawable.kefu,R.drawable.kefu};

    private String[] resString = new String[]{"预警单","预警单","预警单","预警单",
            "预警单","预警单","预警单","预警单",
            "预警单","预警单","预警单"};

    @Override
    protected void initView() {
        setRecylerView();
    }

    private void initBannerData() {
        // Two banners, each an image address paired with the page opened on tap.
        bannerList = new BannerList();
        bannerList.bannerList = new ArrayList<>();
        bannerList.bannerList.add(new Banner("https://imgsa.baidu.com/news/q%3D100/sign=c062af85dc1373f0f33f6b9f940e4b8b/a8014c086e061d951b5a00c676f40ad162d9ca2b.jpg", "http://news.baidu.com/"));
        bannerList.bannerList.add(new Banner("http://www.hu8hu.com/upfiles/2017/03/30/32e6c38952fd5085.jpg", "http://www.hu8hu.com/"));
        showAppBar();
    }

    private void showAppBar() {
        initViewPager();
    }

    private void initViewPager() {
        // Both views are looked up inside the inflated header, not the activity layout, so
        // initHeaderView must already have set header_worker_menu or this throws a
        // NullPointerException.
        viewpager = (ViewPager) header_worker_menu.findViewById(R.id.viewpager);
        indicatorGuide = (CirclePageIndicator) header_worker_menu.findViewById(R.id.indicator_guide);
        viewpager.setCurrentItem(0);
        BannerAdapter bannerAdapter = new BannerAdapter(bannerList.bannerList);
        bannerAdapter.setOnBannerClickListener(new BannerClickListener() {
            @Override
            public void bannerClick(String goToWhere) {
                // The analytics event is logged on every tap, including taps on banners with no
                // target.
                MobclickAgent.onEvent(getApplicationContext(), "TodayFragmentBanner");
                if (CheckUtil.isEmpty(goToWhere)) {
                    return;
                }
                // The tapped banner's target is passed to the web activity as the "goToWhere"
                // extra.
                LaunchUtil.getInstance(getApplicationContext()).putExtra("goToWhere", goToWhere).startActivity(H5ForHBHActivity02.class);
            }
        });
        viewpager.setAdapter(bannerAdapter);
        indicatorGuide.setViewPager(viewpager);
        indicatorGuide.setSnap(false);
        // Starts the auto-advance loop once per call to initViewPager.
        bannerCount();
    }

    // advances the banner every 3 seconds and reschedules itself
    private void bannerCount() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // An empty or missing list returns without reposting, which ends the loop.
                if (bannerList == null || bannerList.bannerList.size() <= 0) {
                    return;
                }
                // The next page wraps around: with 2 banners and page 1 showing, (1 + 1) % 2 = 0,
                // so the pager returns to the first banner.
                int currentBannerIndex = (viewpager.getCurrentItem() + 1) % bannerList.bannerList.size();

                viewpager.setCurrentItem(currentBannerIndex);
                // Reposting from inside run keeps the loop going every 3000 ms until onDestroy
                // removes it.
                bannerCount();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // Callbacks are removed before super.onDestroy so a pending tick does not move the pager
        // of a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void setRecylerView() {

        recyclerview = (SmartRecyclerview)findViewById(R.id.recycler_view);
        // The header is attached before the adapter is set, so it sits above the first grid row.
        initHeaderView();
        recyclerview.setRefreshProgressStyle(17);
        recyclerview.setLoadingMoreProgressStyle(2);
        recyclerview.setArrowImageView(R.mipmap.ic_pulltorefresh_arrow);
        // Three columns, so the eleven items fill three full rows plus a row of two.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setLoadingListener(this);
        mainAdapter = new BaseSmartAdapter<CategoryBean.Data>(this, R.layout.item_worker_menu, datasGoods) {
            @Override
            public void bindData(SmarViewHolder holder, CategoryBean.Data data, final int position) {
                holder.setText(R.id.tv_title, data.getTitle());

                ImageView theViewById = (ImageView) holder.getTheViewById(R.id.iv_image);

                // Each item's image comes from a drawable resource id loaded through Glide with
                // the application context.
                Glide.with(getApplicationContext()).load(data.getResDrawble()).into(theViewById);
            }
        };
        recyclerview.setAdapter(mainAdapter);
        mainAdapter.setOnItemClickListener(this);
        // The grid starts empty; its items come only from initDatas, which runs in onRefresh.
        recyclerview.refresh();
    }

    private void initHeaderView() {
        header_worker_menu = getLayoutInflater().inflate(R.layout.header_worker_menu, null);
        recyclerview.addHeaderView(header_worker_menu);
    }


    @Override
    protected void initData() {
        initBannerData();
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected Presenter createPresenter() {
        return null;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        String eventCode = eventCenter.getEventCode();
        // Only the "Error" code is handled, and its data is cast to String; other codes are
        // ignored.
        switch (eventCode) {
            case "Error":
                showToast((String) eventCenter.getData());
                break;
        }
    }


    @Override
    public void onClick(View v) {


    }


    @Override
    protected int setLayout() {
        return R.layout.activity_category_new;
    }

    @Override
    public void onItemClick(View view, int position) {
        LogUtil.e(TAG, "onItemClick " + position);

    }

    @Override
    public void onRefresh() {
        // After a 300 ms delay, the list is emptied before initDatas refills it, so repeated
        // refreshes keep eleven items instead of appending; refreshComplete then ends the refresh
        // indicator.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                datasGoods.clear();
                initDatas();
                recyclerview.refreshComplete();
            }
        }, 300);
    }

    @Override
    public void onLoadMore() {


    }

    private void initDatas() {
        try {

            for (int i = 0; i < resDs.length; i++) {
                // Each item gets the title and drawable at the same index, with an empty string as
                // its third value.
                this.datasGoods.add(new CategoryBean.Data(resString[i], resDs[i], ""));
            }
            // 直接赋值
            mainAdapter.setLists(datasGoods);
            // The adapter already holds datasGoods, and notifyDataSetChanged redraws the grid from
            // the rebuilt contents.
            mainAdapter.notifyDataSetChanged();

        } catch (Exception e) {

        }
    }
}
