/*
 * Renders one news entry from a NewsCardInfo into a single inflated layout that holds every
 * possible part, showing or hiding parts by the style fixed at construction. setData rebuilds the
 * visible state on each call, so a card reused for another entry keeps no leftover images or
 * texts. The card stores itself as the view's tag, which is how the adapter gets it back from a
 * recycled row.
 */
package com.ralrazo.UI.news.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.UI.R;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.utils.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 一条新闻: 标题, 图片(右侧小图, 三张图或大图), 底部左右文字, 广告角标, 视频时长
 */
public class NewsItemCard {
    /**
     * These values double as list view types; NewsCardFactory.typeOf passes only 1 to 3 through
     * and sends the rest to 0.
     */
    public static final int STYLE_TEXT = 0;
    public static final int STYLE_RIGHT_IMAGE = 1;
    public static final int STYLE_THREE_IMAGES = 2;
    public static final int STYLE_BIG_IMAGE = 3;

    private View view;
    private int style;
    private int mode;
    private TextView titleView;
    private ImageView rightImage;
    private View imagesLayout;
    private ImageView[] images = new ImageView[3];
    private ImageView bigImage;
    private TextView bottomLeft;
    private TextView bottomRight;
    private TextView adCorner;
    private TextView durationView;

    public NewsItemCard(Context context, int style) {
        this.style = style;
        view = LayoutInflater.from(context).inflate(R.layout.news_item_card, null, false);
        titleView = (TextView) view.findViewById(R.id.news_title);
        rightImage = (ImageView) view.findViewById(R.id.news_image);
        imagesLayout = view.findViewById(R.id.news_images);
        images[0] = (ImageView) view.findViewById(R.id.news_image_1);
        images[1] = (ImageView) view.findViewById(R.id.news_image_2);
        images[2] = (ImageView) view.findViewById(R.id.news_image_3);
        bigImage = (ImageView) view.findViewById(R.id.news_big_image);
        bottomLeft = (TextView) view.findViewById(R.id.news_bottom_left);
        bottomRight = (TextView) view.findViewById(R.id.news_bottom_right);
        adCorner = (TextView) view.findViewById(R.id.news_ad_corner);
        durationView = (TextView) view.findViewById(R.id.news_duration);
        // The adapter reads this tag to recover the card from a recycled convertView.
        view.setTag(this);
    }

    public View getView() {
        return view;
    }

    public int getStyle() {
        return style;
    }

    /**
     * 0 列表中的卡片, 其他值保留
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(NewsCardInfo info) {
        if (info == null) {
            return;
        }
        // Falls back to info.text when the title is empty.
        titleView.setText(!TextUtils.isEmpty(info.title) ? info.title : info.text);

        // Collects image urls in order, main image first, skipping empty ones and duplicates;
        // image "a" with imageExtra ["a", "", "b"] gives ["a", "b"].
        List<String> urls = new ArrayList<String>();
        if (!TextUtils.isEmpty(info.image)) {
            urls.add(info.image);
        }
        if (info.imageExtra != null) {
            for (String u : info.imageExtra) {
                if (!TextUtils.isEmpty(u) && !urls.contains(u)) {
                    urls.add(u);
                }
            }
        }
        // Every image area is hidden first so a reused card keeps none from its previous entry;
        // with no urls no image shows, whatever the style.
        rightImage.setVisibility(View.GONE);
        imagesLayout.setVisibility(View.GONE);
        bigImage.setVisibility(View.GONE);
        if (style == STYLE_RIGHT_IMAGE && urls.size() > 0) {
            show(rightImage, urls.get(0));
        } else if (style == STYLE_THREE_IMAGES && urls.size() > 0) {
            imagesLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.length; i++) {
                if (i < urls.size()) {
                    show(images[i], urls.get(i));
                } else {
                    // With fewer than three urls the empty slots become INVISIBLE, not GONE, so
                    // the filled ones keep their positions; with two urls the third slot is blank.
                    images[i].setVisibility(View.INVISIBLE);
                }
            }
        } else if (style == STYLE_BIG_IMAGE && urls.size() > 0) {
            show(bigImage, urls.get(0));
        }

        setText(bottomLeft, info.bottom == null ? null : info.bottom.left);
        setText(bottomRight, info.bottom == null ? null : info.bottom.right);
        // An ad object with an empty corner text shows "广告"; without an ad object the corner is
        // hidden.
        setText(adCorner, info.ad == null ? null : (TextUtils.isEmpty(info.ad.corner) ? "广告" : info.ad.corner));
        // Duration is in seconds, shown as minutes and seconds: 125 gives "02:05", and 3725 gives
        // "62:05" because minutes are not wrapped into hours. Zero or negative hides the view.
        setText(durationView, info.duration > 0
                ? String.format("%02d:%02d", info.duration / 60, info.duration % 60) : null);
    }

    private void show(ImageView imageView, String url) {
        imageView.setVisibility(View.VISIBLE);
        ImageLoader.with(imageView).loadUrl(url).intoView(imageView);
    }

    /**
     * Empty or null text hides the view, so missing fields take no space.
     */
    private static void setText(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(text);
        }
    }
}
