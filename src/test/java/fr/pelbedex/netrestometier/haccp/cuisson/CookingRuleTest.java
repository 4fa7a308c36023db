package fr.pelbedex.netrestometier.haccp.cuisson;

import static fr.pelbedex.netrestometier.haccp.prduse.ProcessRules.*;
import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

/** Cooking: the product sets a duration window in whole minutes and a final range; both must hold. */
@RunWith(RobolectricTestRunner.class)
public class CookingRuleTest {

    @Test
    public void anEndedCookingIsCompliantInRangeWithinTheProductDurations() {
        HaccpPrdUseTemperature steak = use(70.0, 100.0);
        steak.setDurationMin(5.0);
        steak.setDurationMax(30.0);
        assertTrue(CuissonUtils.isTestOk(ended(new CuissonEntry(), steak, 70.0, 5 * 60)));
        assertTrue("whole minutes count", CuissonUtils.isTestOk(ended(new CuissonEntry(), steak, 100.0, 30 * 60 + 59)));
        assertFalse("too short", CuissonUtils.isTestOk(ended(new CuissonEntry(), steak, 72.0, 5 * 60 - 1)));
        assertFalse("too long", CuissonUtils.isTestOk(ended(new CuissonEntry(), steak, 72.0, 31 * 60)));
        assertFalse("not hot enough", CuissonUtils.isTestOk(ended(new CuissonEntry(), steak, 69.5, 10 * 60)));
        assertFalse("no final temperature", CuissonUtils.isTestOk(ended(new CuissonEntry(), steak, null, 10 * 60)));
    }

    @Test
    public void anEndedCookingIsJudgedOnlyOnTheBoundsItsProductHas() {
        assertTrue("no product use", CuissonUtils.isTestOk(ended(new CuissonEntry(), null, 72.0, 10 * 60)));
        assertTrue("no durations", CuissonUtils.isTestOk(ended(new CuissonEntry(), use(70.0, 100.0), 72.0, 10 * 60)));
    }
}
