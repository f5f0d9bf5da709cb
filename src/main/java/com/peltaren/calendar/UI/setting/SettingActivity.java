/*
 * Shows the calendar settings screen: four toggles backed by boolean preferences, a week-start
 * label, and rows that open other screens or outside pages. onCreate binds the views and attaches
 * toggle listeners that save each change, refresh home-screen widgets, post an IntHolder on the
 * default EventBus and log an analytics event; it then looks up a matching autostart plugin.
 * onResume rereads the preferences into the toggles and label, so values changed on other screens
 * appear when the user returns. Clicks on the bound rows all pass through processClickEvent, which
 * dispatches on the view id.
 */
package com.peltaren.calendar.UI.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.JumpUrlControl;
import com.ralrazo.UI.Accessibility.autostart.plugin.AutostartPlugin;
import com.ralrazo.UI.Accessibility.autostart.AutostartManager;
import com.ralrazo.UI.Accessibility.util.AccessibilityLauncher;
import com.ralrazo.UI.Accessibility.activity.LockTipOperationActivity;
import com.ralrazo.UI.R;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.UI.setting.UISettingAboutAty;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.Widget.WidgetUpdater;
import com.ralrazo.helper.PrefsUtil;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;
import com.peltaren.calendar.holder.IntHolder;
import com.nd.calendar.common.PreferenceHelper;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能设置界面
 * 
 */
public class SettingActivity extends UIBaseAty {

    /**
     * Set in onCreate from the application context; read in refreshSettings and written by the
     * toggle listeners.
     */
    PreferenceHelper preferences;
    @BindView(R.id.setting_chk_jieQi)
    ToggleButton setting_chk_jieQi;
    @BindView(R.id.setting_chk_nongLi)
    ToggleButton setting_chk_nongLi;
    @BindView(R.id.setting_chk_gongLi)
    ToggleButton setting_chk_gongLi;
    @BindView(R.id.setting_chk_fo)
    ToggleButton setting_chk_fo;
    @BindView(R.id.tvWeekStart)
    TextView tvWeekStart;
    @BindView(R.id.btn_back)
    Button back;

    /**
     * First matched plugin from loadPlugins, or null when none match; when null the autostart row
     * is hidden and showAutostartPlugin does nothing.
     */
    private AutostartPlugin autostartPlugin;
    /**
     * Filled from the matched plugins; only its first entry is used.
     */
    ArrayList<AutostartPlugin> plugins = new ArrayList<AutostartPlugin>();
    ArrayList<AutostartPlugin> allPlugins = new ArrayList<AutostartPlugin>();

