/*
 * Keeps a list of local picture paths, capped at maxCount, and mirrors it into a horizontal
 * recycler view. Every change goes through refresh, which rebuilds all rows from the list: one
 * deletable ImgModel per path, then an ImgAddModel while there is room. Tapping the add slot opens
 * a dialog. The album branch gets its paths back through a callback. The camera branch stores a
 * target file path and waits for the activity to call onCameraResult. Row taps arrive through
 * clickByViewId, which this helper registers on the adapter itself.
 */
package com.garlatia.hbhforworkers.taskmodule.widget;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgProvider;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A horizontal row of pictures the worker picks before uploading them: the picked ones, each
 * with a delete mark, then an add slot while there is room. The add slot offers the camera and
 * the album. The camera answers through the activity's onActivityResult with CAMERA_REQUEST,
 * which must call onCameraResult.
 */
public class ImgPickHelper implements OnClickByViewIdListener {

    /**
     * The activity's onActivityResult compares against this code; any other request in the same
     * activity that uses 1 would be taken for a camera shot.
     */
    public static final int CAMERA_REQUEST = 1;

    private final Activity activity;
    private final int maxCount;
    private final RecyclerAdapter adapter;
    /**
     * Insertion order equals row order, and addPaths never lets the size pass maxCount.
     */
    private final List<String> paths = new ArrayList<>();
    private Dialog photoDialog;
    /**
     * Set just before the camera starts and cleared once consumed; while null, onCameraResult adds
     * nothing, so a repeated call cannot add the same picture twice.
     */
    private String cameraImgPath;

    public ImgPickHelper(Activity activity, RecyclerView recyclerView, int maxCount) {
        this.activity = activity;
        this.maxCount = maxCount;
        adapter = new RecyclerAdapter(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.register(ImgModel.class, new ImgProvider());
        adapter.register(ImgAddModel.class, new ImgAddProvider());
        adapter.setOnClickByViewIdListener(this);
        // With no paths yet, the first refresh shows only the add slot, or no row at all when
        // maxCount is 0 or less.
        refresh();
    }

    /**
     * The local paths of the picked pictures, in the order shown.
     */
    public List<String> getPaths() {
        // A copy, so callers can neither change the picked list nor see later changes in it.
        return new ArrayList<>(paths);
    }

    /**
     * The camera wrote its picture to the path given to it.
     */
    public void onCameraResult() {
        if (cameraImgPath != null) {
            addPaths(Collections.singletonList(cameraImgPath));
            cameraImgPath = null;
        }
    }

    private void addPaths(List<String> newPaths) {
        for (String path : newPaths) {
            // Extra paths are dropped, not queued: with maxCount 3, two picked and two more from
            // the album, only the first new one is kept.
            if (paths.size() >= maxCount) {
                break;
            }
            paths.add(path);
        }
        refresh();
    }

    private void refresh() {
        List models = new ArrayList<>();
        for (String path : paths) {
            ImgBean imgBean = new ImgBean();
            imgBean.setLongPath(path);
            ImgModel imgModel = new ImgModel();
            imgModel.setImgBean(imgBean);
            imgModel.setCanDelete(true);
            models.add(imgModel);
        }
        // The add slot disappears once the list is full, for example at three paths with maxCount
        // 3, and comes back after a delete.
        if (paths.size() < maxCount) {
            models.add(new ImgAddModel());
        }
        // Clearing and re-adding replaces every row. Because picture rows come first, a picture's
        // row position equals its index in paths.
        adapter.clearData();
        adapter.addData(models);
    }

    private void showPickDialog() {
        // Any dialog still open is dismissed first, so repeated taps on the add slot do not stack
        // dialogs.
        DialogFactory.dismissDialog(photoDialog);
        photoDialog = DialogFactory.getSetPictureDialog(activity, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFactory.dismissDialog(photoDialog);
                if (v.getId() == R.id.dialog_album) {
                    // The limit passed to the album is the room left at the moment the album is
                    // chosen; addPaths still caps the result.
                    PhotoUtil.getInstance().pickPhoto(activity, new PhotoUtil.PicCallBack() {
                        @Override
                        public void getPicCallBack(List<String> picked) {
                            addPaths(picked);
                        }
                    }, maxCount - paths.size());
                } else if (v.getId() == R.id.dialog_camera) {
                    // The path is kept so that onCameraResult knows which file the camera wrote
                    // to.
                    cameraImgPath = UrlUtils.getImgFile();
                    PhotoUtil.getInstance().camera(activity, cameraImgPath, CAMERA_REQUEST);
                }
            }
        });
        photoDialog.show();
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        if (view.getId() == R.id.iv_img_add) {
            showPickDialog();
        } else if (view.getId() == R.id.iv_delete && position < paths.size()) {
            paths.remove(position);
            refresh();
        }
    }
}
