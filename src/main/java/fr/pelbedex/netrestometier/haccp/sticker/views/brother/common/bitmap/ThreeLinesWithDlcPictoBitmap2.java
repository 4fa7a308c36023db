/*
 * Draws a sticker with a title across the top and a filled circle on the left holding surgelValue
 * in white. Left-aligned lines sit beside the circle: the dvs label followed by fabLine, a "DLC :
 * " line in bold that turns red on coloured paper, and a stock range when two temperatures exist.
 * The bitmap width is the paper width times ten and its height is that width divided by the paper
 * ratio. Circle and text sizes depend on the paper height and width.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.Log;

class ThreeLinesWithDlcPictoBitmap2 extends AbstractBitmap {

    private static final String TAG = ThreeLinesWithDlcPictoBitmap2.class.getSimpleName();

    public ThreeLinesWithDlcPictoBitmap2(Context c, final StickerTemplateInfos infos, String fabLine, String titleLine, String dvsLabel, String dlcLine, String surgelValue) {
        Log.i(TAG, "Template 4");

        final Float width = new Float(infos.getPaperW() * 10);
        int textSizeFab = new Float(width / 11).intValue();
        int textSizeDlc = new Float(width / 14).intValue();
        int textSizeDvs = new Float(width / 15).intValue();
        int textSizePicto = new Float(width / 10.5).intValue();

        float ratio = infos.getPaperRatio();
        Float circleDiameter = 120f;

        // A zero paper height shrinks the circle to 80 and resizes the text. Widths under 450
        // shrink the circle further to 55 but restore the 1/11 title size.
        if(infos.getPaperH() == 0) {
            circleDiameter = 80f;

            textSizePicto = new Float(width / 16).intValue();
            textSizeFab = new Float(width / 13).intValue();
            textSizeDlc = new Float(width / 15).intValue();
            textSizeDvs = new Float(width / 16).intValue();

            if(width < 450) {
                circleDiameter = 55f;

                textSizePicto = new Float(width / 16).intValue();
                textSizeFab = new Float(width / 11).intValue();
                textSizeDlc = new Float(width / 15).intValue();
                textSizeDvs = new Float(width / 16).intValue();
            }
        }

        // This paint takes textSizeDlc and draws fabLine, while robotoCondensedBoldDvs takes
        // textSizeFab and draws titleLine.
        final Paint robotoRegular = getTextPaint(c, textSizeDlc, Align.LEFT, Color.BLACK, "Roboto-Regular.ttf");
        final Paint robotoCondensedRegular = getTextPaint(c, textSizeDvs, Align.LEFT, Color.BLACK, "Roboto-Regular.ttf");
        final Paint robotoCondensedBold = getTextPaint(c, textSizeDvs, Align.LEFT, infos.isPaperColored() ? Color.RED : Color.BLACK, "Roboto-Bold.ttf");
        final Paint robotoCondensedBoldDvs = getTextPaint(c, textSizeFab, Align.LEFT, Color.BLACK, "RobotoCondensed-Bold.ttf");

        final Paint robotoRegularWhite = getTextPaint(c, textSizePicto, Align.CENTER, Color.WHITE, "Roboto-Bold.ttf");
        final Float height = width / ratio;
        // The circle's top sits at two fifths of the height, so its centre is 2h/5 plus the
        // radius; lines start 4 pixels past its right edge.
        final Float circleTop = (height / 5) * 2;
        final int lineX = 4 + circleDiameter.intValue();

        final float dvsLineWidth = robotoCondensedRegular.measureText(dvsLabel + " - ");

        final Bitmap bitmap = getBitmap(width, height);
        final Canvas canvas = getCanvas(bitmap);

        // Picto
        final float fontY = Math.abs(robotoRegularWhite.getFontMetrics().descent) - Math.abs(robotoRegularWhite.getFontMetrics().ascent);
        final Float centerX = circleDiameter / 2;
        final Float centerY = centerX + circleTop;

        final Float baseY = centerY - (fontY / 2);

        canvas.drawCircle(centerX.intValue(), centerY.intValue(), centerX, robotoCondensedRegular);
        canvas.drawText(surgelValue, centerX, baseY.intValue(), robotoRegularWhite);

        // Fabrication
        canvas.drawText(titleLine, 0, (10 + height / 6 * 1), robotoCondensedBoldDvs);
        canvas.drawText(dvsLabel + " - ", lineX, (10 + height / 6 * 2.5f), robotoCondensedRegular);
        canvas.drawText(fabLine, lineX + dvsLineWidth, (10 + height / 6 * 2.5f), robotoRegular);
        canvas.drawText("DLC : " + dlcLine, lineX, (10 + height / 6 * 4f), robotoCondensedBold);

        // Temperature of froid prod
        if(infos.getTempStock() != null && infos.getTempStock().length == 2) {
            Double[] temps = infos.getTempStock();
            canvas.drawText("Stock : " + temps[0] + "/" + temps[1] + " °C", lineX, (10 + height / 6 * 5.4f), robotoCondensedRegular);
        }

        this.bitmap = bitmap;
    }


}
