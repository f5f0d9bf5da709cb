/*
 * Shows one person's fortune detail as four pager pages kept in step with a segmented tab strip.
 * onCreate binds the views and creates an adapter that reads the shared fragments list. Each
 * onStart reads the current account's PeopleInfo from the store. If there is none, the screen
 * closes. If the person is new or their JSON form changed, the four fragments are rebuilt and the
 * pager is told to refresh. Tab taps move the pager, and page changes move the tab highlight back.
 */
package com.peltaren.calendar.UI.almanac;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.CommData.UserActionNew;
import com.ralrazo.Control.AdControl;
import com.ralrazo.UI.R;
import com.ralrazo.UI.fortune.UIPersonalInfoAty;
import com.ralrazo.UIBase.UIBaseAty;
import com.ralrazo.analytics.Analytics;
import com.ralrazo.sync.AccountManager;
import com.peltaren.calendar.UI.almanac.fragment.FortuneDetailFragment;
import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class FortuneDetailActivity extends UIBaseAty implements OnTabSelectListener {

    /**
     * Null until the first onStart. After that it holds the info the current fragments were built
     * from, which is what later loads are compared against.
     */
    private PeopleInfo peopleInfo;
    private final String[] tabTitles = {"今日", "明日", "本月", "本年"};

    /**
     * Shared with FortuneDetailPagerAdapter, which takes its count and items from this list. It
     * stays empty, so the pager has no pages, until refreshFragments first runs.
     */
    private ArrayList<FortuneDetailFragment> fragments = new ArrayList<>();

    private FortuneDetailPagerAdapter pagerAdapter;
    @BindView(R.id.layoutTab)
    SegmentTabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    public static void start(Context context) {
        Intent intent = createIntent(context);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    /**
     * Returns null for a null context, which start checks for. NEW_TASK is added when the context
     * is not an Activity, because Android requires that flag when starting an activity from such a
     * context.
     */
    public static Intent createIntent(Context context) {
        if (context == null) {
            return null;
        }
        Intent intent = new Intent(context, FortuneDetailActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result data, which may be null, replaces the activity's current intent.
        setIntent(data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune_detail);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Re-read on every start rather than only in onCreate, so info changed while this screen
        // was stopped is reflected when it returns.
        onPeopleInfoLoaded(AdControl.getInstance(this).getPeopleInfoStore().getPeopleInfo(AccountManager.getCurrentAccount()));
    }

    private void onPeopleInfoLoaded(PeopleInfo peopleInfo) {
        // Without a stored person there is nothing to show, so the screen closes.
        if (peopleInfo == null) {
            finish();
        } else {
            // 刚开始
            if (this.peopleInfo == null) {
                this.peopleInfo = peopleInfo;
                refreshFragments();

            } else {
                if (!isSamePeople(peopleInfo, this.peopleInfo)) {
                    this.peopleInfo = peopleInfo;
                    refreshFragments();
                }
            }
        }
    }
    /**
     * Compares the two people by their serialized JSON text. Two nulls count as the same, and null
     * versus non-null counts as different.
     */
    private boolean isSamePeople(PeopleInfo p1, PeopleInfo p2) {
        String info0 = null;
        if (p1 != null) {
            info0 = p1.ToJsonObject().toString();
        }
        String info1 = null;
        if (p2 != null) {
            info1 = p2.ToJsonObject().toString();
        }
        return TextUtils.equals(info0, info1);
    }

    /**
     * Indices 1 to 4 line up with tabTitles order. notifyDataSetChanged makes the pager ask
     * getItemPosition about each old fragment. Since none of them are in the new list, all four
     * are replaced.
     */
    private void refreshFragments() {
        fragments.clear();
        fragments.add(FortuneDetailFragment.newInstance(1, peopleInfo));
        fragments.add(FortuneDetailFragment.newInstance(2, peopleInfo));
        fragments.add(FortuneDetailFragment.newInstance(3, peopleInfo));
        fragments.add(FortuneDetailFragment.newInstance(4, peopleInfo));
        pagerAdapter.notifyDataSetChanged();
    }

    private void initViews() {

        pagerAdapter = new FortuneDetailPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setTabData(tabTitles);
        tabLayout.setOnTabSelectListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // A limit of four, more than the three other pages, keeps every page alive, so switching
        // tabs never destroys a fragment.
        viewPager.setOffscreenPageLimit(tabTitles.length);
    }

    @OnClick(R.id.btn_back)
    void onBack() {
        finish();
    }

    /**
     * Only the pager is moved here. Its onPageSelected callback then sets the tab, which is
     * already on that position.
     */
    @Override
    public void onTabSelect(int position) {
        viewPager.setCurrentItem(position);
        Analytics.submitEventForNew(this, UserActionNew.ALMANAC_FORTUNE_DETAIL_TAB);
    }

    @Override
    public void onTabReselect(int position) {

    }

    @OnClick(R.id.tv_change)
    void onChangeInfo() {
        startActivity(UIPersonalInfoAty.createIntent(this, 1));
        Analytics.submitEventForNew(this, UserActionNew.FORETUNRN_DETAIL_CHANGE_PERSON);
    }

    /**
     * Reads the outer fragments list live rather than holding its own copy, so refreshFragments
     * only has to change the list and notify.
     */
    private class FortuneDetailPagerAdapter extends FragmentStatePagerAdapter {
        public FortuneDetailPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes tabTitles directly, so the fragment count must not exceed four, which
            // refreshFragments keeps true.
            return tabTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        /**
         * PagerAdapter by default reports every item as POSITION_UNCHANGED, which would leave
         * stale fragments on screen after a refresh. Matching by object identity against the
         * current list makes replaced fragments POSITION_NONE, so they are removed and getItem is
         * called again.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return fragments.contains(object) ? POSITION_UNCHANGED : POSITION_NONE;
        }
    }
}
