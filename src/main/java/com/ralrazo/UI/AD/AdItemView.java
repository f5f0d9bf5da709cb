/*
 * Renders one ad inside the banner. bind() loads the ad image, shows or hides the source caption
 * and queues a show report. The image-load callback then resizes the image to its aspect ratio and
 * styles the action button. The image and the action button share onClick. It opens the ad's
 * target after a network check for the image, or after tap throttling for the button. It registers
 * download tracking when the ad carries the needed web content, and then tells the
 * OnAdItemClickListener which ad index was tapped. An instance can be rebound to other ads, so
 * each bind resets the button until the new image arrives.
 */
package com.ralrazo.UI.AD;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.ralrazo.CommData.AdItem;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.ActivityLauncher;
import com.ralrazo.UI.R;
import com.ralrazo.UI.baidu.assistant.IntentChecker;
import com.ralrazo.UI.tools.AdSubmitTask;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.common.ClickThrottle;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.utils.image.ImageLoader;
import com.nd.calendar.net.util.ConnectionUtils;
import com.nd.todo.util.StringUtils;

public class AdItemView implements View.OnClickListener {
    private ImageView imageView;
    private ImageView adIcon;
    private Button downloadButton;
    private TextView sourceText;
    private Context context;
    private AdItem adItem;
    /**
     * Ad index handed back to the click listener; set on each bind.
     */
    private int position;
    /**
     * Compared with buttonLayoutStyle to decide whether the action button is moved to the
     * right-hand position.
     */
    private int layoutStyle;
    private View rootView;
    private OnAdItemClickListener clickListener;

    /**
     * Button fill colors for btnStyle 1 to 4 in order; any unknown style falls back to orange.
     */
    private final String colorOrange = "#ffa914";
    private final String colorRed = "#f9523c";
    private final String colorBlue = "#1391f2";
    private final String colorGreen = "#23ba66";
    /**
     * Fill used for btnStyle 5, which also gets a white 2px stroke.
     */
    private final String colorTranslucentWhite = "#26ffffff";
    /**
     * Only layoutStyle 2 moves the button; other styles keep the layout file's placement.
     */
    private final int buttonLayoutStyle = 2;

    public AdItemView(Context context) {
        this.context = context;
        // Inflated without a parent; the pager adapter attaches it to the pager.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.ad_banner_item, null);
        findViews();
        setListeners();
    }

    public void setLayoutStyle(int layoutStyle) {
        this.layoutStyle = layoutStyle;
    }

    public void bind(AdItem adItem, int position) {
        this.adItem = adItem;
        this.position = position;
        // Hidden on every bind so a button left from a previous ad does not show before this ad's
        // image has loaded.
        downloadButton.setVisibility(View.GONE);
        ImageLoader.with((View) imageView)
                .setPlaceholder(R.drawable.scene_hot_default)
                .loadUrl(adItem.logo)
                .intoTarget(new DrawableImageViewTarget(imageView) {
                    @Override
                    protected void setResource(@Nullable Drawable resource) {
                        super.setResource(resource);
                        if (resource != null) {
                            int bmpWidth = resource.getIntrinsicWidth();
                            int bmpHeight = resource.getIntrinsicHeight();
                            ViewGroup.LayoutParams lp = getView().getLayoutParams();
                            // The height keeps the image's aspect ratio at the view's measured
                            // width, e.g. a 600x300 image in a 1080px-wide view gets 300*1080/600
                            // = 540px.
                            int layoutHeight = bmpHeight * getView().getMeasuredWidth() / bmpWidth;
                            if (lp == null) {
                                lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                        layoutHeight);
                            } else {
                                lp.height = layoutHeight;
                            }

                            getView().setLayoutParams(lp);
                            // Success and failure share event 490702 and are told apart only by
                            // the label text.
                            Analytics.submitEvent(context,
                                    490702, "加载图片图片成功");
                            // The button is styled and shown only after a successful image load,
                            // so an ad whose image fails keeps its button hidden.
                            styleDownloadButton();
                        }
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        Analytics.submitEvent(context,
                                490702, "加载图片图片失败");
                    }
                });

