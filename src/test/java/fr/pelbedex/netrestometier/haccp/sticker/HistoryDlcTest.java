package fr.pelbedex.netrestometier.haccp.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;

/**
 * The use-by date that the sticker history shows (the stored one, else the date plus the days and hours),
 * and the sticker data that the stores and the data fixer keep.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryDlcTest {

    @Test
    public void storedDlcElseDatePlusDaysAndHours() {
        SimpleDateFormat minute = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        HaccpSticker sticker = new HaccpSticker();
        sticker.setDate(new GregorianCalendar(2025, Calendar.MARCH, 10, 14, 20).getTime());
        sticker.setDlcJour(2);
        sticker.setDlcHour(30);
        assertEquals("13/03/2025 20:20", minute.format(HaccpStickerUtil.getDlcCal(sticker).getTime()));
        sticker.setDlcHour(null);
        assertEquals("12/03/2025 14:20", minute.format(HaccpStickerUtil.getDlcCal(sticker).getTime()));
        sticker.setDlc(new GregorianCalendar(2025, Calendar.MARCH, 15, 23, 59).getTime());
        assertEquals("15/03/2025 23:59", minute.format(HaccpStickerUtil.getDlcCal(sticker).getTime()));
    }

    @Test
    public void aProductLabelKeepsItsStorageTemperaturesInTheStore() throws Exception {
        HaccpPrdStickerSharedPref prefs = new HaccpPrdStickerSharedPref(RuntimeEnvironment.getApplication());
        // A product's label detail as the server sends it: kept between 0 and 3 °C.
        HaccpPrdSticker label = prefs.json2Object(new JSONObject(
                "{\"id\": 5005, \"type\": \"ETIQUETTE\", \"dlcDays\": 3, \"dlcHours\": 0, \"tempStockageMin\": 0, \"tempStockageMax\": 3}"), "rest");
        label.setIdPrd(1001L);
        prefs.setList(Collections.singletonList(label));
        prefs.storeCache();

        HaccpPrdSticker back = new HaccpPrdStickerSharedPref(RuntimeEnvironment.getApplication()).getList().get(0);
        assertEquals((Double) 0.0, back.getTempStockMin());
        assertEquals((Double) 3.0, back.getTempStockMax());
    }

    @Test
    public void problemFixerKeepsStickersThatHaveADate() {
        Context context = RuntimeEnvironment.getApplication();
        HaccpStickerDb db = HaccpStickerDb.getInstance(context);
        HaccpSticker sticker = new HaccpSticker();
        sticker.setDate(new Date());
        sticker.setDateC(sticker.getDate());
        db.add(sticker);
        db.commit();
        int stored = db.getList().size();

        HaccpProblemFixer.getInstance(context).fixStickerNoDate();
        assertEquals(stored, db.getList().size());
        assertNotNull(db.getById(sticker.getId()));
    }
}
