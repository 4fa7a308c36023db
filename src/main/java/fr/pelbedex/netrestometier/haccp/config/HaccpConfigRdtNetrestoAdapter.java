/*
 * Fills a HaccpConfig from one JSON object. It builds the anomaly cause and action type lists,
 * sorts the period list stored for HaccpModuleName.RDT_EQ_FROID, and derives the numeric
 * temperature display flag. When an array or the preferences object is missing, an empty JSON
 * value takes its place, so both anomaly lists become empty and the display flag becomes true.
 */
package fr.pelbedex.netrestometier.haccp.config;

import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCauseType;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.json.JSONUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaccpConfigRdtNetrestoAdapter {

    /**
     * The display flag is the inverse of this preference: a value of "1" turns display off.
     */
    private static String JSON_KEY_RDT_FROID_DISPLAY_TEMP_NUM = "com.netresto.haccp.RELEVE_TEMP_HIDE_NUMERIC_TEMP";

    /**
     * Each array element needs id, nom, disabled and ordre, or the org.json getters throw
     * JSONException. Both lists are stored only after both loops have finished, so a failure in
     * either loop leaves the config's lists unchanged.
     */
    public static void handleConf(HaccpConfig config, JSONObject rdtJSON) throws JSONException {

        ArrayList<HaccpRdtAnomalieActionType> listActionType = new ArrayList<>();
        ArrayList<HaccpRdtAnomalieCauseType> listCauseType = new ArrayList<>();

        JSONArray listCauseJsonArray = new JSONArray();
        if (rdtJSON.has("typesCauses"))
            listCauseJsonArray = rdtJSON.getJSONArray("typesCauses");
        // Elements keep their array order; ordre is stored on each type but is not used for
        // sorting here.
        for (int i = 0; i < listCauseJsonArray.length(); i++) {
            JSONObject causeJson = listCauseJsonArray.getJSONObject(i);
            HaccpRdtAnomalieCauseType type = new HaccpRdtAnomalieCauseType();
            type.setId(causeJson.getLong("id"));
            type.setNom(causeJson.getString("nom"));
            type.setDisabled(causeJson.getBoolean("disabled"));
            type.setOrder(causeJson.getInt("ordre"));
            listCauseType.add(type);
        }

        JSONArray listActionJsonArray = new JSONArray();
        if (rdtJSON.has("typesActions"))
            listActionJsonArray = rdtJSON.getJSONArray("typesActions");
        for (int i = 0; i < listActionJsonArray.length(); i++) {
            JSONObject actionJson = listActionJsonArray.getJSONObject(i);
            HaccpRdtAnomalieActionType type = new HaccpRdtAnomalieActionType();
            type.setId(actionJson.getLong("id"));
            type.setNom(actionJson.getString("nom"));
            type.setDisabled(actionJson.getBoolean("disabled"));
            type.setOrder(actionJson.getInt("ordre"));
            listActionType.add(type);
        }

        config.setListRdtEqFroidAnoActionType(listActionType);
        config.setListRdtEqFroidAnoCauseType(listCauseType);

        JSONObject prefs =new JSONObject();
        if (rdtJSON.has("prefsSite"))
            prefs = rdtJSON.getJSONObject("prefsSite");

        // With no PERIODS key, the default null is passed on to extractPeriods.
        String periodsString = JSONUtils.getString(prefs, "com.netresto.haccp.PERIODS", null);
        List<HaccpRdtPeriod> listPeriod = HaccpConfigNetrestoAdapter.extractPeriods(periodsString);
        // Sorts in ascending order of gethDebut using compareTo. Collections.sort is stable, so
        // periods with equal starts keep the order extractPeriods gave them.
        Collections.sort(listPeriod, new Comparator<HaccpRdtPeriod>() {
            @Override public int compare(HaccpRdtPeriod p1, HaccpRdtPeriod p2) {
                return p1.gethDebut().compareTo(p2.gethDebut());
            }
        });
        config.getMapPeriod().put(HaccpModuleName.RDT_EQ_FROID, listPeriod);

        // If the key is absent the flag is true, if its value is "1" the flag is false, and any
        // other string, such as "0", gives true.
        config.setRdtEqFroidDisplayTempNum(!prefs.has(JSON_KEY_RDT_FROID_DISPLAY_TEMP_NUM) || !prefs.getString(JSON_KEY_RDT_FROID_DISPLAY_TEMP_NUM).equals("1"));

    }
}
