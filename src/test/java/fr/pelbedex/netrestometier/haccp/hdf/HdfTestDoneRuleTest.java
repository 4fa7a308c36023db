package fr.pelbedex.netrestometier.haccp.hdf;

import static org.junit.Assert.*;

import org.junit.Test;

import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfTestStatus;

/** A fryer's control counts as done (module list) when unused, when its oil was filtered or changed, or when tested with a proof. */
public class HdfTestDoneRuleTest {

    @Test
    public void controlIsDoneWhenUnusedActedOnOrTestedWithProof() {
        assertFalse("nothing entered", HaccpHdfUtils.isTestDone(test()));

        HaccpHdfTest unused = test();
        unused.setNotUsed(true);
        assertTrue("fryer not used", HaccpHdfUtils.isTestDone(unused));

        HaccpHdfTest filtered = test();
        filtered.setFilter(true);
        assertTrue("oil filtered", HaccpHdfUtils.isTestDone(filtered));

        HaccpHdfTest tested = test();
        tested.setStatus(HdfTestStatus.TOCHANGE);
        assertFalse("result without value or photo", HaccpHdfUtils.isTestDone(tested));
        tested.setNumValue(25.0);
        assertTrue("result with the tester's value", HaccpHdfUtils.isTestDone(tested));

        tested.setStatus(HdfTestStatus.NOTHING);
        assertFalse("'not done' is no result", HaccpHdfUtils.isTestDone(tested));
    }

    private static HaccpHdfTest test() {
        HaccpHdfTest t = new HaccpHdfTest();
        t.setIdEquipment(601L);
        t.setFilter(false);
        t.setReplacement(false);
        return t;
    }
}
