/*
 * Renders every stored sticker as an HTML table for a debug screen through
 * DebugContentProvider.getContent. It reads the sticker list from HaccpStickerDb, calls fetchPrd
 * on the same db, then uses DebugUtils to emit a title, headers, one row per sticker and the
 * closing tags. Each row shows a display name taken from the sticker's linked object, chosen by
 * its object type. If an exception occurs while building, an error line is appended to whatever
 * HTML was already produced and that text is returned.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class HaccpStickerDebugContentProvider implements DebugContentProvider {

    public String TAG;

    private Context mContext;

    /**
     * Lazily created and kept with the first Context given; the constructor is public, so separate
     * instances can also be built.
     */
    private static HaccpStickerDebugContentProvider instance;

    public static HaccpStickerDebugContentProvider getInstance(Context c) {
        if (instance == null) {
            instance = new HaccpStickerDebugContentProvider(c);
        }
        return instance;
    }

    public HaccpStickerDebugContentProvider(Context c) {
        mContext = c;
        TAG = HaccpStickerDebugContentProvider.class.getSimpleName();
    }

    @Override
    public String getContent() {

        String html = "";

        try {

            DebugUtils debugUtils = DebugUtils.getInstance(mContext);
            HaccpStickerDb db = HaccpStickerDb.getInstance(mContext);

            List<HaccpSticker> list = db.getList();

            // Runs before the row loop, which reads each sticker's getObject.
            db.fetchPrd();

            html += debugUtils.addTitle("Liste des etiquettes imrpimees", 1);
            html += debugUtils.startTable();
            // These eighteen headers match, position for position, the eighteen values passed to
            // addTableLine below, so a column added or removed must change both arrays at the same
            // index.
            html += debugUtils.addTableheaders(new String[] {
                    "id", "date", "nb copies", "dlcJ", "dlcH", "dlc", "objectType", "idObject", "Prd Nom",
                    "T°StockMin", "T°StockMax", "dateC", "dateM", "userC", "userM", "new", "deleted", "changed"
            });
            html += debugUtils.startTableBody();

            for (HaccpSticker o : list) {

                // Name column: "-" when the object type is null or is neither PRD nor TRAC_PROD,
                // "non trouvé" when the linked object or its product or ft is null, otherwise that
                // name. The casts rely on the object matching its type; otherwise the handler
                // below takes over.
                String tmpPrdNom = "-";
                if (o.getObjectType() != null) {
                    if (o.getObjectType().equals(StickerObjectType.PRD)){
                        tmpPrdNom = "non trouvé";
                        if (o.getObject() != null &&
                                ((HaccpPrdSticker)o.getObject()).getPrd() != null) {
                            tmpPrdNom = ((HaccpPrdSticker)o.getObject()).getPrd().getNom();
                        }
                    } else if (o.getObjectType().equals(StickerObjectType.TRAC_PROD)){
                        tmpPrdNom = "non trouvé";
                        if (o.getObject() != null &&
                                ((HaccpTracProd)o.getObject()).getFt() != null) {
                            tmpPrdNom = ((HaccpTracProd)o.getObject()).getFt().getNom();
                        }
                    }
                }

                // date and dlc fall back to "-" when null, while dateC and dateM are formatted
                // directly; users print as "id/type", for example a user with id 4 gives "4/"
                // followed by its type.
                html += debugUtils.addTableLine(new Object[]{
                    o.getId(),
                    o.getDate() != null ? (DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(o.getDate())) : "-",
                    o.getNbCopy(),
                    o.getDlcJour(),
                    o.getDlcHour(),
                    o.getDlc() != null ? (DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(o.getDlc())) : "-",
                    o.getObjectType(),
                    o.getIdObject(),
                    tmpPrdNom,
                    o.getTempStockMin(),
                    o.getTempStockMax(),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(o.getDateC()),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(o.getDateM()),
                    o.getUserC() != null ? (o.getUserC().getId() + "/" + o.getUserC().getType()) : "-",
                    o.getUserM() != null ? (o.getUserM().getId() + "/" + o.getUserM().getType()) : "-",
                    o.isNew(),
                    o.isDeleted(),
                    o.isChangedSinceLastSync()
            });
            }

            html += debugUtils.endTableBody();
            html += debugUtils.endTable();

            // The empty table with its headers is still emitted; this line only adds a note after
            // it.
            if (list.isEmpty()) {
                html += debugUtils.addLine("-- aucune donnee");
            }

        } catch (Exception e) {
            Logger.e(TAG, "error lors de la constuction du tableau de données");
            html += TAG + " - error lors de la constuction du tableau de données";
        }



        return html;
    }

    private String format2digitNumber(Integer v) {
        // Pads to at least two digits: 7 gives "07", while 123 stays "123".
        return String.format("%02d", v);
    }

}
