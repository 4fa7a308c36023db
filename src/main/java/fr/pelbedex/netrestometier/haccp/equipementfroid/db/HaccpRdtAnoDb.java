/*
 * Keeps anomaly records and the causes and actions linked to them by anomaly id, on top of three
 * in-memory caches that are loaded from shared preferences when first built. Reads scan the cached
 * lists and filter them, creators assign an id and append, and updates and closing change the
 * cached objects in place. Nothing reaches storage until commit() writes all three caches back, so
 * callers must call commit() after a batch of changes. Cause and action types are resolved from
 * the config lists in HaccpRdtConfigUtils, and users are stamped through UsersUtils.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCauseType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HaccpRdtAnoDb {

    public String TAG = "HaccpRdtAnoDb";

    private static HaccpRdtAnoDb instance;

    /**
     * Lazy singleton: the context passed on the first call is kept for the life of the process,
     * and later contexts are ignored.
     */
    public static HaccpRdtAnoDb getInstance(Context ctx) {
        if (instance == null) instance = new HaccpRdtAnoDb(ctx);
        return instance;
    }

    private Context mContext;

    /**
     * Getting the three preference singletons here loads the anomaly cache from storage on first
     * use, so the lists are ready before any query.
     */
    public HaccpRdtAnoDb(Context ctx) {
        mContext = ctx;
        spAno = HaccpRdtAnoSharedPref.getInstance(ctx);
        spCause = HaccpRdtAnoCauseSharedPref.getInstance(ctx);
        spAction = HaccpRdtAnoActionSharedPref.getInstance(ctx);
    }

    /**
     * Anomaly, cause and action ids all come from the same DateUtils helper, so they share one id
     * space instead of separate counters.
     */
    public Long generateUniqueAnoId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }

    public Long generateUniqueCauseId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }

    public Long generateUniqueActionId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }

    private HaccpRdtAnoSharedPref spAno;
    private HaccpRdtAnoCauseSharedPref spCause;
    private HaccpRdtAnoActionSharedPref spAction;

    // Get

    public List<RdtEqFroidAnomalie> getList() {
        return spAno.getListAnomalie();
    }

    /**
     * Returns a new list, but its elements are the cached objects, so changing one changes the
     * cache. Each cached anomaly needs a non-null status for the equals call.
     */
    public List<RdtEqFroidAnomalie> getList(RdtEqFroidAnomalie.Status type) {
        List<RdtEqFroidAnomalie> listFull = getList();
        List<RdtEqFroidAnomalie> list = new ArrayList<>();
        for (RdtEqFroidAnomalie a : listFull) {
            if (a.getStatus().equals(type)) {
                list.add(a);
            }
        }
        return list;
    }

    /**
     * The cache becomes the given list itself, not a copy, and stays only in memory until
     * commit().
     */
    public void setList(List<RdtEqFroidAnomalie> listSync) {
        spAno.setList(listSync);

    }

    /**
     * Writes each cache to shared preferences; any create, update, close or delete done through
     * this class is lost on restart unless this runs afterwards.
     */
    public void commit() {
        spAno.storeCache();
        spCause.storeCache();
        spAction.storeCache();
    }

    /**
     * Empties all three caches and saves the empty state at once.
     */
    public void reinit() {
        spAno.setList(new ArrayList<RdtEqFroidAnomalie>());
        spCause.setList(new ArrayList<HaccpRdtAnomalieCause>());
        spAction.setList(new ArrayList<HaccpRdtAnomalieAction>());
        commit();
    }

    // delete

    public void deleteAno(RdtEqFroidAnomalie a) {
        deleteAnoById(a.getId());
    }

    /**
     * Removes the object from the live list with List.remove, so it goes through the model's
     * equals and skips the delete-marking done by HaccpRdtAnoSharedPref.delete; no deleted flag is
     * kept.
     */
    public void deleteAnoNoSync(RdtEqFroidAnomalie a) {
        spAno.getListAnomalie().remove(a);
    }

    // delete by id
    public void deleteAnoById(Long id) {
        // An anomaly still flagged new is dropped from the cache, while one already known stays
        // with its deleted and changed flags set.
        spAno.delete(id);
    }

    public RdtEqFroidAnomalie getAnoById(Long id) {
        List<RdtEqFroidAnomalie> list = spAno.getListAnomalie();
        for (RdtEqFroidAnomalie a : list) {
            if (a.getId().equals(id)) {
                return a;
            }
        }
        return null;
    }

    // Update

    public RdtEqFroidAnomalie createAno(RdtEqFroidAnomalie a) {
        // The generated id overwrites any id already on the object; the same instance is appended
        // to the cache and returned.
        a.setId(generateUniqueAnoId());
        spAno.add(a);
        return a;
    }

    /**
     * Cached entries are matched by datetime, not by id, so the id and server id of the match are
     * overwritten from a, and every entry with that datetime gets the copy. Only the listed fields
     * are copied; the Rdt id, location id, datetime and creation data keep their cached values.
     */
    public void updateAno(RdtEqFroidAnomalie a) {
        // update in source object
        for (RdtEqFroidAnomalie c : spAno.getListAnomalie()) {
            if (a.getDatetime().equals(c.getDatetime())) {
                c.setId(a.getId());
                c.setIdServer(a.getIdServer());
                c.setTempProduit(a.getTempsPrd());
                c.setComment(a.getComment());
                c.setStatus(a.getStatus());
                c.setDevenirPrd(a.getDevenirPrd());

                c.setNew(a.isNew());
                c.setDeleted(a.isDeleted());
                c.setChangedSinceLastSync(a.isChangedSinceLastSync());

                c.setDateM(a.getDateM());
                c.setIdUserM(a.getIdUserM());
                c.setIdEmpHaccpM(a.getIdEmpHaccpM());
                c.setIdEmpM(a.getIdEmpM());
            }
        }
    }

    /**
     * Changes every cached anomaly with this id: status CLOSE, modification date now, and the
     * current or last connected user as modifier.
     */
    public void closeAno(Long id) {
        // temporary save status in object
        for (RdtEqFroidAnomalie a : spAno.getListAnomalie()) {
            if (a.getId().equals(id)) {
                a.setStatus(RdtEqFroidAnomalie.Status.CLOSE);
                a.setDateM(new Date());
                UsersUtils.setUserM(UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected(), a);
                // The changed flag is set only for an anomaly that is not new or already has a
                // server id; a new anomaly without one keeps its flag as it was.
                if (!a.isNew() || a.getIdServer() != null) {
                    a.setChangedSinceLastSync(true);
                }
            }
        }
    }

    public void closeAno(RdtEqFroidAnomalie a) {
        closeAno(a.getId());
    }

    /**
     * Returns the first anomaly for that Rdt id, or null; every cached anomaly needs a non-null
     * Rdt id for the equals call.
     */
    public RdtEqFroidAnomalie getByRdt(Long idRdt) {
        for (RdtEqFroidAnomalie c : spAno.getListAnomalie()) {
            if (c.getIdRdt().equals(idRdt)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Changes the given anomalies in place, attaching the record looked up through HaccpRdtDb by
     * each one's Rdt id.
     */
    public void fetchRdt(List<RdtEqFroidAnomalie> listAno) {
        HaccpRdtDb db = HaccpRdtDb.getInstance(mContext);
        for (RdtEqFroidAnomalie a : listAno) {
            a.setRdt(db.getById(a.getIdRdt()));
        }
    }

    /**
     * Every cached anomaly must have a non-null location id, since equals is called on it.
     */
    public List<RdtEqFroidAnomalie> getByLieuStock(Long idLieuStock) {
        List<RdtEqFroidAnomalie> list = spAno.getListAnomalie();
        List<RdtEqFroidAnomalie> listResult = new ArrayList<>();
        for (RdtEqFroidAnomalie a : list) {
            if (a.getIdRdtLieuSock().equals(idLieuStock)) {
                listResult.add(a);
            }
        }
        return listResult;
    }

    /**
     * Calling equals on the argument lets anomalies without a server id fall through as no match;
     * the argument itself must not be null.
     */
    public RdtEqFroidAnomalie getByIdServer(Long id) {
        for (RdtEqFroidAnomalie c : spAno.getListAnomalie()) {
            if (id.equals(c.getIdServer())) {
                return c;
            }
        }
        return null;
    }

    /**
     * Rebuilds the cause list without that anomaly's causes and installs it as the cause cache; it
     * is saved only by commit().
     */
    public void deleteCausesByIdAno(Long id) {
        List<HaccpRdtAnomalieCause> list = spCause.getList();

        List<HaccpRdtAnomalieCause> newlist = new ArrayList<>();
        for (HaccpRdtAnomalieCause c : list) {
            if (!c.getIdAnomalie().equals(id)) {
                newlist.add(c);
            }
        }
        spCause.setList(newlist);
    }

    public HaccpRdtAnomalieCause getCauseById(Long id) {
        List<HaccpRdtAnomalieCause> list = spCause.getList();
        for (HaccpRdtAnomalieCause c : list) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Same pattern as createAno: a fresh id overwrites any existing one before the cause is
     * stored.
     */
    public HaccpRdtAnomalieCause createCause(HaccpRdtAnomalieCause c) {
        c.setId(generateUniqueCauseId());
        spCause.create(c);
        return c;
    }

    /**
     * Besides filtering, attaches the type object to every cached cause still missing one,
     * including causes of other anomalies. A type id with no config match leaves the type null,
     * and it is looked up again on the next call.
     */
    public List<HaccpRdtAnomalieCause> getCauses(Long idAno) {
        List<HaccpRdtAnomalieCause> list = spCause.getList();
        List<HaccpRdtAnomalieCause> listResult = new ArrayList<>();

        for (HaccpRdtAnomalieCause c : list) {
            // add type
            if (c.getType() == null) {
                c.setType(getCauseTypeById(c.getIdCauseType()));
            }
            if (c.getIdAnomalie().equals(idAno)) {
                listResult.add(c);
            }
        }
        return listResult;
    }

    /**
     * Linear search of the configured cause types; null when none has that id.
     */
    private HaccpRdtAnomalieCauseType getCauseTypeById(Long id) {
        List<HaccpRdtAnomalieCauseType> listT = HaccpRdtConfigUtils.getInstance(mContext).getListCauseType();
        for (HaccpRdtAnomalieCauseType t : listT) {
            if (t.getId().equals(id)) return t;
        }
        return null;
    }


    /**
     * Does for actions what deleteCausesByIdAno does for causes.
     */
    public void deleteActionsByIdAno(Long id) {
        List<HaccpRdtAnomalieAction> list = spAction.getList();

        List<HaccpRdtAnomalieAction> newlist = new ArrayList<>();
        for (HaccpRdtAnomalieAction c : list) {
            if (!c.getIdAnomalie().equals(id)) {
                newlist.add(c);
            }
        }
        spAction.setList(newlist);
    }


    public HaccpRdtAnomalieAction getActionById(Long id) {
        List<HaccpRdtAnomalieAction> list = spAction.getList();

        for (HaccpRdtAnomalieAction c : list) {
            if (c.getId().equals(id)) {
                return c;
            }
        }
        return null;
    }

    public HaccpRdtAnomalieAction createAction(HaccpRdtAnomalieAction a) {
        a.setId(generateUniqueActionId());
        spAction.create(a);
        return a;
    }

    /**
     * Unlike getCauses, no type object is attached here.
     */
    public List<HaccpRdtAnomalieAction> getActions(Long idAno) {
        List<HaccpRdtAnomalieAction> list = spAction.getList();
        List<HaccpRdtAnomalieAction> listResult = new ArrayList<>();

        for (HaccpRdtAnomalieAction c : list) {
            if (c.getIdAnomalie().equals(idAno)) {
                listResult.add(c);
            }
        }
        return listResult;
    }


    /**
     * Each cause is linked to idAno and then gets a new id through createCause, replacing any id
     * it had.
     */
    public void addCausesToAno(Long idAno, List<HaccpRdtAnomalieCause> list) {
        for (HaccpRdtAnomalieCause c : list) {
            c.setIdAnomalie(idAno);
            createCause(c);
        }
    }

    public void addActionsToAno(Long idAno, List<HaccpRdtAnomalieAction> list) {
        for (HaccpRdtAnomalieAction a : list) {
            a.setIdAnomalie(idAno);
            createAction(a);
        }
    }


    /**
     * Builds an unsaved action for a configured action type, or returns null when no type has that
     * id; the caller still has to store it, for example through addActionsToAno.
     */
    public HaccpRdtAnomalieAction getNewAction(Long idReferenceActionType) {

        List<HaccpRdtAnomalieActionType> listActionType = HaccpRdtConfigUtils.getInstance(mContext).getListActionType();
        HaccpRdtAnomalieActionType foundActionType = null;
        for (HaccpRdtAnomalieActionType t : listActionType) {
            if (t.getId().equals(idReferenceActionType)) {
                foundActionType = t;
                break;
            }
        }
        if (foundActionType != null) {
            HaccpRdtAnomalieAction a = new HaccpRdtAnomalieAction();
            // add type obj & id
            a.setIdActionType(idReferenceActionType);
            a.setType(foundActionType);
            // The action date and creation date share this one Date instance.
            Date d = new Date();
            // dates & user C
            a.setDate(d);
            a.setDateC(d);
            UsersUtils.setUserC(UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected(), a);
            return a;
        }
        return null;
    }


    /**
     * Builds an unsaved cause for a configured cause type, or null when the id is unknown. The
     * scan does not stop at a match, so if ids repeat, the last matching type is used. No dates or
     * users are set here, unlike getNewAction.
     */
    public HaccpRdtAnomalieCause getNewCause(Long idReferenceCauseType) {

        List<HaccpRdtAnomalieCauseType> listCauseType = HaccpRdtConfigUtils.getInstance(mContext).getListCauseType();
        HaccpRdtAnomalieCauseType foundCauseType = null;
        for (HaccpRdtAnomalieCauseType t : listCauseType) {
            if (t.getId().equals(idReferenceCauseType)) {
                foundCauseType = t;
            }
        }
        if (foundCauseType != null) {
            HaccpRdtAnomalieCause c = new HaccpRdtAnomalieCause();
            c.setIdCauseType(idReferenceCauseType);
            c.setType(foundCauseType); // attach obj
            return c;
        }
        return null;
    }

    /**
     * Keeps only OPEN anomalies of the given location whose datetime is strictly after date; an
     * anomaly stamped exactly at that instant is left out. Calling equals on idLieuStock skips
     * anomalies with no location, and the argument must not be null.
     */
    public List<RdtEqFroidAnomalie> getFromDateAndByLs(Calendar date, Long idLieuStock) {
        List<RdtEqFroidAnomalie> listAll = getList();
        List<RdtEqFroidAnomalie> list = new ArrayList<>();
        for (RdtEqFroidAnomalie a : listAll) {
            if (a.getDatetime().after(date.getTime())) {
                // filter by ls
                if (idLieuStock.equals(a.getIdRdtLieuSock())) {
                    if (a.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN)) {
                        list.add(a);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Creates an anomaly that is not yet in the cache, dated now, flagged new, not deleted and not
     * changed since sync. No id and no users are set, so it still needs createAno or add.
     */
    public RdtEqFroidAnomalie getNew(Long idLs, Long idRdt) {
        RdtEqFroidAnomalie a = new RdtEqFroidAnomalie();

        a.setIdRdtLieuSock(idLs);
        a.setIdRdt(idRdt);
        Date d = new Date();
        a.setDatetime(d);

        a.setDateC(d);
        a.setDateM(d);
        a.setChangedSinceLastSync(false);

        a.setNew(true);
        a.setDeleted(false);
        return a;
    }

    /**
     * Stamps the datetime, creation and modification dates with one instant and the application's
     * current user as creator and modifier. It then appends to the live cached list without
     * assigning an id.
     */
    public void add(RdtEqFroidAnomalie a) {
        Date d = new Date();
        a.setDatetime(d);

        a.setDateC(d);
        a.setDateM(d);

        User user = HaccpApplication.getInstance().getCurrentUser();
        UsersUtils.setUserC(user, a);
        UsersUtils.setUserM(user, a);
        getList().add(a);
    }

}
