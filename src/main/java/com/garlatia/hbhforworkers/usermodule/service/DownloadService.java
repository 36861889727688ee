/*
 * Downloads an update APK in the background and then opens the system installer for it. A bound
 * client calls start on the binder, which posts a progress notification and launches a worker
 * thread. That thread streams the file from the version record's URL into the download directory
 * and posts progress, finish or cancel messages to a handler. The handler updates the
 * notification's custom view, clears the application's download flag and, on finish, hands the
 * file to the installer. The canceled flag is shared between binder and worker and lets a client
 * stop the read loop early.
 */
package com.garlatia.hbhforworkers.usermodule.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.widget.RemoteViews;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * 下载服务
 */
public class DownloadService extends Service {

    public H8hApplication app;
    private DownloadBinder binder;
    // 通知栏消息
    Notification mNotification;
    // 通知
    private NotificationManager mNotificationManager;

    /**
     * Static, so the directory chosen in onCreate is shared by every instance; saveFileName is
     * this directory followed by the version code and ".apk".
     */
    private static String savePath = "";
    private String apkUrl;

    private String saveFileName;
    private String from;

    /* 记录service是否已结束 */
    private boolean serviceIsDestroy = false;
    /* 记录进度条数量 */
    private int progress;

    /**
     * Volatile because start() reads it on the caller's thread while worker threads replace it;
     * once a download is running it refers to the thread executing mdownApkRunnable.
     */
    private volatile Thread downLoadThread; // 下载线程

    private Context mContext = this;
    /**
     * The no-argument Handler binds to the thread that constructs the service, so notification
     * updates and the installer launch run there rather than on the worker.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * One id is used to post, update and cancel the single download notification; the three
     * message codes below are the what values the handler switches on.
     */
    private static final int NOTIFY_ID = 0;
    private static final int MSG_FINISH = 0;
    private static final int MSG_PROGRESS = 1;
    private static final int MSG_CANCEL = 2;

    // 接口
    private ICallbackResult callback;

    // 是否取消下载
    private volatile boolean canceled;

    //最后下载的百分比，控制刷新频率
    private int lastRate = 0;

