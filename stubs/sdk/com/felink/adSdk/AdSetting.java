// Stand-in for the Felink ad SDK (not available here): the settings of one ad request. The stand-in FelinkAd
// answers every request with "no ad", so it reads none of them.
package com.felink.adSdk;

import android.content.Context;
import android.view.ViewGroup;

public class AdSetting {

    public static class Builder {

        public Builder(String adPid) {
        }

        public Builder setContext(Context context) {
            return this;
        }

        public Builder setAdContainer(ViewGroup adContainer) {
            return this;
        }

        public Builder setFeedAdIsFirstLoad(boolean firstLoad) {
            return this;
        }

        public Builder setFeedAdRequestAdCount(int count) {
            return this;
        }

        public AdSetting build() {
            return new AdSetting();
        }
    }
}
