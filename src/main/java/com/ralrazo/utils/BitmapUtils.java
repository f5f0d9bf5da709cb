package com.ralrazo.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Base64;

import com.nd.calendar.util.ConfigReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

/**
 * Static helpers for turning drawables and image sources into bitmaps and saving them where the
 * media scanner will pick them up.
 */
public class BitmapUtils {

    /**
     * Drawable to bitmap. return null if the resulting bitmap is recycled
     * @param drawable drawable
     * @return bitmap or null
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable hands back its own backing bitmap, not a copy, so callers must not
        // recycle it while the drawable is still in use.
        Bitmap bitmap = null;

        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            bitmap = renderDrawable(drawable);
        }

        // A recycled bitmap can no longer be drawn, so it is reported as null, just like a failed
        // render.
        if (bitmap != null && bitmap.isRecycled()) {
            bitmap = null;
        }

        return bitmap;
    }

    /**
     * Render drawable into a new bitmap.
     * For simplicity, just use the intrinsic width/height of the given drawable
     * @param drawable drawable
     * @return bitmap of the drawable, or null if the drawable is null
     */
    public static Bitmap renderDrawable(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable != null) {
            int width = drawable.getIntrinsicWidth();
            int height = drawable.getIntrinsicHeight();
            // Non-opaque drawables need ARGB_8888 to keep alpha. Opaque ones use RGB_565 at half
            // the memory: a 100x100 image takes 20,000 bytes instead of 40,000.
            Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565;

            // Needs a positive intrinsic width and height; drawables without an intrinsic size
            // report -1, which createBitmap rejects.
            bitmap = Bitmap.createBitmap(width, height, config);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * save image from a given data source
     *
     * @param context Context object
     * @param src     image src
     * @param dstPath destination path
     * @return true for success, false otherwise
     */
    public static boolean saveImageFromSource(Context context, String src, String dstPath) {
        Bitmap bitmap = loadBitmap(src);
        if (bitmap != null) {
            File result = ConfigReader.saveBitmapToFile(bitmap, dstPath);
            if (result != null) {
                // The scan broadcast makes the saved file show up in the gallery and other media
                // apps.
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUriUtils.getFileUri(context, result));
                context.sendBroadcast(i);
                return true;
            }
        }
        return false;
    }

    /**
     * save a Bitmap object
     *
     * @param context   Context object
     * @param bitmap    Bitmap object.
     * @param dstPath   destination path
     * @return  true for success, false otherwise
     */
    public static boolean saveBitmapAndScan(Context context, Bitmap bitmap, String dstPath) {
        if (bitmap != null) {
            File result = ConfigReader.saveBitmapToFile(bitmap, dstPath);
            if (result != null) {
                Intent i = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, FileUriUtils.getFileUri(context, result));
                context.sendBroadcast(i);
                return true;
            }
        }
        return false;
    }

    /**
     * load bitmap from src
     *
     * @param src image src
     * @return Bitmap or null
     */
    public static Bitmap loadBitmap(String src) {
        Bitmap bitmap = null;
        if (!TextUtils.isEmpty(src)) {
            try {
                // Data URIs look like "data:image/png;base64,<payload>"; the part after the first
                // comma is Base64-decoded.
                if (src.startsWith("data:image/")) {
                    String[] ps = src.split(",");
                    if (ps.length >= 2) {
                        byte[] buf = Base64.decode(ps[1], Base64.DEFAULT);
                        bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length);
                    }
                } else {
                    bitmap = downloadBitmap(src);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

    /**
     * Download the Bitmap from the given url
     *
     * @param url   url address
     * @return      Bitmap object or null
     */
    public static Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        InputStream in = null;
        BufferedInputStream bis = null;

        try {
            URL _url = new URL(url);
            URLConnection connection = _url.openConnection();
            // The cast means only http/https URLs can succeed; other schemes throw here and the
            // method returns null.
            int fileLength = ((HttpURLConnection) connection).getContentLength();

            // download the file
            connection.connect();
            in = connection.getInputStream();
            // The buffer is sized to the reported length. When the server sends no length (-1) or
            // zero, the default buffer size is used.
            bis = fileLength > 0 ? new BufferedInputStream(in, fileLength) : new BufferedInputStream(in);
            bitmap = BitmapFactory.decodeStream(bis);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // The buffered stream is closed first; it wraps the raw stream.
                if (bis != null) {
                    bis.close();
                }

                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }

        return bitmap;
    }

}
