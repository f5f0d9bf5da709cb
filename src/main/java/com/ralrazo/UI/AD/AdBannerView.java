/*
 * Builds a swipeable ad banner from an AdPlaceInfo. The constructor inflates the layout, wires the
 * close button and creates a Handler, and bind() must then be called to install a new
 * AdPagerAdapter and start auto-scrolling. When there are several ads, the adapter reports an
 * enormous page count so the pager can keep advancing. It maps each page index back onto the ad
 * list with a modulo and looks up item views in a pool of three slots. The Handler re-posts
 * message 0 every autoScrollInterval milliseconds to move one page forward, and startAutoScroll
 * and stopAutoScroll add and remove that message. Clicks coming back from an item view are
 * reported according to the place's src, and then the AdInfoCallback is asked for the next ad.
 */
package com.ralrazo.UI.AD;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrazo.CommData.AdItem;
import com.ralrazo.CommData.AdPlaceInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Ctrl.BannerViewPager;
import com.ralrazo.UI.R;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.util.ScreenUtil;

public class AdBannerView implements View.OnClickListener, AdBannerContract {
    View rootView;
    private LinearLayout dotLayout;
    private Context context;
    private View closeButton;
    private int height = 0;
    /**
     * Delay in milliseconds between automatic page advances; it is static, so every banner
     * instance shares it.
     */
    private static int autoScrollInterval = 3500;
    private View[] itemViews = new View[3];
    /**
     * Looked up in instantiateItem by ad position modulo 3, so ads 0 and 3 map to the same slot;
     * an empty slot yields a fresh AdItemView.
     */
    private AdItemView[] itemViewPool = new AdItemView[3];
    private AdPlaceInfo placeInfo;
    private BannerViewPager viewPager;
    /**
     * When false, the page-indicator row is hidden in bind() and onPageSelected skips dot updates.
     */
    private boolean dotsEnabled = false;
    private Handler handler;
    /**
     * Chooses the click-report event id in onItemClick: 1, 2 and 3 each map to their own id, and
     * any other value reports nothing.
     */
    private int pageSource;
    /**
     * True while the user drags the pager (scroll state 1), false once it settles to idle (state
     * 0).
     */
    private boolean scrolling = false;
    private AdBannerListener listener;
    private AdInfoCallback adCallback;
    private AdPagerAdapter pagerAdapter;

    public AdBannerView(Context context, AdInfoCallback adBannerCallback) {
        this.context = context;
        adCallback = adBannerCallback;
        initViews();
        setupCloseButton();
        createHandler();
    }

