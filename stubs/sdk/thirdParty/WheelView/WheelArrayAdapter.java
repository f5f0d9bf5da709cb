// Small replacement for a vendored wheel picker (outside code, not served): the items of an array,
// labelled with String.valueOf.
package thirdParty.WheelView;

import android.content.Context;

public class WheelArrayAdapter<T> extends WheelViewAdapter {
    private final T[] items;

    public WheelArrayAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return String.valueOf(items[index]);
    }
}
