// Stand-in for the ShareSDK social share service (not available here): no platform is ever authorized,
// and sign-in or sharing reports an error to the listener.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_TEXT = 1;
    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always false here, unlike ShareSDK, where it tells whether the platform holds a valid
     * authorization.
     */
    public boolean isAuthValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * ShareSDK runs the platform's sign-in here and reports the outcome; this stub reports only an
     * error.
     */
    public void authorize() {
        if (listener != null) {
            listener.onError(this, ACTION_AUTHORIZING, new UnsupportedOperationException(name + ": sign-in is not available"));
        }
    }

    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new UnsupportedOperationException(name + ": sharing is not available"));
        }
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String url;
        private String text;
        private String imageUrl;
        private String imagePath;
        private Bitmap imageData;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setImageData(Bitmap imageData) {
            this.imageData = imageData;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
