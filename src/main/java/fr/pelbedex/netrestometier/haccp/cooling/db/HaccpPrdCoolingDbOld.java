/*
 * Legacy store for cooling records, held as HaccpRetCooling items in a list owned by the
 * shared-preferences helper sp and reached through a singleton. Updates copy edited fields onto
 * the stored item with the same id and stamp the modification date and user. Changes stay in
 * memory until commit calls storeCache. Each cooling links to a product-reheat record through
 * idObj; fetchPrd resolves that link, and the product-based lookup and delete read it. Deletion
 * either drops an item or flags it deleted and changed so a later sync can report the removal.
 */
package fr.pelbedex.netrestometier.haccp.cooling.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpRetCooling;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.helper.RetObjTestDB;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * stock all coolings (old storage)
 */
public class HaccpPrdCoolingDbOld extends RetObjTestDB {

    /*instance*/
    private static HaccpPrdCoolingDbOld instance;




    /**
     * Only the context from the first call is used; later calls return the existing instance.
     */
    public static HaccpPrdCoolingDbOld getInstance(Context onCreateContext) {
        if(instance == null){
            instance = new HaccpPrdCoolingDbOld(onCreateContext);
        }
        return instance;
    }

    public HaccpPrdCoolingDbOld(Context onCreateContext) {
        this.mContext = onCreateContext;
        // Every method reads and changes the list held by this helper in place.
        this.sp =  HaccpPrdCoolingSharedPrefOld.getInstance(onCreateContext);
    }

    @Override
    public void update(RetItemObjTest retToUpdate) {
        // Only the first item with a matching id is changed; if none matches, nothing happens, and
        // fields not copied below, such as idObj, keep their stored values.
        HaccpRetCooling  coolingToUpdate = (HaccpRetCooling) retToUpdate;
        List<RetItemObjTest> liste = sp.getList();

        for(RetItemObjTest testObj : liste){
            HaccpRetCooling ret = (HaccpRetCooling) testObj;

            if(!coolingToUpdate.getId().equals(ret.getId())){
                continue;
            }
            ret.setDateM(new Date());
            // The modifying user is the current user, or the last connected one when no one is
            // signed in.
            UsersUtils.setUserM(UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected(), ret);
            ret.setTempEnd(coolingToUpdate.getTempEnd());
            ret.setDateStart(coolingToUpdate.getDateStart());
            ret.setDateStop(coolingToUpdate.getDateStop());
            ret.setMethod(coolingToUpdate.getMethod());
            ret.setTimer(coolingToUpdate.getTimer());
            ret.setAlarmEndId(coolingToUpdate.getAlarmEndId());
            ret.setAlarmLimitId(coolingToUpdate.getAlarmLimitId());
            ret.setAnoAction(coolingToUpdate.getAnoAction());
            ret.setAnoComment(coolingToUpdate.getAnoComment());
            break;
        }
    }

    @Override
    public List<RetItemObjTest> getList(Date date) {
        List<RetItemObjTest>  res = new ArrayList<>();
        List<RetItemObjTest> liste = sp.getList();
        for(RetItemObjTest obj : liste){
            HaccpRetCooling retObj = (HaccpRetCooling) obj;

            if(DateUtils.isSameDay(retObj.getDateStart(),date)){
                 // ajout si commencé le jour demandé
                 res.add(retObj);
            }else if(retObj.getDateStop() == null){
                // ajout si pas de fin
                 res.add(retObj);
            }else if(DateUtils.isSameDay(retObj.getDateM(),date) && retObj.getDateStop() != null){
                 res.add(retObj);
            }
        }
        return res;
    }

    @Override
    public void commit() {
         sp.storeCache();
    }


