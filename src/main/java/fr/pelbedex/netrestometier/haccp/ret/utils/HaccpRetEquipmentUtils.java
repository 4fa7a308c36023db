/*
 * Supplies the equipment parts of the RetUtils workflow: it builds a fresh test record and checks
 * a recorded temperature against the equipment's own minimum and maximum. One shared instance is
 * kept for the process and is built from the first Context given to getInstance. Two comparators
 * sort equipment by their order value and tests by id.
 */
package fr.pelbedex.netrestometier.haccp.ret.utils;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentTest;
import fr.pelbedex.netrestometier.helper.RetUtils;
import fr.pelbedex.netrestometier.model.RetItemObj;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.Comparator;

public class HaccpRetEquipmentUtils extends RetUtils {
    private static HaccpRetEquipmentUtils instance;
    private Context mContext;

    /**
     * Creates the shared instance on the first call only. Later calls ignore their context
     * argument and return the instance built from the first one.
     */
    public static HaccpRetEquipmentUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetEquipmentUtils(context);
        }
        return instance;
    }

    public HaccpRetEquipmentUtils(Context context) {
        mContext = context;
    }

    @Override
    public RetItemObjTest getNewTest() {
        // Every new test starts flagged as new, not deleted, and not changed since the last sync.
        HaccpRetEquipmentTest test = new HaccpRetEquipmentTest();
        test.setNew(true);
        test.setDeleted(false);
        test.setChangedSinceLastSync(false);
        return test;
    }

    @Override
    public boolean isTestOk(RetItemObjTest test, RetItemObj obj) {
        HaccpRetEquipmentTest eqTest = (HaccpRetEquipmentTest) test;
        HaccpRetEquipment equipment = (HaccpRetEquipment) obj;
        // A null test or a null temperature returns false before the bounds are read. Both bounds
        // are inclusive: with min 0 and max 4, a reading of 4 passes and 4.1 fails. Equipment is
        // read only once a temperature is present.
        return (eqTest != null) && (eqTest.getTemp() != null) && (!eqTest.getTemp().equals("")) && (eqTest.getTemp() >= equipment.getTempMin()) && (eqTest.getTemp() <= equipment.getTempMax());
    }

    public static class eqOrderComparator implements Comparator<HaccpRetEquipment> {
        public int compare(HaccpRetEquipment arg0, HaccpRetEquipment arg1) {
            // Sorts ascending by order value. Both order values must be non-null, because
            // compareTo is called on the first one.
            return arg0.getOrder().compareTo(arg1.getOrder());
        }
    }

    public static class testIdComparator implements Comparator<HaccpRetEquipmentTest> {
        @Override
        public int compare(HaccpRetEquipmentTest arg0, HaccpRetEquipmentTest arg1) {
            // Sorts tests ascending by id. The first argument's id must be non-null.
            return arg0.getId().compareTo(arg1.getId());
        }
    }
}
