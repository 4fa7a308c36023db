/*
 * Draws a fixed-size blank test sticker: a white bitmap with a thin black outline, stored in the
 * inherited bitmap field.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.Log;

class StickerTemplateTesting extends AbstractBitmap {

    private static final String TAG = StickerTemplateTesting.class.getSimpleName();

    public StickerTemplateTesting() {
        Log.i(TAG, "Template 4");

        final Float width = 380f;
        // The height is the width divided by 2.54: 380 / 2.54 is about 149.6, which intValue below
        // truncates to 149 pixels.
        final Float height = (width / 2.54f);

        final Bitmap bitmap = Bitmap.createBitmap(width.intValue(), height.intValue(), Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);

        // Background
        canvas.drawColor(Color.WHITE);

        // Bordure
        final Paint p = new Paint();
        p.setStyle(Style.STROKE);
        p.setColor(Color.BLACK);
        // The outline runs from (0, 0) to (378, 147), two pixels short of the right and bottom
        // edges.
        canvas.drawRect(new Rect(0, 0, width.intValue() - 2, height.intValue() - 2), p);

        this.bitmap = bitmap;
    }

}
