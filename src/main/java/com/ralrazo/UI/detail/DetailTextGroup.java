/*
 * Holds a raw detail text and the keyword configurations parsed for it.
 */
package com.ralrazo.UI.detail;

import java.util.List;

public class DetailTextGroup {
	public List<DetailTextConfig> items;
	public String raw;
}
