package fr.pelbedex.netrestometier.haccp.sticker.views.epson;

import static org.junit.Assert.assertEquals;

import com.epson.lwprint.sdk.LWPrintDataProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.views.main.PrintJob;
import fr.pelbedex.netrestometier.sign.model.User;

/** The Epson label form: the user, the product, and the day of print to the day its days and hours lead to. */
@RunWith(RobolectricTestRunner.class)
public class EpsonFormTest {

    @Test
    public void formLinesFromTheJob() {
        User user = new User();
        user.setPrenom("Paul");
        user.setNom("Martin");
        HaccpApplication.getInstance().setCurrentUser(user);
        HaccpPrd prd = new HaccpPrd();
        prd.setNom("Lasagnes");
        HaccpPrdSticker prdSticker = new HaccpPrdSticker();
        prdSticker.setPrd(prd);
        HaccpSticker sticker = new HaccpSticker();
        sticker.setPrdSticker(prdSticker);
        sticker.setDlcJour(2);
        sticker.setDlcHour(30);
        sticker.setNbCopy(1);

        HaccpApplication app = HaccpApplication.getInstance();
        HaccpStickerEpsonLW600PBluetoothPrinterManager manager = HaccpStickerEpsonLW600PBluetoothPrinterManager.getInstance(app);
        manager.init(new HaccpStickerEpsonLW600PBluetoothPrinterManager.DefaultDataProvider(app));
        Date now = new Date();
        manager.print(new PrintJob(sticker));

        Calendar to = Calendar.getInstance();
        to.setTime(now);
        to.add(Calendar.DATE, 2);
        to.add(Calendar.HOUR, 30);
        SimpleDateFormat day = new SimpleDateFormat("dd/MM/yyyy");
        LWPrintDataProvider form = manager.getDataProvider();
        assertEquals("Paul Martin", form.getStringContentData("line1", 0));
        assertEquals("Lasagnes", form.getStringContentData("line2", 0));
        assertEquals(day.format(now) + " - " + day.format(to.getTime()), form.getStringContentData("line3", 0));
    }
}