    //定义匿名内部Runnable对象
    private Runnable mdownApkRunnable = new Runnable() {
        // Worker body: each pass reads up to 1024 bytes and computes percent as bytes so far over
        // Content-Length. A message and callback go out only when the percent is at least one
        // above lastRate, e.g. if a 2048-byte file arrives in two full reads, progress goes 50
        // then 100 and both are sent.
        @Override
        public void run() {
            HttpURLConnection connection = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                URL url = new URL(apkUrl);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();
                int length = connection.getContentLength();
                is = connection.getInputStream();

                // Creates the download directory if it is absent before the output file is opened
                // inside it.
                File file = new File(savePath);
                if (!file.exists()) {
                    file.mkdirs();
                }
                String apkFile = saveFileName;
                File ApkFile = new File(apkFile);
                fos = new FileOutputStream(ApkFile);

                int count = 0;
                byte buf[] = new byte[1024];

                // The loop ends when a read returns no data, which sends MSG_FINISH, or when
                // cancel() on the binder has set canceled between reads.
                do {
                    int numread = is.read(buf);
                    count += numread;
                    progress = (int) (((float) count / length) * 100);

                    Message msg = mHandler.obtainMessage();
                    msg.what = MSG_PROGRESS;
                    msg.arg1 = progress;
                    if (progress >= lastRate + 1) {
                        mHandler.sendMessage(msg);
                        lastRate = progress;
                        if (callback != null) {
                            callback.OnBackResult(progress);
                        }
                    }

                    // At end of stream the finish message is posted first; canceled is then left
                    // true, so isCanceled also reports true after a completed download.
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(MSG_FINISH);
                        canceled = true;
                        break;
                    }
                    // 写入文件
                    fos.write(buf, 0, numread);
                } while (!canceled);// 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                canceled = true;
                mHandler.sendEmptyMessage(MSG_CANCEL);
            } catch (IOException e) {
                e.printStackTrace();
                canceled = true;
                mHandler.sendEmptyMessage(MSG_CANCEL);
            } finally {
                // Runs on every exit path; closeQuietly tolerates streams that are still null
                // because connect or open failed.
                closeQuietly(fos);
                closeQuietly(is);
                if (connection != null) {
                    connection.disconnect();
                }
            }

        }
    };

    /**
     * Closes a resource if it was opened, logging a close failure instead of throwing it so the
     * remaining cleanup still runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every client receives the one binder created in onCreate.
        return binder;
    }

    @Override
    public void onDestroy() {
        // Clears the download flag and drops queued messages, so the handler does not update the
        // notification or start the installer after the service is gone.
        app.setDownload(false);
        mHandler.removeMessages(MSG_FINISH);
        mHandler.removeMessages(MSG_PROGRESS);
        mHandler.removeMessages(MSG_CANCEL);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Reads the URL and version code from the application's version record; any exception
        // here, such as a missing record, stops the service.
        try {
            binder = new DownloadBinder();
            mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
            app = H8hApplication.getInstance();
            apkUrl = app.version.FileUrl;
            savePath = UrlUtils.getAppDownloadDir();
            saveFileName = savePath + app.version.VersionCode + ".apk";
        } catch (Exception e) {
            stopSelf();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Remembers which screen started the service; setUpNotification uses it to choose where a
        // tap on the notification leads.
        if (intent != null) {
            from = intent.getStringExtra("from");
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startDownload() {
        // Resets the flag so a download can run after an earlier cancel or finish.
        canceled = false;
        downloadApk();
    }

    /**
     * 通知栏
     */
    private void setUpNotification() {
        long when = System.currentTimeMillis();
        mNotification = new Notification(R.drawable.icon_hbh, "开始下载", when);
        Notification.Builder builder = new Notification.Builder(mContext);
        mNotification = builder.setAutoCancel(true)
            .setContentTitle("开始下载")
            .setSmallIcon(R.drawable.icon_hbh)
            .setWhen(when)
            .setOngoing(true).getNotification();
        // Overwrites the builder's flags with only the ongoing flag, so the notification stays in
        // place while downloading.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT;
        // 自定义布局
        RemoteViews contentView = new RemoteViews(getPackageName(),
            R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, "HBHForWorkers.apk 正在下载...");
        // The custom layout supplies the name, percent text and progress bar the handler updates
        // later; the notification is posted only when from matches one of the two screens below.
        mNotification.contentView = contentView;

        //点击通知跳转到发起下载的页面
        switch (from) {
            case "AppSettingActivity":
                Intent intent = new Intent(this, AppSettingActivity.class);
                PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = pendingIntent;
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                break;
            case "MainActivity": // 首页更新 - 跳转首页
                Intent homeIntent = new Intent(this, MainActivity.class);
                PendingIntent pengHomeIntent = PendingIntent.getActivity(this, 0,
                    homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mNotification.contentIntent = pengHomeIntent;
                mNotificationManager.notify(NOTIFY_ID, mNotification);
                break;
        }

    }


    /**
     * Holds the service weakly so queued messages do not keep it alive; every case reaches the
     * service through get().
     */
    private static class MyHandler extends Handler {

        private final WeakReference<DownloadService> mDownloadService;

        public MyHandler(DownloadService iInterface) {
            mDownloadService = new WeakReference<>(iInterface);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case MSG_PROGRESS:
                    int rate = msg.arg1;
                    mDownloadService.get().app.setDownload(true);
                    // Below 100 the percent text and bar are updated; at 100 the service marks
                    // itself finished and stops. In both cases the notification is re-posted, and
                    // MSG_FINISH removes it later.
                    if (rate < 100) {
                        RemoteViews contentView = mDownloadService.get().mNotification.contentView;
                        contentView.setTextViewText(R.id.tv_progress, rate + "%");
                        contentView.setProgressBar(R.id.progressbar, 100, rate, false);

                    } else {
                        // 下载完毕后停止服务
                        mDownloadService.get().serviceIsDestroy = true;
                        mDownloadService.get().stopSelf();
                    }
                    mDownloadService.get().mNotificationManager.notify(NOTIFY_ID, mDownloadService.get().mNotification);
                    break;

                // Sent by the worker at end of stream: clears the download flag, removes the
                // notification and launches the installer for the saved file.
                case MSG_FINISH:
                    mDownloadService.get().app.setDownload(false);
                    // 取消通知
                    mDownloadService.get().mNotificationManager.cancel(NOTIFY_ID);
                    mDownloadService.get().installApk();
                    break;
                case MSG_CANCEL:
                    mDownloadService.get().app.setDownload(false);
                    mDownloadService.get().mNotificationManager.cancel(NOTIFY_ID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 下载apk
     */
    private void downloadApk() {
        // Records the worker so a later start() sees a live thread and does not begin a second
        // download.
        Thread thread = new Thread(mdownApkRunnable);
        thread.start();
        downLoadThread = thread;
    }

    /**
     * 安装Apk
     */
    private void installApk() {
        // Skips both the install and the finish callback when the file is not on disk.
        File apkfile = new File(saveFileName);
        if (!apkfile.exists()) {
            return;
        }
        installApk(apkfile);
        if (callback != null) {
            callback.OnBackResult("finish");
        }
    }

    /**
     * @param f 安装apk
     */
    public void installApk(File f) {
        // On Android 7.0 and later the file is exposed through a FileProvider content URI with
        // read permission granted to the receiver; earlier versions get a plain file URI.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 针对7.0进行兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//Android 7.0 适配
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(mContext, "com.hu8hu.engineer.fileprovider", f);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
        }
        // The installer is started only if some activity can handle the intent, and the launch
        // time is stored as the last update reminder date.
        List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent, 0);
        if (infos.size() > 0) {
            // 如果安装界面存在，弹出
            GlobalCache.getInstance().setLastRemindUpdateDate(System.currentTimeMillis());
            mContext.startActivity(intent);
        }
    }


    /**
     * 下载控制
     */
    public class DownloadBinder extends Binder {

        /**
         * 开始下载
         */
        public void start() {
            // Does nothing while a download thread is alive. Otherwise it resets the counters,
            // posts the notification and starts a thread that clears canceled and spawns the
            // worker, whose reference then replaces this one.
            if (downLoadThread == null || !downLoadThread.isAlive()) {
                progress = 0;
                lastRate = 0;
                setUpNotification();
                downLoadThread = new Thread() {
                    @Override
                    public void run() {
                        startDownload();
                    }
                };
                downLoadThread.start();
            }
        }

        /**
         * 取消下载
         */
        public void cancel() {
            // The worker checks this after each write, so the download stops on the next loop
            // turn; no message is posted and the partial file stays on disk.
            canceled = true;
        }

        /**
         * 获取进度
         */
        public int getProgress() {
            // Percent last computed by the worker; 0 right after start().
            return progress;
        }

        /**
         * 是否取消
         */
        public boolean isCanceled() {
            return canceled;
        }

        /**
         * 服务是否销毁
         */
        public boolean serviceIsDestroy() {
            // True once the handler has received a 100 percent progress message and stopped the
            // service.
            return serviceIsDestroy;
        }

        /**
         * 通知取消
         */
        public void cancelNotification() {
            // Posts MSG_CANCEL, which removes the notification and clears the download flag
            // without stopping the worker.
            mHandler.sendEmptyMessage(MSG_CANCEL);
        }

        /**
         * 设置下载进度回调
         */
        public void addCallback(ICallbackResult callback) {
            // Only one callback is kept. It receives integer progress on the worker thread, and
            // the string "finish" on the handler's thread after installApk runs.
            DownloadService.this.callback = callback;
        }
    }

}
