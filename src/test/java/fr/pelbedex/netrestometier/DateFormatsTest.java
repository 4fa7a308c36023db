package fr.pelbedex.netrestometier;

import static org.junit.Assert.*;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.Set;

import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;

/** Dates as the records carry them: server ("rest") and local store formats, and record ids taken from the clock. */
@RunWith(RobolectricTestRunner.class)
public class DateFormatsTest {

    private static final Date MARCH_5 = new GregorianCalendar(2021, 2, 5, 14, 7, 9).getTime();

    @Test
    public void recordDatesGoToTheServerAndTheStoreInTheirOwnFormats() throws Exception {
        HaccpHdfTest test = new HaccpHdfTest();
        test.setDateC(MARCH_5);
        test.setDateM(null);
        JSONObject rest = new JSONObject();
        SharedPreferencesUtils.objectWithDates2js(rest, test, "rest");
        assertEquals("05/03/2021 14:07:09", rest.getString("dateC"));
        assertFalse(rest.has("dateM"));
        JSONObject store = new JSONObject();
        SharedPreferencesUtils.objectWithDates2js(store, test, "store");
        assertEquals("2021-03-05 14:07:09", store.getString("dateC"));

        HaccpHdfTest back = new HaccpHdfTest();
        SharedPreferencesUtils.json2ObjectWithDates(rest, back, "rest");
        assertEquals(MARCH_5, back.getDateC());
        assertNull(back.getDateM());
        // the store reads its own format, and records kept in the server's format as well
        for (JSONObject kept : new JSONObject[]{store, rest}) {
            back = new HaccpHdfTest();
            SharedPreferencesUtils.json2ObjectWithDates(kept, back, "store");
            assertEquals(MARCH_5, back.getDateC());
        }
        assertNull(TypeConverter.jsonStringToDate("null"));
        assertNull(TypeConverter.dbStringToDate(""));
        try {
            TypeConverter.jsonStringToDate("2021-03-05 14:07:09");
            fail("a store date read as a server date");
        } catch (JSONException expected) {
        }
    }

    @Test
    public void recordsCreatedInTheSameInstantGetDistinctIds() {
        HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(RuntimeEnvironment.getApplication());
        Set<Long> ids = new HashSet<>();
        for (int i = 0; i < 50; i++) {
            HaccpPrdCooling cooling = db.getNew();
            assertTrue(ids.add(cooling.getId()));
            assertEquals(String.valueOf(cooling.getId()), cooling.getUid());
        }
    }
}
