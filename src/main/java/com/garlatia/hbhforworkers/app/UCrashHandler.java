package com.garlatia.hbhforworkers.app;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps crash and failure reports in files under the app's files directory ("crash/"), one file
 * a report, named after the time it was written.
 */
public class UCrashHandler {

    private static final String TAG = "UCrashHandler";
    private static final String CRASH_DIR = "crash";

    /**
     * Writes the text, after a line with the time, to a new file in files/crash and returns that
     * file's path, or null when there is no context or the file can't be written.
     */
    public static synchronized String saveCrashInfoToFile(Context context, String info) {
        if (context == null) {
            return null;
        }
        File dir = new File(context.getFilesDir(), CRASH_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return null;
        }
        Date now = new Date();
        String stamp = new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now);
        File file = new File(dir, "crash-" + stamp + ".log");
        // Two reports within the same millisecond get numbered names rather than one overwriting
        // the other.
        for (int i = 1; file.exists(); i++) {
            file = new File(dir, "crash-" + stamp + "-" + i + ".log");
        }
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now) + "\n"
                + (info == null ? "" : info) + "\n";
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(text.getBytes(Charset.forName("UTF-8")));
            return file.getAbsolutePath();
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + file, e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
