/*
 * Builds server URLs and local file paths for the app. getUrl2 picks an account base URL from the
 * server address held in GlobalCache. The image path methods put a new millisecond-timestamp file
 * name in the folder from getFolderPath, which keys a per-user subfolder of external storage to
 * the cached login's userid and creates it when missing. The message and avatar image methods
 * instead take their file name from the last segment of a remote URL.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.os.Environment;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UrlUtils {

    public static String getUrl(String url) {
        // Joins the relative path onto a fixed gateway base with no check for a leading slash.
        return "https://gw.platform.example/"+url;
    }

    /**
     * 根据当前ip获取登陆地址
     * @return
     */
    public static String getUrl2(String url) {
        // getIp must not return null, since equals is called on it; an address that matches none
        // of the cases falls through to the production account base.
        String ip = GlobalCache.getInstance().getIp();
        if (ip.equals("http://192.168.1.14:8000/")) {
            return "http://account.14.staging.example/" + url;
        }
        if (ip.equals("http://dev.staging.example:9004/api/v2/")) {
            return "http://dev.staging.example:8082/" + url;
        }
        if (ip.equals("http://dev.staging.example:9004/apis/v2/")) {
            return "http://dev.staging.example:8082/" + url;
        }
        if (ip.equals("http://beta.staging.example:9004/apis/v2/")) {
            return "http://account.14.staging.example/" + url;
        }
        return "https://account.platform.example/" + url;
    }

    public static String getFileUrl(String localPath) {
        return "file://"+localPath;
    }

    public static String getImgFile() {
        File file = new File(getFolderPath());
        // getFolderPath creates the folder, so this fallback to the storage root only runs when
        // that creation fails.
        if (!file.exists()) {
            return (Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + getPhotoFileName());
        }
        return getFolderPath() + "/" + getPhotoFileName();
    }

    public static String getImgFile2() {
        File file = new File(getFolderPath());
        if (!file.exists()) {
            return (Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + getPhotoFileName2());
        }
        return getFolderPath() + "/" + getPhotoFileName2();
    }

    /**
     * path only takes effect in the fallback branch; when the user folder exists it is ignored.
     */
    public static String getImgFile2(String path) {
        File file = new File(getFolderPath());
        if (!file.exists()) {
            return (Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" +path+ "/" + getPhotoFileName2());
        }
        return getFolderPath() + "/" + getPhotoFileName2();
    }

    public static String getImgFile3() {
        File file = new File(getFolderPath());
        if (!file.exists()) {
            return (Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/" + getPhotoFileName3());
        }
        return getFolderPath() + "/" + getPhotoFileName3();
    }


    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The name has millisecond resolution, so two calls within the same millisecond give the
        // same file name.
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + ".webp";
    }

    public static String getPhotoFileName2() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    public static String getPhotoFileName3() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddHHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + ".png";
    }

    public static String getMsgImgFile(String url) {
        // Takes the text after the last "/"; the extension check is case-sensitive, so ".PNG" also
        // gets ".webp" appended.
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg")
                && !fileName.endsWith(".jpeg") && !fileName.endsWith(".gif")) {
            fileName += ".webp";
        }
        // No separator follows "MsgImg", so the name is the prefix joined directly to the file
        // name inside the user folder.
        return getFolderPath() + "/MsgImg" + fileName;
    }


    public static String getCachPath(Context context){
        File file = new File(context.getCacheDir() + "/");
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getPath();
    }

    public static String getFolderPath() {
        String path;
        // The per-user folder needs both a non-null user info and a non-null userid on the login
        // info; otherwise the shared root folder is used.
        if (GlobalCache.getInstance().getUserInfo() != null
                && GlobalCache.getInstance().getLoginInfo().userid != null) {
            File dir;
            try {
                dir = new File(Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + "/HBH/"
                        + GlobalCache.getInstance().getLoginInfo().userid);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                path = dir.getPath();
                return path;
            } catch (Exception e) {
                e.printStackTrace();
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }

        } else {
            File dir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/HBH");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            path = dir.getPath();
            return path;
        }
    }


    public static String getAppDownloadDir() {
        String path = "";
        if (hasSdcard()) {
            String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            path = sdPath + "/HBH/";
        } else {
            // When storage is not mounted, the user sees a toast and an empty path is returned.
            ToastUtils.showLong("您的SD卡未挂载或已损坏");
        }
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    public static String getHPImgFile(String url) {
        String fileName = url.substring(url.lastIndexOf("/") + 1);
        if (!fileName.endsWith(".png") && !fileName.endsWith(".jpg")
                && !fileName.endsWith(".jpeg") && !fileName.endsWith(".gif")) {
            fileName += ".webp";
        }
        return getFolderPath() + "/HPImg" + fileName;
    }

    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED);
    }

    public static String getFile(String content) {
		// Returns the content unchanged.
		return content;
    }
}
