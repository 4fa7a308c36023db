/*
 * Runs the form for one product cooling check, whose record lives in the shared item's obj field.
 * Every handler reads and replaces that record. The user picks a configured method, types a start
 * temperature, and then either starts a live timer or enters the duration by hand. Finishing
 * always goes through the end-temperature numpad, then stopProcess, updateForm and
 * communicator.onChange. updateForm picks one of three panels: start, running or finished.
 * onActivityCreated must have run before any button is used, because it sets coolingDb,
 * communicator and the degree suffix that the handlers rely on.
 */
package fr.pelbedex.netrestometier.haccp.cooling.views;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogDurationFragment;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDb;
import fr.pelbedex.netrestometier.haccp.cooling.db.HaccpPrdCoolingDbSharedPref;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCooling;
import fr.pelbedex.netrestometier.haccp.cooling.model.HaccpPrdCoolingAnoAction;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cooling.utils.HaccpPrdCoolingUtils;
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
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HaccpPrdCoolingFormFragment extends PrdUseTemperatureRelatedFormFragment {

    /**
     * Store for cooling records, set in onActivityCreated; a record is added to it once at chrono
     * start, or only at stop for manual entries, and commit is called after each change.
     */
    private HaccpPrdCoolingDb coolingDb;

    @BindView(R.id.llTimerStart)
    LinearLayout llTimerStart;

    /**
     * Found by id in onCreateView; its text carries the degree suffix, which is stripped before
     * the value is parsed as a Double.
     */
    NumpadButtonView2 tvTempStart;

    @BindView(R.id.btnStart)
    Button btnStart;

    @BindView(R.id.btnStartManual)
    Button btnStartManual;

    LinearLayout llTimerRunning;
    TextView tvTimerRunning;
    TextView tvStartHour;

    LinearLayout llTimerOver;
    TextView tvTimerOver;
    TextView tvTimerOverIcon;



    LinearLayout llTimerFinish;
    TextView tvFinishStartHour;
    TextView tvFinishEndHour;
    TextView tvFinishTempStart;
    ImageView ivIconResult;

    /**
     * Stays editable on the finished panel; its OK callback goes to onTempEndChanged to correct
     * the end temperature afterwards.
     */
    NumpadButtonView2 tvFinishTempEnd;
    @BindView(R.id.tvCoolingFinishDuration)
    TextView tvCoolingFinishDuration;


    @BindView(R.id.rgMethodeChoice)
    RadioGroup rgMethodeChoice;
    /**
     * Only resetMethodSelect touches these bound radios; the radios the user actually clicks are
     * the ones prepareMethods adds to rgMethodeChoice.
     */
    @BindView(R.id.rbMethod1)
    RadioButton rbMethod1;
    @BindView(R.id.rbMethod2)
    RadioButton rbMethod2;
    @BindView(R.id.rbMethod3)
    RadioButton rbMethod3;

    Button btnTimerStop;
    /**
     * Degree suffix loaded in onActivityCreated; it is appended when temperatures are shown and
     * removed before they are parsed.
     */
    String celcius;
    @BindView(R.id.tvMethode)
    TextView tvMethode;
    @BindView(R.id.llMethode)
    LinearLayout llMethode;

    /**
     * Maps each configured PrdCoolingMethod to the radio built for it; it is rebuilt by
     * prepareMethods and scanned by getSelectedCoolingMethod.
     */
    protected HashMap<Object, RadioButton> methodRbMap;

    public String TAG = "HaccpPrdCoolingFormFragment ";

    /**
     * When the end-temperature dialog was last opened, used by selectEndTemp to drop a second open
     * within one second.
     */
    private Date lastDateTempEndDialogOpened;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs first, so the @BindView fields used below (btnStart, rgMethodeChoice) are set by
        // the time prepareMethods and the listeners touch them.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        initHeader(view);
        // Reads the method list from the config through getActivity(), so the fragment must
        // already be attached here.
        prepareMethods();

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStartChrono();

            }
        });

        btnStartManual = (Button) view.findViewById(R.id.btnStartManual);

        btnStartManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickStartManual();

            }
        });


        llTimerStart = (LinearLayout) view.findViewById(R.id.llTimerStart);
        // Hidden until showTimerStart finds a checked method radio.
        llTimerStart.setVisibility(View.GONE);

        tvTempStart = (NumpadButtonView2) view.findViewById(R.id.tvTempStart);
        // The numpad passes the entered string as objects[0].
        tvTempStart.setOnOkCb(new CallBack() {
            @Override
            public void run(Object[] objects) {
                String newValue = (String) objects[0];
                onTempStartChanged(newValue);
            }
        });




        llTimerRunning = (LinearLayout) view.findViewById(R.id.llTimerRunning);
        tvTimerRunning = (TextView) view.findViewById(R.id.tvTimerRunning);
        tvStartHour = (TextView) view.findViewById(R.id.tvCoolingStartHour);

        llTimerOver = (LinearLayout) view.findViewById(R.id.llTimerOver);
        tvTimerOver = (TextView) view.findViewById(R.id.tvTimerOverText);
        tvTimerOverIcon = (TextView) view.findViewById(R.id.tvTimerOverIcon);

        btnTimerStop = (Button) view.findViewById(R.id.btnTimerStop);
        btnTimerStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimerStop();
            }
        });

        llTimerFinish = (LinearLayout) view.findViewById(R.id.llTimerFinish);
        tvFinishStartHour = (TextView) view.findViewById(R.id.tvCoolingFinishStartHour);
        tvFinishEndHour = (TextView) view.findViewById(R.id.tvCoolingFinishEndHour);
        tvFinishTempStart = (TextView) view.findViewById(R.id.tvCoolingFinishTempStart);
        tvFinishTempEnd = (NumpadButtonView2) view.findViewById(R.id.tvCoolingFinishTempEnd);
        ivIconResult = (ImageView) view.findViewById(R.id.ivIconResult);


        tvFinishTempEnd.setOnOkCb(new CallBack() {
            @Override
            public void run(Object[] objects) {
                String newValue = (String) objects[0];
                onTempEndChanged(newValue);
            }
        });
        
        initAnoView(view);
        // Set after initAnoView so the comment section title reads as the product's fate.
        tvTitleComment.setText(getString(R.string.common_devenirprd));




        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement PrdUseTemperatureRelatedCommunicator, or this cast
        // throws; stopProcess further expects a HaccpPrdCoolingActivity.
        communicator = (PrdUseTemperatureRelatedCommunicator) getActivity();
        coolingDb = HaccpPrdCoolingDbSharedPref.getInstance(getActivity());

        // The icon font gives tvTimerOverIcon its warning glyph.
        Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), "fontawesome-webfont.ttf");
        celcius = getActivity().getResources().getString(R.string.celcius_degree);
        tvTimerOverIcon.setTypeface(typeface);

    }

    /**
     * Stores the list item and, when it has no record yet, attaches a fresh test bound to the
     * product use id. It also clears the method radios, so the start controls stay hidden until a
     * method is chosen. Then it redraws through updateForm.
     */
    @Override
    public void setItem(RecyclerItemList item) {
        this.item = item;

        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)this.item;
        // init obj if needed
        if (prdCoolingRecycler.obj == null){
            HaccpPrdCooling cooling = HaccpPrdCoolingUtils.getNewTest();
            cooling.setIdPrdUse(prdCoolingRecycler.prdUseT.getId());
            prdCoolingRecycler.obj = cooling;
            resetMethodSelect();
        }

        updateForm();

    }


    /*
    RADIO BUTTONS
     */


    protected void prepareMethods(){
        this.methodRbMap = new HashMap<Object, RadioButton>();
        rgMethodeChoice.removeAllViews();

        List<PrdCoolingMethod> prdCoolingMethodList = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig()
                .getPrdCoolingMethodList();


        for (final PrdCoolingMethod prdCoolingMethod : prdCoolingMethodList ){
            final RadioButton rb = new RadioButton(getActivity());
            rb.setTag(prdCoolingMethod);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);
            params.setMargins(0,0,16,0);
            rb.setLayoutParams(params);
            rb.setText(prdCoolingMethod.getNom());
            rb.setPadding(10, 10, 10, 10);
            rb.setBackground(getActivity().getResources().getDrawable(R.drawable.bg_radio_button));
            // Drops the default radio indicator, so only the background drawable shows the choice.
            rb.setButtonDrawable(null);
            methodRbMap.put(prdCoolingMethod, rb);
            rb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (rb.isChecked()){
                        PrdCoolingMethod prdCoolingMethodSelected = (PrdCoolingMethod) rb.getTag();

                        // Read at click time from the item field, so the click applies to whatever
                        // record setItem last installed.
                        HaccpPrdCooling cooling = ((HaccpPrdCooling)((PrdUseTemperatureRelatedRecyclerListItem) item).obj);
                        cooling.setMethodCustom(prdCoolingMethodSelected);
                        showTimerStart();
                    }
                }
            });

            rgMethodeChoice.addView(rb);
        }


    }

    /**
     * Chooses the panel from the record: no dateStart shows the start panel, a running process
     * shows the running panel (-1 asks it to compute elapsed time from dateStart), and anything
     * else shows the finished panel. Both start buttons are disabled on every redraw and are only
     * re-enabled by onTempStartChanged.
     */
    @Override
    public void updateForm() {
        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        HaccpPrdCooling cooling = (HaccpPrdCooling)prdCoolingRecycler.obj;
        HaccpPrdUseTemperature prdUse = prdCoolingRecycler.prdUseT;

        btnStart.setEnabled(false);
        btnStartManual.setEnabled(false);
        if (prdUse != null && prdUse.getPrd() != null){
            tvName.setText(prdUse.getPrd().getNom());
        }
        else{
            tvName.setText("Inconnu");
        }

        if (cooling.getDateStart() != null){
            tvInfos.setText(DateUtils.getFormatter("dd/MM/yyyy").format(cooling.getDateStart()));

            if (  TemperatureChangeProcessUtils.isRunning(cooling) ){
                showTimerRunning(-1);
            }
            else{
                showTimerEnd();
            }
        }
        else{ // démarage du chrono
            showTimerStart();
        }


    }







    /**
     * Builds two parallel arrays in enum order: the enum names, which are the values stored as the
     * record's anoAction and looked up in showTimerEnd, and their localized labels. Index i pairs
     * a name with its label.
     */
    @java.lang.Override
    protected void addAnoActionRadios() {
        String anoActionStr [] = new String[HaccpPrdCoolingAnoAction.values().length];
        String anoActionLabelStr [] = new String[HaccpPrdCoolingAnoAction.values().length];

        for (int i=0; i<HaccpPrdCoolingAnoAction.values().length; i++){
            anoActionStr[i] = HaccpPrdCoolingAnoAction.values()[i].toString();
            anoActionLabelStr[i] = getString(HaccpPrdCoolingAnoAction.values()[i].getLabel());
        }

        addAnoActionRadios(anoActionStr, anoActionLabelStr);
    }

    /**
     * Enables both start buttons once a start temperature exists; blank input leaves them
     * unchanged.
     */
    private void onTempStartChanged(String newValue) {
        if (StringUtils.isNotEmpty(newValue)){
            btnStart.setEnabled(true);
            btnStartManual.setEnabled(true);
        }
    }

    private HaccpPrdCooling getCoolingObject(){
        HaccpPrdCooling cooling = (HaccpPrdCooling)((PrdUseTemperatureRelatedRecyclerListItem) item).obj;
        return cooling;
    }

    /**
     * Replaces the record with a new one stamped now, re-reads the start temperature, adds the
     * record to the store, starts the timer and commits. It then redraws, which now finds
     * dateStart set, and notifies the communicator. On blank temperature it logs and returns after
     * createCooling has already replaced item.obj, without adding to or committing the store.
     */
    private void onClickStartChrono() {
        Date now = new Date();
        createCooling(now);

        HaccpPrdCooling cooling = getCoolingObject();

        String temp = tvTempStart.getText().toString().replace(celcius, "");
        if (!StringUtils.isBlank(temp)){
            // Throws NumberFormatException if the text left after removing the suffix is not
            // numeric; for example "12" gives 12.0.
            cooling.setTempStart(new Double(temp));
        }
        else{
            Logger.e(TAG, "tempStart not defined");
            return;
        }

        cooling.setManualEntry(false);
        coolingDb.add(cooling);

        // startTimer runs before commit, so the commit includes any change it makes to the record.
        HaccpPrdCoolingUtils.getInstance(getActivity()).startTimer(cooling);
        coolingDb.commit();

        updateForm();


        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        communicator.onChange(prdCoolingRecycler);
    }

    /**
     * Manual path: the record is created now but not stored. Confirming the duration back-dates
     * the start and then opens the end-temperature dialog, and stopProcess adds the record to the
     * store at the end. Cancelling the duration dialog stops the flow with the unsaved record
     * still in item.obj.
     */
    private void onClickStartManual() {

        Date now = new Date();
        createCooling(now);

        final HaccpPrdCooling cooling = getCoolingObject();
        cooling.setManualEntry(true);

        selectCoolingDuration(new CoolingDurationCallback() {
            @Override
            public void run(Object[] objects) {

                // duration was copied onto the callback by the dialog's onConfirm just before run
                // is called.
                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_COOLING_MANUAL_TYPING_DURATION, duration + "");

                calculateStartDateFromDuration(duration);
                selectEndTemp();

            }
        });

    }

    /**
     * Fills a new store record with the selected method (null if none is checked), the configured
     * cooling timer in seconds, the product use, the start temperature when one is typed, and
     * creation, modification and start dates all set to the given instant. It then installs the
     * record as item.obj.
     */
    private void createCooling(Date date) {
        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;


        // comme la plupart des droppable, cette création de l'objet
        // se fait en deux temps.
        // On commence par créer l'objet en mémoire
        // puis on le rajoute en BD au démarage.
        HaccpPrdCooling cooling = coolingDb.getNew();

        cooling.setMethodCustom(getSelectedCoolingMethod());
        cooling.setTimer(HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig().getCoolingTimeSecond());



        cooling.setIdPrdUse(prdCoolingRecycler.prdUseT.getId());
        cooling.setPrdUse(prdCoolingRecycler.prdUseT);

        String temp = tvTempStart.getText().toString();
        if (temp != null ){
            temp = temp.replace(celcius, "");
            if (StringUtils.isNotBlank(temp)){
                cooling.setTempStart(new Double(temp));
            }
        }

        // Creator and modifier are set from the current user and then again from the last
        // connected user; the second pair of calls is the one applied last.
        User user = HaccpApplication.getInstance().getCurrentUser();
        UsersUtils.setUserC(user, cooling);
        UsersUtils.setUserM(user, cooling);
        cooling.setDateStart(date);
        cooling.setDateC(date);
        cooling.setDateM(date);
        HaccpApplication app = HaccpApplication.getInstance();
        UsersUtils.setUserC(app.getLastConnectedUser(), cooling);
        UsersUtils.setUserM(app.getLastConnectedUser(), cooling);
        prdCoolingRecycler.obj = cooling;



    }

    /**
     * Ends the process on the current record. dateStop is stamped now only when still null, so a
     * stop date computed from a duration is kept. A running timer is stopped through the host
     * activity and logged. Manual entries are added to the store only here, because
     * onClickStartManual never adds them. The final commit saves tempEnd and dateStop.
     */
    private void stopProcess() {
        HaccpPrdCooling cooling = (HaccpPrdCooling)((PrdUseTemperatureRelatedRecyclerListItem) item).obj;
        if (cooling.getDateStop() == null){
            cooling.setDateStop(new Date());
        }

        if (TemperatureChangeProcessUtils.isRunning(cooling)){
            HaccpPrdCoolingActivity activity = (HaccpPrdCoolingActivity) getActivity();
            activity.onStopTimer(cooling);

            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_PRD_COOLING_STOP_TIMER);
        }

        if (cooling.isManualEntry()){
            coolingDb.add(cooling);
        }
        coolingDb.commit();
    }

    /**
     * Resets the start temperature and shows the method choice. The start controls appear only
     * when a method radio is checked, and the running, finished, problem and delete views are
     * hidden.
     */
    private void showTimerStart() {

        tvTempStart.setText("");

        boolean isLlStartTimerShown = (getSelectedCoolingMethod() != null); //check if any radio button selected
        rgMethodeChoice.setVisibility(View.VISIBLE);
        llMethode.setVisibility(View.GONE);

        llTimerStart.setVisibility(isLlStartTimerShown ? View.VISIBLE : View.GONE);
        llTimerRunning.setVisibility(View.GONE);
        llTimerFinish.setVisibility(View.GONE);
        llProblem.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);
    }

    private void resetMethodSelect() {
        rbMethod1.setChecked(false);
        rbMethod2.setChecked(false);
        rbMethod3.setChecked(false);
        rgMethodeChoice.clearCheck();
    }

    /**
     * Returns the checked method or null. A RadioGroup keeps at most one direct RadioButton child
     * checked, so the HashMap's iteration order does not change the result.
     */
    public PrdCoolingMethod getSelectedCoolingMethod() {
        for(Object key : methodRbMap.keySet())  {
            PrdCoolingMethod prdCoolingMethod = (PrdCoolingMethod)  key;
            if (methodRbMap.get(key).isChecked()) {
                return prdCoolingMethod;
            }
        }
        return null;
    }

    /**
     * Shows the running panel with the method name, the start hour (with the day added when the
     * start was not today) and the elapsed time. The over-limit warning is revealed when the
     * configured target duration is exceeded.
     */
    public void showTimerRunning(long showDuration) {

        // Callers outside updateForm may reach this after detachment; without this guard getString
        // and the resource lookups below would fail.
        if ( this.getActivity() == null){
            // fragment is not attached to an activity
            return;
        }


        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        rgMethodeChoice.setVisibility(View.GONE);
        llMethode.setVisibility(View.VISIBLE);
        llTimerStart.setVisibility(View.GONE);
        llTimerRunning.setVisibility(View.VISIBLE);
        llTimerFinish.setVisibility(View.GONE);
        llProblem.setVisibility(View.GONE);

        llTimerOver.setVisibility(View.GONE);
        ivDelete.setVisibility(View.GONE);

        tvMethode.setText(getMethodName((HaccpPrdCooling)prdCoolingRecycler.obj));
        Date dateStart = ((HaccpPrdCooling)prdCoolingRecycler.obj).getDateStart();
        String startStr = DateUtils.getFormatter("HH:mm").format(dateStart);
        if (!DateUtils.isSameDay(dateStart, new Date())){
            startStr = startStr + " (le " + DateUtils.getFormatter("dd/MM/yyyy").format(dateStart) + ")";
        }
        tvStartHour.setText(startStr);




        // -1 means the elapsed duration must be calculated from the start date
        if ( showDuration == -1l  ){

            Calendar calStart = Calendar.getInstance();
            calStart.setTime(((HaccpPrdCooling)prdCoolingRecycler.obj).getDateStart());

            Calendar calnow = Calendar.getInstance();

            long duration = (calnow.getTimeInMillis() - calStart.getTimeInMillis()) / 1000;
            showDuration = duration;
        }
        tvTimerRunning.setText(DateUtils.getSecondToHourMinSec(showDuration));

        Integer procesDurationTarget = HaccpPrdCoolingUtils.getProcesDurationTarget();
        boolean isLimitOver = TemperatureChangeProcessUtils.isLimitOver((HaccpPrdCooling)prdCoolingRecycler.obj, procesDurationTarget);
        if ( isLimitOver ){
            llTimerOver.setVisibility(View.VISIBLE);
            tvTimerOver.setText(getString(R.string.haccp_prd_cooling_limit_over_warning));
        }


    }



    /**
     * Prefers the configured custom method's name, then the method enum's text, and falls back to
     * "-".
     */
    private String getMethodName(HaccpPrdCooling haccpPrdCoolingObj){
        if ( haccpPrdCoolingObj.getMethodCustom() != null){
            return haccpPrdCoolingObj.getMethodCustom().getNom();
        }
        if (haccpPrdCoolingObj.getMethod() != null){
            return haccpPrdCoolingObj.getMethod().toString();
        }
        return "-";
    }

    /**
     * Fills the finished panel with start and stop hours, both temperatures with the suffix, and
     * the total duration. isOk is cleared by a failing temperature check or a failing time check,
     * and it picks the result icon. The problem section is driven separately by isTestOk.
     */
    public void showTimerEnd() {
        HaccpPrdCooling cooling = (HaccpPrdCooling)((PrdUseTemperatureRelatedRecyclerListItem) item).obj;

        rgMethodeChoice.setVisibility(View.GONE);
        llMethode.setVisibility(View.VISIBLE);
        llTimerStart.setVisibility(View.GONE);
        llTimerRunning.setVisibility(View.GONE);
        llTimerFinish.setVisibility(View.VISIBLE);
        ivDelete.setVisibility(View.VISIBLE);

        tvMethode.setText(getMethodName(cooling));
        tvFinishStartHour.setText(DateUtils.getFormatter("HH:mm").format(cooling.getDateStart()));
        tvFinishEndHour.setText(DateUtils.getFormatter("HH:mm").format(cooling.getDateStop()));
        tvFinishTempEnd.setText(cooling.getTempEnd() + celcius);
        tvFinishTempStart.setText(cooling.getTempStart() + celcius);
        ivIconResult.setVisibility(View.VISIBLE);


        Calendar calStart = Calendar.getInstance();
        calStart.setTime(cooling.getDateStart());

        Calendar calEnd = Calendar.getInstance();
        calEnd.setTime(cooling.getDateStop());

        boolean isOk = true;
        if(HaccpPrdCoolingUtils.isTempOk(cooling)){
            tvFinishTempEnd.setBackgroundResource(R.drawable.textview_form_stroke_ok);
            tvFinishTempEnd.setTextAppearance(getActivity(), R.style.textviewFormTemperature);
        }
        else{
            isOk = false;
            tvFinishTempEnd.setBackgroundResource(R.drawable.textview_form_stroke_notok);
            tvFinishTempEnd.setTextAppearance(getActivity(), R.style.textviewFormTemperatureNotOk);
        }

        if(HaccpPrdCoolingUtils.isTimeOk(cooling)){
            tvFinishEndHour.setTextColor(getActivity().getResources().getColor(R.color.lightblue900));
        }
        else{
            isOk = false;
            tvFinishEndHour.setTextColor(getActivity().getResources().getColor(R.color.red800));
        }


        ivIconResult.setImageResource(isOk?R.drawable.icon_ok: R.drawable.icon_wrong);

        // Example: a start at 10:00 and a stop at 11:30 give 5400 seconds for the readable
        // duration.
        long diffSeconds = (calEnd.getTimeInMillis() - calStart.getTimeInMillis()) / 1000;
        String readableDuration = TimeUtils.getReadableDurationFromSeconds(diffSeconds);
        tvCoolingFinishDuration.setText(readableDuration);

        boolean isTestOk = HaccpPrdCoolingUtils.isTestOk(cooling);
        if ( !isTestOk ){
            llProblem.setVisibility(View.VISIBLE);
            String anoAction = cooling.getAnoAction();
            rgAnoAction.clearCheck();
            // With no action chosen yet, the JETE action is written onto the record in memory, so
            // a radio is always checked; no commit happens here.
            if (anoAction == null) {
                anoAction = HaccpPrdCoolingAnoAction.JETE.toString();
                cooling.setAnoAction(anoAction);
            }
            RadioButton rb = anoActionMap.get(anoAction);
            rb.setChecked(true);

            String comment = cooling.getAnoComment();
            // A null or empty comment shows the no-comment text and the add link instead of the
            // comment.
            if ( comment == null || comment.isEmpty() ){
                tvPbComment.setVisibility(View.GONE);
                tvPbNoComment.setVisibility(View.VISIBLE);
                tvAddComment.setVisibility(View.VISIBLE);

            }
            else{
                tvPbNoComment.setVisibility(View.GONE);
                tvPbComment.setVisibility(View.VISIBLE);
                tvAddComment.setVisibility(View.GONE);
                tvPbComment.setText(cooling.getAnoComment());
            }

        }
        else{
            llProblem.setVisibility(View.GONE);
        }


    }

    /**
     * Past the target duration, the user gives the real duration and the stop date becomes start
     * plus that duration. Otherwise only the end temperature is asked, and stopProcess stamps the
     * stop date with the current time.
     */
    private void onTimerStop() {
        HaccpPrdCooling cooling = (HaccpPrdCooling)((PrdUseTemperatureRelatedRecyclerListItem) item).obj;

        Integer procesDurationTarget = HaccpPrdCoolingUtils.getProcesDurationTarget();
        boolean isTimerOver = TemperatureChangeProcessUtils.isLimitOver(cooling, procesDurationTarget);
        if ( isTimerOver ){
            // user has stopped the timer after the target duration:
            // ask how long the process lasted
            // so we can calculate dateStop from dateStart
            selectCoolingDuration(new CoolingDurationCallback() {
                @Override
                public void run(Object[] objects) {
                    calculateStopDateFromDuration(duration);
                    selectEndTemp();
                }
            });
        }
        else{
            // we dont ask cooling duration in that case
            selectEndTemp();
        }


    }

    /**
     * Opens a duration-only dialog with presets of 1800, 3600, 5400 and 7200 seconds (30 min, 1 h,
     * 1 h 30, 2 h). Confirm copies the date and duration onto the callback and runs it with null
     * arguments, so callers read the fields. Cancel does nothing, which ends the flow.
     */
    private void selectCoolingDuration(final CoolingDurationCallback cb) {
        HaccpPrdCooling cooling = (HaccpPrdCooling) ((PrdUseTemperatureRelatedRecyclerListItem) item).obj;

        List<Long> durations = new ArrayList<>();
        durations.add(1800L);
        durations.add(3600L);
        durations.add(5400L);
        durations.add(2 * 3600L);


        new DialogDurationFragment.Builder() {
                    @Override
                    public void onConfirm(Date date, Long duration) {
                        cb.date = date;
                        cb.duration = duration;
                        cb.run(null);
                    }

                    @Override
                    public void onCancel() {

                    }
                }
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_prd_cooling_manual_select_duration_dialog_title)
                .setTextDuration(getActivity().getResources().getString(R.string.haccp_prd_cooling_manual_select_duration_dialog_text))
                .setActivity(getActivity())
                .setPresetValues(durations)
                .setDurationOnly(true)
                .show("coolingDurationDialog");


    }

    /**
     * Puts the stop at the current time truncated to the whole minute and the start at the stop
     * minus the duration. Example: at 14:37:42 with 5400 s, the stop is 14:37:00 and the start is
     * 13:07:00. The duration is cast to int because Calendar.add takes an int.
     */
    private void calculateStartDateFromDuration(long duration){
        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        // stop date is now (whole minute), start date is stop date minus the duration
        Calendar calendar  = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendarStart = (Calendar) calendar.clone();
        Calendar calendarStop = (Calendar) calendar.clone();

        calendarStart.add(Calendar.SECOND, Long.valueOf(duration).intValue() * -1);
        ((HaccpPrdCooling)prdCoolingRecycler.obj).setDateStart((calendarStart.getTime()));
        ((HaccpPrdCooling)prdCoolingRecycler.obj).setDateStop((calendarStop.getTime()));
    }

    /**
     * setTime replaces the truncated current time, so the start keeps its own seconds and only a
     * clone of it is shifted. Example: a start at 09:12:05 with 3600 s gives a stop at 10:12:05.
     */
    private void calculateStopDateFromDuration(long duration) {
        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        HaccpPrdCooling cooling = getCoolingObject();

        // keep the start date, stop date is start date plus the duration
        Calendar calendar  = Calendar.getInstance();
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        Calendar calendarStart = (Calendar) calendar.clone();
        calendarStart.setTime(cooling.getDateStart());

        Calendar calendarStop = (Calendar) calendarStart.clone();

        calendarStop.add(Calendar.SECOND, Long.valueOf(duration).intValue());
        ((HaccpPrdCooling)prdCoolingRecycler.obj).setDateStart((calendarStart.getTime()));
        ((HaccpPrdCooling)prdCoolingRecycler.obj).setDateStop((calendarStop.getTime()));
    }

    /**
     * Opens the end-temperature numpad. On confirm, a non-empty value becomes tempEnd, and
     * stopProcess runs before updateForm, so the redraw sees the stop date and the finished panel.
     * The communicator is notified last. Cancel leaves the record as it was.
     */
    private void selectEndTemp() {
        final PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        final HaccpPrdCooling cooling = getCoolingObject();

        Logger.d( TAG, "opening end Temp" + cooling.getDateStop() );
        // ignore a new opening within one second of the previous one
        if (lastDateTempEndDialogOpened != null){
            // Example: a second call 400 ms after the first returns here without opening another
            // dialog.
            long diff = DateUtils.getDiff(new Date(), lastDateTempEndDialogOpened);
            if (diff < 1000){
                return;
            }
        }

        lastDateTempEndDialogOpened = new Date();
        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_prd_ret_temp_end_dialog_title)
                .setConfirmAction("Enregistrer", new CallBack() {
                    @Override
                    public void run(Object[] objects) {
                        String temp = (String) objects[0];
                        if (temp == null || temp.isEmpty()) return;

                        cooling.setTempEnd(new Double(temp));
                        stopProcess();
                        updateForm();
                        communicator.onChange(prdCoolingRecycler);
                    }
                })
                .setCancelAction("Annuler", null)
                .setActivity(getActivity()).setValue("")
                .setIsTemperature(true)
                .show("tempEndNumPadFragment");
    }

    /**
     * Only refreshes the elapsed text; it switches no panel and does not check the limit, unlike
     * showTimerRunning.
     */
    public void updateRunningTImer(long duration) {
        tvTimerRunning.setText(DateUtils.getSecondToHourMinSec(duration));
    }

    /**
     * Corrects the end temperature from the finished panel; blank input is ignored. A record that
     * is already saved (not new) is also flagged as changed since last sync, given a new
     * modification date and user, and logged before the redraw and notification.
     */
    private void onTempEndChanged(String newValue) {
        PrdUseTemperatureRelatedRecyclerListItem prdCoolingRecycler = (PrdUseTemperatureRelatedRecyclerListItem)item;
        HaccpPrdCooling cooling = (HaccpPrdCooling)prdCoolingRecycler.obj;
        if (StringUtils.isBlank(newValue)) return;
        cooling.setTempEnd(new Double(newValue));

        Date now = new Date();
        if ( !cooling.isNew() ){
            cooling.setChangedSinceLastSync(true);
            cooling.setDateM(now);

            HaccpApplication app = HaccpApplication.getInstance();
            User currentUser = app.getCurrentUser();
            UsersUtils.setUserM(currentUser, cooling);

            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.HACCP_COOLING_CHANGE_TEMP_END, newValue);
        }

        updateForm();


        communicator.onChange(prdCoolingRecycler);
    }



    /**
     * Carries the dialog's date and duration as fields, because the dialog calls run with null
     * arguments.
     */
    abstract class CoolingDurationCallback extends CallBack {
        Date date;
        Long duration;
    }


    /**
     * Layout whose view ids are looked up in onCreateView.
     */
    @Override
    protected int getLayoutFormResource(){
        return R.layout.haccp_prd_cooling_form_fragment_layout;
    }
}
