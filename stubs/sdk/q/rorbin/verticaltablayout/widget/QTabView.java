// Small replacement for the VerticalTabLayout library (outside code, not served): a tab showing its
// title in a TextView (child 0), coloured by its checked state.
package q.rorbin.verticaltablayout.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Only the title is shown here; the library's QTabView also takes an icon and a badge.
 */
public class QTabView extends TabView {
    private final TextView titleView;
    private TabTitle title;

    public QTabView(Context context) {
        super(context);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setClickable(true);
    }

    public QTabView setTitle(TabTitle title) {
        this.title = title;
        if (title != null) {
            titleView.setText(title.content);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, title.textSize);
        }
        refreshTitleColor();
        return this;
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        refreshTitleColor();
    }

    private void refreshTitleColor() {
        if (title != null) {
            titleView.setTextColor(isChecked() ? title.colorSelected : title.colorNormal);
        }
    }
}
