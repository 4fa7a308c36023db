/*
 * Dumps the raw stored data of two shared-preference stores, equipment and oil tests, for
 * debugging. It can produce it either as HTML text or as JSON arrays added to an object the caller
 * supplies. getHTML joins one addContent section per store. Each section is a "## key ##" header,
 * the raw text, then a blank line, with every line ending in getLineBreak. getJson writes the same
 * two keys, turning each raw string into an array through HaccpDataExporter.getArray.
 */
package fr.pelbedex.netrestometier.haccp.hdf.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfEqSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfTestSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugHdfJsonExtractor{
    private Context mContext;
    private static DebugHdfJsonExtractor instance;

    /**
     * Lazily creates one shared instance; the Context given on the first call is kept, and
     * contexts passed on later calls are ignored.
     */
    public static DebugHdfJsonExtractor getInstance(Context context) {
        if(instance == null){
            instance = new DebugHdfJsonExtractor(context);
        }
        return instance;
    }

    public DebugHdfJsonExtractor(Context context) {
        mContext = context;
    }

    public String getHTML()   {
        String html = "";
        html += addContent("HDF_EQ", HaccpHdfEqSharedPref.getInstance(mContext).getRawData());
        html += addContent("HDF_TESTS",HaccpHdfTestSharedPref.getInstance(mContext).getRawData());
        return html;
    }

    public String addContent(String key, String raw) {
        String html = "";
        // For key "HDF_EQ" this yields "## HDF_EQ ##<br />\r\n", so each section is readable both
        // in a browser and as plain text.
        html += "## "+key+" ##"+getLineBreak();
        html += raw + getLineBreak();
        html += getLineBreak();
        return html;
    }

    /**
     * Fills the caller's object in place; JSONObject.put replaces any existing entry with the same
     * key, and a JSONException from either put stops the method part way.
     */
    public void getJson(JSONObject json) throws JSONException {
        json.put("HDF_EQ", HaccpDataExporter.getArray(HaccpHdfEqSharedPref.getInstance(mContext).getRawData()));
        json.put("HDF_TESTS", HaccpDataExporter.getArray(HaccpHdfTestSharedPref.getInstance(mContext).getRawData()));
    }


    public String getLineBreak() {
        return "<br />\r\n";
    }
}
