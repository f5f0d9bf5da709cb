/*
 * Answers a widget-picker request without showing any screen. It returns RESULT_OK with the app
 * name, this package name and two weather widget layout XML resources, 4x2 first and then 4x1, and
 * then finishes at once.
 */
package com.ralrazo.Widget.PandaHome;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.qq.e.R;

public class CalendarWeatherChoose extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent pickIntent = new Intent();
		String pkgName = getApplication().getPackageName();
		pickIntent.putExtra("widget_name", getString(R.string.app_name));
		pickIntent.putExtra("widget_package", pkgName);
		pickIntent.putExtra("widget_layout_resource", 
			new int[] { 
						com.ralrazo.UI.R.xml.weather_widget_4x2, 
						com.ralrazo.UI.R.xml.weather_widget_4x1 
						} );
		setResult(Activity.RESULT_OK, pickIntent);
		finish();
	}

}
