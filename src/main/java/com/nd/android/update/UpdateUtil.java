/*
 * Downloads one file over HTTP into a directory under ConfigReader.getBaseDir(). The setters
 * configure it, and download runs on the calling thread. download writes to a .tmp file first,
 * then deletes any existing target and renames the temp file into place, so a failed transfer does
 * not leave a partial file under the final name. On success, or when the target already exists and
 * replacement is off, finish fires the optional PendingIntent and the result is true.
 */
package com.nd.android.update;

import android.app.PendingIntent;
import android.content.Context;

import com.nd.calendar.util.ConfigReader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载一个文件到应用目录（saveDir 相对于 ConfigReader.getBaseDir()）。download 在调用的线程上完成下载。
 */
public class UpdateUtil {
    private final Context context;
    private String url;
    private String saveDir = "";
    private String fileName;
    private String category;
    private boolean notify;
    private boolean replaceExisting;

    public UpdateUtil(Context context) {
        this.context = context;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setSaveDir(String saveDir) {
        this.saveDir = saveDir;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /** 下载的类别（只用于区分） */
    public void setCategory(String category) {
        this.category = category;
    }

    /** 是否在通知栏显示进度：这里不显示 */
    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setReplaceExisting(boolean replaceExisting) {
        this.replaceExisting = replaceExisting;
    }

    /** 下载完成（或文件已存在且不替换）时为 true；完成后发出 onDone */
    public boolean download(PendingIntent onDone) {
        // Without a URL or a file name there is nothing to fetch, so false is returned before any
        // directory is created.
        if (url == null || fileName == null) {
            return false;
        }
        File dir = new File(ConfigReader.getBaseDir(), saveDir);
        dir.mkdirs();
        File target = new File(dir, fileName);
        // An existing file counts as success without any network request.
        if (target.exists() && !replaceExisting) {
            return finish(onDone);
        }
        File temp = new File(dir, fileName + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            // Any status other than 200 returns false before the temp file is created.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                int n;
                // read returns -1 at the end of the stream. The test for a count above zero also
                // stops the loop on a zero-length read.
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            // The old target is removed first because renameTo may fail when the destination
            // already exists.
            if (target.exists()) {
                target.delete();
            }
            // If the rename fails, finish is skipped, false is returned and the temp file stays in
            // place.
            return temp.renameTo(target) && finish(onDone);
        } catch (Exception e) {
            e.printStackTrace();
            // Any partial temp file is removed after a failure during the transfer.
            temp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Always returns true. A cancelled PendingIntent is only logged.
     */
    private boolean finish(PendingIntent onDone) {
        if (onDone != null) {
            try {
                onDone.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        return true;
    }
}
