package fr.pelbedex.netrestometier.haccp.sticker;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.history.StickerHistoryMainActivity;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.HaccpPrinterDispatcherActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;

/** A person's steps in the sticker module, shared by the printer job tests. */
final class StickerSteps {

    private StickerSteps() {
    }

    /** Taps the "Etiquettes" tile; the dispatcher opens the screen of the site's printer. */
    static <T extends HaccpStickerBaseActivity> T openStickerScreen(HaccpModuleListActivity list, Class<T> expected) {
        openModule(list, "Etiquettes", null);
        HaccpPrinterDispatcherActivity dispatcher = follow(list, HaccpPrinterDispatcherActivity.class).get();
        return follow(dispatcher, expected).get();
    }

    /** Hands the result of a finished screen back to the one that started it, as the host does. */
    static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        idle();
    }

    /** Chooses the product, adds its label to the queue, prints the queue; the sticker recorded. */
    static HaccpSticker printLabel(HaccpStickerBaseActivity screen, String product) {
        RecyclerView products = screen.findViewById(R.id.rvPrdList);
        tap(childWithText(products, product).findViewById(R.id.rlWrapper));
        tap(dialog(screen, "stickerChoiceForPrd").findViewById(R.id.tvActionConfirm));
        assertTrue(texts(screen.findViewById(R.id.llPooList)).contains("1 x " + product));
        tap(screen.findViewById(R.id.btnStartPrint));
        Intent service = shadowOf(screen).getNextStartedService();
        assertNotNull("print service not started", service);
        Robolectric.buildIntentService(PrintIntentService.class, service).create().startCommand(0, 1);
        waitUntil("the queue printed", () -> screen.findViewById(R.id.tvEmptyList).isShown());
        List<HaccpSticker> recorded = HaccpStickerDb.getInstance(screen).getList();
        assertEquals(1, recorded.size());
        return recorded.get(0);
    }

    /** Syncs from the module list, then opens the sticker history in supervision mode. */
    static List<String> syncAndShowHistory(HaccpModuleListActivity list) {
        syncFromList(list);
        supervisionMode(list);
        openModule(list, "Etiquettes", null);
        StickerHistoryMainActivity history = follow(list, StickerHistoryMainActivity.class).get();
        waitUntil("history loaded", () -> !history.findViewById(R.id.pbHistoryLoading).isShown());
        return texts(history.findViewById(R.id.llHistoryList));
    }
}
