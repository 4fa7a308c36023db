/*
 * Looks up the temperature-use record (HaccpPrdUseTemperature) that each recorded entry points to,
 * and finds which entries across six entry stores point to a given use. The stores are cooling,
 * temperature recovery, hot, cold, freezing and cooking. Entries are handled through
 * PrdUseTemperatureRelatedDataObject and linked by idPrdUse. fetchPrd attaches the use record, and
 * in its typed form also the product, to the object itself. isUsed and getListUsed search only the
 * store that matches the use's type. getListNoPrd collects entries whose link to a use or to a
 * product is missing. Every lookup reads the shared-preference stores through their
 * getInstance(mContext) singletons.
 */
package fr.pelbedex.netrestometier.haccp.prduse;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.ArrayList;
import java.util.List;

public class HaccpPrdUseTemperatureRelatedObjectsUtils {
    /**
     * Holds the first instance built by getInstance; later calls reuse it and ignore the Context
     * they pass.
     */
    private static HaccpPrdUseTemperatureRelatedObjectsUtils mInstance;
    private final Context mContext;
    public static String TAG = HaccpPrdUseTemperatureRelatedObjectsUtils.class.getSimpleName();

    public HaccpPrdUseTemperatureRelatedObjectsUtils(Context pContext) {
        this.mContext = pContext;
    }


