/*
 * Drives the form for one temperature-restoration record held in the list item's obj field,
 * switching between a start panel, a running-timer panel and a finish panel depending on that
 * record's start date and running state. A chrono start builds the record, saves it and starts a
 * timer, while a manual start asks for an elapsed duration, backdates the start and then asks for
 * the end temperature. Stopping optionally asks for the real duration when the limit is over, then
 * collects the end temperature, persists through retDb and notifies the hosting activity through
 * the communicator. onActivityCreated must run before setItem, because setItem and createRet both
 * use retDb.
 */
package fr.pelbedex.netrestometier.haccp.newret.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogDurationFragment;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempUtils;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDb;
import fr.pelbedex.netrestometier.haccp.newret.db.HaccpRemiseTempDbSharedPref;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTemp;
import fr.pelbedex.netrestometier.haccp.newret.model.HaccpRemiseTempAnoAction;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedCommunicator;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedFormFragment;
import fr.pelbedex.netrestometier.haccp.prduse.PrdUseTemperatureRelatedRecyclerListItem;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.model.RecyclerItemList;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.widgets.NumpadButtonView2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HaccpRemiseTempFormFragment extends PrdUseTemperatureRelatedFormFragment {
    public String TAG = "HaccpRemiseTempFormFragment ";

    /**
     * Warning row inside the running panel, shown only when retUtils reports the time limit as
     * exceeded.
     */
    LinearLayout llTimerOver;
    LinearLayout llTimerFinish;
    LinearLayout llTimerStart;
    LinearLayout llTimerRunning;
    LinearLayout llTimerChoiceContainer;
    TextView tvTimerRunning;
    TextView tvTimerOver;
    TextView tvTimerOverIcon;
    Button btnTimerStop;
    /**
     * Numpad field for the start temperature; its displayed text may carry the degree suffix,
     * which is stripped before the value is parsed as a Double.
     */
    NumpadButtonView2 tvTempStart;

    Button btnStart;
    TextView tvStartHour;
    Button btnStartManual;
    /**
     * Assigned in onCreateView and used by the running and finish panels to test the time limit
     * and the end temperature.
     */
    private HaccpRemiseTempUtils retUtils;

    TextView tvFinishStartHour;
    TextView tvFinishEndHour;
    TextView tvFinishTempStart;
    NumpadButtonView2 tvFinishTempEnd;
    ImageView ivIconResult;

    /**
     * Assigned only in onActivityCreated, so record creation and saving depend on that callback
     * having run.
     */
    private HaccpRemiseTempDb retDb;
    /**
     * Degree suffix loaded from resources and removed from numpad text before parsing, and
     * appended when temperatures are displayed.
     */
    String celcius;
    /**
     * Time of the last end-temperature dialog opening, used by selectEndTemp to drop a second
     * opening that comes within 1000 of the previous one.
     */
    private Date lastDateTempEndDialogOpened;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        initHeader(view);
        retUtils= HaccpRemiseTempUtils.getInstance(getActivity());


        btnStart=(Button)view.findViewById(R.id.btnStart);
        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStartChrono();
            }
        });
        btnStartManual=(Button)view.findViewById(R.id.btnStartManual);
        btnStartManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStartManual();

            }
        });
        llTimerStart=(LinearLayout)view.findViewById(R.id.llTimerStart);
        tvTempStart=(NumpadButtonView2) view.findViewById(R.id.tvTempStart);
        // The numpad passes the typed string as params[0]; a non-empty value enables both start
        // buttons.
        tvTempStart.setOnOkCb(new CallBack(){
            @Override
            public void run(Object[] params) {
                String value=(String)params [0];
                onTempStartChanged(value);
            }
        });


        llTimerRunning=(LinearLayout)view.findViewById(R.id.llTimerRunning);
        tvTimerRunning=(TextView)view.findViewById(R.id.tvTimerRunning);
        tvStartHour=(TextView) view.findViewById(R.id.tvStartHour);
        llTimerOver=(LinearLayout)view.findViewById(R.id.llTimerOver);
        tvTimerOver=(TextView)view.findViewById(R.id.tvTimerOverText);
        tvTimerOverIcon=(TextView)view.findViewById(R.id.tvTimerOverIcon);

        btnTimerStop=(Button)view.findViewById(R.id.btnTimerStop);
        btnTimerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimerStop();
            }
        });

        llTimerFinish=(LinearLayout)view.findViewById(R.id.llTimerFinish);
        tvFinishStartHour=(TextView)view.findViewById(R.id.tvFinishStartHour);
        tvFinishEndHour=(TextView)view.findViewById(R.id.tvFinishEndHour);
        tvFinishTempStart=(TextView)view.findViewById(R.id.tvFinishTempStart);
        tvFinishTempEnd=(NumpadButtonView2) view.findViewById(R.id.tvFinishTempEnd);
        ivIconResult=(ImageView)view.findViewById(R.id.ivIconResult);

        tvFinishTempEnd.setOnOkCb(new CallBack(){
            @Override
            public void run(Object[] params) {
                String value=(String)params [0];
                onTempEndChanged(value);
            }
        });

        // The parent builds the anomaly views here, and the comment title texts are set right
        // after so they override whatever it set.
        initAnoView(view);

        tvTitleComment.setText(getString(R.string.common_devenirprd));
        tvSubtitleComment.setText(getString(R.string.haccp_prd_user_temperature_related_temperature_not_reached));

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The hosting activity must implement PrdUseTemperatureRelatedCommunicator, otherwise this
        // cast throws ClassCastException.
        communicator = (PrdUseTemperatureRelatedCommunicator)getActivity();
        retDb= HaccpRemiseTempDbSharedPref.getInstance(getActivity());
        // The icon font is applied to the over-limit icon view so that its text renders as an icon
        // glyph.
        Typeface font = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        celcius=getActivity().getResources().getString(R.string.celcius_degree);
        tvTimerOverIcon.setTypeface(font);
    }

    @Override
    public void setItem (RecyclerItemList item){
        this.item = item;

        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        HaccpRemiseTemp ret = (HaccpRemiseTemp)cItem.obj;
        if (ret==null){
            ret = retDb.getNew();
            ret.setIdPrdUse(cItem.prdUseT.getId());
            cItem.obj = ret;
        }
        updateForm();
    }

    @Override
    public void updateForm(){
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        HaccpRemiseTemp ret = (HaccpRemiseTemp)cItem.obj;
        HaccpPrdUseTemperature prdUse = cItem.prdUseT;
        btnStart.setEnabled(false);
        btnStartManual.setEnabled(false);
        tvName.setText(prdUse.getPrd().getNom());
        if (ret.getDateStart() != null) {
            tvInfos.setText(DateUtils.getFormatter("dd/MM/yyyy").format(ret.getDateStart()));
            if (TemperatureChangeProcessUtils.isRunning(ret))
                //the timer is running , update it
                showTimerRunning(-1);
            else {
                showTimerEnd();
            }

        } else {
            showTimerStart();
        }
    }


    @Override
    protected void addAnoActionRadios() {
        String ids[] = new String[HaccpRemiseTempAnoAction.values().length];
        String labels[] = new String[HaccpRemiseTempAnoAction.values().length];
        for (int i = 0; i < HaccpRemiseTempAnoAction.values().length; i++){
            ids[i] = HaccpRemiseTempAnoAction.values()[i].toString();
            labels [i]= getString(HaccpRemiseTempAnoAction.values()[i].getLabel());
        }
        addAnoActionRadios(ids,labels);

    }

    /**
     * The duration dialog fills date and duration before calling run(null), so subclasses read
     * these fields rather than params.
     */
    abstract class DurationCallback extends CallBack{
        Date date;
        Long duration;
    }

    /**
     * Needs a start temperature, otherwise it only logs. The record is created now and flagged
     * manual but not added to retDb here; stopProcess adds it because of the manual flag.
     * Cancelling the duration dialog leaves the unsaved record in item.obj.
     */
    private void onClickStartManual() {
        if (StringUtils.isBlank(tvTempStart.getText().toString().replace(celcius,""))) {
            Logger.e(TAG, "tempStart not defined");
            return;
        }
        createRet(new Date());
        getRemiseTempObject().setManualEntry(true);

        selectProcessDuration (new DurationCallback(){
            @Override
            public void run(Object[] params) {
                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_REMISE_TEMP_MANUAL_TYPING_DURATION,""+this.duration);
                calculateStartDateFromDuration (this.duration);
                selectEndTemp();
            }
        });

    }

    /*save ret into db with start date*/
    private void onClickStartChrono() {
        // createRet already copies a non-blank start temperature, and it is set again here. If the
        // field is blank, the newly created record still replaces item.obj but is neither added
        // nor committed. On success the record is added, its timer started and committed, then the
        // form redraws into the running panel and the activity is notified.
        createRet(new Date());
        HaccpRemiseTemp ret = getRemiseTempObject();
        String tempS=tvTempStart.getText().toString().replace(celcius,"");
        if (!StringUtils.isBlank(tempS)) {
            ret.setTempStart(new Double(tempS));
            ret.setManualEntry(false);
            retDb.add(ret);
            HaccpRemiseTempUtils.getInstance(getActivity()).startTimer(ret);
            retDb.commit();
            updateForm();
            PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
            communicator.onChange(cItem);
        } else {
            Logger.e(TAG, "tempStart not defined");
        }

    }

    /**
     * Offers presets of 15, 30, 45 and 60 minutes expressed in seconds (900, 1800, 2700, 3600);
     * confirming stores the chosen date and duration on the callback and runs it, while cancel
     * does nothing.
     */
    private void selectProcessDuration (DurationCallback cb){
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;


        List<Long> values = new ArrayList<Long>();
        values.add(15*60l);
        values.add(30*60l);
        values.add(45*60l);
        values.add(60*60l);


        new DialogDurationFragment.Builder() {
            @Override
            public void onConfirm(Date date,Long duree) {
                cb.date=date;
                cb.duration=duree;
                cb.run(null);
            }

            @Override
            public void onCancel() {
            }
        }.setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_ret_manual_select_duration_dialog_title)
                .setTextDuration(getActivity().getResources().getString(R.string.haccp_ret_manual_select_duration_dialog_text))
                .setActivity(getActivity())
                .setPresetValues(values)
                .setDurationOnly(true)
                .show("durationDialog");
    }

    /**
     * Truncates now to the minute, makes it the stop date and subtracts the duration for the start
     * date. For example, now 14:37:52 becomes 14:37:00, and a duration of 1800 gives a start of
     * 14:07:00 and a stop of 14:37:00.
     */
    private void calculateStartDateFromDuration(long duration) {
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        //now
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Calendar cal = (Calendar) now.clone();
        Calendar endCal = (Calendar) now.clone();
        cal.add(Calendar.SECOND, new Long(duration).intValue()*(-1));
        ((HaccpRemiseTemp)cItem.obj).setDateStart(cal.getTime());
        ((HaccpRemiseTemp)cItem.obj).setDateStop(endCal.getTime());
    }
    /**
     * Keeps the record's existing start date as is, without truncating it, and sets stop = start +
     * duration. For example, a start of 10:05:30 with 2700 gives a stop of 10:50:30. Requires a
     * non-null start date.
     */
    private void calculateStopDateFromDuration(long duration) {
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        HaccpRemiseTemp ret = getRemiseTempObject();
        //now
        Calendar now = Calendar.getInstance();
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);
        Calendar cal = (Calendar) now.clone();
        cal.setTime(ret.getDateStart());
        Calendar endCal = (Calendar) cal.clone();
        endCal.add(Calendar.SECOND, new Long(duration).intValue());
        ((HaccpRemiseTemp)cItem.obj).setDateStart(cal.getTime());
        ((HaccpRemiseTemp)cItem.obj).setDateStop(endCal.getTime());
    }

    private HaccpRemiseTemp getRemiseTempObject(){
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        return  (HaccpRemiseTemp)cItem.obj;
    }

    /**
     * Only ever enables the buttons; an empty value leaves them in their current state.
     */
    private void onTempStartChanged(String value) {

        if (StringUtils.isNotEmpty(value)) {
            this.btnStart.setEnabled(true);
            btnStartManual.setEnabled(true);
        }
    }

    //create ret
    private void createRet(Date date) {
        // Each call builds a brand-new record and replaces item.obj, so calling it again discards
        // any unsaved previous record. The timer length comes from the HACCP config in seconds,
        // and the same date is used for start, creation and modification.
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        HaccpRemiseTemp ret = retDb.getNew();
        ret.setIdPrdUse(cItem.prdUseT.getId());
        ret.setPrdUse(cItem.prdUseT);

        ret.setTimer(HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig().getRetTimeSecond());

        String tempS=tvTempStart.getText().toString().replace(celcius,"");

        if (!StringUtils.isBlank(tempS))
            ret.setTempStart(new Double(tempS));


        //set creation date

        HaccpApplication haccpApplication = HaccpApplication.getInstance();
        User curUser = haccpApplication.getCurrentUser();
        UsersUtils.setUserC(curUser, ret);
        UsersUtils.setUserM(curUser, ret);
        ret.setDateStart(date);
        ret.setDateC(date);
        ret.setDateM(date);
        //set last sign
        User lastConnectedUser = haccpApplication.getLastConnectedUser();

        UsersUtils.setUserC(lastConnectedUser, ret);
        UsersUtils.setUserM(lastConnectedUser, ret);
        cItem.obj = ret;
    }

    /**
     * The stop date is set to now only when still unset, so dates already computed by the manual
     * or over-limit duration paths are kept. Chrono records were added to retDb at start, so only
     * manual ones are added here; the commit runs in every case.
     */
    private void stopProcess() {
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        HaccpRemiseTemp ret = getRemiseTempObject();
        if (ret.getDateStop() == null){
            ret.setDateStop(new Date());
        }

        if (TemperatureChangeProcessUtils.isRunning(ret)) {
            ((HaccpRemiseTempActivity)getActivity()).onStopTimer(ret);
            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_REMISE_TEMP_STOP_TIMER);
        }
        if (ret.isManualEntry()) {
            retDb.add(ret);
        }
        retDb.commit();
    }

    //PHASE 1 before timer start
    private void showTimerStart() {
        tvTempStart.setText("");
        this.llTimerStart.setVisibility(View.VISIBLE);
        this.llTimerRunning.setVisibility(View.GONE);
        this.llTimerFinish.setVisibility(View.GONE);
        this.llProblem.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);

    }


    /**
     * Returns early once detached from its activity. A duration of -1 means the elapsed time is
     * computed from the start date to now: a start at 09:00:00 and now 09:25:30 give 1530 seconds.
     * The start hour gets a date suffix when the start is not today.
     */
    public void showTimerRunning(long duration) {
        if (getActivity() == null)
            return;
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;

        this.llTimerStart.setVisibility(View.GONE);
        this.llTimerRunning.setVisibility(View.VISIBLE);
        this.llTimerFinish.setVisibility(View.GONE);
        this.llProblem.setVisibility(View.GONE);
        this.llTimerOver.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);

        Date dateStart=((HaccpRemiseTemp)cItem.obj).getDateStart();
        String tempsStart= DateUtils.getFormatter("HH:mm").format(dateStart);

        if (DateUtils.isSameDay(dateStart,new Date()))
            this.tvStartHour.setText(tempsStart);
        else
            this.tvStartHour.setText(tempsStart+" (le "+
                    DateUtils.getFormatter("dd/MM/yyyy").format(dateStart) + ")");

        long seconds = duration;
        if (duration==-1){
            Calendar cal1 = Calendar.getInstance();
            cal1.setTime(((HaccpRemiseTemp)cItem.obj).getDateStart());
            Calendar cal2 = Calendar.getInstance();
            long milliseconds1 = cal1.getTimeInMillis();
            long milliseconds2 = cal2.getTimeInMillis();
            long diff = milliseconds2 - milliseconds1;
            seconds = diff / 1000;
        }

        tvTimerRunning.setText(DateUtils.getSecondToHourMinSec(seconds));


        // The over-limit row was hidden above and is re-shown only while the limit is exceeded, so
        // the row follows each refresh.
        if (retUtils.isLimitOver((HaccpRemiseTemp)cItem.obj) ){
            this.llTimerOver.setVisibility(View.VISIBLE);
            tvTimerOver.setText(getString(R.string.haccp_ret_limit_over_warning));
        }
    }


    /**
     * Fills the finish panel from the record's start and stop dates and temperatures, then styles
     * the end temperature and result icon from retUtils.isTempOk.
     */
    public void showTimerEnd() {

        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;

        HaccpRemiseTemp ret = (HaccpRemiseTemp)cItem.obj;

        this.llTimerStart.setVisibility(View.GONE);
        this.llTimerRunning.setVisibility(View.GONE);
        this.llTimerFinish.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);
        tvFinishStartHour.setText(DateUtils.getFormatter("HH:mm").format(ret.getDateStart()));
        tvFinishEndHour.setText(DateUtils.getFormatter("HH:mm").format(ret.getDateStop()));
        tvFinishTempEnd.setText(ret.getTempEnd()+celcius);
        tvFinishTempStart.setText(ret.getTempStart()+celcius);


        ivIconResult.setVisibility(View.VISIBLE);

        Calendar calStart = Calendar.getInstance();
        calStart.setTime(ret.getDateStart());
        Calendar calStop = Calendar.getInstance();
        calStop.setTime(ret.getDateStop());
        if (retUtils.isTempOk(ret)){
            tvFinishTempEnd.setBackgroundResource(R.drawable.textview_form_stroke_ok);
            tvFinishTempEnd.setTextAppearance(getActivity(), R.style.textviewFormTemperature);
            ivIconResult.setImageResource(R.drawable.icon_ok);
        }else{
            tvFinishTempEnd.setBackgroundResource(R.drawable.textview_form_stroke_notok);
            tvFinishTempEnd.setTextAppearance(getActivity(), R.style.textviewFormTemperatureNotOk);
            ivIconResult.setImageResource(R.drawable.icon_wrong);

        }
        // For an out-of-range temperature the problem panel is shown; a missing anomaly action
        // defaults to JETE and is written onto the record, so the displayed choice and the stored
        // value match.
        if (!retUtils.isTempOk(ret)) {
            this.llProblem.setVisibility(View.VISIBLE);
            String action = ret.getAnoAction();
            rgAnoAction.clearCheck();
            if (action == null) {
                action = HaccpRemiseTempAnoAction.JETE.toString();
                ret.setAnoAction(action);
            }

            // Looks the radio up by the enum name used as its id in addAnoActionRadios, so the
            // stored action must be one of those names.
            this.anoActionMap.get(action).setChecked(true);



            // A null or empty comment shows the "no comment" and "add comment" views; otherwise
            // the comment text replaces them.
            if (ret.getAnoComment() == null || ret.getAnoComment().isEmpty()) {
                this.tvPbNoComment.setVisibility(View.VISIBLE);
                this.tvPbComment.setVisibility(View.GONE);
                this.tvAddComment.setVisibility(View.VISIBLE);


            }else {
                this.tvPbNoComment.setVisibility(View.GONE);
                this.tvPbComment.setVisibility(View.VISIBLE);
                this.tvAddComment.setVisibility(View.GONE);
                this.tvPbComment.setText(ret.getAnoComment());
            }


        }else
            this.llProblem.setVisibility(View.GONE);


    }



    /**
     * Parses the numpad text, without the degree suffix, into the record's start temperature, then
     * enables or disables both start buttons depending on whether the passed value is non-empty.
     */
    private void onChangeTempStart(String value) {

        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;

        String tempS=tvTempStart.getText().toString().replace(celcius,"");

        ((HaccpRemiseTemp)cItem.obj).setTempStart(new Double(tempS));

        if (value !=null && value.length()>0) {
            this.btnStart.setEnabled(true);
            btnStartManual.setEnabled(true);
        }else {
            this.btnStart.setEnabled(false);
            btnStartManual.setEnabled(false);
        }
    }

    /**
     * When the limit is over, the user first gives the real duration and the stop date is derived
     * from the start. Otherwise the end temperature is asked directly, and stopProcess later
     * stamps the stop date with now.
     */
    private void onTimerStop() {
        if (retUtils.isLimitOver((HaccpRemiseTemp)((PrdUseTemperatureRelatedRecyclerListItem)this.item).obj) ){
                selectProcessDuration(new DurationCallback(){
                    @Override
                    public void run(Object[] params) {
                        calculateStopDateFromDuration (this.duration);
                        selectEndTemp();
                    }
                });

        } else {
            selectEndTemp();
        }
    }

    /**
     * Opens the same end-temperature numpad as selectEndTemp but simply forwards the confirmed
     * params to the given callback.
     */
    private void openTempEndDialog (CallBack cb){
        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_prd_ret_temp_end_dialog_title)
                .setConfirmAction("Enregistrer", new CallBack(){
                    @Override
                    public void run(Object[] params) {
                        cb.run(params);
                    }
                })
                .setCancelAction("Annuler", null)
                .setActivity(getActivity())
                .setValue("")
                .setIsTemperature(true)
                .show("tempEndNumPadFragment");
    }

    /** manual entry: after typing duration. When stopping chrono **/
    private void selectEndTemp() {
        // Reached both after a manual duration entry and when the chrono is stopped.
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        final HaccpRemiseTemp ret = getRemiseTempObject();
        Logger.d(TAG,"opening end Temp"+ret.getDateStop());
        //ensure the dialog is not opened 2 times
        if (lastDateTempEndDialogOpened == null || DateUtils.getDiff(new Date(), lastDateTempEndDialogOpened)>=1000)
            lastDateTempEndDialogOpened = new Date();
        else
            return;

        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_prd_ret_temp_end_dialog_title)
                .setConfirmAction("Enregistrer", new CallBack(){
                    @Override
                    public void run(Object[] params) {
                        String value= (String)params [0];
                        if (value==null || value.isEmpty())
                            return;
                        // Acts on the record captured when the dialog opened. An empty value
                        // returns without stopping. Otherwise stopProcess persists the record,
                        // updateForm then shows the finish panel, and the activity is notified.
                        ret.setTempEnd(new Double(value));
                        stopProcess();

                        updateForm();
                        communicator.onChange(cItem);
                    }
                })
                .setCancelAction("Annuler", null)
                .setActivity(getActivity())
                .setValue("")
                .setIsTemperature(true)
                .show("tempEndNumPadFragment");
    }

    /**
     * Lets the caller push the elapsed time, in seconds, into the running panel without
     * recomputing it from the start date.
     */
    public void updateRunningTImer(long currentTimerVal) {
        tvTimerRunning.setText(DateUtils.getSecondToHourMinSec(currentTimerVal));
    }

    /**
     * Handles an end-temperature edit from the finish panel. An empty value is ignored. Only a
     * record that is not new is marked changed since the last sync, gets a fresh modification date
     * and user, and is logged; the form is then redrawn, which also re-evaluates the anomaly
     * panel, and the activity is notified.
     */
    private void onTempEndChanged(String value){
        PrdUseTemperatureRelatedRecyclerListItem cItem = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        HaccpRemiseTemp ret = (HaccpRemiseTemp)cItem.obj;
        if (value==null || value.isEmpty())
            return;
        ret.setTempEnd(new Double(value));
        if (!ret.isNew()){
            ret.setChangedSinceLastSync(true);
            ret.setDateM(new Date());
            UsersUtils.setUserM(HaccpApplication.getInstance().getCurrentUser(),ret);
            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_REMISE_TEMP_CHANGE_TEMP_END,value);
        }

        updateForm();
        communicator.onChange(cItem);

    }

    /**
     * Layout resource id requested by the parent form class.
     */
    @Override protected int getLayoutFormResource() { return R.layout.haccp_remise_temp_form_fragment_layout; }


}
