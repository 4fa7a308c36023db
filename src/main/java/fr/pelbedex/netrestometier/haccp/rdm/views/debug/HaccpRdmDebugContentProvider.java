/*
 * Builds a text dump of every stored goods reception for the debug screen. It loads all records,
 * writes a titled table with one header row and one line per record, joins each record's anomaly
 * reasons into a single cell, and formats the dates and users. When there are no records, a "no
 * data" marker is added after the empty table. The output is assembled piece by piece through the
 * DebugUtils helpers.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.rdm.db.HaccpRdmDb;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdm;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class HaccpRdmDebugContentProvider implements DebugContentProvider
{
    /**
     * Lazily created singleton; later calls ignore their context and reuse the first one.
     */
    private static HaccpRdmDebugContentProvider instance;

    public static HaccpRdmDebugContentProvider getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new HaccpRdmDebugContentProvider(context);
        }
        return instance;
    }

    private Context mContext;

    public HaccpRdmDebugContentProvider(Context context)
    {
        this.mContext = context;
    }

    @Override
    public String getContent()
    {
        DebugUtils du = DebugUtils.getInstance(mContext);

        HaccpRdmDb db = HaccpRdmDb.getInstance(mContext);
        List<HaccpRdm> l = db.getList();

        // Built by plain string concatenation, in order: the titles, then the table, then the
        // optional no-data marker.
        String content = "";

        content += du.addTitle("RDM", 1);

        content += du.addTitle("Liste des receptions de marchandises", 2);
        content += du.startTable();
        // There are 21 headers, and they must match the order and count of the values passed to
        // addTableLine below.
        content += du.addTableheaders(new String[]{"id", "nb photos", "date", "idFou", "idPrdFam", "idPrdUse", "idUnite"
                , "qte", "T", "T camion", "status", "motifs", "devenir", "dateC", "dateM", "userC", "userM", "new", "deleted", "changed", "comment"});
        content += du.startTableBody();
        for (HaccpRdm rdm : l)
        {
            // Labels are joined with " - ", so reasons A, B and C give "A - B - C"; a null or
            // empty list leaves the cell empty.
            String motifs = "";
            List<HaccpRdmAnoMotif> listMotifs = rdm.getMotifs();
            if (listMotifs != null && listMotifs.size() > 0)
            {
                // Skipping the separator before the first label avoids a leading " - ".
                boolean isFirst = true;

                for (HaccpRdmAnoMotif motif : listMotifs)
                {
                    if (!isFirst)
                    {
                        motifs += " - ";
                    }

                    motifs += motif.getLabel();
                    isFirst = false;
                }
            }

            // Arguments follow the header order exactly; users are shown as "id/type" or "-" when
            // absent, and the photo list must be non-null because its size is read directly.
            content += du.addTableLine(rdm.getId(),
                    rdm.getPhotos().size(),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(rdm.getDate()),
                    rdm.getIdFou(),
                    rdm.getIdPrdFam(),
                    rdm.getIdPrdUse(),
                    rdm.getIdUnite(),
                    rdm.getQte(),
                    rdm.getTemp(),
                    rdm.getTempCamion(),
                    rdm.getStatus(),
                    motifs,
                    rdm.getDevenirPrd(),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(rdm.getDateC()),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(rdm.getDateM()),
                    rdm.getUserC() != null ? rdm.getUserC().getId() + "/" + rdm.getUserC().getType() : "-",
                    rdm.getUserM() != null ? rdm.getUserM().getId() + "/" + rdm.getUserM().getType() : "-",
                    rdm.isNew(),
                    rdm.isDeleted(),
                    rdm.isChangedSinceLastSync(),
                    rdm.getCommentaire()
            );
        }
        content += du.endTableBody();
        content += du.endTable();

        // The table header is written even when the list is empty; the marker is appended only
        // after the closed table.
        if (l.isEmpty())
        {
            content += du.noDataNode();
        }
        return content;
    }

    /**
     * Zero-pads to at least two digits, so 7 becomes "07" and 12 stays "12".
     */
    private String format2digitNumber(Integer i)
    {
        return String.format("%02d", i);
    }



}
