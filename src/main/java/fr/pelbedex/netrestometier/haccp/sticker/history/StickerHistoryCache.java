package fr.pelbedex.netrestometier.haccp.sticker.history;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpSticker;

import java.util.List;

/**
 * Process-wide holder for the sticker history list; it only holds what setList was given, and
 * getList returns null until then.
 */
public class StickerHistoryCache {
    private static StickerHistoryCache mInstance;
    public static String TAG = StickerHistoryCache.class.getSimpleName();

    private final Context mContext;

    private List<HaccpSticker> list;

    public StickerHistoryCache(Context context) {
        mContext = context;
    }

    public static StickerHistoryCache getInstance(Context context) {
        if (mInstance == null) mInstance = new StickerHistoryCache(context);
        return mInstance;
    }

    public void setList(List<HaccpSticker> list) {
        this.list = list;
    }

    public List<HaccpSticker> getList() {
        return list;
    }
}
