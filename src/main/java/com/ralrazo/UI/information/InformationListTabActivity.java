/*
 * Shows a tabbed news-channel screen whose channel list is fetched by NewsChannelRequest. Loading
 * starts from onResume, both on the first resume and whenever currentUrl differs from lastUrl. It
 * does not start from onCreate. A successful response is converted into DetailBean items and shown
 * with one InformationDetailFragment per channel. A LoadingRefreshView serves as the loading and
 * error panel, and tapping it reloads. Fragments and the pager adapter are reused across reloads,
 * with existing fragments updated in place and new ones appended. onResume also recreates the
 * activity when the display scale has changed since it was last recorded.
 */
package com.ralrazo.UI.information;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.information.adpter.InformationDetailPagerAdapter;
import com.ralrazo.UI.information.bean.DetailBean;
import com.ralrazo.UI.information.bean.InformationBean;
import com.viewpagerindicator.TabPageIndicator;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.request.NewsChannelRequest.NewsChannelRequest;
import com.ralrazo.request.NewsChannelRequest.NewsChannelRequestParams;
import com.ralrazo.request.NewsChannelRequest.NewsChannelResult;
import com.ralrazo.utils.DisplayUtils;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;
import com.google.gson.Gson;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.util.ConnectionUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationListTabActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LoadableView
{
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	
	private InformationBean infoBean;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private View titleBack;
	/**
	 * Compared with currentUrl in onResume; a difference triggers a reload and lastUrl then takes
	 * currentUrl's value.
	 */
	private String lastUrl = "";
	private String currentUrl = "";
	private LoadingRefreshView loadingView;
	/**
	 * Starts true so the first onResume loads data; it is cleared as soon as that load begins.
	 */
	private boolean needReload = true;
	private final String noNetworkHint = "无网络\n请连接网络重新刷新下试试";
	private final String refreshingHint = "努力刷新中...";
	private InformationDetailPagerAdapter pagerAdapter;
	private View pagerLayout;
	private Context context;
	/**
	 * The scale recorded in onCreate and updated in onResume, used to detect a scale change
	 * between resumes.
	 */
	private float screenDensity;
	
	public InformationListTabActivity(){
	    context = this;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    screenDensity = DisplayUtils.getScale(this);
        setContentView(R.layout.information_list_activity);
        applyStatusBarPadding();
        // Falls back to the application instance if context is null, so the network check and
        // request still get a Context.
        if (context == null) {
            context = CalendarApp.getInstance();
        }

        
        
        findViews();
        bindListeners();

    }
	
	private void applyStatusBarPadding() {
		 // 沉浸式状态栏时为标题栏留出状态栏高度
        if(PreferenceHelper.isImmersiveStatusBar()){
        	View title = findViewById(R.id.title);
        	if (null != title) {
        		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) title.getLayoutParams();
        		// Height and top padding both grow by the status bar height to keep the title
        		// content below the bar. Example: 48 px height and 24 px bar give 72 px height and
        		// 24 px more top padding.
        		lp.height += AppConfig2.statusBarHeight;
        		title.setLayoutParams(lp);
        		title.setPadding(title.getPaddingLeft(), title.getPaddingTop() + AppConfig2.statusBarHeight, title.getPaddingRight(),
        						title.getPaddingBottom());
        	}
        }
	}
	@Override
    protected void onResume()
    {
	    super.onResume();
	    
	    // lastUrl and the flag are updated before loading, so a later resume does not load again
	    // unless something changes.
	    if(!currentUrl.equals(lastUrl) || needReload){
	    	lastUrl = currentUrl;
	    	needReload = false;
		    loadData();
	    }
	    float d = DisplayUtils.getScale(this);
	    // A changed scale, for example 2.0 to 3.0, triggers recreate() so the layout is rebuilt;
	    // an activity hosted as a child of another is not recreated.
	    if (screenDensity != d) {
			screenDensity = d;
			if (!isChild()) {
				recreate();
			}
		}
    }

	private void requestInformation(){
		// The spinner is shown before the background request; success hides it, and every failure
		// path replaces it with the error panel.
		showLoading();
		NewsChannelRequestParams params = new NewsChannelRequestParams();
		NewsChannelRequest newsChannelRequest = new NewsChannelRequest();
		newsChannelRequest.requestBackground(params, new NewsChannelRequest.NewsChannelOnResponseListener() {
			@Override
			public void onRequestSuccess(NewsChannelResult result) {
				// A success with a null response, result or empty items is treated as a failure;
				// only a non-empty item list is shown.
				if (result != null && result.response != null
						&& result.response.result != null && result.response.result.items != null
						&& !result.response.result.items.isEmpty()) {
					hideLoading();
					InformationBean bean = toInformationBean(result.response.result.items);
					showInformation(bean);
				} else {
					showFailedError();
				}
			}

			@Override
			public void onRequestFail(NewsChannelResult result) {
				showFailedError();
			}
		});
	}

	/**
	 * Copies only act, title and selected into each DetailBean, keeping the response order.
	 */
	private InformationBean toInformationBean(List<NewsChannelResult.Response.Result.Items> items) {
		InformationBean bean = new InformationBean();
		bean.items = new ArrayList<DetailBean>();
		for (NewsChannelResult.Response.Result.Items item : items) {
			DetailBean d = new DetailBean();
			d.act = item.act;
			d.title = item.title;
			d.selected = item.selected;
			bean.items.add(d);
		}
		return bean;
	}

	private void loadData() {
		if (!ConnectionUtils.isNetworkAvailable(context)) {
			showNetworkError();
		} else {
			requestInformation();
		}
	}
	private void bindListeners(){
		tabIndicator.setOnPageChangeListener(this);
		loadingView.setOnClickListener(this);
	}
	
	private void findViews(){
		titleBack = findViewById(R.id.title_back);
		titleBack.setVisibility(View.GONE);
		tabIndicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		pagerLayout = findViewById(R.id.pager_layout);
		
		loadingView = (LoadingRefreshView) findViewById(R.id.loadingRefreshView);
	}
	
	@Override
	public void showLoading() {
		showRefreshing();
	}
	
	@Override
	public void hideLoading() {
		showContent();
	}
	
	@Override
	public void showFailedError() {
		showNetworkError();
	}

	@Override
	public void toShowView(String result) {
		if(result == null || TextUtils.isEmpty(result)){
			return;
		}
		
		// A null bean or empty item list is ignored by showInformation, which leaves the panels
		// unchanged.
		InformationBean infoBean = new Gson().fromJson(result, InformationBean.class);
		showInformation(infoBean);
	}

	public void showInformation(InformationBean infoBean) {
		if(infoBean == null || infoBean.items == null 
				|| infoBean.items.size() == 0){
			// Empty data returns silently without showing the error panel.
			return;
		}
		this.infoBean = infoBean;
		try {
			createFragments(infoBean.items.size());     //创建相应的Fragment
			// The adapter is created once over the same fragments list, so later loads only
			// replace its data and notify it.
			if (pagerAdapter == null) {
			    pagerAdapter = new InformationDetailPagerAdapter(getSupportFragmentManager(),fragments);
			    viewPager.setAdapter(pagerAdapter);  //对ViewPager设置适配器
			}
			pagerAdapter.setData(infoBean.items);
			pagerAdapter.notifyDataSetChanged();
			// The offscreen limit equals the channel count, so every tab's fragment stays alive.
			viewPager.setOffscreenPageLimit(infoBean.items.size());

			tabIndicator.setViewPager(viewPager); //关联ViewPager
			tabIndicator.notifyDataSetChanged();
			tabIndicator.setVisibility(View.VISIBLE);
			viewPager.setCurrentItem(pagerAdapter.getSelectedIndex(), false);
			((InformationDetailFragment)fragments.get(pagerAdapter.getSelectedIndex())).loadIfNeeded();
			Analytics.submitEvent(this, 470010);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 创建Fragment
	 */
	private void createFragments(int size) {
		if (size < fragments.size()) {
			fragments.remove(size);
		}
		for (int i = 0; i < size; i++) {
			InformationDetailFragment fragment = null;
			boolean isAdd = false;
			// Existing fragments are reused by replacing their detail field, while new ones get
			// the "bean" argument, needsReload and load-pending. Example: 3 fragments and 4 items
			// update the first 3 and append a fourth.
			if (i < fragments.size() && fragments.get(i) != null) {
				fragment = (InformationDetailFragment) fragments.get(i);
				fragment.detail = infoBean.items.get(i);
			}else {
				fragment = new InformationDetailFragment();
				Bundle data = new Bundle();
				data.putSerializable("bean", infoBean.items.get(i));
				fragment.setArguments(data);
				fragment.needsReload = true;
				isAdd = true;
				fragment.setLoadPending(true);
			}
			// autoLoad is set on every fragment, whether reused or new.
			fragment.autoLoad = true;
			if (isAdd) {
				fragments.add(fragment);
			}
		}
	}

	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		// Either id shows the spinner and reloads; loadData checks the network first.
		case R.id.refreshContianer:
		case R.id.loadingRefreshView:
		    showRefreshing();
		    loadData();
		    break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int arg0)
	{
		
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2)
	{
		Analytics.submitEvent(this, 470012);
	}
	@Override
	public void onPageSelected(int arg0)
	{
		Analytics.submitEvent(this, 470011);
		// The tab position is sent as a string, so the third tab sends "2".
		Analytics.submitEventForNew(this,UserActionNew.INFO_TAB,arg0+"");
	}

	public void onReload(View v)
	{
		// Calls requestInformation directly, skipping the network check that loadData performs.
		requestInformation();
	}
	
	private  void showRefreshing(){
		loadingView.setVisibility(View.VISIBLE);
		// The panel is not focusable while loading and becomes focusable in the error state below.
		loadingView.setFocusable(false);
		pagerLayout.setVisibility(View.GONE);
		loadingView.startAnimation();
		loadingView.setHintText(refreshingHint);
	}
	
	private  void showNetworkError(){
		loadingView.stopAnimation();
		loadingView.setVisibility(View.VISIBLE);
		pagerLayout.setVisibility(View.GONE);
		loadingView.setHintText(noNetworkHint);
		loadingView.setFocusable(true);
	}
	
	private void showContent(){
		loadingView.stopAnimation();
		loadingView.setVisibility(View.GONE);
		pagerLayout.setVisibility(View.VISIBLE);
	}
}
