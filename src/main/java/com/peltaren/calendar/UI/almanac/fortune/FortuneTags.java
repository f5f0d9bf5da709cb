/*
 * Wraps a list of tag strings; getTags returns null until setTags stores a list.
 */
package com.peltaren.calendar.UI.almanac.fortune;

import java.util.List;

public class FortuneTags {
    private List<String> tags;

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
