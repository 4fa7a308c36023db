package fr.pelbedex.netrestometier.haccp.rdm;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.Steps.*;
import static org.junit.Assert.*;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.rdm.supervision.HaccpRdmSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.rdm.views2.activity.RdmAnoActivity;
import fr.pelbedex.netrestometier.haccp.rdm.views2.activity.RdmDetailActivity;
import fr.pelbedex.netrestometier.haccp.rdm.views2.activity.RdmListActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/**
 * RDM: receptions for a supplier created on the spot, one of a product created on the spot with a
 * warm temperature, refused with its anomaly, one of a listed product, accepted; synced and supervised.
 */
@RunWith(RobolectricTestRunner.class)
public class RdmJobTest {

    @Test
    public void receptionsAreRecordedSyncedAndSupervised() throws Exception {
        HaccpServer server = startServer();
        try {
            HaccpModuleListActivity list = startUnlocked();
            syncFromList(list);
            openModule(list, "Réception de marchandises", null);
            RdmListActivity rdm = follow(list, RdmListActivity.class).get();

            tap(rdm, R.id.llBtnAdd);
            tap(rdm, "Ajouter un fournisseur");
            type(rdm, R.id.etName, "Primeurs Leroy");
            tap(rdm, R.id.tvAdd);
            RdmDetailActivity detail = follow(rdm, RdmDetailActivity.class).get();
            tap(detail, "Viandes");
            tap(detail, R.id.llPrdClick);
            tap(detail, "Ajouter un produit");
            type(detail, R.id.etName, "Bavette");
            tap(detail, R.id.tvAdd);
            // the same name added again, before any sync: the product keeps its one reception link
            tap(detail, R.id.llPrdClick);
            tap(detail, "Ajouter un produit");
            type(detail, R.id.etName, "Bavette");
            tap(detail, R.id.tvAdd);
            tap(detail, R.id.llTempPrdClick);
            typeOnPad(detail, "7");
            assertEquals(R.drawable.ic_close_circle_outline_48_red, pictureOf(detail.findViewById(R.id.ivTempPrdStatus)));
            tap(detail, R.id.llTempCamionClick);
            typeOnPad(detail, "3");
            tap(detail, R.id.llActionRefuser);
            ActivityController<RdmAnoActivity> anoShown = waitAndFollow(detail, RdmAnoActivity.class);
            RdmAnoActivity ano = anoShown.get();
            // The tablet turns while the reasons for refusal are offered: the anomaly comes back without them.
            tap(ano, "Ajouter un motif");
            dialog(ano, "motifFragment");
            ano = turnWithout(anoShown, "motifFragment");
            tap(ano, "Ajouter un motif");
            tap(ano, "Température non conforme");
            tap(ano, R.id.btnVal);
            tap(ano, "Choisir le devenir du produit");
            tap(ano, "Retour fournisseur");
            assertEquals(View.GONE, ano.findViewById(R.id.llWarnings).getVisibility());
            ano.onBackPressed();
            detail.onBackPressed();
            rdm = follow(detail, RdmListActivity.class).get();

            tap(rdm, R.id.llBtnAdd);
            tap(rdm, "Primeurs Leroy");
            RdmDetailActivity second = follow(rdm, RdmDetailActivity.class).get();
            detail = second;
            tap(detail, "Viandes");
            tap(detail, R.id.llPrdClick);
            tap(detail, "Rechercher");
            for (String key : new String[]{"S", "T", "E", "A", "K"}) tap(detail, key);
            pause(500);
            waitUntil("search done", () -> find(second, "Poulet rôti") == null);
            tap(detail, "Steak haché");
            tap(detail, R.id.llTempPrdClick);
            typeOnPad(detail, "2");
            assertEquals(R.drawable.ic_check_circle_outline_48_green, pictureOf(detail.findViewById(R.id.ivTempPrdStatus)));
            tap(detail, R.id.llActionAccept);
            detail.onBackPressed();
            rdm = follow(detail, RdmListActivity.class).get();
            rdm.onBackPressed();
            list = follow(rdm, HaccpModuleListActivity.class).get();
            syncFromList(list);

            JsonObject supplier = byName(server, "fournisseurs", "Primeurs Leroy");
            JsonObject product = byName(server, "produits", "Bavette");
            assertEquals("RDM", product.getAsJsonArray("details").get(0).getAsJsonObject().get("type").getAsString());
            assertEquals(1, product.getAsJsonArray("details").size());
            Map<Long, JsonObject> receptions = new HashMap<>();
            for (JsonElement e : server.getStore().list("livraisons")) {
                assertEquals(supplier.get("id"), e.getAsJsonObject().get("idFournisseur"));
                receptions.put(e.getAsJsonObject().get("idProduit").getAsLong(), e.getAsJsonObject());
            }
            JsonObject refused = receptions.get(product.get("id").getAsLong());
            assertEquals("KO", refused.get("status").getAsString());
            assertEquals(7.0, refused.get("temp").getAsDouble(), 0);
            assertEquals(3.0, refused.get("tempCamion").getAsDouble(), 0);
            assertEquals("[1801]", refused.get("idsMotifsRefus").toString());
            assertEquals("RETOUR_FOU", refused.get("devenirProduit").getAsString());
            assertEquals("OK", receptions.get(1006L).get("status").getAsString());

            supervisionMode(list);
            openModule(list, "Réception de marchandises", null);
            HaccpRdmSuperVisionActivity supervision = follow(list, HaccpRdmSuperVisionActivity.class).get();
            RecyclerView lines = supervision.findViewById(R.id.rvList);
            waitUntil("month shown", () -> lines.getChildCount() > 0);
            View line = row(lines, "Bavette\n(Viandes)");
            assertTrue(texts(line).contains("7.0\n(3.0)"));
            assertEquals(R.drawable.icon_wrong, pictureOf(line.findViewById(R.id.ivStatus)));
            line = row(lines, "Steak haché\n(Viandes)");
            assertEquals(R.drawable.icon_ok, pictureOf(line.findViewById(R.id.ivStatus)));
            assertEquals(View.GONE, line.findViewById(R.id.tvFournisseur).getVisibility());
            assertTrue(texts(line).contains("Marie Durand"));
            assertEquals(centre(find(supervision, "Température")), centre(line.findViewById(R.id.tvTemp)));
            assertEquals(centre(find(supervision, "Statut")), centre(line.findViewById(R.id.ivStatus)));
            assertEquals(centre(find(supervision, "Responsable")), centre(line.findViewById(R.id.tvResponsable)));
        } finally {
            server.stop();
        }
    }

    /** The middle of the view across the window. */
    private static int centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return at[0] + v.getWidth() / 2;
    }

    private static JsonObject byName(HaccpServer server, String list, String name) {
        for (JsonElement e : server.getStore().list(list)) {
            if (name.equals(e.getAsJsonObject().get("nom").getAsString())) return e.getAsJsonObject();
        }
        throw new AssertionError(name + " not on the server");
    }
}