        // 来源加载
        if (!TextUtils.isEmpty(adItem.source)) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText(adItem.source);
        } else {
            sourceText.setVisibility(View.GONE);
        }

        loadWebHtml();
    }

    // 提交广告展示上报
    private void loadWebHtml() {
        if ((adItem != null)
                && adItem.webView != null
                && !TextUtils.isEmpty(adItem.webView.html)
                && !TextUtils.isEmpty(adItem.onShow)) {
            AdSubmitTask.AdSubmitParams infoSelf = new AdSubmitTask.AdSubmitParams();
            infoSelf.html = new String(adItem.webView.html);
            infoSelf.script = new String(adItem.onShow);
            infoSelf.type = 1;
            rootView.setTag(adItem.title);
            AdSubmitTask.getInstance().addTask(rootView.hashCode(), infoSelf);
        }
    }

    // 设置广告按钮样式
    private void styleDownloadButton() {
        // The button appears only when btnAct is non-empty, so ads without a button action never
        // show it.
        if ((adItem.btnAct != null) && !adItem.btnAct.isEmpty()) {

            // A 15dp corner radius, converted to pixels for the device density, gives the button
            // rounded ends.
            int radius = DensityUtil.dipToPx(context, 15f);
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(radius);

            switch (adItem.btnStyle) {
                case 1:
                    gd.setColor(Color.parseColor(colorOrange));
                    break;
                case 2:
                    gd.setColor(Color.parseColor(colorRed));
                    break;
                case 3:
                    gd.setColor(Color.parseColor(colorBlue));
                    break;
                case 4:
                    gd.setColor(Color.parseColor(colorGreen));
                    break;
                case 5: {
                    int stroke = Color.parseColor("#ffffff");
                    gd.setColor(Color.parseColor(colorTranslucentWhite));
                    gd.setStroke(2, stroke);
                }
                break;
                default:
                    gd.setColor(Color.parseColor(colorOrange));
                    break;
            }
            // setBackground exists only from API 16 (Jelly Bean); older devices need
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                downloadButton.setBackgroundDrawable(gd);
            } else {
                downloadButton.setBackground(gd);
            }

            if (adItem.btnText != null && !adItem.btnText.isEmpty()) {
                downloadButton.setText(adItem.btnText);
            } else {
                // Default label used when btnText is null or empty.
                downloadButton.setText("立即下载");
            }

            downloadButton.setVisibility(View.VISIBLE);
            // These params replace whatever the layout file gave the button: wrap content,
            // centered in the parent and then pinned to the right edge with a 29dp margin.
            if (buttonLayoutStyle == layoutStyle) {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams.rightMargin = DensityUtil.dipToPx(context, 29f);
                downloadButton.setLayoutParams(layoutParams);
            }
        }
    }

    private void findViews() {
        imageView = (ImageView) rootView.findViewById(R.id.iv_ad);
        downloadButton = (Button) rootView.findViewById(R.id.bt_down);
        sourceText = (TextView) rootView.findViewById(R.id.tv_ad_text);
        adIcon = (ImageView) rootView.findViewById(R.id.ad_icon);
    }

    private void setListeners() {
        downloadButton.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    public View getView() {
        return rootView;
    }

    // 点击事件监听
    @Override
    public void onClick(View v) {
        // Only the button is throttled, to one accepted tap per second keyed by its view id; image
        // taps go through every time.
        switch (v.getId()) {
            case R.id.iv_ad: {
                onImageClick();
                break;
            }
            case R.id.bt_down: {
                if (ClickThrottle.isClickAllowed("" + v.getId(), 1000L)) {
                    onButtonClick();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    private void onImageClick() {
        // The context is cast to Activity, so this view must be built with an Activity context.
        // With no network the settings screen is opened and the tap is neither launched nor
        // reported.
        if (ConnectionUtils.getNetworkInfo((Activity) context) == null) {
            ActivityLauncher.showNetworkSetting((Activity) context);
            return;
        }
        // An ad without act ignores image taps entirely, including the listener callback.
        if ((adItem.act != null) && !TextUtils.isEmpty(adItem.act)) {
            Intent intent = JumpUrlControl.resolveIntent(context, adItem.act);
            // Download tracking is registered before the launch, and only when the ad has HTML
            // plus both onDownloaded and onInstalled scripts.
            if (hasWebContent()) {
                AdClickReporter.trackDownload(adItem.webView.html,
                        adItem.onDownloaded,
                        adItem.onInstalled,
                        JumpUrlControl.Action.getAction(adItem.act)
                                .getUrl(context));
            }

            // The intent starts only if some activity can handle it, but the listener is notified
            // either way, so reporting does not depend on the launch.
            if (intent != null
                    && IntentChecker.canHandle(context, intent)) {
                context.startActivity(intent);
            }
            clickListener.onItemClick(position);
        }
    }

    private void onButtonClick() {
        if ((adItem.btnAct != null) && !TextUtils.isEmpty(adItem.btnAct)) {
            Intent intent = JumpUrlControl.resolveIntent(context, adItem.btnAct);
            if (hasWebContent()) {
                AdClickReporter.trackDownload(adItem.webView.html, adItem.onDownloaded,
                        adItem.onInstalled,
                        JumpUrlControl.Action.getAction(adItem.btnAct)
                                .getUrl(context));
            }
            if (intent != null
                    && IntentChecker.canHandle(context, intent)) {
                context.startActivity(intent);
            }
            // Button taps add their own analytics event before the shared listener callback.
            Analytics.submitEvent(context, 460020, "banner");
            clickListener.onItemClick(position);
        }
    }

    public void setClickListener(OnAdItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * True only when the webView HTML and both the onDownloaded and onInstalled scripts are
     * present; it gates download tracking in both click paths.
     */
    private boolean hasWebContent() {
        return adItem.webView != null
                && !StringUtils.isEmpty(this.adItem.webView.html)
                && !StringUtils.isEmpty(this.adItem.onDownloaded)
                && !StringUtils.isEmpty(this.adItem.onInstalled);
    }

    public interface OnAdItemClickListener {
        public void onItemClick(int position);
    }
}
