/*
 * Stores product-use temperature records in shared preferences through one process-wide instance.
 * cacheStore loads them as a JSON array under this class's key when the instance is built. Product
 * objects are never stored with the records: cacheStore clears them, storeCache strips them before
 * writing and puts them back afterwards, and fetchPrd re-attaches them from HaccpPrdDb by idPrd.
 * The create methods get or create the product by name through the product store, reuse an
 * existing product/type record if one exists, and otherwise build one with getNew; both stores are
 * then committed. Usage checks ask six other entry stores whether any entry refers to a record's
 * id.
 */
package fr.pelbedex.netrestometier.haccp.prduse.db;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataProvider;
import fr.pelbedex.netrestometier.db.DbDataProviderBase;
import fr.pelbedex.netrestometier.db.SharedPrefsUtils;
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
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.rest.HaccpPrdUseTemperatureJSONAdapter;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HaccpPrdUseTemperatureDbSharedPref extends DbDataProviderBase implements HaccpPrdUseTemperatureDb, DbDataProvider {

    public String TAG = HaccpPrdUseTemperatureDbSharedPref.class.getSimpleName();
    /**
     * Working set that every lookup scans in order; cacheStore, setList, updateList and
     * deleteByIdPrd each replace it with another list.
     */
    List<HaccpPrdUseTemperature> list;
    protected static final String SHAREDPREF_KEY = "prd_use_temperature";

    // Create instance
    private static HaccpPrdUseTemperatureDbSharedPref mInstance;

    /**
     * Product store used to resolve idPrd into HaccpPrd and to get or create products by name;
     * fetched once in the constructor.
     */
    private final HaccpPrdDb prdDb;

    /**
     * Only the first caller's context is used; later calls return the existing instance.
     */
    public static HaccpPrdUseTemperatureDb getInstance(Context context) {

        if (mInstance == null) {
            mInstance = new HaccpPrdUseTemperatureDbSharedPref(context);
        }
        return mInstance;
    }


    public HaccpPrdUseTemperatureDbSharedPref(Context context)
    {
        super(context);
        TAG = HaccpPrdUseTemperatureDbSharedPref.class.getSimpleName();
        // Must run before cacheStore, which reads through sharedPrefsUtils; mContext here comes
        // from the base class.
        initSharedPrefsUtils();
        prdDb = HaccpPrdDb.getInstance(mContext);
        cacheStore();
    }

    /**
     * Serialises the record through the JSON adapter and logs it as a creation event, using the
     * application instance so it needs no context argument.
     */
    public static void logNewCreatedPrdUse(HaccpPrdUseTemperature prdUse) {
        JSONObject json = HaccpPrdUseTemperatureJSONAdapter.toJson(prdUse);
        EventLogUtils.getInstance(HaccpApplication.getInstance()).appendLog(EventLogType.HACCP_PRD_USE_CREATE, json.toString());
    }

    @Override
    protected void cacheStore() {

        list = sharedPrefsUtils.getList(HaccpPrdUseTemperature[].class, SHAREDPREF_KEY);
        // A missing key gives null here, which becomes an empty list.
        if(list==null) {
            list = new ArrayList<>();
        }

        // Records stored without the favorite or disabled flag come back with null; defaulting
        // them to false lets callers read the flags without null checks.
        for(HaccpPrdUseTemperature item:list){
            if(item.getFavorite() == null){
                item.setFavorite(false);
            }
            if(item.getDisabled() == null){
                item.setDisabled(false);
            }
            // Products are cleared so that fetchPrd resolves them again from prdDb by idPrd.
            item.setPrd(null);
        }

    }

    @Override
    protected void storeCache() {
        // clone list
        ArrayList<HaccpPrdUseTemperature> listToStore = new ArrayList<>(list);
        List<HaccpPrd> prds = new ArrayList<>();
        for(HaccpPrdUseTemperature item: listToStore){
            prds.add(item.getPrd());
            item.setPrd(null);
        }
        // The array only supplies the element type for serialisation; records are written with
        // idPrd and no product object.
        sharedPrefsUtils.storeToPref(listToStore, new HaccpPrdUseTemperature[list.size()], SHAREDPREF_KEY);
        // Restoring by index works because prds was filled in the same order as listToStore.
        for(int i = 0; i < listToStore.size(); i++){
            listToStore.get(i).setPrd(prds.get(i));
        }
    }

    @Override
    protected void initSharedPrefsUtils() {
        sharedPrefsUtils = SharedPrefsUtils.getInstance(mContext);
    }

    @Override
    public List<HaccpPrdUseTemperature> getList() {
        return list;
    }

    @Override
    public void setList(List<HaccpPrdUseTemperature> list) {
        this.list = list;
    }

    @Override
    public List<HaccpPrdUseTemperature> getByIdPrd(Long id, HaccpPrdUseType type) {
        // Every record needs a non-null idPrd and type, because equals is called on them.
        List<HaccpPrdUseTemperature> listResult = new ArrayList<>();
        for(HaccpPrdUseTemperature use:list) {
            if (use.getIdPrd().equals(id) && use.getType().equals(type)){
                listResult.add(use);
            }
        }
        return listResult;
    }

    @Override
    public void delete(HaccpPrdUseTemperature item) {
        // Matches by id rather than by identity, so a copy with the same id removes the stored
        // record; breaking right after the removal stops the loop from going on over the changed
        // list.
        for(HaccpPrdUseTemperature use : list) {
            if(use.getId().equals(item.getId())){
                list.remove(use);
                break;
            }
        }
    }

    @Override
    public void updateList(List<HaccpPrdUseTemperature> listToImport) {

        // Result is the imported records followed by local records still flagged new, and all
        // other local records are dropped. Example: local [A(new), B] with import [B', C] gives
        // [B', C, A].
        List<HaccpPrdUseTemperature> newList = new ArrayList<>();
        List<HaccpPrdUseTemperature> currentList = getList();

        for(HaccpPrdUseTemperature use:listToImport){
            newList.add(use);
        }

        for(HaccpPrdUseTemperature use:currentList){
            if(use.isNew()){
                newList.add(use);
            }
        }

        this.list = newList;
    }

    @Override
    public void updatePrdReference(HaccpPrd oldPrd, HaccpPrd newPrd) {
        // Each of the six entry stores rewrites its own references from oldPrd to newPrd; commit
        // then persists this store.
        HaccpPrdChaudDbSharedPref.getInstance(mContext).updatePrdReference(oldPrd, newPrd);
        HaccpPrdFroidDbSharedPref.getInstance(mContext).updatePrdReference(oldPrd, newPrd);
        HaccpRemiseTempDbSharedPref.getInstance(mContext).updatePrdReference(oldPrd, newPrd);
        HaccpPrdCoolingDbSharedPref.getInstance(mContext).updatePrdReference(oldPrd, newPrd);
        HaccpSurgelDbSharedPref.getInstance(mContext).updatePrdReference(oldPrd, newPrd);
        CuissonDbSharedPref.getInstance(mContext).updatePrdReference(oldPrd, newPrd);
        commit();
    }

    @Override
    public boolean isUsed(HaccpPrd prd) {
        // Returns true as soon as one of the product's uses has related objects; a product with no
        // uses gives false.
        List<HaccpPrdUseTemperature> uses = getByIdPrd(prd.getId());
        boolean result = false;
        if(uses!=null && uses.size()>0){
            for(HaccpPrdUseTemperature use : uses){
                if(!result && HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(mContext).isUsed(use)){
                    result = true;
                }
                if(result)break;
            }
            return result;
        }
        return false;
    }

    @Override
    public void setNew(HaccpPrd prd) {
        // Flags every use of the product as new and changed, so updateList keeps them through the
        // next import.
        List<HaccpPrdUseTemperature> uses = getByIdPrd(prd.getId());
        for(HaccpPrdUseTemperature use : uses){
            use.setNew(true);
            use.setChangedSinceLastSync(true);
        }
    }

    @Override
    public boolean isUsed(HaccpPrdUseTemperature prdUse) {
            // Checks six stores in a fixed order and returns at the first non-empty result; false
            // only when every store returns null or an empty list.
            List<HaccpPrdChaud> prdChaudEntries = HaccpPrdChaudDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUse.getId());
            if(prdChaudEntries!=null && prdChaudEntries.size()>0){
                return true;
            }
            List<HaccpPrdFroid> prdFroidEntries = HaccpPrdFroidDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUse.getId());
            if(prdFroidEntries!=null && prdFroidEntries.size()>0){
                return true;
            }
            List<HaccpRemiseTemp> remiseTempEntries = HaccpRemiseTempDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUse.getId());
            if(remiseTempEntries!=null && remiseTempEntries.size()>0){
                return true;
            }
            List<HaccpPrdCooling> coolingEntries = HaccpPrdCoolingDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUse.getId());
            if(coolingEntries!=null && coolingEntries.size()>0){
                return true;
            }
            List<SurgelEntry> surgelEntries = HaccpSurgelDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUse.getId());
            if(surgelEntries!=null && surgelEntries.size()>0){
                return true;
            }
            List<CuissonEntry> cuissonEntries = CuissonDbSharedPref.getInstance(mContext).getByIdPrdUse(prdUse.getId());
            if(cuissonEntries!=null && cuissonEntries.size()>0){
                return true;
            }
        return false;
    }

    /*
        get all objects by product id
    */
    private List<HaccpPrdUseTemperature> getByIdPrd(Long id) {
        // Unlike the public overload, type is not checked, so uses of every type for the product
        // are returned.
        List<HaccpPrdUseTemperature> listResult = new ArrayList<>();
        for(HaccpPrdUseTemperature use:list) {
            if (use.getIdPrd().equals(id) ){
                listResult.add(use);
            }
        }
        return listResult;
    }

    @Override
    public void deleteByIdPrd(Long id) {
        // Records of this product are dropped only when they have no related objects; used ones
        // and other products' records are kept in a fresh list.
        List<HaccpPrdUseTemperature> keptList = new ArrayList<>();
        for(HaccpPrdUseTemperature use:list) {
            if (use.getIdPrd().equals(id) && !HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(mContext).isUsed(use)){
                // on ne met pas l'objet a jour - on joute pas l'élement
            }
            else {
                keptList.add(use);
            }
        }
        this.list = keptList;
    }

    @Override
    public List<HaccpPrdUseTemperature> getByPrdName(String nom, HaccpPrdUseType type) {
        List<HaccpPrdUseTemperature> result = new ArrayList<>();
        // Products must be attached first; records whose product cannot be found keep a null prd
        // and are skipped below. The name must match exactly (String.equals).
        fetchPrd();
        for(HaccpPrdUseTemperature use:list){
            if(use.getPrd()!=null && use.getPrd().getNom().equals(nom) && use.getType().equals(type)){
                result.add(use);
            }
        }
        return result;
    }

    @Override
    public void fetchPrd() {
        // Records without a product get it from prdDb; in both branches prdName is refreshed from
        // the product's name. A missing product is logged to Logger and the event log, and the
        // record keeps a null prd and its old prdName.
        for(HaccpPrdUseTemperature item : list){
            if(item.getPrd()==null){
                HaccpPrd prd = prdDb.getById(item.getIdPrd());
                if(prd ==null){
                    String msg = "fetchPrd - impossible d'ajouter le produit a l'utilisation, le produit [" + item.getIdPrd() + "] n'existe pas - PrdUse: " + item.getId() + " type:"+item.getType().toString();
                    Logger.e(TAG, msg);
                    EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_FETCH_PRD_NOT_FOUND, msg, true);
                }
                else{
                    item.setPrd(prd);
                    item.setPrdName(prd.getNom());
                }
            }
            else{
                item.setPrdName(item.getPrd().getNom());
            }
        }
    }

    @Override
    public List<HaccpPrdUseTemperature> getList(HaccpPrdUseType type) {
        List<HaccpPrdUseTemperature> result = new ArrayList<>();
        for(HaccpPrdUseTemperature item : list){
            if(item.getType().equals(type))
                result.add(item);
        }
        return result;
    }

    @Override
    public HaccpPrdUseTemperature getById(Long id) {
        // Returns the first record with that id, or null when none matches.
        for(HaccpPrdUseTemperature item : list){
            if(item.getId().equals(id)){
                return item;
            }
        }
        return null;
    }


    @Override
    public HaccpPrdUseTemperature create(HaccpPrdUseTemperature prdUse) {
        // Returns null when the product store yields no product. If a record for this product and
        // type already exists it is returned as is, and the limits in prdUse are not applied to
        // it.
        HaccpPrd prd = prdDb.createNewOrGerExisting(prdUse.getPrdName());
        if(prd==null){
            // on a un soucis, on sort
            return null;
        }
        HaccpPrdUseTemperature existingRelation = null;
        // The lookup is done for new products too: one created earlier and not yet synced can
        // already have a use.
        existingRelation = getByIdPrdAndType(prd.getId(), prdUse.getType());
        // PrdUsetTEMP doesnt exists => create
        if(existingRelation==null){
            // The new record gets its id and flags from getNew, not from prdUse; only type and the
            // six limits are copied over.
            existingRelation = getNew(prd.getId());
            existingRelation.setType(prdUse.getType());
            existingRelation.setPrd(prd);
            existingRelation.setTempMin(prdUse.getTempMin());
            existingRelation.setTempMax(prdUse.getTempMax());
            existingRelation.setDurationMin(prdUse.getDurationMin());
            existingRelation.setDurationMax(prdUse.getDurationMax());
            existingRelation.setTempStartMin(prdUse.getTempStartMin());
            existingRelation.setTempStartMax(prdUse.getTempStartMax());

            add(existingRelation);
            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_CREATE, "name:" + prd.getNom() +" type:" + existingRelation.getType() );
        }
        // Both stores are committed in both branches, since the product store may hold a product
        // just created by createNewOrGerExisting.
        prdDb.commit();
        commit();
        return existingRelation;
    }

    @Override
    public HaccpPrdUseTemperature create(String prdName, HaccpPrdUseType type) {
        // Same flow as the template overload, but a newly built record gets no limits, only type
        // and product.
        HaccpPrd prd = prdDb.createNewOrGerExisting(prdName);
        if(prd==null){
            // on a un soucis, on sort
            return null;
        }
        HaccpPrdUseTemperature existingRelation = null;
        existingRelation = getByIdPrdAndType(prd.getId(), type);
        // PrdUsetTEMP doesnt exists => create
        if(existingRelation==null){
            existingRelation = getNew(prd.getId());
            existingRelation.setType(type);
            existingRelation.setPrd(prd);
            add(existingRelation);
            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_CREATE, "name:" + prd.getNom() +" type:" + type );
        }
        prdDb.commit();
        commit();
        return existingRelation;
    }



    public HaccpPrdUseTemperature getNew(Long id) {
        // The id is taken from DateUtils.getUniqueCurrentTimeMS. The record is flagged new but not
        // changed-since-last-sync, and it is not added to the list.
        HaccpPrdUseTemperature result = new HaccpPrdUseTemperature();
        result.setId(DateUtils.getUniqueCurrentTimeMS());
        result.setIdPrd(id);
        result.setFavorite(false);
        result.setDisabled(false);
        result.setDeleted(false);
        result.setNew(true);
        result.setChangedSinceLastSync(false);
        return result;
    }

    @Override
    public void add(HaccpPrdUseTemperature product) {
        // Appends without checking for duplicates; nothing is persisted until commit.
        this.list.add(product);
    }

    private HaccpPrdUseTemperature getByIdPrdAndType(Long idPrd, HaccpPrdUseType type) {
        // Returns the first match and logs a HACCP_PRD_USE_CREATE_EXISTS event each time one is
        // found, because both create methods look up through here.
        for(HaccpPrdUseTemperature item:list){
            if(item.getIdPrd().equals(idPrd) && item.getType().equals(type)) {
                EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_CREATE_EXISTS);
                return item;
            }
        }
        return null;
    }

    @Override
    public String getReadableData() {

        // Builds a table through DebugUtils with one column per header. fetchPrd runs first so
        // names can be shown, and records without a product show "non trouvé".
        DebugUtils debug = DebugUtils.getInstance(mContext);
        String result = "";
        result += debug.addTitle("PRD USE TEMPERATURE", 1);

        result += debug.startTable();
        String[] headers = {"idPrdUse", "idPrd", "nom", "type", "T°min", "T°max", "T° start min", "T° start max", "new", "deleted", "edited"};
        result += debug.addTableheaders(headers);

        result += debug.startTableBody();

        try {
            fetchPrd();
            for (HaccpPrdUseTemperature item : list) {
                result += debug.addTableLine(new Object[]{item.getId(), item.getIdPrd(),
                        item.getPrd() !=null ? item.getPrd().getNom() : "non trouvé",
                        item.getType().toString(),
                        item.getTempMin(),
                        item.getTempMax(),
                        item.getTempStartMin(),
                        item.getTempStartMax(),
                        item.isNew(),
                        item.isDeleted(),
                        item.isChangedSinceLastSync()
                });
            }
        }catch (Exception e){
            Logger.e(TAG, "erreur de lecture des données pour l'affichage lisible");
            result += e.getMessage();
        }



        result += debug.endTableBody();

        result += debug.endTable();

        return result;
    }
    @Override
    public Integer getDataOrder() {
        return 150;
    }

    @Override
    protected void doResetDataAdditionnalActions() {
    }

    @Override
    public List<HaccpPrdUseTemperature> getList(HaccpPrdUseType haccpPrdUseType, boolean b) {
        return null;
    }

    @Override
    protected String getSharedPrefKey() {
        return SHAREDPREF_KEY;
    }


}
