/*
 * Feeds a ViewPager with one full-size ImageView per Banner. Each banner's icon is loaded through
 * GlideUtil, and taps on banners with a non-empty linkUrl are reported to a BannerClickListener.
 * Each page's view is also its key, so adding, matching and removing a page all act on the same
 * ImageView object.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class BannerAdapter extends PagerAdapter {

    private List<Banner> bannerList;
    private BannerClickListener mBannerClickListener;

    public List<Banner> getBannerList() {
        return bannerList;
    }

    /**
     * This only swaps the reference. The pager sees the new count once notifyDataSetChanged is
     * called on this adapter.
     */
    public void setBannerList(List<Banner> bannerList) {
        this.bannerList = bannerList;
    }

    public BannerAdapter() {

    }

    public BannerAdapter(List<Banner> list) {
        // A null list becomes an empty one, so getCount returns 0.
        this.bannerList = list == null ? new ArrayList<Banner>() : list;
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView banner = new ImageView(container.getContext());
        banner.setScaleType(ImageView.ScaleType.FIT_XY);
        GlideUtil.loadBanner(bannerList.get(position).icon,banner, R.drawable.pic_no_banner, R.drawable.pic_no_banner);
        // The listener is read when a page is built. A listener set after a page already exists
        // never reaches that page.
        if (mBannerClickListener != null) {
            banner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The list is read again at tap time, so after setBannerList a tap uses the
                    // new list's entry at this position.
                    if (CheckUtil.isEmpty(bannerList.get(position).linkUrl)) {
                        return;
                    }
                    mBannerClickListener.bannerClick(bannerList.get(position).linkUrl);
                }
            });
        }
        container.addView(banner);
        return banner;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }

    public void setOnBannerClickListener(BannerClickListener clickListener) {
        this.mBannerClickListener = clickListener;
    }
}
