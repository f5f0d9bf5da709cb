package com.ralrazo.CommData.fortune;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PeopleInfoTest {
    @Test
    public void profileSurvivesJsonRoundTrip() {
        PeopleInfo p = new PeopleInfo();
        p.sPersonName = "欧阳-修";
        p.sSex = "男";
        p.sLlHour = "午";
        p.sGuid = "g1";
        p.iYear = 1990;
        p.iMonth = 2;
        p.iDay = 29;
        p.iHour = 11;
        p.marital = 2;
        p.occupation = 3;
        p.lUid = 42L;

        PeopleInfo q = new PeopleInfo();
        q.SetJsonString(p.ToJsonObject().toString());
        assertEquals(p.ToJsonObject().toString(), q.ToJsonObject().toString());
        assertEquals("欧阳-修", q.sPersonName);
        assertEquals(42L, q.lUid);
    }
}
