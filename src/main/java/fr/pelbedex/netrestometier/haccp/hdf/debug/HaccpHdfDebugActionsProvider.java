/*
 * Supplies one "Data" group of two debug actions that work on the oil test store from
 * HdfDbSharedPref. One action moves the tests dated today back by one day and renames their photo
 * files to match. The other deletes every test. Both actions change the store in memory and then
 * call commit, so the changes last. Each call to getActionList builds new action objects.
 */
package fr.pelbedex.netrestometier.haccp.hdf.debug;

import android.content.Context;

import fr.pelbedex.netrestometier.CameraUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfTestUtils;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDb;
import fr.pelbedex.netrestometier.haccp.hdf.db.HdfDbSharedPref;
import fr.pelbedex.netrestometier.haccp.hdf.model.HaccpHdfTest;
import fr.pelbedex.netrestometier.views.debug.DebugAction;
import fr.pelbedex.netrestometier.views.debug.DebugActionGroup;
import fr.pelbedex.netrestometier.views.debug.DebugActionsProvider;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class HaccpHdfDebugActionsProvider implements DebugActionsProvider {
    private Context mContext;
    private static HaccpHdfDebugActionsProvider instance;

    /**
     * Same lazy shared instance as the other debug helpers; only the first Context passed is kept.
     */
    public static HaccpHdfDebugActionsProvider getInstance(Context context) {
        if(instance == null){
            instance = new HaccpHdfDebugActionsProvider(context);
        }
        return instance;
    }

    public HaccpHdfDebugActionsProvider(Context context) {
        mContext = context;
    }

    public ArrayList<DebugActionGroup> getActionList()
    {
        ArrayList<DebugActionGroup> actionGroups = new ArrayList<>();
        DebugActionGroup debugActionGroup = new DebugActionGroup();
        debugActionGroup.setTitle("Data");

        ArrayList<DebugAction> actionList = new ArrayList<>();

        // reculer les donnees d'un jour
        actionList.add(new DebugAction("Reculer les donnees d'un jour") {
            public void run() {
                HdfDb db = HdfDbSharedPref.getInstance(mContext);
                for (HaccpHdfTest test : db.getList()) {
                    // Only tests on the same day as now are shifted, so a second run leaves them
                    // alone, because by then they are dated yesterday.
                    if(!DateUtils.isSameDay(test.getDate(), new Date())) continue;
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(test.getDate());
                    // Calendar.add rolls larger fields as needed, so a test on the first day of a
                    // month moves to the last day of the previous month with its time of day kept.
                    calendar.add(Calendar.DAY_OF_YEAR, -1);
                    test.setDate(calendar.getTime());
                    // The photo is renamed only when its file is present on disk; tests without a
                    // photo just get the new date.
                    if(CameraUtils.existsFile(test.getPhoto())) {
                        // rename file to include new date
                        String absolutePath = test.getPhoto().getPhoto().getFile().getAbsolutePath();
                        String fileName = test.getPhoto().getPhoto().getFile().getName();
                        File file = test.getPhoto().getPhoto().getFile();
                        // The name is rebuilt from the shifted time in the 14-digit yyyyMMddHHmmss
                        // pattern plus the equipment id, so it matches the test's new date.
                        String newFileName = HaccpHdfTestUtils.getFileName(new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime()),test.getIdEquipment());
                        // Swapping only the name text inside the absolute path keeps the file in
                        // its current directory.
                        absolutePath = absolutePath.replace(fileName, newFileName);
                        File newFile = new File(absolutePath);
                        file.renameTo(newFile);
                        // The photo record is pointed at the new File so the stored reference
                        // follows the move on disk.
                        test.getPhoto().getPhoto().setFile(newFile);
                    }
                }
                // One commit after the loop saves all shifted dates and photo paths together;
                // without it the changes would stay in memory only.
                db.commit();

            }
        });

        // effacer les donnees
        actionList.add(new DebugAction("effacer les donnees") {
            public void run() {
                HdfDb db = HdfDbSharedPref.getInstance(mContext);
                // deleteAll only clears the store in memory; the commit that follows is what saves
                // the empty state.
                db.deleteAll();
                db.commit();
            }
        });
        debugActionGroup.setActions(actionList);
        actionGroups.add(debugActionGroup);
        return actionGroups;
    }
}
