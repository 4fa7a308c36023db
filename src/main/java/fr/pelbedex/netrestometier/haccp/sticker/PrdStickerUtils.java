/*
 * Completes product stickers in place for a given product use type. Unlike
 * HaccpStickerUtil.fetchObject, attaching the product sits in the else branch, so a sticker whose
 * object is loaded during this pass gets its product and name only on a later call. Other object
 * types are skipped.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

import android.content.Context;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.List;

public class PrdStickerUtils {
    public static String TAG = HaccpPrdUseTemperatureRelatedObjectsUtils.class.getSimpleName();

    private static PrdStickerUtils mInstance;
    private final Context mContext;

    public PrdStickerUtils(Context context) {
        mContext = context;
    }

    public static PrdStickerUtils getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new PrdStickerUtils(context);
        }
        return mInstance;
    }

    /**
     * useType only appears in the log message written when a product sticker is not found.
     */
    public void fetchPrd(List<? extends HaccpSticker> lstStickers, HaccpPrdUseType useType) {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        prdUseDb.fetchPrd();
        for (HaccpSticker sticker : lstStickers) {
            if (StickerObjectType.PRD.equals(sticker.getObjectType())) {
                if (sticker.getObject() == null) {
                    Long idObj = sticker.getIdObject();
                    // The sticker's idObject is passed to getByIdPrd. When nothing is found, the
                    // miss is logged and null is stored on the sticker.
                    HaccpPrdSticker prd = HaccpPrdStickerDb.getInstance(mContext).getByIdPrd(idObj);
                    if (prd == null) {
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, useType + " - prdUseTemperature:" + idObj + ", entry:" + sticker.getId(), true);
                    }
                    sticker.setObject(prd);
                } else {
                    HaccpPrdSticker prdSticker = (HaccpPrdSticker) sticker.getObject();
                    // If a product is already attached, only its name is copied. Otherwise the
                    // product is looked up by idPrd, and a miss is logged while the sticker keeps
                    // no product.
                    if (prdSticker.getPrd() == null) {
                        HaccpPrd prd = prdDb.getById(prdSticker.getIdPrd());
                        if (prd == null) {
                            // prdSticker.getType() must be non-null, or building this message throws.
                            String msg = "fetchPrd - impossible d'ajouter le produit a l'utilisation, le produit [" + prdSticker.getIdPrd() + "] n'existe pas - PrdUse: " + prdSticker.getId() + " type:" + prdSticker.getType().toString();
                            Logger.e(TAG, msg);
                            EventLogUtils.getInstance(mContext).appendLog(EventLogType.HACCP_PRD_USE_FETCH_PRD_NOT_FOUND, msg, true);
                            continue;
                        } else {
                            prdSticker.setPrd(prd);
                            prdSticker.setPrdName(prd.getNom());
                        }
                    } else {
                        prdSticker.setPrdName(prdSticker.getPrd().getNom());
                    }
                }
            }
        }
    }
}
