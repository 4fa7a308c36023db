package fr.pelbedex.netrestometier.haccp.rdm;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoDevenirPrd;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;

/** A reception goes to the server once decided; a refused one only with its reasons and the product's fate. */
@RunWith(RobolectricTestRunner.class)
public class ReceptionExportRuleTest {

    @Test
    public void onlyDecidedReceptionsWithACompleteRefusalAreSent() {
        HaccpRdm rdm = HaccpRdmDb.getNew(401L);
        assertFalse("undecided", HaccpRdmDb.isExportable(rdm));

        rdm.setStatus(HaccpRdmStatus.OK);
        assertTrue("accepted", HaccpRdmDb.isExportable(rdm));

        rdm.setStatus(HaccpRdmStatus.KO);
        assertFalse("refused, nothing said", HaccpRdmDb.isExportable(rdm));
        rdm.setMotifs(Collections.singletonList(new HaccpRdmAnoMotif()));
        assertFalse("refused, fate of the product missing", HaccpRdmDb.isExportable(rdm));
        assertFalse(HaccpRdmUtils.isRefusCompleted(rdm));
        rdm.setDevenirPrd(HaccpRdmAnoDevenirPrd.RETOUR_FOU);
        assertTrue("refused and complete", HaccpRdmDb.isExportable(rdm));
        assertTrue(HaccpRdmUtils.isRefusCompleted(rdm));
        rdm.setMotifs(null);
        assertFalse("refused, reasons missing", HaccpRdmUtils.isRefusCompleted(rdm));

        rdm.setMotifs(Collections.singletonList(new HaccpRdmAnoMotif()));
        rdm.setNew(false);
        assertFalse("already sent, unchanged", HaccpRdmDb.isExportable(rdm));
        rdm.setChangedSinceLastSync(true);
        assertTrue("already sent, changed", HaccpRdmDb.isExportable(rdm));
    }
}
