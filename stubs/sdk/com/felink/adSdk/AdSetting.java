// Stand-in for the Felink ad SDK (not available here): the settings of one ad request. Holds the values only.
package com.felink.adSdk;

import android.content.Context;
import android.view.ViewGroup;

public class AdSetting {
    private final String adPid;
    private Context context;
    private ViewGroup adContainer;
    private boolean feedAdIsFirstLoad;
    private int feedAdRequestAdCount;

    private AdSetting(Builder builder) {
        this.adPid = builder.adPid;
        this.context = builder.context;
        this.adContainer = builder.adContainer;
        this.feedAdIsFirstLoad = builder.feedAdIsFirstLoad;
        this.feedAdRequestAdCount = builder.feedAdRequestAdCount;
    }

    public String getAdPid() {
        return adPid;
    }

    public Context getContext() {
        return context;
    }

    public ViewGroup getAdContainer() {
        return adContainer;
    }

    public static class Builder {
        private final String adPid;
        private Context context;
        private ViewGroup adContainer;
        private boolean feedAdIsFirstLoad;
        private int feedAdRequestAdCount = 1;

        public Builder(String adPid) {
            this.adPid = adPid;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            this.adContainer = adContainer;
            return this;
        }

        public Builder setFeedAdIsFirstLoad(boolean firstLoad) {
            this.feedAdIsFirstLoad = firstLoad;
            return this;
        }

        public Builder setFeedAdRequestAdCount(int count) {
            this.feedAdRequestAdCount = count;
            return this;
        }

        public AdSetting build() {
            return new AdSetting(this);
        }
    }
}
