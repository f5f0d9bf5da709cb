/*
 * Resolves the app's files and cache directories, preferring external storage and falling back to
 * internal storage. On top of that it provides file helpers: save a Bitmap as PNG, copy, delete
 * recursively, list files and read text. It also Base64-encodes text. Every directory is resolved
 * through CalendarApp.appContext, which must be set before use. Most helpers catch their own
 * exceptions and return null, "", false or an empty list instead of throwing.
 */
package com.nd.calendar.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.ralrazo.UI.CalendarApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的文件目录与文件操作（外部存储的应用目录，没有时用内部目录）。
 */
public class ConfigReader {

    /** 应用文件的根目录 */
    public static String getBaseDir() {
        Context context = CalendarApp.appContext;
        // getExternalFilesDir returns null when external storage is unavailable, and the internal
        // files directory is used then.
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** 应用目录，不可用时为 "" */
    public static String getAppFolder() {
        try {
            File dir = new File(getBaseDir());
            // exists is checked first because mkdirs returns false for a directory that already
            // exists.
            return dir.exists() || dir.mkdirs() ? dir.getAbsolutePath() : "";
        } catch (Exception e) {
            return "";
        }
    }

    public static String getCacheRoot() {
        Context context = CalendarApp.appContext;
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    /** 根目录下的子目录（没有时建立） */
    public static String getDirPath(String sub) {
        File dir = new File(getBaseDir(), sub);
        // The result of mkdirs is ignored, so the path is returned even if it could not be
        // created.
        dir.mkdirs();
        String path = dir.getAbsolutePath();
        // Any trailing '/' is removed so that callers can append File.separator and a name without
        // doubling the slash.
        return path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
    }

    /** 把图片存为 PNG 文件（只有文件名时存到图片目录），失败时为 null */
    public static File saveBitmapToFile(Bitmap bitmap, String path) {
        File file = new File(path);
        // A bare name such as "a.png" has no parent and is placed in the "images" subdirectory.
        if (file.getParent() == null) {
            file = new File(getBitmapPath(CalendarApp.appContext, path));
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 has no effect; the file is returned only
            // when compress reports success.
            if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                return file;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally on every path, including the successful return
            // above.
            close(out);
        }
        return null;
    }

    public static File saveBitmap(Context context, Bitmap bitmap, String name) {
        return saveBitmapToFile(bitmap, getBitmapPath(context, name));
    }

    public static String getBitmapPath(Context context, String name) {
        // The context is not used; getDirPath also creates the "images" directory on each call.
        return getDirPath("images") + File.separator + name;
    }

    public static boolean deleteFile(String path) {
        // A null path gives false; File.delete removes a directory only when it is empty.
        return path != null && new File(path).delete();
    }

    /** 删除目录及其中的一切 */
    public static boolean deleteDirectory(String path) {
        return deleteRecursively(new File(path));
    }

    private static boolean deleteRecursively(File file) {
        // listFiles is null for a plain file or an unreadable directory, which ends the recursion.
        // Children are deleted first because File.delete cannot remove a non-empty directory. Only
        // the top-level delete decides the result.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    public static boolean copyFile(File source, String destination) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            // FileOutputStream truncates an existing destination, so it is overwritten.
            out = new FileOutputStream(destination);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            close(in);
            close(out);
        }
    }

    /** 目录下的文件（recursive 时包括子目录中的） */
    public static List<File> listFiles(File dir, boolean recursive) {
        List<File> files = new ArrayList<File>();
        // Directories themselves are never added; without recursive, their contents are skipped as
        // well.
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    if (recursive) {
                        files.addAll(listFiles(child, true));
                    }
                } else {
                    files.add(child);
                }
            }
        }
        return files;
    }

    /** 文件内容（UTF-8），读不出时为 "" */
    public static String readFile(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // The whole file is held in memory before decoding.
            return bos.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            close(in);
        }
    }

    /** 文本的 Base64（单行），用作上报的值 */
    public static String encode(String text) {
        try {
            // NO_WRAP leaves out line breaks, so the result is one line.
            return Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    private static void close(java.io.Closeable c) {
        if (c != null) {
            try {
                // Errors while closing are ignored so that cleanup never replaces the method's own
                // result.
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
