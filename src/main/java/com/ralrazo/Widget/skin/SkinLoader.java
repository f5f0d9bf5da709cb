/*
 * Reads a widget skin description as JSON, scales its fractional positions and text sizes to the
 * requested pixel size, and later renders text into those areas on a bitmap. loadSkin parses
 * everything into fresh arrays and a new ClickHandler, and commits them only after the whole file
 * has parsed, so a failed load keeps the previous skin; draw returns null until one load succeeds.
 * The ClickHandler holds the same Rect objects that draw uses, so taps and drawing agree on area
 * bounds.
 */
package com.ralrazo.Widget.skin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 桌面小部件的皮肤：skinDir + 尺寸名 + "/skin.json" 给出背景色和各区域（位置、字号按宽高的比例，
 * 区域 id 同 ClickHandler）。先找 files 目录下载的皮肤，没有就用 assets 里自带的。
 */
public class SkinLoader {

    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_FOUND = 1;
    public static final int RESULT_BAD_SKIN = 2;

    public ClickHandler clickHandler;

    private int width;
    private int height;
    private int background;
    /**
     * rects and paints always hold the same ids, so index i in one matches index i in the other.
     */
    private final SparseArray<Rect> rects = new SparseArray<Rect>();
    private final SparseArray<Paint> paints = new SparseArray<Paint>();

    /** 返回 RESULT_*，成功后 clickHandler 才换成这个皮肤的 */
    public int loadSkin(Context context, int w, int h, String sizeName, String skinDir) {
        String path = skinDir + sizeName + "/skin.json";
        if ("4x1".equals(sizeName)) {
            // 传入的是两行小部件的高，4x1 只有一行
            h = h / 2;
        }
        String text;
        try {
            File file = new File(context.getFilesDir(), path);
            // A missing downloaded file falls back to assets; if the asset is missing too, open
            // throws and the method returns RESULT_NOT_FOUND.
            text = read(file.exists() ? new FileInputStream(file) : context.getAssets().open(path));
        } catch (IOException e) {
            return RESULT_NOT_FOUND;
        }
        try {
            JSONObject skin = new JSONObject(text);
            int bg = Color.parseColor(skin.getString("background"));
            JSONArray areas = skin.getJSONArray("areas");
            ClickHandler handler = new ClickHandler();
            SparseArray<Rect> newRects = new SparseArray<Rect>();
            SparseArray<Paint> newPaints = new SparseArray<Paint>();
            for (int i = 0; i < areas.length(); i++) {
                JSONObject area = areas.getJSONObject(i);
                int id = area.getInt("id");
                int left = (int) (area.getDouble("x") * w);
                int top = (int) (area.getDouble("y") * h);
                // Fractions scale by the widget size: x 0.1 and w 0.5 at w = 400 give a rect from
                // 40 to 240. An id that repeats replaces the earlier area.
                Rect rect = new Rect(left, top, left + (int) (area.getDouble("w") * w), top + (int) (area.getDouble("h") * h));
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.parseColor(area.getString("color")));
                paint.setTextSize((float) area.getDouble("size") * h);
                newRects.put(id, rect);
                newPaints.put(id, paint);
                handler.addArea(id, rect);
            }
            background = bg;
            rects.clear();
            paints.clear();
            for (int i = 0; i < newRects.size(); i++) {
                rects.put(newRects.keyAt(i), newRects.valueAt(i));
                paints.put(newPaints.keyAt(i), newPaints.valueAt(i));
            }
            width = w;
            height = h;
            clickHandler = handler;
            return RESULT_OK;
        } catch (Exception e) {
            return RESULT_BAD_SKIN;
        }
    }

    /** 按皮肤画出小部件，texts 按区域 id 给文字；没有载入皮肤时返回 null */
    public Bitmap draw(SparseArray<String> texts) {
        if (clickHandler == null) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(background);
        for (int i = 0; i < rects.size(); i++) {
            String text = texts.get(rects.keyAt(i));
            if (text != null) {
                Rect rect = rects.valueAt(i);
                Paint paint = paints.valueAt(i);
                // 文字只画在自己的区域里，不压到旁边的区域
                canvas.save();
                canvas.clipRect(rect);
                // The baseline centers the text vertically: with centerY 50, ascent -30 and
                // descent 8, the baseline lands at 61.
                canvas.drawText(text, rect.left, rect.centerY() - (paint.ascent() + paint.descent()) / 2, paint);
                canvas.restore();
            }
        }
        return bitmap;
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Copies until read returns no bytes, and the stream is closed in finally whether or
            // not reading fails.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
