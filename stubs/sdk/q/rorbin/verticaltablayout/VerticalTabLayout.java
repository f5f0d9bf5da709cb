// Small replacement for the VerticalTabLayout library (outside code, not served): a vertical, scrolling
// column of tabs (child 0 is the LinearLayout holding one QTabView per tab); one tab is selected, and a
// tap tells the listeners.
package q.rorbin.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

import q.rorbin.verticaltablayout.adapter.TabAdapter;
import q.rorbin.verticaltablayout.widget.QTabView;
import q.rorbin.verticaltablayout.widget.TabView;

public class VerticalTabLayout extends ScrollView {
    private final LinearLayout tabStrip;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int selectedPosition = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs go to ScrollView only; the library's own attributes (indicator, tab height, tab
     * mode) are not read, and no indicator is drawn.
     */
    public VerticalTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setVerticalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.VERTICAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Rebuilds the tabs from the adapter; tab 0 starts selected. */
    public void setTabAdapter(TabAdapter adapter) {
        // Only the title and background are taken from the adapter; getIcon and getBadge are never
        // called, where the library's tabs also show icons and badges.
        tabStrip.removeAllViews();
        selectedPosition = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            QTabView tab = new QTabView(getContext());
            tab.setTitle(adapter.getTitle(i));
            int background = adapter.getBackground(i);
            if (background != 0) {
                tab.setBackgroundResource(background);
            }
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTabClicked(position);
                }
            });
            tabStrip.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        if (count > 0) {
            setTabSelected(0, false);
        }
    }

    public int getSelectedTabPosition() {
        return selectedPosition;
    }

    public TabView getTabAt(int position) {
        return (TabView) tabStrip.getChildAt(position);
    }

    /** Marks the tab selected (and scrolls it into view) without calling the listeners. */
    public void setTabSelected(int position, boolean smoothScroll) {
        if (position < 0 || position >= tabStrip.getChildCount()) {
            return;
        }
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            ((TabView) tabStrip.getChildAt(i)).setChecked(i == position);
        }
        selectedPosition = position;
        View tab = tabStrip.getChildAt(position);
        int y = tab.getTop() - (getHeight() - tab.getHeight()) / 2;
        if (smoothScroll) {
            smoothScrollTo(0, Math.max(0, y));
        } else {
            scrollTo(0, Math.max(0, y));
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void onTabClicked(int position) {
        boolean reselected = position == selectedPosition;
        if (!reselected) {
            setTabSelected(position, true);
        }
        TabView tab = getTabAt(position);
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }
}
