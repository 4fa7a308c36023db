/*
 * Loads a drawable resource by id. Below API 21 it enables AppCompat vector-from-resources support
 * and goes through ContextCompat; otherwise it calls Resources.getDrawable without a theme.
 */
package fr.pelbedex.netrestometier.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

public class DrawableUtils {

    public static Drawable getDrawable(Context c, int id)
    {
        Drawable drawable;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Pré-lollipop.
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
            drawable = ContextCompat.getDrawable(c, id);
        } else {
            drawable = c.getResources().getDrawable(id);
        }

        return drawable;
    }

}
