package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import static fr.pelbedex.netrestometier.AppTestSupport.dialog;
import static fr.pelbedex.netrestometier.AppTestSupport.tap;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherQL720PaperType;
import fr.pelbedex.netrestometier.sign.model.User;

/** The use-by date (DLC) of a product label, from the product's days and hours, as the label dialog shows and gives it. */
@RunWith(RobolectricTestRunner.class)
public class LabelDlcTest {

    @Test
    public void daysEndAtTheEndOfTheDayHoursAtTheHour() {
        FragmentActivity activity = signedInActivity();
        // Made on 10/03/2025 at 14:20.
        assertEquals("13/03/2025 23:59", dlc(activity, 3, 0, "13/03/2025", null));
        assertEquals("12/03/2025 19:20", dlc(activity, 2, 5, "12/03/2025", "19:20"));
        assertEquals("11/03/2025 20:20", dlc(activity, 0, 30, "11/03/2025", "20:20"));
    }

    @Test
    public void resettingTheStorageTemperaturesOfALabelWithoutAnyLeavesThemEmpty() {
        FragmentActivity activity = signedInActivity();
        // A product whose label has no storage temperatures.
        new StickerChoiceForPrdDialogFragment.Builder(activity)
                .setTitleIcon(R.drawable.icon_print).setTitleText("Produit").setPrdNom("Produit")
                .setCalStart(new GregorianCalendar(2025, Calendar.MARCH, 10, 14, 20)).setDlcJ(3).setDlcH(0)
                .setPrinterPaperType(BrotherQL720PaperType.W62)
                .show("temps");
        View root = dialog(activity, "temps");
        tap(root.findViewById(R.id.ivClearTempStock));
        assertEquals("", ((TextView) root.findViewById(R.id.tvTempStockMin)).getText().toString());
        assertEquals("", ((TextView) root.findViewById(R.id.tvTempStockMax)).getText().toString());
    }

    /** Opens the dialog, checks the DLC shown (the hour only when the product has hours), returns the DLC confirmed. */
    private static String dlc(FragmentActivity activity, int days, int hours, String shownDate, String shownTime) {
        StickerPrintConfirm[] confirmed = new StickerPrintConfirm[1];
        new StickerChoiceForPrdDialogFragment.Builder(activity)
                .setTitleIcon(R.drawable.icon_print).setTitleText("Produit").setPrdNom("Produit")
                .setCalStart(new GregorianCalendar(2025, Calendar.MARCH, 10, 14, 20)).setDlcJ(days).setDlcH(hours)
                .setPrinterPaperType(BrotherQL720PaperType.W62)
                .setConfirmAction("Ajouter", new CallBack() {
                    @Override
                    public void run(Object... args) {
                        confirmed[0] = (StickerPrintConfirm) args[0];
                    }
                })
                .show("dlc");
        View root = dialog(activity, "dlc");
        assertEquals(shownDate, ((TextView) root.findViewById(R.id.tvDlcDate)).getText().toString());
        TextView time = root.findViewById(R.id.tvDlcTime);
        assertEquals(shownTime, time.getVisibility() == View.VISIBLE ? time.getText().toString() : null);
        tap(root.findViewById(R.id.tvActionConfirm));
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(confirmed[0].dlc);
    }

    /** A screen, with Marie Durand signed in, as the label dialogs expect. */
    private static FragmentActivity signedInActivity() {
        User user = new User();
        user.setPrenom("Marie");
        user.setNom("Durand");
        HaccpApplication.getInstance().setCurrentUser(user);
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }
}
