/*
 * Shows the list of dates in a date range for a yi or ji title, with an explanation header above.
 * onCreate reads the start date, the yi/ji flag and the title from the launching intent, builds a
 * DateRangePresenter from them and calls reload. The presenter field is filled only through
 * setPresenter. showResult renders the explanation, a new list adapter, a highlighted day count
 * and the begin and end labels. Tapping begin or end opens one shared date picker popup, whose
 * confirm button checks the chosen date before passing it to the presenter. The toggle forwards
 * its state to the presenter's weekend-only setting.
 */
package com.peltaren.calendar.UI.huangli;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.Ctrl.DatePickerPopup;
import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.HuangLiExplainInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.view.toggleButton.ToggleButton;
import com.felink.ad.R;
import com.nd.calendar.common.AppConfig2;
import com.nd.calendar.common.PreferenceHelper;

import java.util.Vector;

public class YijiActivity extends UIBaseAty implements YijiContract.View {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView titleView;
    @BindView(R.id.bottom)
    LinearLayout bottom;
    @BindView(com.ralrazo.UI.R.id.empty_view)
    View emptyView;
    @BindView(com.ralrazo.UI.R.id.date)
    TextView date;
    @BindView(com.ralrazo.UI.R.id.title_bar)
    FrameLayout titleBar;
    @BindView(com.ralrazo.UI.R.id.explain)
    TextView explain;
    @BindView(com.ralrazo.UI.R.id.orgin)
    TextView orgin;
    @BindView(R.id.custom)
    TextView custom;
    @BindView(com.ralrazo.UI.R.id.days)
    TextView days;

