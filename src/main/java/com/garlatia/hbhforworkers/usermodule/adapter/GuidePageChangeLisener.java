/*
 * Shows the entry button only while the selected ViewPager page equals the given max position, and
 * hides it on every other page. Scroll events are ignored.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

public class GuidePageChangeLisener implements ViewPager.OnPageChangeListener {

    private int maxPositon;
    private Button mEntry;

    public GuidePageChangeLisener(){

    }

    public GuidePageChangeLisener(Button entry, int max) {
            this.mEntry = entry;
            this.maxPositon = max;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // With max 2, pages 0 and 1 hide the button and page 2 shows it. GONE also gives up the
        // button's layout space.
        if (position == maxPositon) {
            mEntry.setVisibility(View.VISIBLE);
        } else {
            mEntry.setVisibility(View.GONE);
        }
    }
}
