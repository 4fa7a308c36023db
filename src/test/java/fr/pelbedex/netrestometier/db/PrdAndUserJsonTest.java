package fr.pelbedex.netrestometier.db;

import static org.junit.Assert.*;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.sign.db.UserDbSharedPref;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.sign.rest.UserNetrestoAdapter;
import fr.pelbedex.stubs.server.HaccpServer;

/** Products and users as the server sends them, kept on the tablet and read back. */
@RunWith(RobolectricTestRunner.class)
public class PrdAndUserJsonTest {

    private final Context app = RuntimeEnvironment.getApplication();

    private static JSONObject serverData() throws Exception {
        return new JSONObject(new String(Files.readAllBytes(Paths.get(HaccpServer.DEFAULT_DATA)), StandardCharsets.UTF_8));
    }

    @Test
    public void productsFromTheServerAndCreatedHereSurviveTheStore() throws Exception {
        HaccpPrdSharedPref prefs = HaccpPrdSharedPref.getInstance(app);
        JSONObject served = serverData().getJSONArray("produits").getJSONObject(0).put("isNew", false);
        HaccpPrd fromServer = prefs.json2Object(served, "rest");
        assertEquals("Poulet rôti", fromServer.getNom());
        assertEquals(fromServer.getId(), fromServer.getIdServer());
        assertFalse(fromServer.isNew());

        HaccpPrd created = new HaccpPrd();
        created.setId(-5L);
        created.setNom("Tarte aux pommes");
        created.setNew(true);
        created.setDisabled(false);
        created.setChangedSinceLastSync(false);
        created.setDeleted(false);
        List<HaccpPrd> list = new ArrayList<>();
        list.add(fromServer);
        list.add(created);
        prefs.setList(list);
        prefs.storeCache();

        List<HaccpPrd> back = new HaccpPrdSharedPref(app).getList();
        assertEquals(2, back.size());
        for (int i = 0; i < 2; i++) {
            HaccpPrd a = list.get(i), b = back.get(i);
            assertEquals(a.getId(), b.getId());
            assertEquals(a.getIdServer(), b.getIdServer());
            assertEquals(a.getNom(), b.getNom());
            assertEquals(a.getCategorieId(), b.getCategorieId());
            assertEquals(a.isNew(), b.isNew());
            assertEquals(a.isDisabled(), b.isDisabled());
        }
        // a product created here goes to the server without a server id
        JSONObject sent = prefs.object2Json(back.get(1), "rest");
        assertFalse(sent.has("idServer"));
        assertTrue(sent.getBoolean("isNew"));
    }

    @Test
    public void usersFromTheServerSurviveTheStore() throws Exception {
        List<User> users = UserNetrestoAdapter.fromJson(serverData().getJSONObject("users"));
        assertEquals(5, users.size());
        UserDbSharedPref db = UserDbSharedPref.getInstance(app);
        db.setList(users);
        db.commit();

        UserDbSharedPref stored = new UserDbSharedPref(app);
        assertEquals(5, stored.getList().size());
        User sophie = stored.getById(201L, User.UserType.HACCP);
        assertEquals("Sophie", sophie.getPrenom());
        assertEquals("3456", sophie.getCode());
        assertTrue(sophie.getManager());
        assertNull(stored.getById(201L, User.UserType.RH));
        assertEquals(User.UserType.USER, stored.getById(301L, User.UserType.USER).getType());
        // the disabled employee is kept but not offered
        assertTrue(stored.getById(103L, User.UserType.RH).getDisabled());
        List<String> active = new ArrayList<>();
        for (User u : stored.getListActive()) active.add(u.getPrenom());
        assertFalse(active.contains("Luc"));
        assertEquals(4, active.size());
    }
}
