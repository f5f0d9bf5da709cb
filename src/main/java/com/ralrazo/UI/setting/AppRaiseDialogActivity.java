/*
 * Shows a praise dialog whose title, body text and buttons all come from the JSON object returned
 * by AppPraiseHelper.getPraiseConfig. onCreate loads that config and then calls bindTexts, which
 * fills the two text views and hands off to addButtons. addButtons builds one view per entry in
 * "buttons" and sorts each by the type code that JumpUrlControl.getCActParam reads from its act: 0
 * makes a cancel button, 12 a market button, and any other code a normal button. Every button's
 * click ends in recordClickAndFinish, which saves the choice and closes the activity. The back key
 * is consumed and outside touches are ignored, so a button press is the usual way out.
 */
package com.ralrazo.UI.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.R;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.data.AppPraiseHelper;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.net.http.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppRaiseDialogActivity extends Activity {

	private ViewGroup buttonContainer;
	/**
	 * Parsed praise config, set in onCreate before bindTexts runs; also read by
	 * recordClickAndFinish for its "lastTime" value.
	 */
	private JSONObject config;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_praise_dialog);
		// Together with onKeyDown swallowing Back, this stops the dialog from being dismissed
		// without a choice being recorded.
		setFinishOnTouchOutside(false);
		buttonContainer = (ViewGroup) findViewById(R.id.main);
		config = (JSONObject) AppPraiseHelper.getPraiseConfig(this);
		bindTexts();
	}

	private void bindTexts() {
		((TextView) findViewById(R.id.title)).setText(config.optString("title"));
		((TextView) findViewById(R.id.detailText)).setText(config.optString("text"));

		addButtons();
	}

	private void addButtons() {
		int added = 0;
		try {
			// getJSONArray throws when "buttons" is missing or not an array, which drops straight
			// into the catch with added still 0.
			JSONArray buttons = config.getJSONArray("buttons");
			if (null != buttons) {
				for (int i = 0; i < buttons.length(); i++) {
					JSONObject button = buttons.getJSONObject(i);
					String title = button.optString("title");
					String act = button.optString("act");
					String label = "";
					JSONObject stat = button.optJSONObject("stat");
					if (null != stat)
						label = stat.optString("label", "");
					addButton(title, act, label);
					added++;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The activity closes only when nothing was added. If entry 3 of 5 throws, the first
			// two buttons stay on screen and the rest are skipped.
			if (added == 0) {
				finish();
			}
		}
	}

	private void addButton(String title, final String act, final String label) {
		// act is wrapped in an HttpRequest so its parameters can be parsed; the integer returned
		// picks which button builder is used.
		int type = JumpUrlControl.getCActParam(new HttpRequest(act));
		if (type == 0) {
			addCancelButton(title, act, label);
		} else if (type == 12) { // 跳转市场
			addMarketButton(title, act, label);
		} else {
			addNormalButton(title, act, label);
		}
	}

	private void addCancelButton(String title, final String act, final String label) {
		View view = View.inflate(this, R.layout.app_praise_cancel_button, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				recordClickAndFinish(act, label);
			}
		});
		((TextView) view.findViewById(R.id.button)).setText(title);
		// Full width and content height, so buttons stack across the container in config order.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonContainer.addView(view, params);
	}

	private void addNormalButton(String title, final String act, final String label) {
		View view = View.inflate(this, R.layout.app_praise_normal_button, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// resolveIntent may return null for an act it cannot map; the dialog still records
				// the click and closes.
				Intent intent = JumpUrlControl.resolveIntent(v.getContext(), act);
				if (null != intent) {
					v.getContext().startActivity(intent);
				}
				recordClickAndFinish(act, label);
			}
		});
		((TextView) view.findViewById(R.id.button)).setText(title);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonContainer.addView(view, params);
	}
	
	private void addMarketButton(String title, final String act, final String label) {
		View view = View.inflate(this, R.layout.app_praise_normal_button, null);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openMarket();
				recordClickAndFinish(act, label);
			}
		});
		((TextView) view.findViewById(R.id.button)).setText(title);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		buttonContainer.addView(view, params);
	}
	
	private static final String MARKET_URI = "market://details?id=com.felink.chinese_calendar";
	
	private void openMarket() {
		try {
			final Uri marketUri = Uri.parse(MARKET_URI);
			final Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
			// The catch covers the case where no app handles the market URI, showing a short toast
			// instead of crashing.
			startActivity(marketIntent);
		}catch (Exception anfe) {
			Toast.makeText(this, "未安装市场软件！", Toast.LENGTH_SHORT).show();
		}
		
	}

	/**
	 * The whole "appPraise" preference is overwritten with lastTime copied unchanged from config,
	 * the chosen act, and the current software version.
	 */
	private void recordClickAndFinish(String act, String label) {
		JSONObject record = new JSONObject();
		try {
			record.put("lastTime", config.opt("lastTime"));
			record.put("lastcAct", act);
			record.put("lastSv", AppConfig2.softVersion);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Event 240014 is sent with the button's stat label, or an empty string when none was
		// configured.
		Analytics.submitEvent(this, 240014, null != label ? label : "");
		PreferenceHelper.getInstance(getApplicationContext())
				.putString("appPraise", record.toString());
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the Back press, so the activity is not finished by it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
