/*
 * Checks HuangliDataLoader.fillMonthCells on a 42-cell grid in both week orders by reading back
 * each cell's month and day. The week order comes from a supplier that reads the field
 * sundayFirst. Flipping that field between two fills therefore changes the layout without building
 * a new loader.
 */
package com.ralrazo.UI.huangli;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ralrazo.CommData.DateInfo;
import com.ralrazo.UI.huangli.model.DayCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Month cells as the month calendar loads them. */
@RunWith(RobolectricTestRunner.class)
public class HuangliDataLoaderTest {
    private Activity activity;
    private boolean sundayFirst;
    private HuangliDataLoader loader;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        loader = new HuangliDataLoader(activity, () -> sundayFirst, new DateInfo(2025, 6, 1));
    }

    private DayCell[] cells() {
        // Six rows of seven days, all reset to fresh DayCell objects for each call.
        DayCell[] cells = new DayCell[42];
        for (int i = 0; i < cells.length; i++) {
            cells[i] = new DayCell();
        }
        return cells;
    }

    private static String day(DayCell cell) {
        return cell.date.getDateTimeForMouthAndDay("%02d-%02d");
    }

    @Test
    public void monthStartingOnSunday() {
        DayCell[] cells = cells();
        // June 2025 starts on a Sunday: a Monday-first grid opens with six days of May.
        assertEquals(36, loader.fillMonthCells(cells, new DateInfo(2025, 6, 15)));
        assertEquals("05-26", day(cells[0]));
        assertEquals("06-01", day(cells[6]));
        assertEquals("07-01", day(cells[36]));
        sundayFirst = true;
        assertEquals(30, loader.fillMonthCells(cells, new DateInfo(2025, 6, 15)));
        assertEquals("06-01", day(cells[0]));
        assertEquals("07-12", day(cells[41]));
    }
}
