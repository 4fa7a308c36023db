/*
 * Schedules, cancels and evaluates the alarms and pass/fail checks of reheating records
 * (HaccpRemiseTemp). Each alarm delay is the record's start date plus either its own timer or the
 * configured process duration target, turned into seconds from now and handed to AlarmUtils. The
 * alarm ids are written back onto the record object only; nothing here saves the record. Static
 * predicates read the record's dates, temperatures and alarm ids to decide whether it is started,
 * running, ended or has passed its test.
 */
package fr.pelbedex.netrestometier.haccp.newret;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.haccp.alarm.AlarmUtils;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarm;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmActivity;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmContextName;
import fr.pelbedex.netrestometier.haccp.alarm.HaccpAlarmRegistry;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.haccp.prduse.HaccpPrdUseTemperatureRelatedObjectsUtils;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.util.Calendar;
import java.util.Date;

public class HaccpRemiseTempUtils {
	/**
	 * Created on the first getInstance call; later calls ignore their context argument and reuse
	 * this instance's mContext.
	 */
	private static HaccpRemiseTempUtils instance;
	public static final String TAG = "HaccpRemiseTempUtils";
    private final Context mContext;

    public static HaccpRemiseTempUtils getInstance(Context context){
		if (instance == null)
			instance = new HaccpRemiseTempUtils(context);
		return instance;
	}
	
	public HaccpRemiseTempUtils(Context context) {
		super();
		mContext = context;
	}
	
	public static boolean hasAlarms(HaccpRemiseTemp r){
		return (r!=null && (r.getAlarmEndId() != null || r.getAlarmLimitId() != null));
	}
	
	/**
	 * Converts the configured duration target to a Long; for example a target of 3600 gives 3600L.
	 */
	public static Long getMaxDelaySeconds(){
		Integer s = getProcesDurationTarget();
		return new Long(s.intValue());
	}
	
	/**
	 * Running means started according to isStarted and not yet ended; ended needs both a stop date
	 * and an end temperature.
	 */
	public static boolean isRunning(HaccpRemiseTemp r){
		boolean timerStarted = r != null && isStarted(r);
		boolean hasEnded = isEnded(r);
		return (r != null && timerStarted && !hasEnded);
	}
	
	public static boolean isEnded(HaccpRemiseTemp r){
		return (r!=null && r.getDateStop()!=null && r.getTempEnd()!=null);
	}

	/**
	 * Needs a non-null start date and id. The end alarm at start + timer is set only when the
	 * timer is shorter than the max delay; the limit alarm at start + max delay is always set.
	 * Example: started 600 s ago, timer 1800, max 3600 gives an end alarm in 1200 s and a limit
	 * alarm in 3000 s.
	 */
	public void startTimer(HaccpRemiseTemp r){
		Date start = r.getDateStart();
		
		Calendar start_cal = Calendar.getInstance();
		start_cal.setTime(start);
		
		if(r.getTimer()!=null && r.getTimer()<getMaxDelaySeconds()){
			Calendar calEndTimer = Calendar.getInstance();
			calEndTimer.setTime(start);
			calEndTimer.add(Calendar.SECOND, r.getTimer());
			
			long until = calEndTimer.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
			// Integer division truncates, so less than one second left becomes 0, and setAlarm
			// then creates nothing.
			until = until/1000;

			// Derived from a fixed prefix and the record id, so the same record always maps to the
			// same alarm id.
			int id1 = ("ALARM_ID_RET_end" + r.getId()).hashCode();
			setAlarm(until, id1, r.getId().toString());
			// The id is stored even when setAlarm skipped a non-positive delay.
			r.setAlarmEndId(id1);	
		}
		
		Calendar calStop = Calendar.getInstance();
		calStop.setTime(start);
		calStop.add(Calendar.SECOND, getMaxDelaySeconds().intValue());
		long until2 = calStop.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
		until2 = until2/1000;
																																		
		int id2 = ("ALARM_ID_RET_limit" + r.getId()).hashCode();
		setAlarm(until2, id2, r.getId().toString());
		r.setAlarmLimitId(id2);
	}

    /**
     * Sets only the limit deadline (start + max delay), keys it by the record uid and also
     * registers it in HaccpAlarmRegistry under the RET context.
     */
    public void setAlarms(HaccpRemiseTemp r){
        Date start = r.getDateStart();
        Calendar start_cal = Calendar.getInstance();
        start_cal.setTime(start);

        Calendar calStop = Calendar.getInstance();
        calStop.setTime(start);
        calStop.add(Calendar.SECOND, getMaxDelaySeconds().intValue());
        long until = calStop.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();
        until = until/1000;
        // A deadline already passed is replaced by the report delay so the record is reminded
        // again; example: started 4000 s ago with max 3600 gives -400, then
        // ALARM_REPORT_DELAY_SECOND.
        if(until<0) until = GlobalSettings.ALARM_REPORT_DELAY_SECOND;

		String ref = r.getUid();
		int id = ("ALARM_ID_RET_end_" + ref).hashCode();
        setAlarm(until, id, r.getUid());
		// The limit-deadline id goes into the end-id slot; alarmLimitId keeps its previous value.
		r.setAlarmEndId(id);
		HaccpAlarm ha = new HaccpAlarm(HaccpAlarmContextName.RET, id, ref);
		HaccpAlarmRegistry.getInstance(HaccpApplication.getInstance().getApplicationContext()).registerAlarm(ha);
	}

