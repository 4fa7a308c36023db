package fr.pelbedex.netrestometier.haccp.prdfroid;

import static org.junit.Assert.*;

import org.junit.Test;

import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;

/** A cold product reading is compliant inside the product's range; "product not used" counts as done. */
public class ColdTemperatureRuleTest {

    @Test
    public void readingIsCompliantInsideTheProductRangeOrWhenTheProductIsNotUsed() {
        assertTrue(HaccpPrdFroidUtils.isTestOk(reading(0.0, false)));
        assertTrue(HaccpPrdFroidUtils.isTestOk(reading(4.0, false)));
        assertFalse(HaccpPrdFroidUtils.isTestOk(reading(4.5, false)));
        assertFalse(HaccpPrdFroidUtils.isTestOk(reading(-0.5, false)));
        assertFalse("no reading", HaccpPrdFroidUtils.isTestOk(reading(null, false)));
        assertTrue("product not used", HaccpPrdFroidUtils.isTestOk(reading(null, true)));
    }

    private static HaccpPrdFroid reading(Double temperature, boolean noData) {
        HaccpPrdUseTemperature salade = new HaccpPrdUseTemperature();
        salade.setTempMin(0.0);
        salade.setTempMax(4.0);
        HaccpPrdFroid reading = new HaccpPrdFroid();
        reading.setPrdUse(salade);
        reading.setTemperature(temperature);
        reading.setNoData(noData);
        return reading;
    }
}
