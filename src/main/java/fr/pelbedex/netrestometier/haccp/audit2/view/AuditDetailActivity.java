/*
 * Shows and edits one audit entry checked against an audit model, and saves, validates or deletes
 * it through AuditDb. onCreate works out the entry and model ids and wires the click and scroll
 * listeners. onResume then loads the entry and model, fills mapEntryByQuestion from the stored
 * answers, builds the question and section views and calls updateDisplay. Every change sets
 * isEditNotSaved and calls updateDisplay again. That flag drives the button states, the warnings
 * shown before rotation or exit, and the rollback of uncommitted database changes when the user
 * leaves without saving.
 */
package fr.pelbedex.netrestometier.haccp.audit2.view;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.audit2.AuditPercentage;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDb;
import fr.pelbedex.netrestometier.haccp.audit2.db.AuditModelDbSharedPref;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelQuestion;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelSection;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuditDetailActivity extends BaseActivity {

    private static final String TAG_SEARCH_PRD_FRAGMENT = "rdmSearchPrdFragment";
    /**
     * Sticky header that the scroll listener shows while the intro text is out of view; it carries
     * the current section title and a percentage summary.
     */
    @BindView(R.id.llStickyHeader)
    LinearLayout        llStickyHeader;
    @BindView(R.id.tvStickyHeaderText)
    TextView            tvStickyHeaderText;
    @BindView(R.id.nsv)
    NestedScrollView    nsv;
    /**
     * Holds a summary view that updateDisplay removes and rebuilds on every refresh.
     */
    @BindView(R.id.llSitckyHeaderPercentage)
    LinearLayout        llSitckyHeaderPercentage;
    @BindView(R.id.llContent)
    LinearLayout        llContent;
    @BindView(R.id.llIntro)
    LinearLayout        llIntro;
    @BindView(R.id.llOutro)
    LinearLayout        llOutro;
    @BindView(R.id.tvNoQuestion)
    TextView            tvNoQuestion;
    @BindView(R.id.tvheaderDate)
    TextView            tvheaderDate;
    @BindView(R.id.tvIntro)
    TextView            tvIntro;
    @BindView(R.id.tvOutro)
    TextView            tvOutro;
    @BindView(R.id.llActionSave)
    LinearLayout        llActionSave;
    @BindView(R.id.llActionDelete)
    LinearLayout        llActionDelete;
    @BindView(R.id.llActionVal)
    LinearLayout        llActionVal;
    /**
     * Second copy of the percentage summary, placed in the page header rather than the sticky
     * header.
     */
    @BindView(R.id.llHeaderPercentage)
    LinearLayout        llHeaderPercentage;
    @BindView(R.id.tvPercentRed)
    TextView            tvPercentRed;
    @BindView(R.id.tvPercentGreen)
    TextView            tvPercentGreen;
    @BindView(R.id.tvPercentCompleted)
    TextView            tvPercentCompleted;
    @BindView(R.id.llImprovementClick)
    LinearLayout        llImprovementClick;
    @BindView(R.id.tvImprovement)
    TextView            tvImprovement;
    @BindView(R.id.llObsClick)
    LinearLayout        llObsClick;
    @BindView(R.id.tvObs)
    TextView            tvObs;
    /**
     * Shown only when the entry is validated, as decided in updateDisplay.
     */
    @BindView(R.id.llValidated)
    LinearLayout        llValidated;
    @BindView(R.id.llValInfo)
    LinearLayout        llValInfo;
    /**
     * Set to true by any change to an answer, the improvement text or the observation; cleared
     * only at the end of a successful save. It decides which action buttons show, whether rotation
     * and exit ask for confirmation, and whether leaving rolls back the database.
     */
    boolean isEditNotSaved = false;

    /**
     * Kept as strings and parsed to Long in onResume. Filled from saved state or intent extras,
     * and replaced after the first save so that a recreated activity reloads the stored entry
     * instead of starting a new one.
     */
    private String     extraAuditId;
    private String     extraModelId;

    private AuditDb      auditDb;
    private AuditModelDb auditModelDb;
    AuditEntry auditEntry;
    private AuditModel   auditModel;

    /**
     * Answers keyed by model question id. onResume fills it from the stored entry, getQuestionView
     * adds a fresh entry for each question that has none, and save writes every value back into
     * auditEntry.
     */
    Map<Long, AuditQuestionEntry> mapEntryByQuestion        = new HashMap<>();
    /**
     * Rebuilt from scratch by each renderQuestions call.
     */
    Map<Long, AuditModelQuestion> mapQuestionById           = new HashMap<>();
    /**
     * Question view for each model question id, used by updateDisplay to push each stored value
     * back into its view.
     */
    Map<Long, AuditQuestionView>  mapViewByModelQuestion = new HashMap<>();

    private boolean openingPhotoDialogInProgress;

    /**
     * Becomes true as soon as one question view is built, at either top level or inside a section;
     * it decides whether tvNoQuestion is hidden.
     */
    private Boolean hasQuestionToDisplay = false;

    /**
     * Recreated on every updateDisplay; save reads its green percentage, so save relies on
     * updateDisplay having run at least once before it.
     */
    private AuditPercentage auditPercentage;

    /**
     * Section title views in the order they were created, from the top of the page down; the
     * scroll listener scans this list to pick the sticky header text.
     */
    List<View> listSectionTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        TAG = AuditDetailActivity.class.getSimpleName();
        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        auditModelDb = AuditModelDbSharedPref.getInstance(this);
        auditDb = AuditDbSharedPref.getInstance(this);

        // Saved state is checked first; getExtra then falls back to the intent extras when there
        // is no saved state.
        if (extraModelId == null && savedInstanceState != null) {
            extraModelId = savedInstanceState.getString("extra_audit_modele_id");
        }
        if (extraAuditId == null && savedInstanceState != null) {
            extraAuditId = savedInstanceState.getString("extra_audit_id");
        }
        if (extraModelId == null) {
            extraModelId = getExtra(savedInstanceState, "extra_audit_modele_id");
        }
        if (extraAuditId == null) {
            extraAuditId = getExtra(savedInstanceState, "extra_audit_id");
        }

        EventLogUtils.getInstance(this).appendLog(EventLogType.AUDIT_DETAIL_START, "idModel:" + extraModelId + " - idAudit" + extraAuditId);

        // The layout must be set before prepareEntryEvents, because the listeners are attached to
        // views from this layout.
        setContentView(R.layout.audit_detail_activity);

        prepareEntryEvents();

        // Hidden until the first scroll event decides whether the intro is still in view.
        llStickyHeader.setVisibility(View.GONE);
        nsv.getViewTreeObserver().addOnScrollChangedListener(
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {

                        nsv.getScrollY();
                        // getDrawingRect on the scroll view includes its scroll offset, so this
                        // rect is the visible part of the content in content coordinates.
                        Rect viewVisiblePart = new Rect();
                        nsv.getDrawingRect(viewVisiblePart);
                        float headChildY = tvIntro.getY();
                        float headChildPosBottom = headChildY + tvIntro.getHeight();

                        System.out.println(headChildY + " " + viewVisiblePart.top);
                        // The header appears once the intro's top has scrolled above the visible
                        // top, or when its bottom lies below the visible bottom.
                        if (viewVisiblePart.top > headChildY || viewVisiblePart.bottom < headChildPosBottom) {
                            llStickyHeader.setVisibility(View.VISIBLE);
                        } else {
                            llStickyHeader.setVisibility(View.GONE);
                        }

                        String topStickyText = null;
                        // Every title whose top lies above the visible top overwrites the text, so
                        // the last such title in page order wins. For example, with titles at 0,
                        // 900 and 2000 and a visible top of 1300, the second title is shown. If no
                        // title is above the visible top, null empties the header text.
                        for (View sectionTitleView : listSectionTitleView) {
                            Rect sectionRect = new Rect();
                            sectionTitleView.getDrawingRect(sectionRect);
                            // Converts the title's rect into the scroll view's coordinates so it
                            // can be compared with viewVisiblePart.
                            nsv.offsetDescendantRectToMyCoords(sectionTitleView, sectionRect);
                            if (viewVisiblePart.top > sectionRect.top) {
                                topStickyText = ((TextView) sectionTitleView).getText().toString();
                            }
                        }
                        tvStickyHeaderText.setText(topStickyText);
                    }
                });
    }

    /**
     * Attaches the click handlers for save, delete, validate, and the improvement and observation
     * text fields.
     */
    private void prepareEntryEvents() {
        llActionSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        llActionDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onClickDeleteAuditEntry();

            }
        });

        llActionVal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onValidateAuditEntry();

            }
        });

        // Once the entry is validated, taps on the improvement field do nothing; getValidated is
        // unboxed here.
        llImprovementClick.setOnClickListener(v -> {
            if (auditEntry.getValidated()) {
                return;
            }

            openTextTypingDialog(new CallBack() {
                @Override
                public void run(Object[] objects) {
                    // The comment dialog passes the typed text as the first element.
                    String newValue = (String) objects[0];
                    EventLogUtils.getInstance(AuditDetailActivity.this).appendLog(EventLogType.RDM_DETAIL_EDIT_COMMENT, newValue);
                    tvImprovement.setText(newValue);
                    auditEntry.setImprovement(newValue);
                    // Marking the entry unsaved makes updateDisplay show an enabled save button
                    // and hide the validate button.
                    isEditNotSaved = true;
                    updateDisplay();
                }
            }, auditEntry.getImprovement(), R.string.comment);
        });

        llObsClick.setOnClickListener(v -> {
            // Same guard as the improvement field: a validated entry ignores taps on the
            // observation.
            if (auditEntry.getValidated()) {
                return;
            }

            openTextTypingDialog(new CallBack() {
                @Override
                public void run(Object[] objects) {
                    String newValue = (String) objects[0];
                    EventLogUtils.getInstance(AuditDetailActivity.this).appendLog(EventLogType.RDM_DETAIL_EDIT_COMMENT, newValue);
                    tvObs.setText(newValue);
                    auditEntry.setObs(newValue);
                    isEditNotSaved = true;
                    updateDisplay();
                }
            }, auditEntry.getObs(), R.string.comment);
        });

    }

    /**
     * Asks for confirmation, then sets the validated flag and commits at once. The validate button
     * only shows when no edits are pending, so the answers are already stored when this runs.
     */
    private void onValidateAuditEntry() {
        new DialogConfirmFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText("Validation")
                .setMessage("Cette Checklist est terminée ?"
                        + "\n\nAprès validation cette checklist ne sera plus modifiable depuis l'application HACCP."
                        + "\nVous pourrez la consulter et la modifier depuis Netresto.")
                .setConfirmAction("Valider", new CallBack() {
                    @Override
                    public void run(Object[] objects) {
                        auditEntry.setValidated(true);
                        // Commit persists the entry's new validated state straight away, without
                        // going through save.
                        auditDb.commit();
                        updateDisplay();
                    }
                })
                .setCancelAction("Annuler", null)
                .show("confirmFragment");
    }

    /**
     * After confirmation, removes the entry and commits, then opens the list and closes this
     * screen.
     */
    private void onClickDeleteAuditEntry() {
        new DialogConfirmFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText("Suppression")
                .setMessage("Vous allez supprimer cet audit, les réponses et les photos seront effacées.")
                .setConfirmAction("Supprimer", new CallBack() {
                    @Override
                    public void run(Object[] objects) {
                        auditDb.delete(auditEntry);
                        auditDb.commit();
                        exitToList();
                        finish();
                    }
                })
                .setCancelAction("Annuler", null)
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .show("confirmExitFragment");
    }


    /**
     * The dialog opens read-only for a validated entry; runBack receives the edited text when the
     * user confirms.
     */
    public void openTextTypingDialog(CallBack runBack, String defaultVal, int dialogTitleResourceId) {

        new DialogCommentFragment.Builder()
                .setTitleIcon(R.drawable.icon_bulle)
                .setReadOnly(auditEntry.getValidated())
                .setTitleText(dialogTitleResourceId)
                .setText(defaultVal)
                .setConfirmAction("Enregistrer", runBack)
                .setActivity(this)
                .show("commentFragment");

    }

    /**
     * Does nothing when no model was found. Otherwise fills the date header using the
     * day/month/year hours:minutes pattern, the intro and conclusion, and the two free-text
     * fields.
     */
    private void setFormValues() {

        if (auditModel == null) {
            return;
        }

        tvheaderDate.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(auditEntry.getDate()));

        // The intro and conclusion are rendered as HTML. A null value shows empty text and hides
        // its whole block on the next lines.
        tvIntro.setText(auditModel.getIntroduction() != null ? Html.fromHtml(auditModel.getIntroduction()) : "");
        tvOutro.setText(auditModel.getConclusion() != null ? Html.fromHtml(auditModel.getConclusion()) : "");

        llIntro.setVisibility(auditModel.getIntroduction() != null ? View.VISIBLE : View.GONE);
        llOutro.setVisibility(auditModel.getConclusion() != null ? View.VISIBLE : View.GONE);

        tvImprovement.setText(auditEntry.getImprovement());
        tvObs.setText(auditEntry.getObs());

    }

    /**
     * Rebuilds the question map and the section title list, then adds the questions that belong to
     * no section, followed by each top-level section at depth 0. The caller must clear llContent
     * first, or the views would be added twice.
     */
    private void renderQuestions() {

        if (auditModel == null) {
            return;
        }

        mapQuestionById = new HashMap<>();
        listSectionTitleView = new ArrayList<>();

        //Récupération des question sans section et création des vues
        List<AuditModelQuestion> listQuestion = auditModel.getListQuestion();
        for (AuditModelQuestion question : listQuestion) {
            hasQuestionToDisplay = true;
            llContent.addView(getQuestionView(question));
        }

        //Récupération des section et sous-section, création des vues
        List<AuditModelSection> listSection = auditModel.getListSection();
        for (AuditModelSection section : listSection) {
            llContent.addView(getSectionView(section, 0));
        }
    }

    /**
     * Derives all button states from three flags: existing (the id is not null), validated (null
     * counts as false) and isEditNotSaved. For a new entry with no edits, save shows but is
     * disabled and delete and validate are hidden. For an existing entry with unsaved edits, save
     * is enabled and validate is hidden. For an existing entry that is saved, save is hidden and
     * validate shows. For a validated entry, only delete remains.
     */
    final void updateDisplay() {
        boolean isExisting     = auditEntry.getId() != null;
        boolean isAuditEntryValidated = auditEntry.getValidated() != null ? auditEntry.getValidated() : false;

        llValInfo.setVisibility(isAuditEntryValidated ? View.VISIBLE : View.GONE);
        llActionSave.setVisibility(!isAuditEntryValidated && (!isExisting || isEditNotSaved) ? View.VISIBLE : View.GONE);
        llActionSave.setEnabled(!isAuditEntryValidated && isEditNotSaved);

        llActionDelete.setVisibility(isExisting ? View.VISIBLE : View.GONE);
        llActionDelete.setEnabled(isExisting);

        llActionVal.setVisibility(!isAuditEntryValidated && isExisting && !isEditNotSaved ? View.VISIBLE : View.GONE);
        // Whenever validate is visible (the entry exists and has no unsaved edits) this expression
        // is true, so a visible validate button is always enabled.
        llActionVal.setEnabled(!isExisting || !isEditNotSaved);

        llValidated.setVisibility(isAuditEntryValidated ? View.VISIBLE : View.GONE);

        // Percentages are recomputed from the whole answer map on every refresh, not updated step
        // by step.
        auditPercentage = new AuditPercentage(auditModel);
        auditPercentage.calculate(mapEntryByQuestion);
        tvPercentCompleted.setText(auditPercentage.getCompleted() + "%");
        tvPercentGreen.setText(auditPercentage.getGreen() + "%");
        tvPercentRed.setText(auditPercentage.getRed() + "%");

        //Update question views
        for (AuditQuestionEntry entry : mapEntryByQuestion.values()) {
            AuditQuestionView view = mapViewByModelQuestion.get(entry.getIdModelQuestion());
            if (view != null) {
                view.setValue(entry.getValue());
            }
        }

        // Two separate summary views are built, because one view cannot have two parents.
        llSitckyHeaderPercentage.removeAllViews();
        View viewPercentage = auditPercentage.getSummaryView(this);
        llSitckyHeaderPercentage.addView(viewPercentage);

        llHeaderPercentage.removeAllViews();
        View viewPercentage2 = auditPercentage.getSummaryView(this);
        llHeaderPercentage.addView(viewPercentage2);

        tvNoQuestion.setVisibility(hasQuestionToDisplay ? View.GONE : View.VISIBLE);

    }




    /**
     * Builds a vertical container with a header holding the section title, then a horizontal body
     * made of a thin grey bar and a content column. The content column holds the section's
     * questions, then its subsections built by recursion with depth increased by one, for example
     * 0 for top-level sections and 1 for their children.
     */
    private View getSectionView(AuditModelSection section, final int depth) {
        LinearLayout linearLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(layoutParams);

        LinearLayout headerLayout = new LinearLayout(this, null, R.style.sectionContainer2);
        LinearLayout.LayoutParams layoutParamsHeaderLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        headerLayout.setOrientation(LinearLayout.VERTICAL);
        headerLayout.setLayoutParams(layoutParamsHeaderLayout);
        linearLayout.addView(headerLayout);

        //Header text layout
        TextView sectionTitle =  new TextView(this);
        sectionTitle.setTextAppearance(this, R.style.titleFont22);
        sectionTitle.setText(section.getNom());
        headerLayout.addView(sectionTitle);
        // Registers the title for the sticky header scan in page order, parents before their
        // subsections.
        listSectionTitleView.add(sectionTitle);

        LinearLayout sectionBodyLayout = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParamsSectionBodyLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        sectionBodyLayout.setOrientation(LinearLayout.HORIZONTAL);
        sectionBodyLayout.setLayoutParams(layoutParamsSectionBodyLayout);
        linearLayout.addView(sectionBodyLayout);

        LinearLayout sectionBodyLeftV = new LinearLayout(this);
        // The LayoutParams sizes are in pixels, so the bar is 2 pixels wide with an 8 pixel right
        // margin.
        LinearLayout.LayoutParams layoutParamsSectionBodyLeftV = new LinearLayout.LayoutParams(
                2, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParamsSectionBodyLeftV.setMargins(0,0,8,0);
        sectionBodyLeftV.setBackgroundColor(getResources().getColor(R.color.grey400));
        sectionBodyLeftV.setLayoutParams(layoutParamsSectionBodyLeftV);
        sectionBodyLayout.addView(sectionBodyLeftV);

        LinearLayout sectionBodyContent = new LinearLayout(this);
        LinearLayout.LayoutParams layoutParamsSectionBodyContent = new LinearLayout.LayoutParams(
                0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Zero width with weight 1 lets the content column take all the width left after the bar.
        layoutParamsSectionBodyContent.weight = 1;
        sectionBodyContent.setOrientation(LinearLayout.VERTICAL);
        sectionBodyContent.setLayoutParams(layoutParamsSectionBodyContent);
        sectionBodyLayout.addView(sectionBodyContent);

        //Les question de cettre section
        List<AuditModelQuestion> listQuestion = section.getQuestions();
        for (AuditModelQuestion question : listQuestion) {
            hasQuestionToDisplay = true;
            sectionBodyContent.addView(getQuestionView(question));
        }
        //recursive use
        List<AuditModelSection> listSection = section.getSousSections();

        for (AuditModelSection s : listSection) {
            sectionBodyContent.addView(getSectionView(s, depth + 1));
        }

        return linearLayout;
    }

    /**
     * Creates an unanswered entry linked to the question's id and stamped with the current time.
     */
    private AuditQuestionEntry initNewEntry(AuditModelQuestion question) {
        AuditQuestionEntry entry = new AuditQuestionEntry();
        entry.setIdModelQuestion(question.getId());
        entry.setDate(new Date());
        return entry;
    }

    /**
     * Registers the question, then reuses its stored entry or creates and stores a new one, so
     * save writes an entry for every rendered question, including untouched ones. The view's
     * callback marks the screen unsaved and refreshes the percentages and buttons.
     */
    private View getQuestionView(AuditModelQuestion question) {

        mapQuestionById.put(question.getId(), question);

        AuditQuestionEntry entry = mapEntryByQuestion.get(question.getId());
        if (entry == null) {
            entry = initNewEntry(question);
            this.mapEntryByQuestion.put(question.getId(), entry);
        }

        AuditQuestionView view = new AuditQuestionView(this, entry, auditEntry, new Communicator() {
            @Override
            public void onUpdate() {
                isEditNotSaved = true;
                updateDisplay();
            }
        });
        mapViewByModelQuestion.put(question.getId(), view);
        return view.getView(question);
    }

    /**
     * Builds a half-transparent button with white text, using the given drawable resource as
     * background and 4 pixel side margins.
     */
    public Button getButtonView(String text, int style) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(4,0,4,0);
        Button button = new Button(this);
        button.setBackground(getResources().getDrawable(style));
        button.setText(text);
        button.setAlpha(0.5f);
        button.setTextColor(getResources().getColor(R.color.white));
        button.setLayoutParams(layoutParams);
        return button;
    }

    /**
     * Does nothing when there are no pending edits. Clears the value of each ignored question,
     * replaces the entry's answer list with the map's entries, and then either adds a new entry
     * with a time-based id and the model id, or stamps the modification date and user on an
     * existing one. Finally it sets the success flag, commits, and shows a confirmation.
     */
    private void save() {

        if (! isEditNotSaved) {
            return;
        }

        AuditDb auditDb = AuditDbSharedPref.getInstance(this);

        Collection<AuditQuestionEntry> listAuditEntryQuestion = mapEntryByQuestion.values();
        for (AuditQuestionEntry auditQuestionEntry : listAuditEntryQuestion) {
            // Boolean.TRUE.equals treats a null ignore flag as not ignored.
            if (Boolean.TRUE.equals(auditQuestionEntry.getIgnoreQuestion())) {
                auditQuestionEntry.setValue(null);
            }
        }

        // A new list is built from the map values, so the entry holds every rendered question's
        // answer.
        auditEntry.setListQuestionEntry(new ArrayList<AuditQuestionEntry>(listAuditEntryQuestion));
        if (auditEntry.getId() == null) {
            auditEntry.setId(DateUtils.getUniqueCurrentTimeMS());
            // Storing the new id lets onSaveInstanceState and the next onResume reload this entry
            // instead of making a new one.
            extraAuditId = String.valueOf(auditEntry.getId());
            auditEntry.setIdModel(auditModel.getId());
            auditDb.add(auditEntry);
        } else {
            Date now = new Date();
            auditEntry.setDateM(now);
            UsersUtils.setUserM(haccpApplication.getCurrentUser(), auditEntry);
        }

        Integer pctValidite = auditModel.getPctValidite();
        // Success means the green percentage reaches the model threshold; for example, green 80
        // against a threshold of 75 gives true, and 74 gives false.
        auditEntry.setSuccess(auditPercentage.getGreen() >= pctValidite);

        auditDb.commit();
        Snackbar snackbar = Snackbar.make(findViewById(R.id.clRoot), R.string.save_ok, Snackbar.LENGTH_SHORT);
        View sbView = snackbar.getView();
        TextView textView = (TextView) sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(AuditDetailActivity.this, R.color.lightblue300));
        snackbar.show();
        // Cleared only after the commit; the following updateDisplay hides save and shows
        // validate.
        isEditNotSaved = false;
        updateDisplay();

    }


    @Override
    protected void onResume() {
        // Reloads the entry on every resume. No id, or an id the database does not know, gives a
        // new entry from getNew.
        auditEntry = null;
        if (extraAuditId != null) {
            // A non-numeric id string makes this throw NumberFormatException.
            Long idAudit = new Long(extraAuditId);
            auditEntry = auditDb.getById(idAudit);
        }

        if (auditEntry == null) {
            auditEntry = auditDb.getNew();
            if (auditEntry.getUserC() == null) {
                Logger.e(TAG, "no user found for new audit entry");
            }
        }

        auditModel = null;
        if (extraModelId != null) {
            Long idModel = new Long(extraModelId);
            auditModel = auditModelDb.getById(idModel);
        }

        super.onResume();
        // The toolbar title reads auditModel's name, so the model must have been found before this
        // call.
        manageToolBar(toolbar);

        //Initialise les réponse de l'audit
        List<AuditQuestionEntry> listAuditQuestionEntry = auditEntry.getListQuestionEntry();
        // Stored answers go into the map before rendering, so that getQuestionView reuses them
        // instead of creating empty entries.
        if (listAuditQuestionEntry != null) {
            for (AuditQuestionEntry entry : listAuditQuestionEntry) {
                mapEntryByQuestion.put(entry.getIdModelQuestion(), entry);
            }
        }

        setFormValues();
        // Clears the views first, because onResume runs every time the screen comes back and would
        // otherwise add them again.
        llContent.removeAllViews();
        renderQuestions();
        updateDisplay();
    }


    /**
     * With unsaved edits, rotation first asks for confirmation, because the recreated activity
     * reloads the entry from the database and loses the edits kept in memory.
     */
    @Override
    protected void onClickScreenRotation() {
        if (isEditNotSaved) {
            new DialogConfirmFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Attention aux pertes de données")
                    .setMessage("Si vous changer l'orientation de l'ecran maintenant, vous perdrez les informations non enregistrées.")
                    .setConfirmAction("Tourner", new CallBack() {
                        @Override
                        public void run(Object[] objects) {
                            doScreenRotation();
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmFragment");
        } else {
            doScreenRotation();
        }
    }

    /**
     * Calls the base rotation directly, so that the confirmation callback does not run the
     * unsaved-edit check a second time.
     */
    private void doScreenRotation() {
        super.onClickScreenRotation();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Saves both ids so that the recreated activity finds the same entry and model, including
        // an id assigned by the first save.
        savedInstanceState.putString("extra_audit_id", extraAuditId);
        savedInstanceState.putString("extra_audit_modele_id", extraModelId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (extraAuditId == null) {
            extraAuditId = savedInstanceState.getString("extra_audit_id");
        }
        if (extraModelId == null) {
            extraModelId = savedInstanceState.getString("extra_audit_modele_id");
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed, so it gets the same unsaved-edit
            // warning and the same return to the list.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onHomePressed() {
        // With unsaved edits, asks before leaving and rolls back; otherwise uses the base
        // behaviour at once.
        if (isEditNotSaved) {
            this.showExitSaveWarning(new CallBack() {
                @Override
                public void run(Object[] objects) {
                    AuditDetailActivity.super.onHomePressed();
                }
            });
        } else {
            super.onHomePressed();
        }
    }

    /**
     * On confirmation, rolls back any uncommitted database changes while edits are pending, then
     * runs the given exit action; choosing to stay does nothing.
     */
    private void showExitSaveWarning(CallBack exitCallBack) {
        new DialogConfirmFragment.Builder(this)
                .setTitleIcon(R.drawable.icon_warning_white)
                .setTitleText("Informations non enregistrée")
                .setMessage("Des modifications ne sont pas enregistrées. Voulez vous quitter cette écrans.")
                .setConfirmAction("Quitter", new CallBack() {
                    @Override
                    public void run(Object[] objects) {
                        // The flag is read when the user confirms, not when the dialog opens.
                        if (isEditNotSaved) {
                            auditDb.rollback();
                        }
                        exitCallBack.run(null);
                    }
                })
                .setCancelAction("Rester", null)
                .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                .show("confirmExitFragment");
    }

    /**
     * With unsaved edits the user is asked first, and after confirming the list is started and
     * this activity is finished.
     * Without edits the list is started and this activity is finished.
     */
    @Override
    public void onBackPressed() {
        if (isEditNotSaved) {
            this.showExitSaveWarning(new CallBack() {
                @Override
                public void run(Object[] objects) {
                    EventLogUtils.getInstance(AuditDetailActivity.this).appendLog(EventLogType.USER_ACTION, "confim exit without save");
                    // exitToList sees the flag still set and rolls back again before it opens the
                    // list.
                    exitToList();
                    finish();
                }
            });
        } else {
            exitToList();
            supportFinishAfterTransition();
            finish();
        }
    }

    /**
     * Discards uncommitted changes when edits are pending, then starts the list activity; the
     * caller is responsible for finishing this one.
     */
    private void exitToList() {
        if (isEditNotSaved) {
            auditDb.rollback();
        }

        startActivity(new Intent(getApplicationContext(), AuditListActivity.class));
    }

    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        // The title joins the module label and the model name; a null model would fail here.
        toolbar.setTitle(HaccpModuleName.AUDIT.getLabel() +  " - " + auditModel.getNom());
        setSupportActionBar(toolbar);
    }

    /**
     * Without saved state, reads the value from the intent extras and returns null when there are
     * none; with saved state, reads the value stored under the key.
     */
    private String getExtra(Bundle savedInstanceState, String key) {
        String extraString = null;
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            extraString = extras == null ? null : extras.getString(key);
        } else {
            extraString = (String) savedInstanceState.getSerializable(key);
        }
        return extraString;
    }



    /**
     * Callback given to each AuditQuestionView; the activity's implementation marks the screen
     * unsaved and refreshes the display after each answer change.
     */
    public interface Communicator {
        void onUpdate();
    }
}
