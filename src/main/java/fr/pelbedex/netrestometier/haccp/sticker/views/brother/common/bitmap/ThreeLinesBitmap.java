/*
 * Renders three lines of text centred on a bitmap sized from the paper infos: a fabrication line,
 * a dlc line, and a dvs label followed by its value. The width is the paper width times ten and
 * the height comes from the paper ratio. Text sizes scale with the width, and the resulting bitmap
 * is stored in the inherited field.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

/**
 * Ligne 1 : Fab le XX/XX/XX
 * Ligne 2 : Dlc : XX/XX/XXXX
 * Ligne 3 - Dvs : xx
 */
class ThreeLinesBitmap extends AbstractBitmap {

    private static final String TAG = ThreeLinesBitmap.class.getSimpleName();

    public ThreeLinesBitmap(Context c, final StickerTemplateInfos infos, String fabLine, String dlcLine, String dvsLabel, String dvsValue) {
        final Float width = new Float(infos.getPaperW() * 10);

        int textSizeFab = new Float(width / 12.5).intValue();
        int textSizeDvs = new Float(width / 10.5).intValue();

        float ratio = infos.getPaperRatio();

        // A zero paper height replaces the defaults. For width 620 the sizes become 37 and 49
        // instead of 49 and 59, and widths below 450 use the factors 0.08 and 0.09.
        if(infos.getPaperH() == 0) {
            if(width < 450) {
                textSizeFab = new Float(width * 0.08).intValue();
                textSizeDvs = new Float(width * 0.09).intValue();
            } else {
                textSizeFab = new Float(width * 0.06).intValue();
                textSizeDvs = new Float(width * 0.08).intValue();
            }
        }


        final Paint robotoRegular = getTextPaint(c, textSizeFab, Align.CENTER, Color.BLACK, "Roboto-Regular.ttf");
        final Paint robotoCondensedRegular = getTextPaint(c, textSizeDvs, Align.LEFT, Color.BLACK, "RobotoCondensed-Regular.ttf");
        final Paint robotoCondensedBold = getTextPaint(c, textSizeDvs, Align.LEFT, infos.isPaperColored() ? Color.RED : Color.BLACK, "RobotoCondensed-Bold.ttf");

        final Float height = width / ratio;
        final Float centerX = width / 2;
        final float dvsLineWidth = robotoCondensedRegular.measureText(dvsLabel + " - ");
        final float dvsValueWidth =  robotoCondensedBold.measureText(dvsValue);
        // The label and value use left-aligned paints, so the start x is chosen to centre their
        // combined width; 620 wide with 300 of text starts at 160.
        final float dvsCenterX = (width - dvsLineWidth - dvsValueWidth) / 2;

        final Bitmap bitmap = getBitmap(width, height);
        final Canvas canvas = getCanvas(bitmap);

        // Fabrication
        canvas.drawText(fabLine, centerX, (10 + height / 6), robotoRegular);

        // Dlc
        canvas.drawText(dlcLine, centerX, (10 + height / 6 * 3), robotoRegular);

        // Dvs
        canvas.drawText(dvsLabel + " - ", dvsCenterX, (10 + height / 6 * 5), robotoCondensedRegular);
        canvas.drawText(dvsValue, dvsCenterX + dvsLineWidth, (10 + height / 6 * 5), robotoCondensedBold);

        this.bitmap = bitmap;
    }


}
