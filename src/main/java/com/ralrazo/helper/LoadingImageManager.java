/*
 * Manages the loading-screen images stored in the loading directory under ConfigReader's base dir.
 * Static helpers list the image files there, build each background's path from a hash of its URL,
 * and decode it. The singleton downloads queued backgrounds one at a time and then the logos. Each
 * background download runs on its own thread and posts a message to a Handler. The Handler drops
 * the head of the queue and either starts the next download or, once the queue is empty, starts
 * one thread that downloads every logo and clears downloading. The backgrounds and logos vectors
 * are shared between the Handler's thread and these worker threads.
 */
package com.ralrazo.helper;

import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.ralrazo.CommData.BackgroudInfo;
import com.ralrazo.CommData.LogoInfo;
import com.ralrazo.UI.ActivityLauncher;
import com.ralrazo.analytics.Analytics;
import com.dragon.mobomarket.download.util.UrlHasher;
import com.nd.android.update.UpdateUtil;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.ConfigReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

public class LoadingImageManager
{
    /**
     * Created by the first getInstance call, which also fixes the context used for every download.
     */
    private static LoadingImageManager instance = null;
    /**
     * A relative path ending in a separator. It serves both as the UpdateUtil save directory and,
     * prefixed with the base dir, as the directory read by the static helpers.
     */
    private static String loadingDir = ".91Calendar" + File.separator + "loading" + File.separator;
    private Vector<BackgroudInfo> backgrounds;
    private Vector<LogoInfo> logos;    
    private Handler handler;
    private boolean downloading = false;
    private Context context;
    
    private LoadingImageManager(Context context)
    {
        this.context = context;
        // The Handler binds to the Looper of the thread that builds the singleton. Queue removal
        // and starting the next download therefore happen one message at a time on that thread.
        handler = new Handler() {
            public void handleMessage(android.os.Message msg) {
                if (backgrounds == null || backgrounds.isEmpty()) {
                    downloadLogos();
                    downloading = false;
                    return ;
                }
                
                // The head is removed whatever the message: 0 means the download succeeded and 1
                // means it failed. Both outcomes advance the queue, so a failed background is not
                // retried.
                BackgroudInfo background = backgrounds.remove(0);
                if (msg.what == 0) {
                }
                
                // For example, with three queued backgrounds, the first message leaves two and
                // starts the next download. The third message leaves none and switches to logos.
                if (backgrounds.size() > 0) {
                    downloadBackgrounds();
                } else {
                    downloadLogos();
                    downloading = false;
                }
            }
        };
    }

    /**
     * Lazily creates the single instance; later calls return it and ignore their context argument.
     */
    public static LoadingImageManager getInstance(Context context)
    {
        if (instance == null)
            instance = new LoadingImageManager(context);
        return instance;
    }
    
    /**
     * Returns null when the directory is missing or cannot be listed. Otherwise it returns a
     * possibly empty list of the files ActivityLauncher.isImageFile accepts.
     */
    public static ArrayList<File> listLoadingImages()
    {
        String dir = ConfigReader.getBaseDir() + File.separator + loadingDir;
        File f = new File(dir);
        if (!f.exists() || !f.isDirectory())
            return null;
        File[] files = f.listFiles();
        if (files == null)
            return null;
        ArrayList<File> imageFiles = new ArrayList<File>();
        for (int i = 0; i < files.length; i++) {
            if (ActivityLauncher.isImageFile(files[i]))
                imageFiles.add(files[i]);
        }
        return imageFiles;
    }
    
    /**
     * Throws FileNotFoundException if the image has not been downloaded yet. The stream is closed
     * in the finally block, and the result is null if BitmapFactory cannot decode the file.
     */
    public static Bitmap loadBitmap(BackgroudInfo background) throws FileNotFoundException
    {
        String path = getImagePath(background);
        FileInputStream in = new FileInputStream(path);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }
    
