/*
 * Renders the current settings as a titled debug table, building the markup by chaining DebugUtils
 * helpers in open/close order. Values come from the in-memory cache via AppSettingsDb, so
 * uncommitted changes appear too. Only some fields are listed: the dates, the DLC edit flag, the
 * last template id and the tech report list are not shown.
 */
package fr.pelbedex.netrestometier.settings;

import android.content.Context;

import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

public class DebugAppSettingContentProvider implements DebugContentProvider{
    private static DebugAppSettingContentProvider instance;

    private Context mContext;

    /**
     * Lazily created; the context from the first call is kept for all later calls.
     */
    public static DebugAppSettingContentProvider getInstance(Context context) {
        if(instance == null) {
            instance = new DebugAppSettingContentProvider(context);
        }
        return instance;
    }


    public DebugAppSettingContentProvider(Context context) {
        this.mContext = context;
    }

    @Override
    public String getContent() {
        String strReturn = "";

        AppSettings s =  AppSettingsDb.getInstance(mContext).getSettings();
        DebugUtils debugUtils = DebugUtils.getInstance(mContext);

        // Each start call here is matched, in reverse order, by the end calls before the return,
        // so the fragment stays balanced.
        strReturn += debugUtils.addTitle("App Settings", 1);
        strReturn += debugUtils.startTable();
        strReturn += debugUtils.startTableBody();

        // stickerLabel
        strReturn += debugUtils.addTableLine("sticker display create hour", s.getStickerPrdDisplayCreateHour());
        strReturn += debugUtils.addTableLine("sticker cut each", s.getStickerCutEach());
        strReturn += debugUtils.addTableLine("sticker cut end", s.getStickerCutEnd());
        strReturn += debugUtils.addTableLine("sticker custom text", s.getStickerCustomText());
        strReturn += debugUtils.addTableLine("sticker force prd list display", s.getForcePrdStickerListDisplay());

        strReturn += debugUtils.addTableLine("camera facing", s.getFacingCamera());

        // Maps 0 to "Landscape" and 1 to "Portrait"; any other stored value, such as 2, prints
        // "?".
        strReturn += debugUtils.addTableLine("orientation", s.getOrientation() == 0 ? "Landscape" : s.getOrientation() == 1 ? "Portrait" : "?");


        // The map is passed as is, and any null is passed on unchanged; how it is printed is up to
        // DebugUtils.addTableLine.
        strReturn += debugUtils.addTableLine("BTPrinter", s.getBtPrinter());

        strReturn += debugUtils.addTableLine("printer paper type", s.getPrinterPaperType());

        strReturn += debugUtils.endTableBody();
        strReturn += debugUtils.endTable();

        return strReturn;

    }
}
