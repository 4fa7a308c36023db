/*
 * Resolves Android resource ids for colours and drawables from their names within the application
 * package. A singleton keeps the Context given on the first getInstance call. initData only
 * returns the static instance, which is still null while the constructor runs.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid;

import android.content.Context;

public class HaccpRdtLieuStockUtils {

    private static HaccpRdtLieuStockUtils instance = null;

    private Context mContext;

    public HaccpRdtLieuStockUtils(Context context) {
        this.mContext = context;
        initData();
    }

    public HaccpRdtLieuStockUtils initData(){
        return instance;
    }

    public static HaccpRdtLieuStockUtils getInstance(Context context){
        if (HaccpRdtLieuStockUtils.instance == null){
            HaccpRdtLieuStockUtils.instance = new HaccpRdtLieuStockUtils(context);
        }

        return HaccpRdtLieuStockUtils.instance;
    }

    /**
     * Looks up "color/" plus the name, so "red" resolves "color/red"; Android returns 0 when no
     * such resource exists.
     */
    public int getColorId(String colorName) {
        return mContext.getResources().getIdentifier("color/" + colorName, null, mContext.getPackageName());
    }

    /**
     * Same lookup under "drawable/"; 0 means no drawable of that name.
     */
    public int getIconId(String iconName) {
        return mContext.getResources().getIdentifier("drawable/" + iconName, null, mContext.getPackageName());
    }
}
