/*
 * Builds the HTML body of the debug screen from device, install and stored data. getContent
 * appends sections in a fixed order: hardware, network and install info first, then the action
 * log, configuration, services and each product-related list. Each section is written through
 * DebugUtils helpers that return markup fragments, and all fragments are concatenated into one
 * string. Every table follows the same pattern: startTable, optional headers, startTableBody, one
 * addTableLine per row, then endTableBody and endTable. The class is a singleton that keeps the
 * context of its first caller.
 */
package fr.pelbedex.netrestometier.test;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionDb;
import fr.pelbedex.netrestometier.haccp.actionlog.model.HaccpAction;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdFamilleDb;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrd;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpPrdRetDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpPrdRet;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.haccp.sticker.db.HaccpPrdStickerDb;
import fr.pelbedex.netrestometier.haccp.sticker.model.HaccpPrdSticker;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.json.JSONUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sign.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * provider of data for testing app
 *
 */
public class DebugMainProvider implements DebugContentProvider {

    // instance de la classe
    private static DebugMainProvider instance;

    // context de l'application
    private Context mContext;

    /**
     * Assigned at the start of every getContent call, not in the constructor.
     */
    private DebugUtils debugUtils;

    /**
     * Creates the single instance lazily on the first call; the context passed on later calls is
     * ignored.
     */
    public static DebugMainProvider getInstance(Context context) {

        if (instance == null) {
            instance = new DebugMainProvider(context);
        }

        return instance;
    }

    public DebugMainProvider(Context pContext) {
        mContext = pContext;
    }

