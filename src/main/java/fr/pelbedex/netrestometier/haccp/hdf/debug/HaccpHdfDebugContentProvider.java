/*
 * Builds an HTML debug page about frying oil by appending fragments from DebugUtils to a single
 * string. It shows a title, then a table of equipment sorted by id, then a table with one row per
 * oil test in store order. A test that counts as tested but has no photo gets a tinted row style.
 * When either list is empty, its table is still written (headers only) and a placeholder follows
 * it.
 */
package fr.pelbedex.netrestometier.haccp.hdf.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.db.HaccpHdfEqDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfEquipement;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.test.DebugContentProvider;
import fr.pelbedex.netrestometier.test.DebugUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HaccpHdfDebugContentProvider implements DebugContentProvider {
    private Context mContext;
    private static HaccpHdfDebugContentProvider instance;

    public static HaccpHdfDebugContentProvider getInstance(Context context) {
        if(instance == null){
            instance = new HaccpHdfDebugContentProvider(context);
        }
        return instance;
    }


    public HaccpHdfDebugContentProvider(Context context) {
        mContext = context;
    }

    public String getContent()
    {
        String html = "";
        final DebugUtils du = DebugUtils.getInstance(mContext);
        // The test list is read once here and reused for both the rows and the empty check at the
        // end.
        List<HaccpHdfTest> testList = HdfDbSharedPref.getInstance(mContext).getList();

        html += du.addTitle("Huile de friture", 1);

        // equipements
        List<HaccpHdfEquipement> equipements = HaccpHdfEqDb.getInstance(mContext).getList(true);
        // Sort by id
        Collections.sort(equipements, new Comparator<HaccpHdfEquipement>() {
            @Override
            public int compare(HaccpHdfEquipement haccpHdfEquipement, HaccpHdfEquipement t1) {
                return haccpHdfEquipement.getId().compareTo(t1.getId());
            }
        });

        // liste des equipements
        html += du.addTitle("Liste des equipements", 2);
        html += du.startTable();
        html += du.addTableheaders(new String[]{"id", "nom", "disabled"});
        html += du.startTableBody();
        for (HaccpHdfEquipement equipement : equipements) {
            // The values must stay in the same order as the three headers above: id, name,
            // disabled.
            html += du.addTableLine(new Object[]{
                    equipement.getId(), equipement.getName(),
                    equipement.isDisabled()
            });
        }
        html += du.endTableBody();
        html += du.endTable();
        // The empty table is kept, and the placeholder line comes after it.
        if(equipements.isEmpty()) {
            html += du.addLine("-- aucun equipement");
        }


        html += du.addTitle("Liste des tests", 2);
        html += du.startTable();
        // Eighteen headers; the row array below must list its eighteen values in exactly this
        // order, for example "change" shows getReplacement and "photoSync" shows isPhotoUploaded.
        html += du.addTableheaders(new String[]{"id","hasPhoto", "fileExists", "date","idEq", "status", "change", "filter", "numValue", "dateC", "dateM", "userC", "userM", "photoSync", "dataSync","new","deleted","changed"});
        html += du.startTableBody();
        for (HaccpHdfTest test : testList) {
            // A null style leaves the row with default styling.
            String style = null;
            // Highlights rows that HaccpHdfTestUtils counts as tested but that lack a photo
            // object, using the colour #A88.
            if(HaccpHdfTestUtils.isStatusTested(test) && test.getPhoto() == null) {
                style = "color: #A88;";
            }
            // The user columns show "id/type" of the user, or "-" when no user is set; hasPhoto
            // tests only that the photo object exists, while fileExists asks CameraUtils about the
            // file itself.
            html += du.addTableLine(new Object[]{
                    test.getId(),
                    test.getPhoto() != null,
                    CameraUtils.existsFile(test.getPhoto()),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(test.getDate()),
                    test.getIdEquipment(),
                    test.getStatus(),
                    test.getReplacement(),
                    test.getFilter(),
                    test.getNumValue(),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(test.getDateC()),
                    DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(test.getDateM()),
                    test.getUserC() != null ? test.getUserC().getId()+"/"+test.getUserC().getType() : "-",
                    test.getUserM() != null ? test.getUserM().getId()+"/"+test.getUserM().getType() : "-",
                    test.isPhotoUploaded(),
                    test.isDataSync(),
                    test.isNew(),
                    test.isDeleted(),
                    test.isChangedSinceLastSync()

            },style);
        }
        html += du.endTableBody();
        html += du.endTable();

        if(testList.isEmpty()) {
            html += du.noDataNode();
        }

        return html;
    }

    /**
     * Pads to at least two digits: 7 gives "07", and 123 stays "123" because the width is only a
     * minimum.
     */
    private String format2digitNumber(Integer a) {
        return String.format("%02d", a);
    }

}
