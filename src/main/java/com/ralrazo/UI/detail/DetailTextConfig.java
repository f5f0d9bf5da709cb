/*
 * Pairs one keyword from a detail text with its display attributes, such as color.
 */
package com.ralrazo.UI.detail;

import java.util.Map;

public class DetailTextConfig {
	public String keyword;
	public Map<String, String> map;

	@Override
	public String toString() {
		return "DetailTextConfig [key=" + keyword + ", map=" + map + "]";
	}
}
