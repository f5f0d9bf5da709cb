// Small replacement for the VerticalTabLayout library (outside code, not served): the tabs a
// VerticalTabLayout builds.
package q.rorbin.verticaltablayout.adapter;

import q.rorbin.verticaltablayout.widget.ITabView;

public interface TabAdapter {
    int getCount();

    ITabView.TabBadge getBadge(int position);

    ITabView.TabIcon getIcon(int position);

    ITabView.TabTitle getTitle(int position);

    /** A drawable id set as the tab's background. */
    int getBackground(int position);
}
