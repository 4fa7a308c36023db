/*
 * Keeps a list of PrdUseAttachment records in memory and mirrors it to one JSON string under one
 * key in the app's private shared-preferences file. The constructor fills the list from storage
 * through cacheStore. Callers change the list through add, setList or the list returned by
 * getList. Nothing reaches storage until storeCache serialises the list and writes it. Reading and
 * writing use Gson with the same date pattern, so dates survive the round trip.
 */
package fr.pelbedex.netrestometier.haccp.prduse.db;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPnd;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseAttachment;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.ArrayList;
import java.util.List;

public class HaccpPrdUseAttachmentSharedPref {

    public final String TAG = HaccpPrdUseAttachmentSharedPref.class.getSimpleName();
    protected static final String SHAREDPREF_KEY = "haccp_prd_use_attachment";
    /**
     * Shared instance, created on the first getInstance call.
     */
    private static HaccpPrdUseAttachmentSharedPref instance;
    /**
     * Working copy of the records; cacheStore replaces it, and only storeCache writes it back.
     */
    List<PrdUseAttachment> list;

    // Create instance
    public static HaccpPrdUseAttachmentSharedPref getInstance(Context context) {

        // Only the first caller's context is used; later calls return the existing instance
        // whatever context they pass.
        if (instance == null) {
            instance = new HaccpPrdUseAttachmentSharedPref(context);
        }
        return instance;
    }

    private Context mContext;

    public HaccpPrdUseAttachmentSharedPref(Context context)
    {
        mContext = context;;
        cacheStore();
    }

    /**
     * Overwrites the whole stored value under the key; commit writes synchronously, so the call
     * blocks until the write finishes.
     */
    public void storeToPref(String data){
        Logger.d(TAG, "sharedprefs commit");
        SharedPreferences sharedpref = this.mContext.getSharedPreferences(GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedpref.edit();
        editor.putString(SHAREDPREF_KEY, data);
        editor.commit();
    }

    /**
     * Reads the same file name and key that storeToPref writes.
     */
    private String getStoredPref(){
        SharedPreferences sharedpref = this.mContext.getSharedPreferences( GlobalSettings.SHARED_PREF_FILENAME, Context.MODE_PRIVATE ); //1

        // if SHARED_PREF_KEY isnt't set, json = null
        String json = sharedpref.getString(SHAREDPREF_KEY, null);
        return json;
    }
    public void cacheStore() {
        Logger.d(TAG, "caching stored data");
        // The list is reset before reading, so with nothing stored it ends up empty and any
        // unsaved in-memory changes are discarded.
        list = new ArrayList<>();

        //on récupere les données du sharedpref
        String json = getStoredPref();
        if(json == null){
            Logger.w(TAG, "no data stored");
            return;
        }

        // la liste des éléments stockés
        // on les ajoutent à la liste
        // Read with the same date format that storeCache writes.
        Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy HH:mm:ss").create();
        PrdUseAttachment[] listStored = gson.fromJson(json, PrdUseAttachment[].class);
        for (int i =0; i<listStored.length;i++) {
            list.add(listStored[i]);
        }
        Log.d("NetrestoHACCP", TAG + "caching data - done");

    }



    public void storeCache() {
        Log.d("NetrestoHACCP", TAG + "storing cache");

        // Copied into an array so Gson writes the same array type that cacheStore reads back.
        PrdUseAttachment[] data = new PrdUseAttachment[list.size()];
        for (int i=0;i<list.size();i++){
            data[i] = list.get(i);
        }


        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.setDateFormat("dd/MM/yyyy HH:mm:ss");
        Gson gson = gsonBuilder.create();
        String dataString = gson.toJson(data, PrdUseAttachment[].class);

        storeToPref(dataString);
    }

    /**
     * Returns the live list, so changes made through it are what the next storeCache writes.
     */
    public List<PrdUseAttachment> getList() {
        return list;
    }
    /**
     * Only swaps the reference; the stored value stays the same until storeCache runs.
     */
    public void setList(List<PrdUseAttachment> list) {
        this.list = list;
    }

    public void add(PrdUseAttachment attachment){
        this.list.add(attachment);
    }


    /**
     * Returns the JSON as last written, not the in-memory list, so unsaved changes do not appear
     * here.
     */
    public String getRawData() {

        return getStoredPref();
    }


}
