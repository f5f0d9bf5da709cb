/*
 * Shows one day's yi or ji entries (getArrayYi / getArrayJi), grouped by category, inside an
 * inflated detail layout. loadDate records the date and runs a LoadDetailTask on a new thread,
 * which queries the HuangLi provider and the week of year, then posts itself to the handler; the
 * handler binds it only while its date is still the current one. Binding asks the provider to
 * explain each entry, groups entries by the returned context name, orders the groups by the
 * categories array and gives them to a new YiJiCategoryAdapter. Tapping the yi or ji layout
 * switches the type shown, and scroll changes go to the hosting activity.
 */
package com.ralrazo.UI.huangli.hlAll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.HuangLiInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Ctrl.MainScrollView;
import com.ralrazo.UI.R;
import com.ralrazo.UI.huangli.YiJiCategoryAdapter;
import com.ralrazo.analytics.Analytics;
import com.nd.calendar.common.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 宜忌detail
 */

public class YiJiDetailPresenter implements OnClickListener, MainScrollView.OnScrollChangeListener
{
    private View contentView;

	private Context context = null;

	public AdControl almanacControl = null;

	private YjcInfo yjcInfo;
	private View yiLayout;
	private View jiLayout;

	private PreferenceHelper settings;

	/**
	 * Recomputed by each LoadDetailTask from the stored "Week" preference before the week of year
	 * is calculated.
	 */
	private boolean weekOfYearMode = true;

	public YiJiDetailPresenter(Context context)
	{
		this.context = context;
		settings = PreferenceHelper.getInstance(context);
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = layoutInflater.inflate(R.layout.huangli_detail_yiji, null, false);
		date = new DateInfo();
		almanacControl = AdControl.getInstance(context);
		initViews();
	}

	/**
	 * Shared map reused by groupByCategory: it is cleared on each call, so a returned map is only
	 * valid until the next grouping.
	 */
	private HashMap<String, ArrayList<HuangLiInfo>> listByCategory = new HashMap<String, ArrayList<HuangLiInfo>>();
	private YiJiCategoryAdapter adapter;

	/**
	 * Fixed display order of the groups; a context name not in this array is grouped but never
	 * shown.
	 */
	public static final String[] categories = {"生活", "婚嫁", "工商", "求医", "建筑", "祭祀", "丧葬", "其他"};

	private int scrollY = 0;
	private MainScrollView scrollView;
	/**
	 * Type used on each load: 1 selects the yi list, any other value binds as ji, starting at 1.
	 */
	private int actionType = 1;

	public void setActionType(int type)
	{
		this.actionType = type;
	}

	public View getContentView()
	{
		return contentView;
	}

