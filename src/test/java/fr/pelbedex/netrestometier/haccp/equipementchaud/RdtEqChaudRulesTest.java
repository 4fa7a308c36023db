package fr.pelbedex.netrestometier.haccp.equipementchaud;

import static org.junit.Assert.*;

import com.google.gson.Gson;

import org.junit.Test;

import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;

/** The hot equipment rules: the equipment's range (63..100 °C when it names none), and which readings a sync sends. */
public class RdtEqChaudRulesTest {

    @Test
    public void theLimitsAreInRangeAndDefaultTo63And100() {
        HaccpEquipementChaud bainMarie = new Gson().fromJson("{\"tempMin\":63,\"tempMax\":90}", HaccpEquipementChaud.class);
        assertTrue(ok(63.0, bainMarie));
        assertTrue(ok(90.0, bainMarie));
        assertFalse(ok(62.9, bainMarie));
        assertFalse(ok(90.1, bainMarie));
        assertFalse(ok(null, bainMarie));

        HaccpEquipementChaud noLimits = new Gson().fromJson("{}", HaccpEquipementChaud.class);
        assertTrue(ok(100.0, noLimits));
        assertFalse(ok(100.1, noLimits));
        assertFalse(ok(62.9, noLimits));
    }

    @Test
    public void aSyncSendsNewAndChangedReadingsOnly() {
        assertTrue(HaccpRdtEquipementChaudUtils.isUploadable(reading(true, false)));
        assertTrue(HaccpRdtEquipementChaudUtils.isUploadable(reading(false, true)));
        assertFalse(HaccpRdtEquipementChaudUtils.isUploadable(reading(false, false)));
    }

    private static boolean ok(Double temp, HaccpEquipementChaud equipment) {
        HaccpRdtEquipementChaud reading = new HaccpRdtEquipementChaud();
        reading.setTemperature(temp);
        return HaccpRdtEquipementChaudUtils.isTempOk(reading, equipment);
    }

    private static HaccpRdtEquipementChaud reading(boolean isNew, boolean changed) {
        HaccpRdtEquipementChaud reading = new HaccpRdtEquipementChaud();
        reading.setNew(isNew);
        reading.setChangedSinceLastSync(changed);
        return reading;
    }
}
