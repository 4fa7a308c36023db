/*
 * Holds the hot product test records and ties each one to its product record from HaccpPrdRetDb.
 * fetchPrd refreshes those product records and sets the link on every test. deleteByIdPrd and
 * getListByPrdUse then filter on that link.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudTest;
import fr.pelbedex.netrestometier.helper.RetObjTestDB;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;

import java.util.ArrayList;
import java.util.List;

public class HaccpRetPrdChaudTestDb extends RetObjTestDB {

    private static HaccpRetPrdChaudTestDb instance;

    public static HaccpRetPrdChaudTestDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdChaudTestDb(context);
        }
        return instance;
    }

    public HaccpRetPrdChaudTestDb(Context mContext) {
        this.mContext = mContext;

        this.sp = HaccpRetPrdChaudTestSharedPref.getInstance(this.mContext);
    }

    /**
     * Each test's idObj is looked up in the product store. A missing product is logged as an event
     * and the link is set to null, clearing any earlier one.
     */
    public void fetchPrd() {

        HaccpPrdRetDb rDb = HaccpPrdRetDb.getInstance(mContext);
        rDb.fetchPrd();

        List<RetItemObjTest> list = getList();

        for (RetItemObjTest objTest : list) {
            HaccpRetPrdChaudTest obj = (HaccpRetPrdChaudTest) objTest;

            Long idObj = objTest.getIdObj();
            HaccpPrdRet r = rDb.getById(idObj);
            if (r == null) {
                EventLogUtils.getInstance(this.mContext).appendLog(EventLogType.HACCP_RET_PRDRET_NOT_FOUND, "chaud - prdret:" + idObj + ", retChaud:" + objTest.getId(), true);
            }
            obj.setPrdRet(r);
        }
    }

    public void deleteByIdPrd(Long idPrd, Boolean keepIfNew) {
        List<RetItemObjTest> list = getList();
        List<RetItemObjTest> listToListEdit = new ArrayList<>();

        // Run before the loop so each test's product link is current when it is matched.
        fetchPrd();

        for (RetItemObjTest objTest : list) {
            HaccpRetPrdChaudTest obj = (HaccpRetPrdChaudTest) objTest;
            // Only linked tests that are not new are marked, and only when keepIfNew is false;
            // with keepIfNew true nothing is marked. keepIfNew must be non-null.
            if (obj.getPrdRet() != null && idPrd.equals(obj.getPrdRet().getPrd().getId()) && !objTest.isNew() && !keepIfNew) {
                // send for deletion
                obj.setDeleted(true);
                obj.setChangedSinceLastSync(true);
                listToListEdit.add(obj);
            }
        }

        // Only the marked tests are passed to sp.setList, so an empty list is passed when nothing
        // matched.
        sp.setList(listToListEdit);
    }

    public List<HaccpRetPrdChaudTest> getListByPrdUse(Long idPrd) {

        List<HaccpRetPrdChaudTest> listPrd = new ArrayList<>();

        List<RetItemObjTest> list = getList();

        for (RetItemObjTest objTest : list) {
            HaccpRetPrdChaudTest obj = (HaccpRetPrdChaudTest) objTest;
            if (obj.getPrdRet() != null && obj.getPrdRet().getIdPrd().equals(idPrd)) {
                listPrd.add(obj);
            }
        }

        return listPrd;
    }


}
