/*
 * Supplies the guide ViewPager with one ImageView per page, each drawn from three bundled
 * drawables. The guide list given to the constructor only limits how many pages there are.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.GuideList;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<GuideList.Guide> guide;
    private int[] imageResIds = new int[]{
            R.drawable.guide1,
            R.drawable.guide2,
            R.drawable.guide3
    };
    public GuidePagerAdapter(){

    }
    public GuidePagerAdapter(List<GuideList.Guide> guide){
        this.guide = guide;
    }
    @Override
    public int getCount() {
        // A non-empty guide list sets the count, up to the number of local images. A null or empty
        // one falls back to the three local images.
        if(guide!=null&&guide.size()>0){
            // For example, five guides give min(5, 3) = 3 pages and two guides give 2, so position
            // never runs past the end of imageResIds.
            return Math.min(guide.size(), imageResIds.length);
        }
        return imageResIds.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView guideIv = new ImageView(container.getContext());
        // The image comes from imageResIds by position, never from the guide list. It is set as
        // the background, so it stretches to fill the view.
        guideIv.setBackgroundResource(imageResIds[position]);
        container.addView(guideIv);
        return guideIv;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((ImageView) object);
    }
}
