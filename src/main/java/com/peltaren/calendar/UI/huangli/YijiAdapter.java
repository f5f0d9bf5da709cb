/*
 * Adapts two index-aligned vectors into list rows: yjcInfos supplies the almanac text and dates
 * supplies the date for the same position. The row count comes from yjcInfos alone. getView reuses
 * recycled rows through a ViewHolder stored in the view tag. It asks the presenter whether the
 * date is a weekend to choose the colors, then fills the date, weekday, lunar, era, duty, star and
 * distance texts. Tapping a row opens the one-day screen for that row's date.
 */
package com.peltaren.calendar.UI.huangli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.CommData.YjcInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.UI.R;
import com.ralrazo.analytics.Analytics;
import com.peltaren.calendar.UI.huangli.b.AlmanacCache;
import com.nd.calendar.util.DateUtil;

import java.util.Date;
import java.util.Vector;

public class YijiAdapter extends BaseAdapter {
    private LayoutInflater inflater;

    private Vector<YjcInfo> yjcInfos;
    /**
     * Must hold at least as many entries as yjcInfos, because getView reads dates.get(position)
     * for every position below getCount.
     */
    private Vector<DateInfo> dates;//与yjcInfos一一对应
    private YijiContract.Presenter presenter;
    private Context context;

    /**
     * Returns the YjcInfo at the position. The matching DateInfo is not exposed through getItem.
     */
    @Override
    public Object getItem(int position) {
        return getYjcInfo(position);
    }

    public YijiAdapter(Context context, Vector<DateInfo> dates, Vector<YjcInfo> yjcInfos, YijiContract.Presenter presenter) {
        this.context = context;
        this.dates = dates;
        this.yjcInfos = yjcInfos;
        this.presenter = presenter;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return yjcInfos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public YjcInfo getYjcInfo(int position){
        return yjcInfos.get(position);
    }

    /**
     * A new row is inflated and its holder is bound only when there is no view to recycle.
     * Recycled rows get their holder back from the tag, and every field is rewritten below, so no
     * state from the previous row remains.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.item_yiji_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        final YjcInfo yjcInfo = yjcInfos.get(position);
        final DateInfo dateInfo = dates.get(position);
        // Weekend rows use orange tones and other rows use gray and black. Both branches set all
        // three colors, because a recycled row keeps whatever colors it last had.
        if(presenter.isWeekend(dateInfo.toDate())){
            holder.year.setTextColor(context.getResources().getColor(R.color.main_orange_2));
            holder.month.setTextColor(context.getResources().getColor(R.color.main_orange));
            holder.week.setTextColor(context.getResources().getColor(R.color.main_orange_2));
        } else{
            holder.year.setTextColor(context.getResources().getColor(R.color.main_gray_2));
            holder.month.setTextColor(context.getResources().getColor(android.R.color.black));
            holder.week.setTextColor(context.getResources().getColor(R.color.main_gray_3));
        }
        holder.year.setText(dateInfo.year + "年");
        holder.month.setText(dateInfo.getDateTimeForMouthAndDay("%2d月%2d日"));
        // Only the first occurrence is replaced, so "星期一" becomes "周一".
        String week = yjcInfo.getStrWeekDay().replaceFirst("星期", "周");
        holder.week.setText(week);
        String nl = yjcInfo.getStrNoliInfo();
        if(nl != null){
            // The two size markers are removed. The lunar text is appended with a leading space
            // only when it is non-null, so a missing value leaves just the label.
            nl = nl.replace("(大)", "");
            nl = nl.replace("(小)", "");
        }
        holder.nongli.setText(context.getString(R.string.lunar_to_gregorian) + (nl != null ? " " + nl : ""));
        holder.tgdz.setText(yjcInfo.getStrChineseEra() + " 属" + AlmanacCache.getInstance().getShenxiao(dateInfo));
        holder.zhishen.setText(context.getString(R.string.zhishen_yiji)
                + yjcInfo.getStrZhiShen()
                + " " + context.getString(R.string.jianchu_yiji)
                + yjcInfo.getStrJianChu());
        holder.xinsu.setText(context.getString(R.string.xingsu_yiji) + yjcInfo.getStr28Star());
        holder.daysLater.setText(formatDaysLater(dateInfo));

        // The listener is set again on every bind, so a recycled row opens its current date. It
        // captures the final dateInfo of this position.
        holder.yijiItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.submitEventForNew(context, UserActionNew.HUANGLI_ZEJIRI_ENTER_DETAIL);
                HuangliActivityForOneDay.start(context, dateInfo);
            }
        });

        return convertView;
    }

    /**
     * Takes the absolute millisecond gap between the date and today, both cut to year, month and
     * day, and divides it by 86,400,000. A date three days ahead gives 259,200,000 / 86,400,000 =
     * 3, which shows "3天后". Because of the absolute value, a past date also reads as days later,
     * and integer division drops any partial day.
     */
    private String formatDaysLater(DateInfo dateInfo){
        Date date = dateInfo.toDateByYMD();
        Date today = DateUtil.getToday().toDateByYMD();
        long result = Math.abs(date.getTime() - today.getTime()) / (1000 * 3600 * 24);
        if(result == 0){
            return "今天";
        } else if(result == 1){
            return "明天";
        }else{
            return String.format("%d天后", result);
        }
    }

    /**
     * The fields are filled by ButterKnife.bind in the constructor, so a holder is complete as
     * soon as it is created from an inflated row.
     */
    static class ViewHolder {
        @BindView(R.id.yiji_item)
        LinearLayout yijiItem;
        @BindView(R.id.year)
        TextView year;
        @BindView(R.id.month)
        TextView month;
        @BindView(R.id.week)
        TextView week;
        @BindView(R.id.nongli)
        TextView nongli;
        @BindView(R.id.tgdz)
        TextView tgdz;
        @BindView(R.id.zhishen)
        TextView zhishen;
        @BindView(R.id.xinsu)
        TextView xinsu;
        @BindView(R.id.days_later)
        TextView daysLater;
        @BindView(R.id.detail)
        ImageView detail;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
