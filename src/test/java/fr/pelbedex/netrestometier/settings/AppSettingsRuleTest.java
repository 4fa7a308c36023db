package fr.pelbedex.netrestometier.settings;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored settings with one bad tech report entry: the entry is skipped, the other settings stay. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsRuleTest {

    @Test
    public void aTechReportWithoutTokenLeavesTheOtherSettings() throws Exception {
        AppSettingsSharedPref prefs = new AppSettingsSharedPref(RuntimeEnvironment.getApplication());
        AppSettings settings = prefs.json2Object(new JSONObject("{\"orientation\": 1, \"stickercutend\": true,"
                + " \"techreportpullrequestlist\": [{\"id\": \"7\"}, {\"id\": \"8\", \"token\": \"abc\"}]}"));

        assertEquals(1, settings.getOrientation());
        assertEquals(true, settings.getStickerCutEnd());
        assertEquals(1, settings.getTechReportPullRequestList().size());
        assertEquals("8", settings.getTechReportPullRequestList().get(0).id);
    }
}
