package com.ralrazo.UI.baidu.push;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.utils.BitmapUtils;

import java.util.HashMap;
import java.util.List;

/**
 * Loads a batch of image URLs and calls back once, after every counted path has produced a bitmap
 * or failed. Results are keyed by path; a failed path has none.
 */
public class ImageBatchLoader {

    LoadCallback callback;
    int pendingCount = 0;

    public interface LoadCallback {
    	public abstract void onLoaded(HashMap<String, Bitmap> vxs, HashMap<String, Bitmap> vxl, HashMap<String, Bitmap> icons);
    }
  
    HashMap<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();
    public void loadImages(List<String>paths, LoadCallback callback) {
    	this.callback = callback;
    	// Only non-empty paths count here; loadImage skips null or empty paths without
    	// starting a load.
    	pendingCount = 0;
    	for (String p : paths) {
			if (p != null && p.length() != 0) {
				pendingCount++;
			}
		}
    	if (pendingCount == 0) {
    		callback.onLoaded(null, null, bitmaps);
    		return;
    	}
    	for (String p : paths) {
			loadImage(p);
		}
    }
    
    private void loadImage(String p) {
		if( p!= null && p.length() != 0) {
            final String path = p;
			com.ralrazo.utils.image.ImageLoader.with(CalendarApp.instance).loadUrl(p).intoTarget(new SimpleTarget() {
                @Override
                public void onResourceReady(Object resource, Transition transition) {
                    onBitmapReady((Drawable)resource,transition);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    if (--pendingCount <= 0) {
                        callback.onLoaded(null, null, bitmaps);
                    }
                }

                // 全部图片加载完成后回调
                public void onBitmapReady(Drawable bm,Transition<? super Drawable> transition){
                    Bitmap bitmap = BitmapUtils.drawableToBitmap(bm);
                    if(bm != null) {
                        --pendingCount;
                        // A path listed twice is stored under one key but still counts down twice.
                        bitmaps.put(path, bitmap);
                        if(pendingCount <= 0) {
                            // The first two maps are always null; all bitmaps arrive in the third.
                            callback.onLoaded(null,null,bitmaps);
                        }
                    }
                }
        	});
        }
    }
}
