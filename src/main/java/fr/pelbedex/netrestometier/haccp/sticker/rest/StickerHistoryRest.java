/*
 * Fetches the sticker history for a date range from the server. It turns the JSON reply into
 * HaccpSticker objects, each linked to the product sticker or production trace it was printed for,
 * and stores the list in StickerHistoryCache. getHistory builds the query parameters, get joins
 * them into a GET request, and the callback from getCallBack parses the reply in three passes:
 * products with their details, technical sheets, then the stickers. Nothing is returned to the
 * caller, so the result can only be read from the cache once parsing succeeds. The shared instance
 * is created by the first getInstance call and keeps the context given there.
 */
package fr.pelbedex.netrestometier.haccp.sticker.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.sticker.StickerJSONAdapter;
import fr.pelbedex.netrestometier.haccp.sticker.history.StickerHistoryCache;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.tracprod.db.FtJSONAdapter;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class StickerHistoryRest {

    private static final String TAG = StickerHistoryRest.class.getSimpleName();
    /**
     * Created lazily by getInstance. Later calls with a different context get this same object,
     * which still holds the first context.
     */
    private static StickerHistoryRest instance;
    private final Context mContext;
    /**
     * Relative endpoint path; get appends the query string and the client URL parameters to it.
     */
    private String PATH_POST = "/rest/haccp/device/etiquette/suivi";

    public StickerHistoryRest(Context context) {
        mContext = context;
    }


    public static StickerHistoryRest getInstance(Context context) {
        if (instance == null) {
            instance = new StickerHistoryRest(context);
        }
        return instance;
    }


    /**
     * Dates are sent at day precision only, because of the dd/MM/yyyy format. The user id is sent
     * as idEmp for RH users and as idHaccpEmp for HACCP users; no id is sent when there is no
     * current user or it is of another type.
     */
    public void getHistory(Date dateDebut, Date dateFin, CallBack callBack) {
        Map<String, String> params = new HashMap();
        params.put("dateDebut", DateUtils.getFormatter("dd/MM/yyyy").format(dateDebut));
        params.put("dateFin", DateUtils.getFormatter("dd/MM/yyyy").format(dateFin));
        User currentUser = HaccpApplication.getInstance().getCurrentUser();
        if (currentUser != null && currentUser.getType() == User.UserType.RH)
            params.put("idEmp", currentUser.getId().toString());
        if (currentUser != null && currentUser.getType() == User.UserType.HACCP)
            params.put("idHaccpEmp", currentUser.getId().toString());
        get(params, getCallBack(mContext, TAG + "Export", callBack));
    }

    private void get(Map<String, String> params, RequestCallBack requestCallBack) {
        // Each entry becomes "&key=value", so the query starts with "?&". For example, {a=1, b=2}
        // gives "?&a=1&b=2", though the pair order follows HashMap iteration, not insertion.
        String p = "";
        for (String s : params.keySet())
            p += "&" + s + "=" + params.get(s);
        // The client URL parameters are appended directly after the last pair.
        NetrestoRestClient2.get(PATH_POST + "?" + p
                + NetrestoRestClient2.getUrlParams(mContext), requestCallBack);
    }

    //Callbacks
    public static RequestCallBack getCallBack(final Context context, final String action,
                                              final CallBack callBack) {
        // The returned callback parses a successful reply and fills the cache; any exception
        // during parsing is logged and leaves the cache untouched.
        RequestCallBack requestCallBack = new RequestCallBack(context, action,
                "get sticker history", callBack) {
            @Override
            public void doBusinessProcess(RequestResponse requestResponse) {
                Logger.d(TAG, action + " - doing business process");
                try {
                    // getJSONArray throws if any of the three keys is missing, so a reply without
                    // all three arrays is dropped as a whole.
                    JSONObject jsonObject = requestResponse.getJsonBody();
                    JSONArray jsonArrayProduits = jsonObject.getJSONArray("produits");
                    JSONArray jsonArrayFt = jsonObject.getJSONArray("fichesTechniques");
                    JSONArray jsonArrayEtiquettes = jsonObject.getJSONArray("etiquettes");

                    List<HaccpPrd> prds = new ArrayList<>();
                    List<HaccpPrdSticker> stickers = new ArrayList<>();
                    List<HaccpFt> fts = new ArrayList<>();
                    JSONObject objectProduit;

                    //Extract HaccpPrd
                    for (int i = 0; i < jsonArrayProduits.length(); i++) {
                        objectProduit = jsonArrayProduits.getJSONObject(i);
                        HaccpPrd prd = HaccpPrdSharedPref.getInstance(context)
                                .json2Object(objectProduit, "rest");
                        // The flags are cleared so the parsed products read as unchanged server
                        // state.
                        prd.setNew(false);
                        prd.setDeleted(false);
                        prd.setChangedSinceLastSync(false);
                        prds.add(prd);

                        //Extract HaccpPrdSticker
                        JSONArray jsonArrayDetails = objectProduit.getJSONArray("details");
                        JSONObject detailObject;
                        for (int j = 0; j < jsonArrayDetails.length(); j++) {
                            detailObject = jsonArrayDetails.getJSONObject(j);
                            String type = null;
                            if (detailObject.has("type"))
                                type = detailObject.getString("type");
                            // Only details whose type matches the ETIQUETTE server name become
                            // HaccpPrdSticker objects; details with another type or no type are
                            // skipped.
                            if (type != null && type.equals(HaccpPrdUseType.ETIQUETTE.getNetrestoName())) {
                                HaccpPrdSticker object = new HaccpPrdSticker();
                                object.setType(
                                        HaccpPrdUseType.valueFromNetrestoName(type));
                                // The link through the product id is what the PRD matching further
                                // down compares against the sticker's idObject.
                                object.setIdPrd(prd.getId());
                                object.setNew(false);
                                object.setDeleted(false);
                                object.setChangedSinceLastSync(false);
                                // A missing "disabled" defaults to false and a missing "id" leaves
                                // the id null.
                                object.setDisabled(detailObject.has("disabled")
                                        ? detailObject.getBoolean("disabled")
                                        : false);
                                object.setId(detailObject.has("id")
                                        ? detailObject.getLong("id")
                                        : null);
                                stickers.add(object);
                            }
                        }
                    }

                    //Extract HaccpFt
                    for (int i = 0; i < jsonArrayFt.length(); i++) {
                        JSONObject objectFt = jsonArrayFt.getJSONObject(i);
                        // The technical sheets are only used below, to check that a production
                        // trace's sheet is present in this reply.
                        fts.add(FtJSONAdapter.getInstance(context).fromJson(objectFt));
                    }

                    HaccpTracProdDb haccpTracProdDb = HaccpTracProdDb.getInstance(context);
                    StickerHistoryCache stickerHistoryCache = StickerHistoryCache.getInstance(context);

                    //Build up sticker list with housing object populate (tracprod or prd)
                    List<HaccpSticker> stickerList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayEtiquettes.length(); i++) {
                        JSONObject objectEtiquette = jsonArrayEtiquettes.getJSONObject(i);

                        HaccpSticker historicSticker = StickerJSONAdapter.fromJsonForHistory(objectEtiquette);
                        // idObject may be null when the key is absent; the sticker is still kept
                        // but no object can match it.
                        Long idObject = JSONUtils.getLong(objectEtiquette, "idObject", null);
                        String typeObject = JSONUtils.getString(objectEtiquette, "typeObject", null);
                        // A sticker without typeObject is treated as a product sticker.
                        if (typeObject == null)
                            typeObject = StickerObjectType.PRD.toString();

                        historicSticker.setIdObject(idObject);

                        if (typeObject.equals(StickerObjectType.PRD.toString())) {
                            //Search object prd and add it to the sticker
                            for (HaccpPrdSticker prdOfSticker : stickers) {
                                // The first product sticker whose product id equals idObject is
                                // attached. If none matches, the sticker stays without an object.
                                if (prdOfSticker.getIdPrd().equals(idObject)) {
                                    historicSticker.setObject(prdOfSticker);
                                    historicSticker.setObjectType(StickerObjectType.PRD);
                                    break;
                                }
                            }
                        } else if (typeObject.equals(StickerObjectType.TRAC_PROD.toString())) {
                            //Search object tracprod and add it to the sticker when its ft is known
                            HaccpTracProd tracProd = haccpTracProdDb.getById(idObject);
                            // The production trace comes from the local database, not from the
                            // reply. It is attached only if its technical sheet id is among the
                            // sheets just parsed; any other typeObject value attaches nothing.
                            if (tracProd != null && tracProd.getIdFt() != null) {
                                for (HaccpFt ft : fts) {
                                    if (ft.getId().equals(tracProd.getIdFt())) {
                                        historicSticker.setObject(tracProd);
                                        historicSticker.setObjectType(StickerObjectType.TRAC_PROD);
                                        break;
                                    }
                                }
                            }
                        }
                        // typeObject is never null here because of the default above, so every
                        // sticker in the reply is added, including those left without an object.
                        if (typeObject != null)
                            stickerList.add(historicSticker);
                    }

                    //Set stickers into cache
                    stickerHistoryCache.setList(stickerList);
                    // The cache is only reached after every array has been parsed, so a partially
                    // parsed reply never gets into it.
                    Logger.d(TAG, "done");
                } catch (Exception e) {
                    Logger.e("NetrestoHACCP", action + " - unable convert data", e);
                }
            }

            @Override
            public void doBusinessErrorOperations(RequestResponse requestResponse) {
                // Server-reported errors are only logged; the cache keeps its previous content.
                Logger.e(TAG, action + " - processing business errors handling");
            }
        };
        return requestCallBack;
    }
}
