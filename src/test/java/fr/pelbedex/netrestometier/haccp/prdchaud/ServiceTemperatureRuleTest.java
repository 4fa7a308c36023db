package fr.pelbedex.netrestometier.haccp.prdchaud;

import static org.junit.Assert.*;

import org.junit.Test;

import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

/** A service temperature is compliant inside the product's range, both bounds included. */
public class ServiceTemperatureRuleTest {

    @Test
    public void readingIsCompliantInsideTheProductRange() {
        HaccpPrdUseTemperature poulet = new HaccpPrdUseTemperature();
        poulet.setTempMin(63.0);
        poulet.setTempMax(90.0);
        assertTrue(HaccpPrdChaudUtils.isTempOk(reading(63.0), poulet));
        assertTrue(HaccpPrdChaudUtils.isTempOk(reading(90.0), poulet));
        assertFalse(HaccpPrdChaudUtils.isTempOk(reading(62.9), poulet));
        assertFalse(HaccpPrdChaudUtils.isTempOk(reading(90.5), poulet));
        assertFalse("no reading", HaccpPrdChaudUtils.isTempOk(reading(null), poulet));
        assertFalse("no product use", HaccpPrdChaudUtils.isTempOk(reading(70.0), null));
    }

    private static HaccpPrdChaud reading(Double temperature) {
        HaccpPrdChaud reading = new HaccpPrdChaud();
        reading.setTemperature(temperature);
        return reading;
    }
}
