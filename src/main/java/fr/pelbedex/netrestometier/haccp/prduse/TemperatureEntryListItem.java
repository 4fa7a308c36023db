/*
 * Holds one temperature entry row: its record id, product use, related record and product picture
 * bitmap. getId returns the id field unchanged.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

import android.graphics.Bitmap;

import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;

public class TemperatureEntryListItem {

    public Long id;
    public HaccpPrdUseTemperature prdUse;
    public PrdUseTemperatureRelatedDataObject obj;
    public Bitmap prdPictureBitmap;

    public Long getId() {
        return id;
    }
}