	private void initViews()
	{
		scrollView = (MainScrollView) contentView.findViewById(R.id.calendar_contetns);
		yiLayout = contentView.findViewById(R.id.calendar_yi_layout);
		// yjcInfo stays null until the first load is bound, so taps before then return early from
		// showCategory.
		yiLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showCategory(yjcInfo, 1);
			}
		});
		jiLayout = contentView.findViewById(R.id.calendar_ji_layout);
		jiLayout.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				showCategory(yjcInfo, 2);
			}
		});
	}

	/**
	 * Called only from the handler on the thread that owns it, so date and yjcInfo are written
	 * there alongside the views.
	 */
	private void updateData(DateInfo date, YjcInfo yjcInfo)
	{
		this.date = date;
		this.yjcInfo = yjcInfo;
		bindYjc(yjcInfo);
	}

	private void bindYjc(YjcInfo yjcInfo)
	{
		showCategory(yjcInfo, actionType);
	}

	/**
	 * For example, with yi entries A and B where A is explained as 婚嫁 and B as 生活, dataList
	 * becomes [B's list, A's list], following the categories array rather than entry order.
	 */
	private void showCategory(YjcInfo yjcInfo, int type)
	{
		if (yjcInfo == null)
			return;
		HashMap<String, ArrayList<HuangLiInfo>> categoryData = groupByCategory(yjcInfo, type);

		ArrayList<ArrayList<HuangLiInfo>> dataList = new ArrayList<ArrayList<HuangLiInfo>>();
		ArrayList<HuangLiInfo> list;

		List<String> cateList = new ArrayList<String>();
		// Empty or missing groups are skipped, so the adapter only receives non-empty lists.
		for (int i = 0; i < categories.length; i++)
		{
			list = categoryData.get(categories[i]);
			if (list != null && list.size() > 0)
			{
				dataList.add(list);
			}
		}

		// A new adapter is built on every bind, passed the content view, instead of updating a
		// previous one.
		adapter = new YiJiCategoryAdapter(context, contentView);
		adapter.setData(dataList, date);

		// Only type 1 shows the yi tab; every other type, including 2, shows the ji tab and
		// reports the other analytics event.
		if (type == 1)
		{
			contentView.findViewById(R.id.calendar_yi_bottom_tab).setVisibility(View.VISIBLE);
			contentView.findViewById(R.id.calendar_ji_bottom_tab).setVisibility(View.GONE);
			Analytics.submitEvent(context, 160201);
		}
		else
		{
			contentView.findViewById(R.id.calendar_yi_bottom_tab).setVisibility(View.GONE);
			contentView.findViewById(R.id.calendar_ji_bottom_tab).setVisibility(View.VISIBLE);
			Analytics.submitEvent(context, 160202);
		}
	}

	/**
	 * Each title is looked up one by one through queryExplain, which fills the HuangLiExplainInfo
	 * passed in; its context name becomes the group key and its context id and auto code are
	 * copied onto the item.
	 */
	private HashMap<String, ArrayList<HuangLiInfo>> groupByCategory(YjcInfo yjcInfo, int type)
	{
		listByCategory.clear();

		ArrayList<String> list = null;
		if (type == 1)
			list = yjcInfo.getArrayYi();
		// A type other than 1 or 2 leaves list null, so an empty map is returned.
		if (type == 2)
			list = yjcInfo.getArrayJi();
		if (list != null && list.size() > 0)
		{
			int size = list.size();
			for (int index = 0; index < size; ++index)
			{
				HuangLiInfo item = new HuangLiInfo();
				item.setTitle(list.get(index));
				item.setHuangliType(type);

				HuangLiExplainInfo explain = new HuangLiExplainInfo();
				almanacControl.getHuangLiProvider().queryExplain(0, item.getTitle(), explain);
				item.setContextName(explain.getContextName());
				item.setContextNameId(explain.getContextId());
				item.setId(explain.getAutoCode());

				// Entries sharing a context name are appended to the same list in their original
				// order.
				ArrayList<HuangLiInfo> cat = listByCategory.get(explain.getContextName());
				if (cat == null)
					cat = new ArrayList<HuangLiInfo>();
				cat.add(item);
				listByCategory.put(explain.getContextName(), cat);
			}
		}
		return listByCategory;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			switch (v.getId())
			{
				default:
					break;
			}
		}
		catch (Exception e)
		{

		}
	}

	public DateInfo getDate()
	{
		return date;
	}

	private DateInfo date;

	public void loadDate(DateInfo at)
	{
		date = at;
		// Each call starts its own thread. Earlier loads are not stopped, but only the result
		// for the latest requested date is bound.
		new Thread(new LoadDetailTask(at)).start();
	}

	class LoadDetailTask implements Runnable
	{
		private DateInfo date;
		private YjcInfo result;

		public LoadDetailTask(DateInfo date)
		{
			this.date = date;
			this.result = new YjcInfo();
		}

		@Override
		public void run()
		{
			try
			{
				almanacControl.getHuangLiProvider().queryYjc(date, result);

				// The stored flag is negated: with no "Week" preference saved, getBoolean returns
				// false and the mode is true.
				weekOfYearMode = !settings.getBoolean("Week", false);
				result.setWeekOfYear(com.nd.calendar.helper.WeekHelper.getWeekOfYear(weekOfYearMode, date, context));

				// The task is passed in message 10, which binds its result on the thread whose
				// Looper the handler was created with, which is the thread that constructed the
				// presenter.
				handler.obtainMessage(10, this).sendToTarget();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Stores the offset as well as scrolling, placing the view at x 0.
	 */
	public void scrollTo(int scrollY)
	{
		this.scrollY = scrollY;
		scrollView.scrollTo(0, scrollY);
	}

	/**
	 * Passing false removes the listener so scroll events stop reaching the activity.
	 */
	public void setScrollListener(boolean subscribe)
	{
		if (subscribe)
			scrollView.setOnScrollChangeListener(this);
		else
			scrollView.clearOnScrollChangeListener();
	}

	/**
	 * The context must be a UICalendarHuLiAllAty whenever this listener is subscribed, or the cast
	 * throws.
	 */
	@Override
	public void onScrollChanged(int vIndex)
	{
		((UICalendarHuLiAllAty) context).onDetailScrollChanged(vIndex);
	}

	@Override
	public void onScrollEnd()
	{

	}

	/**
	 * Created during field initialisation, so it binds to the Looper of the thread that constructs
	 * the presenter.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 10:
					// Only the task for the date last set by loadDate is bound, with its own date.
					LoadDetailTask task = (LoadDetailTask) msg.obj;
					// The comparison is by reference: a later loadDate with an equal but distinct
					// DateInfo still discards this result.
					if (task.date == date)
						updateData(task.date, task.result);
					break;
				default:
					break;
			}
		}
	};
}
