/*
 * Supplies the raw-product parts of the RetUtils workflow: it builds a fresh test record and
 * checks a reading against a fixed range. The range does not depend on any product. One shared
 * instance is kept for the process and is built from the first Context given to getInstance.
 */
package fr.pelbedex.netrestometier.haccp.ret.utils;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdCruTest;
import fr.pelbedex.netrestometier.helper.RetUtils;
import fr.pelbedex.netrestometier.model.RetItemObj;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.Comparator;

public class HaccpRetPrdCruUtils extends RetUtils {

    private static HaccpRetPrdCruUtils instance;
    private Context mContext;

    public static HaccpRetPrdCruUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdCruUtils(context);
        }
        return instance;
    }

    public HaccpRetPrdCruUtils(Context context) {
        mContext = context;
    }

    @Override
    public HaccpRetPrdCruTest getNewTest() {
        HaccpRetPrdCruTest test = new HaccpRetPrdCruTest();
        test.setNew(true);
        test.setDeleted(false);
        test.setChangedSinceLastSync(false);
        return test;
    }

    @Override
    public boolean isTestOk(RetItemObjTest test, RetItemObj obj) {
        HaccpRetPrdCruTest innerTest = (HaccpRetPrdCruTest) test;
        // Never reads obj. A reading passes only when it is above 0 and at most 4: 4 passes, 0.5
        // passes, and 0 fails.
        return (innerTest != null) && (innerTest.getTemp() != null) && (!innerTest.getTemp().equals("")) && (innerTest.getTemp() <= 4) && (innerTest.getTemp() > 0);
    }

    public boolean isTestOk(RetItemObjTest test) {
        // One-argument overload for callers that have no object. Passing null is harmless because
        // the two-argument check never reads obj.
        return isTestOk(test, null);
    }

    public static class testIdComparator implements Comparator<HaccpRetPrdCruTest> {
        @Override
        public int compare(HaccpRetPrdCruTest arg0, HaccpRetPrdCruTest arg1) {
            // Sorts tests ascending by id. The first id must be non-null.
            return arg0.getId().compareTo(arg1.getId());
        }
    }
}