    /**
     * récupère le prdRet associé et le set dans les refroidissements
     */
   public void fetchPrd(){
       // The reheat records refresh their own product links first, so the records attached below
       // already carry their products.
       HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(mContext);
       prdRetDb.fetchPrd();
       List<RetItemObjTest> list = getList();
       for(RetItemObjTest obj : list){
           HaccpRetCooling ret = (HaccpRetCooling) obj;
           Long detId = obj.getIdObj();
           HaccpPrdRet prdRet = prdRetDb.getById(detId);
           // A missing reheat record is logged, and null is still set, which clears any earlier
           // link.
           if(prdRet == null){
               EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_RET_PRDRET_NOT_FOUND,
                        "cooling - prdret:"+detId+", prdCooling"+obj.getId(),true);
           }
           ret.setPrdRet(prdRet);
       }
   }

    @Override
    public boolean delete(Long id, Boolean deleteAll) {
        boolean founded = false;
        // A null deleteAll is treated as false.
        if(deleteAll == null){
            deleteAll = false;
        }
        List<RetItemObjTest> list = getList();
        for(RetItemObjTest obj : list){
            HaccpRetCooling ret = (HaccpRetCooling) obj;
            if(!obj.getId().equals(id)){
                continue;
            }
            founded = true;
            boolean newRet = obj.isNew();
            // Never-synced items, or any item when deleteAll is true, are removed; others stay
            // flagged for sync. The break right after the removal keeps the loop from advancing
            // over the changed list.
            if(newRet || deleteAll){
                 list.remove(obj);
            }else{
                 obj.setDeleted(true);
                 obj.setChangedSinceLastSync(true);
            }
            break;
        }

        return founded;
    }

    public void deleteByIdPrd(Long idObj, Boolean isUsedInAndroid){
           List<RetItemObjTest> list = getList();
           List<RetItemObjTest> resList = new  ArrayList<>();
           // Must run before the loop, which reads getPrdRet().getPrd(); a cooling whose link is
           // missing matches no product and is kept.
           fetchPrd();
        for(RetItemObjTest obj : list){
            HaccpRetCooling ret = (HaccpRetCooling) obj;
            // Coolings with no link or another product are copied unchanged; when isUsedInAndroid
            // is true, every match is dropped, even already synced ones.
            if(ret.getPrdRet() != null && idObj.equals(ret.getPrdRet().getPrd().getId())){
                // les nouveaux sont retirés, les autres marqués supprimés et gardés pour la synchro
                if(obj.isNew() || isUsedInAndroid){
                    continue;
                }
                obj.setDeleted(true);
                obj.setChangedSinceLastSync(true);
            }
            resList.add(ret);

        }

        // Replaces the stored list with the filtered copy; it still needs commit to persist.
        sp.setList(resList);
    }

    /**
     * Matches through the linked reheat record's product id, unlike getByIdPrdUse, which compares
     * idObj directly and does not need fetchPrd.
     */
    public List<HaccpRetCooling> getListByPrdUse(Long idObj){
        List<RetItemObjTest> list = getList();
        List<HaccpRetCooling> res = new ArrayList<>();
        for(RetItemObjTest obj : list){

            HaccpRetCooling ret = (HaccpRetCooling) obj;
            // Relies on prdRet already being fetched; a cooling with a null link is skipped.
            if(ret.getPrdRet() != null && ret.getPrdRet().getIdPrd().equals(idObj)){
                res.add(ret);
            }
        }
        return res;
    }

    public List<HaccpRetCooling> getByIdPrdUse(Long idPrdUse){
        // Reads the helper's list directly and compares each cooling's idObj with the argument.
        List<RetItemObjTest> list = sp.getList();
        List<HaccpRetCooling> res = new ArrayList<>();

        for(RetItemObjTest obj : list){
            HaccpRetCooling ret = (HaccpRetCooling) obj;
            if( idPrdUse.equals(ret.getIdObj())){
                res.add(ret);
            }
        }
        return res;
    }

    public void add(HaccpRetCooling item) {
       // The item is appended in memory only; commit is needed to persist it.
       sp.add(item);
    }
}
