// Small replacement for a vendored wheel picker (outside code, not served): the labels a WheelView shows,
// with their colour, row height and padding.
package thirdParty.WheelView;

import android.content.Context;
import android.view.ViewGroup;

public abstract class WheelViewAdapter {
    protected final Context context;
    private int textColor = 0xFF585858;
    private int itemHeight = -1;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    protected WheelViewAdapter(Context context) {
        this.context = context;
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        this.paddingTop = pad;
        this.paddingBottom = pad;
    }

    public abstract int getItemsCount();

    public abstract CharSequence getItemText(int index);

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    /** Only the height is used: it fixes the row height. */
    public void setItemLayoutParams(ViewGroup.LayoutParams params) {
        this.itemHeight = params == null ? -1 : params.height;
    }

    public void setItemPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }

    /** The row height for a given text height: the fixed one when set, else text plus padding. */
    int getItemHeight(int textHeight) {
        return itemHeight > 0 ? itemHeight : textHeight + paddingTop + paddingBottom;
    }

    int getHorizontalPadding() {
        return paddingLeft + paddingRight;
    }
}
