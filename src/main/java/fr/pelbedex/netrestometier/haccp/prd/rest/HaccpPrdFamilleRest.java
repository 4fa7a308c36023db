/*
 * Downloads the product families from the server and stores them locally. doImport sends a GET
 * with the device URL parameters. The RequestCallBack built by importCallBack then reads the
 * "familles" array and converts each element with the shared-preference converter in "rest"
 * format. It hands the whole list to the database and commits it. A JSON error is only logged, and
 * because saving comes after the loop, one bad element means nothing is saved.
 */
package fr.pelbedex.netrestometier.haccp.prd.rest;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class HaccpPrdFamilleRest {

	private static final String TAG = "HaccpPrdFamilleRest";
	public static String JSON_REST_KEY = "familles";
	private String PATH_GET="/rest/haccp/device/produitfamille";

	private static HaccpPrdFamilleRest instance;

	private final Context mContext;

	public HaccpPrdFamilleRest(Context ctx) {
		mContext = ctx;
	}

	/**
	 * The first context passed is kept for every later call, and ctx arguments given later are
	 * ignored.
	 */
	public static HaccpPrdFamilleRest getInstance(Context ctx) {
		if (instance == null) {
			instance = new HaccpPrdFamilleRest(ctx);
		}
		return instance;
	}
	
	public void doImport(CallBack callback) {
		get(importCallBack(mContext, TAG, callback));
	}


	private void get(RequestCallBack callback) {
		NetrestoRestClient2.get(PATH_GET + "?" + NetrestoRestClient2.getUrlParams(mContext), callback);
	}

	/**
	 * c supplies the database and converter instances, and l prefixes the error log message.
	 */
	public static RequestCallBack importCallBack(final Context c, final String l, final CallBack callback) {
		return new RequestCallBack(c, l, "Import Prd", callback) {

			@Override
			public void doBusinessProcess(RequestResponse response) {

				final HaccpPrdFamilleDb db = HaccpPrdFamilleDb.getInstance(c);
				final HaccpPrdFamilleSharedPref sp = HaccpPrdFamilleSharedPref.getInstance(c);

				try {
					final JSONArray array = response.getJsonBody().getJSONArray(JSON_REST_KEY);
					final List<HaccpPrdFamille> list = new ArrayList<HaccpPrdFamille>();
					for (int i = 0; i < array.length(); i++) {
						list.add(sp.json2Object(array.getJSONObject(i), "rest"));
					}
					// setList receives the full parsed list in server order, and commit is needed
					// for the change to be stored.
					db.setList(list);
					db.commit();
				}
				catch (JSONException e) {
					Log.e("NetrestoHACCP", l + "Prd save error - unable convert data", e);
				}
			}

		};
	}

}
