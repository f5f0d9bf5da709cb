/*
 * Shows a direction compass for a chosen or current day. It reads a date from the launching
 * intent, fills in the hour fortune, the time name and five direction entries on a CompassView,
 * and keeps the dial turned against the device heading from the orientation sensor. Two radio
 * groups, one of icons and one of text, mirror each other through onCheckedChanged, and the icon
 * choice decides which entry the dial selects and which explanation is shown. Dragging the dial
 * pauses the sensor. On release a background thread steps the dial back one degree at a time and
 * then re-registers the sensor, and the volatile rotateGeneration counter lets any newer press,
 * release or pause cancel an older return.
 */
package com.peltaren.calendar.UI.huangli;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Ctrl.CompassView;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.felink.ad.R;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;
import com.nd.calendar.util.DateUtil;

/**
 * CompassView界面
 */

public class CompassActivity extends UIBaseAty implements SensorEventListener, RadioGroup.OnCheckedChangeListener {


    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(com.ralrazo.UI.R.id.date)
    TextView date;
    @BindView(com.ralrazo.UI.R.id.title_bar)
    FrameLayout titleBar;
    @BindView(com.ralrazo.UI.R.id.shen)
    TextView shen;
    @BindView(R.id.time)
    TextView time;
    @BindView(com.ralrazo.UI.R.id.jixiong)
    TextView jixiong;
    @BindView(com.ralrazo.UI.R.id.compassview)
    CompassView compassView;
    @BindView(com.ralrazo.UI.R.id.icon_radio_xi)
    RadioButton iconRadioXi;
    @BindView(com.ralrazo.UI.R.id.icon_radio_cai)
    RadioButton iconRadioCai;
    @BindView(com.ralrazo.UI.R.id.icon_radio_fu)
    RadioButton iconRadioFu;
    @BindView(com.ralrazo.UI.R.id.icon_radio_male)
    RadioButton iconRadioMale;
    @BindView(com.ralrazo.UI.R.id.icon_radio_female)
    RadioButton iconRadioFemale;
    @BindView(com.ralrazo.UI.R.id.icon_radio_group)
    RadioGroup iconRadioGroup;
    @BindView(com.ralrazo.UI.R.id.text_radio_xi)
    RadioButton textRadioXi;
    @BindView(com.ralrazo.UI.R.id.text_radio_cai)
    RadioButton textRadioCai;
    @BindView(com.ralrazo.UI.R.id.text_radio_fu)
    RadioButton textRadioFu;
    @BindView(com.ralrazo.UI.R.id.text_radio_male)
    RadioButton textRadioMale;
    @BindView(com.ralrazo.UI.R.id.text_radio_female)
    RadioButton textRadioFemale;
    @BindView(com.ralrazo.UI.R.id.text_radio_group)
    RadioGroup textRadioGroup;
    @BindView(com.ralrazo.UI.R.id.explain)
    TextView explain;

