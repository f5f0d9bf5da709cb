/*
 * Lays out a horizontal strip of native ad banners. setAds turns the ad list into one fractional
 * size point per ad. computeSizes packs those points into rows of the attached HorizontalFlowView
 * and converts them to pixel sizes, and getView sizes each cell, loads its image and records an
 * impression. Sizes need both the ads and an attached flow view, so setAds and attach each try the
 * computation, and whichever comes second produces the sizes.
 */
package com.peltaren.calendar.UI.moreservice.adapter;

import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.helper.DensityUtil;
import com.ralrazo.utils.image.ImageLoader;
import com.peltaren.calendar.UI.moreservice.model.FloatPoint;
import com.peltaren.calendar.widget.FlowViewAdapter;
import com.peltaren.calendar.widget.HorizontalFlowView;
import com.felink.adSdk.adPlatform.NativeAdItem;

import java.util.ArrayList;
import java.util.List;

public class BannerAdAdapter extends FlowViewAdapter<View> {

    /**
     * For each ad, left is the width as a fraction of the row and top is the height as a fraction
     * of the screen width. After initPoints every entry is the same FloatPoint object, so clamping
     * one clamps them all.
     */
    public List<FloatPoint> points;
    public List<? extends NativeAdItem> ads;
    private ArrayList<Size> sizes = new ArrayList<>();
    private boolean needsLayout = false;

    public BannerAdAdapter(boolean flag) {
        super(flag);
    }

    public void setAds(List<? extends NativeAdItem> ads) {
        // This compares references, so passing the same list again does not recompute anything
        // even if its contents changed.
        if (this.ads != ads) {
            needsLayout = true;
            this.ads = ads;
            initPoints();
            computeSizes();
        }
    }

    @Override
    public void attach(HorizontalFlowView flowView) {
        super.attach(flowView);
        computeSizes();
    }

    private void computeSizes() {
        if (!needsLayout || points == null) {
            return;
        }

        if (getFlowView() == null){
            return;
        }

        sizes.clear();
        HorizontalFlowView flowView = getFlowView();
        ArrayList<ArrayList<FloatPoint>> rows = new ArrayList<>();
        ArrayList<FloatPoint> currentRow = new ArrayList<>();
        float left = 0.0f;

        // Points are packed into rows greedily. With left at 0.5 for every point, 0.5 + 0.5 = 1.0
        // is not above 1.0, so two points fit per row and the third opens a new row.
        for (FloatPoint point : points) {
            clampPoint(point);
            if (left + point.getLeft() > 1.0f) {
                rows.add(currentRow);
                currentRow = new ArrayList<>();
                left = 0.0f;
            }
            currentRow.add(point);
            left += point.getLeft();
        }
        rows.add(currentRow);

        for (ArrayList<FloatPoint> row : rows) {
            // Each row splits the screen width minus the padding and the gaps between its items.
            // On a 1080 px screen with no padding and a 20 px gap, a two-item row gets 1060 px, so
            // a 0.5 point is 530 px wide.
            int rowSize = DensityUtil.getScreenWidth(CalendarApp.appContext) - flowView.getPaddingLeft() - flowView.getPaddingRight() - flowView.getHorizontalMargin() * (row.size() - 1);
            for (FloatPoint point : row) {
                int width = (int) (point.getLeft() * rowSize);
                int height = (int) (point.getTop() * DensityUtil.getScreenWidth(CalendarApp.appContext));
                Size size = new Size(width, height);
                sizes.add(size);
            }
        }
    }

    private void clampPoint(FloatPoint point) {
        point.setLeft(Math.max(0.1f, Math.min(1.0f,point.getLeft())));
        point.setTop(Math.max(0.1f,Math.min(1.0f,point.getTop())));
    }

    @Override
    public int getItemCount() {
        // This stays 0 until computeSizes has filled sizes, so no cells appear before a flow view
        // is attached.
        return ads != null ? Math.min(sizes.size(), ads.size()) : 0;
    }

    @Override
    public View getView(int i, View v, LayoutInflater inflater) {
        if (v == null) {
            // The cell is inflated with no parent, so it has no layout params and the branch below
            // creates them.
            v = inflater.inflate(R.layout.cell_banner_ad_cell, null);
        }

        Size size = sizes.get(i);
        NativeAdItem ad = getAd(i);
        ViewGroup.LayoutParams params = v.getLayoutParams();

        if (params == null) {
            params = new ViewGroup.LayoutParams(size.getWidth(), size.getHeight());
        } else {
            params.width = size.getWidth();
            params.height = size.getHeight();
        }
        v.setLayoutParams(params);

        View contentView = v.findViewById(R.id.iv_content);
        if (contentView instanceof ImageView) {
            ImageLoader.with(contentView).loadUrl(ad.getImageUrl()).intoView((ImageView) contentView);
        }

        // The cast requires the root of cell_banner_ad_cell to be a FrameLayout.
        ad.recordImpression((FrameLayout) v, null);

        return v;
    }

    public NativeAdItem getAd(int i) {
        return ads != null && i < ads.size() && i >= 0 ? ads.get(i) : null;
    }

    private void initPoints() {
        if (points == null){
            points = new ArrayList<>(ads.size());
        } else {
            points.clear();
        }

        NativeAdItem sampleAd = ads.get(0);
        // The first ad's image sets the shape of every banner: half the row width, with the height
        // keeping that image's aspect ratio. A 600x300 image gives 0.5 * 300 / 600 = 0.25, which
        // is a quarter of the screen width.
        float heightRatio = 0.5f * sampleAd.getImageHeight() /sampleAd.getImageWidth();
        FloatPoint point = new FloatPoint(0.5f, heightRatio);

        for (NativeAdItem ad : ads) {
            points.add(point);
        }
    }
}
