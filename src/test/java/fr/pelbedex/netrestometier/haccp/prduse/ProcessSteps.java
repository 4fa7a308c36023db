package fr.pelbedex.netrestometier.haccp.prduse;

import static fr.pelbedex.netrestometier.AppTestSupport.*;
import static org.junit.Assert.*;

import android.app.Activity;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessDetailActivity;

/** A person's steps on the product modules' process screens: start, stop, texts shown. */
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

    /** Whether a text shown on the screen holds that one. */
    public static boolean shows(Activity screen, String text) {
        return texts(screen.getWindow().getDecorView()).stream().anyMatch(t -> t.contains(text));
    }
}
