/*
 * Shows one pager page per weather warning from the list given to setWarnings. Pages share three
 * inflated views, chosen by position mod 3, which instantiateItem rebinds each time, so a view
 * shows whichever position used it last. notifyDataSetChanged arms a counter so that
 * getItemPosition reports -2 (POSITION_NONE) for the next getCount() queries, making the pager
 * rebuild its pages. Text colours, icon background and the three background images all follow a
 * colour index resolved from the warning's colour.
 */
package com.ralrazo.UI;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrazo.CommData.ComDataDef;
import com.ralrazo.CommData.WarningInfo;
import com.nd.calendar.data.AqiIconResolver;

import java.util.ArrayList;

public class WarningPagerAdapter
  extends PagerAdapter
{
  /**
   * Indexed by colour index, so that index must stay within these five rows; each row repeats one
   * WARN_BG entry for the three background images.
   */
  public static final int[][] bgResIds = {
    {ComDataDef.WARN_BG[0], ComDataDef.WARN_BG[0], ComDataDef.WARN_BG[0]},
    {ComDataDef.WARN_BG[1], ComDataDef.WARN_BG[1], ComDataDef.WARN_BG[1]},
    {ComDataDef.WARN_BG[2], ComDataDef.WARN_BG[2], ComDataDef.WARN_BG[2]},
    {ComDataDef.WARN_BG[3], ComDataDef.WARN_BG[3], ComDataDef.WARN_BG[3]},
    {ComDataDef.WARN_BG[4], ComDataDef.WARN_BG[4], ComDataDef.WARN_BG[4]} };
  private Context context;
  private View[] itemViews = new View[3];
  private int pendingRefresh = 0;
  private ArrayList<WarningInfo> warnings;
  
  public WarningPagerAdapter(Context context)
  {
    this.context = context;
  }
  
  /**
   * The title joins the weather, the colour and the warning string. A guide that is blank after
   * trimming hides the defence views with 4 (INVISIBLE), keeping their space; otherwise 0
   * (VISIBLE) shows them.
   */
  private void bindDetail(View view, int position)
  {
    WarningInfo info = this.warnings.get(position);
    ((TextView)view.findViewById(R.id.warning_detail_title)).setText(info.getWeather() + info.getColor() + this.context.getResources().getString(R.string.warning_txt));
    ((TextView)view.findViewById(R.id.warning_detail_content)).setText(info.getContent());
    AqiIconResolver iconResolver = AqiIconResolver.getInstance(this.context);
    int iconRes = iconResolver.getIconRes(info.getWeatherNo());
    ((ImageView)view.findViewById(R.id.warning_detail_icon)).setImageResource(iconRes);
    int colorIndex = iconResolver.getColorIndex(info.getColor());
    ((ImageView)view.findViewById(R.id.warning_detail_icon)).setBackgroundResource(ComDataDef.WARN_DETAIL_ICON_BG[colorIndex]);
    ((TextView)view.findViewById(R.id.warning_detail_title)).setTextColor(this.context.getResources().getColor(ComDataDef.WARN_CONTENT_COLOR[colorIndex]));
    ((TextView)view.findViewById(R.id.warning_detail_content)).setTextColor(this.context.getResources().getColor(ComDataDef.WARN_CONTENT_COLOR[colorIndex]));
    ((TextView)view.findViewById(R.id.warning_public_time)).setTextColor(this.context.getResources().getColor(ComDataDef.WARN_CONTENT_COLOR[colorIndex]));
    if (TextUtils.isEmpty(info.getGuide().trim()))
    {
      view.findViewById(R.id.warning_defence_content).setVisibility(4);
      view.findViewById(R.id.warning_defence_title).setVisibility(4);
    }
    else
    {
      view.findViewById(R.id.warning_defence_content).setVisibility(0);
      view.findViewById(R.id.warning_defence_title).setVisibility(0);
      ((TextView)view.findViewById(R.id.warning_defence_content)).setText(info.getGuide());
    }
    ((TextView)view.findViewById(R.id.warning_public_time)).setText(info.getTime());
    int[] bgRes = bgResIds[colorIndex];
    ((ImageView)view.findViewById(R.id.warning_bg_0)).setImageResource(bgRes[0]);
    ((ImageView)view.findViewById(R.id.warning_bg_1)).setImageResource(bgRes[1]);
    ((ImageView)view.findViewById(R.id.warning_bg_2)).setImageResource(bgRes[2]);
  }
  
  @Override
  public void destroyItem(View view, int position, Object object) {}
  
  @Override
  public int getCount()
  {
    if (this.warnings == null) {
      return 0;
    }
    return this.warnings.size();
  }
  
  public View getItemView(int index)
  {
    // index is 0 to 2; the slot is null until a page using it has been instantiated.
    return this.itemViews[index];
  }
  
  @Override
  public int getItemPosition(Object object)
  {
    if (this.pendingRefresh > 0)
    {
      this.pendingRefresh -= 1;
      // With 3 warnings, notifyDataSetChanged sets the counter to 3, so the next three queries
      // return -2 and later ones fall back to the default.
      return -2;
    }
    return super.getItemPosition(object);
  }
  
  @Override
  public Object instantiateItem(View container, int position)
  {
    // Three item views are recycled across pages.
    int index = position % 3;
    View itemView = this.itemViews[index];
    if (itemView == null)
    {
      itemView = LayoutInflater.from(this.context).inflate(R.layout.warning_detail_item, null, false);
      this.itemViews[index] = itemView;
    }
    bindDetail(itemView, position);
    try
    {
      ((ViewPager)container).addView(itemView);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return itemView;
  }
  
  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    // instantiateItem returns the view itself as the page key.
    return view == object;
  }
  
  @Override
  public void notifyDataSetChanged()
  {
    // getCount() is 0 when no list was set, so nothing is marked for rebuild.
    this.pendingRefresh = getCount();
    super.notifyDataSetChanged();
  }
  
  public void setWarnings(ArrayList<WarningInfo> warnings)
  {
    this.warnings = warnings;
  }
}
