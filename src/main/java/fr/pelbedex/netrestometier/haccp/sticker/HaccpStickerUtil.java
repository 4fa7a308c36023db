/*
 * Helpers for sticker printing: weekday codes, the saved template id, text truncation, resolving
 * each sticker's linked object, and computing the use-by date. Static helpers take their inputs
 * directly. fetchObject needs the shared instance's Context to reach the product, sticker,
 * traceability and event-log stores.
 */
package fr.pelbedex.netrestometier.haccp.sticker;

import android.content.Context;
import android.content.SharedPreferences;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDb;
import fr.pelbedex.netrestometier.haccp.prduse.db.HaccpPrdUseTemperatureDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;
import fr.pelbedex.netrestometier.haccp.sticker.model.StickerObjectType;
import fr.pelbedex.netrestometier.haccp.tracprod.db.HaccpTracProdDb;
import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class HaccpStickerUtil {
    public static String TAG = HaccpPrdUseTemperatureRelatedObjectsUtils.class.getSimpleName();

    /**
     * SharedPreferences key under which the chosen template id is stored.
     */
    private static final String TEMPLATE_ID_PREFERENCE_KEY = "sticker_template_id";

    private static HaccpStickerUtil mInstance;
    private final Context mContext;

    public HaccpStickerUtil(Context context) {
        mContext = context;
    }

    public static HaccpStickerUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new HaccpStickerUtil(context);
        }
        return mInstance;
    }

    /**
     * Maps the weekday of d, in the default time zone, to a short code. Tuesday and Wednesday
     * share a first letter, so they take two letters each. The default branch is reached only if
     * Calendar returns a value outside the seven days.
     */
    public static String getDayString(Date d) {
        Calendar c = new GregorianCalendar();
        c.setTime(d);
        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return "L";
            case Calendar.TUESDAY:
                return "Ma";
            case Calendar.WEDNESDAY:
                return "Me";
            case Calendar.THURSDAY:
                return "J";
            case Calendar.FRIDAY:
                return "V";
            case Calendar.SATURDAY:
                return "S";
            case Calendar.SUNDAY:
                return "D";
            default:
                return "?";
        }
    }

    /* Nombre par defaut */
    public static Long getTemplateId(SharedPreferences preferences) {
        // Returns 1 when no template id has been saved yet.
        return preferences.getLong(TEMPLATE_ID_PREFERENCE_KEY, 1);
    }

    public static void setTemplateId(SharedPreferences prefs, Long id) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(TEMPLATE_ID_PREFERENCE_KEY, id);
        // commit writes synchronously, so the id is stored before this method returns.
        editor.commit();
    }

    // Tronque la chaine de caractère si elle dépasse la limite souhaitée
    public static String cleanText(String raw, int length) {
        // Text longer than length is cut to length−1 characters and a dot is added, so the result
        // is exactly length long: ("Tomates", 5) gives "Toma.". Null gives "". When raw is
        // non-empty and length is 0, substring throws.
        String result;
        if (raw != null) {
            if (raw.length() <= length) {
                result = raw;
            } else {
                result = raw.substring(0, length - 1) + ".";
            }
        } else {
            result = "";
        }
        return result;
    }

    /**
     * Completes each sticker in place. If a sticker's linked object is absent, it is loaded by
     * idObject first. Product stickers then get their product and display name set. Traceability
     * stickers are passed to the traceability store's fetch. Other object types are left
     * untouched.
     */
    public void fetchObject(List<? extends HaccpSticker> lstStickers) {
        HaccpPrdUseTemperatureDb prdUseDb = HaccpPrdUseTemperatureDbSharedPref.getInstance(mContext);
        HaccpPrdDb prdDb = HaccpPrdDb.getInstance(mContext);
        prdUseDb.fetchPrd();
        for (HaccpSticker sticker : lstStickers) {
            if (StickerObjectType.PRD.equals(sticker.getObjectType())) {
                if (sticker.getObject() == null) {
                    Long idObj = sticker.getIdObject();
                    HaccpPrdSticker obj = HaccpPrdStickerDb.getInstance(mContext).getByIdPrd(idObj);
                    // A missing product sticker is logged, and null is still stored, so the check
                    // below skips this sticker.
                    if (obj == null) {
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, StickerObjectType.PRD.toString() + " - prsUseSticker:" + idObj + ", entry:" + sticker.getId(), true);
                    }
                    sticker.setObject(obj);
                }
                HaccpPrdSticker prdSticker = (HaccpPrdSticker) sticker.getObject();
                // product sticker not found, already logged
                if (prdSticker == null) {
                    continue;
                }
                // If a product is already attached, only the display name is refreshed. Otherwise
                // the product is looked up by idPrd. If it is not found, the miss is logged and
                // the sticker keeps no product.
                if (prdSticker.getPrd() == null) {
                    HaccpPrd prd = prdDb.getById(prdSticker.getIdPrd());
                    if (prd == null) {
                        // Building this message requires prdSticker.getType() to be non-null.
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
            } else if (StickerObjectType.TRAC_PROD.equals(sticker.getObjectType())) {
                if (sticker.getObject() == null) {
                    Long idObj = sticker.getIdObject();
                    HaccpTracProd obj = HaccpTracProdDb.getInstance(mContext).getById(idObj);
                    if (obj == null) {
                        EventLogUtils.getInstance(mContext).appendLog(EventLogType.FETCH_PRDUSE_NOT_FOUND, StickerObjectType.TRAC_PROD.toString() + " - tracprod:" + idObj + ", sticker:" + sticker.getId(), true);
                    }
                    sticker.setObject(obj);
                }
                HaccpTracProd tracProd = (HaccpTracProd) sticker.getObject();
                // fetch is called even when the lookup above found nothing, so in that case it
                // receives null.
                HaccpTracProdDb.getInstance(mContext).fetch(tracProd);
            }
        }
    }

    /**
     * An explicit dlc takes priority. Otherwise the result is the sticker date plus dlcHour hours
     * plus dlcJour days, with null counting as 0: Monday 10:00 with dlcHour 6 and dlcJour 2 gives
     * Wednesday 16:00. The sticker date must be set whenever dlc is null.
     */
    public static Calendar getDlcCal(HaccpSticker sticker) {
        Calendar c = Calendar.getInstance();
        Date dlc = sticker.getDlc();
        if (dlc != null) {
            c.setTime(dlc);
        } else {
            c.setTime(sticker.getDate());
            c.add(Calendar.HOUR, sticker.getDlcHour() != null ? sticker.getDlcHour() : 0);
            c.add(Calendar.DAY_OF_YEAR, sticker.getDlcJour() != null ? sticker.getDlcJour() : 0);
        }
        return c;
    }
}