    private DateInfo dateInfo;
    private YjcInfo yjcInfo;
    private SensorManager sensorManager;
    /**
     * Heading from the previous sensor event. It starts at 0, so the first reading is compared
     * against 0.
     */
    private float lastAzimuth = 0;
    /**
     * Bumped on every press, every release and every pause. A return animation remembers the value
     * it started with and stops once the counter moves past it. It is volatile because the
     * animation thread reads it while the UI thread writes it.
     */
    private volatile int rotateGeneration;
    private CompassView.OnRotateListener degreeListener = new CompassView.OnRotateListener() {
        int fromDegree;
        int toDegree;
        float degreeDelta;

        @Override
        public void onPressChanged(boolean isPressed) {
            // Unregistering while the finger is down keeps sensor updates from fighting the user's
            // drag. The increment cancels any return animation still running from an earlier
            // release.
            if (isPressed) {
                rotateGeneration++;
                sensorManager.unregisterListener(CompassActivity.this);
            }
        }


        @Override
        public void onRotateEnd(float startDegree, float endDegree) {
            degreeDelta = endDegree - startDegree;
            // The cast binds before the modulo, so the degree is truncated first and its sign
            // kept: 400.5 becomes 40, while -30.7 becomes -30.
            this.fromDegree = (int) startDegree % 360;
            this.toDegree = (int) endDegree % 360;
            // Claiming a new generation here also cancels an older return thread, so only the
            // latest release drives the dial.
            final int gen = ++rotateGeneration;
            final int from = this.fromDegree;
            final int startTo = this.toDegree;
            // 逐度转回原方向，结束后重新监听传感器
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Each pass moves to one degree toward from, so the loop ends, unless a newer
                    // press or a pause stops it first.
                    // Going from 30 to 120 takes 90 steps, about 0.9 s at 10 ms each.
                    int to = startTo;
                    while (to != from && gen == rotateGeneration) {
                        try {
                            Thread.sleep(10);
                            // The direction is chosen per step: with from 30 and to 120 each pass
                            // subtracts one, and with from 120 and to 30 each pass adds one, until
                            // the two meet.
                            if (from > to) {
                                to += 1;
                            } else {
                                to -= 1;
                            }
                            // A fresh final copy is needed because the loop variable keeps
                            // changing and cannot be captured by the UI runnable.
                            final int step = to;
                            runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    compassView.setDegree(step);
                                }
                            });
                        } catch (InterruptedException e) {

                            // An interrupt only skips that step's move. The loop re-checks its
                            // condition and carries on.
                            e.printStackTrace();
                        }
                    }
                    // Posted to the UI thread after the dial is back, and skipped if a newer press
                    // or a pause came first. Apart from onResume, this is where the sensor is
                    // registered again after a press.
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Checked again on the UI thread because a press or pause may arrive
                            // between the loop ending and this runnable running.
                            if (gen == rotateGeneration) {
                                sensorManager.registerListener(CompassActivity.this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
                            }
                        }
                    });
                }
            }).start();
        }

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is the same preference that applyStatusBarPadding checks, so the translucent flag
        // and the extra title bar padding are applied together or not at all.
        if (PreferenceHelper.isImmersiveStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(com.ralrazo.UI.R.layout.activity_compass);
        ButterKnife.bind(this);
        Intent i = getIntent();
        if (i != null) {
            // Only the date is taken from the intent. Its time of day is overwritten below.
            dateInfo = (DateInfo) i.getSerializableExtra("INTENT_KEY_DATE");
        }
        if (dateInfo == null) {
            dateInfo = DateUtil.getNowDateInfo();
        } else {
            // The requested day keeps its date but gets the current hour, minute and second, so
            // the hour fortune and time name describe the present time on that day.
            DateInfo newDate = DateUtil.getNowDateInfo();
            dateInfo.hour = newDate.hour;
            dateInfo.minute = newDate.minute;
            dateInfo.second = newDate.second;
        }
        // setupViews must run first. It installs the radio listeners, and bindFortuneData ends by
        // checking the first icon, which only reaches onCheckedChanged once those listeners exist.
        // yjcInfo, which that handler reads, is assigned in bindFortuneData just before.
        setupViews();
        bindFortuneData();
    }


    float azimuthAccum = 0;

    /**
     * 根据状态栏高度设置 状态栏内容Y值
     */
    private void applyStatusBarPadding() {
        if (PreferenceHelper.isImmersiveStatusBar()) {

            if (titleBar != null) {
                int toolbarHeight = 0;
                // The cast assumes the title bar sits in a LinearLayout. Any other parent gives a
                // ClassCastException that nothing here catches.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
                // Height and top padding both grow by the status bar height, so the bar extends
                // under the translucent status bar while its content stays below it. Each call
                // adds again, so this runs once.
                toolbarHeight = layoutParams.height + AppConfig2.statusBarHeight;
                layoutParams.height = toolbarHeight;
                titleBar.setLayoutParams(layoutParams);
                titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + AppConfig2.statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
            }
        }
    }

    private void setupViews() {
        applyStatusBarPadding();
        // A view holds one click listener, so this replaces whatever listener was set on back
        // before. Both paths end in finish().
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // For today the date label is hidden. Any other day shows its month and day formatted with
        // two-digit fields.
        if (dateInfo.isToday()) {
            date.setVisibility(View.GONE);
        } else {
            date.setVisibility(View.VISIBLE);
            String dateStr = dateInfo.getDateTimeForMouthAndDay("%02d月%02d日");
            date.setText(dateStr);
        }
        title.setText(getString(com.ralrazo.UI.R.string.jishen_direction));
        setRadioIcon(iconRadioXi, com.ralrazo.UI.R.drawable.image_xi_show);
        setRadioIcon(iconRadioCai, com.ralrazo.UI.R.drawable.image_cai_show);
        setRadioIcon(iconRadioFu, com.ralrazo.UI.R.drawable.image_fu_show);
        setRadioIcon(iconRadioMale, com.ralrazo.UI.R.drawable.image_male_show);
        setRadioIcon(iconRadioFemale, com.ralrazo.UI.R.drawable.image_female_show);
        compassView.setOnActionUpListener(degreeListener);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        iconRadioGroup.setOnCheckedChangeListener(this);
        textRadioGroup.setOnCheckedChangeListener(this);

    }

    private void bindFortuneData() {
        DateInfo dateInfo1 = dateInfo;
        String[] fortuneData = getHourFortune(dateInfo1);
        // getHourFortune always returns two entries, so this check passes. When its lookup failed,
        // both entries are null.
        if (fortuneData != null && fortuneData.length > 1) {
            String fortuneLevel = fortuneData[0];
            String hourShort = fortuneData[1];
            String fortuneText = hourShort + " " + fortuneLevel;
            jixiong.setText(fortuneText);
        }
        String fortuneTimeName = getFortuneTimeName(dateInfo1);
        time.setText(getString(com.ralrazo.UI.R.string.jishen_current) + " " + fortuneTimeName);

        // The five strings below and the two drawable arrays are parallel and ordered xi, cai, fu,
        // male, female, the same order as positions 0 to 4 in onCheckedChanged.
        yjcInfo = calendarContext.getCalendarMgr().getYjcInfo(dateInfo1);
        compassView.addItems(
                new String[]{yjcInfo.getStrXiShen(), yjcInfo.getStrCaiShen(), yjcInfo.getStrFuShen(), yjcInfo.getStrMenVIP(), yjcInfo.getStrWomenVIP()},
                new Integer[]{com.ralrazo.UI.R.drawable.compass_xi_normal, com.ralrazo.UI.R.drawable.compass_cai_normal, com.ralrazo.UI.R.drawable.compass_fu_normal, com.ralrazo.UI.R.drawable.compass_male_normal, com.ralrazo.UI.R.drawable.compass_female_normal},
                new Integer[]{com.ralrazo.UI.R.drawable.compass_xi_pressed, com.ralrazo.UI.R.drawable.compass_cai_pressed, com.ralrazo.UI.R.drawable.compass_fu_pressed, com.ralrazo.UI.R.drawable.compass_male_pressed, com.ralrazo.UI.R.drawable.compass_female_pressed});
        // Checking the first icon drives onCheckedChanged, which selects the first dial entry,
        // fills the texts and checks the matching text radio.
        iconRadioXi.setChecked(true);

    }


    private void setRadioIcon(RadioButton radioButton, int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // The icon is 40dp square and shifted down by 10dp through its bounds, then shown as the
        // top compound drawable above the label.
        int iconwidth = com.nd.calendar.util.AnalyticsLabelHelper.dip2px(this, 40);
        int toPixelToInt = com.nd.calendar.util.AnalyticsLabelHelper.dip2px(this, 10);
        drawable.setBounds(0, toPixelToInt, iconwidth, iconwidth + toPixelToInt);
        radioButton.setCompoundDrawables(null, drawable, null, null);

    }

    public String[] getHourFortune(DateInfo dateInfo) {
        String[] hourFortune = new String[2];
        try {
            int hour = dateInfo.hour;
            // Hour 23 is folded to 0 so that (hour + 1) / 2 maps the two-hour periods to 0 to 11:
            // hours 23 and 0 give 0, hours 1 and 2 give 1, and hours 21 and 22 give 11.
            if (hour == 23) {
                hour = 0;
            }
            int index = hour + 1;
            index = (index / 2);
            List<String> mHour = DateUtil.getInstance().getHourFortuneList(dateInfo);
            String fortune = mHour.get(index);
            //是吉还是凶呢
            if (fortune.indexOf("吉") == -1) {
                hourFortune[0] = "凶";
            } else {
                hourFortune[0] = "吉";
            }
            hourFortune[1] = fortune.substring(0, 2);

        } catch (Exception e) {
        }
        return hourFortune;
    }

    public String getFortuneTimeName(DateInfo dateInfo) {
        String fortuneTimeName = null;
        // Hour 10 gives subscript 5, the sixth entry. Hour 23 gives 12, so a result for it needs
        // at least 13 entries. Otherwise nothing matches and null is returned.
        int hourSubscript = (dateInfo.hour + 1) / 2;
        String[] fortuneTimes = getResources().getStringArray(com.ralrazo.UI.R.array.fortune_time);
        for (int i = 0; i < fortuneTimes.length; i++) {
            if (hourSubscript == i) {
                // Only the first two characters of the matching entry are returned.
                fortuneTimeName = fortuneTimes[hourSubscript].substring(0, 2);
            }
        }
        return fortuneTimeName;
    }

    /**
     * @Describe 改变 textRadioGroup中 字体 选中颜色
     * @param checkedId
     */
    private void highlightTextRadio(int checkedId) {
        // Every child is cast to RadioButton, so the text group must hold only radio buttons. The
        // checked one turns white and the rest turn the main orange.
        for (int i = 0; i < textRadioGroup.getChildCount(); i++) {
            RadioButton radioButton = (RadioButton) textRadioGroup.getChildAt(i);
            if (radioButton.getId() == checkedId) {
                radioButton.setTextColor(getResources().getColor(android.R.color.white));
            } else {
                radioButton.setTextColor(getResources().getColor(com.ralrazo.UI.R.color.main_orange));
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int group_id = group.getId();
        // resId stays 0 for an unknown or cleared id, and the check below uses that to leave the
        // dial and texts untouched. explainRes starts as the male explanation and only the first
        // three cases replace it, so male and female both show it.
        int resId = 0;
        int explainRes = com.ralrazo.UI.R.string.male_explain;
        int titleShowRes = 0;
        int tipsShowRes = 0;

        String shenShow = null;
        int position = 0;
        if (group_id == com.ralrazo.UI.R.id.icon_radio_group) {
            switch (checkedId) {
                case com.ralrazo.UI.R.id.icon_radio_xi:
                    position = 0;
                    resId = com.ralrazo.UI.R.drawable.image_xi_show;
                    shenShow = yjcInfo.getStrXiShen();
                    explainRes = com.ralrazo.UI.R.string.xi_explain;
                    titleShowRes = com.ralrazo.UI.R.string.current_xishen_direction;
                    tipsShowRes = com.ralrazo.UI.R.string.today_xishen_direction;
                    // Checking the text twin re-enters this method for the text group, which
                    // highlights it. Its own call back to check the icon does nothing because that
                    // icon is already checked, so the two groups do not loop.
                    textRadioXi.setChecked(true);
                    submitEvent("WealthyDirection_XiShen");
                    break;
                case com.ralrazo.UI.R.id.icon_radio_cai:
                    position = 1;
                    resId = com.ralrazo.UI.R.drawable.image_cai_show;
                    shenShow = yjcInfo.getStrCaiShen();
                    explainRes = com.ralrazo.UI.R.string.cai_explain;
                    titleShowRes = com.ralrazo.UI.R.string.current_caishen_direction;
                    tipsShowRes = com.ralrazo.UI.R.string.today_caishen_direction;
                    textRadioCai.setChecked(true);
                    submitEvent("WealthyDirection_CaiShen");
                    break;
                case com.ralrazo.UI.R.id.icon_radio_fu:
                    position = 2;
                    resId = com.ralrazo.UI.R.drawable.image_fu_show;
                    shenShow = yjcInfo.getStrFuShen();
                    explainRes = com.ralrazo.UI.R.string.fu_explain;
                    titleShowRes = com.ralrazo.UI.R.string.current_fushen_direction;
                    tipsShowRes = com.ralrazo.UI.R.string.today_fushen_direction;
                    textRadioFu.setChecked(true);
                    submitEvent("WealthyDirection_FuShen");
                    break;
                case com.ralrazo.UI.R.id.icon_radio_male:
                    position = 3;
                    resId = com.ralrazo.UI.R.drawable.image_male_show;
                    shenShow = yjcInfo.getStrMenVIP();
                    titleShowRes = com.ralrazo.UI.R.string.current_maleshen_direction;
                    tipsShowRes = com.ralrazo.UI.R.string.today_male_direction;
                    textRadioMale.setChecked(true);
                    submitEvent("WealthyDirection_Male");
                    break;
                case com.ralrazo.UI.R.id.icon_radio_female:
                    position = 4;
                    resId = com.ralrazo.UI.R.drawable.image_female_show;
                    shenShow = yjcInfo.getStrWomenVIP();
                    titleShowRes = com.ralrazo.UI.R.string.current_femaleshen_direction;
                    tipsShowRes = com.ralrazo.UI.R.string.today_female_direction;
                    submitEvent("WealthyDirection_FeMale");
                    textRadioFemale.setChecked(true);
                    break;
                default:
                    break;
            }
            //icon联动
            if (resId > 0) {
                // Position picks the dial entry by the order used in addItems.
                compassView.setSelected(position, getString(explainRes), getString(titleShowRes));
                explain.setText(getString(explainRes));
            }
            if (tipsShowRes > 0) {
                // The tips string is a format whose argument is the direction text for the chosen
                // entry.
                shen.setText(String.format(getString(tipsShowRes), shenShow));
            }
        } else if (group_id == com.ralrazo.UI.R.id.text_radio_group) {
            // This event is submitted on every text-group change, including the ones made by the
            // icon branch above.
            Analytics.submitEventForNew(this, UserActionNew.HUANGLI_COMPASS_CHECK);
            switch (checkedId) {
                case com.ralrazo.UI.R.id.text_radio_xi:
                    // Only the icon branch updates the dial and texts. This branch forwards the
                    // choice to the icon group and recolors the text labels.
                    iconRadioXi.setChecked(true);
                    highlightTextRadio(checkedId);
                    break;
                case com.ralrazo.UI.R.id.text_radio_cai:
                    iconRadioCai.setChecked(true);
                    highlightTextRadio(checkedId);
                    break;
                case com.ralrazo.UI.R.id.text_radio_fu:
                    iconRadioFu.setChecked(true);
                    highlightTextRadio(checkedId);
                    break;
                case com.ralrazo.UI.R.id.text_radio_male:
                    iconRadioMale.setChecked(true);
                    highlightTextRadio(checkedId);
                    break;
                case com.ralrazo.UI.R.id.text_radio_female:
                    iconRadioFemale.setChecked(true);
                    highlightTextRadio(checkedId);
                    break;
                default:
                    break;
            }
        }

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION:
                float azimuth = event.values[0];
                // Movement is summed as absolute differences, so the dial only redraws once the
                // heading has shifted by more than one degree in total. After a redraw at 10,
                // readings of 10.4, 10.9 and 11.3 bring the sum to 0.4, 0.9 and then 1.3, which
                // redraws. A wrap from 359 to 1 counts as 358 and redraws at once.
                azimuthAccum += Math.abs(azimuth - lastAzimuth);
                if (azimuthAccum > 1) {
                    // The heading is negated so the dial turns opposite to the device's heading.
                    compassView.setDegree(-azimuth);
                    azimuthAccum = 0;
                }
                lastAzimuth = azimuth;
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Registration is attempted on every resume. A failure is only logged.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_FASTEST);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Bumping the generation stops a running return animation and blocks its re-registration,
        // which would otherwise restart the sensor while paused.
        rotateGeneration++;
        sensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        try {
            // Any exception from releasing the dial is ignored so that super.onDestroy still runs.
            compassView.release();
        } catch (Exception e) {
        }
        super.onDestroy();
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The sensor-support check runs each time the window is attached.
        checkCompassSensor();
    }

    /**
     * @Description: 检测是否支持指南针传感器
     */
    private void checkCompassSensor() {
        try {
            if (sensorManager == null) {
                // sensorManager is normally set in setupViews. This lazy lookup covers the case
                // where it is not.
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            }
            List ss = sensorManager.getSensorList(Sensor.TYPE_ORIENTATION);
            // An empty list means there is no orientation sensor, and the user is told with a long
            // toast. The page still opens.
            if (ss.isEmpty()) {
                Toast.makeText(this, com.ralrazo.UI.R.string.not_support_toast_txt, Toast.LENGTH_LONG).show();
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    @OnClick(R.id.back)
    public void onViewClicked(View view) {
        // Only the back id is handled. Clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }
}