    public static String getImagePath(BackgroudInfo background)
    {
        return ConfigReader.getBaseDir() + File.separator + loadingDir + File.separator + getImageFileName(background);
    }

    public static String getImageFileName(BackgroudInfo background) {
        // Uses the same naming as the download threads, the URL hash plus ".jpg", so a downloaded
        // background is found under this name.
        return UrlHasher.hash(background.image) + ".jpg";
    }
    
    public static String getLoadingLogoName(Context context) {
    	String logoUrl = PreferenceHelper.getInstance(context).getString("loading_logo");
    	// Keeps the text after the last "/", so ".../img/logo.png" gives "logo.png". A URL with no
    	// slash gives lastIndexOf -1 + 1 = 0, which is the whole string.
    	return logoUrl.substring(logoUrl.lastIndexOf("/") + 1);
    }
    
    private void downloadLogos()
    {
        new Thread() {
            public void run() {
                // Walks the whole logos list on one background thread. Each logo replaces any
                // existing file and posts no notification, and an analytics event is sent only
                // after a successful download.
                for (int i = 0; i < logos.size(); ++i) {
                    LogoInfo logo = logos.get(i);
                    UpdateUtil updateUtil = new UpdateUtil(context);
                    updateUtil.setCategory("logo");
                    updateUtil.setSaveDir(loadingDir);
                    updateUtil.setFileName(UrlHasher.hash(logo.icon) + ".jpg");
                    updateUtil.setUrl(logo.icon);
                    updateUtil.setReplaceExisting(true);
                    updateUtil.setNotify(false);
                    if (updateUtil.download((PendingIntent) null)) {
                        String label = logo.stat.lable;
                        // A missing or empty stat label is replaced by a fixed label, so the event
                        // is still reported.
                        if (label == null || TextUtils.isEmpty(label))
                        	label = "logoDownload_null_label";
                        // The event id depends on whether the logo has an act value.
                        if (logo.act == null || TextUtils.isEmpty(logo.act)) {
                            Analytics.submitEvent(context, 100018, label);
                        } else {
                            Analytics.submitEvent(context, 100016, label);
                        }
                    }
                }
            }
        }.start();
    }
    
    private void downloadBackgrounds()
    {
        new Thread() {
            public void run() {
                // Guards against an emptied queue, for example after clear, ending the chain
                // without a download.
                if (backgrounds.size() <= 0) {
                    downloading = false;
                    return;
                }
                // Reads the head without removing it; the Handler removes it once this download's
                // result arrives.
                BackgroudInfo bi = backgrounds.get(0);
                UpdateUtil updateUtil = new UpdateUtil(context);
                updateUtil.setCategory("background");
                updateUtil.setSaveDir(loadingDir);
                updateUtil.setFileName(UrlHasher.hash(bi.image) + ".jpg");
                updateUtil.setUrl(bi.image);
                updateUtil.setReplaceExisting(true);
                updateUtil.setNotify(false);
                if (updateUtil.download((PendingIntent) null)) {
                    String label = bi.stat.lable;
                    if (label == null || TextUtils.isEmpty(label))
                    	label = "loadingDownload_null_label";
                    if (bi.act == null || TextUtils.isEmpty(bi.act)) {
                        Analytics.submitEvent(context, 100017, label);
                    } else {
                        Analytics.submitEvent(context, 100015, label);
                    }
                    // A message is posted on both outcomes, so the Handler always advances the
                    // queue.
                    handler.sendEmptyMessage(0);
                    return;
                } else {
                    handler.sendEmptyMessage(1);
                    return;
                }
            }
        }.start();
    }
    
    /**
     * A Handler message that arrives after this finds no backgrounds and starts a logo pass over
     * the now-empty list, so no further files are fetched.
     */
    public void clear() {
        if (backgrounds != null)
            backgrounds.clear();
        if (logos != null)
            logos.clear();
    }
}
