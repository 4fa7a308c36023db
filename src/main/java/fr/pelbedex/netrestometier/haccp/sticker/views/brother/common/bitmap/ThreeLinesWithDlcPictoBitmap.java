/*
 * Draws a sticker with a filled circle on the left holding the surgelValue text in white, and
 * three left-aligned lines to its right. The lines are fabrication, dlc in a larger condensed
 * bold, and a dvs label followed by its value, which is red on coloured paper. The width is the
 * BrotherPaperType width times ten, the height is that width divided by its ratio, and text sizes
 * are fractions of the width.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.Log;

import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherPaperType;

class ThreeLinesWithDlcPictoBitmap extends AbstractBitmap {

    private static final String TAG = ThreeLinesWithDlcPictoBitmap.class.getSimpleName();

    public ThreeLinesWithDlcPictoBitmap(Context c, final BrotherPaperType type, boolean paperColored, String fabLine, String dlcLine, String dvsLabel, String dvsValue, String surgelValue) {
        Log.i(TAG, "Template 4");
        final Float width = new Float(type.getWidth() * 10);

        int textSizeFab = new Float(width / 14).intValue();
        int textSizeDvs = new Float(width / 16).intValue();
        int textSizeDlc = new Float(width / 11).intValue();
        int textSizePicto = new Float(width / 10.5).intValue();

        float ratio = type.getRatio();

        int leftMargin = 30;
        Float circleDiameter = 100f;

        // With a zero paper height, widths under 450 get a smaller circle, a smaller margin and
        // different text fractions; the other branch repeats the default fractions.
        if(type.getHeight() == 0) {
            if(width < 450) {
                circleDiameter = 65f;
                leftMargin = 20;

                textSizeFab = new Float(width / 15).intValue();
                textSizeDvs = new Float(width / 15).intValue();
                textSizeDlc = new Float(width / 10).intValue();
            } else {
                textSizeFab = new Float(width / 14).intValue();
                textSizeDvs = new Float(width / 16).intValue();
                textSizeDlc = new Float(width / 11).intValue();
            }
        }

        final Paint robotoRegular = getTextPaint(c, textSizeFab, Align.LEFT, Color.BLACK, "Roboto-Regular.ttf");
        final Paint robotoCondensedRegular = getTextPaint(c, textSizeDvs, Align.LEFT, Color.BLACK, "Roboto-Regular.ttf");
        final Paint robotoCondensedBold = getTextPaint(c, textSizeDvs, Align.LEFT, paperColored ? Color.RED : Color.BLACK, "Roboto-Bold.ttf");
        final Paint robotoCondensedBoldDlc = getTextPaint(c, textSizeDlc, Align.LEFT, Color.BLACK, "RobotoCondensed-Bold.ttf");

        final Paint robotoRegularWhite = getTextPaint(c, textSizePicto, Align.CENTER, Color.WHITE, "Roboto-Bold.ttf");

        final Float height = width / ratio;
        // Placing the circle's top at half the leftover height centres it vertically, so centerY
        // below works out to height / 2.
        final Float circleTop = (height - circleDiameter) / 2;
        // Text starts one pixel right of the circle: 30 + 100 + 1 = 131 by default, and 20 + 65 +
        // 1 = 86 for narrow paper.
        final int lineX = leftMargin + circleDiameter.intValue() + 1;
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
        canvas.drawText(fabLine, lineX, (10 + height / 6), robotoRegular);

        // Dlc
        canvas.drawText(dlcLine, lineX, (10 + height / 6 * 3), robotoCondensedBoldDlc);

        // Dvs
        canvas.drawText(dvsLabel + " - ", lineX, (10 + height / 6 * 5), robotoCondensedRegular);
        canvas.drawText(dvsValue, lineX + dvsLineWidth, (10 + height / 6 * 5), robotoCondensedBold);

        this.bitmap = bitmap;
    }
}
