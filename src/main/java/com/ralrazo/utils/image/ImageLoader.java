/*
 * Wraps Glide in a fluent builder. with() binds a request manager to the application context,
 * option methods fill one lazily created RequestOptions, a load call builds the request, and
 * intoView or intoTarget starts it through a BitmapSafeTarget wrapper. applyOptions runs only
 * inside the load calls, so option methods are meant to be called before them. A static paused
 * flag, toggled by list scroll state, makes new loads cache-only and records them in static maps,
 * so that resumeRequests can run them again with network access.
 */
package com.ralrazo.utils.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.baidu.crabsdk.CrabSDK;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImageLoader {

    /**
     * Pending requests are recorded while paused, keyed by wrapper target; the map is static, so
     * it is shared by every loader instance.
     */
    private static WeakHashMap<Target, RequestBuilder> pendingRequests = new WeakHashMap<>();
    /**
     * Maps each view to its latest pending wrapper, so that a newer request for the same view
     * replaces the older one in pendingRequests.
     */
    private static WeakHashMap<View, Target> viewTargets = new WeakHashMap<>();

    private RequestManager requestManager;
    private RequestBuilder requestBuilder;
    private RequestOptions requestOptions;

    private Object model;
    private boolean bitmapMode = false;
    /**
     * Static, so pausing through one loader affects the loads of all instances.
     */
    private static boolean paused = false;

    private ImageLoader() {
    }

    public static Glide getGlide(Context context){
        return Glide.get(context);
    }

    //with必须是应用级别的context应该是
    private static Context toAppContext(Context context){
        // A null context falls back to the app-wide context held by CalendarApp.
        return context==null? CalendarApp.appContext:context.getApplicationContext();
    }

    public static ImageLoader with(Context context) {
        ImageLoader loader = new ImageLoader();
        loader.requestManager = Glide.with(toAppContext(context));
        return loader;
    }

    public static ImageLoader with(View view) {
        return ImageLoader.with(view.getContext());
    }

    public ImageLoader asBitmap(){
        bitmapMode = true;
        return this;
    }

    /**
     * The same drawable serves as both placeholder and error image; a later setError call can
     * still replace the error image.
     */
    public ImageLoader setPlaceholder(int drawableId) {
        getRequestOptions().placeholder(drawableId);
        getRequestOptions().error(drawableId);
        return this;
    }

    public ImageLoader setConfig(ImageConfig config){
        if(config==null)
            return this;
        // Caching is dropped only when the config asks to skip the cache and does not ask to keep
        // it.
        if(!config.keepCache() && config.skipCache())
            disableCache();
        if(config.hasPlaceholder())
            setPlaceholder(config.getPlaceholder());
        if(config.hasError())
            setError(config.getError());
        return this;
    }
    public ImageLoader skipMemory(){
        getRequestOptions().skipMemoryCache(true);
        return this;
    }

    public ImageLoader disableCache() {
        getRequestOptions().skipMemoryCache(true);
        return setDiskCacheStrategy(DiskCacheStrategy.NONE);
    }


    public ImageLoader setDiskCacheStrategy(DiskCacheStrategy strategy) {
        getRequestOptions().diskCacheStrategy(strategy);
        return this;
    }


    public ImageLoader setError(int drawableId) {
        getRequestOptions().error(drawableId);
        return this;
    }

    public ImageLoader retrieveFromCacheOnly(){
        getRequestOptions().onlyRetrieveFromCache(true);
        return this;
    }
    public ImageLoader useOriginalSize() {
        getRequestOptions().override(Target.SIZE_ORIGINAL);
        return this;
    }


    public ImageLoader roundedCorners(int radius){
        getRequestOptions().transform(new RoundedCorners(radius));
        return this;
    }


    private RequestOptions getRequestOptions() {
        if (requestOptions != null) {
            return requestOptions;
        }
        // Every loader starts from high priority with animations off, before any caller option is
        // added.
        requestOptions = new RequestOptions().priority(Priority.HIGH);
        requestOptions.dontAnimate();
        return requestOptions;
    }

    /**
     * Returns Glide's builder rather than this loader, so the chain continues in Glide's own API.
     */
    public RequestBuilder loadResource(int resourceId){
        model = resourceId;
        requestBuilder = requestManager.load(resourceId);
        applyOptions(requestBuilder);
        return requestBuilder;
    }


    public ImageLoader loadUrl(String url) {
        if(!TextUtils.isEmpty(url) && url.startsWith("http")){
            // Percent-encodes each run of characters in the common CJK range, so that an http URL
            // containing them can be fetched. A run that occurs twice is listed twice, but the
            // first replace already covers every copy, so the second replace finds nothing.
            Pattern p = Pattern.compile("[\\u4e00-\\u9fa5]+");
            Matcher m = p.matcher(url);
            List<String> chiness = new ArrayList<>();
            while(m.find()){
                String chi = url.substring(m.start(),m.end());
                chiness.add(chi);
            }
            int cn_size = chiness==null? 0:chiness.size();
            for(int i=0;i<cn_size;i++){
                String chineseChar = chiness.get(i);
                url = url.replace(chineseChar,URLEncoder.encode(chineseChar));
            }
        }
        this.model = url;
        // Bitmap mode is one-shot: it is reset once a request has been built with it.
        if(bitmapMode){
            requestBuilder = requestManager.asBitmap().load(url);
            bitmapMode = false;
        }
        else
            requestBuilder = requestManager.load(url);
        applyOptions(requestBuilder);
        return this;
    }

    private void applyOptions(RequestBuilder builder) {
        if (requestOptions != null) {
            // The cache-only setting is stored back into requestOptions, so it stays on for later
            // loads made by this instance.
            if (paused)
                requestOptions = requestOptions.onlyRetrieveFromCache(true);
            builder.apply(requestOptions);
        }
    }


    public void intoView(ImageView imageView) {
        if (requestBuilder != null) {
            try {
                // The ViewTarget that Glide returns for the ImageView is then passed to
                // intoTarget, which clears that view and loads again through a BitmapSafeTarget.
                intoTarget(requestBuilder.into(imageView));
            }
            catch (IllegalStateException e){
                CrabSDK.uploadException(e);
                e.printStackTrace();
            }
        }
    }

    /**
     * For a ViewTarget, the view's earlier request is cleared and the model given to the wrapper
     * is taken from the view tag. The request builder itself is left as built.
     */
    public <T> void intoTarget(Target<T> target) {
        if (requestBuilder != null) {
            if (target instanceof ViewTarget) {
                View view = ((ViewTarget) target).getView();
                //Glide内部可能在此之前没有destroy，这里让其destroy
                requestManager.clear(view);
                // the view's tag keeps the model it was first bound to
                if(view.getTag(R.id.iv) == null || TextUtils.isEmpty(String.valueOf(view.getTag(R.id.iv)))){
                    view.setTag(R.id.iv,model);
                }
                else
                    model = view.getTag(R.id.iv);
            }
            // The wrapper turns recycled bitmaps into null before they reach the real target.
            BitmapSafeTarget bitmapSafeTarget = new BitmapSafeTarget(target);
            bitmapSafeTarget.setModel(model);
            try {
                requestBuilder.into(bitmapSafeTarget);
            } catch (IllegalStateException e) {
                CrabSDK.uploadException(e);
                e.printStackTrace();
            }
            // While paused, the wrapper and its builder are recorded for resumeRequests; for a
            // view, its previous pending entry is dropped first, so only the latest request for
            // each view runs again.
            if(paused && pendingRequests != null){
                if(target instanceof ViewTarget){
                    View view = ((ViewTarget) target).getView();
                    Target builderTarget = viewTargets.get(view);
                    if(builderTarget != null)
                        pendingRequests.remove(builderTarget);
                    viewTargets.put(view, bitmapSafeTarget);
                }
                pendingRequests.put(bitmapSafeTarget,requestBuilder);
            }
        }
    }


    /**
     * Because both maps are static, this clears requests recorded by any loader instance, not only
     * this one.
     */
    public void cancelAll() {
        for (Target target : pendingRequests.keySet()) {
            if (target != null && target.getRequest() != null) {
                target.getRequest().clear();
            }
        }
        pendingRequests.clear();
        viewTargets.clear();
    }

    public void clearView(View view){
        requestManager.clear(view);
    }

    public static void clearMemory(Context context){
        getGlide(context).clearMemory();
    }

    public static void clearDiskCache(Context context){
        getGlide(context).clearDiskCache();
    }

    public void download(String url){
        // Fetches the URL through Glide's download path and then deletes the file it hands back.
        requestManager.load(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                if(resource != null){
                    resource.delete();
                }
            }
        });
    }

    /**
     * Each recorded builder is cloned and given a clone of this instance's options with cache-only
     * turned off. A loader created by handleScrollState therefore rebuilds with the defaults from
     * getRequestOptions: high priority and no animation.
     */
    public void resumeRequests() {
        if (paused) {
            paused = false;
            // iterate over a copy, entries are removed inside the loop
            List<Target> targets = new ArrayList<>(pendingRequests.keySet());
            for (Target target : targets) {
                RequestBuilder request = pendingRequests.remove(target);
                if (request != null) {
                    RequestBuilder requestRebroad = request.clone();
                    RequestOptions options = getRequestOptions().clone().onlyRetrieveFromCache(false);
                    requestRebroad.apply(options);
                    requestRebroad.into(target);
                }
            }
            // its targets hold their views, so the weak keys would never be let go
            viewTargets.clear();
        }
    }

    /**
     * Only the flag changes; requests already running continue, and loads built after this point
     * become cache-only in applyOptions.
     */
    public void pauseRequests() {
        if (!paused) {
            paused = true;
        }
    }


    /**
     * Idle resumes and fling pauses; touch scrolling falls to the default branch and leaves the
     * paused state unchanged.
     */
    public static void handleScrollState(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: with(view).resumeRequests(); break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING: with(view).pauseRequests(); break;
            default: break;
        }
    }

    /**
     * Forwards every Target call to the wrapped target. With a null delegate, each call does
     * nothing and getRequest returns null.
     */
    public static class BitmapSafeTarget<D> implements Target<D> {

        private Target delegate;

        private Object model;

        public BitmapSafeTarget(Target delegate) {
            this.delegate = delegate;
        }

        public void setModel(Object model){
            this.model = model;
        }
        @Override
        public void onLoadStarted(@Nullable Drawable placeholder) {
            if (delegate != null) {
                delegate.onLoadStarted(placeholder);
            }
        }

        @Override
        public void onLoadFailed(@Nullable Drawable errorDrawable) {
            if (delegate != null) {
                delegate.onLoadFailed(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(D resource, Transition<? super D> transition) {
            // a recycled bitmap is passed on as null
            if (resource != null) {
                // A BitmapDrawable whose bitmap is null or recycled is also passed on as null, so
                // the delegate never draws a recycled bitmap.
                if (resource instanceof Bitmap) {
                    Bitmap bitmap = (Bitmap) resource;
                    if (bitmap.isRecycled()) {
                        resource = null;
                    }
                } else if (resource instanceof BitmapDrawable) {
                    Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                    if (bitmap == null || bitmap.isRecycled()) {
                        resource = null;
                    }
                }
            }

            if (delegate != null) {
                delegate.onResourceReady(resource, transition);
            }
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
            if (delegate != null) {
                delegate.onLoadCleared(placeholder);
            }
        }

        @Override
        public void getSize(SizeReadyCallback cb) {
            if (delegate != null) {
                delegate.getSize(cb);
            }
        }

        @Override
        public void removeCallback(SizeReadyCallback cb) {
            if (delegate != null) {
                delegate.removeCallback(cb);
            }
        }

        @Override
        public void setRequest(@Nullable Request request) {
            if (delegate != null) {
                delegate.setRequest(request);
            }
        }

        @Nullable
        @Override
        public Request getRequest() {
            if (delegate != null) {
                return delegate.getRequest();
            }
            return null;
        }

        @Override
        public void onStart() {
            if (delegate != null) {
                delegate.onStart();
            }
        }

        @Override
        public void onStop() {
            if (delegate != null) {
                delegate.onStop();
            }
        }

        @Override
        public void onDestroy() {
            if (delegate != null) {
                delegate.onDestroy();
            }
        }
    }


}
