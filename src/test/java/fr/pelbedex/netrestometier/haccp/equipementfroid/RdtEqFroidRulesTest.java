package fr.pelbedex.netrestometier.haccp.equipementfroid;

import static org.junit.Assert.*;

import org.junit.Test;

import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.common.ObjectDbEditable;

/** The cold equipment rules: the stock place's range, and which readings and anomalies a sync sends. */
public class RdtEqFroidRulesTest {

    @Test
    public void theLimitsOfTheStockPlaceAreInRange() {
        HaccpRdtLieuStockItem place = new HaccpRdtLieuStockItem();
        place.setTempMin(0.0);
        place.setTempMax(4.0);
        assertFalse(HaccpRdtUtils.isNotConformMercureTemp(place, 0.0));
        assertFalse(HaccpRdtUtils.isNotConformMercureTemp(place, 4.0));
        assertTrue(HaccpRdtUtils.isNotConformMercureTemp(place, 4.1));
        assertTrue(HaccpRdtUtils.isNotConformMercureTemp(place, -0.1));
    }

    @Test
    public void aSyncSendsNewChangedAndDeletedReadingsButNotDeletedAnomalies() {
        HaccpRdtUtils utils = new HaccpRdtUtils(null);
        assertTrue(utils.isRdtExportable(flags(new RdtEqFroidEntry(), true, false, false)));
        assertFalse(utils.isRdtExportable(flags(new RdtEqFroidEntry(), true, true, false)));
        assertTrue(utils.isRdtExportable(flags(new RdtEqFroidEntry(), false, false, true)));
        assertTrue(utils.isRdtExportable(flags(new RdtEqFroidEntry(), false, true, false)));
        assertFalse(utils.isRdtExportable(flags(new RdtEqFroidEntry(), false, false, false)));

        assertTrue(utils.isAnomalieExportable(flags(new RdtEqFroidAnomalie(), true, false, false)));
        assertFalse(utils.isAnomalieExportable(flags(new RdtEqFroidAnomalie(), true, true, false)));
        assertTrue(utils.isAnomalieExportable(flags(new RdtEqFroidAnomalie(), false, false, true)));
        assertFalse(utils.isAnomalieExportable(flags(new RdtEqFroidAnomalie(), false, true, false)));
    }

    private static <T extends ObjectDbEditable> T flags(T record, boolean isNew, boolean deleted, boolean changed) {
        record.setNew(isNew);
        record.setDeleted(deleted);
        record.setChangedSinceLastSync(changed);
        return record;
    }
}
