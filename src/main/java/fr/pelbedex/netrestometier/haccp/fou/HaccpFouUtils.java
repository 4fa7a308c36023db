/*
 * Keeps one lazily built instance holding a context, plus a comparator that orders suppliers by
 * name.
 */
package fr.pelbedex.netrestometier.haccp.fou;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;

import java.util.Comparator;

public class HaccpFouUtils {

    private static HaccpFouUtils instance;
    private final Context mContext;
    private String TAG = "HaccpFouUtils";

    // Constructeur
    public HaccpFouUtils(Context context) {
        mContext = context;
    }

    /**
     * The first caller's context is kept; later calls return that instance whatever context they
     * pass.
     */
    public static HaccpFouUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpFouUtils(context);
        }
        return instance;
    }

    /**
     * Uses String.compareTo on getNom, so ordering is case-sensitive, with uppercase letters
     * sorting before lowercase; names must be non-null.
     */
    public static class nameComparator implements Comparator<HaccpFou> {
        @Override
        public int compare(HaccpFou lhs, HaccpFou rhs) {
            return lhs.getNom().compareTo(rhs.getNom());
        }
    }

}
