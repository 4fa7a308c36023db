/*
 * Keeps an in-memory list of test records, held by a RetObjTestSharedPref, and tracks whether each
 * has been synced. create and update stamp dates and the current or last connected user, while
 * delete, deleteByIdObj, deleteUploaded and reset change the list. Nothing is persisted until
 * commit writes the list through storeCache. A subclass must assign mContext and sp before any
 * call, since neither is set here.
 */
package fr.pelbedex.netrestometier.helper;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public abstract class  RetObjTestDB {
    protected Context mContext;
    /**
     * getList returns this object's live list, so edits made through it change the cache directly.
     */
    protected RetObjTestSharedPref sp;


    public RetItemObjTest create(RetItemObjTest objTest){
        // The time-based id overwrites any id already on the record.
        objTest.setId(generateUniqueId());

        Date currentDate = new Date();
        objTest.setDateC(currentDate);
        objTest.setDateM(currentDate);


        User currentUser = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();

        UsersUtils.setUserC(currentUser, objTest);
        UsersUtils.setUserM(currentUser, objTest);

        // The record is only added to the cache, so commit must follow to persist it.
        sp.add(objTest);
        return objTest;
    }

    public void update(RetItemObjTest rItemObjTest){
        // Only the stored copy changes: an unknown id is ignored silently, and only action,
        // comment and temp are copied over.
        RetItemObjTest dbItem = getById(rItemObjTest.getId());
        if(dbItem != null) {
            Date currentDate = new Date();
            dbItem.setDateM(currentDate);

            User currentUser = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();
            UsersUtils.setUserM(currentUser, dbItem);

            dbItem.setAnoAction(rItemObjTest.getAnoAction());
            dbItem.setAnoComment(rItemObjTest.getAnoComment());
            dbItem.setTemp(rItemObjTest.getTemp());

            dbItem.setChangedSinceLastSync(true);
        }
    }

    public void commit(){
        sp.storeCache();
    }

    public void reset(){
        sp.setList(new ArrayList<RetItemObjTest>());
    }

    /**
     * This is a linear scan, and id must be non-null because equals is called on it.
     */
    public RetItemObjTest getById(Long id){
        for (RetItemObjTest objTest : getList()){
            if(id.equals(objTest.getId())){
                return objTest;
            }
        }
        return null;
    }

    public List<RetItemObjTest> getByIdObj(Long idObj){
        List<RetItemObjTest> list = getList();
        List<RetItemObjTest> retval = new ArrayList<>();
        for (RetItemObjTest objTest : list){
            if(objTest.getIdObj().equals(idObj)){
                retval.add(objTest);
            }
        }
        return retval;
    }

    public boolean delete(Long id, Boolean retObjHardDelete) {
        // A null flag means a soft delete unless the record is new.
        if(retObjHardDelete == null){
            retObjHardDelete = false;
        }

        boolean itemfound = false;
        List<RetItemObjTest> objList = getList();
        for (RetItemObjTest objTest : objList){
            if(objTest.getId().equals(id)){
                itemfound = true;



                // A new record is removed outright; otherwise it stays, flagged deleted and
                // changed, so it still counts as pending.
                if(objTest.isNew() || retObjHardDelete){
                    objList.remove(objTest);
                } else {
                    objTest.setDeleted(true);
                    objTest.setChangedSinceLastSync(true);
                }
                // Breaking right after remove stops the for-each from stepping over the modified
                // list, and only the first matching id is handled.
                break;
            }
        }
        return itemfound;

    }






    /**
     * Retire de la liste le premier test lie a l'objet idObj
     */
    public boolean deleteByIdObj(Long idObj) {
        List<RetItemObjTest> objList = getList();
        for (RetItemObjTest objTest : objList){
            if(objTest.getIdObj().equals(idObj)){
                // Returning at once after remove keeps the iteration from continuing over the
                // changed list.
                objList.remove(objTest);
                return true;
            }
        }

        return false;
    }

    /**
     * @return true uniquement si aucun item n'est nouveau, modifie ou supprime depuis la derniere synchro
     */
    public boolean isAllDataSync() {
        List<RetItemObjTest> objList = getList();
        for (RetItemObjTest rItem : objList){
            if(rItem.isNew() || rItem.isChangedSinceLastSync() || rItem.isDeleted()){
                return false;
            }
        }
        return true;
    }

    /**
     * Supprime les items deja uploades crees avant le debut du jour d'il y a 3 jours
     */
    public void deleteUploaded(){
        // The cutoff is the start of the day three days back: run on the 10th at 15:00, it is the
        // 7th at day start, so a synced record created on the 6th is dropped and one created on
        // the 7th is kept.
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -3);
        cal = DateUtils.getStartDayCal(cal);

        List<RetItemObjTest> objList = getList();
        List<RetItemObjTest> retList = new ArrayList<>();
        for (RetItemObjTest rItem : objList){
            // New or changed records are kept at any age, so unsent data is never dropped here.
            if(rItem.isNew() || rItem.isChangedSinceLastSync() || !rItem.getDateC().before(cal.getTime())){
                retList.add(rItem);
            }
        }

        sp.setList(retList);
    }

    public Long generateUniqueId(){
        return DateUtils.getUniqueCurrentTimeMS();
    }

    public List<RetItemObjTest> getList(Date selectDate) {
        List<RetItemObjTest> dayList = new ArrayList<>();
        for (RetItemObjTest objItem : sp.getList()){
            // Records are matched on getDate, not on the creation date.
            if(DateUtils.isSameDay(objItem.getDate(), selectDate)){
                dayList.add(objItem);
            }
        }
        return dayList;
    }


    public List<RetItemObjTest> getList() {
        return sp.getList();
    }
}
