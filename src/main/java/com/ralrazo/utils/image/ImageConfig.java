/*
 * Holds per-request image options, where a resource id of 0 means none, which hasPlaceholder() and
 * hasError() check.
 */
package com.ralrazo.utils.image;

/**
 * 图片加载的选项：占位图、出错图、是否跳过缓存。
 */
public class ImageConfig {
    private int placeholder;
    private int error;
    /**
     * Both cache flags start false.
     */
    private boolean skipCache;
    private boolean keepCache;

    public boolean hasPlaceholder() {
        return placeholder != 0;
    }

    public int getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(int placeholder) {
        this.placeholder = placeholder;
    }

    public boolean hasError() {
        return error != 0;
    }

    public int getError() {
        return error;
    }

    public void setError(int error) {
        this.error = error;
    }

    public boolean skipCache() {
        return skipCache;
    }

    public boolean keepCache() {
        return keepCache;
    }
}