    private void createHandler() {
        // The no-argument Handler binds to the looper of the thread that constructs this view, so
        // ticks run on that thread and may touch the pager.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (viewPager != null) {
                    // With one ad or none there is nothing to rotate, so the loop stops here
                    // without re-posting itself; bind() or startAutoScroll() must start it again.
                    if (pagerAdapter == null || placeInfo.adItemList.size() <= 1) {
                        return;
                    }
                    // Moving forward one page keeps cycling because getCount is Integer.MAX_VALUE
                    // for several ads and instantiateItem wraps the index, e.g. page 7 of 3 ads
                    // shows ad 1.
                    viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                }
                // 定时切换下一张图片
                handler.removeMessages(0);
                handler.sendEmptyMessageDelayed(0, autoScrollInterval);
            }
        };
    }

    private void setupCloseButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The close time is stamped and the place info saved before hiding, so the ad data
                // manager receives when the user closed this slot; the listener is told last.
                placeInfo.closeTime = System.currentTimeMillis();
                AdControl.getInstance(context).getAdDataManager().saveAdPlaceInfo(placeInfo);
                rootView.setVisibility(View.GONE);
                if (listener != null) {
                    listener.onAdClosed();
                }
            }
        });
    }

    private void initViews() {
        // Inflated without a parent, so the caller must add getView() to its own layout.
        rootView = LayoutInflater.from(context).inflate(R.layout.main_ad_layout, null, false);
        dotLayout = (LinearLayout) rootView.findViewById(R.id.dot_layout);
        closeButton = rootView.findViewById(R.id.close_btn);
        viewPager = (BannerViewPager) rootView.findViewById(R.id.ad_info_pager);
    }

    /**
     * The height goes straight into the pager's RelativeLayout params; -1 equals MATCH_PARENT as a
     * layout value and additionally turns on the pager's autoHeight flag.
     */
    public void setViewPagerHeight(int screenWidth, int height) {
        this.height = height;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.height = this.height;
        viewPager.setLayoutParams(params);
        if (-1 == height)
            viewPager.autoHeight = true;
    }

    /**
     * placeInfo and its adItemList must be non-null, since the adapter, page listener and handler
     * read them without checks. A new adapter is made on each call so the pager rebuilds its pages
     * for the new ad list.
     */
    public void bind(AdPlaceInfo placeInfo) {
        this.placeInfo = placeInfo;
        pagerAdapter=new AdPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The close button is offered only when expireln is positive.
        if (this.placeInfo.expireln > 0) {
            closeButton.setVisibility(View.VISIBLE);
        } else {
            closeButton.setVisibility(View.GONE);
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int i) {
                // ViewPager scroll states: 1 is dragging and 0 is idle; state 2 (settling) leaves
                // the flag as it was.
                if (i == 1) {
                    scrolling = true;
                } else if (i == 0) {
                    scrolling = false;
                }
            }

            public void onPageScrolled(int i, float v, int i1) {
            }

            public void onPageSelected(int position) {
                if (dotsEnabled) {
                    // Pages from the endless adapter are folded back onto the ad list so the
                    // matching dot lights up, e.g. page 5 with 2 ads selects dot 1.
                    position = position % placeInfo.adItemList.size();
                    for (int i = 0; i < dotLayout.getChildCount(); i++) {
                        ImageView imageView = (ImageView) dotLayout.getChildAt(i);
                        if (i == position) {
                            imageView.setImageResource(R.drawable.page_dot_selected);
                        } else {
                            imageView.setImageResource(R.drawable.page_dot_normal);
                        }
                    }
                }
            }
        });


        if (dotsEnabled) {
            createDots();
        } else {
            dotLayout.setVisibility(View.INVISIBLE);
        }
        // 定时切换下一张图片
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, autoScrollInterval);

    }

    /**
     * Builds one 10dp dot per ad with a 3dp left gap and marks the first as selected to match the
     * starting page. With one ad or none the row is hidden, but the loop still runs over count.
     */
    private void createDots() {
        int count = placeInfo.adItemList.size();
        if (count <= 1) {
            dotLayout.setVisibility(View.INVISIBLE);
        }
        dotLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                    ScreenUtil.dipToPx(10f), ScreenUtil.dipToPx(10f));
            params.leftMargin = ScreenUtil.dipToPx(3f);
            dotLayout.addView(imageView, params);
            if (i == 0) {
                imageView.setImageResource(R.drawable.page_dot_selected);
            } else {
                imageView.setImageResource(R.drawable.page_dot_normal);
            }
        }
    }

    @Override
    public View getView() {
        return rootView;
    }

    public void onClick(View view) {

    }

    // 启动轮播图
    @Override
    public void startAutoScroll() {
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, autoScrollInterval);
    }

    // 停止轮播图
    @Override
    public void stopAutoScroll() {
        handler.removeMessages(0);
    }

    // 设置广告卡片回调
    @Override
    public void setListener(AdBannerListener adBannerListener) {
        listener = adBannerListener;
    }

    // 设置页面来源
    @Override
    public void setSource(int pageSource) {
        this.pageSource = pageSource;
    }

    /**
     * Pages map to ads by index modulo list size; each item view handles its own taps and calls
     * back into onItemClick with the ad index.
     */
    public class AdPagerAdapter extends PagerAdapter implements AdItemView.OnAdItemClickListener {

        public int getCount() {
            // Integer.MAX_VALUE for two or more ads gives an endless carousel; a single ad gives
            // one page, and an empty list gives none.
            if (placeInfo == null) {
                return 0;
            } else if (placeInfo.adItemList.size() > 1) {
                return Integer.MAX_VALUE;
            } else {
                return placeInfo.adItemList.size();
            }
        }

        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page is keyed by its root view, which instantiateItem returns.
            return arg1 == arg0;
        }

        public Object instantiateItem(ViewGroup view, int position) {
            AdItemView itemView;
            // Reduces the endless index to an ad index; getCount returns 0 for an empty list, so
            // this is not reached with no ads.
            position = position % placeInfo.adItemList.size();
            itemView = itemViewPool[position % 3];
            if (itemView == null) {
                itemView = new AdItemView(context);
                itemView.setClickListener(this);
            }

            AdItem item = placeInfo.adItemList.get(position);
            itemView.setLayoutStyle(placeInfo.style);
            itemView.bind(item, position);
            // A view that already has a parent is not added again, so an item view already
            // attached to the pager stays where it is.
            if (itemView.getView().getParent() == null) {
                view.addView(itemView.getView());
            }
            return itemView.getView();
        }

        public void destroyItem(ViewGroup viewGroup, int position, Object object) {
            viewGroup.removeView((View) object);
        }

        // 点击卡片回调，上报点击并获取下条广告
        @Override
        public void onItemClick(int position) {
            // position is an ad index, already reduced by modulo in instantiateItem before it was
            // bound to the item view.
            if (placeInfo.adItemList.size() > 0) {
                AdItem item = placeInfo.adItemList.get(position);
                // src 1 sends one analytics event tagged with placeId and title, and src 2 reports
                // through AdClickReporter once per item. Any other src reports nothing. The next
                // ad is then requested in every case except a repeated src-2 click, which returns
                // early.
                switch (placeInfo.src) {
                    case 1: {
                        Analytics.submitEvent(context,
                                460006,
                                placeInfo.placeId + "_" + item.title);
                        break;
                    }
                    case 2: {
                        // 点击后调用一次
                        AdPlaceInfo ad = new AdPlaceInfo();
                        ad.adItemList.add(item);
                        // isClick is set on the shared AdItem, so later taps on the same item
                        // return here and neither report again nor fetch the next ad.
                        if (!item.isClick) {
                            item.isClick = true;
                        } else {
                            return;
                        }
                        if (ad.adItemList != null && ad.adItemList.size() > 0) {
                            // pageSource picks the event id passed with the single-item list;
                            // values other than 1, 2 or 3 skip the report but still fetch the next
                            // ad.
                            if (pageSource == 1) {
                                AdClickReporter.reportClick(context.getApplicationContext(), ad.adItemList, 2, 490102);
                            } else if (pageSource == 2) {
                                AdClickReporter.reportClick(context.getApplicationContext(), ad.adItemList, 2, 490202);
                            } else if (pageSource == 3) {
                                AdClickReporter.reportClick(context.getApplicationContext(), ad.adItemList, 2, 490302);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
                if (adCallback != null){
                    adCallback.getNextAdInfo();
                }
            }
        }

    }
}
