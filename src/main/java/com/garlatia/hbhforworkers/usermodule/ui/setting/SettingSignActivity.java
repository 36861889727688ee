/*
 * Signature screen. A custom view records finger strokes, and save draws them on a white bitmap
 * and writes it as a PNG file. The file path then goes to the presenter for upload through the
 * inherited oss object. Any signature already stored is shown beside the pad. Event codes named
 * after this activity open and close the progress dialog during the upload.
 */
package com.garlatia.hbhforworkers.usermodule.ui.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.setting.SettingSignPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 手写签名: the worker signs on a pad; the signature is saved as a picture, uploaded and stored as
 * the worker's signature. The screen closes once the new signature is saved.
 */
public class SettingSignActivity extends BaseActivity<SettingSignActivity, SettingSignPresenter> implements View.OnClickListener {

    /**
     * Where the screen was opened from ("fromWhere"); 0 and 1 both save the signature.
     */
    public int type;
    /**
     * Shows the current signature from the cached URL, if there is one.
     */
    public ImageView iv_worker_sign;
    private TextView mTitleName;
    /**
     * Built in initView and filled by the user; isEmpty and getSignBitmap read its state when
     * saving.
     */
    private SignView signView;

    @Override
    protected int setLayout() {
        return R.layout.activity_setting_sign;
    }

    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);
        iv_worker_sign = genericFindViewById(R.id.iv_worker_sign);
        // The pad is created in code and stretched to fill the fl_sign_pad container.
        signView = new SignView(this);
        ((FrameLayout) genericFindViewById(R.id.fl_sign_pad)).addView(signView,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void initEvent() {
        genericFindViewById(R.id.btn_sign_clear).setOnClickListener(this);
        genericFindViewById(R.id.btn_sign_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mTitleName.setText("设置签名");
        type = getIntent().getIntExtra("fromWhere", 0);
        String signUrl = GlobalCache.getInstance().getSignNameUrl();
        // With no cached signature URL, the image is left as the layout sets it.
        if (!CheckUtil.isEmpty(signUrl)) {
            GlideUtil.loadSign(signUrl, iv_worker_sign);
        }
    }

    @Override
    protected SettingSignPresenter createPresenter() {
        return new SettingSignPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only this screen's show and dismiss codes are handled; other codes are ignored.
        switch (eventCenter.getEventCode()) {
            case "SettingSignActivityShowProgress":
                showProgressViewDialog();
                break;
            case "SettingSignActivityDismissProgress":
                dismissProgressViewDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "SettingSignActivity", v);
        int id = v.getId();
        if (id == R.id.btn_sign_clear) {
            signView.clear();
        } else if (id == R.id.btn_sign_save) {
            saveSign();
        }
    }

    /**
     * Writes the signature to a PNG file and hands it to the upload.
     */
    private void saveSign() {
        // A pad where the finger only tapped, without moving, still counts as empty and is
        // refused.
        if (signView.isEmpty()) {
            ToastUtils.showShort("请先签名");
            return;
        }
        // Checked before any file is written, so a missing upload object leaves no file behind.
        if (oss == null) {
            ToastUtils.showShort("图片上传服务不可用，请稍后重试");
            return;
        }
        File file = new File(UrlUtils.getImgFile3());
        File dir = file.getParentFile();
        // The parent folder is created when missing, because FileOutputStream does not create
        // folders.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            signView.getSignBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("签名保存失败");
            // If writing fails, the method returns after the finally block closes the stream, and
            // nothing is uploaded.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Uses the absolute path of the file just written, wrapped in a list for requestOSS.
        List<String> paths = new ArrayList<>();
        paths.add(file.getAbsolutePath());
        presenter.requestOSS(oss, "SettingSignActivityRequestOSS", paths);
    }

    /**
     * The pad the signature is written on: black strokes following the finger on white.
     */
    private static class SignView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        /**
         * True until a move event draws a line, and true again after clear.
         */
        private boolean empty = true;

        SignView(Context context) {
            super(context);
            paint.setColor(Color.BLACK);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(6f);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeJoin(Paint.Join.ROUND);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            canvas.drawPath(path, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new sub-path at the finger, so separate strokes are
                    // not joined by a line.
                    path.moveTo(event.getX(), event.getY());
                    break;
                case MotionEvent.ACTION_MOVE:
                    path.lineTo(event.getX(), event.getY());
                    // Only movement marks the pad as signed.
                    empty = false;
                    break;
                default:
                    break;
            }
            // Redraws on every event, including up and cancel. Returning true keeps the move
            // events coming after the down event.
            invalidate();
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        void clear() {
            // Resetting the path and the flag together keeps isEmpty in step with what is drawn.
            path.reset();
            empty = true;
            invalidate();
        }

        Bitmap getSignBitmap() {
            // Width and height are raised to at least 1, because createBitmap rejects zero sizes,
            // as happens before layout.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // A new ARGB_8888 bitmap is transparent, so it is filled with white first to match the
            // pad.
            canvas.drawColor(Color.WHITE);
            canvas.drawPath(path, paint);
            return bitmap;
        }
    }
}
