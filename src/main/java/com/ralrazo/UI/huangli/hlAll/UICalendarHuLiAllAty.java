/*
 * Hosts a YiJiDetailPresenter. onCreate adds the presenter's content view to huli_all_container,
 * passes it the "hlType" extra (default 1), turns on its scroll listener and then loads the
 * "dateInfo" date. onDestroy turns the listener off again.
 */
package com.ralrazo.UI.huangli.hlAll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.R;
import com.nd.calendar.util.DateUtil;

/**
 * 当天全部宜忌(cAct 211): extras "dateInfo" 日期, "hlType" 1 宜 / 2 忌, 按类别分组显示
 */
public class UICalendarHuLiAllAty extends Activity
{
	private YiJiDetailPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huli_all);
		findViewById(R.id.huli_all_back).setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		Intent intent = getIntent();
		DateInfo date = (DateInfo) intent.getSerializableExtra("dateInfo");
		// A missing extra falls back to today's date.
		if (date == null)
			date = DateUtil.getToday();

		presenter = new YiJiDetailPresenter(this);
		((ViewGroup) findViewById(R.id.huli_all_container)).addView(presenter.getContentView());
		presenter.setActionType(intent.getIntExtra("hlType", 1));
		// This call is paired with setScrollListener(false) in onDestroy, which runs before
		// super.onDestroy.
		presenter.setScrollListener(true);
		presenter.loadDate(date);
	}

	/**
	 * 宜忌内容滚动时由 YiJiDetailPresenter 调用; 标题栏固定, 不随内容变化
	 */
	public void onDetailScrollChanged(int scrollY)
	{
	}

	@Override
	protected void onDestroy()
	{
		presenter.setScrollListener(false);
		super.onDestroy();
	}
}
