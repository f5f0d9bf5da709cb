/*
 * Fragment that shows one paged news list whose first-page URL comes from the "bean" argument's
 * act. When the fragment becomes visible with loadPending set, handler message 0 reads the
 * argument if needsReload is set, attaches the adapter and listeners, and calls loadIfNeeded for
 * the first load. loadData requests requestUrl in the background, replaces the cards when
 * isRefreshing is set or appends them otherwise, and follows each response's nextPage for pull-up
 * paging. A failed first load leaves loadFailed set, and tapping the loading view retries through
 * showRefreshing.
 */
package com.ralrazo.UI.information;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.CalendarApp;
import com.ralrazo.UI.R;
import com.ralrazo.UI.information.bean.DetailBean;
import com.ralrazo.UI.news.adapter.NewsCardAdapter;
import com.ralrazo.UI.news.bean.NewsCardInfo;
import com.ralrazo.UI.weather.bean.NewsEntity;
import com.ralrazo.UI.weather.view.card.report.AdClickReporter;
import com.ralrazo.Widget.pulltorefresh.PullToRefreshBase;
import com.ralrazo.Widget.pulltorefresh.PullToRefreshListView;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.helper.ToastHelper;
import com.ralrazo.request.JsonRequest.JsonRequest;
import com.ralrazo.request.JsonRequest.JsonResult;
import com.peltaren.calendar.UI.almanac.view.LoadingRefreshView;
import com.google.gson.Gson;
import com.nd.calendar.net.util.ConnectionUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class InformationDetailFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener {

	private Context context;

	private PullToRefreshListView listView;
	private ListView contentList;
	private NewsCardAdapter cardAdapter;
	private FrameLayout titleBar;

	/**
	 * URL of the next page to fetch; firstUrl holds the first page, and pull-down or loadIfNeeded
	 * resets requestUrl to it.
	 */
	private String requestUrl = null;
	private String firstUrl = null;
	private TextView titleView = null;
	LoadingRefreshView loadingView;

	private final String messageNoNetwork = "无网络\n请连接网络重新刷新下试试";
	private final String messageRefreshing = "努力刷新中...";
	private final String messageError = "数据发生异常，请联系客服或者稍候刷新试试";

	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");

	/**
	 * True means the next successful response replaces the cards instead of appending.
	 */
	private boolean isRefreshing = false;

	private NewsEntity newsEntity = new NewsEntity();
	private ArrayList<NewsCardInfo> cards = new ArrayList<NewsCardInfo>();

	private TextView tipView;// ListView下显示的label

	public DetailBean detail = new DetailBean();
	/**
	 * Cleared by the first loadData that has a URL, so later loadIfNeeded calls do nothing unless
	 * it is set again.
	 */
	boolean autoLoad = true;

	/**
	 * Decides whether an empty first page shows tipView; pull-down resets it and pull-up clears
	 * it.
	 */
	private boolean isFirstPage = true;

	/**
	 * Set when a load could not start or failed with no cards shown; showRefreshing only calls
	 * loadData while it is set.
	 */
	private boolean loadFailed = false;

	private boolean firstVisit = true;

	private View rootView ;
	/**
	 * When true, message 0 re-reads the URLs from the "bean" argument before loading.
	 */
	public boolean needsReload = false;
	private boolean loadPending = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept across view recreation so list state survives; onDestroyView
		// detaches it from its old parent so it can be returned again.
		if (rootView == null)
			rootView = inflater.inflate(R.layout.news_list, container, false);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initViews();
		bindListeners();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			// Message 0 is only posted when loadPending was set beforehand, so visibility alone
			// starts nothing.
			if (loadPending) {
				handler.obtainMessage(0).sendToTarget();
		    }
        }
	}

	public void setLoadPending(boolean pending) {
		loadPending = pending;
	}

	public void loadIfNeeded() {
		if (autoLoad) {
			// Offline: shows the no-network message and sets loadFailed so a tap on the loading
			// view retries.
			if (!ConnectionUtils.isNetworkAvailable(context)) {
				loadingView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				showNoNetwork();
				loadFailed = true;
			} else {
				requestUrl = firstUrl;
				isRefreshing = true;
				loadData();
			}
		}
	}

	private void bindListeners() {
		loadingView.setOnClickListener(this);
		listView.setOnScrollListener(this);
	}

	public void initViews() {
		titleBar = (FrameLayout) rootView.findViewById(R.id.rl_title);
		titleBar.setVisibility(View.GONE);
		// Looked up by tag, not id, so the layout must tag the list "mPullToRefreshListView".
		listView = (PullToRefreshListView) rootView.findViewWithTag("mPullToRefreshListView");
		titleView = (TextView) rootView.findViewById(R.id.tv_title);
		loadingView = (LoadingRefreshView) rootView.findViewById(R.id.loadingRefreshView);
		listView.setPullLoadEnabled(false);
		listView.setScrollLoadEnabled(true);
		contentList = listView.getRefreshableView();
		contentList.setDivider(getResources().getDrawable(R.drawable.market_search_item_divideline));
		contentList.setCacheColorHint(1);
		tipView = (TextView) rootView.findViewById(R.id.tv_tip);
	}

    @Override
	public void onClick(View v) {
		// Only the loading view is registered with this listener, and a tap on it is the retry
		// path.
		if (v == loadingView) {
			showRefreshing();
		}
	}

	private void showRefreshing() {
		listView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadingView.setFocusable(false);
		loadingView.startAnimation();
		loadingView.setHintText(messageRefreshing);
		// loadData is called only after a failure; otherwise this just shows the loading state.
		if (loadFailed)
			loadData();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		context = activity;
		// onAttach is given the activity, and the application instance is used when it is null.
		if (context == null) {
			context = CalendarApp.getInstance();
		}
		super.onAttach(activity);
	}

	private void showNoNetwork() {
		loadingView.stopAnimation();
		loadingView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		loadingView.setFocusable(true);
		loadingView.setHintText(messageNoNetwork);
	}

	private void showContent() {
		loadingView.stopAnimation();
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
	}

	private void loadData() {
		// When offline, shows the loading view and, only if a previous attempt failed, clears
		// loadFailed and shows the no-network message after 500 ms.
		if (!ConnectionUtils.isNetworkAvailable(context)) {
			loadingView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			if (loadFailed) {
				loadFailed = false;
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						showNoNetwork();
					}
				}, 500);
			}
		}

		if (!TextUtils.isEmpty(requestUrl)) {
			// The retry branch is checked first: a retry already showed the loading view, and in
			// the autoLoad branch loadFailed is false, so showRefreshing there does not call
			// loadData again.
			if (loadFailed) {
				loadFailed = false;
				autoLoad = false;
			} else if (autoLoad) {
				autoLoad = false;
				showRefreshing();
			}
			JsonRequest request = new JsonRequest();
			request.createUrl(requestUrl);
			request.requestBackground(new JsonRequest.JsonRequestListener() {
				@Override
				public void onRequestSuccess(JsonResult result) {
					listView.setVisibility(View.VISIBLE);
					loadingView.setVisibility(View.GONE);
					try {
						JSONObject json = result.response.result;
						String jsonTitle = json.getString("title");
						titleView.setText(jsonTitle);

						// Cards are cleared only after a response arrives, so the old list stays
						// visible while a refresh is pending.
						if (isRefreshing) {
							cards.clear();
							cardAdapter.notifyDataSetChanged();
						}

						// A response without an items array still ends the refresh but leaves
						// requestUrl unchanged.
						if (json.optJSONArray("items") != null) {
							Gson gson = new Gson();
							newsEntity = gson.fromJson(json.toString(), NewsEntity.class);

							if (newsEntity.items != null) {
								// Only items with a non-empty act are kept; an empty result on the
								// first page hides the list and shows tipView.
								List<NewsCardInfo> validRes = filterValid(newsEntity.items);
								if (validRes.size() != 0) {
									cards.addAll(validRes);
									isFirstPage = false;
								} else if (isFirstPage) {
									// 第一页有效数据为空，显示暂无数据标识
									listView.setVisibility(View.GONE);
									tipView.setVisibility(View.VISIBLE);
								}
								// This is compared before requestUrl moves to nextPage, so only a
								// response to the first-page URL scrolls back to the top.
								if (requestUrl.equals(firstUrl)) {
									listView.getRefreshableView().setSelection(0);// 返回顶部
								}
								// For example, if page one returns nextPage "p2", the next pull-up
								// requests p2 and appends; once nextPage is empty, no further
								// pages are offered.
								requestUrl = newsEntity.nextPage;
								boolean more = true;
								if (TextUtils.isEmpty(requestUrl)) {
									listView.setHasMoreData(false);
									more = false;
								}
								cardAdapter.notifyDataSetChanged();
								listView.finishRefresh();
								listView.finishLoadMore(more);
							}
						} else {
							// 没有 items 字段时结束刷新并显示列表
							listView.finishRefresh();
							listView.finishLoadMore(true);
							showContent();
						}
					} catch (Exception e) {
						e.printStackTrace();
						// Any parse error, such as a missing "title" making getString throw, is
						// handled as a failed request.
						onRequestFail(result);
					}
				}
				@Override
				public void onRequestFail(JsonResult result) {
					listView.finishRefresh();
					listView.finishLoadMore(true);
					// Existing cards stay visible on failure; the error hint and loadFailed are
					// set only when nothing has been shown yet.
					if (cards == null || cards.isEmpty()) {
						listView.setVisibility(View.GONE);
						loadingView.setVisibility(View.VISIBLE);
						loadingView.setHintText(messageError);
						loadingView.stopAnimation();
						loadFailed = true;
					}
				}
			});
		}
	}



	/**
	 * Message 0 runs the whole first-show setup and can run again; the adapter is created once and
	 * reused, while the listeners are reattached each time.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (needsReload) {
					detail = (DetailBean) InformationDetailFragment.this.getArguments().getSerializable("bean");
					requestUrl = detail.act;
					firstUrl = detail.act;
					needsReload = false;
				}
		        // With cards from an earlier run, the loading view is hidden at once.
		        if (cards != null && !cards.isEmpty()) {
		            loadingView.setVisibility(View.GONE);
	            }

		        if (cardAdapter == null) {
		        	cardAdapter = new NewsCardAdapter(context, cards);
		        }

				contentList.setAdapter(cardAdapter);

				contentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// The click position is used directly as an index into cards.
						NewsCardInfo item = cards.get(position);

						onItemClicked(item);

						String uriLink = cards.get(position).act;

						cards.get(position).reportClickLabel(view.getContext());
						// The resolved intent gets FLAG_ACTIVITY_NEW_TASK because it is started
						// from the stored context, which may be the application instance.
						Intent intentMain = JumpUrlControl.resolveIntent(view.getContext(), uriLink);
						if (intentMain != null) {
							intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							context.startActivity(intentMain);
						}

						FragmentActivity fragmentActivity = getActivity();
						if (fragmentActivity != null) {
							// Analytics are sent only while the fragment is attached to an
							// activity.
							if (detail != null && !TextUtils.isEmpty(detail.title)) {
								Analytics.submitEventForNew(fragmentActivity, UserActionNew.NEWS_COLUMN_TOTAL_ENTER, detail.title);
							} 
							if (item != null && !TextUtils.isEmpty(item.text)) {
								Analytics.submitEventForNew(fragmentActivity, UserActionNew.NEWS_ARTICLE_ENTER, item.text);
							}
						}
					}
				});
				listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						// Pull-down restarts from firstUrl with isRefreshing set, so the next
						// response replaces all cards.
						if (ConnectionUtils.isNetworkAvailable(context)) {
							isRefreshing = true;
							requestUrl = firstUrl;
							loadData();
						} else {
							ToastHelper.showToast(context, R.string.please_connect_network);
							listView.finishRefresh();
						}
						// isFirstPage is reset even when offline.
						isFirstPage = true;
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> pullToRefreshBase) {
						// Pull-up keeps requestUrl at the last nextPage and clears isRefreshing so
						// results are appended.
						if (ConnectionUtils.isNetworkAvailable(context)) {
							isRefreshing = false;
							loadData();
						} else {
							ToastHelper.showToast(context, R.string.please_connect_network);
							listView.finishLoadMore(true);
						}
						isFirstPage = false;
					}
				});
		        // Runs after the adapter and listeners are attached, so the first response has an
		        // adapter to notify.
		        loadIfNeeded();
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * True only when the item has web HTML and both onDownloaded and onInstalled set, all
	 * non-empty.
	 */
	private boolean hasWebContent(NewsCardInfo item) {
		return item != null
				&& item.webView != null
				&& !TextUtils.isEmpty(item.webView.html)
				&& !TextUtils.isEmpty(item.onDownloaded)
				&& !TextUtils.isEmpty(item.onInstalled);
	}

	private void onItemClicked(NewsCardInfo item) {
		// isClick makes the download callbacks and click report run only on the first tap of an
		// item that has web content.
		if (hasWebContent(item) && !item.isClick) {
			item.isClick = true;
			AdClickReporter.registerDownloadCallbacks(
					item.webView.html,
					item.onDownloaded,
					item.onInstalled,
					JumpUrlControl.Action.getAction(item.act).getUrl(context));
			AdClickReporter.reportClick(item.webView.html, item.onClick);
		}
		// Statistics are reported on every click, whether or not the item has web content.
		item.reportStatistics();
	}

	/**
	 * A null list gives an empty result; for example, items with act "x", "" and null keep only
	 * the first.
	 */
	private List<NewsCardInfo> filterValid(List<NewsCardInfo> raw) {
		List<NewsCardInfo> valid = new ArrayList<NewsCardInfo>();
		if (raw != null) {
			for (int i = 0, size = raw.size(); i < size; ++ i) {
				NewsCardInfo item = raw.get(i);
				if (item.act != null && !TextUtils.isEmpty(item.act)) {
					valid.add(item);
				}
			}
		}
		return valid;
	}
}
