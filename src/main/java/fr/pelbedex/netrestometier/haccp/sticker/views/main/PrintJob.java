/*
 * Holds one sticker to print together with its bitmap, label and quantity, and takes its id from a
 * unique current time in milliseconds when it is built.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.graphics.Bitmap;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;

public class PrintJob {

    public HaccpSticker sticker;
    Long id;

    public Bitmap bitmap;

    public String label;

    public int qte;

    public PrintJob(HaccpSticker sticker) {
        this.sticker = sticker;
        id =  DateUtils.getUniqueCurrentTimeMS();
    }
}
