/*
 * Pages a caller-supplied fragment list and titles each page from the DetailBean at the same index
 * in setData's list. The page count is the smaller of the two sizes, so extra fragments or beans
 * are not paged.
 */
package com.ralrazo.UI.information.adpter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.ralrazo.UI.information.bean.DetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯频道的ViewPager适配器, 标题取频道名
 */
public class InformationDetailPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private List<DetailBean> data = new ArrayList<DetailBean>();

    public InformationDetailPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public void setData(List<DetailBean> data) {
        // Null becomes an empty list, so the other methods never see null. A non-null list is
        // kept, not copied, and setData does not notify the pager.
        this.data = data == null ? new ArrayList<DetailBean>() : data;
    }

    /**
     * 第一个selected的频道, 没有则为0
     */
    public int getSelectedIndex() {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).selected) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Example: 5 fragments and 3 beans give 3 pages.
        return Math.min(fragments.size(), data.size());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).title;
    }
}
