package fr.pelbedex.netrestometier.haccp.prduse;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleListActivity;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessDetailActivity;

/** A person's steps on the product modules' process screens: start, stop, history, texts shown. */
public final class ProcessSteps {

    private ProcessSteps() {
    }

    /** On a process screen: picks the method, taps "Démarrer" and types the starting temperature. */
    public static void start(TemperatureChangeProcessDetailActivity detail, String method, String tempStart) {
        if (method != null) {
            tap(detail.findViewById(R.id.rgMethodeChoice), method);
        }
        tap(detail.findViewById(R.id.llBtnStart));
        typeOnPad(detail, tempStart);
    }

    /** On a running process: taps "Arrêter et saisir la température de fin" and types it. */
    public static void stop(TemperatureChangeProcessDetailActivity detail, String tempEnd) {
        tap(detail.findViewById(R.id.llBtnStop));
        typeOnPad(detail, tempEnd);
    }

    /**
     * From the module list in manager mode: opens the module's history and waits until it shows the
     * texts, with nothing thrown on another thread meanwhile (the history is fetched on a network thread).
     */
    public static void historyShows(HaccpModuleListActivity list, String tile, String child, Class<? extends Activity> screen, String... texts) {
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        openModule(list, tile, child);
        Activity history = waitAndFollow(list, screen).get();
        waitUntil("the process in the history", () -> !thrown.isEmpty() || Arrays.stream(texts).allMatch(t -> shows(history, t)));
        if (!thrown.isEmpty()) {
            throw new AssertionError("thrown on another thread", thrown.get(0));
        }
    }

    /** Whether a text shown on the screen holds that one. */
    public static boolean shows(Activity screen, String text) {
        return texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }
}
