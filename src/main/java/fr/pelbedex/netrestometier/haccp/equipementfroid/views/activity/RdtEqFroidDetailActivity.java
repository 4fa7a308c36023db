/*
 * Shows and edits one cold-storage temperature reading for a single piece of equipment in the
 * current HACCP period: a mercury temperature, an optional numeric temperature, a "no data" flag
 * and any linked anomaly. onCreate reads the equipment, reading and anomaly ids from the intent or
 * saved state and wires the click handlers. onResume then builds the shared item (equipment,
 * reading, anomaly) that every handler reads. Each edit goes through save(), which recomputes
 * conformity, persists, updates or deletes the reading, and is followed by updateDisplay() to
 * rebuild the screen. Leaving, whether by back, home or prev/next, passes through
 * doExitWithChecks, which warns before the user abandons an incomplete or non-conforming reading.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.google.android.material.snackbar.Snackbar;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.ImageUtils;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.SharedPreferencesUtils;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.NumpadFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtAnoDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.db.HaccpRdtLieuStockDb;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtLieuStockItem;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.adapter.RdtEqFroidListAdapter;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodCalendars;
import fr.pelbedex.netrestometier.haccp.period.HaccpPeriodUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.BaseActivity;

import java.io.File;
import java.util.Date;
import java.util.List;

public class RdtEqFroidDetailActivity extends BaseActivity {

    /**
     * Database singletons for readings, equipment (storage places) and anomalies, fetched once in
     * onCreate.
     */
    private HaccpRdtDb rdtDb;
    private HaccpRdtLieuStockDb eqDb;
    private HaccpRdtAnoDb anoDb;
    /**
     * Calendar bounds of the current RDT_EQ_FROID period; onResume uses them to discard a reading
     * requested by id whose date falls outside this period.
     */
    private HaccpPeriodCalendars currentPeriodCals;

    /**
     * Ids received as strings from the intent or the saved state; a null rdt id means "load the
     * current reading for the equipment".
     */
    private String extraEqId, extraRdtId, extraAnoId;

    /**
     * The equipment, reading and anomaly shown on screen; rebuilt on every onResume and read and
     * mutated by all handlers, so none of them may run before onResume has set it.
     */
    private RdtEqFroidListAdapter.ListItem item;
    /**
     * Set to true at the start of every save() call.
     */
    boolean isEditNotSaved = false;

    @BindView(R.id.llTempMerc)
    LinearLayout llTempMerc;
    @BindView(R.id.llTempNum)
    LinearLayout llTempNum;
    @BindView(R.id.tvTempMerc)
    public TextView tvTempMerc;
    @BindView(R.id.tvTempNum)
    public TextView tvTempNum;
    @BindView(R.id.llTempMercClick)
    public LinearLayout llTempMercClick;
    @BindView(R.id.llTempNumClick)
    public LinearLayout llTempNumClick;
    @BindView(R.id.tvheaderText)
    TextView tvheaderText;
    @BindView(R.id.llNoData)
    RelativeLayout llNoData;
    @BindView(R.id.llNoDataClick)
    LinearLayout llNoDataClick;
    @BindView(R.id.cbNoData)
    public CheckBox cbNoData;
    @BindView(R.id.tvAnoExists)
    TextView tvAnoExists;
    @BindView(R.id.tvAnoExistsBefore)
    TextView tvAnoExistsBefore;
    @BindView(R.id.tvAnoJustClosed)
    TextView tvAnoJustClosed;
    @BindView(R.id.llAnoAdd)
    LinearLayout llAnoAdd;
    @BindView(R.id.llAnoView)
    LinearLayout llAnoView;
    @BindView(R.id.llAnoExists)
    LinearLayout llAnoExists;
    @BindView(R.id.llAnoCreate)
    LinearLayout llAnoCreate;
    @BindView(R.id.llSign)
    LinearLayout llSign;
    @BindView(R.id.tvSign)
    TextView tvSign;
    @BindView(R.id.ivEqpicture)
    ImageView ivEqPicture;

    @BindView(R.id.llStatusInfos)
    LinearLayout llStatusInfos;
    @BindView(R.id.llStatusOK)
    LinearLayout llStatusOK;
    @BindView(R.id.llStatusKO)
    LinearLayout llStatusKO;
    @BindView(R.id.llStatusAno)
    LinearLayout llStatusAno;

    @BindView(R.id.llEqPrev)
    LinearLayout llEqPrev;
    @BindView(R.id.llEqNext)
    LinearLayout llEqNext;
    @BindView(R.id.tvEqPrev)
    TextView tvEqPrev;
    @BindView(R.id.tvEqNext)
    TextView tvEqNext;

    /**
     * Equipment list and the position of the shown equipment in it, used to label and drive the
     * previous/next buttons.
     */
    private List<HaccpRdtLieuStockItem> listLs;
    private Integer currentLsIndex;

    /**
     * True only for the instance restarted by save() after deleting a reading; onResume then skips
     * loading the stored reading so a blank one is created, and resets the flag at its end.
     */
    private boolean postDeleteRestartedActivity = false;

    /**
     * Order matters: the ids must be read before the handlers are wired, and the layout must be
     * set before any bound view is touched; the shared item itself is only built later in
     * onResume.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = RdtEqFroidDetailActivity.class.getSimpleName();

        EventLogUtils.getInstance(this).appendLog(EventLogType.ACTIVITY_DISPLAY, TAG);

        rdtDb = HaccpRdtDb.getInstance(this);
        anoDb = HaccpRdtAnoDb.getInstance(this);
        eqDb = HaccpRdtLieuStockDb.getInstance(this);

        extraEqId = getExtra(savedInstanceState, "extra_eq_id");
        extraRdtId = getExtra(savedInstanceState, "extra_rdt_id");
        extraAnoId = getExtra(savedInstanceState, "extra_ano_id");
        // The extra is stored as the text "true", so comparing with Boolean.TRUE.toString() turns
        // it back into a boolean; any other value or null gives false.
        postDeleteRestartedActivity = Boolean.TRUE.toString().equals(getExtra(savedInstanceState, "postDeleteRestartedActivity"));

        EventLogUtils.getInstance(this).appendLog(
                EventLogType.RDT_EQ_FROID_ACTIVITY_START,
                "DETAIL - " +
                        "idEq:" + extraEqId + " - " +
                        "idRdt:" + extraRdtId + " - " +
                        "idAno:" + extraAnoId
        );

        setContentView(R.layout.rdt_eq_froid_detail_activity);
        manageToolBar(toolbar);

        currentPeriodCals = HaccpPeriodUtils.getCurrentPeriodCals(HaccpModuleName.RDT_EQ_FROID);

        prepareTemps();
        prepareNoData();
        prepareAnoAction();

        preparePrevNext();

    }

    /**
     * Finds the shown equipment by comparing each list id, as a string, with extraEqId. It then
     * shows a previous/next button only where a neighbour exists, labelled with that neighbour's
     * name. Example: with three items and the current one at index 0, only Next is visible and it
     * shows the name at index 1.
     */
    private void preparePrevNext() {
        listLs = HaccpRdtLieuStockDb.getInstance(this).getList(true);
        currentLsIndex = null;
        for (int i = 0; i < listLs.size(); i++) {
            if (listLs.get(i).getId().toString().equals(extraEqId)) {
                currentLsIndex = i;
                break;
            }
        }

        llEqPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bound checks in the handlers repeat the visibility checks below; they apply
                // to the index captured when the screen was prepared.
                if (currentLsIndex > 0) {
                    reloadActivityWithNewExtra(getLsIdForIndex(currentLsIndex - 1));
                }
            }
        });
        llEqNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentLsIndex + 1 < listLs.size()) {
                    reloadActivityWithNewExtra(getLsIdForIndex(currentLsIndex + 1));
                }
            }
        });


        // INVISIBLE rather than GONE keeps the button's space in the layout, so the other button
        // does not shift.
        llEqPrev.setVisibility(View.INVISIBLE);
        if (currentLsIndex > 0) {
            llEqPrev.setVisibility(View.VISIBLE);
            tvEqPrev.setText(listLs.get(currentLsIndex - 1).getName());
        }

        llEqNext.setVisibility(View.INVISIBLE);
        if (currentLsIndex + 1 < listLs.size()) {
            llEqNext.setVisibility(View.VISIBLE);
            tvEqNext.setText(listLs.get(currentLsIndex + 1).getName());
        }
    }

    /**
     * Returns null for a null list entry; reloadActivityWithNewExtra then does nothing.
     */
    private Long getLsIdForIndex(int index) {
        HaccpRdtLieuStockItem ls = listLs.get(index);
        if (ls != null) {
            return ls.getId();
        }
        return null;
    }

    /**
     * Opens a fresh detail screen for another equipment, but only after the exit checks pass or
     * the user confirms. Only the equipment id is passed, so the new screen's onResume looks up
     * that equipment's current reading and no anomaly.
     */
    private void reloadActivityWithNewExtra(final Long idEq) {
        if (idEq == null) {
            return;
        }
        doExitWithChecks(new CallBack() {
            @Override
            public void run(Object[] args) {
                Intent intent = new Intent(getApplicationContext(), RdtEqFroidDetailActivity.class);
                intent.putExtra("extra_eq_id", "" + idEq);
                startActivity(intent);
            }
        });
    }

    /**
     * Both the "add" and the "view" anomaly buttons open the same anomaly screen; which ids are
     * passed decides whether it edits an existing anomaly or starts a new one.
     */
    private void prepareAnoAction() {

        llAnoAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAno();
            }
        });

        llAnoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAno();
            }
        });

    }

    /**
     * Reading and anomaly ids are added only when they exist, so a reading never saved yet (id
     * null) reaches the anomaly screen with just the equipment id.
     */
    private void goToAno() {
        Intent intent = new Intent(getApplicationContext(), RdtEqFroidAnoActivity.class);
        if (item.rdt != null && item.rdt.getId() != null) {
            intent.putExtra("extra_rdt_id", "" + item.rdt.getId());
        }
        if (item.ano != null && item.ano.getId() != null) {
            intent.putExtra("extra_ano_id", "" + item.ano.getId());
        }
        intent.putExtra("extra_eq_id", "" + item.ls.getId());
        startActivity(intent);
    }

    /**
     * The checkbox's checked state has already toggled when onClick runs, so "checked" is the new
     * wanted value.
     */
    private void prepareNoData() {

        cbNoData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final boolean checked = cbNoData.isChecked();

                //confirm si valeur precedement saisie
                if (item.rdt.getId() != null &&
                        item.rdt.getTempMercure() != null) {
                    new DialogConfirmFragment.Builder(RdtEqFroidDetailActivity.this)
                            .setTitleIcon(R.drawable.icon_warning_white)
                            .setTitleText(Integer.valueOf(R.string.haccp_rdt_delete_data_confim_title))
                            .setMessage(Integer.valueOf(R.string.haccp_rdt_delete_data_confim_text))
                            .setConfirmAction("Confirmer", new CallBack() {
                                @Override
                                public void run(Object[] o) {
                                    EventLogUtils.getInstance(RdtEqFroidDetailActivity.this).appendLog(EventLogType.RDT_EQ_FROID_SELECTING_NODATA_OVERRIDING_PREVIOUS_TEMP_VALUE, "LS:" + item.ls.getId());
                                    setNoData(checked);
                                    // updateDisplay never clears the temperature texts, so they
                                    // are emptied here to avoid showing the wiped values.
                                    if (checked) {
                                        tvTempMerc.setText(null);
                                        tvTempNum.setText(null);
                                    }
                                    save();
                                    updateDisplay();
                                }
                            })
                            .setCancelAction("Annuler", new CallBack() {
                                @Override
                                public void run(Object[] o) {
                                    EventLogUtils.getInstance(RdtEqFroidDetailActivity.this).appendLog(EventLogType.RDT_EQ_FROID_SELECTING_NODATA_CANCEL, "LS:" + item.ls.getId());
                                    // On cancel the flag is forced back to false, and
                                    // updateDisplay unchecks the box that the tap had already
                                    // checked; nothing is saved.
                                    setNoData(false);
                                    updateDisplay();
                                }
                            })
                            .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                            .show("confirmFragment");
                } else {
                    // No stored temperature to lose, so the change is applied and saved at once
                    // without a dialog.
                    setNoData(checked);
                    save();
                    updateDisplay();
                }
            }
        });

        // Tapping the surrounding row flips the box and then reuses the checkbox's own click
        // logic, so confirmation and saving behave exactly as for a direct tap.
        llNoDataClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // invert the no data checkbox
                cbNoData.setChecked(!cbNoData.isChecked());
                cbNoData.callOnClick();
            }
        });

    }

    /**
     * Selecting no data clears both temperatures and the conformity, and deletes any attached
     * anomaly from the database right away, before save() runs. Unselecting only clears the flag
     * and leaves the emptied temperatures as they are.
     */
    private void setNoData(final boolean computednoData) {
        if (computednoData) {
            EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_SELECTING_NODATA, "LS:" + item.ls.getId());
            item.rdt.setTempMercure(null);
            item.rdt.setTempNumeric(null);
            item.rdt.setConforme(null);
            //remove ano if exists
            if (item.ano != null) {
                EventLogUtils.getInstance(this).appendLog(EventLogType.RDT_EQ_FROID_DETAIL_DELETING_ANO, "ano:" + item.ano.getId());
                HaccpRdtAnoDb.getInstance(this).deleteAno(item.ano);
                item.ano = null;
            }
        } else {
            EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_UNSELECT_NODATA, "LS:" + item.ls.getId());
        }
        item.rdt.setNoData(computednoData);

    }

    /**
     * Each temperature can be opened from its row or its text, and the tapped view is disabled
     * until the numpad closes.
     */
    private void prepareTemps() {


        llTempMercClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTempMercNumpad();
                // The tapped view is disabled to prevent opening a second numpad on a double tap;
                // it is enabled again when the numpad is confirmed or cancelled.
                llTempMercClick.setEnabled(false);
            }
        });
        tvTempMerc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTempMercNumpad();
                tvTempMerc.setEnabled(false);
            }
        });

        llTempNumClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTempNumNumpad();
                llTempNumClick.setEnabled(false);
            }
        });

        tvTempNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTempNumNumpad();
                tvTempNum.setEnabled(false);
            }
        });

    }

    /**
     * Called from both confirm and cancel of either numpad, so every tap target is usable again
     * whichever one was disabled.
     */
    private void enableTempClicks() {
        llTempMercClick.setEnabled(true);
        tvTempMerc.setEnabled(true);
        llTempNumClick.setEnabled(true);
        tvTempNum.setEnabled(true);
    }

    /**
     * Does nothing while the reading is flagged no data. On confirm, the value is stored, then
     * save() recomputes conformity and persists it, and the screen is redrawn.
     */
    private void openTempMercNumpad() {
        if (item.rdt.getNoData()) {
            return;
        }
        new NumpadFragment.Builder() {
            @Override
            public void onConfirm(Double value) {
                enableTempClicks();
                item.rdt.setTempMercure(value);
                EventLogUtils.getInstance(RdtEqFroidDetailActivity.this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_EDIT_TEMP_MERC, "" + value);
                save();
                updateDisplay();
            }

            @Override
            public void onCancel() {
                enableTempClicks();
            }
        }
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_Temperature_dialog_title)
                .setConfirmText(getString(R.string.record))
                .setCancelText(getString(R.string.cancel))
                .setActivity(this)
                .setValue(item.rdt.getTempMercure())
                .setValueSuffix("°C")
                .setValueMaxDecimalFigure(2)
                .setValueMaxPositifFigure(3)
                .setValuePlaceholder("Température (°C)")
                .show("numPadFragment");
    }

    /**
     * Same numpad as the mercury one, but a numeric temperature alone is not persisted by save().
     * So after confirming, an alert is shown whenever no mercury temperature exists yet.
     */
    private void openTempNumNumpad() {
        if (item.rdt.getNoData()) {
            return;
        }
        new NumpadFragment.Builder() {
            @Override
            public void onConfirm(Double value) {

                enableTempClicks();
                item.rdt.setTempNumeric(value);

                EventLogUtils.getInstance(RdtEqFroidDetailActivity.this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_EDIT_TEMP_NUM, "" + value);
                save();
                updateDisplay();

                if (item.rdt.getTempMercure() == null) {
                    new DialogAlertFragment.Builder(RdtEqFroidDetailActivity.this)
                            .setMessage("Saisissez également une température mercure pour que les données soit enregistrées")
                            .setConfirmAction("Fermer", null)
                            .show("alertDialog");
                }

            }

            @Override
            public void onCancel() {
                enableTempClicks();
            }
        }
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_Temperature_dialog_title)
                .setConfirmText(getString(R.string.record))
                .setCancelText(getString(R.string.cancel))
                .setActivity(this)
                .setValue(item.rdt.getTempNumeric())
                .setValueSuffix("°C")
                .setValueMaxDecimalFigure(2)
                .setValueMaxPositifFigure(3)
                .setValuePlaceholder("Température (°C)")
                .show("numPadFragment");
    }

    /**
     * Rebuilds the whole screen from the item: every optional view is first hidden and reset, then
     * shown again according to the current state. Each call therefore gives the same result
     * whatever was shown before.
     */
    private void updateDisplay() {

        HaccpConfig conf = HaccpConfigDbSharedPref.getInstance(this).getConfig();

        //default
        llStatusInfos.setVisibility(View.GONE);
        llStatusOK.setVisibility(View.GONE);
        llStatusKO.setVisibility(View.GONE);
        llStatusAno.setVisibility(View.GONE);

        llTempMerc.setVisibility(View.GONE);
        llTempNum.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);

        llAnoExists.setVisibility(View.GONE);
        tvAnoExists.setVisibility(View.GONE);
        tvAnoExistsBefore.setVisibility(View.GONE);
        llAnoCreate.setVisibility(View.GONE);
        tvAnoJustClosed.setVisibility(View.GONE);
        llAnoAdd.setVisibility(View.GONE);
        llAnoView.setVisibility(View.GONE);

        llSign.setVisibility(View.GONE);
        tvSign.setText(null);

        llTempMerc.setAlpha(1f);
        llTempNum.setAlpha(1f);
        cbNoData.setChecked(false);

        // isNoData unboxes getNoData, so a reading reaching this point is expected to have a
        // non-null flag.
        boolean hasRdt = item.rdt != null;
        boolean isNoData = hasRdt && item.rdt.getNoData().booleanValue();
        boolean hasTemp = hasRdt && item.rdt.getTempMercure() != null;
        // An anomaly counts as this reading's only when its reading id equals the reading's id; an
        // open anomaly tied to another reading hides the input area and is shown as pre-existing
        // instead.
        boolean hasDefinedAnoForThisRdt = hasRdt && item.ano != null && item.ano.getIdRdt().equals(item.rdt.getId());
        boolean hasOpenAnoForOtherRdt = hasRdt && item.ano != null && !item.ano.getIdRdt().equals(item.rdt.getId()) && item.ano.getStatus().equals(RdtEqFroidAnomalie.Status.OPEN);

        if (hasRdt && !hasOpenAnoForOtherRdt) {
            llTempMerc.setVisibility(View.VISIBLE);
            llTempNum.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.VISIBLE);

            // With no data, the temperature rows stay visible but are dimmed to 30% opacity and
            // the box is checked.
            if (isNoData) {
                llTempMerc.setAlpha(0.3f);
                llTempNum.setAlpha(0.3f);
                cbNoData.setChecked(true);
            }

            if (hasTemp) {
                llStatusInfos.setVisibility(View.VISIBLE);
                // A mercury temperature is present here, so save() has already set conformity;
                // green/red text and the OK/KO block follow from it.
                boolean conformite = item.rdt.getConforme();
                setTempMercText("" + item.rdt.getTempMercure(), conformite);
                if (conformite) {
                    llStatusOK.setVisibility(View.VISIBLE);
                } else {
                    llStatusKO.setVisibility(View.VISIBLE);
                }
            }

            // The numeric row is hidden (keeping its space) only when the configuration disables
            // it and no numeric value exists, so a value entered earlier stays visible.
            if (!conf.getRdtEqFroidDisplayTempNum() && item.rdt.getTempNumeric() == null) {
                llTempNum.setVisibility(View.INVISIBLE);
            }
            if (item.rdt.getTempNumeric() != null) {
                llStatusInfos.setVisibility(View.VISIBLE);
                tvTempNum.setText(item.rdt.getTempNumeric() + "°C");
            }

            User user = item.rdt.getUserC();
            if (user != null) {
                llSign.setVisibility(View.VISIBLE);
                tvSign.setText(user.getPrenom() + " " + user.getNom());
            }
        }

        if (hasRdt) {
            // A non-conforming mercury temperature without an anomaly of its own offers the
            // "create anomaly" block.
            if (hasTemp && !item.rdt.getConforme() && !hasDefinedAnoForThisRdt) {
                llAnoCreate.setVisibility(View.VISIBLE);
                llAnoAdd.setVisibility(View.VISIBLE);
            }
        }

        if (hasDefinedAnoForThisRdt) {
            llStatusInfos.setVisibility(View.VISIBLE);
            llAnoExists.setVisibility(View.VISIBLE);
            tvAnoExists.setVisibility(View.VISIBLE);
            llAnoView.setVisibility(View.VISIBLE);
        }

        if (hasOpenAnoForOtherRdt) {
            llAnoView.setVisibility(View.VISIBLE);
            llStatusInfos.setVisibility(View.VISIBLE);
            llStatusAno.setVisibility(View.VISIBLE);
            llAnoExists.setVisibility(View.VISIBLE);
            tvAnoExistsBefore.setVisibility(View.VISIBLE);

            RdtEqFroidAnomalie ano = item.ano;

            // The message shows the day the other anomaly was opened, formatted as day/month/year,
            // for example 05/03/2024.
            String dateStr = DateUtils.getFormatter("dd/MM/yyyy").format(ano.getDatetime());

            tvAnoExistsBefore.setText(String.format(
                    HaccpApplication.getInstance().getResources().getString(R.string.haccp_rdt_main_ano_exists),
                    dateStr));
        }

    }

    /**
     * Shows the mercury temperature with a °C suffix, in green when conforming and red when not.
     */
    private void setTempMercText(String temp, boolean conformite) {
        tvTempMerc.setText(temp + "°C");
        tvTempMerc.setTextColor(HaccpApplication.getInstance().getResources().getColor(conformite ? R.color.green600 : R.color.red600));
    }

    /**
     * Appends addStatement only when conditonOk is false, with ", " before it unless the text is
     * empty. Example: "" with "A" gives "A", then "A" with "B" gives "A, B".
     */
    private String fillWarningDetail(String warningDetail, boolean conditonOk, String addStatement) {
        if (!conditonOk) {
            if (!warningDetail.equals("")) {
                warningDetail += ", ";
            }
            warningDetail += addStatement;
        }
        return warningDetail;
    }

    /**
     * Decides among save, delete or nothing. A mercury temperature without no data gets its
     * conformity recomputed against the equipment and is saved. No data alone is saved. A stored
     * reading left with no temperature at all is deleted. A numeric temperature alone on a reading
     * never stored is not saved.
     */
    private void save() {

        isEditNotSaved = true;

        boolean isDel = false;
        boolean doSave = false;

        boolean isNoData = item.rdt.getNoData() != null && item.rdt.getNoData();
        boolean hasNumTemp = item.rdt.getTempNumeric() != null;
        boolean hasMercTemp = item.rdt.getTempMercure() != null;
        if (!isNoData && item.rdt.getTempMercure() != null) {
            //doit etre conforme ou non
            doSave = true;
            boolean isNotConform = HaccpRdtUtils.getInstance(this).isNotConformMercureTemp(item.ls, item.rdt.getTempMercure());
            item.rdt.setConforme(!isNotConform);
        }

        if (isNoData) {
            doSave = true;
        }

        // Deletion needs a stored id and no numeric temperature either, so a stored reading
        // keeping only a numeric value is neither deleted nor re-saved.
        if (!isNoData && item.rdt.getTempMercure() == null && item.rdt.getId() != null && !hasNumTemp) {
            //del because no more data
            rdtDb.delete(item.rdt);
            isDel = true;
            doSave = true;
        }

        // New readings get an id from SharedPreferencesUtils and are added. Existing ones only get
        // their modification date, sync flag and modifying user updated, since the object was
        // already changed in place.
        if (doSave && !isDel) {
            //save
            if (item.rdt.getId() == null) {
                Long uniqueId = SharedPreferencesUtils.getNewUniqueId();
                item.rdt.setId(uniqueId);
                rdtDb.add(item.rdt);
            } else {
                Date currentDate = new Date();
                item.rdt.setDateM(currentDate);
                item.rdt.setChangedSinceLastSync(true);
                UsersUtils.setUserM(haccpApplication.getCurrentUser(), item.rdt); //set user modifier
            }
        }
        // The commit writes additions, updates and deletions together; the snackbar confirms it on
        // every path that set doSave, including deletion.
        if (doSave) {
            rdtDb.commit();
            EventLogUtils.getInstance(this).appendLog(EventLogType.HACCP_RDT_EQ_FROID_SAVE);

            Snackbar snackbar = Snackbar.make(findViewById(R.id.clRoot), R.string.save_ok, Snackbar.LENGTH_SHORT);
            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
            tv.setTextColor(ContextCompat.getColor(RdtEqFroidDetailActivity.this, R.color.lightblue300));
            snackbar.show();
        }
        // After a delete, the activity restarts itself with the same intent plus the restart flag.
        // The 500 ms delay leaves the snackbar shown before finish(); onResume of the new instance
        // then creates a blank reading instead of reloading the deleted one.
        if (isDel) {
            Handler mHandler = new Handler();
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // workaround pour forcer un restart de l'activité
                    finish();

                    Intent intent = getIntent();
                    intent.putExtra("postDeleteRestartedActivity", Boolean.TRUE.toString());

                    startActivity(intent);
                }
            }, 500);
        }

    }

    /**
     * Builds the shared item from the ids. The reading comes from the id when given and in the
     * current period, otherwise from the equipment's current reading. If none is found, a new
     * unsaved reading owned by the last connected user is created. Then the header, the screen
     * state and the equipment photo are refreshed.
     */
    @Override
    protected void onResume() {

        HaccpRdtLieuStockItem ls;
        RdtEqFroidEntry rdt = null;
        RdtEqFroidAnomalie ano;

        if (!postDeleteRestartedActivity) {
            // Skipped right after a delete restart, so rdt stays null and a new reading is built
            // below.
            if (extraRdtId == null) {
                rdt = HaccpRdtUtils.getInstance(this).getCurrent(new Long(extraEqId));
            } else {
                rdt = rdtDb.getById(new Long(extraRdtId));
                if (rdt != null && !HaccpPeriodUtils.isInPeriod(rdt.getDate(), currentPeriodCals)) {
                    //rdt is not in current period
                    rdt = null;
                }
            }
        }

        if (extraAnoId == null) {
            ano = null;
        } else {
            ano = anoDb.getAnoById(new Long(extraAnoId));
        }

        if (extraEqId != null) {
            ls = eqDb.getById(extraEqId);
        } else {
            ls = null;
        }
        item = new RdtEqFroidListAdapter.ListItem();
        item.ls = ls;
        item.rdt = rdt;
        if (item.rdt == null) {
            // Creator and modifier are both set to the last connected user on a reading that is
            // not yet stored.
            item.rdt = rdtDb.getNew(ls.getId());
            UsersUtils.setUserC(haccpApplication.getLastConnectedUser(), item.rdt);
            UsersUtils.setUserM(haccpApplication.getLastConnectedUser(), item.rdt);
        }
        if (rdt != null) {
            // Only readings from the database have their user fetched; the new one above already
            // has its users set.
            UsersUtils.getInstance(this).fetchUser(rdt);
        }
        item.ano = ano;

        String text = item.ls.getName();
        // Header reads name, then range; for an equipment limited to 0 and 4 it becomes "name |
        // 0.0°C / 4.0°C" when the limits are Doubles.
        text += " | " + item.ls.getTempMin() + "°C / " + item.ls.getTempMax() + "°C";

        tvheaderText.setText(text);

        // A closed anomaly is not shown alongside a reading that has not been saved yet.
        if (item.rdt.getId() == null && item.ano != null && item.ano.getStatus().equals(RdtEqFroidAnomalie.Status.CLOSE)) {
            item.ano = null;
        }

        super.onResume();

        updateDisplay();
        // The equipment photo is a file named after the equipment id in the "eq_froid_ls_photo"
        // storage folder; when present and decodable it is scaled with size 200 before display.
        File imgDir = GlobalSettings.getStoragePath("eq_froid_ls_photo" + File.separator);
        File img = new File(imgDir, "" + item.ls.getId());
        if (img.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
            if (bitmap != null) {
                bitmap = ImageUtils.getScaledBitmap(bitmap, 200);
                ivEqPicture.setImageBitmap(bitmap);
            }
        }

        // Cleared after one use, so later resumes of this instance load the stored reading
        // normally.
        postDeleteRestartedActivity = false;
    }

    /**
     * Keeps the three ids and the restart flag so the same screen is rebuilt after the activity is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("extra_eq_id", extraEqId);
        outState.putString("extra_rdt_id", extraRdtId);
        outState.putString("extra_ano_id", extraAnoId);
        outState.putBoolean("postDeleteRestartedActivity", postDeleteRestartedActivity);
        super.onSaveInstanceState(outState);
    }

    /**
     * Fields already filled by onCreate are kept; the saved values only fill those still null.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (extraEqId == null) {
            extraEqId = savedInstanceState.getString("extra_eq_id");
        }
        if (extraRdtId == null) {
            extraRdtId = savedInstanceState.getString("extra_rdt_id");
        }
        if (extraAnoId == null) {
            extraAnoId = savedInstanceState.getString("extra_ano_id");
        }
        postDeleteRestartedActivity = getPostDeleteRestartActivityValue(savedInstanceState);

    }

    /**
     * Returns false when there is no saved state; Bundle.getBoolean also gives false when the key
     * is absent.
     */
    private Boolean getPostDeleteRestartActivityValue(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return false;
        }

        Boolean postDel = savedInstanceState.getBoolean("postDeleteRestartedActivity");
        return postDel != null ? postDel : false;
    }

    /**
     * The toolbar arrow goes through onBackPressed so it gets the same exit checks.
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
     * Back does not go straight to the previous screen; it opens the list activity once the exit
     * checks pass.
     */
    @Override
    public void onBackPressed() {
        doExitWithChecks(new CallBack() {
            @Override
            public void run(Object[] o) {
                exitToList();
            }
        });
    }

    /**
     * Runs cb immediately unless one of two cases applies: a numeric temperature without a mercury
     * one (nothing is saved), or a non-conforming mercury temperature without an anomaly. In both
     * cases a danger dialog runs cb only on "Quitter"; "Annuler" closes the dialog and the user
     * stays.
     */
    private void doExitWithChecks(final CallBack cb) {
        boolean isNoData = item.rdt != null && item.rdt.getNoData() != null && item.rdt.getNoData();

        if (!isNoData && item.rdt.getTempMercure() == null && item.rdt.getTempNumeric() != null) {
            new DialogConfirmFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("température manquante")
                    .setMessage("Une température numérique seule ne peut pas etre prise en compte comme relevé de température, il faut saisir la température mercure. Vous pouvez quitter l'ecran mais les informations ne seront pas enregistrées.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object[] o) {
                            EventLogUtils.getInstance(RdtEqFroidDetailActivity.this).appendLog(EventLogType.USER_ACTION, "confim exit with temp num only (no save)");
                            cb.run(null);
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");
            return;
        } else if (!isNoData && item.rdt != null && item.rdt.getTempMercure() != null && !item.rdt.getConforme() && item.ano == null) {
            new DialogConfirmFragment.Builder(this)
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText("Anomalie manquante")
                    .setMessage("La température n'est pas conforme est aucune anomalie n'est renseignée.")
                    .setConfirmAction("Quitter", new CallBack() {
                        @Override
                        public void run(Object[] o) {
                            EventLogUtils.getInstance(RdtEqFroidDetailActivity.this).appendLog(EventLogType.USER_ACTION, "confim exit with temp num only (no save)");
                            cb.run(null);
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmExitFragment");
        } else {
            cb.run(null);
        }

    }

    private void exitToList() {
        Intent intent = new Intent(getApplicationContext(), RdtEqFroidListActivity.class);
        startActivity(intent);
    }

    /**
     * On a first launch the value comes from the intent extras; after recreation it comes from the
     * saved bundle. Any exception is logged and null is returned, which the callers treat as a
     * missing id.
     */
    private String getExtra(Bundle savedInstanceState, String extraLabel) {
        String result = null;
        try {
            if (savedInstanceState == null) {
                //first time
                Bundle extras = getIntent().getExtras();
                if (extras != null) {
                    result = extras.getString(extraLabel);
                }
            } else {
                result = (String) savedInstanceState.getSerializable(extraLabel);
            }
        } catch (Exception e) {
            Logger.e(TAG, "cannot get extra value as string for " + extraLabel + ":" + result);
        }
        return result;
    }

    /**
     * Sets the back arrow and the module title on the toolbar before installing it as the action
     * bar, so the home item reaches onOptionsItemSelected.
     */
    void manageToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_white);
        toolbar.setTitle(getString(R.string.haccp_rdt_eq_froid_topic_name));
        setSupportActionBar(toolbar);
    }


}
