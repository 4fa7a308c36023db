/*
 * Base class for sticker bitmap renderers. It holds the finished bitmap that a subclass assigns
 * and getBitmap returns. It also offers helpers to create a white canvas, build an anti-aliased
 * text paint with a font loaded by name through Typer, and estimate the pixel height of up to
 * three stacked text lines. That height uses each paint's ascent, plus its descent only when the
 * text has a lowercase letter that goes below the line.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.elmargomez.typer.Typer;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractBitmap {
    protected Bitmap bitmap;

    /**
     * Only lowercase y, p, q, j and g count as going below the line. Uppercase letters, digits and
     * punctuation give no descent.
     */
    private static final List<Character> CHAR_WITH_DESCENT = new ArrayList<Character>();

    static {
        CHAR_WITH_DESCENT.add('y');
        CHAR_WITH_DESCENT.add('p');
        CHAR_WITH_DESCENT.add('q');
        CHAR_WITH_DESCENT.add('j');
        CHAR_WITH_DESCENT.add('g');
    }

    protected Bitmap getBitmap(Float templateW, Float templateH){
        // Sizes are rounded to the nearest pixel, so 149.6 becomes 150. A null argument throws on
        // unboxing.
        return Bitmap.createBitmap(Math.round(templateW), Math.round(templateH), Bitmap.Config.ARGB_8888);
    }


    protected Canvas getCanvas(Bitmap bitmap){
        Canvas canvas = new Canvas(bitmap);
        // fond blanc
        canvas.drawColor(Color.WHITE);
        return canvas;
    }

    protected Paint getTextPaint(Context mContext, int fontSize, Paint.Align align, int color, String font){
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(fontSize);
        paint.setTextAlign(align);
        paint.setColor(color);

        Typer typer = Typer.set(mContext);
        Typeface type = typer.getFont(font);
        paint.setTypeface(type);
        return paint;
    }

    // hauteur de la jambe descendante du texte, si le texte en contient une

    protected float getDescent(String text, Paint textPaint ){
        return (hasDescent(text)) ? Math.abs(textPaint.descent()) : 0 ;
    }

    /**
     * Worked example: text1 "Pyg" has ascent -30.5, which is truncated to 30, and descent 8.2,
     * giving 38.2. text2 is blank. text3 "ABC" adds padding 4 and ascent 20. That gives 62.2, plus
     * 2 for two lines, minus paddingTop 5, so 59.2 rounds to 59.
     */
    protected Float getTemplateTotalHeight(String text1, Paint paint1, String text2, Paint paint2, String text3, Paint paint3, int padding, int paddingTop){
        float h = 0;
        int nbLigne = 0;

        // texte 1 (hauteur au-dessus de la ligne de base tronquee a l'entier)
        h += (int) Math.abs(paint1.ascent());
        h += getDescent(text1, paint1);
        nbLigne ++;

        // A null or blank second or third line adds neither its padding nor its height. text1 is
        // always counted and must be non-null, because hasDescent calls toCharArray on it.
        if((text2 != null && !text2.trim().equals(""))) {
            h += padding;
            h += (int) Math.abs(paint2.ascent());
            h += getDescent(text2, paint2);
            nbLigne ++;
        }

        if((text3 != null && !text3.trim().equals(""))) {
            h += padding;
            h += (int) Math.abs(paint3.ascent());
            h += getDescent(text3, paint3);
            nbLigne ++;
        }

        // ajout d'un pixel par ligne
        h += nbLigne;
        h -= paddingTop;


        return (float) Math.round(h);
    }

    protected boolean hasDescent(String text){
        int i = 0;
        char[] arrayChar  = text.toCharArray();
        boolean descent = false;
        // Stops at the first letter with a descender.
        while(!descent && i<arrayChar.length){
            if(CHAR_WITH_DESCENT.contains(arrayChar[i])){
                descent = true;
            }
            i++;
        }
        return descent;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    protected void addDebugFrame(Canvas canvas, int width, int height){

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        // The rectangle ends 2 px before the right and bottom edges so the stroke stays inside the
        // bitmap.
        canvas.drawRect(new Rect(0,0,width - 2,height - 2), paint);

    }
}