    public static HaccpPrdUseTemperatureRelatedObjectsUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpPrdUseTemperatureRelatedObjectsUtils(context);
        }
        return mInstance;
    }

    /**
     * Does nothing if a use record is already attached. Otherwise it scans the whole use list and
     * attaches the first record whose id equals idPrdUse. If nothing matches, prdUse stays null.
     * idPrdUse must be non-null, because equals is called on it.
     */
    public void fetchPrd(PrdUseTemperatureRelatedDataObject obj) {
        if (obj.getPrdUse() != null) return;

        for (HaccpPrdUseTemperature prdUse : HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getList()) {
            if (obj.getIdPrdUse().equals(prdUse.getId())) {
                obj.setPrdUse(prdUse);
                break;
            }
        }
    }

    /**
     * Resolves each object in turn through the single-object overload, so objects that already
     * have a use record are left as they are.
     */
    public void fetchPrd(List<? extends PrdUseTemperatureRelatedDataObject> list) {
        for (PrdUseTemperatureRelatedDataObject obj : list) {
            fetchPrd(obj);
        }
    }

    /**
     * Only the store that matches the use's type is searched, and the first matching entry returns
     * true. Cooling and recovery entries are scanned in full. The other four types use the store's
     * getByIdPrdUse. A type outside these six returns false.
     */
    public boolean isUsed(HaccpPrdUseTemperature prdUseTemperature) {
        if (prdUseTemperature.getType().equals(HaccpPrdUseType.COOLING)) {
            HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
            for (HaccpPrdCooling entry : db.getList()) {
                if (entry.getIdPrdUse().equals(prdUseTemperature.getId())) {
                    return true;
                }
            }
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.RET)){
            for (HaccpRemiseTemp entry : HaccpRemiseTempDbSharedPref.getInstance(mContext).getList()) {
                if (entry.getIdPrdUse().equals(prdUseTemperature.getId())) {
                    return true;
                }
            }
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.CUIT)) {
            if (HaccpPrdChaudDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()).size() > 0) {
                return true;
            }
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.CRU)) {
            if (HaccpPrdFroidDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()).size() > 0) {
                return true;
            }
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.SURGEL)) {
            if (HaccpSurgelDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()).size() > 0) {
                return true;
            }
        }
        if (prdUseTemperature.getType().equals(HaccpPrdUseType.CUISSON)) {
            if (CuissonDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()).size() > 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uses the same type dispatch as isUsed, but gathers every entry that points to this use
     * instead of stopping at the first. The result is empty when none do or when the type is not
     * one of the six.
     */
    public List<PrdUseTemperatureRelatedDataObject> getListUsed(HaccpPrdUseTemperature prdUseTemperature) {
        List<PrdUseTemperatureRelatedDataObject> list = new ArrayList<>();
        if (prdUseTemperature.getType().equals(HaccpPrdUseType.COOLING)) {
            HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
            for (HaccpPrdCooling entry : db.getList()) {
                if (entry.getIdPrdUse().equals(prdUseTemperature.getId())) {
                    list.add(entry);
                }
            }
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.RET)){
            for (HaccpRemiseTemp entry : HaccpRemiseTempDbSharedPref.getInstance(mContext).getList()) {
                if (entry.getIdPrdUse().equals(prdUseTemperature.getId())) {
                    list.add(entry);
                }
            }
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.CUIT)) {
            list.addAll(HaccpPrdChaudDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()));
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.CRU)) {
            list.addAll(HaccpPrdFroidDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()));
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.SURGEL)) {
            list.addAll(HaccpSurgelDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()));
        }

        if (prdUseTemperature.getType().equals(HaccpPrdUseType.CUISSON)) {
            list.addAll(CuissonDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUseTemperature.getId()));
        }

        return list;
    }

    /**
     * Walks all six stores regardless of type and keeps each entry for which hasExistingPrd is
     * false.
     */
    public List<PrdUseTemperatureRelatedDataObject> getListNoPrd() {
        List<PrdUseTemperatureRelatedDataObject> list = new ArrayList<>();

        HaccpPrdCoolingDb dbCooling = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        // Only the cooling store has its links loaded here before the check. Entries from the
        // other stores are judged on whatever use record getList already gives them.
        dbCooling.fetchPrd();
        for (HaccpPrdCooling entry : dbCooling.getList()) {
            if (!hasExistingPrd(entry)) {
                list.add(entry);
            }
        }

        for (HaccpRemiseTemp entry : HaccpRemiseTempDbSharedPref.getInstance(mContext).getList()) {
            if (!hasExistingPrd(entry)) {
                list.add(entry);
            }
        }


        for (HaccpPrdChaud entry : HaccpPrdChaudDbSharedPref.getInstance(mContext).getList()) {
            if (!hasExistingPrd(entry)) {
                list.add(entry);
            }
        }

        for (HaccpPrdFroid entry : HaccpPrdFroidDbSharedPref.getInstance(mContext).getList()) {
            if (!hasExistingPrd(entry)) {
                list.add(entry);
            }
        }

        for (SurgelEntry entry : HaccpSurgelDbSharedPref.getInstance(mContext).getList()) {
            if (!hasExistingPrd(entry)) {
                list.add(entry);
            }
        }

        for (CuissonEntry entry : CuissonDbSharedPref.getInstance(mContext).getList()) {
            if (!hasExistingPrd(entry)) {
                list.add(entry);
            }
        }

        return list;
    }

    /**
     * True only when both links are present: the entry has a use record, and that record has a
     * product. A missing link at either step counts as no product.
     */
    private boolean hasExistingPrd(PrdUseTemperatureRelatedDataObject obj) {
        if (obj.getPrdUse() != null && obj.getPrdUse().getPrd() != null) {
            return true;
        }

        return false;
    }

    /**
     * Fills in names along a two-step chain, from entry to use record to product. The type is used
     * only to label the log message for a missing use record.
     */
    public void fetchPrd(List<? extends PrdUseTemperatureRelatedDataObject> list, HaccpPrdUseType pHaccpUseType) {
        HaccpPrdUseTemperatureDb dbPrdUse = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        HaccpPrdDb dbPrd = HaccpPrdDb.getInstance(mContext);

        // Loads the products into the use records first, so the getById results below normally
        // already carry their product.
        dbPrdUse.fetchPrd();

        for (PrdUseTemperatureRelatedDataObject obj : list) {
            // Entry without a use record: it is looked up by idPrdUse and assigned even when the
            // lookup returns null. The entry's name is copied only on a hit. For example, with
            // idPrdUse 5 and no record 5, an event is logged and prdName keeps its previous value.
            if (obj.getPrdUse() == null) {
                Long idPrdUse = obj.getIdPrdUse();
                HaccpPrdUseTemperature prdUse = dbPrdUse.getById(idPrdUse);

                if (prdUse == null) {
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, pHaccpUseType + " - prdUseTemperature:" + idPrdUse + ", entry:" + obj.getId(), true);
                }

                obj.setPrdUse(prdUse);
                if (prdUse != null) {
                    obj.setPrdName(prdUse.getPrdName());
                }
            } else {
                // The use record exists but its product is not loaded, so the product is fetched
                // by idPrd. On success its nom becomes the name on both the use record and the
                // entry. On failure the problem is written to the logger and to the event log, and
                // nothing is changed.
                if (obj.getPrdUse().getPrd() == null) {
                    HaccpPrd prd = dbPrd.getById(obj.getPrdUse().getIdPrd());
                    if (prd != null) {
                        obj.getPrdUse().setPrd(prd);
                        obj.getPrdUse().setPrdName(prd.getNom());
                        obj.setPrdName(prd.getNom());
                    } else {
                        String message = "fetchPrd - impossible d'ajouter le produit a l'utilisation, le produit [" + obj.getPrdUse().getIdPrd() + "] n'existe pas - PrdUse: " + obj.getIdPrdUse() + " type:" + obj.getPrdUse().getType().toString();
                        Logger.e(TAG, message);
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_FETCH_PRD_NOT_FOUND, message, true);
                    }
                } else {
                    // Both links are present, so the product's current name is copied onto the use
                    // record and the entry.
                    obj.getPrdUse().setPrdName(obj.getPrdUse().getPrd().getNom());
                    obj.setPrdName(obj.getPrdUse().getPrd().getNom());
                }
            }
        }
    }
}
