/*
 * Repairs inconsistent HACCP records kept in the app's local stores. launch() runs a fixed
 * sequence of passes. Most passes read a list from a store singleton, then either edit its entries
 * in place or build a filtered list and hand it back with setList, and finally call commit.
 * Several passes fill missing signatures with the current or last connected user, and several
 * reuse or create a unit or product named "inconnu". Progress lines build up in the report field,
 * which launch() resets and getReport() returns; the start and end of a run also go to the event
 * log.
 */
package fr.pelbedex.netrestometier.haccp.tools;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.crashlytics.CrashlyticsManager;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionSharedPref;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingAnoAction;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonUtils;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonAnoAction;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDb;
import fr.pelbedex.netrestometier.haccp.equipementchaud.db.HaccpRdtEquipementChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTempAnoAction;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.HaccpPrdChaudUtils;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDb;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidUtils;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroidAnoAction;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmStatus;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdCruTestDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipmentAnoAction;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudAnoAction;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetPrdChaudTest;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelAnoAction;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.surgelation.utils.HaccpSurgelUtils;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProdPrd;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds only a context and a text report. Every repair method fetches the store singletons it
 * needs through that context, so the fixer keeps no record data between passes, and passes pass
 * data to each other only through what earlier passes committed.
 */
public class HaccpProblemFixer {

    /**
     * Tag passed to Logger, and prefixed to the messages sent to android.util.Log under
     * "NetrestoHACCP". It is a public instance field, not a static constant, so each fixer object
     * carries its own copy.
     */
    public String TAG = "HaccpProblemFixer";
    /**
     * Shared instance created by the first getInstance call; it holds the context given on that
     * first call for every later caller.
     */
    private static HaccpProblemFixer instance;
    private Context mContext;
    /**
     * Report text built up by logReport and by direct concatenation in fixingPrdRetWithNoPrd. It
     * is null until launch() sets it to an empty string, and launch() does so before any pass
     * appends to it.
     */
    private String report;

    /**
     * Public constructor, so callers can also build separate fixers, each with its own report,
     * next to the shared instance returned by getInstance.
     */
    public HaccpProblemFixer(Context context) {
        mContext = context;
    }

    /**
     * Lazy singleton with no synchronisation. Once the instance exists, the context argument of
     * later calls is ignored and the first context stays in use.
     */
    public static HaccpProblemFixer getInstance(Context context) {
        if(instance == null) {
            instance = new HaccpProblemFixer(context);
        }
        return instance;
    }

    /**
     * Appends one line ending in CRLF to the report. Passes call it when they start and for some
     * notable corrections, so the report reads as a trace of the run.
     */
    private void logReport(String text) {
        this.report+=text+"\r\n";
    }

    /**
     * Runs every repair pass in a fixed order on the calling thread and writes start and end
     * events around them. The order matters where passes feed each other. Emoji are stripped from
     * new product names before the name comparison passes. Nameless products are deleted before
     * fixPrdUnderscored reads names. The quantity and unit passes for rdm run as a pair, and the
     * product-not-found passes clear sync flags before the status passes, which only look at new
     * or changed entries.
     */
    public void launch() {
        EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_START, "");
        // The report is reset here, so getReport() after a run shows only the lines of that run.
        this.report = "";

        // Runs first so that every later product pass that compares or reads names sees
        // emoji-free, trimmed names on new products.
        removeEmoji();

        // Passes on cold equipment readings (rdt) and their anomalies come first: new-flag repair,
        // closing stale anomalies, noData flags, orphan anomalies and missing signatures, in that
        // order.
        fixingRdt();
        fixingRdtAnoOpened();
        // fixRdtWithNoTemp runs before fixRdtWithNoNodata, so a reading whose noData is null and
        // whose mercury temperature is missing becomes noData true here and is not reset to false
        // by the next pass.
        fixRdtWithNoTemp();
        fixRdtWithNoNodata();
        deleteAnoWithoutRdt();
        fixRdtEqFroidNoUser();
        fixRdtEqFroidSKipNoUser();
        fixFouDoublon();
        deleteTracPhotoZeroSize();
        // This pass may add an "inconnu" unit. fixingRdtPrdFroidWithNoUnit later calls create
        // without looking up that name first, while fixingRdmWithNoUnit looks it up by name before
        // it creates one.
        deleteObjectWithUnknownUnit();
        fixUnitDoublons();
        deleteUncompleteHdf();
        fixHdfNoUser();
        fixingRetWithUnknownPrd();
        fixingPrdRetWithNoPrd();
        // Products with a null or empty name are deleted here. This happens before
        // fixingNewPrdWithSameName and fixPrdUnderscored, which call getNom() on every product.
        fixingPrdNoName();
        fixingNewPrdWithSameName();
        // Runs right after the pass that may replace new products by clones with a leading
        // underscore. It moves new rdm to the product without the underscore and deletes the
        // underscored products that are not used anywhere.
        fixPrdUnderscored();
        fixingMultiPrdRet();
        fixingClonePrdUse();
        fixingPrdUseLimit();
        fixNewPrdDuplicate();
        fixPrdUseTempMinMax();
        fixTracProdPrdWithPrdFt();
        fixingRdtPrdFroidWithNoUnit();
        // The cold product test passes run in this order: unit, signatures, anomaly fields from
        // the temperature check, reset for noData, and a default temperature when it is missing.
        // fixingPrdFroidStatus later recomputes the anomaly fields of new or changed entries.
        fixingRdtPrdFroidNoSign();
        fixingRdtPrdFroidWithAno();
        fixingRdtPrdFroidWithNoData();
        fixingRdtPrdFroidWithNoTemp();
        fixingRdtPrdChaudNoSign();
        fixingRdtPrdChaudWithAno();
        fixingRdtPrdChaudWithNoData();
        fixingRdtPrdChaudWithAnoMissingData();
        rdtPrdChaudWithNoData();
        fixSignEqChaud();
        fixingRetEqWithoutAction();
        fixingRetEqWithoutSign();
        fixEqChaudEntryNoTemp();
        fixStickerNoDate();
        // fixingPrdStickerwithoutType runs before fixingPrdStickerWithNoPrd, which calls
        // getType().toString() on each orphan prd sticker when it writes its report line.
        fixingPrdStickerwithoutType();
        fixingPrdStickerWithNoPrd();
        fixStickerWithUnknowPrd();
        fixingRetAnoInfos();
        // The remise temp list is filtered here on its start temperature and start date. Later
        // anomaly and status passes read that store again.
        fixRemiseTempData();
        fixingCoolingPrdNotExists();
        // fixingCoolingDateFin runs before fixingTempChangeDates. A cooling entry whose stop is
        // before its start is therefore already moved to start plus one minute before the later
        // pass could swap the two dates.
        fixingCoolingDateFin();
        fixingPrdUseCoolingTemps();
        fixCoolingUnknownMethod();
        fixingCoolingTemp();
        fixingTempChangeDates();
        fixTempChangeAnoInfos();
        fixingPrdChaudNoSign();
        // fixingRdmWithNoUnit gives the unknown unit to any quantity without a valid unit.
        // fixingRdmWithNoQte, which runs next, then mostly finds the unit-without-quantity case on
        // new or changed rdm.
        fixingRdmWithNoUnit();
        fixingRdmWithNoQte();
        fixRdmWithNoStatus();
        fixRdmSign();
        removePrdRdmWithNoPrd();
        fixCuissonConformAnoAction();
        fixPrdCuissonTemp();
        fixSurgelConformAnoAction();
        // The product-not-found passes set new and changed to false on entries whose product use
        // or product is missing. The status passes further down only touch new or changed entries
        // that have a resolved product, so these entries are left as they are.
        fixSurgelPrdNotFound();
        fixCoolingPrdNotFound();
        fixRemiseTempPrdNotFound();
        fixCuissonPrdNotFound();
        fixPrdFroidPrdNotFound();
        fixPrdTempServicePrdNotFound();
        fixPrdUseTempWithPrdNotFound();
        fixingRemisetempStatus();
        fixingCuissonStatus();
        fixingSurgelStatus();
        fixingCoolingStatus();
        fixingPrdFroidStatus();
        fixingPrdChaudStatus();
        fixingEqChaudStatus();
        // Audit signatures are filled last, and with the last connected user rather than the
        // current user.
        auditFixNoUser();

        EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_END, "");
    }

    /**
     * delete new trac photos whose file is empty
     */
    private void deleteTracPhotoZeroSize() {
        // Deletion candidates are gathered in a first loop and deleted in a second one, so the
        // photo list is not changed while it is being iterated.
        HaccpTracPhotoDb photoDb = HaccpTracPhotoDb.getInstance(mContext);
        List<HaccpTracPhoto> photos = photoDb.getList();
        List<HaccpTracPhoto> photosToDelete = new ArrayList<>();
        for(HaccpTracPhoto photo : photos) {
            // A photo is deleted only if it is non-null, still new, and has an existing file whose
            // length is 0 bytes. A photo with a missing file, or one that is already synced, is
            // kept.
            if(photo != null && CameraUtils.existsFile(photo.getPhoto()) && photo.isNew()
                    && photo.getPhoto().getFile().length() == 0L) {
                photosToDelete.add(photo);
            }
        }
        for(HaccpTracPhoto photo : photosToDelete) {
            photoDb.delete(photo);
        }
        photoDb.commit();
    }

    /**
     * set default limits on new cooking prd use temperatures missing them
     */
    private void fixPrdCuissonTemp() {
        // Works only on product uses of type CUIT. The store is committed whenever the list is
        // non-null, even if no limit changed.
        HaccpPrdUseTemperatureDb dbPrdUseTemp = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> listPrdUse = dbPrdUseTemp.getList(HaccpPrdUseType.CUIT, true);
        // A null list skips the whole pass, commit included.
        if(listPrdUse != null) {
            for(HaccpPrdUseTemperature prdUse : listPrdUse) {
                // Only unsynced entries get defaults, and only for limits that are null. For
                // example, a new entry with all four limits null ends with a start range of 0 to
                // 20 and a target range of 0 to 100. Existing values, even odd ones, are not
                // overwritten here.
                if(prdUse.isNew()) {
                    if(prdUse.getTempStartMin() == null) {
                        prdUse.setTempStartMin(0.0);
                    }
                    if(prdUse.getTempStartMax() == null) {
                        prdUse.setTempStartMax(20.0);
                    }
                    if(prdUse.getTempMin() == null) {
                        prdUse.setTempMin(0.0);
                    }
                    if(prdUse.getTempMax() == null) {
                        prdUse.setTempMax(100.0);
                    }
                }
            }
            dbPrdUseTemp.commit();
        }
    }

    /**
     * Fills the missing creator and modifier of each audit entry with the last connected user. If
     * no such user exists, only a report and log line is written, and nothing is committed.
     */
    private void auditFixNoUser() {
        Logger.d(TAG, "starting : auditFixNoUser");
        logReport("starting : auditFixNoUser");

        User currentUser = HaccpApplication.getInstance().getLastConnectedUser();
        if(currentUser != null) {
            UsersUtils usersUtils = UsersUtils.getInstance(mContext);
            AuditDb db = AuditDbSharedPref.getInstance(mContext);
            List<AuditEntry> entries = db.getList();
            for (AuditEntry entry : entries) {
                // fetchUser is called on each entry before getUserC and getUserM are read. Every
                // signature pass in this class follows that order before it tests for null.
                usersUtils.fetchUser(entry);
                if(entry.getUserC() == null) {
                    Logger.d(TAG, "auditFixNoUser - adding userC for audit "+entry.getId());
                    // Creator and modifier are checked separately, so an entry with only a
                    // modifier gets just a creator, and the reverse.
                    UsersUtils.setUserC(currentUser, entry);
                }
                if(entry.getUserM() == null) {
                    Logger.d(TAG, "auditFixNoUser - adding userM for audit "+entry.getId());
                    UsersUtils.setUserM(currentUser, entry);
                }
            }
            db.commit();
        }
        else {
            logReport("no user available to correct audit entries");
            Logger.d(TAG, "no user available to correct audit entries");
        }
    }

    /**
     * swap min and max temps of new prd use when min > max
     */
    private void fixPrdUseTempMinMax() {
        HaccpPrdUseTemperatureDb dbPrdUseTempDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        // Reads product uses of all types. Only new entries with both limits set are changed: for
        // example, min 8 and max 2 becomes min 2 and max 8. An entry with either limit null is
        // left alone.
        List<HaccpPrdUseTemperature> listPrdUse = dbPrdUseTempDb.getList();
        for(HaccpPrdUseTemperature prdUse : listPrdUse) {
            if(prdUse.isNew()) {
                if(prdUse.getTempMin() != null && prdUse.getTempMax() != null && prdUse.getTempMin() > prdUse.getTempMax()) {
                    Double temp = prdUse.getTempMin();
                    prdUse.setTempMin(prdUse.getTempMax());
                    prdUse.setTempMax(temp);
                }
            }
        }
        // Committed unconditionally, even when nothing was swapped.
        dbPrdUseTempDb.commit();
    }

    /**
     * remove emoji from new product names
     */
    private void removeEmoji() {
        HaccpPrdDb db = HaccpPrdDb.getInstance(mContext);
        List<HaccpPrd> list = db.getList();
        for(HaccpPrd prd : list) {
            // Synced products keep their stored names. For a new product, the emoji-free name is
            // also trimmed, so " Tomate " becomes "Tomate". Later name comparisons depend on this.
            if(prd.isNew()) {
                prd.setNom(HaccpPrdDb.removeEmoji(prd.getNom()).trim());
            }
        }
        db.commit();
    }

    /**
     * anoComment & anoAction reset on valid datas
     * anoComment or anoAction add on not valid datas without ano datas
     */
    private void fixTempChangeAnoInfos() {

        Logger.d(TAG, "starting : fixTempChangeAnoInfos");
        logReport("starting : fixTempChangeAnoInfos");

        // cooling
        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        // Each of the four blocks below follows the same pattern: fetchPrd on the store, a loop
        // over its entries, and a commit. The blocks differ only in the test utility and in the
        // AUTRE enum they use.
        coolingDb.fetchPrd();
        for(HaccpPrdCooling entry : coolingDb.getList()) {
            // Only ended processes that are new or changed since the last sync are touched. A
            // passing test clears both anomaly fields. A failing one with no action gets AUTRE,
            // and a suffix is appended to its comment, so a null comment becomes just the suffix
            // with a leading space.
            if(entry != null && (entry.isNew() || entry.isChangedSinceLastSync()) && TemperatureChangeProcessUtils.isEnded(entry)) {
                boolean isTestOk = HaccpPrdCoolingUtils.isTestOk(entry);
                if(isTestOk) {
                    entry.setAnoAction(null);
                    entry.setAnoComment(null);
                }
                else {
                    // A failing entry that already has an action is left as it is, comment
                    // included. The suffix is added only together with the default action.
                    if(entry.getAnoAction() == null) {
                        entry.setAnoAction(HaccpPrdCoolingAnoAction.AUTRE.toString());
                        String comment = entry.getAnoComment();
                        if(comment == null) {
                            comment = "";
                        }
                        entry.setAnoComment(comment+" // action ajoutée automatiquement par la correction d'erreur");
                    }
                }
            }
        }
        coolingDb.commit();

        // surgel
        HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(mContext);
        // Same rule as the cooling block, applied to freezing entries with
        // HaccpSurgelUtils.isTestOk and SurgelAnoAction.AUTRE.
        surgelDb.fetchPrd();
        for(SurgelEntry entry : surgelDb.getList()) {
            if(entry != null && (entry.isNew() || entry.isChangedSinceLastSync()) && TemperatureChangeProcessUtils.isEnded(entry)) {
                boolean isTestOk = HaccpSurgelUtils.isTestOk(entry);
                if(isTestOk) {
                    entry.setAnoAction(null);
                    entry.setAnoComment(null);
                }
                else {
                    if(entry.getAnoAction() == null) {
                        entry.setAnoAction(SurgelAnoAction.AUTRE.toString());
                        String comment = entry.getAnoComment();
                        if(comment == null) {
                            comment = "";
                        }
                        entry.setAnoComment(comment+" // action ajoutée automatiquement par la correction d'erreur");
                    }
                }
            }
        }
        surgelDb.commit();

        // cuisson
        CuissonDb cuissonDb = CuissonDbSharedPref.getInstance(mContext);
        // Same rule, applied to cooking entries with CuissonUtils.isTestOk and
        // CuissonAnoAction.AUTRE.
        cuissonDb.fetchPrd();
        for(CuissonEntry entry : cuissonDb.getList()) {
            if(entry != null && (entry.isNew() || entry.isChangedSinceLastSync()) && TemperatureChangeProcessUtils.isEnded(entry)) {
                boolean isTestOk = CuissonUtils.isTestOk(entry);
                if(isTestOk) {
                    entry.setAnoAction(null);
                    entry.setAnoComment(null);
                }
                else {
                    if(entry.getAnoAction() == null) {
                        entry.setAnoAction(CuissonAnoAction.AUTRE.toString());
                        String comment = entry.getAnoComment();
                        if(comment == null) {
                            comment = "";
                        }
                        entry.setAnoComment(comment+" // action ajoutée automatiquement par la correction d'erreur");
                    }
                }
            }
        }
        cuissonDb.commit();

        // remise temp
        HaccpRemiseTempDb remiseTempDb = HaccpRemiseTempDbSharedPref.getInstance(mContext);
        // Same rule, applied to remise temp entries with HaccpRemiseTempUtils.isTestOk and
        // HaccpRemiseTempAnoAction.AUTRE.
        remiseTempDb.fetchPrd();
        for(HaccpRemiseTemp entry : remiseTempDb.getList()) {
            if(entry != null && (entry.isNew() || entry.isChangedSinceLastSync()) && TemperatureChangeProcessUtils.isEnded(entry)) {
                boolean isTestOk = HaccpRemiseTempUtils.isTestOk(entry);
                if(isTestOk) {
                    entry.setAnoAction(null);
                    entry.setAnoComment(null);
                }
                else {
                    if(entry.getAnoAction() == null) {
                        entry.setAnoAction(HaccpRemiseTempAnoAction.AUTRE.toString());
                        String comment = entry.getAnoComment();
                        if(comment == null) {
                            comment = "";
                        }
                        entry.setAnoComment(comment+" // action ajoutée automatiquement par la correction d'erreur");
                    }
                }
            }
        }
        remiseTempDb.commit();
    }


    /**
     * if startDate after endDate -> invert dateStart / dateStop
     */
    private void fixingTempChangeDates() {
        // cooling
        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        // Runs over all cooling entries, whatever their sync flags, and needs both dates to be
        // set. A start at 14:00 with a stop at 12:00 is swapped to 12:00 to 14:00. Equal dates are
        // not swapped, because after() is strict.
        for(HaccpPrdCooling entry : coolingDb.getList()) {
            Date dateStart = entry.getDateStart();
            Date dateStop = entry.getDateStop();
            if(dateStart != null && dateStop != null && dateStart.after(dateStop)) {
                Logger.d(TAG, "cooling : "+"date start after date stop -> inverting dates");
                Logger.d(TAG, "dates start/stop: "+entry.getDateStart()+" // "+entry.getDateStop());
                Logger.d(TAG, "dateC: "+entry.getDateC()+" // idPrdUse:"+entry.getIdPrdUse());
                entry.setDateStart(dateStop);
                entry.setDateStop(dateStart);
            }
        }
        coolingDb.commit();

        // cuisson
        CuissonDb cuissonDb = CuissonDbSharedPref.getInstance(mContext);
        // Same swap for cooking entries. The debug lines log both dates, the creation date and the
        // product-use id before the swap.
        for(CuissonEntry entry : cuissonDb.getList()) {
            Date dateStart = entry.getDateStart();
            Date dateStop = entry.getDateStop();
            if(dateStart != null && dateStop != null && dateStart.after(dateStop)) {
                Logger.d(TAG, "cuisson : "+"date start after date stop -> inverting dates");
                Logger.d(TAG, "dates start/stop: "+entry.getDateStart()+" // "+entry.getDateStop());
                Logger.d(TAG, "dateC: "+entry.getDateC()+" // idPrdUse:"+entry.getIdPrdUse());
                entry.setDateStart(dateStop);
                entry.setDateStop(dateStart);
            }
        }
        cuissonDb.commit();

        // surgel
        HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(mContext);
        // Same swap for freezing entries.
        for(SurgelEntry entry : surgelDb.getList()) {
            Date dateStart = entry.getDateStart();
            Date dateStop = entry.getDateStop();
            if(dateStart != null && dateStop != null && dateStart.after(dateStop)) {
                Logger.d(TAG, "surgel : "+"date start after date stop -> inverting dates");
                Logger.d(TAG, "dates start/stop: "+entry.getDateStart()+" // "+entry.getDateStop());
                Logger.d(TAG, "dateC: "+entry.getDateC()+" // idPrdUse:"+entry.getIdPrdUse());
                entry.setDateStart(dateStop);
                entry.setDateStop(dateStart);
            }
        }
        surgelDb.commit();

        // remise temp
        HaccpRemiseTempDb remiseTempDb = HaccpRemiseTempDbSharedPref.getInstance(mContext);
        // Same swap for remise temp entries. Only the log prefix "ret" differs.
        for(HaccpRemiseTemp entry : remiseTempDb.getList()) {
            Date dateStart = entry.getDateStart();
            Date dateStop = entry.getDateStop();
            if(dateStart != null && dateStop != null && dateStart.after(dateStop)) {
                Logger.d(TAG, "ret : "+"date start after date stop -> inverting dates");
                Logger.d(TAG, "dates start/stop: "+entry.getDateStart()+" // "+entry.getDateStop());
                Logger.d(TAG, "dateC: "+entry.getDateC()+" // idPrdUse:"+entry.getIdPrdUse());
                entry.setDateStart(dateStop);
                entry.setDateStop(dateStart);
            }
        }
        remiseTempDb.commit();
    }

    /**
     * if prdCooling has an incorrect method, replace by the first one available
     * do the same for prdcooling with no method
     */
    private void fixCoolingUnknownMethod() {

        Logger.d(TAG, "launching fixCoolingUnknownMethod");
        logReport("launching fixCoolingUnknownMethod");

        // The configured cooling methods. The first one is the fallback for entries whose custom
        // method is not in the list or is missing. A null or empty list leaves those entries
        // without a custom method and only logs the case.
        List<PrdCoolingMethod> methods = HaccpConfigDbSharedPref.getInstance(mContext).getConfig().getPrdCoolingMethodList();
        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        for (HaccpPrdCooling entry : coolingDb.getList()) {
            // A custom method counts as valid only when its id equals the id of one of the
            // configured methods. The search stops at the first match.
            if(entry.getMethodCustom() != null) {
                boolean methodOK = false;
                if (methods != null) {
                    for (PrdCoolingMethod method : methods) {
                        if (method.getId().equals(entry.getMethodCustom().getId())) {
                            methodOK = true;
                            break;
                        }
                    }
                }
                if (!methodOK) {
                    if (methods != null && methods.size() > 0) {
                        PrdCoolingMethod method = methods.get(0);
                        entry.setMethodCustom(method);
                        Logger.d(TAG, "adding method cause missing " + method.getNom());
                    } else {
                        Logger.d(TAG, "method missing but no method in list to add default one");
                    }
                }
            }
            // Runs after the replacement above, so an entry that is still null here had no custom
            // method at all. It also receives the first configured method when there is one.
            if(entry.getMethodCustom() == null) {
                if (methods != null && methods.size() > 0) {
                    PrdCoolingMethod method = methods.get(0);
                    entry.setMethodCustom(method);
                }
                else {
                    Logger.d(TAG, "method missing but no method in list to add default one");
                }
            }
            // The enum method field is separate from the custom method and falls back to AUTRE on
            // its own, whatever happened above.
            if(entry.getMethod() == null) {
                entry.setMethod(HaccpPrdCoolingMethod.AUTRE);
            }
        }
        coolingDb.commit();
    }

    /**
     * Checks every cooking entry, synced or not. A missing conform flag is computed with
     * CuissonUtils.isTestOk. A conform entry loses both anomaly fields. A non-conform entry with
     * no action gets AUTRE, keeps its comment, or receives a default text when the comment is
     * null.
     */
    public void fixCuissonConformAnoAction() {
        CuissonDb db = CuissonDbSharedPref.getInstance(mContext);
        List<CuissonEntry> list = db.getList();
        for(CuissonEntry test : list) {
            if(test.getConform() == null) {
                boolean isConform = (CuissonUtils.isTestOk(test));
                test.setConform(isConform);
            }
            // getConform() is unboxed here, and it cannot be null at this point because the block
            // above fills it when missing.
            if(test.getConform()) {
                test.setAnoAction(null);
                test.setAnoComment(null);
            }
            else if(test.getAnoAction() == null) {
                test.setAnoAction(CuissonAnoAction.AUTRE.toString());
                String msg = test.getAnoComment();
                if(msg == null) {
                    msg = "action ajoutée automatiquement car manquante";
                }
                test.setAnoComment(msg);
            }
        }
        db.commit();
    }

    /**
     * Same rule as fixCuissonConformAnoAction, for freezing entries tested with
     * HaccpSurgelUtils.isTestOk. The action stored on failure is the string of
     * CuissonAnoAction.AUTRE.
     */
    public void fixSurgelConformAnoAction() {
        HaccpSurgelDb db = HaccpSurgelDbSharedPref.getInstance(mContext);
        List<SurgelEntry> list = db.getList();
        for(SurgelEntry test : list) {
            if(test.getConform() == null) {
                boolean isConform = (HaccpSurgelUtils.isTestOk(test));
                test.setConform(isConform);
            }
            if(test.getConform()) {
                test.setAnoAction(null);
                test.setAnoComment(null);
            }
            else if(test.getAnoAction() == null) {
                test.setAnoAction(CuissonAnoAction.AUTRE.toString());
                String msg = test.getAnoComment();
                if(msg == null) {
                    msg = "action ajoutée automatiquement car manquante";
                }
                test.setAnoComment(msg);
            }
        }
        db.commit();
    }

    /**
     * Entries whose product use, or the product of that use, is still missing after fetchPrd are
     * logged as errors and flagged neither new nor changed. They stay in the store, but the later
     * status passes skip them.
     */
    public void fixRemiseTempPrdNotFound() {
        HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(mContext);
        db.fetchPrd();
        List<HaccpRemiseTemp> list = db.getList();

        for(HaccpRemiseTemp entry : list) {
            if(entry.getPrdUse() == null || entry.getPrdUse().getPrd() == null) {
                // getDateC() is dereferenced to build the message, so each orphan entry must carry
                // a creation date.
                EventLogUtils.getInstance(mContext).appendError(EventLogType.FIX_PRD_NOT_EXISTS, "for REMISE TEMP - "+entry.getId()+" // "+entry.getDateC().toString());
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
            }
        }
        db.commit();
    }


    /**
     * Same handling as fixRemiseTempPrdNotFound, for freezing entries: an error is logged, the
     * sync flags are cleared, and the entry stays in the store.
     */
    public void fixSurgelPrdNotFound() {
        HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(mContext);
        surgelDb.fetchPrd();
        List<SurgelEntry> list = surgelDb.getList();
        for(SurgelEntry entry : list) {
            if(entry.getPrdUse() == null || entry.getPrdUse().getPrd() == null) {
                EventLogUtils.getInstance(mContext).appendError(EventLogType.FIX_PRD_NOT_EXISTS, "for SURGEL - "+entry.getId()+" // "+entry.getDateC().toString());
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
            }
        }
        surgelDb.commit();
    }


    /**
     * Same handling, for cooling entries. fixingCoolingPrdNotExists has already removed such
     * entries earlier in launch, so this pass catches only those whose product was lost in
     * between.
     */
    public void fixCoolingPrdNotFound() {
        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        coolingDb.fetchPrd();
        for(HaccpPrdCooling entry : coolingDb.getList()) {
            if(entry.getPrdUse() == null || entry.getPrdUse().getPrd() == null) {
                EventLogUtils.getInstance(mContext).appendError(EventLogType.FIX_PRD_NOT_EXISTS, "for COOLING - "+entry.getId()+" // "+entry.getDateC().toString());
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
            }
        }
        coolingDb.commit();
    }

    /**
     * stop syncing cuissonEntry with orphan Prd
     */
    public void fixCuissonPrdNotFound() {
        CuissonDb cuissonDb = CuissonDbSharedPref.getInstance(mContext);
        cuissonDb.fetchPrd();
        for(CuissonEntry entry : cuissonDb.getList()) {
            // Same orphan test as the other product-not-found passes. The entry's creation date
            // appears in the logged message.
            if(entry.getPrdUse() == null || entry.getPrdUse().getPrd() == null) {
                EventLogUtils.getInstance(mContext).appendError(EventLogType.FIX_PRD_NOT_EXISTS, "for CUISSON - "+entry.getId()+" // "+entry.getDateC().toString());
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
            }
        }
        cuissonDb.commit();
    }

    /**
     * stop syncing froid with orphan Prd
     */
    public void fixPrdFroidPrdNotFound() {
        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        prdFroidDb.fetchPrd();
        for(HaccpPrdFroid entry : prdFroidDb.getList()) {
            // A cold product test is orphaned when its product use or the product behind it does
            // not resolve after fetchPrd.
            if(entry.getPrdUse() == null || entry.getPrdUse().getPrd() == null) {
                EventLogUtils.getInstance(mContext).appendError(EventLogType.FIX_PRD_NOT_EXISTS, "for PRD_FROID - "+entry.getId()+" // "+entry.getDateC().toString());
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
            }
        }
        prdFroidDb.commit();
    }

    /**
     * stop syncing chaud with orphan Prd
     */
    public void fixPrdTempServicePrdNotFound() {
        HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        prdChaudDb.fetchPrd();
        for(HaccpPrdChaud entry : prdChaudDb.getList()) {
            // Hot product tests with an unresolved product use or product are logged and taken out
            // of the new and changed state.
            if(entry.getPrdUse() == null || entry.getPrdUse().getPrd() == null) {
                EventLogUtils.getInstance(mContext).appendError(EventLogType.FIX_PRD_NOT_EXISTS, "for PRD_CHAUD - "+entry.getId()+" // "+entry.getDateC().toString());
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
            }
        }
        prdChaudDb.commit();
    }


    /**
     * remove new prdRdm with no prd when no rdm uses it
     */
    private void removePrdRdmWithNoPrd() {

        Logger.d(TAG, "launching removePrdRdmWithNoPrd");
        logReport("launching removePrdRdmWithNoPrd");

        // Only new prdRdm entries with no resolved product can be removed. Synced ones and those
        // with a product are always kept.
        HaccpPrdRdmDb db = HaccpPrdRdmDbSharedPref.getInstance(mContext);
        db.fetchPrd();
        List<HaccpPrdRdm> prdRdms = db.getList();
        List<HaccpPrdRdm> newList = new ArrayList<>();

        for(HaccpPrdRdm prdRdm : prdRdms) {
            boolean needSave = true;
            if(prdRdm.getPrd() == null) {
                if(prdRdm.isNew()) {
                    // The rdm store is queried by product-use id with this prdRdm's id. A new
                    // orphan is therefore kept, with an error log line, while any rdm still points
                    // at it.
                    List<HaccpRdm> rdms = HaccpRdmDb.getInstance(mContext).getByIdPrdUse(prdRdm.getId());
                    if(rdms.isEmpty()) {
                        needSave = false;
                        Logger.d(TAG, "deleting prdRdm id:"+prdRdm.getId());
                    }
                    else {
                        Logger.e(TAG, "cannot delete prdRdm with not found Prd because rdm exists with this prdUse");
                    }
                }
            }
            if(needSave) {
                newList.add(prdRdm);
            }
        }

        // setList is called only if something was dropped. For example, 10 entries with 2
        // unreferenced new orphans leave 8. The commit below runs in every case.
        if(prdRdms.size() != newList.size()) {
            db.setList(newList);
        }

        db.commit();
    }

    /**
     * if report users are missing, add userC AND userM with the last connected user
     */
    public void fixRdtEqFroidNoUser() {

        Logger.d(TAG, "launching fixRdtEqFroidNoUser");
        logReport("launching fixRdtEqFroidNoUser");

        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> rdts = rdtDb.getList();

        // Uses the last connected user, not the current one. Without such a user the pass returns
        // before it touches readings or anomalies.
        User currentUser = HaccpApplication.getInstance().getLastConnectedUser();
        if(currentUser == null) {
            Logger.d(TAG, "no current user for fixing data");
            logReport("no current user for fixing data");
            return;
        }
        // Creator and modifier are filled independently for each reading, so a reading that
        // already has a creator gets only the missing modifier.
        for(RdtEqFroidEntry rdt : rdts) {
            UsersUtils.getInstance(mContext).fetchUser(rdt);
            if(rdt.getUserC() == null) {
                UsersUtils.setUserC(currentUser, rdt);
            }
            if(rdt.getUserM() == null) {
                UsersUtils.setUserM(currentUser, rdt);
            }
        }
        rdtDb.commit();

        HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(mContext);
        List<RdtEqFroidAnomalie> listAno = anoDb.getList();
        for(RdtEqFroidAnomalie ano : listAno) {
            UsersUtils.getInstance(mContext).fetchUser(ano);
            if(ano.getUserC() == null) {
                UsersUtils.setUserC(currentUser, ano);
            }
            if(ano.getUserM() == null) {
                UsersUtils.setUserM(currentUser, ano);
            }
            // Each anomaly's actions are loaded by anomaly id. Their missing signatures are
            // detected with getIdUserC and getIdUserM, the ids, rather than the user objects
            // tested above.
            List<HaccpRdtAnomalieAction> listAction = anoDb.getActions(ano.getId());
            for(HaccpRdtAnomalieAction action : listAction) {
                UsersUtils.getInstance(mContext).fetchUser(action);
                if(action.getIdUserC() == null) {
                    UsersUtils.setUserC(currentUser, action);
                }
                if(action.getIdUserM() == null) {
                    UsersUtils.setUserM(currentUser, action);
                }
            }
        }
        // Readings are committed first, then anomalies together with their actions.
        anoDb.commit();
    }

    /**
     * remove skip if no user associated
     */
    public void fixRdtEqFroidSKipNoUser() {

        Logger.d(TAG, "launching fixRdtEqFroidSKipNoUser");
        logReport("launching fixRdtEqFroidSKipNoUser");

        HaccpActionDb skipDb = HaccpActionDb.getInstance(mContext);
        List<HaccpAction> skips = skipDb.getList();
        // A null or empty skip list leaves the store untouched.
        if(skips != null && skips.size() > 0) {
            List<HaccpAction> newSkips = new ArrayList<>();
            for(HaccpAction skip : skips) {
                // A skip is kept when at least one of the three creator ids is set. It is dropped
                // only when all three are null.
                if(skip.getIdEmpC()!= null || skip.getIdEmpHaccpC()!= null || skip.getIdUserC() != null) { // keep skip only with user
                    newSkips.add(skip);
                }
            }

            // The filtered list is written to the shared-preference store and saved with
            // storeCache, not through a commit on the HaccpActionDb instance read above.
            HaccpActionSharedPref.getInstance(mContext).setList(newSkips);
            HaccpActionSharedPref.getInstance(mContext).storeCache();
        }
    }

    /**
     * fix hdf with no userC / userM
     */
    public void fixHdfNoUser() {

        HdfDb hdfDb = HdfDbSharedPref.getInstance(mContext);
        List<HaccpHdfTest> tests = hdfDb.getList();
        UsersUtils usersUtils = UsersUtils.getInstance(mContext);
        // Uses the current user, unlike the audit and rdt passes. Without one, the pass returns
        // before any change or commit.
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        if(currentUser == null) {
            return;
        }
        // Every hdf test is checked, synced or not, and only null creator or modifier fields are
        // filled.
        for(HaccpHdfTest test : tests) {
            usersUtils.fetchUser(test);
            if(test.getUserC() == null) {
                UsersUtils.setUserC(currentUser, test);
            }
            if(test.getUserM() == null) {
                UsersUtils.setUserM(currentUser, test);
            }
        }
        hdfDb.commit();
    }

    /**
     * add userC AND userM that match with current user if not found
     */
    public void fixSignEqChaud() {

        HaccpRdtEquipementChaudDb eqChaudDb = HaccpRdtEquipementChaudDbSharedPref.getInstance(mContext);
        List<HaccpRdtEquipementChaud> equipements = eqChaudDb.getList();
        UsersUtils usersUtils = UsersUtils.getInstance(mContext);
        // Current user again. With no user logged in, hot equipment readings are left unsigned and
        // nothing is committed.
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        if(currentUser == null) {
            return;
        }
        for(HaccpRdtEquipementChaud eq : equipements) {
            usersUtils.fetchUser(eq);
            if(eq.getUserC() == null) {
                UsersUtils.setUserC(currentUser, eq);
            }
            if(eq.getUserM() == null) {
                UsersUtils.setUserM(currentUser, eq);
            }
        }
        eqChaudDb.commit();
    }

    /**
     * default temp limits by type for new prd use missing them
     */
    public void fixingPrdUseLimit() {

        Logger.d(TAG, "launching fixingPrdUseLimit");
        logReport("launching fixingPrdUseLimit");

        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> list = prdUseDb.getList();

        // Only new entries are completed, and only for null limits. Defaults by type: COOLING 0 to
        // 10, RET and CUIT 63 to 100, CRU 0 to 4. Other types keep null limits.
        for(HaccpPrdUseTemperature entry : list) {
            if(entry.isNew()) {
                if(entry.getTempMin() == null) {
                    // getType() is compared with equals, so a new entry with a missing limit must
                    // carry a type.
                    if(entry.getType().equals(HaccpPrdUseType.COOLING)) {
                        entry.setTempMin(0.0);
                    }
                    if(entry.getType().equals(HaccpPrdUseType.RET) || entry.getType().equals(HaccpPrdUseType.CUIT)) {
                        entry.setTempMin(63.0);
                    }
                    if(entry.getType().equals(HaccpPrdUseType.CRU)) {
                        entry.setTempMin(0.0);
                    }
                }
                if(entry.getTempMax() == null) {
                    if(entry.getType().equals(HaccpPrdUseType.COOLING)) {
                        entry.setTempMax(10.0);
                    }
                    if(entry.getType().equals(HaccpPrdUseType.RET) || entry.getType().equals(HaccpPrdUseType.CUIT)) {
                        entry.setTempMax(100.0);
                    }
                    if(entry.getType().equals(HaccpPrdUseType.CRU)) {
                        entry.setTempMax(4.0);
                    }
                }

                // min > max correction
                if(entry.getTempMin() != null && entry.getTempMax() != null && entry.getTempMin() > entry.getTempMax()) {
                    // The swap covers a stored limit that conflicts with a default. For example, a
                    // CRU entry with min 6 and no max gets max 4 and then ends as min 4, max 6.
                    Double minTemp = entry.getTempMin();
                    entry.setTempMin(entry.getTempMax());
                    entry.setTempMax(minTemp);
                }
            }
        }
        prdUseDb.commit();
    }


    /**
     * Petit bug, les quantit\u00e9 de ret ne sont pas toujours associ\u00e9 a l'unit\u00e9
     * verification et rattachement
     */
    public void deleteObjectWithUnknownUnit() {

        Logger.d(TAG, "launching deleteObjectWithUnknownUnit");
        logReport("launching deleteObjectWithUnknownUnit");

        HaccpPrdUniteDb uniteDb = HaccpPrdUniteDb.getInstance(mContext);
        boolean unitFound = false;
        // Looks up the unit named "inconnu". When it is absent, a disabled new unit with a
        // generated id is built in memory, but it is stored only if some record needs it.
        HaccpPrdUnite unknownUnit = uniteDb.getByName("inconnu");
        if (unknownUnit != null) {
            unitFound = true;
        }
        if (!unitFound) {
            unknownUnit = new HaccpPrdUnite();
            unknownUnit.setNew(true);
            unknownUnit.setChangedSinceLastSync(true);
            unknownUnit.setDeleted(false);
            unknownUnit.setNom("inconnu");
            unknownUnit.setDisabled(true);
            unknownUnit.setId(uniteDb.generateUniqueId());
        }
        HaccpPrdUniteSharedPref prdUniteSharedPref = HaccpPrdUniteSharedPref.getInstance(mContext);
        List<HaccpPrdUnite> units = prdUniteSharedPref.getList();

        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> tests = prdFroidDb.getList();
        boolean needSave = false;
        ArrayList<HaccpPrdFroid> copyTests = new ArrayList<>(tests);
        // Loops over a copy of the list. A cold product test whose unit id matches no stored unit
        // is pointed at the unknown unit. In spite of the log text, no test is removed.
        for(HaccpPrdFroid test : copyTests) {
            boolean found = false;
            for(HaccpPrdUnite unit : units) {
                // unit.getId().equals(test.getIdUnite()) is false for a null test unit, so tests
                // without any unit are reassigned too.
                if(unit.getId().equals(test.getIdUnite())) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                Logger.d(TAG, "removing prdFroid test :" + test.getId()+ " due to unknown unit");
                test.setIdUnite(unknownUnit.getId());
                needSave = true;
            }
        }

        HaccpRdmSharedPref rdmDb = HaccpRdmSharedPref.getInstance(mContext);
        List<HaccpRdm> rdms = rdmDb.getList();
        ArrayList<HaccpRdm> copyRdms = new ArrayList<>(rdms);
        // Same reassignment for rdm whose unit id matches no stored unit, a null unit id included.
        for(HaccpRdm rdm : copyRdms) {
            boolean found = false;
            for(HaccpPrdUnite unit : units) {
                if(unit.getId().equals(rdm.getIdUnite())) {
                    found = true;
                    break;
                }
            }
            if(!found) {
                Logger.d(TAG, "removing Rdm :" + rdm.getId()+ " due to unknown unit");
                rdm.setIdUnite(unknownUnit.getId());
                needSave = true;
            }
        }



        // The unit is added only when it was built here and at least one record was reassigned. An
        // existing "inconnu" unit needs no save.
        if(needSave) {
            if(!unitFound) {
                prdUniteSharedPref.add(unknownUnit);
                uniteDb.commit();
            }
        }
    }


    /**
     * delete new prd stickers and their stickers
     */
    public void deleteNewPrdSticker() {

        Logger.d(TAG, "launching deleteNewPrdSticker");
        logReport("launching deleteNewPrdSticker");

        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
        List<HaccpPrdSticker> stickers = prdStickerDb.getList();
        List<HaccpPrdSticker> keptPrdStickers = new ArrayList<>();

        // fetchPrd is called after getList and before the loop.
        prdStickerDb.fetchPrd();

        for(HaccpPrdSticker prdSticker : stickers) {
            // New product stickers are dropped, together with every sticker whose product-use id
            // equals their id. Synced product stickers are kept.
            if(prdSticker.isNew()) {
                HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(mContext);
                List<HaccpSticker> subStickers = stickerDb.getByIdPrdUse(prdSticker.getId());
                for(HaccpSticker sticker : subStickers) {
                    HaccpStickerDb.getInstance(mContext).delete(sticker.getId());
                }
            }
            else {
                keptPrdStickers.add(prdSticker);
            }
        }
        HaccpStickerDb.getInstance(mContext).commit();
        // The kept list replaces the store content before commit. The sub-sticker deletions were
        // committed just above.
        HaccpPrdStickerDb.getInstance(mContext).setList(keptPrdStickers);
        prdStickerDb.commit();
    }

    /**
     * keep only stickers with a prd sticker
     */
    public void deleteStickerWithNoPrd() {

        Logger.d(TAG, "launching deleteStickerWithNoPrd");
        logReport("launching deleteStickerWithNoPrd");

        HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(mContext);
        List<HaccpSticker> stickers = stickerDb.getList();
        List<HaccpSticker> newStickers = new ArrayList<>();

        stickerDb.fetchPrd();

        for(HaccpSticker sticker : stickers) {
            // A sticker is kept only if its prd sticker resolved after fetchPrd. This applies to
            // all stickers, whatever their object type or sync state.
            if(sticker.getPrdSticker() != null) {
                newStickers.add(sticker);
            }
        }
        HaccpStickerSharedPref.getInstance(mContext).setList(newStickers);
        stickerDb.commit();
    }


    /**
     * set the date of stickers with no date from their creation date
     */
    public void fixStickerNoDate() {

        Logger.d(TAG, "launching fixStickerNoDate");
        logReport("launching fixStickerNoDate");

        HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(mContext);

        List<HaccpSticker> currentStickers = stickerDb.getList();
        List<HaccpSticker> stickersToUpdate = new ArrayList<>();

        for(HaccpSticker sticker : currentStickers) {
            // A sticker with no date takes its creation date. A sticker with neither date stays
            // dateless.
            if(sticker.getDate() == null && sticker.getDateC() != null) {
                sticker.setDate(sticker.getDateC());
                stickersToUpdate.add(sticker);
            }
        }

        // The same list, edited in place, is set back before commit. stickersToUpdate only
        // collects the changed entries and is not used further.
        stickerDb.setList(currentStickers);
        stickerDb.commit();
    }


    /**
     * fix etiquetteProduit without type
     */
    public void fixingPrdStickerwithoutType() {

        Logger.d(TAG, "launching fixingPrdStickerwithoutType");
        logReport("launching fixingPrdStickerwithoutType");

        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);

        List<HaccpPrdSticker> prdStickers = prdStickerDb.getList();

        for(HaccpPrdSticker ps : prdStickers) {
            // Any prd sticker without a type, synced or not, becomes ETIQUETTE and gets a report
            // line. Later passes can then call getType() on it.
            if(ps.getType() == null) {
                logReport("prdSticker sans type - id:"+ps.getId()+" - ajout du type etiquette");
                ps.setType(HaccpPrdUseType.ETIQUETTE);
            }
        }

        prdStickerDb.commit();
    }


    /**
     * delete new or changed tracProd having a component without prdFt or prd
     */
    public void fixTracProdPrdWithPrdFt() {

        Logger.d(TAG, "launching fixTracProdPrdWithNoPrd");
        logReport("launching fixTracProdPrdWithNoPrd");

        // Obtains the product-sheet store before the trac prods are read. The returned value is
        // not kept.
        HaccpPrdFtDb.getInstance(mContext);

        HaccpTracProdDb tracProdDb = HaccpTracProdDb.getInstance(mContext);
        List<HaccpTracProd> tracProds = tracProdDb.getList();
        List<HaccpTracProd> tracProdsToDelete = new ArrayList<>();
        for(HaccpTracProd tracProd : tracProds) {

            // Each trac prod is fetched before its components and their product sheets are
            // inspected.
            tracProdDb.fetch(tracProd);

            boolean isOk = true;
            // A single component with no product sheet, or whose sheet has no product, marks the
            // whole trac prod as not OK. The loop does not stop early.
            for(HaccpTracProdPrd prdTrac : tracProd.getComposants()) {
                HaccpPrdFt prdFt = prdTrac.getPrdFt();
                if(prdFt == null || prdFt.getPrd() == null) {
                    isOk = false;
                }
            }
            if(!isOk) {
                // Only unsynced or locally changed trac prods are deleted. Synced ones are kept
                // even when broken.
                if (tracProd.isNew() || tracProd.isChangedSinceLastSync()) {
                    tracProdsToDelete.add(tracProd);
                }
            }
        }
        if(tracProdsToDelete.size() > 0) {
            // The number of trac prods to delete is sent as a Crashlytics event and written to the
            // report before deleting.
            CrashlyticsManager.logEven("problemFixer - tracprod prdFt missing", "nbTracPoodToDelete", ""+tracProdsToDelete.size());
            logReport("tracProd to delete: "+tracProdsToDelete.size());
            for (HaccpTracProd tracProdToDelete : tracProdsToDelete) {
                Logger.d(TAG, "Deleting TracProd " + DateUtils.getFormatter("dd/MM/yyyy").format(tracProdToDelete.getDate()) + " / id:" + tracProdToDelete.getId()+" / ft:"+tracProdToDelete.getIdFt());
                tracProdDb.delete(tracProdToDelete);
            }
        }
        tracProdDb.commit();
    }



    /**
     * attach used prd stickers with no prd to the unknown product
     */
    public void fixingPrdStickerWithNoPrd() {

        Logger.d(TAG, "launching fixingPrdStickerWithNoPrd");
        logReport("launching fixingPrdStickerWithNoPrd");

        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
        List<HaccpPrdSticker> newStickers = new ArrayList<>();

        List<HaccpPrdSticker> prdStickers = prdStickerDb.getList();
        prdStickerDb.fetchPrd();

        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        // Reuses the existing "inconnu" product. One is created only when the first used orphan is
        // met.
        HaccpPrd prdInconnu = prdDb.getByName("inconnu");
        HaccpPrdSticker firstPrdWithNoPrdFound = null;

        for(HaccpPrdSticker prdSticker : prdStickers) {
            // An orphan has no product id or an unresolved product. The report line calls
            // getType().toString(), so each orphan must carry a type.
            if(prdSticker.getIdPrd() == null || prdSticker.getPrd() == null) {
                logReport("prdSticker sans produit "+prdSticker.getType().toString()+" "+prdSticker.getId()+" ajout au produit inconnu");
                // no existing prd, but not used : delete this trash
                if(!prdStickerDb.isUsed(prdSticker)) {
                    logReport("prdRet non utilis\u00e9 -> suppression");
                }
                // used : attach the first one to the unknown product, move stickers of the others to it
                else {
                    if(prdInconnu == null) {
                        prdInconnu = prdDb.getNew();
                        prdInconnu.setNom("inconnu");
                        prdDb.add(prdInconnu);
                    }
                    // The first used orphan is attached to the unknown product. Later used orphans
                    // keep their product id, but their PRD stickers get the first orphan's id as
                    // object id.
                    if(firstPrdWithNoPrdFound == null) {
                        firstPrdWithNoPrdFound = prdSticker;
                        prdSticker.setIdPrd(prdInconnu.getId());
                    }
                    else {
                        HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(mContext);
                        List<HaccpSticker> stickersByPrdStickers = stickerDb.getByIdPrdUse(prdSticker.getId());
                        for(HaccpSticker sticker : stickersByPrdStickers) {
                            if(StickerObjectType.PRD.equals(sticker.getObjectType())) {
                                sticker.setIdObject(firstPrdWithNoPrdFound.getId());
                            }
                        }
                    }
                    newStickers.add(prdSticker);
                }
            }
            else {
                newStickers.add(prdSticker);
            }
        }
        // The rebuilt list replaces the store content. The product store is committed too, in case
        // "inconnu" was created.
        HaccpPrdStickerDb.getInstance(mContext).setList(newStickers);
        prdStickerDb.commit();
        prdDb.commit();
    }


    /**
     * delete product stickers whose prd sticker or prd is missing
     */
    public void fixStickerWithUnknowPrd() {

        Logger.d(TAG, "launching fixStickerWithUnknowPrd");
        logReport("launching fixStickerWithUnknowPrd");

        HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(mContext);

        List<HaccpSticker> stickers = stickerDb.getList();
        List<HaccpSticker> stickersToDelete = new ArrayList<>();

        stickerDb.fetchPrd();

        for(HaccpSticker sticker : stickers) {
            // Only stickers of object type PRD are checked. A missing prd sticker, or a prd
            // sticker without a resolved product, puts the sticker on the delete list.
            if(StickerObjectType.PRD.equals(sticker.getObjectType())) {
                if(sticker.getPrdSticker() == null || sticker.getPrdSticker().getPrd() == null) {
                    Logger.e(TAG, " no prd found for sticker:"+sticker.getId()+" - prdSticker:"+sticker.getIdObject());
                    stickersToDelete.add(sticker);
                }
            }
        }

        // delete stickers selected
        for(HaccpSticker stickerToDelete : stickersToDelete) {
            // Deletion by id happens after the scan, so the sticker list is not changed during the
            // loop.
            stickerDb.delete(stickerToDelete.getId());
        }
        stickerDb.commit();
    }

    /**
     * set the unknown unit on prdFroid with no unit
     */
    public void fixingRdtPrdFroidWithNoUnit() {

        Logger.d(TAG, "launching fixingRdtPrdFroidWithNoUnit");
        logReport("launching fixingRdtPrdFroidWithNoUnit");

        HaccpPrdUniteDb uniteDb = HaccpPrdUniteDb.getInstance(mContext);
        HaccpPrdFroidDb froidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> list = froidDb.getList();
        HaccpPrdUnite unknownUnit = null;

        for(HaccpPrdFroid entry : list) {
            if(entry.getIdUnite() == null) {
                // create is called at most once per run of this pass, on the first entry without a
                // unit. No lookup by name happens here first.
                if(unknownUnit == null) {
                    unknownUnit = uniteDb.create("inconnu");
                }
                entry.setIdUnite(unknownUnit.getId());
                // The changed flag is set whatever the sync state, so a synced entry is sent again
                // with its new unit.
                entry.setChangedSinceLastSync(true);
            }
        }

        uniteDb.commit();
        froidDb.commit();
    }

    public void fixingRdtPrdFroidNoSign() {

        Logger.d(TAG, "launching fixingRdtPrdFroidNoSign");
        logReport("launching fixingRdtPrdFroidNoSign");

        // Current user. Without one, cold product tests are left unsigned and nothing is
        // committed.
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        if(currentUser == null) {
            return;
        }
        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> prdFroidList = prdFroidDb.getList();

        for(HaccpPrdFroid prdFroid : prdFroidList) {
            UsersUtils.getInstance(mContext).fetchUser(prdFroid);
            if(prdFroid.getUserC() == null) {
                // One event is logged for each missing signature, before it is filled.
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.ERROR_HACCP_PRD_CRU_NO_USERC);
                UsersUtils.setUserC(currentUser, prdFroid);
            }
            if(prdFroid.getUserM() == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.ERROR_HACCP_PRD_CRU_NO_USERM);
                UsersUtils.setUserM(currentUser, prdFroid);
            }
        }
        prdFroidDb.commit();
    }

    public void fixingRdtPrdFroidWithAno() {

        Logger.d(TAG, "launching fixingRdtPrdFroidWithAno");
        logReport("launching fixingRdtPrdFroidWithAno");

        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> prdFroidList = prdFroidDb.getList();
        prdFroidDb.fetchPrd();

        for(HaccpPrdFroid prdFroid : prdFroidList) {
            // Only unsynced or changed entries with a resolved product use and product are
            // examined.
            if(prdFroid.isNew() || prdFroid.isChangedSinceLastSync()) {
                if (prdFroid.getPrdUse() != null && prdFroid.getPrdUse().getPrd() != null) {
                    // The temperature is checked against the product-use limits. conform is filled
                    // from that check only when it is null, while the anomaly fields always follow
                    // the check, so an entry with conform false and an OK temperature still loses
                    // its anomaly fields.
                    boolean isOk = HaccpPrdFroidUtils.isTempOk(prdFroid, prdFroid.getPrdUse());
                    if (prdFroid.getConform() == null) { // set conform from temp check if null
                        prdFroid.setConform(isOk);
                    }
                    if (isOk) {
                        prdFroid.setAnoComment(null);
                        prdFroid.setAnoAction(null);
                    } else {
                        // A failing entry with an existing action is left unchanged. Otherwise
                        // AUTRE and a fixed comment replace whatever comment was there.
                        if (prdFroid.getAnoAction() == null) {
                            prdFroid.setAnoAction(HaccpPrdFroidAnoAction.AUTRE.toString());
                            prdFroid.setAnoComment("action ajoutée automatiquement par l'application car manquante");
                        }
                    }
                }
            }
        }

        prdFroidDb.commit();
    }

    /**
     * reset no data db if noData is true to prevent some incoherant values
     */
    public void fixingRdtPrdFroidWithNoData() {

        Logger.d(TAG, "launching fixingRdtPrdFroidWithNoData");
        logReport("launching fixingRdtPrdFroidWithNoData");

        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> prdFroidList = prdFroidDb.getList();
        prdFroidDb.fetchPrd();

        for(HaccpPrdFroid prdFroid : prdFroidList) {
            // A true noData flag clears quantity, conform, temperature, unit and anomaly fields
            // whatever the sync state. A null or false flag leaves the entry as it is.
            if(prdFroid.getNoData() != null && prdFroid.getNoData()) {
                prdFroid.setQte(null);
                prdFroid.setConform(null);
                prdFroid.setTemperature(null);
                prdFroid.setIdUnite(null);
                prdFroid.setAnoAction(null);
                prdFroid.setAnoComment(null);
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_FROID_WITH_NO_DATA_RESETING_INFOS);
                logReport(EventLogType.PROBLEM_FIXER_PRD_FROID_WITH_NO_DATA_RESETING_INFOS.toString());
            }
        }
        prdFroidDb.commit();
    }

    /**
     * set a default -99 temperature and an anomaly on entries with no temperature
     */
    public void fixingRdtPrdFroidWithNoTemp() {

        // The log and report lines reuse the text of fixingRdtPrdFroidWithNoData.
        Logger.d(TAG, "launching fixingRdtPrdFroidWithNoData");
        logReport("launching fixingRdtPrdFroidWithNoData");

        HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> prdFroidList = prdFroidDb.getList();
        prdFroidDb.fetchPrd();

        for(HaccpPrdFroid prdFroid : prdFroidList) {
            // A missing temperature on an entry not flagged no-data becomes -99 with a failed
            // result and an AUTRE action. The quantity is set to 0 and the unit is cleared.
            if(prdFroid.getTemperature() == null && !Boolean.TRUE.equals(prdFroid.getNoData())) {
                // The entry is edited in place whatever its sync state, and each fix adds one
                // event and one report line.
                prdFroid.setQte(0.0);
                prdFroid.setConform(false);
                prdFroid.setTemperature(-99.0);
                prdFroid.setIdUnite(null);
                prdFroid.setAnoAction(HaccpPrdFroidAnoAction.AUTRE.toString());
                prdFroid.setAnoComment("Correction automatique de données - temperature absente -> valeur -99 defini par defaut");
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_FROID_WITH_NO_TEMP);
                logReport(EventLogType.PROBLEM_FIXER_PRD_FROID_WITH_NO_TEMP.toString());
            }
        }
        prdFroidDb.commit();
    }


    public void fixingRdtPrdChaudNoSign() {

        Logger.d(TAG, "launching fixingRdtPrdChaudNoSign");
        logReport("launching fixingRdtPrdChaudNoSign");

        // Current user. The loop fills only missing creator or modifier fields.
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        if(currentUser == null) {
            return;
        }

        HaccpPrdChaudDb db = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        List<HaccpPrdChaud> list = db.getList();

        for(HaccpPrdChaud prdChaud : list) {
            UsersUtils.getInstance(mContext).fetchUser(prdChaud);
            if(prdChaud.getUserC() == null) {
                // The event types logged here are the cold product ones,
                // ERROR_HACCP_PRD_CRU_NO_USERC and ERROR_HACCP_PRD_CRU_NO_USERM.
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.ERROR_HACCP_PRD_CRU_NO_USERC);
                UsersUtils.setUserC(currentUser, prdChaud);
            }
            if(prdChaud.getUserM() == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.ERROR_HACCP_PRD_CRU_NO_USERM);
                UsersUtils.setUserM(currentUser, prdChaud);
            }
        }
        db.commit();
    }

    /**
     * clear anomaly infos on prdChaud with a correct temperature
     */
    public void fixingRdtPrdChaudWithAno() {

        Logger.d(TAG, "launching fixingRdtPrdChaudWithAno");
        logReport("launching fixingRdtPrdChaudWithAno");

        HaccpPrdChaudDb db = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        List<HaccpPrdChaud> list = db.getList();
        db.fetchPrd();

        // All hot product entries are checked, synced or not. Only an OK temperature has an
        // effect, and it clears both anomaly fields. getPrdUse() is passed to isTempOk as resolved
        // by fetchPrd.
        for(HaccpPrdChaud prdChaud : list) {
            boolean isOk = HaccpPrdChaudUtils.isTempOk(prdChaud, prdChaud.getPrdUse());
            if(isOk) {
                prdChaud.setAnoComment(null);
                prdChaud.setAnoAction(null);
            }
        }

        db.commit();
    }


    /**
     * if the temperature is not ok, set the action "AUTRE" and notice in comment.
     * conform is filled from the temperature check if missing.
     */
    public void fixingRdtPrdChaudWithAnoMissingData() {
        Logger.d(TAG, "launching fixingRdtPrdChaudWithAnoMissingData");
        logReport("launching fixingRdtPrdChaudWithAnoMissingData");

        HaccpPrdChaudDb db = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        List<HaccpPrdChaud> list = db.getList();
        db.fetchPrd();

        for(HaccpPrdChaud prdChaud : list) {
            boolean isOk = HaccpPrdChaudUtils.isTempOk(prdChaud, prdChaud.getPrdUse());
            // A failing temperature overwrites comment and action with AUTRE, even when an action
            // already exists. conform is set only when null: false on failure, true on success.
            if(!isOk) {
                if(prdChaud.getConform() == null) {
                    prdChaud.setConform(false);
                }
                prdChaud.setAnoComment("(correction automatique) information d'anomalie ajoutée automatiquement");
                prdChaud.setAnoAction(HaccpRetPrdChaudAnoAction.AUTRE.toString());
            }
            else {
                if(prdChaud.getConform() == null) {
                    prdChaud.setConform(true);
                }
            }
        }
        db.commit();
    }


    /**
     * reset no data db if noData is true to prevent some incoherant values
     */
    public void fixingRdtPrdChaudWithNoData() {

        Logger.d(TAG, "launching fixingRdtPrdChaudWithNoData");
        logReport("launching fixingRdtPrdChaudWithNoData");

        HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        List<HaccpPrdChaud> prdChaudList = prdChaudDb.getList();
        prdChaudDb.fetchPrd();

        for(HaccpPrdChaud prdChaud : prdChaudList) {
            // A true noData flag clears temperature and anomaly fields. conform is left as is
            // here.
            if(prdChaud.getNoData() != null && prdChaud.getNoData()) {
                prdChaud.setTemperature(null);
                prdChaud.setAnoAction(null);
                prdChaud.setAnoComment(null);
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA_RESETING_INFOS);
                logReport(EventLogType.PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA_RESETING_INFOS.toString());
            }
        }

        prdChaudDb.commit();
    }


    /**
     * reset no data db if noData is true to prevent some incoherant values
     */
    public void rdtPrdChaudWithNoData() {

        Logger.d(TAG, "launching rdtPrdChaudWithNoData");
        logReport("launching rdtPrdChaudWithNoData");

        HaccpPrdChaudDb prdChaudDb = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        List<HaccpPrdChaud> prdChaudList = prdChaudDb.getList();
        prdChaudDb.fetchPrd();

        for(HaccpPrdChaud prdChaud : prdChaudList) {
            // Same reset as fixingRdtPrdChaudWithNoData, plus conform set to null. It runs after
            // that pass in launch, so noData entries end with conform null.
            if(prdChaud.getNoData() != null && prdChaud.getNoData()) {
                prdChaud.setConform(null);
                prdChaud.setTemperature(null);
                prdChaud.setAnoAction(null);
                prdChaud.setAnoComment(null);
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA);
                logReport(EventLogType.PROBLEM_FIXER_PRD_CHAUD_WITH_NO_DATA.toString());
            }
        }

        prdChaudDb.commit();
    }


    /**
     * met automatiquement à jour les utilisateurs manquants des photos de traçabilité
     */
    public void fixTracNoSign() {

        UsersUtils usersUtils = UsersUtils.getInstance(mContext);
        // Uses the current user or, failing that, the last connected one. With neither, nothing
        // changes.
        User currentUser = usersUtils.getCurrentUserOrLastConnected();
        if(currentUser == null) {
            return;
        }

        HaccpTracPhotoDb dbTracPhoto = HaccpTracPhotoDb.getInstance(mContext);
        List<HaccpTracPhoto> dbTracPhotoList = dbTracPhoto.getList();

        // Each photo is fetched and then completed only where the creator or modifier is missing.
        for(HaccpTracPhoto tracPhoto : dbTracPhotoList) {
            usersUtils.fetchUser(tracPhoto);
            if(tracPhoto.getUserC() == null) {
                UsersUtils.setUserC(currentUser, tracPhoto);
            }
            if(tracPhoto.getUserM() == null) {
                UsersUtils.setUserM(currentUser, tracPhoto);
            }
        }
        dbTracPhoto.commit();

    }

    /**
     * set noData on rdt without temperature
     */
    public void fixRdtWithNoTemp() {

        Logger.d(TAG, "launching fixRdtWithNoTemp");
        logReport("launching fixRdtWithNoTemp");

        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> rdts = rdtDb.getList();
        for(RdtEqFroidEntry rdt : rdts) {
            // A reading not already flagged noData and with no mercury temperature becomes noData.
            // A synced reading is also flagged changed so that it is sent again; a new one needs
            // no flag.
            if(rdt.getNoData() == null || !rdt.getNoData()) {
                Double tempMerc = rdt.getTempMercure();
                if (tempMerc == null) {
                    rdt.setNoData(true);
                    if(!rdt.isNew()) {
                        rdt.setChangedSinceLastSync(true);
                    }
                }
            }
        }
        rdtDb.commit();
    }

    /**
     * set noData to false on rdt where it is missing
     */
    public void fixRdtWithNoNodata() {

        Logger.d(TAG, "launching fixRdtWithNoNodata");
        logReport("launching fixRdtWithNoNodata");

        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> rdts = rdtDb.getList();
        for(RdtEqFroidEntry rdt : rdts) {
            // Runs after fixRdtWithNoTemp in launch, so a reading that still has a null noData
            // here has a mercury temperature and gets false.
            if(rdt.getNoData() == null) {
                rdt.setNoData(false);
                if(!rdt.isNew()) {
                    rdt.setChangedSinceLastSync(true);
                }
            }
        }
        rdtDb.commit();
    }

    /**
     * ajoute les utilisateurs manquants sur les tests de produits chauds
     */
    public void fixingPrdChaudNoSign() {

        Logger.d(TAG, "launching fixingPrdChaudNoSign");
        logReport("launching fixingPrdChaudNoSign");

        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        if(currentUser == null) {
            return;
        }

        HaccpRetPrdChaudTestDb db = HaccpRetPrdChaudTestDb.getInstance(mContext);
        List<RetItemObjTest> list = db.getList();

        for(RetItemObjTest test : list) {
            // Every entry of this store is cast to HaccpRetPrdChaudTest, so the store must hold
            // only that subtype.
            HaccpRetPrdChaudTest chaudTest = (HaccpRetPrdChaudTest) test;
            UsersUtils.getInstance(mContext).fetchUser(chaudTest);
            if(chaudTest.getUserC() == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_CHAUD_NO_USERC);
                UsersUtils.setUserC(currentUser, chaudTest);
            }
            if(chaudTest.getUserM() == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_CHAUD_NO_USERM);
                UsersUtils.setUserM(currentUser, chaudTest);
            }
        }
        db.commit();
    }

    /**
     * mark as new the rdt never sent to the server
     */
    public void fixingRdt() {

        Logger.d(TAG, "starting : fixingRdt");
        logReport("starting : fixingRdt");

        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);
        List<RdtEqFroidEntry> rdts = rdtDb.getList();

        for(RdtEqFroidEntry rdt : rdts) {
            // A reading with no server id is treated as never sent and flagged new again.
            if(!rdt.isNew() && !rdt.isNew() && rdt.getIdServer() == null) {
                rdt.setNew(true);
            }
        }
        rdtDb.commit();
    }

    /**
     * supprime les relevés Hdf des jours passés vides ou sans preuve
     */
    public void deleteUncompleteHdf() {

        Logger.d(TAG, "starting : deleteUncompleteHdf");
        logReport("starting : deleteUncompleteHdf");

        HdfDb hdfDb = HdfDbSharedPref.getInstance(mContext);
        UsersUtils usersUtils = UsersUtils.getInstance(mContext);
        // The user is resolved once, before the loop, and may be null. Signatures are then not
        // filled, but deletions still happen.
        User currentUser = usersUtils.getCurrentUserOrLastConnected();
        List<HaccpHdfTest> tests = hdfDb.getList();
        // Loops over a copy because deleteTestIfExists may remove tests from the store's list
        // during the loop.
        ArrayList<HaccpHdfTest> copyTests = new ArrayList<>(tests);
        Date now = new Date();
        for(HaccpHdfTest hdfTest : copyTests) {
            // Only unsynced or changed tests dated on another day than now are examined. Today's
            // tests are left for the user to finish.
            if (hdfTest.isNew() || hdfTest.isChangedSinceLastSync()) {
                if (!DateUtils.isSameDay(hdfTest.getDate(), now)) {
                    // A test is deleted when it is empty, or when it is marked tested but
                    // incomplete. Any other past test gets its missing signatures.
                    if(HaccpHdfTestUtils.isEmpty(hdfTest) || (HaccpHdfTestUtils.isStatusTested(hdfTest) && !HaccpHdfTestUtils.isTestComplete(hdfTest))) {
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_HDF_FIX_PROOF_OR_EMPTY, hdfTest.getId()+" - "+ DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(hdfTest.getDate()));

                        Log.d("NetrestoHACCP", TAG + "deleting hdf - no proof or empty.");
                        hdfDb.deleteTestIfExists(hdfTest);
                    }
                    else {
                        if (currentUser != null) {
                            usersUtils.fetchUser(hdfTest);
                            if (hdfTest.getUserC() == null) {
                                UsersUtils.setUserC(currentUser, hdfTest);
                            }
                            if (hdfTest.getUserM() == null) {
                                UsersUtils.setUserM(currentUser, hdfTest);
                            }
                        }
                    }
                }
            }
        }
        hdfDb.commit();
    }


    /**
     * remove cooling entries whose prd use or prd is missing
     */
    public void fixingCoolingPrdNotExists() {

        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        List<HaccpPrdCooling> coolings = coolingDb.getList();
        // Products are resolved twice: once through the shared product-use helper on this list,
        // and once by the store. Entries still without a product use or product are dropped,
        // whatever their sync state.
        HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(mContext).fetchPrd(coolings);
        coolingDb.fetchPrd();
        List<HaccpPrdCooling> newList = new ArrayList<>();
        for(HaccpPrdCooling coolingEntry : coolings) {
            HaccpPrdUseTemperature prdUse = coolingEntry.getPrdUse();
            if(prdUse != null && prdUse.getPrd() != null) {
                newList.add(coolingEntry);
            }
        }
        // The filtered list replaces the store content even when nothing was dropped.
        coolingDb.setList(newList);
        coolingDb.commit();
    }

    /**
     * if dateStop is not at least one minute after dateStart, set dateStop to dateStart + 1 minute
     */
    public void fixingCoolingDateFin() {

        Logger.d(TAG, "starting : fixingCoolingDateFin");
        logReport("starting : fixingCoolingDateFin");

        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);

        List<HaccpPrdCooling> coolings = coolingDb.getList();

        for(HaccpPrdCooling cooling : coolings) {
            if(cooling != null && cooling.getDateStart() != null && cooling.getDateStop() != null) {
                // start minus stop greater than -60000 ms means the stop is less than one minute
                // after the start. For example, start 10:00:00 with stop 10:00:30 gives -30000, so
                // stop becomes 10:01:00. A stop exactly 60000 ms later is kept, and a stop before
                // the start also becomes start plus one minute.
                if (cooling.getDateStart().getTime() - cooling.getDateStop().getTime() > -60000) {
                    Calendar newCal = Calendar.getInstance();
                    newCal.setTime(cooling.getDateStart());
                    newCal.add(Calendar.MINUTE, 1);
                    cooling.setDateStop(newCal.getTime());
                }
            }
        }
        coolingDb.commit();
    }


    public void fixingCoolingStatus() {

        Logger.d(TAG, "starting : fixingCoolingStatus");
        logReport("starting : fixingCoolingStatus");

        HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        List<HaccpPrdCooling> coolings = db.getList();
        db.fetchPrd();

        for(HaccpPrdCooling entry : coolings) {
            // Only new or changed entries with a resolved product use and product that have ended
            // are checked.
            if(entry.isNew() || entry.isChangedSinceLastSync()) {
                if(entry.getPrdUse() != null && entry.getPrdUse().getPrd() != null) {
                    if(entry != null && TemperatureChangeProcessUtils.isEnded(entry)) {
                        boolean isTestOk = HaccpPrdCoolingUtils.isTestOk(entry);
                        if(isTestOk) {
                            entry.setAnoAction(null);
                            entry.setAnoComment(null);
                        }
                        else {
                            // A failing entry with no action gets AUTRE and an event. The default
                            // comment is set only if the comment is null, so an existing comment
                            // stays.
                            if(entry.getAnoAction() == null) {
                                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_COOLING_FIX, "entry not OK and no anoAction detected, adding default "+HaccpPrdCoolingAnoAction.AUTRE.toString());
                                entry.setAnoAction(HaccpPrdCoolingAnoAction.AUTRE.toString());
                                if(entry.getAnoComment() == null) {
                                    entry.setAnoComment("Support technique : Correction automatique");
                                }
                            }
                        }
                    }
                }
            }
        }
        db.commit();
    }


    /**
     * fill missing start / end temps on cooling entries and take them out of sync
     */
    public void fixingCoolingTemp() {

        Logger.d(TAG, "starting : fixingCoolingTemps");
        logReport("starting : fixingCoolingTemps");

        HaccpPrdCoolingDb db = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
        List<HaccpPrdCooling> coolings = db.getList();
        for(HaccpPrdCooling entry : coolings) {
            // An end temperature without a start: the start is set to 0, the entry is flagged
            // neither new, changed nor deleted, and a note is appended after any existing comment
            // with " - ".
            if(entry.getTempStart() == null && entry.getTempEnd() != null) {
                Logger.d(TAG, "prd cooling fix - no temp start");
                entry.setTempStart(0.0);
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
                entry.setDeleted(false);
                String comment = "correction : passage en not new car temp start not present";
                if(entry.getAnoComment() != null) {
                    comment = entry.getAnoComment()+" - "+comment;
                }
                entry.setAnoComment(comment);
            }
            // conform is set but there is no end temperature: the end is set to 0, with the same
            // flag reset and note. The two cases exclude each other, since the first needs an end
            // temperature and the second needs none.
            if(entry.getConform() != null && entry.getTempEnd() == null) {
                Logger.d(TAG, "prd cooling fix - no temp end");
                entry.setTempEnd(0.0);
                entry.setNew(false);
                entry.setChangedSinceLastSync(false);
                entry.setDeleted(false);
                String comment = "correction : passage en not new car temp end not present";
                if(entry.getAnoComment() != null) {
                    comment = entry.getAnoComment()+" - "+comment;
                }
                entry.setAnoComment(comment);
            }
        }
        db.commit();
    }

    /**
     * give default temp limits to cooling prd use without min / max
     */
    public void fixingPrdUseCoolingTemps() {

        Logger.d(TAG, "starting : fixingPrdUseCoolingTemps");
        logReport("starting : fixingPrdUseCoolingTemps");

        HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> prdUseTemperatures = prdUseTemperatureDb.getList(HaccpPrdUseType.COOLING);

        for(HaccpPrdUseTemperature prdUseTemp : prdUseTemperatures) {
            // Either limit being null sends the whole entry to initNewPrdUseTemperature, whatever
            // its sync state. The values it sets are decided there.
            if(prdUseTemp.getTempMax() == null || prdUseTemp.getTempMin() == null) {
                HaccpPrdCoolingUtils.initNewPrdUseTemperature(prdUseTemp);
            }
        }
        prdUseTemperatureDb.commit();
    }

    /**
     * merge prd use
     */
    public void fixingClonePrdUse() {

        Logger.d(TAG, "starting : fixingClonePrdUse");
        logReport("starting : fixingClonePrdUse");

        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> list = prdUseDb.getList();
        // Maps an id to the first kept entry with that id. The rebuilt list is taken from the map
        // values, so the order of a HashMap replaces the original order.
        Map<Long, HaccpPrdUseTemperature> mapPrdUse = new HashMap<>();
        boolean needSave = false;
        for(HaccpPrdUseTemperature uptempEntry : list) {
            boolean idExists = false;
            HaccpPrdUseTemperature foundEntry = mapPrdUse.get(uptempEntry.getId());
            // A later entry with an id already seen: when either of the two is new and they share
            // the product id or the type, the later one is dropped. Otherwise it gets a fresh
            // time-based id and the changed flag, and it is kept.
            if(foundEntry != null) {
                // getIdPrd() and getType() of the entry already in the map must be non-null, since
                // equals is called on them.
                boolean sameIdPrd = foundEntry.getIdPrd().equals(uptempEntry.getIdPrd());
                boolean sameType = foundEntry.getType().equals(uptempEntry.getType());
                if(uptempEntry.isNew()) {
                    if(sameIdPrd || sameType) {
                        idExists = true; // just need to add
                    }
                    else {
                        // new id to done
                        uptempEntry.setId(DateUtils.getUniqueCurrentTimeMS());
                        uptempEntry.setChangedSinceLastSync(true);
                    }
                }
                else {
                    if(foundEntry.isNew()) {
                        if(sameIdPrd || sameType) {
                            idExists = true; // just need to add
                        }
                        else {
                            // new id need to be done
                            uptempEntry.setId(DateUtils.getUniqueCurrentTimeMS());
                            uptempEntry.setChangedSinceLastSync(true);
                        }
                    }
                    else {
                        // if not new but same id, we need to devise between them -> regenerate new id for the new one
                        uptempEntry.setId(DateUtils.getUniqueCurrentTimeMS());
                        uptempEntry.setChangedSinceLastSync(true);
                    }
                }
                needSave = true;
            }

            // A renamed entry is stored under its new id, and a dropped one is not stored.
            if(!idExists) {
                mapPrdUse.put(uptempEntry.getId(), uptempEntry);
            }

        }

        // The store is rewritten only when some duplicate id was met.
        if(needSave) {
            List<HaccpPrdUseTemperature> newList = new ArrayList<>(mapPrdUse.values());
            prdUseDb.setList(newList);
            prdUseDb.commit();
        }
    }


    /**
     * close opened anomalies when a newer rdt or a newer anomaly exists for the same storage place
     */
    public void fixingRdtAnoOpened() {

        Logger.d(TAG, "starting : fixingRdtAnoOpened");
        logReport("starting : fixingRdtAnoOpened");

        HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(mContext);
        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);

        List<RdtEqFroidAnomalie> anos = anoDb.getList();
        for(RdtEqFroidAnomalie ano : anos) {
            if(RdtEqFroidAnomalie.Status.OPEN.equals(ano.getStatus())) {

                // case 1 : rdt exists after the creation
                Long idRdtLs = ano.getIdRdtLieuSock();
                // The range runs from the anomaly's datetime to now.
                Calendar endC = Calendar.getInstance();
                Calendar startC = Calendar.getInstance();
                startC.setTime(ano.getDatetime());

                // Any reading for the same storage place within that range closes the anomaly with
                // a fixed comment.
                List<RdtEqFroidEntry> rdtEqFroidEntrys = rdtDb.getByDateRangeAndLs(startC, endC, idRdtLs);
                if(rdtEqFroidEntrys.size() > 0) {
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_RDT_ANO_FIX_RDT_EXISTS_AFTER);
                    Log.e("NetrestoHACCP", TAG + "opened ANO exists while rdt created after.");
                    ano.setStatus(RdtEqFroidAnomalie.Status.CLOSE);
                    ano.setComment("Anomalie clotur\ufffde automatiquement. Des relev\ufffds de temp\ufffdrature existaient apres la cr\ufffdation de cette anomalie non clotur\ufffde.");
                    anoDb.updateAno(ano);
                    anoDb.closeAno(ano);
                }
                else {
                    // case 2 : a newer anomaly exists in the same LS after the creation
                    List<RdtEqFroidAnomalie> anoFuturs = anoDb.getFromDateAndByLs(startC, idRdtLs);
                    if(anoFuturs.size() > 0) {
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_RDT_ANO_FIX_RDT_EXISTS_AFTER);
                        Log.e("NetrestoHACCP", TAG + "newer ANO exists for this lieu stock.");
                        ano.setStatus(RdtEqFroidAnomalie.Status.CLOSE);
                        ano.setComment("Anomalie clotur\ufffde automatiquement. Des une anomalie ouverte plus r\u00e9cente existe pour ce lieux de stockage.");
                        anoDb.updateAno(ano);
                        anoDb.closeAno(ano);
                    }
                }
            }
        }
        rdtDb.commit();
        anoDb.commit();
    }


    /**
     * delete anomalies whose rdt does not exist
     */
    public void deleteAnoWithoutRdt() {

        Logger.d(TAG, "starting : deleteAnoWithoutRdt");
        logReport("starting : deleteAnoWithoutRdt");

        HaccpRdtAnoDb anoDb = HaccpRdtAnoDb.getInstance(mContext);
        HaccpRdtDb rdtDb = HaccpRdtDb.getInstance(mContext);

        List<RdtEqFroidAnomalie> anos = anoDb.getList();
        // The deletion list is built from a copy, and deletions run only after the scan.
        ArrayList<RdtEqFroidAnomalie> copyAnos = new ArrayList<>(anos);
        ArrayList<RdtEqFroidAnomalie> anosToDelete = new ArrayList<>();
        for(RdtEqFroidAnomalie ano : copyAnos) {
            // An anomaly whose rdt id matches no stored reading is deleted with deleteAnoNoSync,
            // with one event and one log line each.
            RdtEqFroidEntry rdt = rdtDb.getById(ano.getIdRdt());
            if(rdt == null) {
                anosToDelete.add(ano);
            }
        }

        for(RdtEqFroidAnomalie anoToDelete : anosToDelete) {
            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_RDT_ANO_FIX_RDT_NOT_EXISTS, anoToDelete.getDatetime()+", LS:"+anoToDelete.getIdRdtLieuSock());
            Log.e("NetrestoHACCP", TAG + "deleting ano related with no rdt.");
            anoDb.deleteAnoNoSync(anoToDelete);
        }
        rdtDb.commit();
        anoDb.commit();
    }

    /**
     * remove hot ret tests whose prdRet is not found
     */
    public void fixingRetWithUnknownPrd() {

        Logger.d(TAG, "starting : fixingRetWithUnknownPrd");
        logReport("starting : fixingRetWithUnknownPrd");

        HaccpRetPrdChaudTestDb prdChaudTestDb = HaccpRetPrdChaudTestDb.getInstance(mContext);
        HaccpRetPrdChaudTestSharedPref prdChaudTestSharedPref = HaccpRetPrdChaudTestSharedPref.getInstance(mContext);

        List<RetItemObjTest> retPrdChaudTests = prdChaudTestDb.getList();
        // fetchPrd runs after getList and before each prdRet is read.
        prdChaudTestDb.fetchPrd();

        List<RetItemObjTest> newList = new ArrayList<>();

        for(RetItemObjTest chaudTest : retPrdChaudTests) {
            // Each test is cast to HaccpRetPrdChaudTest. A null prdRet drops the test by leaving
            // it out of newList, after an event is logged.
            HaccpPrdRet prdRet = ((HaccpRetPrdChaudTest)chaudTest).getPrdRet();
            if(prdRet == null) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_RET_FETCH_PRD_NOT_FOUND, "deleting Chaud Test");
            }
            else {
                newList.add(chaudTest);
            }
        }

        // The filtered list is written through the shared-preference store, while commit is called
        // on the Db instance.
        prdChaudTestSharedPref.setList(newList);

        prdChaudTestDb.commit();
    }


    /**
     * a new prd having the same name as another one is replaced by a clone renamed with a leading underscore
     */
    public void fixingNewPrdWithSameName() {

        Logger.d(TAG, "starting : fixingNewPrdWithSameName");
        logReport("starting : fixingNewPrdWithSameName");

        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        List<HaccpPrd> newList = new ArrayList<>();

        List<HaccpPrd> prds = prdDb.getList();
        for(HaccpPrd prd : prds) {
            boolean isRenamed = false;
            if(prd.isNew()) {
                String prdName = prd.getNom();
                // A new product is compared with every other product by comparable name, ignoring
                // case. The comparison runs against the original list, so when two new products
                // share a name, both are replaced by clones.
                for (HaccpPrd prd2 : prds) {
                    String currentPrdName = prd2.getNom();
                    if (!prd2.getId().equals(prd.getId()) && HaccpPrdDb.getComparableName(currentPrdName).equalsIgnoreCase(HaccpPrdDb.getComparableName(prdName))) {

                        HaccpPrd prdClone = prdDb.clone(prd);

                        // The clone is named with a leading underscore and then passed through
                        // getSafeName. For "Tomate" the clone starts from "_Tomate", and
                        // getSafeName decides the final name.
                        String newName = "_" + prdName;
                        newName = prdDb.getSafeName(newName);
                        prdClone.setNom(newName);
                        newList.add(prdClone);
                        isRenamed = true;
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_SAME_NAME, "new name: "+newName);
                        Logger.d(TAG, "Nom de produits identiques, renommage du 2e produit en " + newName);
                        // Only the first match counts for each product.
                        break;
                    }
                }
            }
            if(!isRenamed) {
                newList.add(prd);
            }
        }

        // The rebuilt list, with the clones in place of the renamed originals, replaces the store
        // content.
        prdDb.setList(newList);

        prdDb.commit();
    }


    /**
     * remove all leading underscores
     */
    private String getStringWithoutLeadUnderscore(String str) {
        // Recursive, and str must be non-null: "__pain" becomes "_pain", then "pain".
        int underscorePos = str.indexOf("_");
        if(underscorePos == 0) {
            String subStr = str.substring(1);
            return getStringWithoutLeadUnderscore(subStr);
        }
        return str;
    }


    /**
     * move rdm of new underscored products to the product without underscore,
     * then delete new underscored products with no use.
     */
    private void fixPrdUnderscored() {
        Logger.d(TAG, "starting : fixPrdUnderscored");
        logReport("starting : fixPrdUnderscored");

        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        List<HaccpPrd> prds = prdDb.getList();

        HaccpPrdRdmDb prdRdmDb = HaccpPrdRdmDbSharedPref.getInstance(mContext);
        List<HaccpPrdRdm> prdRdms = prdRdmDb.getList();

        HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> rdms = rdmDb.getList();

        for(HaccpPrd prd : prds) {
            // getNom() is read before isNew(), so every product here needs a non-null name.
            // fixingPrdNoName runs earlier in launch and deletes nameless products.
            if(prd.getNom().indexOf("_") == 0 && prd.isNew()) {

                Logger.d(TAG, "traitement pour le produit : "+prd.getNom());

                String prdNoLeadUnderscoreName = getStringWithoutLeadUnderscore(prd.getNom());
                // The matching product is the one named like this product with all leading
                // underscores stripped.
                HaccpPrd matchingPrd = prdDb.getByName(prdNoLeadUnderscoreName);

                if(matchingPrd != null) {

                    // replace prdRdm for this prd by prdRdm matching prd(without underscore) in rdms
                    HaccpPrdRdm prdRdmUnderscored = null;
                    HaccpPrdRdm prdRdmNotUnderscored = null;
                    // If several prdRdm share a product id, the last one in list order is kept for
                    // each side.
                    for(HaccpPrdRdm prdRdm : prdRdms) {

                        if(prdRdm.getIdPrd().equals(prd.getId())) {
                            prdRdmUnderscored = prdRdm;
                        }
                        if(prdRdm.getIdPrd().equals(matchingPrd.getId())) {
                            prdRdmNotUnderscored = prdRdm;
                        }
                    }
                    // New rdm pointing at the underscored product's prdRdm are moved to the
                    // matching product's prdRdm. Synced rdm stay where they are.
                    if(prdRdmUnderscored != null && prdRdmNotUnderscored != null) {
                        for(HaccpRdm rdm : rdms) {
                            if(rdm.isNew()) {
                                if(rdm.getIdPrdUse() != null && rdm.getIdPrdUse().equals(prdRdmUnderscored.getId())) {
                                    Logger.d(TAG, "replacement du prdRdm "+rdm.getIdPrdUse()+" par "+prdRdmNotUnderscored.getId());
                                    rdm.setIdPrdUse(prdRdmNotUnderscored.getId());
                                }
                            }
                        }
                    }
                }
            }
        }
        rdmDb.commit();
        prdRdmDb.commit();

        // delete underscored prd if no use anywhere
        HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        // The second loop runs over a copy because deleteById may change the product list.
        for(HaccpPrd prd : new ArrayList<>(prds)) {
            if(prd.getNom().indexOf("_") == 0 && prd.isNew()) {

                // The usage checks stop at the first hit, in this order: product sheet, rdm
                // through prdRdm, stickers, cooling, remise temp, hot product (CUIT) and cold
                // product (CRU).
                boolean isUsed = false;
                Long prdId = prd.getId();

                // check prd ft
                HaccpPrdFtDb prdFtDb =  HaccpPrdFtDb.getInstance(mContext);
                HaccpPrdFt prdFt = prdFtDb.getByIdPrd(prdId);
                if(prdFt != null) {
                    isUsed = true;
                }

                // check rdm
                if(!isUsed) {
                    // Only the first prdRdm of the product is checked for rdm.
                    List<HaccpPrdRdm> prdRdmListToCheck = prdRdmDb.getByIdPrd(prdId);
                    if (prdRdmListToCheck.size() > 0) {
                        HaccpPrdRdm prdRdmToCheck = prdRdmListToCheck.get(0);
                        if (prdRdmToCheck != null) {
                            List<HaccpRdm> rdmList = rdmDb.getByIdPrdUse(prdRdmToCheck.getId());
                            if (rdmList != null && rdmList.size() > 0) {
                                isUsed = true;
                            }
                        }
                    }
                }

                // check sticker
                if(!isUsed) {
                    HaccpPrdStickerDb haccpPrdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
                    HaccpStickerDb haccpStickerDb = HaccpStickerDb.getInstance(mContext);
                    List<HaccpPrdSticker> listPrdSticker = haccpPrdStickerDb.getListByIdPrd(prdId);
                    if (listPrdSticker !=null && listPrdSticker.size() > 0) {
                        for(HaccpPrdSticker prdSticker : listPrdSticker) {
                            List<HaccpSticker> stickers = haccpStickerDb.getByIdPrdUse(prdSticker.getId());
                            if(stickers != null) {
                                isUsed = true;
                            }
                        }
                    }
                }

                // check cooling
                if(!isUsed) {
                    HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(mContext);
                    List<HaccpPrdUseTemperature> listPrdUseTemperature = prdUseTemperatureDb.getByIdPrd(prdId, HaccpPrdUseType.COOLING);
                    if(listPrdUseTemperature.size() > 0) {
                        for(HaccpPrdUseTemperature prdUseTemperature : listPrdUseTemperature) {
                            List<HaccpPrdCooling> listHaccpPrdCooling = coolingDb.getByIdPrdUse(prdUseTemperature.getId());
                            if(listHaccpPrdCooling.size() > 0) {
                                isUsed = true;
                            }
                        }
                    }
                }

                // remise temp
                if(!isUsed) {
                    HaccpRemiseTempDb remiseTempDb = HaccpRemiseTempDbSharedPref.getInstance(mContext);
                    List<HaccpPrdUseTemperature> listPrdUseTemperature = prdUseTemperatureDb.getByIdPrd(prdId, HaccpPrdUseType.RET);
                    if(listPrdUseTemperature.size() > 0) {
                        for(HaccpPrdUseTemperature prdUseTemperature : listPrdUseTemperature) {
                            List<HaccpRemiseTemp> listHaccpRemiseTemp = remiseTempDb.getByIdPrdUse(prdUseTemperature.getId());
                            if(listHaccpRemiseTemp.size() > 0) {
                                isUsed = true;
                            }
                        }
                    }
                }

                // cuisson
                if(!isUsed) {
                    HaccpPrdChaudDb chaudDb = HaccpPrdChaudDbSharedPref.getInstance(mContext);
                    List<HaccpPrdUseTemperature> listPrdUseTemperature = prdUseTemperatureDb.getByIdPrd(prdId, HaccpPrdUseType.CUIT);
                    if(listPrdUseTemperature.size() > 0) {
                        for(HaccpPrdUseTemperature prdUseTemperature : listPrdUseTemperature) {
                            List<HaccpPrdChaud> listHaccpPrdChaud = chaudDb.getByIdPrdUse(prdUseTemperature.getId());
                            if(listHaccpPrdChaud.size() > 0) {
                                isUsed = true;
                            }
                        }
                    }
                }

                // prdFroid
                if(!isUsed) {
                    HaccpPrdFroidDb froidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
                    List<HaccpPrdUseTemperature> listPrdUseTemperature = prdUseTemperatureDb.getByIdPrd(prdId, HaccpPrdUseType.CRU);
                    if(listPrdUseTemperature.size() > 0) {
                        for(HaccpPrdUseTemperature prdUseTemperature : listPrdUseTemperature) {
                            List<HaccpPrdFroid> listHaccpPrdFroid = froidDb.getByIdPrdUse(prdUseTemperature.getId());
                            if(listHaccpPrdFroid.size() > 0) {
                                isUsed = true;
                            }
                        }
                    }
                }

                // nothing found, delete.
                if(!isUsed) {
                    // A new underscored product with no use found is deleted. The commit below
                    // saves the deletions.
                    prdDb.deleteById(prd.getId());
                }
            }
        }
        prdDb.commit();
    }

    /**
     * delete products without name, logging whether they are used in ret tests
     */
    public void fixingPrdNoName() {

        Logger.d(TAG, "starting : fixingPrdNoName");
        logReport("starting : fixingPrdNoName");

        HaccpPrdDb db = HaccpPrdDb.getInstance(mContext);
        HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(mContext);
        List<HaccpPrd> list = db.getList();

        // Loops over a copy because deleteById changes the product list.
        ArrayList<HaccpPrd> listCopy = new ArrayList<>(list);
        for(HaccpPrd prd : listCopy) {
            if(prd.getNom() == null || prd.getNom().isEmpty()) {
                // check if prd used in PrdRet
                boolean isPrdUsed = false;
                // Usage is looked up only for the event log. A used product is deleted as well,
                // after an error log line.
                List<HaccpPrdRet> listPrdRet = prdRetDb.getbyIdPrd(prd.getId());
                if(!listPrdRet.isEmpty()) {
                    // The label lets a hit in either the hot or the cold test store end the search
                    // over all prdRet at once.
                    loopRetPrdRet:
                    for (HaccpPrdRet prdRet : listPrdRet) {
                        HaccpRetPrdChaudTestDb haccpRetPrdChaudTestDb = HaccpRetPrdChaudTestDb.getInstance(mContext);
                        List<RetItemObjTest> listTestPrdChaudByIdObj = haccpRetPrdChaudTestDb.getByIdObj(prdRet.getId()); // objet de ret en chaud?
                        if(!listTestPrdChaudByIdObj.isEmpty()) { // test en chaud existe
                            isPrdUsed = true;
                            break loopRetPrdRet;
                        }
                        HaccpRetPrdCruTestDb haccpRetPrdCruTestDb = HaccpRetPrdCruTestDb.getInstance(mContext);
                        List<RetItemObjTest> listTestPrdCruByIdObj = haccpRetPrdCruTestDb.getByIdObj(prdRet.getId());// objet de ret en froid?
                        if (!listTestPrdCruByIdObj.isEmpty()) { // test en froid existe
                            isPrdUsed = true;
                            break loopRetPrdRet;
                        }
                    }
                }
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.BACKGROUND_SERVICE_FIX_PRD_NONAME, "idPrd: " + prd.getId() + " - used:"+isPrdUsed, true);
                if(isPrdUsed) {
                    Logger.e(TAG, "produit sans nom utilis\ufffd dans les ret - idPrd:"+prd.getId());
                }
                db.deleteById(prd.getId());
            }
        }

        db.commit();
    }

    /**
     * attach used prdRet without product to the unknown product, drop unused ones
     */
    public void fixingPrdRetWithNoPrd() {

        Logger.d(TAG, "starting : fixingPrdRetWithNoPrd");
        logReport("starting : fixingPrdRetWithNoPrd");

        HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(mContext);
        List<HaccpPrdRet> newList = new ArrayList<>();

        List<HaccpPrdRet> prdRetList = prdRetDb.getList();
        prdRetDb.fetchPrd();

        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        HaccpPrd prdInconnu = prdDb.getByName("inconnu");

        for(HaccpPrdRet prdRet : prdRetList) {
            // An orphan has no product id or an unresolved product. Unused orphans are dropped by
            // leaving them out of newList; used ones are pointed at "inconnu", which is created
            // once if missing.
            if(prdRet.getIdPrd() == null || prdRet.getPrd() == null) {
                // The report is appended to directly here rather than through logReport, with the
                // same CRLF ending.
                report = report+"prdRet sans produit "+prdRet.getType().toString()+":"+prdRet.getId()+" ajout au produit inconnu\r\n";
                if(!prdRetDb.isUsed(prdRet)) {
                    report = report+"prdRet non utilis\u00e9 -> suppression\r\n";
                }
                else {
                    if(prdInconnu == null) {
                        prdInconnu = prdDb.getNew();
                        prdInconnu.setNom("inconnu");
                        prdDb.add(prdInconnu);
                    }
                    prdRet.setIdPrd(prdInconnu.getId());
                    newList.add(prdRet);
                }
            }
            else {
                newList.add(prdRet);
            }
        }

        prdRetDb.setList(newList);
        prdRetDb.commit();
        prdDb.commit();
    }

    /**
     * set the unknown unit on rdm with a quantity but no valid unit
     */
    public void fixingRdmWithNoUnit() {

        Logger.d(TAG, "starting : fixingRdmWithNoUnit");
        logReport("starting : fixingRdmWithNoUnit");

        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> list = db.getList();
        HaccpPrdUniteDb prdUniteDb = HaccpPrdUniteDb.getInstance(mContext);
        // "inconnu" is looked up once, and created only when the first invalid unit is met.
        HaccpPrdUnite ptdUniteInconnu = prdUniteDb.getByName("inconnu");
        for(HaccpRdm rdmEntry : list) {
            Long idUnite = rdmEntry.getIdUnite();
            Double qte = rdmEntry.getQte();
            // Only rdm with a quantity are checked. A null unit id and an id not found in the unit
            // store both count as invalid: qte 3 with a missing unit 42 gets "inconnu" and the
            // changed flag.
            if(qte != null) {
                boolean uniteInvalide = idUnite == null || prdUniteDb.getById(idUnite) == null;
                if(uniteInvalide) {
                    if(ptdUniteInconnu == null) {
                        ptdUniteInconnu = prdUniteDb.create("inconnu");
                    }
                    rdmEntry.setIdUnite(ptdUniteInconnu.getId());
                    rdmEntry.setChangedSinceLastSync(true);
                }
            }
        }
        prdUniteDb.commit();
        db.commit();
    }

    /**
     * clear unit without quantity and quantity without unit on new or changed rdm
     */
    public void fixingRdmWithNoQte() {

        Logger.d(TAG, "starting : fixingRdmWithNoQte");
        logReport("starting : fixingRdmWithNoQte");

        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> list = db.getList();

        for(HaccpRdm rdmEntry : list) {
            Long idUnite = rdmEntry.getIdUnite();
            Double qte = rdmEntry.getQte();
            // For unsynced or changed rdm, quantity and unit must come as a pair: a unit without a
            // quantity loses the unit, and a quantity without a unit loses the quantity. Both
            // values are read before either change, so the two checks cannot chain.
            if(rdmEntry.isNew() || rdmEntry.isChangedSinceLastSync()) {
                if(idUnite != null) {
                    if(qte == null) {
                        rdmEntry.setIdUnite(null);
                    }
                }
                if(idUnite == null) {
                    if(qte != null) {
                        rdmEntry.setQte(null);
                    }
                }
            }
        }
        db.commit();
    }


    /**
     * add a default action on not conform ret tests without action
     */
    public void fixingRetEqWithoutAction() {

        Logger.d(TAG, "starting : fixingRetEqWithoutAction");
        logReport("starting : fixingRetEqWithoutAction");

        HaccpRetEquipmentTestDb db = HaccpRetEquipmentTestDb.getInstance(mContext);
        List<RetItemObjTest> list = db.getList();

        for(RetItemObjTest test : list) {
            // getConforme() is unboxed, so each equipment test must carry a conform flag.
            // Non-conform tests without an action get AUTRE and a fixed comment that replaces any
            // existing one.
            if(!test.getConforme()) {
                if(test.getAnoAction() == null) {
                    test.setAnoAction(HaccpRetEquipmentAnoAction.AUTRE.toString());
                    test.setAnoComment("service informatique : ajout d'une action par defaut par le correcteur automatisé (car non présente)");
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_RET_EQ_TEST_ADD_ACTION, "");
                }
            }
        }
        db.commit();

        HaccpRetPrdChaudTestDb dbPrdChaud = HaccpRetPrdChaudTestDb.getInstance(mContext);
        List<RetItemObjTest> listPrdChaud = dbPrdChaud.getList();

        for(RetItemObjTest test : listPrdChaud) {
            // Same rule for hot product tests, with the HaccpRetPrdChaudAnoAction value and its
            // own event type.
            if(!test.getConforme()) {
                if(test.getAnoAction() == null) {
                    test.setAnoAction(HaccpRetPrdChaudAnoAction.AUTRE.toString());
                    test.setAnoComment("service informatique : ajout d'une action par defaut par le correcteur automatisé (car non présente)");
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_RET_CHAUD_TEST_ADD_ACTION, "");
                }
            }
        }
        dbPrdChaud.commit();
    }

    /**
     * add userC AND userM that match with current user
     */
    public void fixingRetEqWithoutSign() {

        Logger.d(TAG, "starting : fixingRetEqWithoutSign");
        logReport("starting : fixingRetEqWithoutSign");

        HaccpRetEquipmentTestDb db = HaccpRetEquipmentTestDb.getInstance(mContext);
        List<RetItemObjTest> list = db.getList();

        for(RetItemObjTest test : list) {
            UsersUtils.getInstance(mContext).fetchUser(test);
            // Only a missing creator triggers the fill, and then creator and modifier are both
            // overwritten with the current user. A test with a creator but no modifier is
            // unchanged.
            if(test.getUserC() == null) {
                User currentUser = HaccpApplication.getInstance().getCurrentUser();
                UsersUtils.setUserC(currentUser, test);
                UsersUtils.setUserM(currentUser, test);
            }
        }
        db.commit();
    }


    /**
     * drop new or changed hot equipment entries without temperature
     */
    public void fixEqChaudEntryNoTemp() {

        Logger.d(TAG, "starting : fixEqChaudEntryNoTemp");
        logReport("starting : fixEqChaudEntryNoTemp");

        HaccpRdtEquipementChaudDbSharedPref db = HaccpRdtEquipementChaudDbSharedPref.getInstance(mContext);
        List<HaccpRdtEquipementChaud> list = db.getList();
        List<HaccpRdtEquipementChaud> newList = new ArrayList<>();

        for(HaccpRdtEquipementChaud entry : list) {
            // Unsynced or changed entries with no temperature are skipped by continue, and so
            // dropped. Synced entries are kept whatever their temperature.
            if(entry.isNew() || entry.isChangedSinceLastSync()) {
                Double temp = entry.getTemperature();
                if(temp == null) {
                    continue;
                }
            }
            newList.add(entry);
        }
        db.setList(newList);
        db.commit();
    }


    /**
     * check if field is filled on remise temp.
     * if not, don't save the entry (don't report temp)
     */
    public void fixRemiseTempData() {

        // The method name is read from a fresh throwable's stack trace and used in the log and
        // report lines.
        String methodName = new Throwable().getStackTrace()[0].getMethodName();

        Logger.d(TAG, "starting : "+methodName);
        logReport("starting : "+methodName);

        HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(mContext);
        List<HaccpRemiseTemp> list = db.getList();

        List<HaccpRemiseTemp> listFixed = new ArrayList<>();
        for(HaccpRemiseTemp entry : list) {
            // start temp and start date are mandatory
            if(entry.getTempStart() == null) {
                Logger.d(TAG, "fixRemiseTempData - deleting entry - no start temp");
            }
            else {
                if (entry.getDateStart() == null) {
                    Logger.d(TAG, "fixRemiseTempData - deleting entry - no start date");
                } else {
                    listFixed.add(entry);
                }
            }
        }

        // The filtered list replaces the store content through setList.
        db.setList(listFixed);
    }


    /**
     * anoComment & anoAction reset on valid datas
     * anoComment or anoAction add on not valid datas without ano datas
     */
    public void fixingRetAnoInfos() {

        Logger.d(TAG, "starting : fixingRetAnoInfos");
        logReport("starting : fixingRetAnoInfos");

        HaccpRemiseTempDb dbRetTemp = HaccpRemiseTempDbSharedPref.getInstance(mContext);
        List<HaccpRemiseTemp> listRetTemp = dbRetTemp.getList();
        for(HaccpRemiseTemp test : listRetTemp) {
            // Only ended entries, with a stop date set, that are new or changed are touched. A
            // missing conform flag is computed first by the test utility.
            if(test.getDateStop() != null && (test.isNew() || test.isChangedSinceLastSync())) {
                if(test.getConform() == null) {
                    test.setConform(HaccpRemiseTempUtils.isTestOk(test));
                }
                if(test.getConform()) {
                    test.setAnoComment(null);
                    test.setAnoAction(null);
                } else {
                    // isModified is true when the action or the comment was missing. For example,
                    // comment "froid" with no action becomes "froid - " followed by the correction
                    // text, and a null comment becomes the correction text alone.
                    boolean isModified = false;
                    if (test.getAnoAction() == null) {
                        test.setAnoAction(HaccpRemiseTempAnoAction.AUTRE.toString());
                        isModified = true;
                    }
                    if(test.getAnoComment() == null) {
                        isModified = true;
                    }
                    if(isModified) {
                        String anoComment = test.getAnoComment();
                        if (anoComment == null) {
                            anoComment = "";
                        } else {
                            anoComment += " - ";
                        }
                        anoComment += "__ correction automatique des donnée par l'application HACCP";
                        test.setAnoComment(anoComment);
                    }
                }
            }
        }
        dbRetTemp.commit();
    }


    /**
     * verify and clean if we have several ret for one prd created (for clean, we will remove not used, and report ret items to the first one)
     */
    public void fixingMultiPrdRet() {

        Logger.d(TAG, "starting : fixingMultiPrdRet");
        logReport("starting : fixingMultiPrdRet");

        HaccpPrdRetDb db = HaccpPrdRetDb.getInstance(mContext);
        HaccpRetPrdChaudTestDb testDb = HaccpRetPrdChaudTestDb.getInstance(mContext);
        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);

        List<HaccpPrd> prds = prdDb.getList();
        List<HaccpPrdRet> deletedEntries = new ArrayList<>();
        db.fetchPrd();
        boolean needSave = false;

        for(HaccpPrd prd : prds) {
            // The prdRet of each product are grouped by type. Only new ones are considered: used
            // ones go into the map, unused ones are queued for deletion.
            List<HaccpPrdRet> retList = db.getbyIdPrd(prd.getId());
            Map<HaccpPrdUseType, List<HaccpPrdRet>> map = new HashMap<>();

            for(HaccpPrdRet ret : retList) {
                if(ret.isNew()) {
                    if(db.isUsed(ret)) {
                        HaccpPrdUseType type = ret.getType();
                        List<HaccpPrdRet> listRet = map.get(type);
                        if(listRet == null) {
                            listRet = new ArrayList<>();
                        }
                        listRet.add(ret);
                        map.put(type, listRet);
                    }
                    else {
                        deletedEntries.add(ret); // will be deleted because not used
                    }
                }
            }

            Set<HaccpPrdUseType> types = map.keySet();
            for(HaccpPrdUseType type : types) {
                List<HaccpPrdRet> listRet = map.get(type);
                // Within a type that has several used new prdRet, the first in list order stays.
                // Hot tests attached to the later ones are moved to it, while the later prdRet
                // themselves are kept.
                if(listRet.size() > 1) {
                    HaccpPrdRet originalRet = null;
                    for(HaccpPrdRet ret : listRet) {
                        if(originalRet == null) {
                            originalRet = ret;
                        }
                        else {
                            List<RetItemObjTest> testList = testDb.getByIdObj(ret.getId());
                            for(RetItemObjTest testEntry : testList) {
                                testEntry.setIdObj(originalRet.getId());
                            }
                            needSave = true;
                        }
                    }
                }
            }
        }

        for(HaccpPrdRet entry : deletedEntries) {
            db.delete(entry);
            needSave = true;
        }

        // The test, prdRet and product stores are committed only when some test was moved or some
        // prdRet was deleted.
        if(needSave) {
            testDb.commit();
            db.commit();
            prdDb.commit();
        }
    }

    /**
     * give a status to synced rdm without status
     */
    public void fixRdmWithNoStatus() {

        Logger.d(TAG, "starting : fixRdmWithNoStatus");
        logReport("starting : fixRdmWithNoStatus");

        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> list = db.getList();

        for(HaccpRdm entry : list) {
            // Only synced rdm with no status are changed. The status is KO when a product outcome
            // or at least one reason exists, otherwise OK. New rdm without a status are left
            // alone.
            if(entry.getStatus() == null && !entry.isNew()) {
                if (entry.getDevenirPrd() != null || (entry.getMotifs() != null && entry.getMotifs().size() > 0)) {
                    entry.setStatus(HaccpRdmStatus.KO);
                    EventLogUtils.getInstance(mContext).appendError(EventLogType.PROBLEM_FIXER_RDM_NO_STATUS_NOT_NEW, "adding status "+ HaccpRdmStatus.KO);
                }
                else {
                    entry.setStatus(HaccpRdmStatus.OK);
                    EventLogUtils.getInstance(mContext).appendError(EventLogType.PROBLEM_FIXER_RDM_NO_STATUS_NOT_NEW, "adding status "+ HaccpRdmStatus.OK);
                }
            }
        }
        db.commit();
    }


    /**
     * add userC AND userM that match with current user (or last connected user if no one logged)
     */
    public void fixRdmSign() {

        Logger.d(TAG, "starting : fixRdmSign");
        logReport("starting : fixRdmSign");

        // Current user or, failing that, the last connected one. It may be null, and it is passed
        // to the setters as it is.
        User currentLastUser = UsersUtils.getInstance(mContext).getCurrentUserOrLastConnected();
        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> list = db.getList();

        for(HaccpRdm entry : list) {
            // Only new rdm that already have a status get missing signatures.
            if(entry.getStatus() != null) {
                if (entry.isNew()) {
                    UsersUtils.getInstance(mContext).fetchUser(entry);
                    if (entry.getUserC() == null) {
                        UsersUtils.setUserC(currentLastUser, entry);
                    }
                    if(entry.getUserM() == null) {
                        UsersUtils.setUserM(currentLastUser, entry);
                    }
                }
            }
        }
        db.commit();
    }


    /**
     * --------------------------------------------------------------------------------------------------------------
     * GETTER
     * --------------------------------------------------------------------------------------------------------------
     */

    public String getReport() {
        return report;
    }


    /**
     * new suppliers with the same name as another one: move their rdm and photos to the other one and remove them
     */
    public void fixFouDoublon() {

        Logger.d(TAG, "starting : fixFouDoublon");
        logReport("starting : fixFouDoublon");

        HaccpFouDb fouDb = HaccpFouDb.getInstance(mContext);
        List<HaccpFou> newFous = new ArrayList<>();
        List<HaccpFou> fous = fouDb.getList();
        List<HaccpFou> fousToRemove = new ArrayList<>();

        for(HaccpFou fou : fous) {
            // Only new suppliers are candidates for removal; synced ones serve as match targets
            // only.
            if(fou.isNew()) {
                newFous.add(fou);
            }
        }

        // Each new supplier is compared with every other supplier not already queued for removal,
        // both new and synced. The names are compared with the product name comparison rule.
        for(HaccpFou fou1 : newFous) {
            // Set once a same-name match is found for this supplier, and kept for the rest of the
            // inner loop.
            boolean fou1IsToRemove = false;
            for (HaccpFou fou2 : fous) {
                if(!fou1.getId().equals(fou2.getId()) && !fousToRemove.contains(fou2)) {
                    if(HaccpPrdDb.getComparableName(fou1.getNom()).equals(HaccpPrdDb.getComparableName(fou2.getNom()))) {
                        // same name, transfer rdms from new fou to the other fou & remove new fou
                        fou1IsToRemove = true;

                        HaccpRdmDb rdmDb = HaccpRdmDb.getInstance(mContext);
                        // The new supplier's rdm are moved to the matching supplier and committed
                        // at once.
                        List<HaccpRdm> rdms = rdmDb.getByIdFou(fou1.getId());
                        for(HaccpRdm rdm : rdms) {
                            rdm.setIdFou(fou2.getId());
                        }
                        rdmDb.commit();

                        // photos
                        HaccpTracPhotoDb tracPhotoDb = HaccpTracPhotoDb.getInstance(mContext);
                        List<HaccpTracPhoto> photoList = tracPhotoDb.getList();
                        for(HaccpTracPhoto photo : photoList) {
                            // In each photo's supplier id list, the first occurrence of the new
                            // supplier's id is removed and the other supplier's id is added at the
                            // end.
                            List<Long> fouList = photo.getListIdFou();
                            for(Long idfou : fouList) {
                                if(idfou.equals(fou1.getId())) {
                                    fouList.remove(idfou);
                                    fouList.add(fou2.getId());
                                    break;
                                }
                            }
                        }
                        tracPhotoDb.commit();

                    }
                }
                // A new supplier is queued only once. Since queued suppliers are skipped as
                // targets, of two new suppliers with the same name, the first one processed is
                // removed and its records go to the second.
                if(fou1IsToRemove && !fousToRemove.contains(fou1)) {
                    fousToRemove.add(fou1);
                }
            }
        }

        // Queued suppliers are removed from the list returned by getList before commit.
        for(HaccpFou fouToRemove : fousToRemove) {
            fous.remove(fouToRemove);
        }

        fouDb.commit();
    }

    /**
     * see fixingRdtPrdFroidWithNoUnit
     */
    public void fixingPrdFroidQteUnitCouple() {

        Logger.d(TAG, "launching fixingPrdFroidQteUnitCouple");
        logReport("launching fixingPrdFroidQteUnitCouple");

        HaccpPrdUniteDb uniteDb = HaccpPrdUniteDb.getInstance(mContext);
        HaccpPrdFroidDb froidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        List<HaccpPrdFroid> list = froidDb.getList();
        HaccpPrdUnite unknownUnit = null;

        // qte without unit -> unknown unit ; unit without qte -> qte 0
        for(HaccpPrdFroid entry : list) {
            Double qte = entry.getQte();
            Long idUnite = entry.getIdUnite();
            // A unit without a quantity gets quantity 0. A quantity without a unit gets the
            // "inconnu" unit, created at most once per run: qte 2 with no unit keeps qte 2 and
            // gets the new unit.
            if(qte == null && idUnite != null) {
                entry.setQte(0.0);
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_FROID_QTEUNIT_PROBLEM, "fixingPrdFroidQteUnitCouple - qte null && unit != null - setting qte to zero");
            }
            else {
                if (qte != null && idUnite == null) {
                    if (unknownUnit == null) {
                        unknownUnit = uniteDb.create("inconnu");
                    }
                    entry.setIdUnite(unknownUnit.getId());
                }
            }
        }

        uniteDb.commit();
        froidDb.commit();
    }


    /**
     * replace new underscored units by the unit with the same name without underscore
     */
    public void fixUnitDoublons() {

        Logger.d(TAG, "starting : fixUnitDoublons");
        logReport("starting : fixUnitDoublons");

        HaccpPrdUniteDb prdUniteDb = HaccpPrdUniteDb.getInstance(mContext);

        List<HaccpPrdUnite> listUnites = prdUniteDb.getList();
        for(HaccpPrdUnite unite : listUnites) {
                // charAt(0) needs a non-empty name on each new unit. Only new units starting with
                // an underscore are processed.
                if (unite.isNew() && unite.getNom().charAt(0) == '_') {
                // replaceAll removes every underscore, not only the leading ones, so "_sac_5kg" is
                // looked up as "sac5kg".
                HaccpPrdUnite originalUnite = prdUniteDb.getByName(unite.getNom().replaceAll("_", ""));
                if(originalUnite != null) {
                    HaccpRdmSharedPref rdmDb = HaccpRdmSharedPref.getInstance(mContext);
                    List<HaccpRdm> rdms = rdmDb.getList();
                    for (HaccpRdm rdm : rdms) {
                        Long idUniteCheck = rdm.getIdUnite();
                        if (idUniteCheck != null && idUniteCheck.equals(unite.getId())) {
                            rdm.setIdUnite(originalUnite.getId());
                            EventLogUtils.getInstance(mContext).appendError(EventLogType.PROBLEM_FIXER_UNIT_DOUBLON, "replace unit " + unite.getNom() + "/" + originalUnite.getNom() + " in rdm:" + rdm.getId());
                        }
                    }
                    // After the rdm are edited, commit is called on the prdRdm shared-preference
                    // store.
                    HaccpPrdRdmDbSharedPref.getInstance(mContext).commit();

                    HaccpPrdFroidDb prdFroidDb = HaccpPrdFroidDbSharedPref.getInstance(mContext);
                    // Cold product tests are fetched by the underscored unit's id, and the id is
                    // checked again before it is replaced.
                    List<HaccpPrdFroid> listPrdFroid = prdFroidDb.getByIdUnite(unite.getId());
                    for(HaccpPrdFroid prdFroid : listPrdFroid) {
                        Long idUniteCheck = prdFroid.getIdUnite();
                        if (idUniteCheck != null && idUniteCheck.equals(unite.getId())) {
                            prdFroid.setIdUnite(originalUnite.getId());
                            EventLogUtils.getInstance(mContext).appendError(EventLogType.PROBLEM_FIXER_UNIT_DOUBLON, "replace unit " + unite.getNom() + "/" + originalUnite.getNom() + " in prdFroid:" + prdFroid.getId());
                        }
                    }
                    prdFroidDb.commit();

                    // Once its records are moved, the underscored unit is flagged neither new nor
                    // changed and stays in the store.
                    unite.setNew(false);
                    unite.setChangedSinceLastSync(false);
                }
            }
        }
        prdUniteDb.commit();
    }

    /**
     * two products with same names (one new not synced and one already synced):
     * move references from one to the other and delete it
     */
    public void fixNewPrdDuplicate() {

        // verif pour aucun nouveaux produit possede de duplicatat
        HaccpPrdDb haccpPrdDb = HaccpPrdDb.getInstance(mContext);
        List<HaccpPrd> prdList = haccpPrdDb.getList();
        List<HaccpPrd> prdToRemove = new ArrayList<>();
        for(HaccpPrd prd1 : prdList) {
            for(HaccpPrd prd2 : prdList) {
                // Every ordered pair of distinct products is visited, so each same-name pair is
                // seen twice.
                if(!prd1.getId().equals(prd2.getId())) {
                    if(HaccpPrdDb.isSameName(prd1.getNom(), prd2.getNom())) {
                        HaccpPrd prdToUse = prd1;
                        HaccpPrd prdToClean = prd2;
                        // When prd1 is new, it is cleaned into prd2. Otherwise prd1 is kept and
                        // prd2 is cleaned, whether prd2 is new or not.
                        if(prd1.isNew()) {
                            prdToUse = prd2;
                            prdToClean = prd1;
                        }

                        // prd or its target already cleaned -> skip
                        if(prdToRemove.contains(prdToClean) || prdToRemove.contains(prdToUse)) {
                            continue;
                        }

                        // prd stickers
                        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
                        // Stickers, prdRdm and product-use temperatures are each repointed from
                        // the product being cleaned to the kept one, through their stores.
                        prdStickerDb.updatePrdReference(prdToClean, prdToUse);

                        // prdRdm
                        HaccpPrdRdmDbSharedPref prdRdmDbSharedPref = HaccpPrdRdmDbSharedPref.getInstance(mContext);
                        prdRdmDbSharedPref.updatePrdReference(prdToClean, prdToUse);

                        // prd use temperature
                        HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
                        prdUseTemperatureDb.updatePrdReference(prdToClean, prdToUse);

                        // Finally, add to cleanList
                        prdToRemove.add(prdToClean);
                    }
                }
            }
        }
        // Products are deleted only after all pairs are processed, so the list stays unchanged
        // while it is iterated.
        for(HaccpPrd prd : prdToRemove) {
            haccpPrdDb.deleteById(prd.getId());
        }
    }


    // --------------------------------------------------------------------------------------------------------------
    // PRD USE STATUS
    // --------------------------------------------------------------------------------------------------------------


    public void fixingSurgelStatus() {

        Logger.d(TAG, "starting : fixingSurgelStatus");
        logReport("starting : fixingSurgelStatus");

        HaccpSurgelDb db = HaccpSurgelDbSharedPref.getInstance(mContext);
        db.fetchPrd();

        // Only new or changed entries with a resolved product and an ended process are checked. A
        // passing test clears both anomaly fields.
        for(SurgelEntry surgelEntry : db.getList()) {
            if(surgelEntry.isNew() || surgelEntry.isChangedSinceLastSync()) {
                if (surgelEntry.getPrdUse() != null && surgelEntry.getPrdUse().getPrd() != null) {

                    if(surgelEntry != null && TemperatureChangeProcessUtils.isEnded(surgelEntry)) {
                        boolean isTestOk = HaccpSurgelUtils.isTestOk(surgelEntry);
                        if (isTestOk) {
                            surgelEntry.setAnoAction(null);
                            surgelEntry.setAnoComment(null);
                        } else {
                            // A failing entry with no action gets AUTRE and an event. The default
                            // comment is added only when the comment is null.
                            if (surgelEntry.getAnoAction() == null) {
                                SurgelAnoAction anoAction = SurgelAnoAction.AUTRE;
                                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_USE_TEMP_ANO, "SURGEL - entry not OK and no anoAction detected, adding default " + anoAction.toString());
                                surgelEntry.setAnoAction(anoAction.toString());
                                if (surgelEntry.getAnoComment() == null) {
                                    surgelEntry.setAnoComment("Support technique : Correction automatique");
                                }
                            }
                        }
                    }
                }
            }
        }
        db.commit();
    }

    public void fixingCuissonStatus() {

        Logger.d(TAG, "starting : fixingCuissonStatus");
        logReport("starting : fixingCuissonStatus");

        CuissonDb db = CuissonDbSharedPref.getInstance(mContext);
        db.fetchPrd();

        for(CuissonEntry cuissonEntry : db.getList()) {
            if(cuissonEntry.isNew() || cuissonEntry.isChangedSinceLastSync()) {
                if (cuissonEntry.getPrdUse() != null && cuissonEntry.getPrdUse().getPrd() != null) {
                    // Same status rule as the freezing pass, for cooking entries, with
                    // CuissonAnoAction.AUTRE.
                    if(cuissonEntry != null && TemperatureChangeProcessUtils.isEnded(cuissonEntry)) {
                        boolean isTestOk = CuissonUtils.isTestOk(cuissonEntry);
                        if (isTestOk) {
                            cuissonEntry.setAnoAction(null);
                            cuissonEntry.setAnoComment(null);
                        } else {
                            if (cuissonEntry.getAnoAction() == null) {
                                CuissonAnoAction anoAction = CuissonAnoAction.AUTRE;
                                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_USE_TEMP_ANO, "CUISSON - entry not OK and no anoAction detected, adding default " + anoAction.toString());
                                cuissonEntry.setAnoAction(anoAction.toString());
                                if (cuissonEntry.getAnoComment() == null) {
                                    cuissonEntry.setAnoComment("Support technique : Correction automatique");
                                }
                            }
                        }
                    }
                }
            }
        }
        db.commit();
    }

    public void fixingRemisetempStatus() {

        Logger.d(TAG, "starting : fixingRemisetempStatus");
        logReport("starting : fixingRemisetempStatus");

        HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(mContext);
        db.fetchPrd();

        for(HaccpRemiseTemp remiseTempEntry : db.getList()) {
            if(remiseTempEntry.isNew() || remiseTempEntry.isChangedSinceLastSync()) {
                if (remiseTempEntry.getPrdUse() != null && remiseTempEntry.getPrdUse().getPrd() != null) {

                    if(remiseTempEntry != null && TemperatureChangeProcessUtils.isEnded(remiseTempEntry)) {
                        boolean isTestOk = HaccpRemiseTempUtils.isTestOk(remiseTempEntry);
                        if (isTestOk) {
                            // Unlike the cooling, freezing and cooking passes, conform is also
                            // rewritten here from the test result.
                            remiseTempEntry.setConform(true);
                            remiseTempEntry.setAnoAction(null);
                            remiseTempEntry.setAnoComment(null);
                        } else {
                            remiseTempEntry.setConform(false);
                            if (remiseTempEntry.getAnoAction() == null) {
                                HaccpRemiseTempAnoAction anoAction = HaccpRemiseTempAnoAction.AUTRE;
                                EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_USE_TEMP_ANO, "REMISETEMP - entry not OK and no anoAction detected, adding default " + anoAction.toString());
                                remiseTempEntry.setAnoAction(anoAction.toString());
                                if (remiseTempEntry.getAnoComment() == null) {
                                    remiseTempEntry.setAnoComment("Support technique : Correction automatique");
                                }
                            }
                        }
                    }
                }
            }
        }
        db.commit();
    }

    public void fixingPrdFroidStatus() {

        Logger.d(TAG, "starting : fixingPrdfroidStatus");
        logReport("starting : fixingPrdfroidStatus");

        HaccpPrdFroidDb db = HaccpPrdFroidDbSharedPref.getInstance(mContext);
        db.fetchPrd();

        for(HaccpPrdFroid prdFroidEntry : db.getList()) {
            if(prdFroidEntry.isNew() || prdFroidEntry.isChangedSinceLastSync()) {
                if (prdFroidEntry.getPrdUse() != null && prdFroidEntry.getPrdUse().getPrd() != null) {

                    // Uses isTestOk on the entry itself, where fixingRdtPrdFroidWithAno used
                    // isTempOk with the product use.
                    if(HaccpPrdFroidUtils.isTestOk(prdFroidEntry)) {
                        prdFroidEntry.setAnoAction(null);
                        prdFroidEntry.setAnoComment(null);
                    }
                    else {
                        if (prdFroidEntry.getAnoAction() == null) {
                            HaccpPrdFroidAnoAction anoAction = HaccpPrdFroidAnoAction.AUTRE;
                            EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_USE_TEMP_ANO, "PRDFROID - entry not OK and no anoAction detected, adding default " + anoAction.toString());
                            prdFroidEntry.setAnoAction(anoAction.toString());
                            if (prdFroidEntry.getAnoComment() == null) {
                                prdFroidEntry.setAnoComment("Support technique : Correction automatique");
                            }
                        }
                    }

                    // reset infos if no data is checked
                    if(Boolean.TRUE.equals(prdFroidEntry.getNoData())) {
                        // Applied after the anomaly step, so a noData entry ends with anomaly
                        // fields, temperature, quantity and unit cleared, even if a default action
                        // was just added.
                        prdFroidEntry.setAnoAction(null);
                        prdFroidEntry.setAnoComment(null);

                        prdFroidEntry.setTemperature(null);
                        prdFroidEntry.setQte(null);
                        prdFroidEntry.setIdUnite(null);
                    }
                }
            }
        }
        db.commit();
    }


    public void fixingPrdChaudStatus() {

        Logger.d(TAG, "starting : fixingPrdchaudStatus");
        logReport("starting : fixingPrdchaudStatus");

        HaccpPrdChaudDb db = HaccpPrdChaudDbSharedPref.getInstance(mContext);
        db.fetchPrd();

        for(HaccpPrdChaud prdChaudEntry : db.getList()) {
            if(prdChaudEntry.isNew() || prdChaudEntry.isChangedSinceLastSync()) {
                if (prdChaudEntry.getPrdUse() != null && prdChaudEntry.getPrdUse().getPrd() != null) {


                    // conform is rewritten from the test result, true or false, before the anomaly
                    // fields are handled.
                    if(HaccpPrdChaudUtils.isTestOk(prdChaudEntry)) {
                        prdChaudEntry.setConform(true);
                        prdChaudEntry.setAnoAction(null);
                        prdChaudEntry.setAnoComment(null);
                    }
                    else {
                        prdChaudEntry.setConform(false);
                        if (prdChaudEntry.getAnoAction() == null) {
                            HaccpRetPrdChaudAnoAction anoAction = HaccpRetPrdChaudAnoAction.AUTRE;
                            EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_PRD_USE_TEMP_ANO, "PRDCHAUD - entry not OK and no anoAction detected, adding default " + anoAction.toString());
                            prdChaudEntry.setAnoAction(anoAction.toString());
                            if (prdChaudEntry.getAnoComment() == null) {
                                prdChaudEntry.setAnoComment("Support technique : Correction automatique");
                            }
                        }
                    }
                }
            }
        }
        db.commit();
    }

    public void fixingEqChaudStatus() {

        Logger.d(TAG, "starting : fixingEqChaudStatus");
        logReport("starting : fixingEqChaudStatus");

        HaccpRdtEquipementChaudDb db = HaccpRdtEquipementChaudDbSharedPref.getInstance(mContext);
        // Uses fetchEquipement instead of fetchPrd. Entries are filtered only on their sync flags,
        // with no product check.
        db.fetchEquipement();

        for(HaccpRdtEquipementChaud eqChaudEntry : db.getList()) {
            if(eqChaudEntry.isNew() || eqChaudEntry.isChangedSinceLastSync()) {

                if(HaccpRdtEquipementChaudUtils.isTestOk(eqChaudEntry)) {
                    eqChaudEntry.setAnoAction(null);
                    eqChaudEntry.setAnoComment(null);
                }
                else {
                    if (eqChaudEntry.getAnoAction() == null) {
                        // The default action value on a failed hot equipment test comes from
                        // HaccpRetPrdChaudAnoAction.
                        HaccpRetPrdChaudAnoAction anoAction = HaccpRetPrdChaudAnoAction.AUTRE;
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.PROBLEM_FIXER_EQ_CHAUD_ANO, "EQCHAUD - entry not OK and no anoAction detected, adding default " + anoAction.toString());
                        eqChaudEntry.setAnoAction(anoAction.toString());
                        if (eqChaudEntry.getAnoComment() == null) {
                            eqChaudEntry.setAnoComment("Support technique : Correction automatique");
                        }
                    }
                }
            }
        }
        db.commit();
    }


    /**
     * remove prd use with unknown prd, unless used in some entries
     */
    public void fixPrdUseTempWithPrdNotFound() {

        Logger.d(TAG, "starting : fixPrdUseTempWithPrdNotFound");
        logReport("fixPrdUseTempWithPrdNotFound START");

        HaccpPrdUseTemperatureDb db = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        List<HaccpPrdUseTemperature> list = db.getList();

        db.fetchPrd();
        List<HaccpPrdUseTemperature> newList = new ArrayList<>();

        for(HaccpPrdUseTemperature prdUseTemperature : list) {
            // An entry is kept when its product resolves, or when isUsed reports entries that use
            // it. Other orphans are dropped, whatever their sync state.
            if(prdUseTemperature.getPrd() != null) {
                newList.add(prdUseTemperature);
            }
            else {
                if(db.isUsed(prdUseTemperature)) {
                    Logger.e(TAG, "fixPrdUseTempWithPrdNotFound : prdUse with unknown prd but used in some entries - idPrdUse:" + prdUseTemperature.getId());
                    newList.add(prdUseTemperature);
                }
            }
        }
        // The report records the sizes, for example "list size before : 12 / after :10".
        logReport("list size before : "+list.size()+" / after :"+newList.size());

        db.setList(newList);
        db.commit();
        logReport("DONE");
    }


    /**
     * log products with no use
     */
    public void fixNewPrdNoUse() {

        // Obtains the product shared-preference store; the value is not kept.
        HaccpPrdSharedPref.getInstance(mContext);
        List<HaccpPrd> list = HaccpPrdDb.getInstance(mContext).getList();
        for(HaccpPrd prd : list) {
            // Checks uses in the order CRU, CUIT, COOLING, SURGEL, CUISSON, RET, then stickers,
            // then prdRdm. A product with none is only logged; nothing is changed or committed.
            List<HaccpPrdUseTemperature> listIsUsed = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId(), HaccpPrdUseType.CRU);
            if(listIsUsed == null || listIsUsed.size() <= 0) {
                listIsUsed = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId(), HaccpPrdUseType.CUIT);
                if(listIsUsed == null || listIsUsed.size() <= 0) {
                    listIsUsed = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId(), HaccpPrdUseType.COOLING);
                    if(listIsUsed == null || listIsUsed.size() <= 0) {
                        listIsUsed = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId(), HaccpPrdUseType.SURGEL);
                        if(listIsUsed == null || listIsUsed.size() <= 0) {
                            listIsUsed = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId(), HaccpPrdUseType.CUISSON);
                            if(listIsUsed == null || listIsUsed.size() <= 0) {
                                listIsUsed = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId(), HaccpPrdUseType.RET);
                                if(listIsUsed == null || listIsUsed.size() <= 0) {
                                    List<HaccpPrdSticker> listSticker = HaccpPrdStickerDb.getInstance(mContext).getListByIdPrd(prd.getId());
                                    if(listSticker == null || listSticker.size() <= 0) {
                                        List<HaccpPrdRdm> listRdm = HaccpPrdRdmDbSharedPref.getInstance(mContext).getByIdPrd(prd.getId());
                                        if(listRdm == null || listRdm.size() <= 0) {
                                            Logger.d(TAG, "prd:"+prd.getId()+"/"+prd.getNom()+" : no uses");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

}
