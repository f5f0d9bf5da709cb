package com.ralrazo.almanac.item.header;

import com.ralrazo.almanac.item.TrackedItemView;

/**
 * The header (type 1900) of the almanac page list; AlmanacPageBuilder keeps the first one.
 */
public class HeaderItemView extends TrackedItemView {
}
