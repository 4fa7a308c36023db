/*
 * Builds a single debug report string for cold-equipment temperature readings by appending
 * DebugUtils fragments. It covers storage places, readings, anomalies with their causes and
 * actions, cause and action types, raw HACCP action data and entry periods. getContent reads every
 * list fresh from its database or configuration singleton on each call, and keeps no state apart
 * from the Context it was given. Most tables follow the same sequence: title, startTable, headers,
 * startTableBody, one line per item, endTableBody, endTable, then a fallback line when the list is
 * empty. Users are shown as "id/type" and dates as JSON strings, with "-" standing in for null.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.TypeConverter;
import fr.pelbedex.netrestometier.haccp.actionlog.db.HaccpActionSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtConfigUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCause;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCauseType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class DebugRdtProvider implements DebugContentProvider {

    /**
     * Context passed to every getInstance lookup inside getContent.
     */
    private Context mContext;
    /**
     * Shared instance created lazily by getInstance.
     */
    private static DebugRdtProvider instance;

    /**
     * Only the first call's Context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static DebugRdtProvider getInstance(Context c) {
        if (instance == null) {
            instance = new DebugRdtProvider(c);
        }
        return instance;
    }

    public DebugRdtProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public String getContent() {

        // Helpers are fetched once here and reused by every section of the report.
        HaccpRdtDb rdt_db = HaccpRdtDb.getInstance(mContext);
        HaccpRdtAnoDb rdt_ano_db = HaccpRdtAnoDb.getInstance(mContext);

        UsersUtils users = UsersUtils.getInstance(mContext);
        final HaccpRdtConfigUtils configUtils = HaccpRdtConfigUtils.getInstance(mContext);

        DebugUtils debugtools = DebugUtils.getInstance(mContext);
        String output = "";

        output += debugtools.addTitle("RDT",1);

        List<HaccpRdtLieuStockItem> lieux = HaccpRdtLieuStockDb.getInstance(mContext).getList();
        output += debugtools.addTitle("Liste des lieux de stockage", 2);
        output += debugtools.startTable();
        // The header count must match the number of values passed to addTableLine below (three
        // here), or the columns shift.
        output += debugtools.addTableheaders("id","nom","disabled");
        output += debugtools.startTableBody();
        for (HaccpRdtLieuStockItem lieu : lieux) {
            output += debugtools.addTableLine(
                    lieu.getId(),
                    lieu.getName(),
                    lieu.isDisabled());
        }
        output += debugtools.endTableBody();
        output += debugtools.endTable();

        // The empty-list message is appended after the table, so the header row still appears with
        // no body lines.
        if (lieux.isEmpty()) {
            output += debugtools.addLine("-- aucun lieu de stockage");
        }



        List<RdtEqFroidEntry> rdts = rdt_db.getList();

        output += debugtools.addTitle("Liste des Rdt d'equipement Froid",2);
        output += debugtools.startTable();
        // Fourteen headers, matching the fourteen values in the addTableLine call below, in the
        // same order.
        output += debugtools.addTableheaders("id","idServer","idLieuStock","conform","nodata","userC","userM","date","dateC","dateM", "T merc","isnew","changed","deleted");
        output += debugtools.startTableBody();
        for (RdtEqFroidEntry rdt : rdts) {
            // Both fetch calls run on each entry before its row is built, so the userC and userM
            // read below reflect what they loaded.
            rdt_db.fetchLieuStock(rdt);
            users.fetchUser(rdt);

            output += debugtools.addTableLine(
                    rdt.getId(),
                    rdt.getIdServer(),
                    rdt.getIdLieuStock(),
                    rdt.getConforme(),
                    rdt.getNoData(),
                    rdt.getUserC() != null ? rdt.getUserC().getId()+"/"+rdt.getUserC().getType() : "-",
                    rdt.getUserM() != null ? rdt.getUserM().getId()+"/"+rdt.getUserM().getType() : "-",
                    rdt.getDate() != null ? TypeConverter.dateToJsonString(rdt.getDate()) : "-",
                    rdt.getDateC() != null ? TypeConverter.dateToJsonString(rdt.getDateC()) : "-",
                    rdt.getDateM() != null ? TypeConverter.dateToJsonString(rdt.getDateM()) : "-",
                    rdt.getTempMercure(),
                    rdt.isNew(),
                    rdt.isChangedSinceLastSync(),
                    rdt.isDeleted()
            );
        }
        output += debugtools.endTableBody();
        output += debugtools.endTable();

        if (rdts.isEmpty()) {
            output += debugtools.addLine("-- aucun relevé de température");
        }



        // Anomalies are loaded before the configuration check, so the "aucune anomalie" line
        // further down depends only on this list.
        List<RdtEqFroidAnomalie> anos = rdt_ano_db.getList();
        output += debugtools.addTitle("liste des anomalies",2);


        // These two lists are reused later for the cause-type and action-type tables.
        List<HaccpRdtAnomalieCauseType> listCauseType = configUtils.getListCauseType();
        List<HaccpRdtAnomalieActionType> listActionType = configUtils.getListActionType();
        // If either type list is empty, a warning is shown and no anomaly details are written at
        // all, even when anomalies exist.
        if (configUtils.getListActionType().isEmpty() || configUtils.getListCauseType().isEmpty()) {
            output += debugtools.addLine("<div class=\"warning\">"+
                    "Configuration manquante, aucuns type de cause ou d'action disponible");
        } else {
            output += debugtools.startTableBody();
            for (RdtEqFroidAnomalie ano : anos) {
                users.fetchUser(ano);

                // Each anomaly gets its own heading, an indented container div with its one-row
                // table, and a nested div holding its causes and actions.
                output += debugtools.addTitle("Anomalie",3);
                output += debugtools.addLine("<div style=\"border-left: 2px solid #aaa; margin-bottom: 1em; padding-left: .5em;\" class=\"anocontainer\">");
                output += debugtools.startTable();
                output += debugtools.addTableheaders(
                        "id",
                        "id_server",
                        "id_rdt",
                        "id_lieu_stock",
                        "temp_prd",
                        "userC",
                        "userM",
                        "date",
                        "dateC",
                        "dateM",
                        "status",
                        "isNew"
                );
                output += debugtools.startTableBody();
                output += debugtools.addTableLine(
                        ano.getId(),
                        ano.getIdServer(),
                        ano.getIdRdt(),
                        ano.getIdRdtLieuSock(),
                        ano.getTempsPrd(),
                        ano.getUserC() != null ? ano.getUserC().getId()+"/"+ano.getUserC().getType() : "-",
                        ano.getUserM() != null ? ano.getUserM().getId()+"/"+ano.getUserM().getType() : "-",
                        TypeConverter.dateToJsonString(ano.getDatetime()),
                        ano.getDateC() != null ? TypeConverter.dateToJsonString(ano.getDateC()) : "-",
                        ano.getDateM() != null ? TypeConverter.dateToJsonString(ano.getDateM()) : "-",
                        ano.getStatus(),
                        ano.isNew()
                );
                output += debugtools.endTableBody();
                output += debugtools.endTable();

                output += debugtools.addLine("<div style=\"padding-left: 3em;\">");

                // Causes and actions are looked up by the anomaly's local id, not its server id.
                List<HaccpRdtAnomalieCause> causes = rdt_ano_db.getCauses(ano.getId());

                output += debugtools.startTable();
                // The first column is a blank label cell under the "cause" header; the cause name
                // is resolved through the configured cause types.
                output += debugtools.addTableheaders("cause", "id", "id_cause_type", "nom cause");
                output += debugtools.startTableBody();
                for (HaccpRdtAnomalieCause ca : causes) {
                    output += debugtools.addTableLine("", ca.getId(), ca.getIdCauseType(), configUtils.getCauseType(ca.getIdCauseType()).getNom());
                }
                output += debugtools.endTableBody();
                output += debugtools.endTable();

                List<HaccpRdtAnomalieAction> actions = rdt_ano_db.getActions(ano.getId());

                output += debugtools.startTable();
                output += debugtools.addTableheaders("action", "id", "id_action_type", "nom action", "user","dateC");
                output += debugtools.startTableBody();
                for (HaccpRdtAnomalieAction action : actions) {
                    // An action type missing from the configuration is shown as "action inconnue"
                    // instead of its name.
                    HaccpRdtAnomalieActionType at = configUtils.getActionType(action.getIdActionType());
                    // The user and dateC cells come from the parent anomaly rather than the
                    // action, and dateC is passed without JSON conversion.
                    output += debugtools.addTableLine("", action.getId(), action.getIdActionType(), at != null ? at.getNom() : "action inconnue", ano.getUserC() != null ? ano.getUserC().getId()+"/"+ano.getUserC().getType() : "-", ano.getDateC());
                }

                output += debugtools.endTableBody();
                output += debugtools.endTable();
                output += debugtools.addLine("</div>");

                output += debugtools.addLine("</div>");
            }
        }

        if (anos.isEmpty()) {
            output += debugtools.addLine("-- aucune anomalie");
        }

        // Both type tables are printed whether or not anomalies exist, and are left empty when the
        // configuration has no types.
        output += debugtools.addTitle("Types de cause", 1);
        output += debugtools.startTable();
        output += debugtools.addTableheaders("id","nom");
        output += debugtools.startTableBody();
        for (HaccpRdtAnomalieCauseType causeType : listCauseType) {
            output += debugtools.addTableLine(causeType.getId(),causeType.getNom());
        }
        output += debugtools.endTableBody();
        output += debugtools.endTable();

        output += debugtools.addTitle("Types d'actions", 1);
        output += debugtools.startTable();
        output += debugtools.addTableheaders("id","nom");
        output += debugtools.startTableBody();
        for (HaccpRdtAnomalieActionType act : listActionType) {
            output += debugtools.addTableLine(act.getId(),act.getNom());
        }
        output += debugtools.endTableBody();
        output += debugtools.endTable();


        // The stored raw data is inserted into the output as-is through addHTML.
        String htmlHaccp = HaccpActionSharedPref.getInstance(mContext).getRawData();
        output += debugtools.addTitle("Haccp actions", 1);
        output += DebugUtils.addHTML(htmlHaccp);

        output += debugtools.addTitle("Config",1);
        output += debugtools.addTitle("Periodes de saisie ",2);
        List<HaccpRdtPeriod> periods = configUtils.getPeriods();
        // When there are no periods, only the heading is printed; each period renders like "07:05
        // - 09:30 / alarme : 09:00".
        if (periods != null) {
            for (HaccpRdtPeriod period : periods) {
                output += DebugUtils.addHTML("<div>" +
                    format2digitNumber(period.gethDebut()) + ":" + format2digitNumber(period.getmDebut()) + " - " +
                    format2digitNumber(period.gethFin()) + ":" + format2digitNumber(period.getmFin())    +
                    " / alarme : "  + format2digitNumber(period.gethAlarm()) + ":" + format2digitNumber(period.getmAlarm())  + "</div>"
                );
            }
        }

        return output;

    }

    /**
     * Pads to at least two digits: 7 gives "07", 12 gives "12", 123 stays "123"; a null Integer
     * becomes "null" under String.format.
     */
    private String format2digitNumber(Integer n) {
        return String.format("%02d",n);
    }
}
