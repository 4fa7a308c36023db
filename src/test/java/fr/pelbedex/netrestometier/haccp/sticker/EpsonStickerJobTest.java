package fr.pelbedex.netrestometier.haccp.sticker;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static fr.pelbedex.netrestometier.haccp.sticker.StickerSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.ListView;

import com.epson.lwprint.sdk.LWPrintDataProvider;
import com.epson.lwprint.sdk.android.androidcore.PrintController;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.HaccpPrinterDispatcherActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.epson.HaccpStickerEpsonLW600PActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.epson.HaccpStickerEpsonLW600PBluetoothPrinterManager;
import fr.pelbedex.netrestometier.haccp.sticker.views.epson.HaccpStickerEpsonLW600PSearchActivity;
import fr.pelbedex.stubs.server.HaccpServer;

/** A product label printed on the site's Epson LW-600P, posted to the server and shown in the history. */
@RunWith(RobolectricTestRunner.class)
public class EpsonStickerJobTest {

    private HaccpServer server;

    @Before
    public void setUp() throws Exception {
        // The site's settings on the server name an Epson printer.
        String data = new String(Files.readAllBytes(Paths.get(HaccpServer.DEFAULT_DATA)), StandardCharsets.UTF_8);
        Path file = Files.createTempFile("server-data-epson", ".json");
        Files.write(file, data.replace("\"BROTHER QL-820NWB\"", "\"EPSON\"").getBytes(StandardCharsets.UTF_8));
        file.toFile().deleteOnExit();
        server = new HaccpServer(file.toString());
        server.start(Integer.parseInt(RuntimeEnvironment.getApplication().getString(R.string.server_port)));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void epsonLabel() {
        HaccpModuleListActivity list = startUnlocked();
        // The dispatcher leaves once it has opened the printer's screen, so back returns to the list.
        openModule(list, "Etiquettes", null);
        assertTrue(follow(list, HaccpPrinterDispatcherActivity.class).get().isFinishing());
        HaccpStickerEpsonLW600PActivity screen = openStickerScreen(list, HaccpStickerEpsonLW600PActivity.class);

        tap(screen.findViewById(R.id.tvPrinter));
        HaccpStickerEpsonLW600PSearchActivity search = follow(screen, HaccpStickerEpsonLW600PSearchActivity.class).get();
        ListView printers = (ListView) ((ViewGroup) search.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("LW-600P - 02:00:00:00:06:00", printers.getItemAtPosition(0));
        search.onUserInteraction();
        shadowOf(printers).performItemClick(0);
        returnResult(screen, search);
        assertTrue(texts(screen.findViewById(R.id.llPrinterClick)).contains("LW-600P"));

        HaccpSticker sticker = printLabel(screen, "Poulet rôti");
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        Calendar dlc = Calendar.getInstance();
        dlc.setTime(sticker.getDate());
        dlc.add(Calendar.DAY_OF_MONTH, 3);
        // The form printed: the user, the product, the day of print and the use-by day (3 days).
        assertEquals(1, PrintController.getLastPrintedPages().size());
        LWPrintDataProvider form = HaccpStickerEpsonLW600PBluetoothPrinterManager.getInstance(screen).getDataProvider();
        assertEquals("Marie Durand", form.getStringContentData("line1", 0));
        assertEquals("Poulet rôti", form.getStringContentData("line2", 0));
        assertEquals(day.format(sticker.getDate()) + " - " + day.format(dlc.getTime()), form.getStringContentData("line3", 0));

        List<String> history = syncAndShowHistory(list);
        JsonObject posted = server.getStore().list("etiquettes").get(0).getAsJsonObject();
        assertEquals(1001, posted.get("idProduit").getAsLong());
        assertEquals("Epson LW600P", posted.get("printerType").getAsString());
        assertEquals(1, history.size());
        assertTrue(history.get(0), history.get(0).contains("Poulet rôti - x1\nDLC : " + day.format(dlc.getTime())));
    }
}
