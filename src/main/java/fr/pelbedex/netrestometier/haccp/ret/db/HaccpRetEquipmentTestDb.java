/*
 * Keeps one lazily created instance of the equipment test store and points the inherited sp field
 * at the equipment test preference store's shared instance, tied to the first context passed.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.helper.RetObjTestDB;

public class HaccpRetEquipmentTestDb extends RetObjTestDB {

    private static HaccpRetEquipmentTestDb instance;

    public static HaccpRetEquipmentTestDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetEquipmentTestDb(context);
        }
        return instance;
    }

    public HaccpRetEquipmentTestDb(Context mContext) {
        this.mContext = mContext;
        this.sp = HaccpRetEquipmentTestSharedPref.getInstance(this.mContext);
    }
}
