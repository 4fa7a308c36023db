package fr.pelbedex.netrestometier.haccp.fou;

import static org.junit.Assert.*;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;

/** The server's supplier list replaces the tablet's, without losing what the tablet has not sent yet. */
@RunWith(RobolectricTestRunner.class)
public class SupplierListUpdateTest {

    @Test
    public void serverListReplacesLocalOneButKeepsUnsentSuppliersAndThoseStillInUse() {
        Context context = RuntimeEnvironment.getApplication();
        HaccpFouDb db = HaccpFouDb.getInstance(context);
        db.setList(new ArrayList<>(Arrays.asList(fou(401L, "Metro", false), fou(9001L, "Pomona", true),
                fou(9002L, "Primeurs Leroy", true), fou(403L, "Boucherie Dupuis", false), fou(404L, "Marée du Port", false))));
        // A reception not sent yet still refers to a supplier that the server dropped.
        HaccpRdmDb.getInstance(context).create(HaccpRdmDb.getNew(404L));

        db.updateList(Arrays.asList(fou(401L, "Metro", false), fou(402L, "Pomona", false)));

        Map<String, Boolean> names = new TreeMap<>();
        for (HaccpFou f : db.getList()) names.put(f.getNom(), f.isNew());
        Map<String, Boolean> expected = new TreeMap<>();
        expected.put("Metro", false);
        expected.put("Pomona", false);
        expected.put("_Pomona", true);          // unsent, its name taken on the server meanwhile
        expected.put("Primeurs Leroy", true);   // unsent
        expected.put("Marée du Port", true);    // dropped by the server, in use: sent again
        assertEquals(expected, names);          // "Boucherie Dupuis", dropped and unused, is gone
    }

    private static HaccpFou fou(Long id, String name, boolean isNew) {
        HaccpFou f = new HaccpFou();
        f.setId(id);
        f.setNom(name);
        f.setNew(isNew);
        f.setDeleted(false);
        f.setChangedSinceLastSync(false);
        return f;
    }
}
