package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.Log;

import androidx.core.content.ContextCompat;

import fr.pelbedex.netrestometier.R;

class ThreeLinesWithSnowPictoBitmap extends AbstractBitmap {

    private static final String TAG = ThreeLinesWithSnowPictoBitmap.class.getSimpleName();

    public ThreeLinesWithSnowPictoBitmap(Context context, StickerTemplateInfos params, String line_1, String line_2, String line_3, String line_4) {
        Log.i(TAG, "Template 1");

        // For example, a paper width of 62 gives 620, so the font sizes below come to 44, 38 and
        // 56 after truncation to int.
        Float stickerWidth = new Float(params.getPaperW()*10);
        int fontSize_1 = new Float(stickerWidth/14).intValue();
        int fontSize_2 = new Float(stickerWidth/16).intValue();
        int fontSize_3 = new Float(stickerWidth/11).intValue();

        float ratio = params.getPaperRatio();

        Float snowPictoSize = 100f;
        Float xFlocon_offset = 30f;
        // Only a height of 0 changes the defaults. For example, a width of 29 gives 290, which is
        // under 450: fonts become 19, 19 and 29, the picture 65 and the offset 20. The else branch
        // sets the same values as the defaults.
        if (params.getPaperH() == 0 ) {
            if ( stickerWidth < 450 ) {
                fontSize_1 = new Float(stickerWidth / 15).intValue();
                fontSize_2 = new Float(stickerWidth / 15).intValue();
                fontSize_3 = new Float(stickerWidth / 10).intValue();
                snowPictoSize = 65f;
                xFlocon_offset = 20f;
            } else {
                fontSize_1 = new Float( stickerWidth/14 ).intValue();
                fontSize_2 = new Float( stickerWidth/16 ).intValue();
                fontSize_3 = new Float( stickerWidth/11 ).intValue();
            }
        }

        Paint textPaint_1 = getTextPaint(context,fontSize_1, Paint.Align.LEFT, Color.BLACK, "Roboto-Regular.ttf");
        Paint textPaint_2 = getTextPaint(context,fontSize_2, Paint.Align.LEFT, Color.BLACK, "Roboto-Regular.ttf");
        // The fourth text uses the second font size, not a size of its own, and turns red only
        // when the paper is flagged as coloured.
        Paint textPaint_3 = getTextPaint(context,fontSize_2, Paint.Align.LEFT, params.isPaperColored ? Color.RED : Color.BLACK, "Roboto-Bold.ttf");
        Paint textPaint_date_jour = getTextPaint(context,fontSize_3, Paint.Align.LEFT, Color.BLACK, "RobotoCondensed-Bold.ttf");

        Float bmpHeight = stickerWidth/ratio;

        // Centres the picture vertically: with a height of 310 and a size of 100, yFlocon is 105.
        Float xFlocon = xFlocon_offset, yFlocon = (bmpHeight - snowPictoSize)/2;
        // Text starts 1 pixel past xFlocon plus the picture size. The picture itself is drawn from
        // x=0 below, so xFlocon only shifts the text.
        int xText = xFlocon.intValue() + snowPictoSize.intValue() + 1;
        float offsetTextX = textPaint_2.measureText(line_3 + " - ");
        float offsetTextY = bmpHeight/6;

        Bitmap bmp = getBitmap(stickerWidth, bmpHeight);
        Canvas canvas = getCanvas(bmp);
        Drawable snowPicto = ContextCompat.getDrawable(context, R.drawable.flocon);
        snowPicto.setBounds(0, yFlocon.intValue(), snowPictoSize.intValue(), new Float(snowPictoSize + yFlocon).intValue());
        snowPicto.draw(canvas);

        // Baselines are 1, 3 and 5 sixths of the height plus 10. With a height of 310 these are
        // about 61.7, 165 and 268.3.
        float yTextPosShift = 10;
        //Texte 1
        canvas.drawText( line_1, xText, offsetTextY+yTextPosShift, textPaint_1 );

        //Texte 2
        canvas.drawText( line_2, xText, 3*offsetTextY+yTextPosShift, textPaint_date_jour );

        //Texte 3
        canvas.drawText( line_3 + " - ", xText, 5*offsetTextY+yTextPosShift, textPaint_2 );

        //Texte 4
        canvas.drawText( line_4, xText+offsetTextX, 5*offsetTextY+yTextPosShift, textPaint_3 );

        this.bitmap = bmp;
    }
}
