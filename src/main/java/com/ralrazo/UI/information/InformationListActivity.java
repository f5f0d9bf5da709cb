/*
 * Shows a tabbed pager of information items fetched from a URL passed in the launching intent.
 * onCreate may first launch another activity from the "act" extra, then inflates the layout and
 * wires listeners. loadFromIntent adds the current city to the "infoAct" URL and requests it
 * through InformationRequest, which reports back through the LoadableView methods. Those callbacks
 * switch, on the UI thread, between a refresh panel (spinner or no-network hint) and the pager
 * layout. toShowView parses the JSON into InformationBean and builds one InformationDetailFragment
 * per item; tapping the refresh panel repeats the request with the stored infoUrl.
 */
package com.ralrazo.UI.information;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.information.adpter.InformationDetailPagerAdapter;
import com.ralrazo.UI.information.bean.InformationBean;
import com.viewpagerindicator.TabPageIndicator;
import com.ralrazo.UI.weather.view.card.loader.InformationRequest;
import com.ralrazo.UI.weather.view.card.contract.LoadableView;
import com.ralrazo.helper.NetworkChecker;
import com.ralrazo.analytics.Analytics;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.nd.calendar.net.http.HttpRequest;
import com.nd.calendar.data.CityWeatherStore;
import com.nd.todo.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class InformationListActivity extends FragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener, LoadableView
{
	private TabPageIndicator tabIndicator;
	private ViewPager viewPager;
	
	private InformationBean infoBean;
	
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private View titleBack;
	private String infoUrl;
	private boolean firstLoad = true;
	private View refreshContainer;
	private View rotateView;
	private TextView hintTextView;
	private final String noNetworkHint = "无网络\n请连接网络重新刷新下试试";
	private final String refreshingHint = "努力刷新中...";
	private InformationDetailPagerAdapter pagerAdapter;
	private View pagerLayout;
	private Context context;
	
	
	public InformationListActivity(){
	    context = this;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState)
    {
	    super.onCreate(savedInstanceState);
	    
	    //跳转activity
	    Intent intent = getIntent();
	    // The resolved activity is started on top, but this activity still inflates its own UI and
	    // loads its data behind it.
	    if(intent!= null && !TextUtils.isEmpty(intent.getStringExtra("act"))){
	        startActivity(JumpUrlControl.resolveIntent(this, intent.getStringExtra("act")));
	    }
	    
        setContentView(R.layout.information_list_activity);
        findViews();
        bindListeners();
        
        loadFromIntent();
	    
    }
	
	@Override
    protected void onResume()
    {
	    super.onResume();
    }
	
	/**
	 * 附加当前城市参数
	 */
	private String buildRequestUrl(String url){
	    // The city code and city name are each added as a parameter only when non-empty; with no
	    // current city, neither parameter is added.
	    HttpRequest request = new HttpRequest(url);
	    CityWeatherInfo info = getCurrentCity();
	    if(info != null)
        {
            if (!StringUtils.isEmpty(info.getCityCode()))
            {
                request.addParam("city",info.getCityCode());
            }
            if (StringUtils.isEmpty(info.getCityName()))
            {
               
            }
            else
            {
                request.addParam("cityName",info.getCityName());
            }
        }
	    return request.toString();
	}
	/**
     * 返回当前城市
     */
    private CityWeatherInfo getCurrentCity() {
        CityWeatherInfo cur_city = null;

        CityWeatherStore store = AdControl.getInstance(getApplicationContext()).getCityWeatherStore();
        List<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();
        store.loadCityList(this, cities);
        int cnt = cities.size();

        if (cnt > 0) {
            CityWeatherInfo city;

            for (int i = 0; i < cnt; i++) {
                city = cities.get(i);
                if (city != null) {
                    if (city.getFromGps() == 2) {
                        return city;
                    }
                }
            }
            cur_city = cities.get(0);
        } else {
            cur_city = null;
        }
        return cur_city;
    }
	
	private void requestInformation(String url){
        // Without a network no request is made, and the error panel is shown focusable so a tap
        // can retry.
        if(NetworkChecker.isNetworkAvailable(context)){
            new InformationRequest(this, this).request(url);
        } else {
            showNetworkError();
        }
	}
	
	private void loadFromIntent(){
	    // infoUrl keeps the city-augmented URL, so the refresh click and onReload reuse it without
	    // rebuilding it.
	    infoUrl = getIntent().getStringExtra("infoAct");
		if(!TextUtils.isEmpty(infoUrl)){
			infoUrl=buildRequestUrl(infoUrl);
		    requestInformation(infoUrl);
		} else {
			// A missing or empty "infoAct" extra closes the screen, since there is nothing to
			// load.
			finish();
			return;
		}
	}
	private void bindListeners(){
		titleBack.setOnClickListener(this);
		refreshContainer.setOnClickListener(this);
		tabIndicator.setOnPageChangeListener(this);
	}
	
	private void findViews(){
		titleBack = findViewById(R.id.title_back);
		tabIndicator = (TabPageIndicator)findViewById(R.id.tab_indicator);
		viewPager = (ViewPager)findViewById(R.id.view_pager);
		pagerLayout = findViewById(R.id.pager_layout);
		refreshContainer = findViewById(R.id.refreshContianer);
		rotateView = findViewById(R.id.rototateView);
		hintTextView = (TextView) findViewById(R.id.hintTextView);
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

	/**
	 * Each panel switch is posted through runOnUiThread, so the LoadableView callbacks may call it
	 * from any thread.
	 */
	private  void showRefreshing(){
		runOnUiThread(new Runnable(){
			public void run() {
				refreshContainer.setVisibility(View.VISIBLE);
				// The panel is not focusable while refreshing and becomes focusable again in the
				// error state below.
				refreshContainer.setFocusable(false);
				pagerLayout.setVisibility(View.GONE);
				Animation rotateAnim = AnimationUtils.loadAnimation(context,
						R.anim.detail_rotate);
				rotateView.setAnimation(rotateAnim);
				hintTextView.setText(refreshingHint);
			}});
	}
	
	private  void showNetworkError(){
		runOnUiThread(new Runnable(){
			public void run() {
				if(rotateView != null){
					rotateView.clearAnimation();
				}
				refreshContainer.setVisibility(View.VISIBLE);
				pagerLayout.setVisibility(View.GONE);
				hintTextView.setText(noNetworkHint);
				refreshContainer.setFocusable(true);
			}});
	}
	
	private void showContent(){
		runOnUiThread(new Runnable(){
			public void run() {
				if(rotateView != null){
					rotateView.clearAnimation();
				}
				refreshContainer.setVisibility(View.GONE);
				pagerLayout.setVisibility(View.VISIBLE);
			}});
	}

	@Override
	public void toShowView(String result) {
		// A null or empty result returns early, leaving whichever panel is currently shown.
		if(result == null || TextUtils.isEmpty(result)){
			return;
		}
		
		// Malformed JSON is treated like an empty item list and ends in the no-network panel.
		try {
			infoBean = new Gson().fromJson(result, InformationBean.class);
		} catch (JsonParseException e) {
			infoBean = null;
		}
		if(infoBean == null || infoBean.items == null 
				|| infoBean.items.size() == 0){
			showNetworkError();
			return;
		}
		
		tabIndicator.setVisibility(View.VISIBLE);
		// createFragments builds a new pagerAdapter, so it must run before setData and setAdapter
		// use it.
		createFragments(infoBean.items.size());     //创建相应的Fragment
		
		pagerAdapter.setData(infoBean.items);
		// The offscreen limit equals the item count, so with 5 tabs all 5 fragments are kept
		// alive.
		viewPager.setOffscreenPageLimit(infoBean.items.size());
		viewPager.setAdapter(pagerAdapter);  //对ViewPager设置适配器

		tabIndicator.setViewPager(viewPager); //关联ViewPager

		// The load-pending flag is set on each fragment only after the adapter is attached to the
		// pager.
		for(Fragment f : fragments){
			((InformationDetailFragment)f).setLoadPending(true);
		}
		
		// Passing false jumps straight to the adapter's selected index without a scroll animation.
		viewPager.setCurrentItem(pagerAdapter.getSelectedIndex(), false);
		Analytics.submitEvent(this, 470010);
	}
	
	/**
	 * 创建Fragment
	 */
	private void createFragments(int size) {
		// Clearing drops fragments from an earlier parse so the fragment count matches the new
		// item count.
		fragments.clear();
		for (int i = 0; i < size; i++) {
			InformationDetailFragment fragment = new InformationDetailFragment();
			Bundle data = new Bundle();
			// Each fragment gets its item through the "bean" argument and is marked needsReload.
			data.putSerializable("bean", infoBean.items.get(i));
			fragment.setArguments(data);
			fragment.needsReload = true;
			fragments.add(fragment);
		}
		pagerAdapter = new InformationDetailPagerAdapter(getSupportFragmentManager(),fragments);
	}

	
	@Override
	public void onClick(View v)
	{
		switch(v.getId()){
		case R.id.title_back:
			finish();
			break;
		// A tap on the refresh panel shows the spinner again and repeats the request with the
		// stored infoUrl.
		case R.id.refreshContianer:
			showRefreshing();
			requestInformation(infoUrl);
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
		// onPageScrolled fires repeatedly during a swipe, so this event is submitted many times
		// per drag.
		Analytics.submitEvent(this, 470012);
	}
	@Override
	public void onPageSelected(int arg0)
	{
		Analytics.submitEvent(this, 470011);
	}

	/**
	 * Repeats the request with the stored infoUrl; unlike the refresh click, it does not call
	 * showRefreshing itself.
	 */
	public void onReload(View v)
	{
	    requestInformation(infoUrl);
	}

}
