/*
 * Holds the raw product test records and ties each one to its product record from HaccpPrdRetDb.
 * It overrides update so edits copy only the editable values onto the stored test. fetchPrd sets
 * the product links that deleteByIdPrd and getListByPrdUse filter on.
 */
package fr.pelbedex.netrestometier.haccp.ret.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdCruTest;
import fr.pelbedex.netrestometier.helper.RetObjTestDB;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HaccpRetPrdCruTestDb extends RetObjTestDB {

    private static HaccpRetPrdCruTestDb instance;

    public static HaccpRetPrdCruTestDb getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetPrdCruTestDb(context);
        }
        return instance;
    }

    public HaccpRetPrdCruTestDb(Context mContext) {
        this.mContext = mContext;
        this.sp = HaccpRetPrdCruTestSharedPref.getInstance(this.mContext);
    }

    /**
     * Finds the stored test with the same id, stamps the change date and the current or last
     * connected user, and copies temperature, quantity, and anomaly action and comment. It then
     * flags the test for sync; other fields keep their stored values. obj.getId() must be
     * non-null, and when no id matches nothing changes.
     */
    @Override
    public void update(RetItemObjTest obj) {

        List<RetItemObjTest> l = sp.getList();

        for (RetItemObjTest item : l) {
            if (obj.getId().equals(item.getId())) {
                item.setDateM(new Date());
                UsersUtils.setUserM(UsersUtils.getInstance(this.mContext).getCurrentUserOrLastConnected(), item);


                // copy the edited values
                item.setTemp(obj.getTemp());
                ((HaccpRetPrdCruTest) item).setQte(((HaccpRetPrdCruTest) obj).getQte());
                item.setAnoAction(obj.getAnoAction());
                item.setAnoComment(obj.getAnoComment());
                item.setChangedSinceLastSync(true);
                // Stops at the first match, so only one stored test is edited per call.
                break;
            }
        }
    }

    public void fetchPrd() {

        HaccpPrdRetDb rDb = HaccpPrdRetDb.getInstance(mContext);
        rDb.fetchPrd();

        List<RetItemObjTest> list = getList();

        for (RetItemObjTest objTest : list) {
            HaccpRetPrdCruTest obj = (HaccpRetPrdCruTest) objTest;

            Long idObj = objTest.getIdObj();
            // A missing product record is logged as an event and the link is set to null, so a
            // previous link does not survive.
            HaccpPrdRet r = rDb.getById(idObj);
            if (r == null) {
                EventLogUtils.getInstance(this.mContext).appendLog(EventLogType.HACCP_RET_PRDRET_NOT_FOUND, "cru - prdret:" + idObj + ", retCru:" + objTest.getId(), true);
            }
            obj.setPrdRet(r);
        }
    }

    public void deleteByIdPrd(Long idPrd, Boolean keepIfNew) {
        List<RetItemObjTest> list = getList();
        List<RetItemObjTest> listToListEdit = new ArrayList<>();

        fetchPrd();

        for (RetItemObjTest objTest : list) {
            HaccpRetPrdCruTest obj = (HaccpRetPrdCruTest) objTest;
            // Matches on the linked product's id. Tests not yet on the server, or any test when
            // keepIfNew is true, are left unmarked.
            if (obj.getPrdRet() != null && idPrd.equals(obj.getPrdRet().getPrd().getId()) && !objTest.isNew() && !keepIfNew) {
                // send for deletion
                obj.setDeleted(true);
                obj.setChangedSinceLastSync(true);
                listToListEdit.add(obj);
            }
        }

        // Only the marked tests go to sp.setList; nothing matched means an empty list.
        sp.setList(listToListEdit);
    }

    /**
     * Linear scan comparing each test's unit id to idUnite; each test must have a non-null unit
     * id. Returns an empty list when none match.
     */
    public List<HaccpRetPrdCruTest> getbyIdUnite(Long idUnite) {
        List<RetItemObjTest> list = getList();
        List<HaccpRetPrdCruTest> listByIdUnite = new ArrayList<>();

        for (RetItemObjTest objtest : list) {
            HaccpRetPrdCruTest obj = (HaccpRetPrdCruTest) objtest;
            if (obj.getIdUnite().equals(idUnite)) {
                listByIdUnite.add(obj);
            }
        }
        return listByIdUnite;
    }

    /**
     * Tests not linked to a product are skipped; a linked product must have a non-null product id.
     */
    public List<HaccpRetPrdCruTest> getListByPrdUse(Long idPrd) {

        List<HaccpRetPrdCruTest> listPrd = new ArrayList<>();

        List<RetItemObjTest> list = getList();

        for (RetItemObjTest objTest : list) {
            HaccpRetPrdCruTest obj = (HaccpRetPrdCruTest) objTest;
            if (obj.getPrdRet() != null && obj.getPrdRet().getIdPrd().equals(idPrd)) {
                listPrd.add(obj);
            }
        }

        return listPrd;
    }
}
