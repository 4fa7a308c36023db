/*
 * Renders an HTML debug page about traceability photos. It reads the photo list from
 * HaccpTracPhotoDb and writes counts of new photos and of photos lacking a file. It then writes
 * one block per photo with its file path, id, dates, creator ids, lot type, sync flags and linked
 * supplier ids. It ends with two traceability settings from the stored HaccpConfig. All markup
 * comes from DebugUtils helpers, concatenated into one string.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracUtils;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracPhotoDb;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracPhoto;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class HaccpTracDebugContentProvider implements DebugContentProvider {

    private static HaccpTracDebugContentProvider instance;
    private Context mContext;

    /**
     * Lazily creates the shared instance; later calls return it with the context of the first
     * call, whatever context they pass.
     */
    public static HaccpTracDebugContentProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpTracDebugContentProvider(context);
        }
        return instance;
    }

    public HaccpTracDebugContentProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public String getContent() {

        HaccpTracUtils.getInstance(mContext);
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);
        List<HaccpTracPhoto> photos = HaccpTracPhotoDb.getInstance(mContext).getList();
        String html = "";
        html += debugUtils.addTitle("Tracabilite", 1);
        html += debugUtils.addTitle("Liste de photos", 2);
        html += debugUtils.addHtmlLine("in memory : " + photos.size());

        // One pass tallies both counters; a photo whose photo object is null counts as lacking a
        // file just like one whose file does not exist, and a single photo can add to both counts.
        int nbnew = 0;
        int nbnofile = 0;
        for (HaccpTracPhoto photo : photos) {
            if (photo.isNew()) {
                nbnew++;
            }
            if (photo.getPhoto() == null || !photo.getPhoto().exists()) {
                nbnofile++;
            }
        }
        html += debugUtils.addHtmlLine("new : " + nbnew);
        html += debugUtils.addHtmlLine("with no file  : " + nbnofile);
        html += debugUtils.addHtmlLine("");
        for (HaccpTracPhoto photo : photos) {

            // Same null-and-exists test as the counting loop, so every photo counted as lacking a
            // file prints "photo file not found" instead of a path.
            if (photo.getPhoto() != null && photo.getPhoto().exists()) {
                html += debugUtils.addHtmlLine(photo.getPhoto().getFile().toString());
            } else {
                html += debugUtils.addHtmlLine("photo file not found");
            }
            html += debugUtils.addHtmlLine("id :" + photo.getId());
            // The label is prepended to the string returned by addHtmlLine, so it lands before
            // that line's content. The three creator ids print as empty when null, whereas the two
            // dates and the lot type go straight through toString and must be non-null.
            html += "date Photo : " + debugUtils.addHtmlLine(photo.getDatePhoto().toString());
            html += "dateC : " + debugUtils.addHtmlLine(photo.getDateC().toString());
            html += "idUserC : " + debugUtils.addHtmlLine(photo.getIdUserC() != null ? photo.getIdUserC().toString() : "");
            html += "idEmpC : " + debugUtils.addHtmlLine(photo.getIdEmpC() != null ? photo.getIdEmpC().toString() : "");
            html += "idEmpHaccpC : " + debugUtils.addHtmlLine(photo.getIdEmpHaccpC() != null ? photo.getIdEmpHaccpC().toString() : "");
            html += debugUtils.addHtmlLine(photo.getLotType().toString());
            html += debugUtils.addHtmlLine("photo uploaded :" + photo.isUploaded());
            html += debugUtils.addHtmlLine("data sync :" + photo.isDataSync());
            html += debugUtils.addHtmlLine("new :" + photo.isNew());
            html += debugUtils.addHtmlLine("deleted :" + photo.isDeleted());
            html += debugUtils.addHtmlLine("changed :" + photo.isChangedSinceLastSync());
            List<HaccpFou> listFou = photo.getListFou();
            // A null supplier list, like an empty one, adds no supplier lines for that photo.
            if (listFou != null) {
                for (HaccpFou fou : listFou) {
                    html += debugUtils.addHtmlLine("fou id : " + fou.getId());

                }
            }
            html += debugUtils.addHtmlLine(" ");
        }
        // With no photos the page shows in memory, new and no-file counts of 0, then this
        // placeholder, then the config section.
        if (photos.isEmpty()) {
            html += debugUtils.addLine("-- aucune photo");
        }

        html += debugUtils.addTitle("config", 2);
        HaccpConfig c = HaccpConfigDbSharedPref.getInstance(mContext).getConfig();
        html += debugUtils.addHtmlLine("type lot : " + c.getTracTypeLot());
        html += debugUtils.addHtmlLine("show popup founrisseurs : " + c.getTracPopupFou());
        return html;
    }

    /**
     * format int to 2 chars string
     */
    private String format2digitNumber(Integer i) {
        return String.format("%02d", i);
    }

}
