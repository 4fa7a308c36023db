package fr.pelbedex.netrestometier.haccp.newret;

import static fr.pelbedex.netrestometier.haccp.prduse.ProcessRules.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

/** Reheating: the site sets the time limit (never above 1 h); compliant when it ends in range within it. */
@RunWith(RobolectricTestRunner.class)
public class ReheatingRuleTest {

    @Test
    public void theSiteShortensTheLimitButCannotPassOneHour() throws Exception {
        assertEquals(45 * 60, siteConfig("RET_MAX_TIME", 45).getRetTimeSecond());
        assertEquals(3600, siteConfig("RET_MAX_TIME", 90).getRetTimeSecond());
    }

    @Test
    public void anEndedReheatingIsCompliantInRangeWithinTheLimit() throws Exception {
        siteConfig("RET_MAX_TIME", 60);
        HaccpPrdUseTemperature lasagnes = use(63.0, 100.0);
        assertTrue(HaccpRemiseTempUtils.isTestOk(ended(new HaccpRemiseTemp(), lasagnes, 63.0, 3600)));
        assertFalse("not hot enough", HaccpRemiseTempUtils.isTestOk(ended(new HaccpRemiseTemp(), lasagnes, 62.5, 60)));
        assertFalse("too long", HaccpRemiseTempUtils.isTestOk(ended(new HaccpRemiseTemp(), lasagnes, 75.0, 3601)));
        assertFalse("no range set", HaccpRemiseTempUtils.isTestOk(ended(new HaccpRemiseTemp(), use(63.0, null), 75.0, 60)));
    }
}
