/*
 * Shows, for one checklist model and one calendar month, each past answer to each of the model's
 * questions, laid out along the model's tree of questions and sections. onCreate wires the month
 * arrows, the model chooser and the filter toggle, and each of them leads to getData. getData asks
 * AuditHistoryRest for the month's range and, in its callback, reads the entries back from
 * AuditHistoryCache. prepareData then regroups them by model question id into mapQuestion, which
 * buildContent and the render methods read on the UI thread to build nested views. selectedModel,
 * currentCal, currentFilter and mapQuestion are shared by all these steps, and prepareData must
 * run before buildContent.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view.history;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.haccp.audit2.AuditUtils;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditHistoryCache;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelQuestion;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelSection;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionType;
import fr.pelbedex.netrestometier.haccp.audit2.rest.AuditHistoryRest;
import fr.pelbedex.netrestometier.haccp.rdm.views2.activity.RdmListActivity;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;
import fr.pelbedex.netrestometier.views.fragments.imageviewer.ImageViewerDialog;
import fr.pelbedex.netrestometier.views.fragments.imageviewer.ImageViewerListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditHistoryActivity extends BaseActivity {

    public static String TAG = AuditHistoryActivity.class.getSimpleName();

    /**
     * ButterKnife fills these fields from the layout by id; onCreate starts using them right after
     * setContentView.
     */
    @BindView(R.id.llListEmpty)
    LinearLayout llListEmpty;

    @BindView(R.id.tvHeaderText)
    TextView tvHeaderText;

    @BindView(R.id.llData)
    LinearLayout llData;

    @BindView(R.id.tvSelectedMonth)
    TextView tvSelectedMonth;

    @BindView(R.id.btnNext)
    LinearLayout llNext;
    @BindView(R.id.btnPrev)
    LinearLayout llPrev;

    @BindView(R.id.llLoading)
    LinearLayout llLoading;

    @BindView(R.id.tvBtnModel)
    TextView tvBtnModel;

    @BindView(R.id.tvFilterLabel)
    TextView tvFilterLabel;
    @BindView(R.id.tvFilter)
    TextView tvFilter;

    /**
     * Model whose history is shown. It stays null until the model database has an entry or the
     * user picks one, and getData and buildContent read its id.
     */
    private AuditModel selectedModel;

    /**
     * Any instant inside the displayed month. Only its month and year matter: the arrows shift it
     * by one month, and getCalDeb derives the query range from it.
     */
    protected Calendar currentCal;

    /**
     * Maps a model question id to its answers across all audits of the month, in cache order. Each
     * prepareData rebuilds it from scratch, and the render methods look questions up in it.
     */
    private HashMap<Long, List<AnswerItem>> mapQuestion;

    /**
     * The label is copied into tvFilterLabel when the filter changes, so NO_FILTER's empty label
     * clears that text. Rendering compares against the constants, not the id.
     */
    public enum Filter {
        NO_FILTER(1, ""),
        OK(2, "OK"),
        FAIL(3, "Echoué"),
        IGNORED(4, "Non évalué");


        public final int id;
        public String label;

        private Filter(int id, String label) {
            this.id = id;
            this.label = label;
        }
    }

    /**
     * Starts with every answer shown; the tvFilter click handler cycles through the values.
     */
    private Filter currentFilter = Filter.NO_FILTER;

    /**
     * Sizes are converted once, when the activity object is built, using the application's display
     * metrics. For example, at density 2.0, 300 dp gives 600 px for the answer column and 150 dp
     * gives 300 px.
     */
    int dip_answer_w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, HaccpApplication.getInstance().getResources().getDisplayMetrics());
    int dip_date_w = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, HaccpApplication.getInstance().getResources().getDisplayMetrics());

    int dip_16 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, HaccpApplication.getInstance().getResources().getDisplayMetrics());
    int dip_8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, HaccpApplication.getInstance().getResources().getDisplayMetrics());
    int dip_4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, HaccpApplication.getInstance().getResources().getDisplayMetrics());

    /**
     * These use the SP unit, so the user's font scale is applied on top of the density before the
     * values reach setTextSize.
     */
    int sp_10 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, HaccpApplication.getInstance().getResources().getDisplayMetrics());
    int sp_14 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, HaccpApplication.getInstance().getResources().getDisplayMetrics());


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = RdmListActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        setContentView(R.layout.audit_history_activity);
        manageToolBar(toolbar);

        // Starts on the month of the current date.
        currentCal = Calendar.getInstance();

        // Calendar.add carries into the year, so moving forward from December gives January of the
        // next year. A day such as 31 is clamped to the month's length, which is harmless because
        // only the month is used.
        llNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCal.add(Calendar.MONTH, 1);
                updateDisplay();
            }
        });
        llPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCal.add(Calendar.MONTH, -1);
                updateDisplay();
            }
        });

        // The model chooser dialog calls back into onChangeSelectedModel with the chosen model.
        tvBtnModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSelectModelDialog();
            }
        });

        // Cycles NO_FILTER → FAIL → OK → IGNORED → NO_FILTER. The filter only acts during
        // rendering, but the change is applied by going through onChangeSelectedModel, which
        // fetches the month again and rebuilds the views.
        tvFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentFilter == Filter.NO_FILTER) {
                    currentFilter = Filter.FAIL;
                } else if (currentFilter.equals(Filter.FAIL)) {
                    currentFilter = Filter.OK;
                } else if (currentFilter.equals(Filter.OK)) {
                    currentFilter = Filter.IGNORED;
                } else if (currentFilter.equals(Filter.IGNORED)) {
                    currentFilter = Filter.NO_FILTER;
                }
                tvFilterLabel.setText(currentFilter.label);
                // This step needs a model to be selected. When the model database was empty at
                // start-up, selectedModel is still null here and nothing is loaded.
                if (selectedModel != null) {
                    onChangeSelectedModel(selectedModel);
                }
            }
        });

        // Sets the month label before any data arrives, so the header is right even when no model
        // exists.
        updateMonthSelector();


        // The first model in the stored list is chosen automatically. With a null or empty list,
        // nothing is fetched and the empty and loading views keep their layout state.
        AuditModelDb db = AuditModelDbSharedPref.getInstance(this);
        if (db.getList() != null && db.getList().size() > 0) {
            selectedModel = db.getList().get(0);
            onChangeSelectedModel(selectedModel);
        }
    }

    /**
     * Builds one choice per stored model and attaches the model object itself to it, so the select
     * callback can hand that object back.
     */
    private void openSelectModelDialog() {
        List<DialogChoicesItem> choices = new ArrayList<>();
        List<AuditModel> tmp = AuditModelDbSharedPref.getInstance(this).getList();

        for (AuditModel c : tmp) {
            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(c.getId());
            item.setLabel(c.getNom());
            item.setDetails(null);
            item.setObject(c);
            item.setFavorite(false);
            choices.add(item);
        }
        new DialogBoxChoiceFragment.Builder()
                .setTitleIcon(R.drawable.ic_view_list_24_white)
                .setTitleText("Modèles de checklist")
                .setFilterEnabled(false)
                .setWithPicture(false)
                .setText("Sélectionnez un modèle.")
                .setSelectAction(new CallBack() {
                    @Override
                    public void run(final Object[] params) {
                        // params[0] is cast to AuditModel, which matches the object stored with
                        // setObject in the loop above.
                        AuditModel chosenModel = (AuditModel) params[0];
                        onChangeSelectedModel(chosenModel);
                    }
                })
                .setTextEmpty("Aucun modèle disponible.\nRendez vous sur Netresto pour créer des modèles")
                .setActivity(this)
                .setCancelable(true)
                .setChoices(choices)
                .show(getSupportFragmentManager(), "choosePrdFragment");
    }

    /**
     * Stores the model, shows its name in the header and reloads the month. The filter toggle also
     * calls this just to redraw with the new filter.
     */
    private void onChangeSelectedModel(AuditModel model) {
        selectedModel = model;
        tvHeaderText.setText(selectedModel.getNom());
        getData();

    }

    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_apps_24_white);
        toolbar.setTitle("Checklists historique");
        setSupportActionBar(toolbar);
    }

    /**
     * The toolbar's navigation icon reports android.R.id.home, and it is handled the same way as
     * the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Closes the screen directly instead of running the superclass back handling.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Used by the month arrows: refreshes the label, then reloads the same model for the new
     * month.
     */
    private void updateDisplay() {
        updateMonthSelector();
        getData();
    }

    protected void showLoading(boolean isWaiting) {
        llLoading.setVisibility(isWaiting ? View.VISIBLE : View.GONE);
    }

    private void updateMonthSelector() {
        String sdate = DateUtils.getFormatter("MMMM yyyy").format(currentCal.getTime());
        tvSelectedMonth.setText(sdate);
    }

    /**
     * Start of the month containing currentCal. For example, 17 March 14:30 gives 1 March
     * 00:00:00.000.
     */
    protected Calendar getCalDeb() {
        Calendar c = Calendar.getInstance();
        c.setTime(currentCal.getTime());
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /**
     * Adds one month to the start and steps back one day: 1 March gives 1 April, then 31 March.
     * The result keeps the start's 00:00:00.000 time of day.
     */
    protected Calendar getCalFin(Calendar calDeb) {
        Calendar c = Calendar.getInstance();
        c.setTime(currentCal.getTime());

        c.setTime(calDeb.getTime());
        c.add(Calendar.MONTH, 1);
        c.add(Calendar.DAY_OF_YEAR, -1);
        return c;
    }

    /**
     * Hides both the data area and the empty message while the spinner shows, so a previous
     * month's content is not left on screen during the load.
     */
    protected void onStartGettingData() {
        showLoading(true);
        showEmptyList(false);
        llData.setVisibility(View.GONE);
    }

    protected void showEmptyList(boolean show) {
        llListEmpty.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Requires selectedModel to be non-null. The callback ignores its params and decides from the
     * cache whether any data came back.
     */
    protected void getData() {
        showLoading(true);
        onStartGettingData();

        final AuditHistoryRest rest = AuditHistoryRest.getInstance(this);
        Calendar d = getCalDeb();
        Calendar f = getCalFin(d);
        rest.getHistory(d.getTime(), f.getTime(), selectedModel.getId(), new CallBack() {
            @Override
            public void run(Object[] params) {
                // A non-empty list for the current model leads to onDataReceived. A missing map, a
                // missing list or an empty list all lead to onNoData.
                Map<Long, List<AuditEntry>> map = AuditHistoryCache.getInstance(AuditHistoryActivity.this).getMap();
                if (map != null) {
                    List<AuditEntry> modelEntries = map.get(selectedModel.getId());
                    if (modelEntries != null && modelEntries.size() > 0) {
                        onDataReceived();
                        return;
                    }
                }
                onNoData();
            }
        });
    }

    /**
     * prepareData runs on whatever thread delivered the callback. Only the view work is posted
     * with runOnUiThread, and it runs after mapQuestion is complete.
     */
    protected void onDataReceived() {
        prepareData();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showEmptyList(false);
                buildContent();
                llData.setVisibility(View.VISIBLE);
                showLoading(false);
            }
        });
    }

    /**
     * Like onDataReceived, this posts its view changes, so it is correct whichever thread calls
     * it.
     */
    protected void onNoData() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
                showEmptyList(true);
            }
        });
    }

    /**
     * Relies on getData having checked that the cache holds a non-empty list for this model.
     * Example: audits A1 and A2 that each answer questions 5 and 7 give {5: [A1, A2], 7: [A1,
     * A2]}.
     */
    protected void prepareData() {
        List<AuditEntry> list = AuditHistoryCache.getInstance(this).getMap().get(selectedModel.getId());

        mapQuestion = new HashMap<>();
        for (AuditEntry audit : list) {
            for (AuditQuestionEntry entry : audit.getListQuestionEntry()) {

                AnswerItem answerItem = new AnswerItem();
                answerItem.audit = audit;
                answerItem.questionEntry = entry;

                // Get-or-create: the first answer to a question starts its list, and later answers
                // extend the same list.
                List<AnswerItem> questionAnswers = mapQuestion.get(entry.getIdModelQuestion());
                if (questionAnswers == null) {
                    questionAnswers = new ArrayList<>();
                }
                questionAnswers.add(answerItem);
                mapQuestion.put(entry.getIdModelQuestion(), questionAnswers);
            }
        }

        Logger.d(TAG, "" + list.size());
    }

    /**
     * Reads the model again from the database by id to get its question and section tree.
     * Questions outside any section are drawn first, then the sections.
     */
    private void buildContent() {
        Logger.d(TAG, "build content");

        AuditModel mm = AuditModelDbSharedPref.getInstance(this).getById(selectedModel.getId());

        List<AuditModelQuestion> listAllQuestions = mm.getListQuestion();
        List<AuditModelSection> listAllSections = mm.getListSection();


        // Clears the previous build so that repeated loads, such as filter changes, do not stack
        // copies of the views.
        llData.removeAllViews();

        renderListQuestions(listAllQuestions, llData);
        renderListSections(listAllSections, llData);

    }

    /**
     * Puts all sections of one level in a single left-bordered container. Each section adds a
     * title, then an indented child container holding its questions and, recursively, its
     * subsections. Each nested level adds dip_8 from the child container plus dip_16 from the next
     * border container, so 24 dp per level.
     */
    private void renderListSections(List<AuditModelSection> sections, ViewGroup parent) {
        LinearLayout cn = new LinearLayout(this);
        LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ln.setMargins(dip_16, dip_4, 0, dip_4);
        cn.setLayoutParams(ln);
        cn.setOrientation(LinearLayout.VERTICAL);
        cn.setBackground(getResources().getDrawable(R.drawable.audit_section_left_border));
        parent.addView(cn);
        for (AuditModelSection section : sections) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sl.setMargins(0, 0, 0, 0);
            tv.setLayoutParams(sl);
            tv.setText(section.getNom());
            tv.setTextSize(sp_14);
            tv.setBackground(getResources().getDrawable(R.drawable.audit_history_section_title));
            tv.setTextColor(getResources().getColor(R.drawable.audit_history_section_title));
            cn.addView(tv);

            LinearLayout cni = new LinearLayout(this);
            ln = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ln.setMargins(dip_8, 0, 0, dip_4);
            cni.setLayoutParams(ln);
            cni.setOrientation(LinearLayout.VERTICAL);
            cn.addView(cni);

            renderListQuestions(section.getQuestions(), cni);

            if (section.getSousSections() != null && section.getSousSections().size() > 0) {
                renderListSections(section.getSousSections(), cni);
            }
        }
    }

    /**
     * Adds one wrapper per list and one row per question. A question that nobody answered this
     * month gets a null answer list from mapQuestion.
     */
    private void renderListQuestions(List<AuditModelQuestion> questions, ViewGroup parent) {
        LinearLayout c = new LinearLayout(this);
        LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ln.setMargins(0, 0, 0, dip_4);
        c.setLayoutParams(ln);
        c.setOrientation(LinearLayout.VERTICAL);
        parent.addView(c);
        for (AuditModelQuestion question : questions) {
            renderQuestion(question, mapQuestion.get(question.getId()), c);
        }
    }

    /**
     * Each row holds the question text, which takes the remaining width through weight 1, and a
     * fixed-width answer column. Each answer line in that column shows the audit date, the value,
     * a photo icon and a comment icon.
     */
    private void renderQuestion(AuditModelQuestion question, List<AnswerItem> answers, ViewGroup parent) {
        Map<Long, String> mapPhoto = AuditHistoryCache.getInstance(this).getMapPhoto();

        LinearLayout c = new LinearLayout(this);
        LinearLayout.LayoutParams ln = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ln.setMargins(0, 0, 0, 0);
        c.setLayoutParams(ln);
        c.setPadding(0, 0, dip_4, 0);
        c.setOrientation(LinearLayout.HORIZONTAL);
        parent.addView(c);
        {
            LinearLayout sv = new LinearLayout(this);
            LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
            sl.weight = 1;
            sv.setLayoutParams(sl);
            sv.setOrientation(LinearLayout.HORIZONTAL);
            c.addView(sv);
            {
                TextView tvQuestion = new TextView(this);
                tvQuestion.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                tvQuestion.setText(question.getNom());
                tvQuestion.setTextSize(sp_10);
                sv.addView(tvQuestion);
            }

            LinearLayout anw = new LinearLayout(this);
            anw.setLayoutParams(new LinearLayout.LayoutParams(dip_answer_w, ViewGroup.LayoutParams.WRAP_CONTENT));
            anw.setOrientation(LinearLayout.VERTICAL);
            c.addView(anw);
            boolean anyMatchFilter = false;
            if (answers != null) {
                for (AnswerItem item : answers) {
                    // getIgnoreQuestion is a Boolean, and null counts as not ignored. A
                    // non-ignored entry with no value is skipped, while an ignored entry is kept
                    // even with a null value.
                    Boolean ignoreQuestion = item.questionEntry.getIgnoreQuestion();
                    if (ignoreQuestion == null || !ignoreQuestion) {
                        if (item.questionEntry.getValue() == null) {
                            continue;
                        }
                    }

                    // Success is computed for ignored entries too, but each filter below also
                    // checks the ignored flag, so it does not decide where an ignored entry goes.
                    boolean success = AuditUtils.getQuestionResult(question, item.questionEntry);
                    boolean ignored = ignoreQuestion != null && ignoreQuestion;

                    // FAIL keeps only non-ignored failures, OK keeps only non-ignored successes,
                    // IGNORED keeps only ignored entries, and NO_FILTER keeps every entry that
                    // reached this point.
                    if (!currentFilter.equals(Filter.NO_FILTER)) {
                        if (currentFilter.equals(Filter.FAIL) && (success || ignored)) {
                            continue;
                        }
                        if (currentFilter.equals(Filter.OK) && (!success || ignored)) {
                            continue;
                        }
                        if (currentFilter.equals(Filter.IGNORED) && !ignored) {
                            continue;
                        }
                    }
                    // Set only when at least one answer line is actually added for this question.
                    anyMatchFilter=true;

                    LinearLayout ai = new LinearLayout(this);
                    ai.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    ai.setPadding(0, dip_4, 0, dip_4);
                    ai.setOrientation(LinearLayout.HORIZONTAL);
                    ai.setGravity(Gravity.CENTER_VERTICAL);


                    anw.addView(ai);
                    {
                        TextView tvDate = new TextView(this);
                        tvDate.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        tvDate.setPadding(0, 0, dip_8, 0);
                        // Shows the date of the whole audit the answer belongs to, which
                        // AnswerItem carries alongside the entry.
                        tvDate.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(item.audit.getDate()));
                        ai.addView(tvDate);

                        // Ignored entries show a fixed label instead of their value.
                        if (ignoreQuestion != null && ignoreQuestion) {
                            TextView answer = new TextView(this);
                            LinearLayout.LayoutParams answerLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                            answerLayout.weight = 1;
                            answer.setLayoutParams(answerLayout);
                            answer.setText("Non évalué");
                            answer.setAllCaps(true);
                            answer.setTextColor(getResources().getColor(R.color.lightblue400));
                            answer.setTypeface(null, Typeface.BOLD);

                            ai.addView(answer);
                        } else {
                            TextView answer = new TextView(this);
                            LinearLayout.LayoutParams answerLayout = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                            answerLayout.weight = 1;
                            answer.setLayoutParams(answerLayout);
                            answer.setGravity(Gravity.CENTER);
                            // YES_NO shows oui or non from the computed result, not from the raw
                            // value. SELECT_INT shows the value over five, so 3 gives "3 /5".
                            // Other types show the raw value. In this branch the value is never
                            // null, because of the skip above.
                            if (question.getType().equals(AuditQuestionType.YES_NO.getValue())) {
                                answer.setBackground(getResources().getDrawable(success ? R.drawable.button_green_selector : R.drawable.button_red_selector));
                                answer.setTextColor(getResources().getColor(success ? R.drawable.button_green_selector : R.drawable.button_red_selector));
                                answer.setText(success ? "oui" : "non");
                            } else if (question.getType().equals(AuditQuestionType.SELECT_INT.getValue())) {
                                answer.setBackground(getResources().getDrawable(success ? R.drawable.button_green_selector : R.drawable.button_red_selector));
                                answer.setTextColor(getResources().getColor(success ? R.drawable.button_green_selector : R.drawable.button_red_selector));
                                answer.setText(item.questionEntry.getValue() + " /5");
                            } else {
                                answer.setBackground(getResources().getDrawable(success ? R.drawable.button_green_selector : R.drawable.button_red_selector));
                                answer.setTextColor(getResources().getColor(success ? R.drawable.button_green_selector : R.drawable.button_red_selector));
                                answer.setText("" + item.questionEntry.getValue());
                            }

                            ai.addView(answer);
                        }

                        // Resolves the theme's selectable background so the clickable icons give
                        // touch feedback.
                        TypedValue outValue = new TypedValue();
                        getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);

                        // The same layout params object is shared by both icons, so they get the
                        // same size and left margin.
                        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        iconParams.setMargins(dip_4, 0, 0, 0);
                        ImageView iconPhoto = new ImageView(this);
                        iconPhoto.setLayoutParams(iconParams);
                        iconPhoto.setImageResource(R.drawable.ic_camera_24_blue);
                        ai.addView(iconPhoto);
                        iconPhoto.setClickable(true);
                        iconPhoto.setBackgroundResource(outValue.resourceId);

                        // Photos are keyed by question entry id in the cache's photo map.
                        // INVISIBLE rather than GONE keeps the space, so the comment icons line up
                        // across lines.
                        final String photourl = mapPhoto.get(item.questionEntry.getId());
                        iconPhoto.setVisibility(photourl != null ? View.VISIBLE : View.INVISIBLE);


                        iconPhoto.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only one photo is shown, so the next and previous handlers do
                                // nothing.
                                ImageViewerListener listener = new ImageViewerListener() {
                                    @Override
                                    public void onNext() {

                                    }

                                    @Override
                                    public void onPrevious() {

                                    }
                                };
                                ImageViewerDialog ivd = ImageViewerDialog.newInstance(
                                        photourl,1
                                );
                                ivd.setListener(listener);
                                ivd.show(getSupportFragmentManager().beginTransaction(), "temp");
                            }
                        });


                        ImageView iconComment = new ImageView(this);
                        iconComment.setLayoutParams(iconParams);
                        iconComment.setImageResource(R.drawable.ic_comment_text_outline_24_blue);
                        // INVISIBLE keeps the slot, so lines with and without comments stay
                        // aligned.
                        iconComment.setVisibility(item.questionEntry.getComment() != null ? View.VISIBLE : View.INVISIBLE);
                        iconComment.setClickable(true);
                        iconComment.setBackgroundResource(outValue.resourceId);
                        ai.addView(iconComment);
                        iconComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(AuditHistoryActivity.this);
                                builder.setTitle("Commentaire");//popup title;
                                // The lambda-free inner class can read item because the loop
                                // variable is effectively final for each pass.
                                builder.setMessage(item.questionEntry.getComment());
                                // The empty handler lets the button simply close the dialog.
                                builder.setPositiveButton("Fermer", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                            }
                        });


                    }
                }
            } else {
                // Placeholder used when the question has no answers at all this month.
                TextView answer = new TextView(this);
                answer.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                answer.setText("Aucune réponse");
                answer.setAllCaps(true);
                answer.setTextColor(getResources().getColor(R.color.lightblue200));
                answer.setTypeface(null, Typeface.BOLD);

                anw.addView(answer);
            }
            // questions without any displayed answer are hidden
            if (!anyMatchFilter) {
                c.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Pairs one question entry with the audit it came from, so rendering can show the audit's date
     * next to the answer.
     */
    public class AnswerItem {
        AuditEntry audit;
        AuditQuestionEntry questionEntry;
    }

}
