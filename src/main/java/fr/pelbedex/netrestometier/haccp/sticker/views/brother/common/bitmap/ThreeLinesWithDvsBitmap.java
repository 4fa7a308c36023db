/*
 * Renders three centred lines on a bitmap sized from the paper infos: the fabrication line, the
 * dlc line and a bold "DVS : " line that turns red on coloured paper. All three lines share one
 * text size derived from the width.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;

/**
 * Fab le
 * Dlc : mm/mm/mmmm
 * DVS : xx
 */
class ThreeLinesWithDvsBitmap extends AbstractBitmap {

    public ThreeLinesWithDvsBitmap(Context c, final StickerTemplateInfos infos, String fabLine, String dlcLine, String dvs) {
        final Float width = new Float(infos.getPaperW() * 10);

        int textSize = new Float(width / 14).intValue();

        float ratio = infos.getPaperRatio();

        // Only a zero paper height combined with a width under 450 enlarges the text: paper width
        // 29 gives 290 and size 24 instead of 20.
        if(infos.getPaperH() == 0) {
            if(width < 450) {
                textSize = new Float(width / 12).intValue();
            }
        }

        final Paint robotoCondensedRegular = getTextPaint(c, textSize, Align.CENTER, Color.BLACK, "Roboto-Regular.ttf");
        final Paint robotoCondensedBold = getTextPaint(c, textSize, Align.CENTER, infos.isPaperColored() ? Color.RED : Color.BLACK, "Roboto-Bold.ttf");

        final Float height = width / ratio;
        final Float centerX = width / 2;

        final Bitmap bitmap = getBitmap(width, height);
        final Canvas canvas = getCanvas(bitmap);

        // Fabrication
        canvas.drawText(fabLine, centerX, (10 + height / 6), robotoCondensedRegular);

        // Dlc
        canvas.drawText(dlcLine, centerX, (10 + height / 6 * 3), robotoCondensedRegular);

        // Dvs
        canvas.drawText("DVS : " + dvs, centerX, (10 + height / 6 * 5), robotoCondensedBold);

        this.bitmap = bitmap;
    }
}
