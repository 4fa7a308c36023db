/*
 * Static helpers that classify a temperature-change operation by which fields are set, compare
 * elapsed time against a timer or limit in seconds, and prepare an object for saving. An object
 * counts as started or running while its start temperature and date are set and its end data is
 * incomplete. It counts as ended once both the stop date and the end temperature are set. Before a
 * save, callers can stamp dates and users, keep anomaly data in line with conformity, and flag
 * existing objects for sync.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.common.ObjectDbEditable;
import fr.pelbedex.netrestometier.common.ObjectWithDateLog;
import fr.pelbedex.netrestometier.common.ObjectWithUser;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;
import fr.pelbedex.netrestometier.sign.UsersUtils;

import java.util.Calendar;
import java.util.Date;

public class TemperatureChangeProcessUtils {

  /**
   * Returns true once the current time passes the start plus the timer; for example, a 10:00 start
   * with a timer of 600 seconds is over after 10:10.
   */
  public static boolean isTimerOver(TemperatureChangeProcessObject obj) {

    Calendar c = Calendar.getInstance();
    c.setTime(obj.getDateStart());
    c.add(Calendar.SECOND, obj.getTimer());

    return c.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0;
  }

  public static boolean isLimitOver(TemperatureChangeProcessObject obj, int limit) {

    // A limit of 0 means no limit, so the result is false no matter the elapsed time.
    if (limit == 0) return false;

    Calendar c = Calendar.getInstance();
    c.setTime(obj.getDateStart());
    c.add(Calendar.SECOND, limit);

    return c.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0;
  }

  public static boolean isRunning(TemperatureChangeProcessObject obj) {

    boolean isStarted = isStarted(obj);
    boolean isEnded = isEnded(obj);

    // Both helpers return false for null, so a null object is never running.
    return obj != null && isStarted && !isEnded;
  }

  public static boolean isEnded(TemperatureChangeProcessObject obj) {

    return obj != null && obj.getDateStop() != null && obj.getTempEnd() != null;
  }

  public static boolean isStarted(TemperatureChangeProcessObject obj) {

    if (obj == null) return false;

    boolean isStartSet = obj.getTempStart() != null && obj.getDateStart() != null;
    boolean isEndSet = obj.getTempEnd() != null && obj.getDateStop() != null;

    return isStartSet && !isEndSet;
  }

  /**
   * Both dates must be set. The integer division truncates, so 90,900 ms gives 90 seconds.
   */
  public static long getDuration(TemperatureChangeProcessObject obj) {

    Calendar timeStart = Calendar.getInstance();
    timeStart.setTime(obj.getDateStart());

    Calendar timeStop;

    timeStop = Calendar.getInstance();
    timeStop.setTime(obj.getDateStop());

    long diffInSec = (timeStop.getTimeInMillis() - timeStart.getTimeInMillis()) / 1000;
    return diffInSec;
  }

  public static boolean isTimeOk(TemperatureChangeProcessObject obj, int timerSaisie) {

    Date endDate = obj.getDateStop();
    Date startDate = obj.getDateStart();

    if (endDate == null) return false;

    // Example: with timerSaisie at 600, an elapsed time of 600,000 ms passes but 600,001 ms fails.
    return endDate.getTime() - startDate.getTime() <= (timerSaisie * 1000);
  }

  public static void setDateOnSaveAction(ObjectWithDateLog object) {

    Date now = new Date();

    // The creation date is kept once it is set, while the modification date moves to now on every
    // save.
    if (object.getDateC() == null) object.setDateC(now);

    object.setDateM(now);
  }

  public static void setUsersOnSaveAction(ObjectWithUser object) {

    HaccpApplication application = HaccpApplication.getInstance();

    // The creating user is set only once; the modifying user is the last connected user on every
    // save.
    if (object.getUserC() == null)
      UsersUtils.setUserC(application.getLastConnectedUser(), object);
    UsersUtils.setUserM(application.getLastConnectedUser(), object);
  }

  public static void updateAnoInfosOnSaveAction(TemperatureChangeProcessObject object, AnoAction anoAction) {

    // màj des données d'anomalies pour la non-conformité

    PrdUseTemperatureRelatedDataObject objToSave = (PrdUseTemperatureRelatedDataObject) object;

    // The object must be a PrdUseTemperatureRelatedDataObject or the cast above throws, and only
    // ended objects are changed.
    if (TemperatureChangeProcessUtils.isEnded(object)) {

      // For a non-conform object, an existing anomaly action is kept and the given one is stored
      // only when none exists.
      if (!objToSave.getConform()) {

        // si l'action anomalie est null, on lui donne l'action passée en paramètre

        if (objToSave.getAnoAction() == null) {

          objToSave.setAnoAction(anoAction.toString());
        }

      } else if (objToSave.getConform()) {

        // si est conforme, le commentaire et action associée doivent être supprimés.

        objToSave.setAnoAction(null);
        objToSave.setAnoComment(null);
      }
    }
  }

  public static void updateSyncInfosForChangedObject(TemperatureChangeProcessObject object) {

    // we set the changedSinceLastSync attribute to tell the system to send it considering that we have updated it offline

    boolean isNotNew = !(((ObjectDbEditable) object).isNew());

    // New objects are left unflagged; only objects that are not new get marked as changed since
    // the last sync.
    if (isNotNew) {

      ((ObjectDbEditable) object).setChangedSinceLastSync(true);
    }
  }
}
