/*
 * Supplies the hot-product parts of the RetUtils workflow: it builds a fresh test record and
 * checks a reading against the product's bounds, using fixed defaults when a bound is missing. One
 * shared instance is kept for the process and is built from the first Context given to
 * getInstance.
 */
package fr.pelbedex.netrestometier.haccp.ret.utils;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudTest;
import fr.pelbedex.netrestometier.helper.RetUtils;
import fr.pelbedex.netrestometier.model.RetItemObj;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.Comparator;

public class HaccpRetPrdChaudUtils extends RetUtils {

    private static HaccpRetPrdChaudUtils instance;
    private Context mContext;

    public static HaccpRetPrdChaudUtils getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdChaudUtils(context);
        }
        return instance;
    }

    public HaccpRetPrdChaudUtils(Context context) {
        mContext = context;
    }

    @Override
    public RetItemObjTest getNewTest() {
        HaccpRetPrdChaudTest test = new HaccpRetPrdChaudTest();
        test.setNew(true);
        test.setDeleted(false);
        test.setChangedSinceLastSync(false);
        return test;
    }

    @Override
    public boolean isTestOk(RetItemObjTest test, RetItemObj obj) {
        HaccpRetPrdChaudTest innerTest = (HaccpRetPrdChaudTest) test;
        HaccpPrdRet prdRet = (HaccpPrdRet) obj;
        // Returns false when there is no test or no reading, so the product is only read once a
        // temperature exists.
        if ((innerTest == null) || (innerTest.getTemp() == null) || (innerTest.getTemp().equals(""))) {
            return false;
        }
        Double min = prdRet.getTempMin();
        Double max = prdRet.getTempMax();
        // Each missing bound falls back on its own. With tempMin unset and tempMax 90, the range
        // is 63 to 90, so 62.5 fails and 63 passes.
        min = min == null ? Double.valueOf(63) : min;
        max = max == null ? Double.valueOf(100) : max;
        // Both ends are inclusive.
        return innerTest.getTemp() >= min && innerTest.getTemp() <= max;
    }

    public static class testIdComparator implements Comparator<HaccpRetPrdChaudTest> {
        @Override
        public int compare(HaccpRetPrdChaudTest arg0, HaccpRetPrdChaudTest arg1) {
            // Sorts tests ascending by id. The first id must be non-null.
            return arg0.getId().compareTo(arg1.getId());
        }
    }
}
