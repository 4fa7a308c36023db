/*
 * Shows a dialog in which the user sets up a print of product stickers: quantity, storage
 * temperature range, creation date and time, use-by date and one of four sticker templates. A
 * caller fills a Builder and calls Builder.show, which hands the Builder to a new fragment.
 * onCreateView then copies the product values into fields, wires every control and draws the first
 * previews. Each change to dates or temperatures goes back through updateDisplayedDate or
 * updateStickerPreview, which recompute calDlc from calCreate and the day and hour counts and
 * redraw all four template bitmaps. On confirm, the chosen values and the bitmap of the selected
 * template are packed into a StickerPrintConfirm and passed to the Builder's confirm callback.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.main;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.TimeUtils;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogDlcDayHourFragment;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.sticker.model.BrotherPaperType;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap.BitmapGenerator;
import fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.bitmap.StickerTemplateInfos;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StickerChoiceForPrdDialogFragment extends TitleledDialogFragment {
    /**
     * Set only by Builder.show through setBuilder; every handler reads product values and
     * callbacks from it, so it must be present before onCreateView runs.
     */
    private Builder mBuilder;
    @BindView(R.id.tvDlcDate)
    TextView tvDlcDate;
    @BindView(R.id.tvDlcTime)
    TextView tvDlcTime;
    @BindView(R.id.tvDlc)
    TextView tvDlc;
    @BindView(R.id.ivDlcEdit)
    ImageView ivDlcEdit;
    @BindView(R.id.llDlc)
    LinearLayout llDlc;
    /**
     * Use-by date, rebuilt from calCreate, dlcDays and dlcHours by calculateDlc on each display
     * refresh; read by the preview generator and sent on confirm.
     */
    private Calendar calDlc;
    /**
     * Creation date: the very Calendar object the caller passed to setCalStart, so the date and
     * time pickers also change the caller's instance.
     */
    private Calendar calCreate;
    @BindView(R.id.tvSelectedDate)
    TextView tvSelectedDate;
    @BindView(R.id.tvSelectedTime)
    TextView tvSelectedTime;
    @BindView(R.id.llSelectedDate)
    LinearLayout llSelectedDate;
    @BindView(R.id.llSelectedTime)
    LinearLayout llSelectedTime;
    @BindView(R.id.llSelectDate)
    LinearLayout llSelectDate;
    @BindView(R.id.llTempStockMin)
    LinearLayout llTempStockMin;
    @BindView(R.id.llTempStockMax)
    LinearLayout llTempStockMax;
    @BindView(R.id.llBtnPlus)
    LinearLayout llBtnPlus;
    @BindView(R.id.llBtnMoins)
    LinearLayout llBtnMoins;
    @BindView(R.id.ivClearTempStock)
    ImageView ivClearTempStock;
    @BindView(R.id.tvTempStockMin)
    TextView tvTempStockMin;
    @BindView(R.id.tvTempStockMax)
    TextView tvTempStockMax;
    @BindView(R.id.llTemplate1)
    LinearLayout llTemplate1;
    @BindView(R.id.llTemplate2)
    LinearLayout llTemplate2;
    @BindView(R.id.llTemplate3)
    LinearLayout llTemplate3;
    @BindView(R.id.llTemplate4)
    LinearLayout llTemplate4;
    @BindView(R.id.ivTemplate1)
    ImageView ivTemplate1;
    @BindView(R.id.ivTemplate2)
    ImageView ivTemplate2;
    @BindView(R.id.ivTemplate3)
    ImageView ivTemplate3;
    @BindView(R.id.ivTemplate4)
    ImageView ivTemplate4;
    Typeface fontFamilyFontAwesome;
    private static final int MAX_PRODUCT_LABEL_LENGTH = 16;
    private static final int MAX_USER_LABEL_LENGTH = 22;
    @BindView(R.id.tvQte)
    TextView tvQte;
    @BindView(R.id.tvActionConfirm)
    TextView tvConfirm;
    @BindView(R.id.tvActionCancel)
    TextView tvCancel;

    /**
     * Storage temperatures in °C; null means unset, and previews get a range only when both are
     * set.
     */
    private Double tempStockMin = null;
    private Double tempStockMax = null;

    /**
     * Template used when no last-used id is saved and when confirm finds templateId null; its
     * layout is llTemplate2.
     */
    private static final Long DEFAULT_TEMPLATE_ID = 2L;

    /**
     * Maps template ids 1 to 4 to their preview layouts, so a saved id can be turned into the
     * layout to highlight.
     */
    private Map<Long, LinearLayout> mapTemplateViewById;
    private View rootView;
    /**
     * Starts at 0 so the first updateQte(-1) in onCreateView clamps it up to 1; maxQte is replaced
     * by the configured print limit before that call.
     */
    private Integer qte = 0;
    private Integer maxQte = 5;

    // mémorisation des bitmap déjà créées
    private Bitmap bitmapTemplate1;
    private Bitmap bitmapTemplate2;
    private Bitmap bitmapTemplate3;
    private Bitmap bitmapTemplate4;
    
    // dictionnaire de stockage des templates
    private Map<Long, Bitmap> bitmapTemplateMap = new HashMap<>();
    /**
     * Set by calculateDlc: true only when the use-by period has a positive hour part; forwarded to
     * the DLC edit dialog.
     */
    private boolean withHour;
    /**
     * Use-by period from the product, in days and hours; replaced by the values the DLC edit
     * dialog returns.
     */
    private Integer dlcDays = 0;
    private Integer dlcHours = 0;
    
    // l'id du template sélectionné
    private Long templateId;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideSystemUI();
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return v;
        }

        handleTitleLayoutPart(v);

        // mBuilder is only set through Builder.show(), so a dialog recreated by the system has
        // none and is dismissed above.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // on prépare le dictionnaire de linear layout
        mapTemplateViewById = new HashMap<>();
        // These keys match the ids passed to setSelected in prepareStickerPreviews and to
        // BitmapGenerator.
        mapTemplateViewById.put(1L, llTemplate1);
        mapTemplateViewById.put(2L, llTemplate2);
        mapTemplateViewById.put(3L, llTemplate3);
        mapTemplateViewById.put(4L, llTemplate4);
        
        // quantité
        llBtnPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves the quantity by one; setQte clamps the result to 1..maxQte, so
                // presses at either end change nothing.
                updateQte(1);
            }
        });

        llBtnMoins.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateQte(-1);
            }
        });

        tvQte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a num pad whose value replaces the quantity outright, still clamped by
                // setQte.
                showQteInputDialog();
            }
        });

        // température
        llTempStockMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTempStockInputDialog("Température minimum", new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        // on met à jour la température min
                        String strTemp = (String)args[0];
                        // Empty input keeps the previous minimum rather than clearing it; only the
                        // clear icon resets it. Non-numeric text makes new Double throw
                        // NumberFormatException.
                        if (StringUtils.isNotEmpty(strTemp)) {
                            tempStockMin = new Double(strTemp);
                        }

                        // Double's string form keeps a decimal part, so an entry of 4 shows as
                        // "4.0°C".
                        tvTempStockMin.setText( (tempStockMin != null ? (tempStockMin + "°C") : ""));
                        // on met à jour l'affichage des preview
                        updateStickerPreview();
                    }
                });
            }
        });

        llTempStockMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTempStockInputDialog("Température maximale", new CallBack() {
                    @Override
                    public void run(Object[] args) {
                        // on met à jour la température max
                        String strTemp = (String)args[0];
                        // As for the minimum, empty input keeps the current maximum.
                        if (StringUtils.isNotEmpty(strTemp)) {
                            tempStockMax = new Double(strTemp);
                        }

                        tvTempStockMax.setText( (tempStockMax != null ? (tempStockMax + "°C") : ""));
                        // on met à jour l'affichage des preview
                        updateStickerPreview();
                    }
                });
            }
        });

        ivClearTempStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // on revient aux températures du produit
                if (mBuilder.mTempStock != null && mBuilder.mTempStock.length == 2) {
                    // The product range is used only when it has exactly two entries, min then
                    // max; null or any other length clears both values.
                    tempStockMin = mBuilder.mTempStock[0];
                    tempStockMax = mBuilder.mTempStock[1];
                } else {
                    tempStockMin = null;
                    tempStockMax = null;
                }

                tvTempStockMin.setText( (tempStockMin != null ? (tempStockMin + "°C") : ""));
                tvTempStockMax.setText( (tempStockMax != null ? (tempStockMax + "°C") : ""));

                // on met à jour l'affichage des preview
                updateStickerPreview();
            }
        });

        // calcul de la date dlc
        dlcDays = mBuilder.mDlcJ;
        dlcHours = mBuilder.mDlcH;
        // These three must be set before updateDisplayedDate, which reads them to build calDlc;
        // calCreate is the caller's calendar itself, not a copy.
        calCreate = mBuilder.mCalStart;
        // This first refresh already draws previews, but the temperatures are still unset here;
        // the later generateStickerPreviews call redraws them once the product range is loaded.
        updateDisplayedDate();

        tvConfirm.setText(mBuilder.mTextConfirm);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the callback receives the result object in
                // args[0].
                dismiss();
                if (mBuilder.mCbConfirm != null) {
                    // on met à jour les données
                    StickerPrintConfirm spc = new StickerPrintConfirm();
                    spc.qte = qte;
                    // Null when no preview exists for templateId, for instance when no user was
                    // found while drawing.
                    spc.bitmap = bitmapTemplateMap.get(templateId);
                    // Print and production dates both take calCreate's time; dlc is calDlc as last
                    // computed by calculateDlc.
                    spc.datePrint = calCreate.getTime();
                    spc.dateProd = calCreate.getTime();
                    spc.dlc = calDlc.getTime();
                    // setSelected sets templateId during onCreateView, so this fallback applies
                    // only if that never happened.
                    spc.templateId = templateId != null ? templateId : DEFAULT_TEMPLATE_ID;
                    spc.tempStockMin = tempStockMin;
                    spc.tempStockMax = tempStockMax;
                    mBuilder.mCbConfirm.run(new Object[]{spc});
                }
            }
        });
        
        // With no cancel text the button is hidden, but its listener is still attached below.
        if (mBuilder.mTextCancel == null) {
            tvCancel.setVisibility(View.GONE);
        }

        tvCancel.setText(mBuilder.mTextCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mBuilder.mCbCancel != null) {
                    // Cancel passes null instead of an argument array.
                    mBuilder.mCbCancel.run(null);
                }
            }
        });
        
        // on récupère la quantité limite d'impression des étiquettes
        HaccpConfig haccpConfig = HaccpConfigDbSharedPref.getInstance(getActivity())
                .getConfig();
        // This limit is the upper bound setQte enforces; it must be in place before the default
        // quantity below is applied.
        maxQte  = haccpConfig.getStickerPrintLimit();

        // valeurs par défaut
        updateQte(-1);

        // valeurs par défaut qui vient du produit
        if (mBuilder.mTempStock != null && mBuilder.mTempStock.length == 2) {
            // Product temperatures arrive only here, after updateDisplayedDate has already drawn a
            // first set of previews.
            tempStockMin = mBuilder.mTempStock[0];
            tempStockMax = mBuilder.mTempStock[1];
        }

        tvTempStockMin.setText( (tempStockMin != null ? (tempStockMin + "°C") : ""));
        tvTempStockMax.setText( (tempStockMax != null ? (tempStockMax + "°C") : ""));

        // on renseigne la référence du fragment
        rootView = v;

        // on génère la preview des templates
        generateStickerPreviews();

        // on prépare l'interface graphique de choix du template
        prepareStickerPreviews();

        // template par défaut qui sera utilisé si aucune template n'est sélectionné
        Long tplId = DEFAULT_TEMPLATE_ID;

        // on recherche l'id du dernier template utilisé
        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(getActivity());
        AppSettings settings = appSettingsDb.getSettings();

        // récupération du dernier template si possible
        Long tmpId = settings.getLastUsedStickerTemplate();
        // A saved id must be one of the map's keys 1 to 4, since the lookup below supplies the
        // layout to highlight.
        tplId = tmpId != null ? tmpId : tplId;

        // on sélectionne la template définie
        setSelected(tplId, mapTemplateViewById.get(tplId));

        // on doit afficher ou non la sélection de date du formulaire
        Boolean dateChoiceEnabled = haccpConfig.getStickerDateChoiceEnabled();

        // on affiche ou non le bloc de sélection de date
        llSelectDate.setVisibility(dateChoiceEnabled ? View.VISIBLE : View.GONE);

        // action pour modifier la date sélectionnée
        llSelectedDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens on calCreate's date; Calendar.MONTH is zero-based, the same
                // convention DatePickerDialog uses, so values pass through unchanged.
                int year = calCreate.get(Calendar.YEAR);
                int month = calCreate.get(Calendar.MONTH);
                int day = calCreate.get(Calendar.DAY_OF_MONTH);

                new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Null hour and minute leave the time of day as it is.
                        updateCurrentCalendar(year, month, dayOfMonth, null, null);
                    }
                }, year, month, day).show();
            }
        });
        llSelectedTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int hour = calCreate.get(Calendar.HOUR_OF_DAY);
                int min = calCreate.get(Calendar.MINUTE);

                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Null date parts leave the day as it is; seconds and milliseconds are
                        // zeroed in updateCurrentCalendar.
                        updateCurrentCalendar(null, null, null, hourOfDay, minute);
                    }
                }, hour, min, true).show();
            }
        });

        // DLC editing is off by default and turned on only when the setting is explicitly true.
        llDlc.setClickable(false);
        ivDlcEdit.setVisibility(View.GONE);

        if (settings.getStickerPrdDlcEdit() != null && settings.getStickerPrdDlcEdit()) {
            llDlc.setClickable(true);
            ivDlcEdit.setVisibility(View.VISIBLE);
            llDlc.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int hour = calDlc.get(Calendar.HOUR_OF_DAY);
                    int min = calDlc.get(Calendar.MINUTE);

                    // The edit dialog starts from calCreate and the current day and hour counts.
                    DialogDlcDayHourFragment.Builder b = new DialogDlcDayHourFragment.Builder();
                    b
                        .setActivity(getActivity())
                        .setTitleText("Modification DLC")
                        .setTitleIcon(R.drawable.ic_pencil_24_white)
                        .setCalRef(calCreate)
                        .setDlcDays(dlcDays)
                        .setDlcHours(dlcHours)
                            .setWithHours(withHour)
                        .setConfirmAction("Valider", new CallBack() {
                            @Override
                            public void run(Object[] args) {
                                Integer daysOut = (Integer)args[0];
                                Integer hoursOut = (Integer)args[1];
                                Calendar calOut = (Calendar)args[2];

                                // updateDisplayedDate rebuilds calDlc from calCreate and these
                                // counts, so the shown use-by date follows the returned days and
                                // hours.
                                dlcDays = daysOut;
                                dlcHours = hoursOut;
                                calDlc = calOut;
                                updateDisplayedDate();
                            }
                        })
                        .show("dlcDialog");
                }
            });
        }

        return v;
    }

    /**
     * Null-safe test for a strictly positive count; 0, negatives and null all give false.
     */
    private boolean isPositive(Integer val) {
        return val != null && val > 0;
    }

    /**
     * Redraws all four template previews from the current fields through generateStickerPreviews.
     */
    private void updateStickerPreview() {        
        // on met à jour l'apercu de l'étiquette
        generateStickerPreviews();

        Calendar cal = Calendar.getInstance();
        cal.setTime(calCreate.getTime());
        cal.add(Calendar.DAY_OF_MONTH, mBuilder.mDlcJ != null ? mBuilder.mDlcJ : 0);
        cal.add(Calendar.HOUR, mBuilder.mDlcH != null ? mBuilder.mDlcH : 0);

        SimpleDateFormat dateDlc = DateUtils.getFormatter("dd/MM/yyyy");
        SimpleDateFormat dateCreate = DateUtils.getFormatter("dd/MM");
        SimpleDateFormat dateCreateHour = DateUtils.getFormatter("dd/MM HH:mm");
        SimpleDateFormat dateAND = DateUtils.getFormatter("dd/MM/yyyy");
        SimpleDateFormat dateANDHour = DateUtils.getFormatter("dd/MM/yy HH:mm");

        String dlcDate = "";
        String andDate = "";
        String prdCreateDate = "";
        String labelCreateHour = "";
        String stickerHour = "";

        // on récupère les settings pour vérifier si on affiche l'étiquette avec de l'heure
        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(getActivity());
        AppSettings settings = appSettingsDb.getSettings();

        Date fDlc = cal.getTime();
        dlcDate = dateDlc.format(fDlc);

        Date fCreate = calCreate.getTime();

        prdCreateDate = dateCreate.format(fCreate);

        // heure de création
        if (settings.getStickerPrdDisplayCreateHour() != null && settings.getStickerPrdDisplayCreateHour()) {
            labelCreateHour = dateCreateHour.format(fCreate);
        }

        andDate = dateAND.format(cal.getTime());

        if (withHour) {
            stickerHour = dateANDHour.format(cal.getTime());
        }
    }

    /**
     * Changes only the parts given: a non-null year needs month and day too and replaces the date;
     * a non-null hour needs minute and replaces the time with seconds and milliseconds at zero.
     * Example: onTimeSet(9, 5) keeps the day and sets 09:05:00.000. The use-by date and display
     * are then recomputed.
     */
    private void updateCurrentCalendar(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
        if (year != null) {
            calCreate.set(Calendar.YEAR, year);
            calCreate.set(Calendar.MONTH, month);
            calCreate.set(Calendar.DAY_OF_MONTH, day);
        }
        
        if (hour != null) {
            calCreate.set(Calendar.HOUR_OF_DAY, hour);
            calCreate.set(Calendar.MINUTE, minute);
            calCreate.set(Calendar.SECOND, 0);
            calCreate.set(Calendar.MILLISECOND, 0);
        }

        updateDisplayedDate();
    }

    private void updateDlcCalendar(Integer year, Integer month, Integer day, Integer hour, Integer minute) {
        if (year != null) {
            calDlc.set(Calendar.YEAR, year);
            calDlc.set(Calendar.MONTH, month);
            calDlc.set(Calendar.DAY_OF_MONTH, day);
        }

        if (hour != null) {
            calDlc.set(Calendar.HOUR_OF_DAY, hour);
            calDlc.set(Calendar.MINUTE, minute);
            calDlc.set(Calendar.SECOND, 0);
            calDlc.set(Calendar.MILLISECOND, 0);
        }

        updateDisplayedDate();
    }

    /**
     * Builds calDlc afresh as a copy of calCreate. With a positive hour count the period runs from
     * the exact creation time; otherwise the start is first replaced by what TimeUtils.getEndOfDay
     * returns. Example: created at 14:20 with 0 days and 6 hours gives 20:20 the same day; with 3
     * days and 0 hours it gives the getEndOfDay value moved three days ahead.
     */
    private void calculateDlc() {
        calDlc = Calendar.getInstance();
        calDlc.setTime(calCreate.getTime());
        
        withHour = false;

        // Any positive hour count, even alongside days, marks the period as having hours.
        if (dlcHours != null && dlcHours > 0) {
            withHour = true;
        } else {
            calDlc = TimeUtils.getEndOfDay(calDlc);
        }
        
        if (isPositive(dlcDays)) {
            // Calendar.add carries overflow, so 3 days from 30/01 lands on 02/02.
            calDlc.add(Calendar.DAY_OF_MONTH, dlcDays);
        }
        
        if (isPositive(dlcHours)) {
            // Hours also roll over: 6 hours added to 20:00 give 02:00 the next day.
            calDlc.add(Calendar.HOUR, dlcHours);
        }
    }

    
    /**
     * Writes the period above the computed date. Example: 3 days and 6 hours give "(D'après le
     * produit :3j 6h)", 0 days and 4 hours give "4h", and with both zero or null the text stays
     * cleared.
     */
    private void updateDisplayDlc() {
        String strDays = "";
        String strHours = "";

        if (isPositive(dlcDays)) {
            strDays = dlcDays+"j";
        }

        if (isPositive(dlcHours)) {
            if (StringUtils.isNotBlank(strDays)) {
                strDays += " ";
            }
            
            strHours = dlcHours +"h";
        }
        
        String prefix = strDays + strHours;

        tvDlc.setText("");

        if (!prefix.isEmpty()) {
            tvDlc.setText("(D'après le produit :"+prefix+")");
        }
    }

    /**
     * Central refresh after any date or period change: recomputes calDlc, shows it and calCreate,
     * updates the period label and redraws the previews.
     */
    private void updateDisplayedDate() {
        calculateDlc();

        tvDlcDate.setText(DateUtils.getFormatter("dd/MM/yyyy").format(calDlc.getTime()));
        tvDlcTime.setText(DateUtils.getFormatter("HH:mm").format(calDlc.getTime()));

        // dans le cas de jours seulement on n'affiche pas l'heure
        tvDlcTime.setVisibility(View.VISIBLE);
        // The time is hidden when the period has no hours, which is also when calculateDlc uses
        // TimeUtils.getEndOfDay.
        if (dlcHours == null || dlcHours == 0) {
            tvDlcTime.setVisibility(View.GONE);
        }

        // on met à jour la date de création
        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(getActivity());
        AppSettings appSettings = appSettingsDb.getSettings();

        tvSelectedDate.setText(DateUtils.getFormatter("dd/MM/yyyy").format(calCreate.getTime()));
        tvSelectedTime.setText(DateUtils.getFormatter("HH:mm").format(calCreate.getTime()));

        // en fonction des settings on affiche ou non l'heure de création
        llSelectedTime.setVisibility(View.GONE);


        // Boolean.TRUE.equals treats a null setting as false.
        if (Boolean.TRUE.equals(appSettings.getStickerPrdDisplayCreateHour())) {
            llSelectedTime.setVisibility(View.VISIBLE);
        }
        
        // mise à jour de l'affichage du "dlc" au dessus de la date calculée
        updateDisplayDlc();

        // mise à jour de la preview de stickers
        updateStickerPreview();
    }

    /**
     * Each click clears all four highlights, then highlights and saves the clicked template.
     */
    private void prepareStickerPreviews() {
        llTemplate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectTemplates();
                setSelected(1L, llTemplate1);
            }
        });
        llTemplate2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectTemplates();
                setSelected(2L, llTemplate2);
            }
        });
        llTemplate3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectTemplates();
                setSelected(3L, llTemplate3);
            }
        });
        llTemplate4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unselectTemplates();
                setSelected(4L, llTemplate4);
            }
        });
        
    }
    
    /**
     * Resets templateId to the default, which setSelected overwrites right after in every click
     * handler.
     */
    private void unselectTemplates() {
        // template par défaut
        templateId = DEFAULT_TEMPLATE_ID;

        setUnselected(llTemplate1);
        setUnselected(llTemplate2);
        setUnselected(llTemplate3);
        setUnselected(llTemplate4);
    }

    /**
     * Draws all four previews from one shared StickerTemplateInfos, replacing the ImageView
     * bitmaps and map entries, so confirm sends the bitmap matching the latest settings. When no
     * current or last connected user is found, nothing is drawn and the map keeps any earlier
     * entries.
     */
    private void generateStickerPreviews() {
        if (bitmapTemplate2 != null) {
            bitmapTemplate2.recycle();
        }

        // obtention du user courant
        User currentUser = UsersUtils.getInstance(getActivity()).getCurrentUserOrLastConnected();

        // User label is the trimmed first name's initial plus ". " and the trimmed last name, e.g.
        // first name "Abc" and last name "Def" give "A. Def"; a null or blank first name gives
        // just the last name, and no user gives an empty string.
        String userName = currentUser == null ? "" : (currentUser.getPrenom() != null && StringUtils.isNotBlank(currentUser.getPrenom().trim())
                ? currentUser.getPrenom().trim().charAt(0) + ". " : "")
                + currentUser.getNom().trim();

        // la dlc est elle en heures
        boolean displayDlcHours = mBuilder.mDlcH != null && (mBuilder.mDlcH > 0);

        // on créé l'objet qui contient les informations de création
        StickerTemplateInfos stickerTemplateInfos = new StickerTemplateInfos();
        stickerTemplateInfos.setPrdName(mBuilder.mPrdNom);
        stickerTemplateInfos.setUser(userName);
        stickerTemplateInfos.setCalFab(calCreate);
        stickerTemplateInfos.setCalDlc(calDlc);
        stickerTemplateInfos.setDisplayDlcHours(displayDlcHours);

        // caractéristiques du papier
        stickerTemplateInfos.setPaperColored(mBuilder.mPaperType.isColored());
        stickerTemplateInfos.setPaperW(mBuilder.mPaperType.getWidth());
        stickerTemplateInfos.setPaperH(mBuilder.mPaperType.getHeight());
        stickerTemplateInfos.setPaperRatio(mBuilder.mPaperType.getRatio());

        // températures de stockage, seulement si les deux sont renseignées
        Double[] tempStock = null;
        if (tempStockMin != null && tempStockMax != null) {
            tempStock = new Double[]{tempStockMin, tempStockMax};
        }

        stickerTemplateInfos.setTempStock(tempStock);

        // Template ids 1 to 4 match the keys of mapTemplateViewById.
        if (currentUser != null) {
            bitmapTemplate1 = BitmapGenerator.getTemplateAsBitmap(getActivity(), 1L, stickerTemplateInfos);
            ivTemplate1.setImageBitmap(bitmapTemplate1);
            bitmapTemplateMap.put(1L, bitmapTemplate1);

            bitmapTemplate2 = BitmapGenerator.getTemplateAsBitmap(getActivity(), 2L, stickerTemplateInfos);
            ivTemplate2.setImageBitmap(bitmapTemplate2);
            bitmapTemplateMap.put(2L, bitmapTemplate2);

            bitmapTemplate3 = BitmapGenerator.getTemplateAsBitmap(getActivity(), 3L, stickerTemplateInfos);
            ivTemplate3.setImageBitmap(bitmapTemplate3);
            bitmapTemplateMap.put(3L, bitmapTemplate3);

            bitmapTemplate4 = BitmapGenerator.getTemplateAsBitmap(getActivity(), 4L, stickerTemplateInfos);
            ivTemplate4.setImageBitmap(bitmapTemplate4);
            bitmapTemplateMap.put(4L, bitmapTemplate4);
        }
    }
    
    /**
     * Restores the plain border used for a preview that is not selected.
     */
    private void setUnselected(LinearLayout l) {
        l.setBackgroundResource(R.drawable.layout_border_black_selector);
    }

    /**
     * Records the choice and saves it as the last used template at once, so it persists even if
     * the dialog is then cancelled; l must be non-null.
     */
    private void setSelected(Long tplId, LinearLayout l) {
        // on notifie la nouvelle valeur du template
        templateId = tplId;

        // on définie le template sélectionné
        AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(getActivity());
        AppSettings settings = appSettingsDb.getSettings();
        settings.setLastUsedStickerTemplate(templateId);

        // on sauvegarde
        appSettingsDb.commit();

        l.setBackgroundResource(R.drawable.haccp_sticker_preview_selector_selected);
    }

    /**
     * Opens a temperature num pad; cb receives the entered text in args[0], and no cancel callback
     * is given.
     */
    private void showTempStockInputDialog(String title, final CallBack cb) {
        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(title)
                .setConfirmAction("Enregistrer", cb)
                .setCancelAction("Annuler", null)
                .setActivity(getActivity())
                .setIsTemperature(true)
                .show("tempStock");
    }

    private void showQteInputDialog() {
        // One callback serves both confirm and cancel, so it ignores null or empty text; other
        // text goes through new Integer, which throws NumberFormatException when not numeric.
        final CallBack cb = new CallBack() {
            @Override
            public void run(Object[] args) {
                String strQte = (String)args[0];
                if (strQte != null && !strQte.isEmpty()) {
                    // on met à jour la quantité à imprimer d'étiquettes
                    setQte(new Integer(strQte));
                }

            }
        };

        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.haccp_sticker_dialog_title)
                .setConfirmAction("Enregistrer", cb)
                .setCancelAction("Annuler", cb)
                .setActivity(getActivity())
                .setIsTemperature(false)
                .show("quantite");
    }

    /**
     * Clamps to 1..maxQte, lower bound first, so if maxQte is below 1 the result is maxQte.
     * Example with maxQte 5: 7 gives 5 and 0 gives 1.
     */
    private void setQte(Integer val) {
        qte = val;
        if (qte < 1) {
            qte = 1;
        }

        if (qte > maxQte) {
            qte = maxQte;
        }

        tvQte.setText("" + qte);
    }

    /**
     * Relative change through setQte, e.g. qte 5 with maxQte 5 and val 1 stays 5.
     */
    private void updateQte(Integer val) {
        setQte(qte+val);
    }
    
    private void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * Collects the dialog's settings; show creates the fragment and passes this object to it.
     */
    public static class Builder {
        public FragmentActivity mActivity;
        public Integer mTitleIcon;
        public String mTitleText;
        public CallBack mCbConfirm;
        public CallBack mCbCancel;
        public String mTextConfirm;
        public String mTextCancel;
        private String mPrdNom;
        private String mOperateur;
        private Calendar mCalStart;
        private Integer mDlcJ;
        private Integer mDlcH;
        private BrotherPaperType mPaperType;
        private Double[] mTempStock;

        /**
         * The activity is needed by setTitleText(Integer) and by show for its fragment manager.
         */
        public Builder(FragmentActivity c) {
            mActivity = c;
        }

        public Builder setConfirmAction(String text, CallBack cb) {
            mCbConfirm = cb;
            mTextConfirm = text;

            return this;
        }

        public Builder setCancelAction(String text, CallBack cb) {
            mCbCancel = cb;
            mTextCancel = text;
            return this;
        }
        
        public Builder setTitleIcon(Integer res) {
            mTitleIcon = res;
            return this;
        }
        
        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        /**
         * Resolves the string at once, which relies on mActivity set by the constructor.
         */
        public Builder setTitleText(Integer res) {
            mTitleText = mActivity.getString(res);
            return this;
        }
        
        /**
         * Each call makes a new fragment sharing this Builder; the tag names it in the fragment
         * manager.
         */
        public void show(String fragmentTag) {
            StickerChoiceForPrdDialogFragment f = new StickerChoiceForPrdDialogFragment();
            f.setBuilder(this);
            f.show(mActivity.getSupportFragmentManager(), fragmentTag);
        }

        public Builder setPrdNom(String nom) {
            mPrdNom = nom;
            return this;
        }

        /**
         * The calendar is kept by reference and later edited by the dialog's date and time
         * pickers.
         */
        public Builder setCalStart(Calendar cal) {
            mCalStart = cal;
            return this;
        }

        /**
         * Days of the product's use-by period; null or non-positive adds no days.
         */
        public Builder setDlcJ(Integer j) {
            mDlcJ = j;
            return this;
        }

        /**
         * Hours of the period; a positive value makes the use-by date count from the creation time
         * and show hours.
         */
        public Builder setDlcH(Integer h) {
            mDlcH = h;
            return this;
        }

        /**
         * Needed before show, since generateStickerPreviews reads colour, size and ratio from it.
         */
        public Builder setPrinterPaperType(BrotherPaperType paperType) {
            mPaperType = paperType;
            return this;
        }

        public Builder setOperateur(String operateur) {
            mOperateur = operateur;
            return this;
        }

        /**
         * Expected as {min, max}; any other length leaves the temperatures unset.
         */
        public Builder setTempStock(Double[] ts) {
            mTempStock = ts;
            return this;
        }
    }

    /**
     * Supplies the layout resource id to the TitleledDialogFragment base.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_sticker_print_fragment_layout;
    }
}
