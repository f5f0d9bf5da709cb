/*
 * Builds the first-run guide: show inflates a pager and adds one image page per drawable named
 * guide_new_user_0, guide_new_user_1 and so on, stopping at the first missing index. setLastItem
 * must come after show, since it uses the pager, indicator, adapter and pages that show creates.
 * It either appends a page promoting an app item or turns on the enter button of the last image
 * page, then updates the page indicator. Pressing enter shows the privacy agreement dialog when it
 * has not been accepted, and finishGuide records acceptance, reports the event and calls the
 * finish listener.
 */
package com.ralrazo.UI.guide;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrazo.CommData.GuideAppItems;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.PrivacyAgreementDialog;
import com.ralrazo.UI.R;
import com.ralrazo.UI.viewPager.GuideSquarePageIndicator;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.analytics.Reporter;
import com.ralrazo.utils.image.ImageLoader;
import com.nd.calendar.common.PreferenceHelper;

import java.util.ArrayList;

public class GuideView extends BaseView {

	public interface GuideCallback {
	}

	public interface OnFinishListener {
		void onFinish();
	}

	/**
	 * Serves the same View instance for a position every time; its list is the one GuideView
	 * holds, so pages appended later appear after notifyDataSetChanged.
	 */
	class GuideViewAdapter extends PagerAdapter {
		ArrayList<View> views = new ArrayList<>();

		public GuideViewAdapter(ArrayList<View> pages) {
			views = pages;
		}

		@Override
		public Object instantiateItem(View container, final int position) {

			View v = views.get(position);
			((ViewPager) container).addView(v, 0);
			// The page itself is the key object, which isViewFromObject compares by identity.
			return v;
		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			// Removes the view held for the position; it is the same view that instantiateItem
			// returned.
			View v = views.get(position);
			((ViewPager) container).removeView(v);
		}
	}

