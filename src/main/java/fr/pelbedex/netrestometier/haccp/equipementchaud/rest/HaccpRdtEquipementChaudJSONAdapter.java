/*
 * Converts one equipment reading into the JSON object sent by the export request. toJson writes
 * the reading fields under the server's field names. It then lets SharedPreferencesUtils append
 * the editable flags, the date log and the user fields, and finally swaps in the server id when
 * one is known. Any exception during conversion is logged and turned into a null return, which the
 * export code logs and skips.
 */
package fr.pelbedex.netrestometier.haccp.equipementchaud.rest;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.haccp.equipementchaud.model.HaccpRdtEquipementChaud;

import org.json.JSONArray;
import org.json.JSONObject;

public class HaccpRdtEquipementChaudJSONAdapter {

    public static final String TAG = "HaccpPrdChaudJSONAdapter";

    private static final String JSON_FIELD_TEMP = "temp";
    private static final String JSON_FIELD_DATE = "date";
    private static final String JSON_FIELD_IDEQUIPMENT = "idEquipement";
    private static final String JSON_FIELD_CONFORME = "conforme";
    private static final String JSON_FIELD_ANOCOMMENT = "anomalieCommentaire";
    private static final String JSON_FIELD_ANOACTION = "anomalieAction";
    private static final String JSON_FIELD_NODATA = "noData";

    private static HaccpRdtEquipementChaudJSONAdapter mInstance;

    private Context mContext;

    public HaccpRdtEquipementChaudJSONAdapter(Context c) {
        mContext = c;
    }

    /**
     * Singleton holding the first context passed in; toJson itself never reads the context.
     */
    public static HaccpRdtEquipementChaudJSONAdapter getInstance(Context c) {
        if (mInstance == null) {
            mInstance = new HaccpRdtEquipementChaudJSONAdapter(c);
        }
        return mInstance;
    }

    public JSONObject toJson(HaccpRdtEquipementChaud eqChaudTest) {
        JSONArray array = new JSONArray();
        JSONObject j;

        try {
            j = new JSONObject();
            // org.json drops a key put with a null value, so null fields such as temperature or
            // anoAction are absent rather than sent as null.
            j.put("id", eqChaudTest.getId());
            j.put(JSON_FIELD_TEMP, eqChaudTest.getTemperature());
            j.put(JSON_FIELD_IDEQUIPMENT, eqChaudTest.getIdEquipement());
            j.put(JSON_FIELD_CONFORME, eqChaudTest.getConform());
            j.put(JSON_FIELD_ANOACTION, eqChaudTest.getAnoAction());
            j.put(JSON_FIELD_ANOCOMMENT, eqChaudTest.getAnoComment());
            // noData is never omitted, because null becomes false.
            j.put(JSON_FIELD_NODATA, (eqChaudTest.getNoData() != null ? eqChaudTest.getNoData() : false));
            j.put(JSON_FIELD_DATE, TypeConverter.dateToJsonString(eqChaudTest.getDateC()));

            SharedPreferencesUtils.objEditable2js(j, eqChaudTest);
            SharedPreferencesUtils.objectWithDates2js(j, eqChaudTest, "rest");
            SharedPreferencesUtils.objectWithUsers2js(j, eqChaudTest);


            // This overwrites the local id put first. For example, local id 12 with idServer 340
            // is exported as id 340; without a server id, the local id is sent.
            if (eqChaudTest.getIdServer() != null) {
                j.put("id", eqChaudTest.getIdServer());
            }

            return j;

        } catch (Exception e) {
            Logger.e(TAG, "export error - unable to convert to json", e);
            return null;
        }
    }
}
