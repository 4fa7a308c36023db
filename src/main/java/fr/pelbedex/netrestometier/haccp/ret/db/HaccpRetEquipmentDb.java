/*
 * Gives read access to the retention equipment list cached by HaccpRetEquipmentSharedPref, through
 * a lazily created singleton. getList(true) builds a new list without disabled equipment.
 * getList(false) returns the cache's own list, so any change to it alters the cache directly.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentTest;

import java.util.ArrayList;
import java.util.List;

public class HaccpRetEquipmentDb {
    private Context mContext;
    private HaccpRetEquipmentSharedPref sp;
    private static HaccpRetEquipmentDb instance;

    public static HaccpRetEquipmentDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetEquipmentDb(context);
        }
        return instance;
    }

    public HaccpRetEquipmentDb(Context context) {
        mContext = context;
        sp = HaccpRetEquipmentSharedPref.getInstance(mContext);
    }

    public List<HaccpRetEquipment> getList(boolean onlyEnabled) {
        List<HaccpRetEquipment> list = sp.getList();
        if (onlyEnabled) {
            List<HaccpRetEquipment> newList = new ArrayList<>();
            for (HaccpRetEquipment obj : list) {
                // Disabled equipment is skipped, so the filtered list keeps the enabled items in
                // cache order.
                if (obj.isDisabled()) continue;
                newList.add(obj);
            }
            return newList;
        } else {
            return list;
        }
    }

    private static HaccpRetEquipmentTest newTest;

}
