/*
 * Builds an HTML debug page of three local data sets: hot-holding equipment, equipment tests and
 * cooking controls. Every DebugUtils helper returns a fragment, and getContent appends the
 * fragments in order. For each test, UsersUtils.fetchUser is called before the creator and
 * modifier are read, and each user is shown as "id/type" or as "-" when absent.
 */
package fr.pelbedex.netrestometier.haccp.ret.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetEquipmentTestDb;
import fr.pelbedex.netrestometier.haccp.ret.db.HaccpRetPrdChaudTestDb;
import fr.pelbedex.netrestometier.haccp.ret.model.HaccpRetEquipment;
import fr.pelbedex.netrestometier.model.RetItemObjTest;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class HaccpRetDebugContentProvider implements DebugContentProvider {

    /**
     * Created on the first getInstance call and reused afterwards, keeping that first caller's
     * context.
     */
    private static HaccpRetDebugContentProvider instance;
    private Context mContext;

    public HaccpRetDebugContentProvider(Context context) {
        mContext = context;
    }

    public static HaccpRetDebugContentProvider getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpRetDebugContentProvider(context);
        }

        return instance;
    }

    @Override
    public String getContent() {
        List<HaccpRetEquipment> prdRetEquipmentList = HaccpRetEquipmentDb.getInstance(mContext).getList(false);

        DebugUtils du = DebugUtils.getInstance(mContext);
        String html = "";

        html += du.addTitle("OLD RET", 1);

        html += du.addTitle("Liste des equipements chaud", 2);

        // The equipment table is always written, even when empty, and the "aucun equipement" line
        // follows it. The two test sections instead write either the line or the table.
        html += du.startTable();
        // Eight headers match the eight values passed per row below; a column added to one array
        // must be added to the other.
        html += du.addTableheaders(new String[]{"id", "Nom", "T", "Tmin", "Tmax", "fav", "order", "disabled"});
        html += du.startTableBody();
        for (HaccpRetEquipment prdRetEq : prdRetEquipmentList) {
            html += du.addTableLine(new Object[]{prdRetEq.getId(), prdRetEq.getName(), prdRetEq.getTemp(), prdRetEq.getTempMin(), prdRetEq.getTempMax(), prdRetEq.isFavorite(), prdRetEq.getOrder(), prdRetEq.isDisabled()});
        }
        html += du.endTableBody();
        html += du.endTable();

        if (prdRetEquipmentList.isEmpty()) {
            html += du.addLine("-- aucun equipement");
        }


        UsersUtils usersUtils = UsersUtils.getInstance(mContext);

        List<RetItemObjTest> retItemObjTestList = HaccpRetEquipmentTestDb.getInstance(mContext).getList();

        html += du.addTitle("Liste des tests d'equipements chaud", 2);

        if (retItemObjTestList.isEmpty()) {
            html += du.addLine("-- aucune donnee");
        } else {
            html += du.startTable();
            // Twelve headers, matched one for one by the twelve values in each row below.
            html += du.addTableheaders(new String[]{"id", "idServer", "T", "Conform", "date", "defaultAnoAction", "AnoComment", "userC", "userM", "new", "deleted", "changed"});
            html += du.startTableBody();
            for (RetItemObjTest retItemObjTest : retItemObjTestList) {
                // fetchUser is called on each test before getUserC and getUserM are read below. A
                // user with id 4 shows as "4/" followed by its type.
                usersUtils.fetchUser(retItemObjTest);
                html += du.addTableLine(new Object[]{
                        retItemObjTest.getId(), retItemObjTest.getIdServer(), retItemObjTest.getTemp(), retItemObjTest.getConforme(),
                        DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(retItemObjTest.getDate()),
                        retItemObjTest.getAnoAction(), retItemObjTest.getAnoComment(),
                        retItemObjTest.getUserC() != null ? retItemObjTest.getUserC().getId() + "/" + retItemObjTest.getUserC().getType() : "-",
                        retItemObjTest.getUserM() != null ? retItemObjTest.getUserM().getId() + "/" + retItemObjTest.getUserM().getType() : "-",
                        retItemObjTest.isNew(), retItemObjTest.isDeleted(), retItemObjTest.isChangedSinceLastSync()});
            }
            html += du.endTableBody();
            html += du.endTable();
        }

        // The list variable is reused for the cooking controls, whose rows add idPrdRet (from
        // getIdObj), dateC and dateM.
        retItemObjTestList = HaccpRetPrdChaudTestDb.getInstance(mContext).getList();

        html += du.addTitle("Liste des controles de cuisson", 2);

        if (retItemObjTestList.isEmpty()) {
            html += du.addLine("-- aucune donnee");
        } else {
            html += du.startTable();
            // Fourteen headers, matched one for one by the fourteen values in each row; the three
            // dates share the "dd/MM/yyyy HH:mm" pattern.
            html += du.addTableheaders(new String[]{"id", "idServer", "idPrdRet", "date", "T", "defaultAnoAction", "anoComment", "dateC", "dateM", "userC", "userM", "new", "deleted", "changed"});
            html += du.startTableBody();
            for (RetItemObjTest retItemObjTest : retItemObjTestList) {
                usersUtils.fetchUser(retItemObjTest);
                html += du.addTableLine(new Object[]{
                        retItemObjTest.getId(), retItemObjTest.getIdServer(), retItemObjTest.getIdObj(),
                        DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(retItemObjTest.getDate()),
                        retItemObjTest.getTemp(), retItemObjTest.getAnoAction(), retItemObjTest.getAnoComment(),
                        DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(retItemObjTest.getDateC()),
                        DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(retItemObjTest.getDateM()),
                        retItemObjTest.getUserC() != null ? retItemObjTest.getUserC().getId() + "/" + retItemObjTest.getUserC().getType() : "-",
                        retItemObjTest.getUserM() != null ? retItemObjTest.getUserM().getId() + "/" + retItemObjTest.getUserM().getType() : "-",
                        retItemObjTest.isNew(), retItemObjTest.isDeleted(), retItemObjTest.isChangedSinceLastSync()});
            }
            html += du.endTableBody();
            html += du.endTable();
        }

        return html;
    }

    /*
     ***** PRIVATE METHODS ****************************************************************
     */

    private String format2digitNumber(Integer value) {
        // Zero-pads to at least two digits: 7 gives "07", 12 gives "12", and 123 stays "123".
        return String.format("%02d", value);
    }
}
