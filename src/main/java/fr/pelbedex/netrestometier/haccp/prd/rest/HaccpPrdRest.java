/*
 * Keeps a local product catalogue and its per-type product uses in step with the server over REST.
 * Import fetches every product, rebuilds products, temperature uses, sticker uses and RDM uses
 * from each product's "details" array, and replaces and commits the four local stores. Export
 * groups the stored uses under one JSON object per product, posts them only when a sticker,
 * temperature or RDM use is flagged new, and its response callback moves locally assigned ids to
 * server ids in every store that references them. The export error callback repairs the local data
 * for a fixed set of server error codes and sets needDoAgain. Two smaller requests fetch a product
 * picture URL and a product use's attachment list and write the results onto the object named in
 * the request.
 */
package fr.pelbedex.netrestometier.haccp.prd.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDb;
import fr.pelbedex.netrestometier.haccp.cuisson.db.CuissonDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonEntry;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDb;
import fr.pelbedex.netrestometier.haccp.prdchaud.db.HaccpPrdChaudDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdchaud.model.HaccpPrdChaud;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDb;
import fr.pelbedex.netrestometier.haccp.prdfroid.db.HaccpPrdFroidDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prdfroid.model.HaccpPrdFroid;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseAttachment;
import fr.pelbedex.netrestometier.haccp.prduse.rest.HaccpPrdUseTemperatureJSONAdapter;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpPrdRdmDbSharedPref;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.rest.HaccpPrdRdmJSONAdapter;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetSharedPref;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDb;
import fr.pelbedex.netrestometier.haccp.surgelation.db.HaccpSurgelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelEntry;
import fr.pelbedex.netrestometier.haccp.tools.HaccpProblemFixer;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtSharedPref;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The instance holds only a context for URL parameters and store lookups. The response handlers
 * are static factories, so they can be built and used without an instance.
 */
public class HaccpPrdRest {
    private static final String TAG = "HaccpPrdRest";

    /**
     * Created by the first getInstance call using the context passed at that moment. Later calls
     * return this same object and ignore their own context argument.
     */
    private static HaccpPrdRest instance;

    /**
     * Passed to NetrestoRestClient2.getUrlParams to build every request's query string, and to the
     * store singletons that the callbacks open.
     */
    private final Context mContext;

    /**
     * The constructor is public, so other instances can exist alongside the one that getInstance
     * keeps.
     */
    public HaccpPrdRest(Context context) {
        mContext = context;
    }

    public static HaccpPrdRest getInstance(Context context) {
        if(instance == null) instance = new HaccpPrdRest(context);
        return instance;
    }

    /**
     * GET and POST use the same path and differ only by HTTP method. Each request appends "?" and
     * the client's URL parameters to these paths.
     */
    private String PATH_GET_PRD = "/rest/haccp/device/produit";
    private String PATH_POST_PRD = "/rest/haccp/device/produit";
    private String PATH_GET_PRD_USE_ATTACHMENT_URLS = "/rest/haccp/device/produitdetail/file";
    private String PATH_GET_PHOTO_URL = "/rest/haccp/device/produit/picture";


    /**
     * Import runs in two steps: the GET goes out now, and all parsing and saving happens later in
     * the callback's doBusinessProcess. The caller's callback is wrapped, not run directly here.
     */
    public void importPrd(CallBack callback) {
        getPrd(getPrdImportCallBack(mContext, TAG, callback));
    }

    /**
     * The CallBack is cast to RequestCallBack, so this method only works with the wrapped callback
     * that importPrd builds. A plain CallBack passed here would throw ClassCastException.
     */
    private void getPrd(CallBack callback) {
        NetrestoRestClient2.get(PATH_GET_PRD + "?" + NetrestoRestClient2.getUrlParams(mContext), (RequestCallBack) callback);
    }