	private Activity activity;
	private GuideCallback callback;
	private OnFinishListener finishListener;
	private ViewPager pager;
	private PagerAdapter adapter;
	private GuideSquarePageIndicator indicator;
	public int currentPage = 0;
	private int scrollDuration = 1100;
	private ArrayList<View> pageViews = new ArrayList<View>();
	private LinearLayout selectItemLayout;
	public CheckBox checkBox;
	private View endView;
	private View lastView;

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			// Each selected position is reported under "G1".
			Reporter.getInstance().reportAction("G1", position, true);
		}
	};

	public GuideView(Context context, Activity act) {
		super(context);
		activity = act;
	}

	public void show(final GuideCallback callback) {
		try {
			this.callback = callback;

			// A second call returns early and keeps the first view and pages, though the stored
			// callback has already been replaced.
			if (view != null)
				return;

			view = View.inflate(context, R.layout.guide_view, null);

			pager = (ViewPager) view.findViewById(R.id.pager);
			indicator = (GuideSquarePageIndicator) view
					.findViewById(R.id.indicator);
			Resources res = context.getResources();
			String packageName = context.getPackageName();
			int resid = 0;

			// Drawables are looked up by name in order; getIdentifier returns 0 for the first
			// missing name, ending the loop. With guide_new_user_0 to guide_new_user_2 present,
			// three pages are built.
			for (int i = 0; (resid = res
					.getIdentifier(String.format("guide_new_user_%d", i),
							"drawable", packageName)) != 0; i++) {
				View guideFirst = View.inflate(context,
						R.layout.guide_first_view, null);
				ImageView image = (ImageView) guideFirst
						.findViewById(R.id.iv_guide);
				ImageLoader.with(guideFirst).loadResource(resid)
						.into(image);
				pageViews.add(guideFirst);
			}
			// With no guide images found, endView stays null.
			if (pageViews.size() > 0) {
				// 最后一个引导页
				endView = pageViews.get(pageViews.size() - 1);
			}

			adapter = new GuideViewAdapter(pageViews);
			pager.setAdapter(adapter);

			pager.addOnPageChangeListener(pageChangeListener);
			// The listener is attached after the adapter, so the first page is reported here
			// instead.
			Reporter.getInstance().reportAction("G1", 0, true);
			// The indicator stays hidden until setLastItem knows the final page count.
			indicator.setVisibility(View.GONE);
		} catch (Exception e) {
			// Failures are printed and swallowed; the caller gets no signal.
			e.printStackTrace();
		}
	}

	/**
	 * With an item, appends an extra page for it; with null, the last image page becomes the exit
	 * and shows its enter button. Either way the enter button checks the privacy_agreement
	 * preference first.
	 */
	public void setLastItem(GuideAppItems.AppItem item) {
		if (item != null) {
			lastView = View.inflate(context, R.layout.guide_last_view, null);
			ImageView btn = (ImageView) lastView
					.findViewById(R.id.guide_enter_btn);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//检查是否已经同意了用户协议
					if (!PreferenceHelper.getInstance(context).getBoolean("privacy_agreement",false)) {
						// finishGuide is passed as the dialog's click handler, so the guide ends
						// only when the dialog invokes it.
						PrivacyAgreementDialog.showPrivacyAgreement(activity, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finishGuide();
							}
						});
					} else {
						finishGuide();
					}
				}
			});

			// Appending here also grows the adapter's list, since both hold the same ArrayList.
			pageViews.add(lastView);
			int size = pageViews.size();
			indicator.setSnap(true);
			indicator.setTotalPage(size);
			indicator.setViewPager(pager, 0);
			indicator.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
			ImageView icon = (ImageView) lastView
					.findViewById(R.id.guide_app_icon);
			TextView title = (TextView) lastView
					.findViewById(R.id.guide_app_title);
			TextView des = (TextView) lastView.findViewById(R.id.guide_app_des);
			selectItemLayout = (LinearLayout) lastView
					.findViewById(R.id.guide_select_item);
			checkBox = (CheckBox) lastView
					.findViewById(R.id.guide_item_icon_check);

			// The icon loads only for a non-empty path; an empty title or description hides that
			// text view.
			loadIcon(icon, item.icon);
			if (!TextUtils.isEmpty(item.title)) {
				title.setText(item.title);
				title.setVisibility(View.VISIBLE);
			} else {
				title.setText("");
				title.setVisibility(View.GONE);
			}
			if (!TextUtils.isEmpty(item.desc)) {
				des.setText(item.desc);
				des.setVisibility(View.VISIBLE);
			} else {
				des.setText("");
				des.setVisibility(View.GONE);
			}
			selectItemLayout.setVisibility(View.VISIBLE);

			// Reported under "G201" only when an app item page is added.
			Reporter.getInstance().reportAction("G201", true);
		} else {
			adapter.notifyDataSetChanged();
			// The enter button comes from the guide_first_view layout that every image page uses,
			// so only the last page's copy is made visible.
			ImageView btn = (ImageView) endView
					.findViewById(R.id.guide_enter_btn);
			btn.setVisibility(View.VISIBLE);
			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					//检查是否已经同意了用户协议
					if (!PreferenceHelper.getInstance(context).getBoolean("privacy_agreement",false)) {
						PrivacyAgreementDialog.showPrivacyAgreement(activity, new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								finishGuide();
							}
						});
					} else {
						finishGuide();
					}
				}
			});
		}

		// 只有一页时隐藏指示器
		int size = pageViews.size();
		// Example: one image page and no item give size 1 and a hidden indicator; two images plus
		// an item give size 3 and a three-page indicator.
		if (size == 1) {
			indicator.setVisibility(View.GONE);
		} else {
			indicator.setSnap(true);
			indicator.setTotalPage(size);
			indicator.setViewPager(pager, 0);
			indicator.setVisibility(View.VISIBLE);
		}

		// Final refresh so the pager picks up any page added above.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Stores privacy_agreement as true before reporting, so later exits skip the dialog; the
	 * finish listener is optional.
	 */
	private void finishGuide() {
		//用户同意了协议
		PreferenceHelper.getInstance(context).setBoolean("privacy_agreement",true);
		Analytics.submitEventForNew(context, UserActionNew.LOADING_ENTER);
		Reporter.getInstance().reportAction("G301");
		if (finishListener != null)
			finishListener.onFinish();
	}

	private void loadIcon(ImageView icon, String path) {
		// An empty path leaves the layout's own image; otherwise the URL loads with guide_app_icon
		// as placeholder.
		if (!TextUtils.isEmpty(path)) {
			ImageLoader.with(icon)
					.setPlaceholder(R.drawable.guide_app_icon)
					.loadUrl(path).intoView(icon);
		}
	}

	public void setFinishListener(OnFinishListener finishListener) {
		this.finishListener = finishListener;
	}
}
