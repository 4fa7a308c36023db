package fr.pelbedex.netrestometier.haccp.sticker;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.sticker.StickerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import androidx.recyclerview.widget.RecyclerView;

import com.brother.ptouch.sdk.Printer;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.HaccpPrinterDispatcherActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.HaccpStickerBrotherBluetoothSearchActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.ql820.HaccpStickerBrotherQL820Activity;
import fr.pelbedex.stubs.server.HaccpServer;

/** A product label printed on the site's Brother QL-820NWB (Bluetooth), posted and shown in the history. */
@RunWith(RobolectricTestRunner.class)
public class BrotherStickerJobTest {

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
    public void brotherLabel() {
        // The tablet: Bluetooth on, the site's printer paired.
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = ShadowBluetoothDevice.newInstance("00:80:77:31:01:07");
        shadowOf(printer).setName("QL-820NWB");
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));

        HaccpModuleListActivity list = startUnlocked();
        openModule(list, "Etiquettes", null);
        ActivityController<HaccpStickerBrotherQL820Activity> shown = follow(follow(list, HaccpPrinterDispatcherActivity.class).get(),
                HaccpStickerBrotherQL820Activity.class);
        HaccpStickerBrotherQL820Activity screen = shown.get();
        assertFalse(screen.findViewById(R.id.btnStartPrint).isEnabled());
        tap(screen.findViewById(R.id.llPrinterClick));
        HaccpStickerBrotherBluetoothSearchActivity search = follow(screen, HaccpStickerBrotherBluetoothSearchActivity.class).get();
        RecyclerView devices = search.findViewById(R.id.rvBtDevices);
        waitUntil("paired printer listed", () -> childWithText(devices, "QL-820NWB") != null);
        tap(childWithText(devices, "QL-820NWB"));
        returnResult(screen, search);
        assertTrue(texts(screen.findViewById(R.id.llPrinterClick)).contains("00:80:77:31:01:07"));

        HaccpSticker sticker = printLabel(screen, "Poulet rôti");
        assertNotNull(Printer.getLastPrintedImage());
        // The use-by date of a product kept in days: the end of the day of making, 3 days on.
        SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        Calendar dlc = Calendar.getInstance();
        dlc.setTime(sticker.getDate());
        dlc.add(Calendar.DAY_OF_MONTH, 3);
        String dlcDay = new SimpleDateFormat("dd/MM/yyyy").format(dlc.getTime());
        assertEquals(dlcDay + " 23:59", minute.format(sticker.getDlc()));
        // The tablet turns while a product's label is being set: the screen comes back without the dialog.
        tap(childWithText(screen.findViewById(R.id.rvPrdList), "Poulet rôti").findViewById(R.id.rlWrapper));
        dialog(screen, "stickerChoiceForPrd");
        screen = turnWithout(shown, "stickerChoiceForPrd");

        List<String> history = syncAndShowHistory(list);
        JsonObject posted = server.getStore().list("etiquettes").get(0).getAsJsonObject();
        assertEquals(1001, posted.get("idProduit").getAsLong());
        assertEquals("W62", posted.get("paperType").getAsString());
        assertEquals(dlcDay + " 23:59:59", posted.get("dlc").getAsString());
        assertEquals(1, history.size());
        assertTrue(history.get(0), history.get(0).startsWith(minute.format(sticker.getDate()) + " - Poulet rôti - x1\nDLC : " + dlcDay));
    }
}
