/*
 * Plain data carrier that the sticker dialog fills on confirm and hands to the confirm callback as
 * its only argument.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.graphics.Bitmap;

import java.util.Date;

public class StickerPrintConfirm {
    Integer qte;
    Date dlc;
    Integer dlcD;
    Integer dlcH;
    Double tempStockMin;
    Double tempStockMax;
    Date datePrint;
    Date dateProd;
    Bitmap bitmap;
    Long templateId;
}
