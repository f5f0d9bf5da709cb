/*
 * Lists the saved cities as single-choice items and pre-checks the one whose code matches the
 * stored widget city. A tap stores that city's code in the widget preferences, asks the widgets to
 * refresh and closes the screen. The cities list and the adapter's names are filled in the same
 * order, so a list position maps straight to an entry in cities.
 */
package com.ralrazo.UI;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ralrazo.CommData.CityWeatherInfo;
import com.ralrazo.Control.AdControl;
import com.ralrazo.Widget.WidgetServiceManager;
import com.ralrazo.Widget.WidgetUpdater;

import java.util.ArrayList;

/**
 * 桌面小部件的城市选择: 从保存的城市中选一个, 记下它的城市代码并刷新小部件
 */
public class UIWidgetCityMgr extends ListActivity {

    /** 小部件显示的城市代码, 存在小部件的配置文件里 */
    public static final String KEY_WIDGET_CITY = "widget_city_code";

    /**
     * Index order here matches the names shown, which onListItemClick relies on.
     */
    private ArrayList<CityWeatherInfo> cities = new ArrayList<CityWeatherInfo>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_city_mgr);
        findViewById(R.id.widget_city_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AdControl.getInstance(this).getCityWeatherStore().loadCityList(this, cities);
        ArrayList<String> names = new ArrayList<String>();
        for (CityWeatherInfo city : cities) {
            names.add(city.getCityName());
        }
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_single_choice, names));
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // With no stored city this is null and nothing is checked.
        String current = WidgetUpdater.getPreferences(this, "widgeFileName").getString(KEY_WIDGET_CITY, null);
        for (int i = 0; i < cities.size(); i++) {
            // Cities with a null code are skipped, so the null default never matches.
            if (cities.get(i).getCityCode() != null && cities.get(i).getCityCode().equals(current)) {
                getListView().setItemChecked(i, true);
            }
        }
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        WidgetUpdater.getPreferences(this, "widgeFileName").edit()
                .putString(KEY_WIDGET_CITY, cities.get(position).getCityCode()).apply();
        // The application context is used because the activity finishes right after this call.
        WidgetServiceManager.refreshWidgets(getApplicationContext());
        finish();
    }
}
