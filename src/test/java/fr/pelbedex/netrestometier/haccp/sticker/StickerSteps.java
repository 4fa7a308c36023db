package fr.pelbedex.netrestometier.haccp.sticker;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.history.StickerHistoryMainActivity;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.HaccpPrinterDispatcherActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.HaccpStickerBaseActivity;
import fr.pelbedex.netrestometier.sync.SyncJobIntentService;
import fr.pelbedex.netrestometier.sync.SyncTaskManager;

/** A person's steps in the sticker module, shared by the printer job tests. */
final class StickerSteps {

    private StickerSteps() {
    }

    /** A tap: the activity hears of the touch (as the lock timer does), then the view is clicked. */
    static void tap(Activity screen, View view) {
        screen.onUserInteraction();
        assertTrue(view.performClick());
        idle();
    }

    /** Taps the "Etiquettes" tile; the dispatcher opens the screen of the site's printer. */
    static <T extends HaccpStickerBaseActivity> T openStickerScreen(HaccpModuleListActivity list, Class<T> expected) {
        RecyclerView modules = list.findViewById(R.id.rvList);
        waitUntil("sticker tile", () -> childWithText(modules, "Etiquettes") != null);
        tap(list, childWithText(modules, "Etiquettes"));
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
        tap(screen, childWithText(products, product).findViewById(R.id.rlWrapper));
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("stickerChoiceForPrd");
        tap(screen, dialog.getDialog().findViewById(R.id.tvActionConfirm));
        assertTrue(texts(screen.findViewById(R.id.llPooList)).contains("1 x " + product));
        tap(screen, screen.findViewById(R.id.btnStartPrint));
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
        tap(list, list.findViewById(R.id.llSync));
        runEnqueuedSync();
        shadowOf(list).getOptionsMenu().performIdentifierAction(10, 0);
        long end = android.os.SystemClock.uptimeMillis() + 2000;
        waitUntil("supervision mode", () -> android.os.SystemClock.uptimeMillis() > end);
        RecyclerView modules = list.findViewById(R.id.rvList);
        tap(list, childWithText(modules, "Etiquettes"));
        StickerHistoryMainActivity history = follow(list, StickerHistoryMainActivity.class).get();
        waitUntil("history loaded", () -> !history.findViewById(R.id.pbHistoryLoading).isShown());
        return texts(history.findViewById(R.id.llHistoryList));
    }

    /** The host's part of a sync: the system runs the sync work that the app enqueued, on a worker thread. */
    private static void runEnqueuedSync() {
        JobScheduler scheduler = (JobScheduler) RuntimeEnvironment.getApplication().getSystemService(Context.JOB_SCHEDULER_SERVICE);
        JobInfo job = null;
        for (JobInfo pending : scheduler.getAllPendingJobs()) {
            if (pending.getService().getClassName().equals(SyncJobIntentService.class.getName())) job = pending;
        }
        assertNotNull("no sync work enqueued", job);
        scheduler.cancel(job.getId());
        SyncJobIntentService service = Robolectric.buildService(SyncJobIntentService.class).create().get();
        Thread worker = new Thread(() -> ReflectionHelpers.callInstanceMethod(service, "onHandleWork",
                ReflectionHelpers.ClassParameter.from(Intent.class, new Intent())));
        worker.start();
        waitUntil("the sync to end", () -> !worker.isAlive() && !SyncTaskManager.getInstance().isSyncRunning());
    }
}
