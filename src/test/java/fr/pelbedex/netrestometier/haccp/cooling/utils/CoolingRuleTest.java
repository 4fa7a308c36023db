package fr.pelbedex.netrestometier.haccp.cooling.utils;

import static fr.pelbedex.netrestometier.haccp.prduse.ProcessRules.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

/** Cooling: the site sets the time limit (never above 2 h); compliant when it ends in range within it. */
@RunWith(RobolectricTestRunner.class)
public class CoolingRuleTest {

    @Test
    public void theSiteShortensTheLimitButCannotPassTwoHours() throws Exception {
        assertEquals(90 * 60, siteConfig("PRD_COOLING_MAX_TIME", 90).getCoolingTimeSecond());
        assertEquals(2 * 3600, siteConfig("PRD_COOLING_MAX_TIME", 180).getCoolingTimeSecond());
        assertEquals(2 * 3600, siteConfig(null, null).getCoolingTimeSecond());
    }

    @Test
    public void anEndedCoolingIsCompliantInRangeWithinTheLimit() throws Exception {
        siteConfig("PRD_COOLING_MAX_TIME", 60);
        HaccpPrdUseTemperature poulet = use(0.0, 10.0);
        assertTrue(HaccpPrdCoolingUtils.isTestOk(ended(new HaccpPrdCooling(), poulet, 10.0, 3600)));
        assertTrue(HaccpPrdCoolingUtils.isTestOk(ended(new HaccpPrdCooling(), poulet, 0.0, 60)));
        assertFalse("too warm", HaccpPrdCoolingUtils.isTestOk(ended(new HaccpPrdCooling(), poulet, 10.5, 60)));
        assertFalse("too long", HaccpPrdCoolingUtils.isTestOk(ended(new HaccpPrdCooling(), poulet, 8.0, 3601)));
        assertFalse("no final temperature", HaccpPrdCoolingUtils.isTestOk(ended(new HaccpPrdCooling(), poulet, null, 60)));
    }

    @Test
    public void aRunningCoolingIsNotJudgedOnItsMissingEndTemperature() throws Exception {
        HaccpPrdCooling running = ended(new HaccpPrdCooling(), use(0.0, 10.0), null, 60);
        running.setDateStop(null);
        assertTrue(HaccpPrdCoolingUtils.isTempOk(running));
    }
}
