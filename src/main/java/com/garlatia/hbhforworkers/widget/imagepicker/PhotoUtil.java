package com.garlatia.hbhforworkers.widget.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import java.io.File;
import java.util.List;

/**
 * Takes pictures for uploads. camera() has the camera app write a photo to a given path and
 * report to the calling screen under its request code; pickPhoto() lets the user choose pictures
 * from the album through PhotoPickActivity and hands their local copies to a callback, so it can
 * be called with any context. Files are shared with the camera through the app's FileProvider.
 */
public class PhotoUtil {

    /** The authority of the app's FileProvider, the one the update download shares through too. */
    private static final String AUTHORITY = "com.hu8hu.engineer.fileprovider";

    private static PhotoUtil instance;
    private PicCallBack pendingCallBack;

    public interface PicCallBack {
        void getPicCallBack(List<String> paths);
    }

    private PhotoUtil() {
    }

    public static synchronized PhotoUtil getInstance() {
        if (instance == null) {
            instance = new PhotoUtil();
        }
        return instance;
    }

    /**
     * Opens the camera; the photo is written to path and the activity gets requestCode back in
     * onActivityResult.
     */
    public void camera(Activity activity, String path, int requestCode) {
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            ToastUtils.showShort("没有找到可用的相机");
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** Lets the user pick one picture from the album. */
    public void pickPhoto(Context context, PicCallBack callBack) {
        pickPhoto(context, callBack, 1);
    }

    /**
     * Lets the user pick up to maxCount pictures from the album; the callback gets the paths of
     * their copies in the app's cache. Nothing is called back when the user picks nothing.
     */
    public void pickPhoto(Context context, PicCallBack callBack, int maxCount) {
        if (maxCount < 1) {
            ToastUtils.showShort("图片数量已达上限");
            return;
        }
        pendingCallBack = callBack;
        Intent intent = new Intent(context, PhotoPickActivity.class);
        intent.putExtra(PhotoPickActivity.EXTRA_MAX_COUNT, maxCount);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Called by PhotoPickActivity on the main thread with the picked copies. */
    void deliver(List<String> paths) {
        PicCallBack callBack = pendingCallBack;
        pendingCallBack = null;
        if (callBack != null && paths != null && !paths.isEmpty()) {
            callBack.getPicCallBack(paths);
        }
    }
}
