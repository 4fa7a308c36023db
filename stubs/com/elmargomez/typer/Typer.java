// Stand-in for the com.elmargomez:typer library (not served by Maven Central): only the members
// that the app calls, written from its callers. Looks typefaces up by file name in the assets.
package com.elmargomez.typer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class Typer {

    private static Typer instance;

    private final AssetManager assets;
    private final Map<String, Typeface> cache = new HashMap<>();

    private Typer(Context context) {
        this.assets = context.getApplicationContext().getAssets();
    }

    public static Typer set(Context context) {
        if (instance == null) {
            instance = new Typer(context);
        }
        return instance;
    }

    /**
     * The typeface of the asset file with this name, at the assets' root or in "fonts/"; the
     * default typeface when there is no such file.
     */
    public Typeface getFont(String name) {
        Typeface typeface = cache.get(name);
        if (typeface == null) {
            typeface = load(name);
            if (typeface == null) {
                typeface = load("fonts/" + name);
            }
            if (typeface == null) {
                typeface = Typeface.DEFAULT;
            }
            cache.put(name, typeface);
        }
        return typeface;
    }

    private Typeface load(String path) {
        try {
            return Typeface.createFromAsset(assets, path);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