    /**
     * Returns the whole page body as one string. Sections are marked only by their addTitle
     * headings: level 1 for top sections, 2 for data lists and 3 for configuration sub-items.
     */
    @Override
    public String getContent() {

        // instance de DebugUtils pour heriter des methodes utiles
        debugUtils = DebugUtils.getInstance(mContext);

        // Every section is appended to this string; it holds no html or body tags, which the
        // fragment's render adds.
        String content = "";
        // install utils
        InstallUtils installUtils = InstallUtils.getInstance(mContext);
        JSONUtils.getInstance(mContext);

        // hardware info
        content += debugUtils.addTitle("Hardware infos", 1);
        // Each start call is closed by its matching end call in reverse order, as done after the
        // last hardware row.
        content += debugUtils.startTable();
        content += debugUtils.startTableBody();

        content += debugUtils.addTableLine("marque", Build.MANUFACTURER);
        content += debugUtils.addTableLine("Board", Build.BOARD);
        content += debugUtils.addTableLine("Display", Build.DISPLAY);
        content += debugUtils.addTableLine("Modele", Build.MODEL);
        content += debugUtils.addTableLine("Serial", Build.SERIAL);
        // version android
        content += debugUtils.addTableLine("android v ", Build.VERSION.RELEASE + " - " + Build.VERSION.CODENAME + " - " + Build.VERSION.INCREMENTAL);
        //mac address & identifier
        content += debugUtils.addTableLine("deviceIdentifier", InstallUtils.getInstance(mContext).getUniqueDeviceIdentifier());
        // Orientation is shown as the raw integer constant from Configuration, not as a name.
        content += debugUtils.addTableLine("orientation", mContext.getResources().getConfiguration().orientation);


        AppSettings settings = AppSettingsDb.getInstance(mContext).getSettings();
        // Settings are read here for the camera choice and read again below for the last sync
        // date.
        content += debugUtils.addTableLine("Camera facing selected ", settings.getFacingCamera());

        // info connexion
        WifiManager wifiMng = (WifiManager) (mContext.getSystemService(Context.WIFI_SERVICE));
        // The connection info is read once, and its MAC text is printed as returned.
        WifiInfo wifiInfo = wifiMng.getConnectionInfo();
        String mac = wifiInfo.getMacAddress();
        content += debugUtils.addTableLine("@ mac", mac);

        // Get Android ID
        String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        content += debugUtils.addTableLine("android id", android_id);
        content += debugUtils.endTableBody();
        content += debugUtils.endTable();

        // network info
        content += debugUtils.addTitle("Network infos", 1);
        // The network section uses plain lines instead of a table.
        content += debugUtils.addHtmlLine("app sync on : " + ServerInfos.getHostname());

        settings = AppSettingsDb.getInstance(mContext).getSettings();
        Date lastSyncDate = settings.getLastSync();
        String lastSyncText = null;
        // With no last sync date, a fixed text is shown instead of formatting null. Otherwise the
        // date is formatted as two-digit day and month, four-digit year, then 24-hour hours and
        // minutes.
        if (lastSyncDate != null) {
            lastSyncText = "Derniere synchro: " + DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(lastSyncDate);
        } else {
            lastSyncText = "Derniere synchro: " + "info non dispo";
        }
        content += debugUtils.addHtmlLine(lastSyncText);

        // install info
        content += debugUtils.addTitle("Install Infos", 1);

        content += debugUtils.startTable();
        content += debugUtils.startTableBody();


        // Every install row comes from this one InstallInfos object.
        InstallInfos infos = installUtils.getInstallInfos();
        content += debugUtils.addTableLine("is installed", infos.getInstalled());
        content += debugUtils.addTableLine("@ mac ", infos.getMacAddress());
        content += debugUtils.addTableLine("idDomain", infos.getIdDomain());
        content += debugUtils.addTableLine("idSite", infos.getIdSite());
        content += debugUtils.addTableLine("nom Domain", infos.getNomDomain());
        content += debugUtils.addTableLine("nom Site", infos.getNomSite());
        content += debugUtils.addTableLine("token", infos.getToken());
        content += debugUtils.addTableLine("install date", infos.getInstallDate());

        content += debugUtils.addTableLine("App version name", HaccpApplication.getInstance().getVersionName());
        content += debugUtils.addTableLine("App version code", HaccpApplication.getInstance().getVersionCode());
        //// end table
        content += debugUtils.endTableBody();
        content += debugUtils.endTable();

        // general data info
        content += debugUtils.addTitle("General data", 1);


        // get connected user
        User user = HaccpApplication.getInstance().getLastConnectedUser();
        // Shows "?" when no user has connected; otherwise shows the first name followed by the
        // last name.
        content += debugUtils.addLine("currentUser : " + (user != null ? user.getPrenom() + " " + user.getNom() : "?"));

        // display actions log
        content += debugUtils.addTitle("Actions Logs", 2);
        content += debugUtils.startTable();
        // Four headers, matching the four values passed for each row below.
        content += debugUtils.addTableheaders("action type", "date", "user", "new");
        content += debugUtils.startTableBody();

        // One row per logged action, in list order: the type (or "-" if missing), the formatted
        // date, the user id and type (or "-"), and the new flag. a.getDate() and a.isNew() are
        // used with no null check, so each action needs both.
        for (HaccpAction a : HaccpActionDb.getInstance(mContext).getList()) {
            User userInfo = a.getUserC();
            String infoStr = null;
            if (userInfo != null) {
                infoStr = userInfo.getId() + " " + userInfo.getType().toString();

            } else {
                infoStr = "-";
            }
            content += debugUtils.addTableLine((a.getType() != null ? a.getType().toString() : "-"),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(a.getDate()),
                    infoStr,
                    a.isNew().toString()
            );
        }

        content += debugUtils.endTableBody();
        content += debugUtils.endTable();


        // config
        content += debugUtils.addTitle("Configuration generale", 2);

        // This one config object supplies the lock delay, the running days and the services list
        // below.
        HaccpConfig conf = HaccpConfigDbSharedPref.getInstance(mContext).getConfig();

        content += debugUtils.addTitle("Delais de verouillage ecran ", 3);
        content += DebugUtils.addHTML("<div>" + conf.getLockscreenDelay() + "</div>");

        content += debugUtils.addTitle("Jours d'ouverture", 3);
        Map<Integer, Boolean> map = conf.getRunningDaysMap();

        // A missing map skips the day list but keeps the heading.
        if (map != null) {

            Set set = map.keySet();

            //convert to array for sorting
            List<Integer> keysList = new ArrayList<Integer>(set);

            // Sorts keys in ascending order, so keys 3, 1, 2 print as 1, 2, 3, each followed by
            // its boolean value.
            Collections.sort(keysList, new Comparator<Integer>() {
                public int compare(Integer one, Integer other) {
                    return one.compareTo(other);
                }
            });
            for (Integer elem : keysList) {
                content += DebugUtils.addHTML("<div>" + elem + " : " + map.get(elem) + "</div>");
            }
        }


        // Services
        content += debugUtils.addTitle("Services", 2);
        // The list is looped over without a null check, so the config must return a list, possibly
        // an empty one.
        List<HaccpService> servicesList = conf.getListService();

        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("id", "Nom", "debut", "fin");
        content += debugUtils.startTableBody();
        for (HaccpService s : servicesList) {
            content += debugUtils.addTableLine(s.getId(), s.getName(), s.getHeureDebut(), s.getHeureFin());
        }
        content += debugUtils.endTableBody();
        content += debugUtils.endTable();


        // fournisseurs
        content += debugUtils.addTitle("Fournisseurs", 2);

        List<HaccpFou> fouList = HaccpFouDb.getInstance(mContext).getList();

        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("id", "Nom", "disabled", "isnew");
        content += debugUtils.startTableBody();

        for (HaccpFou f : fouList) {
            content += debugUtils.addTableLine(f.getId(), f.getNom(), f.getDisabled(), f.isNew());
        }
        content += debugUtils.endTableBody();
        content += debugUtils.endTable();

        // produits
        content += debugUtils.addTitle("Produits", 2);
        // Kept in prdsList because the return and sticker sections below look up product names in
        // it.
        List<HaccpPrd> prdsList = HaccpPrdDb.getInstance(mContext).getList();
        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("numLine", "id", "nom", "isNew", "disabled");
        content += debugUtils.startTableBody();
        // Row labels count from 1: the first product is L:1 and the third is L:3.
        int lineT = 1;
        for (HaccpPrd prd : prdsList) {

            content += debugUtils.addTableLine("L:" + lineT, prd.getId(), prd.getNom(), prd.isNew(), prd.isDisabled());
            lineT++;
        }

        content += debugUtils.endTableBody();
        content += debugUtils.endTable();

        // produit Retour
        content += debugUtils.addTitle("Produits utilisation", 2);

        // produits utilisation data
        HaccpPrdRetDb dbRet = HaccpPrdRetDb.getInstance(mContext);
        List<HaccpPrdRet> retList = dbRet.getList();
        dbRet.fetchPrd();
        // Rows are sorted with the store's nameComparator before printing, so row numbers follow
        // that order, not storage order.
        java.util.Collections.sort(retList, new HaccpPrdRetDb.nameComparator());

        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("numLine", "idPrd", "idPrdRet", "Nom", "fav", "Tmin", "Tmax", "type", "disabled", "new", "deleted", "changed");
        content += debugUtils.startTableBody();
        /// load retours liste
        int line = 1;
        for (HaccpPrdRet ret : retList) {

            // link produit info
            for (HaccpPrd prd : prdsList) {
                // A linear scan: each item takes the first product with an equal id, so n items
                // and m products cost up to n times m comparisons. getIdPrd must not be null here,
                // since equals is called on it.
                if (ret.getIdPrd().equals(prd.getId())) {
                    ret.setPrd(prd);
                    break;
                }
            }

            // Twelve values match the twelve headers. Name and disabled come from the linked
            // product and show "?" when no product matched. The row number is also passed as a
            // separate argument.
            content += debugUtils.addTableLine(new Object[]{
                    "L:" + line,
                    ret.getIdPrd(),
                    ret.getId(),
                    ret.getPrd() != null ? ret.getPrd().getNom() : "?",
                    ret.isFavorite(),
                    ret.getTempMin(),
                    ret.getTempMax(),
                    ret.getType(),
                    ret.getPrd() != null ? ret.getPrd().isDisabled() : "?",
                    ret.isNew(),
                    ret.isDeleted(),
                    ret.isChangedSinceLastSync()
            }, line);

            line++;

        }

        content += debugUtils.endTableBody();
        content += debugUtils.endTable();


        // produit sticker

        content += debugUtils.addTitle("Produits Sticker", 2); // in a table !

        HaccpPrdStickerDb dbSticker = HaccpPrdStickerDb.getInstance(mContext);
        List<HaccpPrdSticker> stickersList = dbSticker.getList();
        // Stickers print in the order the store returns them, with no sort, unlike the return list
        // above.
        dbSticker.fetchPrd();

        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("numLine", "idPrd", "idPrdUse", "Nom", "fav", "dlcJ", "dlcH", "type", "disabled", "new", "deleted", "changed");
        content += debugUtils.startTableBody();
        /// load stickers liste
        int lineS = 1;
        for (HaccpPrdSticker st : stickersList) {

            for (HaccpPrd prd : prdsList) {
                // Same product lookup as above, but a sticker with no product id skips the search
                // and is not linked here.
                if (st.getIdPrd() != null && st.getIdPrd().equals(prd.getId())) {
                    st.setPrd(prd);
                    break;
                }
            }

            // A sticker with no product shows "** not found **" as its name and "-" as its
            // disabled value.
            content += debugUtils.addTableLine(new Object[]{
                    "L:" + lineS,
                    st.getIdPrd(),
                    st.getId(),
                    st.getPrd() != null ? st.getPrd().getNom() : "** not found **",
                    st.isFavorite(),
                    st.getDlcJour(),
                    st.getDlcHour(),
                    st.getType(),
                    st.getPrd() != null ? st.getPrd().isDisabled() : "-",
                    st.isNew(),
                    st.isDeleted(),
                    st.isChangedSinceLastSync()
            }, lineS);

            lineS++;

        }

        content += debugUtils.endTableBody();
        content += debugUtils.endTable();

        // familles de produit
        List<HaccpPrdFamille> famList = HaccpPrdFamilleDb.getInstance(mContext).getList();

        content += debugUtils.addTitle("Familles de seuils de temp\u00e9ratures (RDM)", 2);

        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("id", "Nom", "tempNedeed", "Tmin", "Tmax", "order", "disabled");
        content += debugUtils.startTableBody();

        for (HaccpPrdFamille fam : famList) {
            content += debugUtils.addTableLine(fam.getId(), fam.getNom(), fam.getTempNeeded(), fam.getTempMin(), fam.getTempMax(), fam.getOrder(), fam.isDisabled());

        }

        content += debugUtils.endTableBody();
        content += debugUtils.endTable();


        // unites de produit
        List<HaccpPrdUnite> prdUnits = HaccpPrdUniteDb.getInstance(mContext).getList();

        content += debugUtils.addTitle("Unites de produits", 2);

        content += debugUtils.startTable();
        content += debugUtils.addTableheaders("id", "Nom", "disabled", "new", "deleted", "changed");
        content += debugUtils.startTableBody();

        for (HaccpPrdUnite u : prdUnits) {
            // Each row reads the unit's own new, deleted and changed flags, the same three flags
            // shown for returns and stickers.
            content += debugUtils.addTableLine(u.getId(), u.getNom(), u.getDisabled(), u.isNew(), u.isDeleted(), u.isChangedSinceLastSync());

        }


        content += debugUtils.endTableBody();
        content += debugUtils.endTable();


        // Each call rebuilds the whole page from fresh reads of the stores.
        return content;
    }
}
