package fr.pelbedex.netrestometier.haccp.surgelation.utils;

import static fr.pelbedex.netrestometier.haccp.prduse.ProcessRules.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;

/** Freezing: the site sets the time limit in minutes; compliant when it ends in range within it. */
@RunWith(RobolectricTestRunner.class)
public class FreezingRuleTest {

    @Test
    public void theLimitIsTheSiteDurationWithoutCeiling() throws Exception {
        assertEquals(10 * 3600, siteConfig("PRD_FREEZING_MAX_TIME", 600).getSurgelTimeSecond());
    }

    @Test
    public void anEndedFreezingIsCompliantInRangeWithinTheLimit() throws Exception {
        siteConfig("PRD_FREEZING_MAX_TIME", 240);
        HaccpPrdUseTemperature saumon = use(-30.0, -18.0);
        assertTrue(HaccpSurgelUtils.isTestOk(ended(new SurgelEntry(), saumon, -18.0, 4 * 3600)));
        assertTrue(HaccpSurgelUtils.isTestOk(ended(new SurgelEntry(), saumon, -30.0, 60)));
        assertFalse("not cold enough", HaccpSurgelUtils.isTestOk(ended(new SurgelEntry(), saumon, -17.5, 60)));
        assertFalse("too long", HaccpSurgelUtils.isTestOk(ended(new SurgelEntry(), saumon, -20.0, 4 * 3600 + 1)));
        assertFalse("no final temperature", HaccpSurgelUtils.isTestOk(ended(new SurgelEntry(), saumon, null, 60)));
    }
}