    private DateInfo dateInfo;
    private String titleText;
    /**
     * Defaults to true, and the intent extra uses the same default when the key is absent.
     */
    private boolean isYi = true;//true:yi, false:ji;
    @BindView(com.ralrazo.UI.R.id.custom_layout)
    LinearLayout customLayout;
    @BindView(com.ralrazo.UI.R.id.head)
    LinearLayout head;
    @BindView(com.ralrazo.UI.R.id.list)
    ListView list;
    private YijiContract.Presenter presenter;
    private YijiAdapter adapter;
    private DatePickerPopup datePicker = null;
    @BindView(com.ralrazo.UI.R.id.begin)
    TextView beginView;
    @BindView(R.id.end)
    TextView endView;
    @BindView(com.ralrazo.UI.R.id.toggle)
    ToggleButton toggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The status bar flag is added before setContentView. ButterKnife.bind must follow
        // setContentView because it looks up views in the inflated layout and throws if any is
        // missing.
        super.onCreate(savedInstanceState);
        if (PreferenceHelper.supportsTranslucentStatus()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(com.ralrazo.UI.R.layout.activity_yiji);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        if (intent != null) {
            // The three extras are read before the presenter is built, because the presenter is
            // constructed from them. setupViews then formats dateInfo, so a launch without
            // INTENT_KEY_DATE leaves it null.
            dateInfo = (DateInfo) intent.getSerializableExtra("INTENT_KEY_DATE");
            isYi = intent.getBooleanExtra("INTENT_KEY_IS_YI", true);
            titleText = intent.getStringExtra("INTENT_KEY_TITLE");
        }
        // The constructed presenter is not stored here. Later calls use the presenter field, so
        // setPresenter must have run before the toggle or date views are used.
        new DateRangePresenter(this, this.dateInfo, this.titleText, this.isYi).reload();
        setupViews();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void setPresenter(YijiContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Runs after ButterKnife.bind. The back listener set here replaces the one the binder
     * installed, so back taps reach finish through this listener rather than onViewClicked.
     */
    private void setupViews() {
        adjustTitleBar();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        date.setText(dateInfo.getDateTimeForMouthAndDay("%02d月%02d日"));
        String title;
        // The title is a localized yi or ji prefix joined with the passed title text. The same
        // title text later feeds the day-count string in showResult.
        if(isYi){
            title = getString(com.ralrazo.UI.R.string.calendar_huangli_yi)  + titleText;
            isYi = true;
        } else {
            title = getString(com.ralrazo.UI.R.string.calendar_huangli_ji)  + titleText;
            isYi = false;
        }
        titleView.setText(title);

        toggle.setOnToggleChanged(new ToggleButton.OnToggleChangedListener() {
            @Override
            public void onToggleChanged(boolean on) {
                Analytics.submitEventForNew(YijiActivity.this, UserActionNew.HUANGLI_ZEJIRI_WEEKEND);
                // Only the flag is passed on. The list is redrawn only when showResult runs again
                // with new vectors.
                presenter.setWeekendOnly(on);
            }
        });
        // The list shows emptyView instead of rows whenever the adapter reports zero items.
        list.setEmptyView(emptyView);
    }

    /**
     * The header is updated only when huangLiExplainInfo is non-null. The adapter and the count
     * are rebuilt on every call, so vector and vectorYjcInfo must be non-null and index-aligned.
     */
    @Override
    public void showResult(HuangLiExplainInfo huangLiExplainInfo, Vector<DateInfo> vector, Vector<YjcInfo> vectorYjcInfo){
        //set header
        if(huangLiExplainInfo != null){
            String text = huangLiExplainInfo.getDetailDescribe();
            String custom = getString(com.ralrazo.UI.R.string.custom);
            // The custom section is hidden when the detail text is empty or is exactly the
            // localized custom label.
            if ("".equals(text)|| custom.equals(text)) {
                customLayout.setVisibility(View.GONE);
            } else{
                // A leading label is cut off. With a label L and the text "L rest", indexOf
                // returns 0, so the substring starts at L's length and " rest" remains.
                if(text.startsWith(custom)){
                    int index = text.indexOf(custom);
                    text = text.substring(index + custom.length(), text.length());
                }
                this.custom.setText(text);
            }

            explain.setText(huangLiExplainInfo.getDescribe()!= null? huangLiExplainInfo.getDescribe().trim():"");
            orgin.setText(huangLiExplainInfo.getOrigName() != null? huangLiExplainInfo.getOrigName().trim():"");
            // The origin line is hidden when the description equals the origin name. The
            // comparison uses the untrimmed values, so a difference only in surrounding spaces
            // keeps it visible.
            if(huangLiExplainInfo.getDescribe() != null&&huangLiExplainInfo.getDescribe().equals(huangLiExplainInfo.getOrigName())){
                orgin.setVisibility(View.GONE);
            }
        }

        adapter = new YijiAdapter(YijiActivity.this, vector, vectorYjcInfo, presenter);
        list.setAdapter(adapter);

        // The days resource is formatted with the current title and the result count. indexOf
        // takes the first occurrence of the count's digits: for 12 results, num is "12", and the
        // span runs from that index to index plus 2, even if "12" also appears earlier in the
        // title.
        String days = getString(com.ralrazo.UI.R.string.days, titleView.getText(), vector.size());
        String num = String.valueOf(vector.size());
        int start = days.indexOf(num);
        int end = start + num.length();
        SpannableString ss = new SpannableString(days);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // The true flag makes 23 a dip size, so the number scales with screen density.
        ss.setSpan(new AbsoluteSizeSpan(23, true), start, end,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(getResources()
                        .getColor(com.ralrazo.UI.R.color.main_orange)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.days.setText(ss);

        // Index 0 is the begin label and index 1 is the end label, matching the order of getDates
        // used by the picker.
        String[] dateTexts = presenter.getDateTexts();
        beginView.setText(dateTexts[0]);
        endView.setText(dateTexts[1]);
    }

    /**
     * Under a translucent status bar, the layout draws beneath it. Growing both the height and the
     * top padding by the status bar height keeps the title content below it. The cast requires
     * titleBar's parent to be a LinearLayout.
     */
    private void adjustTitleBar() {
        if (PreferenceHelper.supportsTranslucentStatus() && titleBar !=null) {//设置沉浸式状态栏
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
            params.height += AppConfig2.statusBarHeight;
            titleBar.setLayoutParams(params);
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + AppConfig2.statusBarHeight, titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }

    /**
     * The popup and its confirm listener are created once and reused. The listener reads
     * presenter.getDates() and isPending at click time, so it always checks against the current
     * range and the side that was opened most recently.
     */
    private void showDatePicker(View clickView, boolean isBegin, DateInfo dateInfo){
        if (datePicker == null) {
            datePicker = DatePickerPopup.create(this, com.ralrazo.UI.R.layout.datectrl, 2049);
            View pickerContentView = datePicker.getContentView();
            pickerContentView.findViewById(com.ralrazo.UI.R.id.setdateId).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    DateInfo temp = datePicker.getDate();
                    DateInfo[] dateInfos = presenter.getDates();
                    // A date with a year outside 1900 to 2049 is refused: 2050 or 1899 shows the
                    // toast and keeps the popup open. Both bounds are inclusive.
                    if (null != temp
                            && (temp.getYear() > 2049 || temp.getYear() < 1900)) {//黄历只支持1900年至2049年
                        Toast.makeText(YijiActivity.this,
                                "对不起，不支持该日期查询！", Toast.LENGTH_SHORT).show();
                        return ;
                    }

                    // isPending holds the isBegin flag set just before the popup is shown, so it
                    // tells the listener which end of the range is being edited.
                    if (datePicker.isPending()) {
                        //点了开始
                        if (null != dateInfos && null != dateInfos[1]) {
                            int c = temp.compareByDay(dateInfos[1]);
                            // Only a return of exactly 1 is refused. Any other value, including 0,
                            // passes, so a begin date equal to the end date is accepted.
                            if (c == 1) {
                                //c>0 说明点的开始时间 > 结束时间
                                Toast.makeText(YijiActivity.this, "开始时间大于结束时间，请求重新选择", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    } else {
                        //点了结束
                        if (null != dateInfos && null != dateInfos[0]) {
                            int c = temp.compareByDay(dateInfos[0]);
                            // Only a return of exactly -1 is refused, so an end date on the same
                            // day as the begin date is accepted.
                            if (c == -1) {
                                //c < 0 说明点的结束时间 < 开始时间
                                Toast.makeText(YijiActivity.this, "结束时间小于开始时间，请求重新选择", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }
                    }

                    // The presenter gets the chosen date and whether it is the begin date. The
                    // popup closes only after a valid pick.
                    presenter.setDate(temp, datePicker.isPending());
                    datePicker.dismiss();
                }
            });
        }
        // A new DateInfo with only year, month and day copied is handed to the picker, so the
        // picker never receives the presenter's own object.
        DateInfo di = new DateInfo();
        di.year = dateInfo.year;
        di.month = dateInfo.month;
        di.day = dateInfo.day;
        datePicker.setDate(di);
        datePicker.setPending(isBegin);
        datePicker.showAtLocation(clickView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Only begin and end are reachable here in practice, because setupViews replaced the back
     * listener. All three ids still route through this switch.
     */
    @OnClick({com.ralrazo.UI.R.id.begin, R.id.end, R.id.back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case com.ralrazo.UI.R.id.begin:
                Analytics.submitEventForNew(YijiActivity.this, UserActionNew.HUANGLI_ZEJIRI_CHOOSE_DATE);
                showDatePicker(beginView, true, presenter.getDates()[0]);
                break;
            case R.id.end:
                Analytics.submitEventForNew(YijiActivity.this, UserActionNew.HUANGLI_ZEJIRI_CHOOSE_DATE);
                showDatePicker(endView, false, presenter.getDates()[1]);
                break;
            case R.id.back:
                finish();
                break;
        }
    }
}
