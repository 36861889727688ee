package com.garlatia.hbhforworkers.widget.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;

import java.util.List;

/**
 * Shows order pictures large over the whole screen, starting at the tapped one; the user swipes
 * between them and a tap closes the view. While a picture loads, the small picture that was tapped
 * stands in for it, or the picture's own placeholder when it has one.
 */
public class ImagePopup {

    private static ImagePopup instance;
    private PopupWindow popupWindow;

    private ImagePopup() {
    }

    public static synchronized ImagePopup getInstance() {
        if (instance == null) {
            instance = new ImagePopup();
        }
        return instance;
    }

    /**
     * Opens the pictures of list at position over the window of parent. An empty list shows
     * nothing.
     */
    public void showImagePopupWindow(Context context, View parent, ImageView imageView, List<ImgBean> list, int position) {
        if (context == null || parent == null || list == null || list.isEmpty()) {
            return;
        }
        dismiss();
        final Drawable tapped = imageView == null ? null : imageView.getDrawable();

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView indicator = new TextView(context);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32,
                context.getResources().getDisplayMetrics());
        root.addView(indicator, indicatorParams);

        final List<ImgBean> pictures = list;
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pictures.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                ImageView page = new ImageView(container.getContext());
                page.setScaleType(ImageView.ScaleType.FIT_CENTER);
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });
                ImgBean picture = pictures.get(index);
                RequestOptions options = new RequestOptions();
                if (picture.isDetaultImg() && picture.getDetaultImgRes() != 0) {
                    options = options.placeholder(picture.getDetaultImgRes()).error(picture.getDetaultImgRes());
                } else if (tapped != null) {
                    options = options.placeholder(tapped).error(tapped);
                }
                Glide.with(container.getContext()).load(picture.getLongPath()).apply(options).into(page);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                indicator.setText((index + 1) + "/" + pictures.size());
            }
        });
        int start = Math.max(0, Math.min(position, list.size() - 1));
        pager.setCurrentItem(start);
        indicator.setText((start + 1) + "/" + list.size());
        indicator.setVisibility(list.size() > 1 ? View.VISIBLE : View.GONE);

        popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    private void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        popupWindow = null;
    }
}