    @BindView(R.id.autostart_dividing)
    View autostartDividing;
    @BindView(R.id.more_plug_autostarts)
    View more_plug_autostarts;
    @BindView(R.id.open_source)
    View openSource;
    @BindView(R.id.open_source_dividing)
    View openSourceDividing;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Must follow setContentView and come before any bound field, such as back, is used below.
        ButterKnife.bind(this);
        preferences = PreferenceHelper.getInstance(getApplicationContext());
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // Each toggle listener writes its own preference key and commits it, then refreshes
        // widgets and posts an IntHolder whose value differs per toggle: 1 here, 2, 3 and 5 for
        // the others.
        setting_chk_jieQi.setOnToggleChanged(new ToggleButton.ToggleListener() {

            @Override
            public void onToggle(boolean onOff_data) {
                // A new IntHolder is made on every toggle, so each change reaches subscribers as a
                // separate object.
                IntHolder intHolder = new IntHolder();
                preferences.putBoolean("jieriYouXianJQ", onOff_data);
                intHolder.setValue(1);
                preferences.commit();
                WidgetUpdater.updateWidgets(getApplicationContext());
                EventBus.getDefault().post(intHolder);
                Analytics.submitEventForNew(SettingActivity.this, UserActionNew.SETTING_JIEQI_SWITCH, onOff_data ? "开" : "关");
            }
        });
        setting_chk_nongLi.setOnToggleChanged(new ToggleButton.ToggleListener() {

            @Override
            public void onToggle(boolean onOff_data) {
                IntHolder intHolder = new IntHolder();
                preferences.putBoolean("jieriYouXianNL", onOff_data);
                intHolder.setValue(2);
                preferences.commit();
                WidgetUpdater.updateWidgets(getApplicationContext());
                EventBus.getDefault().post(intHolder);
                Analytics.submitEventForNew(SettingActivity.this, UserActionNew.SETTING_LUNAR_HOLIDAY_SWITCH, onOff_data ? "开" : "关");
            }
        });
        setting_chk_gongLi.setOnToggleChanged(new ToggleButton.ToggleListener() {

            @Override
            public void onToggle(boolean onOff_data) {
                IntHolder intHolder = new IntHolder();
                preferences.putBoolean("jieriYouXianXL", onOff_data);
                intHolder.setValue(3);
                preferences.commit();
                WidgetUpdater.updateWidgets(getApplicationContext());
                EventBus.getDefault().post(intHolder);
                Analytics.submitEventForNew(SettingActivity.this, UserActionNew.SETTING_GREGORAIN_HOLIDAY_SWITCH, onOff_data ? "开" : "关");
            }
        });
        setting_chk_fo.setOnToggleChanged(new ToggleButton.ToggleListener() {

            @Override
            public void onToggle(boolean onOff_data) {
                IntHolder intHolder = new IntHolder();
                preferences.putBoolean("jieriYouXianFO", onOff_data);
                intHolder.setValue(5);
                preferences.commit();
                WidgetUpdater.updateWidgets(getApplicationContext());
                EventBus.getDefault().post(intHolder);
                Analytics.submitEventForNew(SettingActivity.this, UserActionNew.SETTING_FO_HOLIDAY_SWITCH, onOff_data ? "开" : "关");
            }
        });
        // Runs after the listeners are set and may hide the autostart row when no plugin matches.
        loadPlugins();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Toggle states are set here rather than in onCreate so that values changed elsewhere are
        // shown on every return.
        refreshSettings();
    }

    @OnClick({R.id.setting_layout_week_start, R.id.setting_push_notify, R.id.setting_plug_skin, R.id.more_plug_autostarts,
            R.id.setting_submit_evaluation, R.id.setting_about, R.id.open_source})
    void processClickEvent(View view) {
        // Ids not listed fall through and do nothing; the week-start and personal-info cases log
        // analytics here, while the other targets log inside their helpers, if at all.
        switch (view.getId()) {
            case R.id.setting_layout_week_start:
                openWeekStartChooser();
                Analytics.submitEventForNew(SettingActivity.this, UserActionNew.SETTING_WEEK_FIRST_DAY);
                break;
            case R.id.setting_push_notify:
                openPushSettings();
                break;
            case R.id.setting_plug_skin:
                Analytics.submitEventForNew(SettingActivity.this, UserActionNew.SETTING_FORTUNE_EDIT_PERSON);
                openPersonalInfo();
                break;
            case R.id.more_plug_autostarts:
                showAutostartPlugin();
                break;
            case R.id.setting_submit_evaluation:
                rateApp();
                break;
            case R.id.setting_about:
                openAbout();
                break;
            case R.id.open_source:
                openOpenSourceProtocol();
                break;
        }
    }

    private void refreshSettings() {
        // Every holiday key defaults to true, so a toggle with no saved value starts on.
        if (preferences.getBoolean("jieriYouXianJQ", true)) {
            setting_chk_jieQi.setToggleOn();
        } else {
            setting_chk_jieQi.setToggleOff();
        }
        if (preferences.getBoolean("jieriYouXianNL", true)) {
            setting_chk_nongLi.setToggleOn();
        } else {
            setting_chk_nongLi.setToggleOff();
        }
        if (preferences.getBoolean("jieriYouXianXL", true)) {
            setting_chk_gongLi.setToggleOn();
        } else {
            setting_chk_gongLi.setToggleOff();
        }
        if (preferences.getBoolean("jieriYouXianFO", true)) {
            setting_chk_fo.setToggleOn();
        }else{
            setting_chk_fo.setToggleOff();
        }

        // A true Week preference means weeks start on Sunday; a false or missing one shows Monday.
        boolean isSunday = preferences.getBoolean("Week", false);
        tvWeekStart.setText(isSunday?"周日":"周一");


        // The open-source row and its divider appear only when a protocol URL is stored; an empty
        // or missing value hides both, matching the check in openOpenSourceProtocol.
        final boolean showOpenSource = !TextUtils.isEmpty(PrefsUtil.getString("KEY_OPEN_SOURCE_PROTOCOL", ""));
        openSource.setVisibility(showOpenSource ? View.VISIBLE : View.GONE);
        openSourceDividing.setVisibility(showOpenSource ? View.VISIBLE : View.GONE);
    }

    private void openAbout() {
        Analytics.submitEvent(this, 240009);
        Intent intent = new Intent(this, UISettingAboutAty.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    private void openWeekStartChooser() {
        Intent intent = new Intent(this, ChooseWeekFirstDayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * The analytics event is sent before the attempt; if no app can handle the market URI,
     * startActivity throws and a toast says no market app is installed.
     */
    private void rateApp() {
        //启动市场
        try {
            Analytics.submitEvent(this, 240008);
            Uri uri = Uri.parse("market://details?id=com.example.calendar");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);
        }
        catch (Exception ex) {
            Toast.makeText(this, "未安装市场软件！", Toast.LENGTH_SHORT).show();
        }
    }

    private void openPersonalInfo() {
        Analytics.submitEvent(this, 240012);
        Intent i = new Intent(this, UIPersonalInfoAty.class);
        startActivity(i);
    }


    /**
     * Does nothing when loadPlugins found no match. Otherwise opens the plugin's settings page,
     * then after 500 ms launches a tip screen carrying the plugin's system type and records status
     * 3 on the plugin.
     */
    private void showAutostartPlugin() {
        if (autostartPlugin != null) {
            autostartPlugin.openSettingsPage(this);
            // show the operation tip over the opened page after a short delay
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    Intent intent = new Intent(SettingActivity.this, LockTipOperationActivity.class);
                    intent.putExtra("MOBILE_PHONE_SYSTEM_TYPE", autostartPlugin.getSystemType());
                    AccessibilityLauncher.launch(SettingActivity.this, intent);
                    autostartPlugin.updateStatus(SettingActivity.this, 3);
                }
            }, 500);

            Analytics.submitEvent(this, 240042);
        }
    }


    private void loadPlugins() {
        // init must run before the plugin queries below.
        AutostartManager.getInstance().init(this);
        allPlugins = AutostartManager.getInstance().getAllPlugins();
        ArrayList<AutostartPlugin> result = AutostartManager.getInstance().getMatchedPlugins(this);
        // A null or empty result leaves plugins and autostartPlugin unchanged, so with no match
        // the row is hidden below.
        if (result != null && result.size() > 0) {
            plugins.clear();
            plugins.addAll(result);
            autostartPlugin = plugins.get(0);
        }
        if (autostartPlugin == null) {
            more_plug_autostarts.setVisibility(View.GONE);
        }

    }

    private void openPushSettings() {
        PushSettingActivity.start(this);
    }

    private void openOpenSourceProtocol() {
        // The URL is read again at click time; if it is empty, or JumpUrlControl returns no intent
        // for it, the click does nothing.
        final String url = PrefsUtil.getString("KEY_OPEN_SOURCE_PROTOCOL", "");
        if (!TextUtils.isEmpty(url)) {
            Intent intent = JumpUrlControl.resolveIntent(this, url);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
