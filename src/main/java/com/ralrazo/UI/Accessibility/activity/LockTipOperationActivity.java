package com.ralrazo.UI.Accessibility.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralrazo.UI.R;

/**
 * Overlay over a system settings page that tells the steps to take there; a tap closes it.
 * Extra MOBILE_PHONE_SYSTEM_TYPE: 700 for the accessibility page, else the autostart plugin's type.
 */
public class LockTipOperationActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lock_tip_operation);
		int type = getIntent().getIntExtra("MOBILE_PHONE_SYSTEM_TYPE", 0);
		TextView tip = (TextView) findViewById(R.id.tv_tip);
		tip.setText(type == 700 ? "在列表中找到本应用，打开无障碍服务开关" : "在列表中找到本应用，允许它自启动");
		findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