    /**
     * The action string is used as the callback's action and as a prefix on the error log. The
     * static factory lets the same import handling be attached to requests started elsewhere.
     */
    public static RequestCallBack getPrdImportCallBack(final Context context, final String action, CallBack callback) {
        return new RequestCallBack(context, action, "Import Prd", callback) {

            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {

                // Rdm and use-temperature stores are reached through their SharedPref singletons
                // but kept as their Db types. The product and sticker stores come from their Db
                // singletons.
                HaccpPrdDb prdDB = HaccpPrdDb.getInstance(context);
                HaccpPrdSharedPref prdSharedPref = HaccpPrdSharedPref.getInstance(context);
                HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(context);
                HaccpPrdStickerSharedPref prdStickerSharedPref = HaccpPrdStickerSharedPref.getInstance(context);
                HaccpPrdRdmDb prdRdmDb = HaccpPrdRdmDbSharedPref.getInstance(context);
                HaccpPrdFtSharedPref prdFtSharedPref = HaccpPrdFtSharedPref.getInstance(context);
                HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(context);

                try {
                    // If the body has no "produits" array, a JSONException is thrown and caught
                    // below, and no store is changed.
                    JSONArray jsonPrdList = requestResponse.getJsonBody().getJSONArray("produits");

                    // Everything is collected into lists first, and the stores are touched only
                    // after the whole response has parsed. A malformed product therefore cancels
                    // the whole import rather than saving part of it.
                    List<HaccpPrd> prdList = new ArrayList<>();
                    List<HaccpPrdUseTemperature> prdUseTempList = new ArrayList<>();
                    List<HaccpPrdSticker> prdStickerList = new ArrayList<>();
                    List<HaccpPrdRdm> prdRdmList = new ArrayList<>();

                    for (int i = 0; i < jsonPrdList.length(); i++) {
                        JSONObject jsonPrd = jsonPrdList.getJSONObject(i);

                        // Server copies count as already in sync, so the new, deleted and changed
                        // flags are cleared. An export that runs next will then see these records
                        // as not new.
                        HaccpPrd prd = prdSharedPref.json2Object(jsonPrd, "rest");
                        prd.setNew(false);
                        prd.setDeleted(false);
                        prd.setChangedSinceLastSync(false);
                        prdList.add(prd);
                        // "details" is required on every product. A product without it throws, and
                        // the import stops before anything is saved.
                        JSONArray jsonPrdDetailList = jsonPrd.getJSONArray("details");

                        for (int n = 0; n < jsonPrdDetailList.length(); n++) {
                            JSONObject jsonPrdDetail = jsonPrdDetailList.getJSONObject(n);

                            // A detail with no "type" key keeps type null, matches no branch
                            // below, and is dropped without a log.
                            String type = null;
                            if (jsonPrdDetail.has("type")) type = jsonPrdDetail.getString("type");

                            // Cooking uses get numeric defaults for each limit that is missing:
                            // temperature 0 to 100, duration 0 to 120, start temperature -20 to
                            // 20, and not disabled. For example {"type":cuisson,"tempMax":75}
                            // gives tempMin 0, tempMax 75, durationMin 0 and durationMax 120.
                            if(type != null && type.equals(HaccpPrdUseType.CUISSON.getNetrestoName())) {
                                // The adapter parses the detail first. The explicit setters below
                                // then overwrite whatever it set for those fields.
                                HaccpPrdUseTemperature prdUseTemp = HaccpPrdUseTemperatureJSONAdapter.fromJson(jsonPrdDetail);
                                prdUseTemp.setType(HaccpPrdUseType.valueFromNetrestoName(type));
                                // The use is linked to the product's id as parsed from the server,
                                // not to a local id.
                                prdUseTemp.setIdPrd(prd.getId());
                                prdUseTemp.setNew(false);
                                prdUseTemp.setDeleted(false);
                                prdUseTemp.setChangedSinceLastSync(false);

                                prdUseTemp.setProcessType(JSONUtils.getString(jsonPrdDetail, "processType", null));
                                prdUseTemp.setTempMin(jsonPrdDetail.has("tempMin") ? jsonPrdDetail.getDouble("tempMin") : 0);
                                prdUseTemp.setTempMax(jsonPrdDetail.has("tempMax") ? jsonPrdDetail.getDouble("tempMax") : 100);
                                prdUseTemp.setDurationMin(JSONUtils.getDouble(jsonPrdDetail, "durationMin", 0));
                                prdUseTemp.setDurationMax(JSONUtils.getDouble(jsonPrdDetail, "durationMax", 120));
                                prdUseTemp.setTempStartMin(JSONUtils.getDouble(jsonPrdDetail, "tempStartMin", -20));
                                prdUseTemp.setTempStartMax(JSONUtils.getDouble(jsonPrdDetail, "tempStartMax", 20));
                                prdUseTemp.setDisabled(jsonPrdDetail.has("disabled") ? jsonPrdDetail.getBoolean("disabled") : false);
                                prdUseTemp.setComment(JSONUtils.getString(jsonPrdDetail, "commentaire", null));

                                prdUseTempList.add(prdUseTemp);
                            } else if(type != null && (type.equals(HaccpPrdUseType.RET.getNetrestoName()) || type.equals(HaccpPrdUseType.COOLING.getNetrestoName()) || type.equals(HaccpPrdUseType.CRU.getNetrestoName()) || type.equals(HaccpPrdUseType.CUIT.getNetrestoName()) || type.equals(HaccpPrdUseType.SURGEL.getNetrestoName()))) {
                                HaccpPrdUseTemperature prdUseTemp = HaccpPrdUseTemperatureJSONAdapter.fromJson(jsonPrdDetail);
                                prdUseTemp.setType(HaccpPrdUseType.valueFromNetrestoName(type));
                                prdUseTemp.setIdPrd(prd.getId());
                                prdUseTemp.setNew(false);
                                prdUseTemp.setDeleted(false);
                                prdUseTemp.setChangedSinceLastSync(false);

                                // If tempMin is absent the value becomes null. With
                                // {"type":ret,"tempMax":3}, tempMin is null and tempMax is 3.0.
                                prdUseTemp.setTempMin(jsonPrdDetail.has("tempMin") ? jsonPrdDetail.getDouble("tempMin") : null);
                                prdUseTemp.setTempMax(jsonPrdDetail.has("tempMax") ? jsonPrdDetail.getDouble("tempMax") : null);
                                prdUseTemp.setComment(JSONUtils.getString(jsonPrdDetail, "commentaire", null));

                                prdUseTempList.add(prdUseTemp);
                            } else if(type != null && type.equals(HaccpPrdUseType.ETIQUETTE.getNetrestoName())) {
                                // Sticker uses are parsed by the sticker shared-pref mapper in its
                                // "rest" format, not by a JSON adapter.
                                HaccpPrdSticker prdSticker = prdStickerSharedPref.json2Object(jsonPrdDetail, "rest");
                                prdSticker.setIdPrd(prd.getId());
                                prdSticker.setNew(false);
                                prdSticker.setDeleted(false);
                                prdSticker.setChangedSinceLastSync(false);

                                prdStickerList.add(prdSticker);

                            } else if(type != null && type.equals(HaccpPrdUseType.RDM.getNetrestoName())) {
                                // RDM uses are parsed by their adapter. Only the product link and
                                // sync flags are set here. A detail whose type matches none of
                                // these branches is ignored.
                                HaccpPrdRdm prdRdm = HaccpPrdRdmJSONAdapter.fromJson(jsonPrdDetail);
                                prdRdm.setIdPrd(prd.getId());
                                prdRdm.setNew(false);
                                prdRdm.setDeleted(false);
                                prdRdm.setChangedSinceLastSync(false);

                                prdRdmList.add(prdRdm);

                            }
                        }
                    }

                    // Each store's list is replaced by the server list. A local record missing
                    // from the response is therefore not kept, unless updateList itself keeps it.
                    prdDB.updateList(prdList);
                    prdUseTemperatureDb.updateList(prdUseTempList);
                    prdStickerDb.updateList(prdStickerList);
                    prdRdmDb.updateList(prdRdmList);

                    // The duplicate fixer runs after all four stores hold the imported lists and
                    // before any of them is committed.
                    HaccpProblemFixer.getInstance(context).fixNewPrdDuplicate();

                    // The commits follow the same order as the updates. None of them runs if
                    // parsing failed above.
                    prdDB.commit();
                    prdUseTemperatureDb.commit();
                    prdStickerDb.commit();
                    prdRdmDb.commit();
                } catch (JSONException e) {
                    // The action is joined to the message with no separator. The caller's callback
                    // still runs under the RequestCallBack rules, and this method does not report
                    // a failure itself.
                    Log.e("NetrestoHACCP", action + "Prd save error - unable convert data", e);
                }
            }

            // Import takes no local action on a server error.
            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
            }
        };
    }


    /**
     * Export sends everything from the local stores and then hands the server's answer to the
     * export callback built here.
     */
    public void exportPrd(CallBack callback) {
        postPrd(getPrdExportCallBack(mContext, TAG, callback));
    }

    /**
     * sentProducts maps a product id to the one JSON object sent for that product, so uses from
     * all four stores end up under a single entry. For example, if product 7 has a ret use and a
     * sticker use, the ret loop creates 7 with details [ret], and the sticker loop finds 7 and
     * appends, giving [ret, sticker].
     */
    private void postPrd(RequestCallBack callback) {
        HaccpPrdSharedPref prdDaoSharedPref = HaccpPrdSharedPref.getInstance(mContext);
        JSONArray produits = new JSONArray();
        // Only sticker, temperature and RDM uses flagged new set this flag. A use that is only
        // modified does not, and ret uses never do.
        boolean hasChanged = false;
        try {
            HashMap<Long, JSONObject> sentProducts = new HashMap<>();

            HaccpPrdRetSharedPref prdRetDaoSharedPref = HaccpPrdRetSharedPref.getInstance(mContext);
            HaccpPrdRetDb prdRetDb = HaccpPrdRetDb.getInstance(mContext);
            // fetchPrd is called before each list is read, and the loops then rely on getPrd() of
            // every entry.
            prdRetDb.fetchPrd();
            for(HaccpPrdRet prdRet : prdRetDb.getList()) {
                // Ret uses of type CRU, COOLING or CUIT are not sent from this loop. This loop
                // also does no null check on the entry or its product.
                if(prdRet.getType().equals(HaccpPrdUseType.CRU) || prdRet.getType().equals(HaccpPrdUseType.COOLING) || prdRet.getType().equals(HaccpPrdUseType.CUIT)) continue;

                // The product JSON is built every time. When the product is already in the map,
                // the new object is thrown away and the detail is appended to the stored one.
                JSONObject jsonPrd = prdDaoSharedPref.object2Json(prdRet.getPrd(), "rest");
                JSONObject existingJsonPrd = sentProducts.get(prdRet.getPrd().getId());

                if(existingJsonPrd == null) sentProducts.put(prdRet.getPrd().getId(), jsonPrd);
                else jsonPrd = existingJsonPrd;

                JSONArray jsonPrdDetails = null;
                // A product object that already has a details array is extended in place.
                // Otherwise a new array is created and attached.
                if(jsonPrd.has("details")) jsonPrdDetails = jsonPrd.getJSONArray("details");
                else jsonPrdDetails = new JSONArray();
                jsonPrdDetails.put(prdRetDaoSharedPref.object2Json(prdRet, "rest"));
                jsonPrd.put("details", jsonPrdDetails);
            }

            HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(mContext);
            HaccpPrdStickerSharedPref prdStickerSharedPref = HaccpPrdStickerSharedPref.getInstance(mContext);
            prdStickerDb.fetchPrd();
            for(HaccpPrdSticker prdSticker : prdStickerDb.getList()) {
                // Null entries and entries whose product could not be fetched are logged and left
                // out. They do not stop the export.
                if(prdSticker == null) {
                    Logger.e(TAG, "prdUse export error - prdUse null in list of prdStickers. Skipping this one");
                    continue;
                }
                if(prdSticker.getPrd() == null) {
                    Logger.e(TAG, "prdUse Sticker export error - collecting data to export : fetched prd not found. Skipping this one");
                    continue;
                }
                if(prdSticker.isNew()) hasChanged = true;
                JSONObject jsonPrd = prdDaoSharedPref.object2Json(prdSticker.getPrd(), "rest");
                JSONObject existingJsonPrd = sentProducts.get(prdSticker.getPrd().getId());

                if(existingJsonPrd == null) sentProducts.put(prdSticker.getPrd().getId(), jsonPrd);
                else jsonPrd = existingJsonPrd;

                JSONArray jsonPrdDetails = null;
                if(jsonPrd.has("details")) jsonPrdDetails = jsonPrd.getJSONArray("details");
                else jsonPrdDetails = new JSONArray();
                jsonPrdDetails.put(prdStickerSharedPref.object2Json(prdSticker, "rest"));
                jsonPrd.put("details", jsonPrdDetails);
            }

            // Temperature uses are serialised with their JSON adapter. The product grouping is the
            // same as in the loops above.
            HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
            prdUseTemperatureDb.fetchPrd();
            for(HaccpPrdUseTemperature prdUseTemp : prdUseTemperatureDb.getList()) {
                if(prdUseTemp == null) {
                    Logger.e(TAG, "prdUse export error - prdUse null in list of prdUseTemperature. Skipping this one");
                    continue;
                }
                if(prdUseTemp.getPrd() == null) {
                    Logger.e(TAG, "prdUse temperature export error - collecting data to export : fetched prd not found. Skipping this one");
                    continue;
                }
                if(prdUseTemp.isNew()) hasChanged = true;
                JSONObject jsonPrd = prdDaoSharedPref.object2Json(prdUseTemp.getPrd(), "rest");
                JSONObject existingJsonPrd = sentProducts.get(prdUseTemp.getPrd().getId());

                if(existingJsonPrd == null) sentProducts.put(prdUseTemp.getPrd().getId(), jsonPrd);
                else jsonPrd = existingJsonPrd;

                JSONArray jsonPrdDetails = null;
                if(jsonPrd.has("details")) jsonPrdDetails = jsonPrd.getJSONArray("details");
                else jsonPrdDetails = new JSONArray();
                jsonPrdDetails.put(HaccpPrdUseTemperatureJSONAdapter.toJson(prdUseTemp));
                jsonPrd.put("details", jsonPrdDetails);
            }

            HaccpPrdRdmDb prdRdmDb = HaccpPrdRdmDbSharedPref.getInstance(mContext);
            prdRdmDb.fetchPrd();
            for(HaccpPrdRdm prdRdm : prdRdmDb.getList()) {
                if(prdRdm == null) {
                    Logger.e(TAG, "prdUse export error - prdUse null in list of prdRdm. Skipping this one");
                    continue;
                }
                if(prdRdm.getPrd() == null) {
                    Logger.e(TAG, "prdUse RDM export error - collecting data to export : fetched prd not found. Skipping this one");
                    continue;
                }
                if(prdRdm.isNew()) hasChanged = true;
                // Here the map is checked first, and the product JSON is built only when the
                // product has not been seen yet. The result is the same as in the other loops.
                JSONObject jsonPrd = sentProducts.get(prdRdm.getPrd().getId());

                if(jsonPrd == null) {
                    jsonPrd = prdDaoSharedPref.object2Json(prdRdm.getPrd(), "rest");
                    sentProducts.put(prdRdm.getPrd().getId(), jsonPrd);
                }

                JSONArray jsonPrdDetails = null;
                if(jsonPrd.has("details")) jsonPrdDetails = jsonPrd.getJSONArray("details");
                else jsonPrdDetails = new JSONArray();
                jsonPrdDetails.put(HaccpPrdRdmJSONAdapter.toJson(prdRdm));
                jsonPrd.put("details", jsonPrdDetails);
            }

            // Only products gathered from uses are sent, so a product with no use is never posted
            // from here. A missing "nom", or one that is blank after HaccpPrdDb.removeEmoji, is
            // logged and skipped together with all its details.
            for(JSONObject jsonPrd : sentProducts.values()) {
                String nom = null;
                if(jsonPrd.has("nom")) nom = jsonPrd.getString("nom");
                String comparableName = null;
                if(nom != null) comparableName = HaccpPrdDb.removeEmoji(nom);

                // StringUtils.isBlank is true for null, empty and whitespace-only strings. For a
                // name of only spaces, comparableName is blank and the product is left out.
                if(StringUtils.isBlank(comparableName)) {
                    Logger.e(TAG, "PRD export - skipping prd : " + nom);
                    continue;
                }
                produits.put(jsonPrd);
            }
        }catch (Exception e) {
            Logger.e(TAG, "prdRet export error - unable to convert to json", e);
            callback.getCallback().run(false);
            return;
        }
        // With nothing new, the caller gets true and no POST is made, even when produits holds
        // modified products.
        if(!hasChanged) {
            callback.getCallback().run(true);
            return;
        }

        // The whole array is sent as one form field named "produits" in string form.
        HashMap<String, String> postParams = new HashMap<>();
        postParams.put("produits", produits.toString());

        NetrestoRestClient2.post(PATH_POST_PRD + "?" + NetrestoRestClient2.getUrlParams(mContext), postParams, callback);
    }

    /**
     * Handles the POST answer. On success it moves local ids to the ids the server gave. On error
     * it repairs the local data for the known error codes.
     */
    public static RequestCallBack getPrdExportCallBack(final Context context, final String action, final CallBack callback) {

        return new RequestCallBack(context, action, "Export Prd", callback) {

            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {

                Logger.d(TAG, "Export prdRet response - doing business process");
                HaccpPrdDb prdDB = HaccpPrdDb.getInstance(context);
                HaccpPrdSharedPref prdDbSharedPref = HaccpPrdSharedPref.getInstance(context);

                HaccpPrdRetDb prdRetDB = HaccpPrdRetDb.getInstance(context);
                HaccpPrdRetSharedPref prdRetDbSharedPref = HaccpPrdRetSharedPref.getInstance(context);

                // Each returned product has "id" and may have "oldId". A missing "id" on any
                // product or detail throws, and the rest of the response is not handled.
                try {JSONArray jsonPrdList = requestResponse.getJsonBody().getJSONArray("produits");

                    for (int i = 0; i < jsonPrdList.length(); i++) {
                        JSONObject jsonPrd = jsonPrdList.getJSONObject(i);

                        // An absent or JSON null "oldId" leaves the product untouched. Its details
                        // are still read below.
                        Long oldId = null;
                        if (jsonPrd.has("oldId") && !jsonPrd.isNull("oldId"))
                            oldId = jsonPrd.getLong("oldId");
                        Long newId = jsonPrd.getLong("id");

                        if(oldId != null) {
                            // The local product is found by its old id and both its id and
                            // idServer are set to the new id. If no local product has that id, the
                            // details are still processed.
                            HaccpPrd prd = prdDB.getById(oldId);
                            if(prd != null) {
                                prd.setId(newId);
                                prd.setIdServer(newId);
                                prd.setNew(false);
                                prd.setDeleted(false);
                                prd.setChangedSinceLastSync(false);
                            }
                        }

                        // Details carry the same oldId and id pair. Only details with an oldId are
                        // re-keyed.
                        JSONArray jsonPrdDetailList = jsonPrd.getJSONArray("details");
                        for (int n = 0; n < jsonPrdDetailList.length(); n++) {
                            JSONObject jsonPrdDetail = jsonPrdDetailList.getJSONObject(n);

                            Long oldPrdDetailId = null;
                            if (jsonPrdDetail.has("oldId") && !jsonPrdDetail.isNull("oldId"))
                                oldPrdDetailId = jsonPrdDetail.getLong("oldId");
                            Long newPrdDetailId = jsonPrdDetail.getLong("id");

                            if (oldPrdDetailId != null) {
                                String type = null;
                                if (jsonPrdDetail.has("type")) type = jsonPrdDetail.getString("type");
                                // The six temperature-like types share one store, so a single
                                // branch covers them. The types are matched by their server name.
                                if (type != null && (type.equals(HaccpPrdUseType.CUIT.getNetrestoName()) ||
                                        type.equals(HaccpPrdUseType.RET.getNetrestoName()) ||
                                        type.equals(HaccpPrdUseType.COOLING.getNetrestoName()) ||
                                        type.equals(HaccpPrdUseType.CRU.getNetrestoName()) ||
                                        type.equals(HaccpPrdUseType.SURGEL.getNetrestoName()) ||
                                        type.equals(HaccpPrdUseType.CUISSON.getNetrestoName()))) {

                                    HaccpPrdUseTemperatureDb prdUseTempDB = HaccpPrdUseTemperatureDbSharedPref.getInstance(context);
                                    // The use is found by its old id before anything changes. It
                                    // then takes the parent's new product id and its own new id.
                                    HaccpPrdUseTemperature prdUseTemperature = prdUseTempDB.getById(oldPrdDetailId);
                                    if (prdUseTemperature != null) {
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_RET_PRDRET_ID_CHANGE,
                                                "updating PrdRet id from " + oldPrdDetailId + " to " + newPrdDetailId);
                                        prdUseTemperature.setIdPrd(newId);
                                        prdUseTemperature.setId(newPrdDetailId);
                                        prdUseTemperature.setIdServer(newPrdDetailId);
                                        prdUseTemperature.setNew(false);
                                        prdUseTemperature.setDeleted(false);
                                        prdUseTemperature.setChangedSinceLastSync(false);

                                        HaccpPrdChaudDb prdChaudDB = HaccpPrdChaudDbSharedPref.getInstance(context);
                                        // Every dependent store is searched by the old use id and
                                        // repointed to the new one. For example, when use 12
                                        // becomes 345, each chaud entry with idPrdUse 12 gets 345.
                                        // The same pattern repeats for froid, cooling,
                                        // remise-temp, surgel and cuisson.
                                        List<HaccpPrdChaud> prdChaudList = prdChaudDB.getByIdPrdUse(oldPrdDetailId);
                                        for (HaccpPrdChaud prdChaud : prdChaudList) {
                                            prdChaud.setIdPrdUse(newPrdDetailId);
                                        }
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_CHAUD_PRDUSE_ID_CHANGE,
                                                "updating " + prdChaudList.size() + " prd chaud");
                                        // Each dependent store is committed only when at least one
                                        // entry was repointed. The event log records the count
                                        // even when it is zero.
                                        if (prdChaudList.size() > 0) prdChaudDB.commit();

                                        HaccpPrdFroidDb prdFroidDB = HaccpPrdFroidDbSharedPref.getInstance(context);
                                        List<HaccpPrdFroid> prdFroidList = prdFroidDB.getByIdPrdUse(oldPrdDetailId);
                                        for (HaccpPrdFroid prdFroid : prdFroidList) {
                                            prdFroid.setIdPrdUse(newPrdDetailId);
                                        }
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_FROID_PRDUSE_ID_CHANGE,
                                                "updating " + prdFroidList.size() + " prd froid");
                                        if (prdFroidList.size() > 0) prdFroidDB.commit();

                                        HaccpPrdCoolingDb prdCoolingDB = HaccpPrdCoolingDbSharedPref.getInstance(context);
                                        List<HaccpPrdCooling> prdCoolingList = prdCoolingDB.getByIdPrdUse(oldPrdDetailId);
                                        for (HaccpPrdCooling cooling : prdCoolingList) {
                                            cooling.setIdPrdUse(newPrdDetailId);
                                        }
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_COOLING_PRDUSE_ID_CHANGE,
                                                "updating " + prdCoolingList.size() + " prd Cooling");
                                        if (prdCoolingList.size() > 0) prdCoolingDB.commit();

                                        HaccpRemiseTempDb remiseTempDB = HaccpRemiseTempDbSharedPref.getInstance(context);
                                        List<HaccpRemiseTemp> prdRetList = remiseTempDB.getByIdPrdUse(oldPrdDetailId);
                                        for (HaccpRemiseTemp prdRet : prdRetList) {
                                            prdRet.setIdPrdUse(newPrdDetailId);
                                        }
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_REMISETEMP_PRDUSE_ID_CHANGE,
                                                "updating " + prdRetList.size() + " prd Ret");
                                        if (prdRetList.size() > 0) remiseTempDB.commit();

                                        HaccpSurgelDb prdSurgelDB = HaccpSurgelDbSharedPref.getInstance(context);
                                        List<SurgelEntry> prdSurgelList = prdSurgelDB.getByIdPrdUse(oldPrdDetailId);
                                        for (SurgelEntry prdSurgel : prdSurgelList) {
                                            prdSurgel.setIdPrdUse(newPrdDetailId);
                                        }
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_SURGEL_PRDUSE_ID_CHANGE,
                                                "updating " + prdSurgelList.size() + " prd surgel");
                                        if (prdSurgelList.size() > 0) prdSurgelDB.commit();

                                        CuissonDb prdCuisDB = CuissonDbSharedPref.getInstance(context);
                                        List<CuissonEntry> prdCuisList = prdCuisDB.getByIdPrdUse(oldPrdDetailId);
                                        for (CuissonEntry prdCuis : prdCuisList) {
                                            prdCuis.setIdPrdUse(newPrdDetailId);
                                        }
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_CUISSON_PRDUSE_ID_CHANGE,
                                                "updating " + prdCuisList.size() + " prd cuisson");
                                        if (prdCuisList.size() > 0) prdCuisDB.commit();

                                        // The use store is committed after its dependents. If the
                                        // use is not found, only an event is logged and no
                                        // dependent is changed.
                                        prdUseTempDB.commit();
                                    } else {
                                        EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_USE_TEMPERATURE_NOT_FOUND,
                                                "prdUse changed id from " + oldPrdDetailId + " to " + newPrdDetailId);
                                    }
                                } else if (type != null && type.equals(HaccpPrdUseType.ETIQUETTE.toString())) {

                                    HaccpStickerDb prdUseSticker = HaccpStickerDb.getInstance(context);
                                    HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(context);
                                    HaccpPrdSticker prdSticker = prdStickerDb.getById(oldPrdDetailId);
                                    if (prdSticker != null) {
                                        prdSticker.setIdPrd(newId);
                                        prdSticker.setId(newPrdDetailId);
                                        prdSticker.setIdServer(newPrdDetailId);
                                        prdSticker.setNew(false);
                                        prdSticker.setDeleted(false);
                                        prdSticker.setChangedSinceLastSync(false);

                                        // Sticker entries are looked up by the old use id. Only
                                        // those whose object type is PRD have their idObject
                                        // changed, while the logged count includes every entry
                                        // returned.
                                        List<HaccpSticker> stickerList = prdUseSticker.getByIdPrdUse(oldPrdDetailId);
                                        for (HaccpSticker prdStkr : stickerList)
                                            if(StickerObjectType.PRD.equals(prdStkr.getObjectType())) {
                                                prdStkr.setIdObject(newPrdDetailId);
                                            }
                                        if (stickerList.size() > 0) {
                                            EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_STICKER_PRDUSER_ID_CHANGE,
                                                    "updating " + stickerList.size() + " sticker");
                                            prdUseSticker.commit();
                                        }
                                        prdStickerDb.commit();
                                    }

                                } else if (type != null && type.equals(HaccpPrdUseType.RDM.toString())) {

                                    HaccpRdmDb prdUseRdm = HaccpRdmDb.getInstance(context);
                                    HaccpPrdRdmDb prdRdmDB = HaccpPrdRdmDbSharedPref.getInstance(context);
                                    HaccpPrdRdm prdRdm = prdRdmDB.getById(oldPrdDetailId);
                                    if (prdRdm != null) {
                                        prdRdm.setIdPrd(newId);
                                        prdRdm.setId(newPrdDetailId);
                                        prdRdm.setIdServer(newPrdDetailId);
                                        prdRdm.setNew(false);
                                        prdRdm.setDeleted(false);
                                        prdRdm.setChangedSinceLastSync(false);

                                        // Each RDM entry that referenced the old use id is moved
                                        // to the new one. The RDM store is committed only when at
                                        // least one was found.
                                        List<HaccpRdm> rdmList = prdUseRdm.getByIdPrdUse(oldPrdDetailId);
                                        for (HaccpRdm prdRdmEntry : rdmList)
                                            prdRdmEntry.setIdPrdUse(newPrdDetailId);
                                        if (rdmList.size() > 0) {
                                            EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_STICKER_PRDUSER_ID_CHANGE,
                                                    "updating " + rdmList.size() + " sticker");
                                            prdUseRdm.commit();
                                        }
                                        prdRdmDB.commit();
                                    }

                                }
                            }
                        }
                    }

                    // The product and ret stores are committed once, after all products are
                    // handled. The product store saves the id changes made to each product above.
                    prdDB.commit();
                    prdRetDB.commit();

                } catch (JSONException e) {
                    Logger.e(TAG, "Export Prd reponse error - unable to convert Json", e);
                }
            }

            // Each known error code is checked on its own, not in an else chain, so one response
            // carrying several errors gets every matching repair.
            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {

                Logger.d(TAG, "Export prdRet response - Error");
                Logger.d(TAG, requestResponse.getJson());
                // A missing maximum temperature is fixed by the problem fixer's fixingPrdUseLimit,
                // without using the error's arguments.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TEMP_MAX_IS_MANDATORY")) {
                    Object[] args = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TEMP_MAX_IS_MANDATORY").getArgs();
                    HaccpProblemFixer.getInstance(context).fixingPrdUseLimit();
                }

                // The first error argument is parsed as the product id, and the product is deleted
                // and committed locally. A non-numeric argument throws NumberFormatException from
                // new Long.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_NOT_FOUND")) {
                    Object[] args = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_NOT_FOUND").getArgs();
                    String sIdPrd = (String) args[0];
                    Long idPrd = new Long(sIdPrd);
                    HaccpPrdDb prdDB = HaccpPrdDb.getInstance(context);
                    prdDB.deleteById(idPrd);
                    prdDB.commit();
                }

                // The arguments are used by position: 0 is the product id, 1 the use type, 2 a use
                // id and 3 the product name. Index 2 is parsed as a number, and a non-numeric
                // value throws.
                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TYPE_ALREADY_EXISTS")) {
                    Object[] args = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TYPE_ALREADY_EXISTS").getArgs();
                    String sIdPrd = (String) args[0];
                    Long idPrd = new Long(sIdPrd);
                    String type = (String) args[1];
                    String sIdPrdUse = (String) args[2];
                    new Long(sIdPrdUse);
                    String productName = (String) args[3];

                    HaccpPrdDb prdDB = HaccpPrdDb.getInstance(context);
                    // The product is looked up by the name the server sent, not by id. If no
                    // product has that name, prd is null and no sticker or RDM duplicates are
                    // merged.
                    HaccpPrd prd = prdDB.getByName(productName);

                    EventLogUtils.getInstance(context).appendLog(EventLogType.REST_ERROR_FIX,
                            "HaccpPrdRest - fixing error com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TYPE_ALREADY_EXISTS - id:" + idPrd + " type:" + type);

                    Logger.d(TAG, "fixing error com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TYPE_ALREADY_EXISTS - " + idPrd + ":" + productName + " -  type:" + type);

                    // trouve les utilisations de produit en doublon et les supprime après avoir modifié les id des produitEntry
                    HaccpPrdUseTemperatureDb prdUseTemperatureDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(context);
                    // Fetched before the branches, so uses from this store can resolve getPrd()
                    // when the product name is logged below.
                    prdUseTemperatureDb.fetchPrd();

                    // The type is compared with the enum's toString() without regard to case, so
                    // "ETIQUETTE" and "etiquette" both match.
                    if (type.toLowerCase().equals(HaccpPrdUseType.ETIQUETTE.toString().toLowerCase())) {
                        HaccpPrdStickerDb prdStickerDb = HaccpPrdStickerDb.getInstance(context);
                        HaccpStickerDb stickerDb = HaccpStickerDb.getInstance(context);

                        prdStickerDb.fetchPrd();
                        // The duplicates are all sticker uses of the product found by name. With
                        // no product, the list is empty and nothing is merged, but both stores are
                        // still committed.
                        List<HaccpPrdSticker> duplicatePrdList = prd != null ? prdStickerDb.getListByIdPrd(prd.getId()) : new ArrayList<HaccpPrdSticker>();
                        List<HaccpPrdSticker> prdList = prdStickerDb.getList();
                        // The kept id is that of the last non-new use in the list. For example,
                        // with A (id 10, not new) and B (id 20, new), the kept id is 10, and B's
                        // PRD sticker entries move to 10 before B is removed. If every use is new,
                        // the kept id stays null and entries are moved to null.
                        Long keptIdPrdUse = null;
                        for (HaccpPrdSticker prdUse : duplicatePrdList) {
                            if (!prdUse.isNew()) keptIdPrdUse = prdUse.getId();
                        }
                        for (HaccpPrdSticker duplicatePrd : duplicatePrdList) {
                            if (duplicatePrd.isNew()) {

                                Logger.d(TAG, "utilisation de roduit en doublon - [nom:" + productName + "] [type:" + HaccpPrdUseType.ETIQUETTE + "]");


                                List<HaccpSticker> prdStickerEntryList = stickerDb.getByIdPrdUse(duplicatePrd.getId());
                                Logger.d(TAG, "changing rdm prdUse references for " + prdStickerEntryList.size() + " stickersEntries");
                                for (HaccpSticker prdStickerEntry : prdStickerEntryList) {
                                    if(StickerObjectType.PRD.equals(prdStickerEntry.getObjectType())) {
                                        // Sticker entries are repointed to the use kept for this
                                        // product. Only entries whose object type is PRD are
                                        // changed.
                                        prdStickerEntry.setIdObject(keptIdPrdUse);
                                    }
                                }
                                // The duplicate is removed from the list returned by getList, and
                                // the store is committed below.
                                prdList.remove(duplicatePrd);
                            }
                        }
                        prdStickerDb.commit();
                        stickerDb.commit();

                    } else if (type.toLowerCase().equals(HaccpPrdUseType.RDM.toString().toLowerCase())) {

                        HaccpRdmDb prdUseRdm = HaccpRdmDb.getInstance(context);
                        HaccpPrdRdmDb prdRdmDB = HaccpPrdRdmDbSharedPref.getInstance(context);
                        prdRdmDB.fetchPrd();
                        // Same merge as for stickers. The last non-new RDM use of the product is
                        // kept, and each new one hands its RDM entries over and is removed.
                        List<HaccpPrdRdm> duplicatePrdList = prd != null ? prdRdmDB.getByIdPrd(prd.getId()) : new ArrayList<HaccpPrdRdm>();
                        List<HaccpPrdRdm> prdList = prdRdmDB.getList();
                        Long keptIdPrdUse = null;
                        for (HaccpPrdRdm prdUse : duplicatePrdList) {
                            if (!prdUse.isNew()) keptIdPrdUse = prdUse.getId();
                        }
                        for (HaccpPrdRdm duplicatePrd : duplicatePrdList) {
                            if (duplicatePrd.isNew()) {

                                Logger.d(TAG, "Produit en doublon - [nom:" + productName + "] [type:" + HaccpPrdUseType.RDM + "]");

                                List<HaccpRdm> rdmList = prdUseRdm.getByIdPrdUse(duplicatePrd.getId());
                                Logger.d(TAG, "changing rdm prdUse references for " + rdmList.size() + " rdmEntries");
                                for (HaccpRdm rdm : rdmList) {
                                    // The RDM entries of the duplicate use are moved onto the
                                    // use kept for this product before the duplicate is
                                    // dropped from the list.
                                    rdm.setIdPrdUse(keptIdPrdUse);
                                }
                                prdList.remove(duplicatePrd);
                            }
                        }
                        prdUseRdm.commit();
                        prdRdmDB.commit();

                    } else if (HaccpPrdUseType.isPrdUseTemperatureType(type)) {

                        // valueOfExtended turns the server's type string into the enum that is
                        // compared against each stored use's type below.
                        HaccpPrdUseType haccpPrdUseType = HaccpPrdUseType.valueOfExtended(type);
                        HaccpPrdCoolingDb coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(context);
                        HaccpPrdChaudDb prdChaudDB = HaccpPrdChaudDbSharedPref.getInstance(context);
                        HaccpPrdFroidDb prdFroidDB = HaccpPrdFroidDbSharedPref.getInstance(context);
                        HaccpRemiseTempDb retDB = HaccpRemiseTempDbSharedPref.getInstance(context);
                        CuissonDb cuissonDb = CuissonDbSharedPref.getInstance(context);
                        HaccpSurgelDb surgelDb = HaccpSurgelDbSharedPref.getInstance(context);

                        // The server's first argument is tried first as a product-use id, kept only
                        // if it belongs to that product with that type. Only when nothing matches
                        // is a lookup by product name and use type done, and the first match is
                        // taken as the use to keep.
                        HaccpPrdUseTemperature useTemperature = prdUseTemperatureDb.getById(idPrd);
                        // For example, if args[0] is "42", use 42 exists with idPrd 42 and its
                        // type matches, then use 42 is kept. If use 42 belongs to another product,
                        // it is dropped and the name lookup runs instead.
                        if (useTemperature != null && !(idPrd.equals(useTemperature.getIdPrd()) && haccpPrdUseType.equals(useTemperature.getType()))) useTemperature = null;
                        if (useTemperature == null) { // id not found
                            List<HaccpPrdUseTemperature> useTemperatureList = prdUseTemperatureDb.getByPrdName(productName, haccpPrdUseType);
                            if (useTemperatureList.size() > 0) useTemperature = useTemperatureList.get(0);
                        }
                        if (useTemperature != null) {

                            Logger.d(TAG, "Produit en doublon - [nom:" + useTemperature.getPrd().getNom() + "] [type:" + haccpPrdUseType + "]");

                            // All uses of the kept use's product with this type are listed. Every
                            // one except the kept use has its dependent entries moved to the kept
                            // id and is then deleted.
                            List<HaccpPrdUseTemperature> prdUseTemperatureList = prdUseTemperatureDb.getByIdPrd(useTemperature.getIdPrd(), haccpPrdUseType);
                            for (HaccpPrdUseTemperature prdUseTemperature : prdUseTemperatureList) {
                                if (prdUseTemperature.getId().equals(useTemperature.getId()))
                                    continue;
                                Long idPrdUse = prdUseTemperature.getId();

                                // Only the store that matches the use type is searched. For
                                // COOLING, cooling entries of the duplicate move to the kept use,
                                // and the five other stores are not touched for it.
                                if (haccpPrdUseType.equals(HaccpPrdUseType.COOLING)) {
                                    List<HaccpPrdCooling> coolingList = coolingDb.getByIdPrdUse(idPrdUse);
                                    for (HaccpPrdCooling coolingEntry : coolingList) {
                                        coolingEntry.setIdPrdUse(useTemperature.getId());
                                    }
                                }

                                if (haccpPrdUseType.equals(HaccpPrdUseType.CUIT)) {
                                    List<HaccpPrdChaud> prdChaudList = prdChaudDB.getByIdPrdUse(idPrdUse);
                                    for (HaccpPrdChaud prdChaud : prdChaudList) {
                                        prdChaud.setIdPrdUse(useTemperature.getId());
                                    }
                                }

                                if (haccpPrdUseType.equals(HaccpPrdUseType.CRU)) {
                                    List<HaccpPrdFroid> prdFroidList = prdFroidDB.getByIdPrdUse(idPrdUse);
                                    for (HaccpPrdFroid prdFroid : prdFroidList) {
                                        prdFroid.setIdPrdUse(useTemperature.getId());
                                    }
                                }

                                if (haccpPrdUseType.equals(HaccpPrdUseType.RET)) {
                                    List<HaccpRemiseTemp> retList = retDB.getByIdPrdUse(idPrdUse);
                                    for (HaccpRemiseTemp ret : retList) {
                                        ret.setIdPrdUse(useTemperature.getId());
                                    }
                                }

                                if (haccpPrdUseType.equals(HaccpPrdUseType.CUISSON)) {
                                    List<CuissonEntry> cuissonList = cuissonDb.getByIdPrdUse(idPrdUse);
                                    for (CuissonEntry cuisson : cuissonList) {
                                        cuisson.setIdPrdUse(useTemperature.getId());
                                    }
                                }

                                if (haccpPrdUseType.equals(HaccpPrdUseType.SURGEL)) {
                                    List<SurgelEntry> surgelList = surgelDb.getByIdPrdUse(idPrdUse);
                                    for (SurgelEntry surgel : surgelList) {
                                        surgel.setIdPrdUse(useTemperature.getId());
                                    }
                                }

                                prdUseTemperatureDb.delete(prdUseTemperature);
                            }
                            // All six dependent stores are committed whatever the type, because
                            // the store to commit is not tracked. Nothing is committed when no use
                            // to keep was found.
                            prdUseTemperatureDb.commit();
                            coolingDb.commit();
                            prdChaudDB.commit();
                            prdFroidDB.commit();
                            retDB.commit();
                            surgelDb.commit();
                            cuissonDb.commit();
                        }
                    }

                    // Set after this error is handled, whichever branch ran and even when nothing
                    // was merged.
                    needDoAgain = true;
                }

                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TYPE_IS_MANDATORY")) {
                    Object[] args = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_DETAIL_TYPE_IS_MANDATORY").getArgs();
                    // Uses the application context from HaccpApplication instead of this
                    // callback's context. The error's arguments are not used.
                    HaccpProblemFixer.getInstance(HaccpApplication.getInstance().getApplicationContext()).fixNewPrdNoUse();
                }

                if (JSONUtils.hasError(requestResponse.getJson(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_NOM_ALREADY_EXISTS")) {
                    Object[] args = JSONUtils.getError(requestResponse.getErrors(), "com.netresto.haccp.ERROR_HACCP_PRODUIT_NOM_ALREADY_EXISTS").getArgs();
                    String productIdSt = (String) args[0];
                    // Argument 0 is the product id and argument 1 the product name. A non-numeric
                    // id throws NumberFormatException.
                    Long productId = new Long(productIdSt);
                    String productName = (String) args[1];

                    EventLogUtils.getInstance(context).appendLog(EventLogType.HACCP_PRD_NAME_CONFLICT,
                            "produit en doublon (" + productName + ")");
                    Logger.e(TAG, "produit en doublon (" + productName + ")");

                    HaccpPrdDb prdDb = HaccpPrdDb.getInstance(context);

                    List<HaccpPrd> prdList = prdDb.getList();
                    // Rebuilding the list through a map keyed by id leaves one product per id, the
                    // last one seen. The order then follows HashMap iteration rather than the
                    // original list.
                    HashMap<Long, HaccpPrd> goodProducts = new HashMap<>();
                    for(HaccpPrd prd : prdList) {
                        goodProducts.put(prd.getId(), prd);
                        // A product is marked as no longer new only if it matches by comparable
                        // name, is new, and has the id from the error. Products that match the
                        // name but have another id keep their new flag.
                        if(HaccpPrdDb.getComparableName(prd.getNom()).equals(HaccpPrdDb.getComparableName(productName)) && prd.isNew() && prd.getId().equals(productId)) {
                            prd.setNew(false);
                            prd.setChangedSinceLastSync(false);
                        }
                    }
                    // The rebuilt list replaces the store's list and is committed, and needDoAgain
                    // is set whether or not any product matched.
                    prdDb.setList(new ArrayList<>(goodProducts.values()));
                    prdDb.commit();
                    needDoAgain = true;
                }
            }
        };
    }

    /**
     * The object is attached as the related object so the callback can write the URL onto it. The
     * object's id is sent as the idProduit query parameter.
     */
    public void getPhotoUrl(ObjectWithPicture object, CallBack callback) {
        RequestCallBack PhotoGetCallback = PhotoGetCallback(mContext, TAG, callback);
        PhotoGetCallback.setRelatedObject(object);
        NetrestoRestClient2.get(PATH_GET_PHOTO_URL + "?" + NetrestoRestClient2.getUrlParams(mContext) + "&idProduit=" + object.getId(), PhotoGetCallback);
    }

    /**
     * No error override is given here, so only a successful response changes the object.
     */
    public static RequestCallBack PhotoGetCallback(final Context context, final String action, CallBack callback) {
        return new RequestCallBack(context, action, "get product url", callback) {

            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                // The related object must be an ObjectWithPicture, which getPhotoUrl guarantees.
                // If another caller attaches something else, the cast throws.
                ObjectWithPicture relatedObject = (ObjectWithPicture) this.relatedObject;
                JSONObject json = requestResponse.getJsonBody();
                String url = null;
                try {
                    if(json.has("url")) url = json.getString("url");
                } catch (JSONException e) {
                    Logger.e(TAG, "unable to get product picture url - product:" + relatedObject.getId());
                }
                // The URL is written even when it is null, either because "url" was absent or
                // because reading it failed. Any earlier picture URL is cleared in that case.
                relatedObject.setPictureUrl(url);
            }
        };
    }


    /**
     * The use id is sent twice: as the idProduitDetail request parameter, and as the related
     * object that the callback reads back.
     */
    public void getPrdUseAttachmentsUrl(Long prdUseId, CallBack callback) {
        RequestCallBack getCallback = getAttachmentUrlCallBack(mContext, TAG, callback);
        HashMap<String, String> parameters = new HashMap<>();

        parameters.put("idProduitDetail", prdUseId.toString());
        String urlParams = "?" +NetrestoRestClient2.getUrlParams(mContext);

        String url = PATH_GET_PRD_USE_ATTACHMENT_URLS + urlParams;
        getCallback.setRelatedObject(prdUseId);
        NetrestoRestClient2.get(url, parameters, getCallback);
    }

    /**
     * Replaces the stored attachment list of one product use with the files that the server
     * returns.
     */
    public static RequestCallBack getAttachmentUrlCallBack(final Context context, final String action, CallBack callback) {
        return new RequestCallBack(context, action, "get prd use attachments", callback) {

            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {

                Logger.d(TAG, action + " - doing business process");
                try {
                    JSONObject data = requestResponse.getJsonBody();
                    // The related object must be the Long set by getPrdUseAttachmentsUrl. Any
                    // other type throws ClassCastException, which is caught and logged below.
                    Long prdUseId = (Long) relatedObject;
                    // Without a "files" key the existing attachments are left as they are. An
                    // empty array clears them through resetAttachments.
                    if(data.has("files")) {
                        JSONArray jsonAttachments = data.getJSONArray("files");
                        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(context);
                        // The reset runs before any file is read. If a later file fails to parse,
                        // the catch below ends the loop, and files added before it remain.
                        prdDb.resetAttachments(prdUseId);
                        for(int i=0; i<jsonAttachments.length(); i++) {
                            JSONObject jsonAttachment = jsonAttachments.getJSONObject(i);
                            String url = jsonAttachment.getString("url");
                            // "url", "lastModified" and "name" are required on each file. A
                            // missing key throws, and the remaining files are skipped.
                            String stDate = jsonAttachment.getString("lastModified");
                            Date date = TypeConverter.jsonStringToDate(stDate);
                            PrdUseAttachment attachment = new PrdUseAttachment();
                            attachment.setLastModified(date);
                            attachment.setRemoteURL(url);
                            attachment.setIdObject(prdUseId);
                            attachment.setFilename(jsonAttachment.getString("name"));
                            prdDb.addAttachment(attachment);
                        }

                    }
                } catch (Exception e) {
                    // Any failure, whether JSON, cast or date parsing, is logged here, and the
                    // method then returns normally.
                    Logger.e(TAG, "Erreur lors de la récupération de la pièce jointe d'utilisation de produit", e);
                }
            }

        };
    }
}
