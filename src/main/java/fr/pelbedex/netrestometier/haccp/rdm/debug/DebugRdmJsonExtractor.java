/*
 * Renders the stored raw RDM shared-preference data in one of two forms: as an HTML text block
 * under a "## RDM ##" heading, or as a JSON array put under key "RDM" in a root object the caller
 * supplies.
 */
package fr.pelbedex.netrestometier.haccp.rdm.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmSharedPref;
import fr.pelbedex.netrestometier.haccp.tools.HaccpDataExporter;

import org.json.JSONException;
import org.json.JSONObject;

public class DebugRdmJsonExtractor {

    private Context mContext;

    private static DebugRdmJsonExtractor instance;

    /**
     * Only the Context from the first call is kept; later calls return the same instance and
     * ignore their argument.
     */
    public static DebugRdmJsonExtractor getInstance(Context context) {
        if (instance == null) {
            instance = new DebugRdmJsonExtractor(context);
        }
        return instance;
    }

    public DebugRdmJsonExtractor(Context context)
    {
        mContext = context;
    }

    public String getHTML() {

        String result = "";

        result += addContent("RDM", HaccpRdmSharedPref.getInstance(mContext).getRawData());

        return result;
    }

    /**
     * Builds a heading line, the content line, then an empty line, each ended by getLineBreak; for
     * example, ("RDM", "x") gives "## RDM ##<br />\r\nx<br />\r\n<br />\r\n".
     */
    public String addContent(String title, String content) {
        String result = "";

        result += "## "+title+" ##"+getLineBreak();
        result += content + getLineBreak();
        result += getLineBreak();

        return result;
    }


    public void getJson(JSONObject jsonRoot) throws JSONException{
        jsonRoot.put("RDM", HaccpDataExporter.getArray(HaccpRdmSharedPref.getInstance(mContext).getRawData()));
    }



    /**
     * Pairs an HTML break tag with CRLF, so the text breaks lines both when rendered and when read
     * raw.
     */
    public String getLineBreak() {
        return "<br />\r\n";
    }

}
