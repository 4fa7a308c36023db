/*
 * Downloads technical sheets from the server and rebuilds the local cache of sheets, of the
 * product entries their components refer to, and of the links between them; it also fetches one
 * sheet's attachment list and one sheet's picture URL. Each instance method builds a
 * RequestCallBack from a static factory and issues a GET through NetrestoRestClient2, and the
 * response is handled later in that callback's doBusinessProcess. Where the callback must know
 * which sheet a reply concerns, the caller stores it with setRelatedObject before sending.
 * getInstance keeps the first Context it is given for every later call.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.tracprod.db.FtJSONAdapter;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpFtSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtDb;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpPrdFtSharedPref;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpFtAttachment;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFt;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpPrdFtLink;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.model.ObjectWithPicture;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpFtRest {
	
	private static HaccpFtRest instance;
	
	public static HaccpFtRest getInstance(Context c){
		if(instance == null){
			instance = new HaccpFtRest(c);
		}
		return instance;
	}

	private final Context mContext;

	public HaccpFtRest(Context c) {
		mContext = c;
	}
	private final static String TAG = "HaccpFtRest";
	private static String PATH_GET = "/rest/haccp/device/fichetechnique";
	private static String KEY_GET = "fichesTechniques";

	public void get(CallBack callback) {
		RequestCallBack back = getCallBack(mContext, TAG, callback);
		HashMap<String, String> params = new HashMap<String, String>();
		NetrestoRestClient2.get(PATH_GET + "?" + NetrestoRestClient2.getUrlParams(mContext), back);
	}

	public static RequestCallBack getCallBack(final Context c, final String action, CallBack callback) {

		return new RequestCallBack(c, action, "get ft", callback) {

			@Override
			public void doBusinessProcess(final RequestResponse response) {
				Logger.d(TAG, action + " - doing business process");
				try {
					final HaccpFtSharedPref ftSharedPref = HaccpFtSharedPref.getInstance(c);
					final HaccpFtDb db = HaccpFtDb.getInstance(c);

					final HaccpPrdFtSharedPref prdFtSharedPref = HaccpPrdFtSharedPref.getInstance(c);
					final HaccpPrdFtDb prdFtDb = HaccpPrdFtDb.getInstance(c);


					// The links are cleared before the response body is checked, so a reply
					// without "fichesTechniques" still leaves no links, and the two commits below
					// still run.
					prdFtDb.cleanCache(); // we remove all previous links between ft & product
					
					if (response.getJsonBody().has(KEY_GET)) {
						final JSONArray array = response.getJsonBody().getJSONArray(HaccpFtRest.KEY_GET);

						Map<Long, HaccpPrdFt> productsMap = new HashMap<Long, HaccpPrdFt>();
						List<HaccpPrdFtLink> prdFtLinks = new ArrayList<HaccpPrdFtLink>();

						List<HaccpFt> fts = new ArrayList<HaccpFt>();
						for (int i = 0; i < array.length(); i++) {
							JSONObject ftJson = array.getJSONObject(i);
							HaccpFt f = FtJSONAdapter.getInstance(c).fromJson(ftJson);
							fts.add(f);

							// A sheet without "composants" makes getJSONArray throw JSONException,
							// which jumps to the catch, so neither commit runs for this response.
							JSONArray composants = ftJson.getJSONArray("composants");
							for (int j = 0; j < composants.length(); j++) {
								JSONObject composantJson = composants.getJSONObject(j);
								Long idPrd = null;
								if (composantJson.has("idPrd")) {
									idPrd = composantJson.getLong("idPrd");
								}
								Long idProductionComposant = composantJson.getLong("id");
								Integer order = 0;
								if (composantJson.has("order")) {
									order = composantJson.getInt("order");
								}
								
								// Entries are keyed by idPrd, and HashMap accepts a null key, so
								// all components without "idPrd" share one entry. Example: sheet 1
								// with component {id 10, idPrd 5} and sheet 2 with {id 20, idPrd
								// 5} give a single entry with id 10 and idFt 1, plus two links
								// that both point to entry 10, one with idFt 1 and one with idFt
								// 2.
								HaccpPrdFt produit = productsMap.get(idPrd);
								if (produit == null) { // produit not yet in the map so add it
									produit = new HaccpPrdFt();
									produit.setType(HaccpPrdUseType.FT);
									produit.setId(idProductionComposant);
									produit.setIdPrd(idPrd);
									produit.setNew(false);
									produit.setIdFt(f.getId());
									produit.setOrder(order);
									produit.setDeleted(false);
									produit.setChangedSinceLastSync(false);
									productsMap.put(idPrd, produit);
								}
								
								// le type particulier de ce PP (current FT)
								HaccpPrdFtLink link = new HaccpPrdFtLink();
								// Link ids are generated locally from
								// DateUtils.getUniqueCurrentTimeMS() and are not taken from the
								// response.
								link.setId(DateUtils.getUniqueCurrentTimeMS());
								link.setIdPrdFt(produit.getId());
								link.setIdFt(f.getId());
								prdFtLinks.add(link);
							}
						}
						// on annule tout et on insert tout
						prdFtDb.setListLink(prdFtLinks);
						// The map holds one entry per distinct idPrd, so this list has no
						// duplicate products even when many sheets use the same product.
						prdFtDb.setList(new ArrayList<HaccpPrdFt>(productsMap.values()));
								
						ftSharedPref.setList(fts);
					}
					db.commit();
					prdFtDb.commit();
					
				} catch (JSONException e) {
					Logger.e(TAG, "Erreur lors de l'import des fiches techniques", e);
				} 
			}
		};
	}
	
	public void getAttachmentUrl(Long idHaccpFt, CallBack callback) {
		RequestCallBack back = getAttachmentUrlCallBack(mContext, TAG, callback);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("idFicheTechnique", idHaccpFt.toString());
		String url = PATH_GET_FT_ATTACHMENT+"?" + NetrestoRestClient2.getUrlParams(mContext);
		// The sheet id travels on the callback because the reply does not identify the sheet;
		// getAttachmentUrlCallBack reads it back from relatedObject.
		back.setRelatedObject(idHaccpFt);
		NetrestoRestClient2.get(url, params, back);
	}

	private final static String PATH_GET_FT_ATTACHMENT = "/rest/haccp/device/fichetechnique/file";

	public static RequestCallBack getAttachmentUrlCallBack(final Context c, final String action, CallBack callback) {

		return new RequestCallBack(c, action, "get ft attachment", callback) {

			@Override
			public void doBusinessProcess(final RequestResponse response) {
				Logger.d(TAG, action + " - doing business process");
				try {		
					JSONObject responseJSON = response.getJsonBody();
					Long idHaccpFt = (Long) this.relatedObject;
					// Attachments are reset and rebuilt only when "files" is present. Any
					// exception (a missing "url" or "name", or a related object that is not a
					// Long) is caught and logged, so a reset followed by only some of the adds can
					// remain.
					if(responseJSON.has("files")){
						JSONArray array = responseJSON.getJSONArray("files");
						HaccpFtDb db = HaccpFtDb.getInstance(c);
						// reset all attachments of the related ft
						db.resetAttachments(idHaccpFt);
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObj = array.getJSONObject(i);
							String url = jsonObj.getString("url");
							HaccpFtAttachment attachment = new HaccpFtAttachment();
							attachment.setRemoteURL(url);
							attachment.setIdObject(idHaccpFt);
							attachment.setFilename(jsonObj.getString("name"));
							db.addAttachment(attachment);
						}
						
					}
					
				} catch (Exception e) {
					Logger.e(TAG, "Erreur lors de la récupération de la pièce jointe de la fiche technique", e);
				} 
			}
		};
	}
	
	private String PATH_GET_PICTURE_URL = "/rest/haccp/device/fichetechnique/picture";
	
	public void getPhotoUrl(ObjectWithPicture ft, CallBack callback) {
		RequestCallBack back = PhotoGetCallback(mContext, TAG, callback);
		back.setRelatedObject(ft);
		HashMap<String, String> params = new HashMap<String, String>();
		NetrestoRestClient2.get(PATH_GET_PICTURE_URL+"?" + NetrestoRestClient2.getUrlParams(mContext)+"&idFicheTechnique="+ft.getId(), back);
	}

	public static RequestCallBack PhotoGetCallback(final Context c, final String action, CallBack callback) {

		return new RequestCallBack(c, action, "get Ft picture", callback) {

			@Override
			public void doBusinessProcess(final RequestResponse response) {
				// relatedObject must be the ObjectWithPicture set by getPhotoUrl. The picture URL
				// is set even when "url" is absent or unreadable, and in that case it becomes
				// null.
				ObjectWithPicture ft = (ObjectWithPicture) relatedObject;
				JSONObject json = response.getJsonBody();
				String url = null;
				try {
					if (json.has("url")) {
						url = json.getString("url");
					}
				} catch (JSONException e) {
					Logger.e(TAG, "unable to get FT picture url - ft:" + ft.getId());
				}
				ft.setPictureUrl(url);
			}
		};
	}
	
	
}
