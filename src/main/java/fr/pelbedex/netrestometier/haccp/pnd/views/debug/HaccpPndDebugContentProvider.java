/*
 * Builds a text debug report of the PND data held by HaccpPndDb. getContent reads the task, poste,
 * planning and entry lists, then appends, through DebugUtils helpers, a level-1 "PND" title
 * followed by four level-2 sections. Each section is a table with a header row and one line per
 * record. Entries with neither a signature date nor a control date are left out. A shared instance
 * is available through getInstance, and the public constructor can also build separate ones.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndDb;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPoste;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.List;

public class HaccpPndDebugContentProvider implements DebugContentProvider {

    /**
     * Context used on each getContent call to obtain DebugUtils and HaccpPndDb.
     */
    private Context mContext;

    /**
     * Lazily created shared instance; it keeps the context given on its first creation.
     */
    private static HaccpPndDebugContentProvider instance;


    /*
     * méthodes.
     */

    public static HaccpPndDebugContentProvider getInstance(Context context) {
        // The first call creates the instance with the given context; later calls return it and
        // ignore their argument.
        if (instance == null) {
            instance = new HaccpPndDebugContentProvider(context);
        }
        return instance;
    }


    public HaccpPndDebugContentProvider(Context context) {
        mContext = context;
    }


    /*
     * Surecharges.
     */

    @Override
    public String getContent() {
        // The report is the concatenation, in call order, of the strings the DebugUtils helpers
        // return; table start, headers, body start, lines, body end and table end must stay in
        // that order for each section.
        String content = "";

        DebugUtils du = DebugUtils.getInstance(mContext);

        HaccpPndDb pnddb = HaccpPndDb.getInstance(mContext);
        // All four lists are fetched before any output is built, so the report reflects one read
        // of each table.
        List<HaccpPndTask> taskList = pnddb.getListTask();
        List<HaccpPndPoste> posteList = pnddb.getListPoste();
        List<HaccpPndPlanning> planningList = pnddb.getListPlanning();
        List<HaccpPndEntry> entryList = pnddb.getListEntry();


        // Titre parent
        String title = "PND";
        // Level 1 marks the report title; each list section below uses level 2.
        content += du.addTitle(title, 1);

        title = "Liste des taches";
        content += du.addTitle(title, 2);

        content += du.startTable();
        // Header order must match the value order in each line below: id, disabled flag, name.
        content += du.addTableheaders(new String[]{"id", "disabled", "name"});
        content += du.startTableBody();
        for (HaccpPndTask task : taskList) {
            content += du.addTableLine(new Object[] {
                    task.getId(),
                    task.getDisabled(),
                    task.getName()
            });
        }
        content += du.endTableBody();
        content += du.endTable();

        title = "Liste des postes";
        content += du.addTitle(title, 2);

        content += du.startTable();
        content += du.addTableheaders(new String[]{"id", "disabled", "name"});
        content += du.startTableBody();
        for (HaccpPndPoste poste : posteList) {
            content += du.addTableLine(new Object[] {
                    poste.getId(),
                    poste.getDisabled(),
                    poste.getName()
            });
        }
        content += du.endTableBody();
        content += du.endTable();

        title = "Liste des plannings";
        content += du.addTitle(title, 2);

        content += du.startTable();
        // Thirteen headers, matched one to one by the thirteen values per planning line.
        content += du.addTableheaders(new String[]{
                "id", "idTask", "idPoste", "idSite",
                "momentType", "momentTime", "momentBeginTime", "momentEndTime",
                "frequencyType", "frequencyBeginTime", "frequencyEndTime", "frequencyDate", "frequencyNumber"
        });
        content += du.startTableBody();
        for (HaccpPndPlanning planning : planningList) {
            // Date fields are printed as "dd/MM/yyyy HH:mm" and stay null when unset; for example
            // day 5 of month 3 at 14:07 prints as 05/03 followed by the four-digit year and 14:07.
            content += du.addTableLine(new Object[] {
                    planning.getId(),
                    planning.getIdTask(),
                    planning.getIdPoste(),
                    planning.getIdSite(),
                    planning.getMomentType(),
                    planning.getMomentTime() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(planning.getMomentTime()),
                    planning.getMomentBeginTime() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(planning.getMomentBeginTime()),
                    planning.getMomentEndTime() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(planning.getMomentEndTime()),
                    planning.getFrequencyType(),
                    planning.getFrequencyBegin() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(planning.getFrequencyBegin()),
                    planning.getFrequencyEnd() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(planning.getFrequencyEnd()),
                    planning.getFrequencyDate() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(planning.getFrequencyDate()),
                    planning.getFrequencyNumber()
            });
        }
        content += du.endTableBody();
        content += du.endTable();

        title = "Liste des entry";
        content += du.addTitle(title, 2);

        content += du.startTable();
        // Twenty headers, matched one to one by the twenty values per entry; the linkedId column
        // holds getIdReportedEntry.
        content += du.addTableheaders(new String[]{
                "id", "idTask", "idPlanning", "idSite", "assigneeName", "date", "linkedId",
                "dateSignature", "dateControl",
                "idHaccpEmpSignature", "idHaccpEmpControl", "idUserSignature", "idUserControl", "idEmpSignature", "idEmpControl",
                "photoSign", "photoControl",
                "isNew", "changed", "deleted"
        });
        content += du.startTableBody();
        for (HaccpPndEntry entry : entryList) {

            // An entry is listed when it has a signature date, a control date or both; one is
            // enough.
            if (entry.getDateSignature() == null && entry.getDateControl() == null) continue;


            // The photo columns show how many photos the list holds, "-" when the list is null,
            // and 0 for an empty list.
            content += du.addTableLine(new Object[] {
                    entry.getId(),
                    entry.getIdTask(),
                    entry.getIdPlanning(),
                    entry.getIdSite(),
                    entry.getAssigneeName(),
                    entry.getDate() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(entry.getDate()),
                    entry.getIdReportedEntry(),
                    entry.getDateSignature() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(entry.getDateSignature()),
                    entry.getDateControl() == null ? null : DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(entry.getDateControl()),
                    entry.getIdHaccpEmpSignature(),
                    entry.getIdHaccpEmpControl(),
                    entry.getIdUserSignature(),
                    entry.getIdUserControl(),
                    entry.getIdEmpSignature(),
                    entry.getIdEmpControl(),
                    entry.getSignedPhotos() != null ? entry.getSignedPhotos().size() : "-",
                    entry.getCheckedPhotos() != null ? entry.getCheckedPhotos().size() : "-",
                    entry.isNew(),
                    entry.isChangedSinceLastSync(),
                    entry.isDeleted()
            });
        }
        content += du.endTableBody();
        content += du.endTable();

        return content;
    }


    /**
     * Left-pads with zeros to two digits: 7 gives "07", 12 gives "12", and 123 stays "123".
     */
    private String format2digitNumber(Integer val) {
        return String.format ("%02d", val);
    }

}
