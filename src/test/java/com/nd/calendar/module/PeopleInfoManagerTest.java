package com.nd.calendar.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralrazo.CommData.fortune.PeopleInfo;
import com.ralrazo.Control.AdControl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A profile saved on the personal-info screen is found by the fortune, push and almanac screens. */
@RunWith(RobolectricTestRunner.class)
public class PeopleInfoManagerTest {
    @Test
    public void guestProfileUnderEveryAccessor() {
        AdControl control = AdControl.getInstance(RuntimeEnvironment.getApplication());
        PeopleInfo info = new PeopleInfo();
        info.sPersonName = "王-小明";
        info.iYear = 1990;
        // The personal-info screen stores a guest under uid -1; the other screens ask with the
        // guest's account id 0.
        info.lUid = -1;
        control.getPeopleInfoManager().savePeopleInfo(info);
        control.getPeopleInfoManager().setCurrentPeople(info.sGuid);

        assertEquals("王-小明", control.getPeopleData().getPeople(0).sPersonName);
        assertEquals(1990, control.getPeopleInfoStore().getPeopleInfo(0).iYear);
        assertEquals(info.sGuid, control.getUserInfoManager().getUserInfo(0).sGuid);
        assertNull(control.getPeopleInfoManager().getPeopleInfo(42));

        control.getPeopleInfoManager().deletePeopleInfo(info);
        assertNull(control.getPeopleData().getPeople(0));
    }
}
