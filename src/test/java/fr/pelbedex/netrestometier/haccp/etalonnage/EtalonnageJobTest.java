package fr.pelbedex.netrestometier.haccp.etalonnage;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.haccp.etalonnage.activity.EtalonnageHomeActivity;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.EtalonnageSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.stubs.server.HaccpServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class EtalonnageJobTest {

    private static final String MODULE = "Etalonnage de matériel";

    private HaccpServer server;

    @Before
    public void setUp() throws Exception {
        server = startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void calibrationsAreJudgedStoredPostedAndSupervised() throws Exception {
        HaccpModuleListActivity list = startUnlocked();
        syncFromList(list);
        openModule(list, MODULE, null);
        ActivityController<EtalonnageHomeActivity> homeShown = follow(list, EtalonnageHomeActivity.class);
        EtalonnageHomeActivity home = homeShown.get();
        RecyclerView materiels = home.findViewById(R.id.listMateriel);
        assertNotNull(row(materiels, "Thermomètre réception"));
        tap(row(materiels, "Sonde cuisine"), "Sonde cuisine");

        // ice water (0 °C) read at -0.5 °C, then at -1.0 °C, by a probe of tolerance ±0.5 °C
        for (int slider : new int[]{45, 40}) {
            tap(home.findViewById(R.id.radionButtonContainer), "Eau glacée (0°C)");
            ((SeekBar) home.findViewById(R.id.seekBar)).setProgress(slider);
            ((EditText) home.findViewById(R.id.etalonnageComment)).setText("relevé " + slider);
            tap(home.findViewById(R.id.saveEtalonnage));
            waitUntil("saved", () -> home.findViewById(R.id.subPartConfirmation).isShown());
            tap(home.findViewById(R.id.subPartConfirmation));
        }
        assertTrue(texts(row(materiels, "Sonde cuisine")).contains(new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        // The tablet turns while a calibration's details are shown: the screen comes back without them.
        tap(home.findViewById(R.id.etalonnagesByMateriel), "-0.5°C");
        dialog(home, "etalonnageDetails");
        EtalonnageHomeActivity turned = turnWithout(homeShown, "etalonnageDetails");
        IEtalonnageService stored = HaccpApplication.getInstance().getEtalonnageService();
        List<String> toSync = new ArrayList<>();
        for (Etalonnage e : stored.getListToSync()) {
            toSync.add(e.getValue() + " " + e.getValide());
        }
        assertEquals("[-0.5 true, -1.0 false]", toSync.toString());

        syncFromList(list);
        assertTrue(stored.getListToSync().isEmpty());
        JsonArray posted = server.getStore().list("etalonnages");
        assertEquals(2, posted.size());
        JsonObject valid = posted.get(0).getAsJsonObject(), notValid = posted.get(1).getAsJsonObject();
        assertTrue(valid.get("conforme").getAsBoolean());
        assertFalse(notValid.get("conforme").getAsBoolean());
        assertEquals(-1.0, notValid.get("valeur").getAsDouble(), 0);
        assertEquals(1601, notValid.get("idMateriel").getAsLong());
        assertEquals(1701, notValid.get("idMethode").getAsLong());
        assertEquals(101, notValid.get("idEmpC").getAsLong());

        supervisionMode(list);
        openModule(list, MODULE, null);
        EtalonnageSuperVisionActivity sup = follow(list, EtalonnageSuperVisionActivity.class).get();
        RecyclerView lines = sup.findViewById(R.id.rvList);
        List<String> shown = texts(row(lines, new SimpleDateFormat("dd/MM/yyyy").format(new Date())));
        assertTrue(shown.toString(), shown.contains("Sonde cuisine") && shown.contains("Eau glacée (0°C)") && shown.contains("Marie Durand"));
    }
}