	/**
	 * Zero or negative delays only log and create nothing; the delay is narrowed to int for
	 * AlarmUtils.
	 */
	private void setAlarm(Long delaySeconds, int id, String relatedId){
        if( delaySeconds > 0 ) {
            AlarmUtils.getInstance(mContext).createAlarmIntent(HaccpAlarmActivity.class, delaySeconds.intValue(), id, relatedId);
            Logger.d(TAG, "setting alarm in " + delaySeconds + "s");
        } else {
            Logger.d(TAG, "erreur, le delais de creation d'alarme est negatif");
        }
	}
	
	/**
	 * True once start + timer lies in the past; the start date and timer must be non-null.
	 */
	public static boolean isTimerOver(HaccpRemiseTemp r){
		Calendar calEndTimer = Calendar.getInstance();
		calEndTimer.setTime(r.getDateStart());
		calEndTimer.add( Calendar.SECOND, r.getTimer() );
		return calEndTimer.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0;
	}
	/**
	 * True once start + configured max delay lies in the past.
	 */
	public static boolean isLimitOver(HaccpRemiseTemp r){
		Calendar calStop = Calendar.getInstance();
		calStop.setTime(r.getDateStart());
		calStop.add( Calendar.SECOND, getMaxDelaySeconds().intValue() );
		return calStop.getTimeInMillis() - Calendar.getInstance().getTimeInMillis() < 0;
	}

	/**
	 * Loads the product use onto the record first, then checks tempEnd against the inclusive
	 * [tempMin, tempMax] range; a missing bound fails. With the defaults 63.0 to 100.0, 70.0
	 * passes and 60.0 fails.
	 */
	public static boolean isTempOk(HaccpRemiseTemp r) {
		HaccpPrdUseTemperatureRelatedObjectsUtils.getInstance(HaccpApplication.getInstance().getApplicationContext()).fetchPrd(r);
		Double tmin = r.getPrdUse().getTempMin();
		Double tmax = r.getPrdUse().getTempMax();
		return (tmin != null && tmax != null && r.getTempEnd() >= tmin && r.getTempEnd() <= tmax);
	}


	/**
	 * Passes when stop minus start is at most target * 1000 ms; with a target of 3600, 3 600 000
	 * ms passes and one more ms fails.
	 */
	public static boolean isTimeOk(HaccpRemiseTemp r){
    	if(r.getDateStop() == null) return false;//@todo: donner un meilleur nom genre : isTaketooLong
    	long ms = r.getDateStop().getTime() - r.getDateStart().getTime();
		if(ms > getProcesDurationTarget() * 1000){
			return false;
		}
		return true;
	}

	public static Integer getProcesDurationTarget(){
		return HaccpConfigDbSharedPref.getInstance(HaccpApplication.getInstance().getApplicationContext()).getConfig()
				.getRetTimeSecond();
	}

	/**
	 * A fixed one hour after the start, independent of the configured target.
	 */
	public Calendar getLimitCal(HaccpRemiseTemp r){
    	Calendar c = Calendar.getInstance();
    	c.setTime(r.getDateStart());
    	c.add(Calendar.HOUR, 1);
    	return c;
    }

    /**
     * Requires an end temperature, then the temperature range check, then the duration check; any
     * failure returns false.
     */
    public static boolean isTestOk(HaccpRemiseTemp r){
    	if(r==null || r.getTempEnd()==null || r.getTempEnd().equals("")) return false;// duree et temperature
    	if(!isTempOk(r)) return false;
    	if(!isTimeOk(r)) return false;
    	return true;
    }


	/**
	 * Cancels each stored alarm id and clears it on the object; the cleared ids are not saved
	 * here.
	 */
	public void cancelAlarm(HaccpRemiseTemp r){
		AlarmUtils au = AlarmUtils.getInstance(mContext);
		if(r.getAlarmEndId()!=null) {
			au.cancelAlarm(HaccpAlarmActivity.class, r.getAlarmEndId().intValue());
			r.setAlarmEndId(null);
		}
		if(r.getAlarmLimitId()!=null){
			au.cancelAlarm(HaccpAlarmActivity.class, r.getAlarmLimitId().intValue());
			r.setAlarmLimitId(null);
		}
	}
	/**
	 * Cancels the alarms of every stored record without committing the db.
	 */
	public void resetAlarms() {				
		HaccpRemiseTempDb db = HaccpRemiseTempDbSharedPref.getInstance(mContext);
		for(HaccpRemiseTemp r : db.getList()){						
			cancelAlarm(r);									
		}		
	}

    /**
     * Records still in progress are held back; otherwise only new or changed-since-last-sync
     * records are uploadable.
     */
    public static boolean isUploadable(HaccpRemiseTemp r){
    	if(TemperatureChangeProcessUtils.isRunning(r))
    		return false;
        return r.isNew() || r.isChangedSinceLastSync(); // La remise en temperature doit etre créée ou modifiée
    }
    
    public static boolean isStarted(HaccpRemiseTemp r){
		// Started needs a start temperature and date plus either a limit alarm id or complete end
		// data; start data alone counts as not started.
		boolean hasInitialData = r.getTempStart() != null && r.getDateStart() != null;
		boolean hasFinalData = r.getTempEnd() != null && r.getDateStop() != null;
		boolean hasAlarm = r.getAlarmLimitId() != null;
		return  hasInitialData && (hasAlarm || hasFinalData) ;
	}

    /**
     * Defaults for a new reheating product use: 63.0 to 100.0 degrees, not a favorite.
     */
    public static void initNewPrdUseTemperature(HaccpPrdUseTemperature ob) {
        ob.setTempMin(63.0);
        ob.setTempMax(100.0);
        ob.setFavorite(false);
        ob.setType(HaccpPrdUseType.RET);
    }
}
