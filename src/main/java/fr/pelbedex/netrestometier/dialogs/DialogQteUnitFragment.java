/*
 * Lets the user type a quantity on a numpad and pick a unit from a grid, then passes both to the
 * caller's Builder.onConfirm. The abstract Builder carries the initial quantity, unit, title and
 * activity, and its show hands the Builder to a new fragment. Numpad keys change the mQte text and
 * unit taps change mUnit. Each change goes through updateDisplayValue, which redraws the text and
 * enables OK only for a nonzero number with a unit. The add button appears when the HACCP
 * configuration allows unit creation; it creates a unit in the store, selects it and rebuilds the
 * grid.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.prd.db.HaccpPrdUniteDb;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.tracabilite.viewer.HaccpTracViewActivity;
import fr.pelbedex.netrestometier.haccp.tracabilite.viewer.HaccpTracViewDetailsFragment;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.NumPadView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Numpad plus unit grid for entering a quantity and picking a unit. The builder must be set before
 * the view is created; a new instance made by the system has none and is dismissed.
 */
public class DialogQteUnitFragment extends TitleledDialogFragment {
    private static final String TAG = DialogQteUnitFragment.class.getSimpleName();

    /**
     * Gives at most two decimals and no grouping; for example 2.5 gives "2.5" and 3.0 gives "3".
     */
    public static final String DECIMAL_PATTERN = "#.##";

    public HaccpTracViewActivity haccpTracViewActivity;
    public HaccpTracViewDetailsFragment haccpTracViewDetailsFragment;

    @BindView(R.id.buttonOk)
    Button buttonOk;

    @BindView(R.id.buttonCancel)
    Button buttonCancel;

    @BindView(R.id.buttonErase)
    ImageView buttonErase;

    @BindView(R.id.rvUnit)
    RecyclerView rvUnit;

    @BindView(R.id.tvDisplayedValue)
    TextView tvDisplayedValue;

    @BindView(R.id.llBtnAdd)
    LinearLayout btnAdd;

    @BindView(R.id.llNumPad)
    LinearLayout llNumPad;

    /**
     * Set only through Builder.show before the fragment is displayed.
     */
    private Builder mBuilder;

    /**
     * The quantity is kept as typed text so new digits are appended to exactly what is shown.
     * Empty means no quantity yet.
     */
    private String mQte = "";
    /**
     * The currently chosen unit. Null means none, which keeps OK disabled.
     */
    private HaccpPrdUnite mUnit = null;

    protected UnitListAdapter adapter;
    private List<DialogChoicesItem> mUnitChoices;
    protected List<String> itemList;

    public DialogQteUnitFragment() {
    }

    @Override

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        hideSystemUI();

        Dialog dialog = this.getDialog();
        // Touches outside the dialog do not close it, so only OK or Cancel end the input.
        // getDialog can return null, hence the check.
        if (dialog != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }

        View dialog_view = super.onCreateView(inflater, container, savedInstanceState);
        // Without a builder there is no title, activity or callback, so the dialog closes itself
        // and returns the view unconfigured.
        if (mBuilder == null) {
            dismiss();
            return dialog_view;
        }

        // Setup Views
        handleTitleLayoutPart(dialog_view);

        // Both title values are Integer resource ids that are unboxed here, so setTitleIcon and
        // setTitleText must have been called.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);


        // The US locale makes the decimal separator a dot, which is the form getValidDouble later
        // parses when digits are appended.
        if (mBuilder.mQte != null) {
            DecimalFormat df = new DecimalFormat(DECIMAL_PATTERN, DecimalFormatSymbols.getInstance(Locale.US));
            mQte = df.format(mBuilder.mQte);
        }
        mUnit = mBuilder.mUnit;

        // The add button is shown only when the HACCP configuration allows units to be created.
        Boolean unitAllowCreate = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig().getUnitAllowCreate();
        btnAdd.setVisibility(unitAllowCreate ? View.VISIBLE : View.GONE);
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DialogAddNamedObjectFragment.Builder()
                        .setTitle(getActivity().getString(R.string.haccp_prdunit_add_dialog_title))
                        .setAddAction(new CallBack() {
                            @Override
                            public void run(Object[] params) {

                                // Add
                                final String name = (String)params[0];
                                final HaccpPrdUniteDb prdUniteDb = HaccpPrdUniteDb.getInstance(getActivity());
                                HaccpPrdUnite unite = prdUniteDb.create(name);
                                // When the store returns no unit, nothing is selected or reloaded.
                                if (unite == null) return;
                                unite.setNew(true);
                                unite.setDeleted(false);
                                unite.setChangedSinceLastSync(false);

                                // Setting mUnit before the reload lets loadUnitList mark the new
                                // unit as selected, because selection is matched by id against
                                // mUnit.
                                mUnit = unite;
                                // reload display
                                loadUnitList();
                                refreshUnitListData();
                                updateDisplayValue(null);
                            }
                        })
                        .setActivity(getActivity())
                        .show("addFragment")
                ;
            }
        });

        prepareNumpad();

        prepareUnits();

        updateDisplayValue(null);

        return dialog_view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Shows displayText in place of mQte when it is given, without storing it; every caller in
     * this class passes null. OK is enabled only when the text parses to a nonzero number and a
     * unit is set. For example "0" with kg stays disabled, "2.5" with kg is enabled, and "2.5"
     * with no unit stays disabled.
     */
    private void updateDisplayValue(String displayText) {
        String sQte = mQte;
        if (displayText != null) {
            sQte = displayText;
        }
        String sUnit = "";
        if (mUnit != null) {
            sUnit = mUnit.getNom();
        }
        tvDisplayedValue.setText(sQte + " " + sUnit);

        // Validate Qte
        Double dQte = getValidDouble(sQte);
        if (dQte == null || dQte.equals(0.0) || sUnit.equals("")) {
            buttonOk.setEnabled(false);
        } else {
            buttonOk.setEnabled(true);
        }
    }

    /**
     * Builds the adapter, whose click callback stores the tapped unit, then sets up the grid and
     * fills it. mBuilder must already be set, because the adapter takes mBuilder.mActivity.
     */
    private void prepareUnits() {
        mUnitChoices = new ArrayList<>();
        adapter = new UnitListAdapter(mBuilder.mActivity);
        adapter.setActionCommunicator(new UnitListAdapter.ActionCommunicator() {
            @Override
            public void onClick(DialogChoicesItem item) {
                mUnit = (HaccpPrdUnite) item.getObject();
                updateDisplayValue(null);
            }
        });

        rvUnit.setHasFixedSize(true);
        rvUnit.setAdapter(adapter);

        // The column count follows the orientation stored in app settings, not the current device
        // configuration: 3 columns for landscape and 2 otherwise.
        int orientation = AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation();

        boolean isDisplayLandscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
        int gridCols = 2;
        if (isDisplayLandscape) {
            gridCols = 3;
        }

        rvUnit.setLayoutManager(new GridLayoutManager(getActivity(), gridCols));
        rvUnit.addItemDecoration(new GridSpacingItemDecoration(gridCols, 16, true));
        rvUnit.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvUnit.getItemAnimator().setAddDuration(300);
        rvUnit.getItemAnimator().setRemoveDuration(300);
        rvUnit.getItemAnimator().setMoveDuration(300);
        rvUnit.getItemAnimator().setChangeDuration(300);

        loadUnitList();
        refreshUnitListData();
    }

    /**
     * Rebuilds mUnitChoices from the store's list, skipping disabled units. Each item wraps its
     * unit, takes the unit's name as its label and gets its id from
     * DateUtils.getUniqueCurrentTimeMS.
     */
    private void loadUnitList() {
        final HaccpPrdUniteDb prdUniteDb = HaccpPrdUniteDb.getInstance(mBuilder.mActivity);
        final List<HaccpPrdUnite> prdUniteList = prdUniteDb.getList();

        mUnitChoices = new ArrayList<>();
        for (HaccpPrdUnite unite : prdUniteList) {
            if (unite.getDisabled()) continue;
            DialogChoicesItem item = new DialogChoicesItem();
            item.setId(DateUtils.getUniqueCurrentTimeMS());
            item.setObject(unite);
            item.setLabel(unite.getNom());
            // Units are compared by id rather than by reference, so a unit freshly loaded from the
            // store still matches the one given to the builder.
            item.setSelected((mUnit != null) && (unite.getId().equals(mUnit.getId())));
            mUnitChoices.add(item);
        }
    }

    /**
     * Sorts with String.compareTo, which is case-sensitive: capitals come first, so "Litre" sorts
     * before "kg". The adapter then receives a copy of the sorted list, and the grid scrolls to
     * the selected item.
     */
    private void refreshUnitListData() {

        // Sort according to the displayed label
        Collections.sort(mUnitChoices, new Comparator<DialogChoicesItem>() {
            @Override
            public int compare(DialogChoicesItem o1, DialogChoicesItem o2) {
                return o1.getLabel().compareTo(o2.getLabel());
            }
        });
        List<DialogChoicesItem> unitDisplayChoices = new ArrayList<>();
        unitDisplayChoices.addAll(mUnitChoices);
        adapter.setData(unitDisplayChoices);
        adapter.notifyDataSetChanged();
        int selectedPosition = adapter.getSelectedPosition();
        // Scrolls only for positions above 0; position 0, or anything lower, leaves the list where
        // it starts.
        if (selectedPosition > 0) {
            rvUnit.scrollToPosition(selectedPosition);
        }
    }

    /**
     * Attaches a NumPadView to llNumPad that allows decimals but not negatives. Its onWrite
     * appends each key's text to mQte and keeps the result only if it parses and stays inside the
     * limit.
     */
    private void prepareNumpad() {
        NumPadView.Builder builder = new NumPadView.Builder() {

            @Override
            public void onWrite(String value) {
                String data;
                if (mQte != null) {
                    data = "" + mQte;
                } else {
                    data = "";
                }

                if (value != null) {
                    data += value;
                }

                // IsDouble ?
                Double dValue = getValidDouble(data);
                if (dValue == null) {
                    // Not a Double
                    Logger.e(TAG, "unable to write numpad value : not a Double value");
                } else {
                    // Validate limit of value
                    if (isOverLimitValue(dValue)) return;

                    mQte = data;
                    updateDisplayValue(null);
                }
            }
        };
        builder.setActivity(mBuilder.mActivity);
        builder.setTargetView(llNumPad);

        builder.setAllowDecimal(true);
        builder.setAllowNegative(false);

        builder.build();
    }

    /**
     * Returns null for anything the Double string constructor rejects, such as an empty, null or
     * badly formed string, so callers test for null instead of catching exceptions.
     */
    private Double getValidDouble(String data) {
        Double value;
        try {
            value = new Double(data);
        } catch (Exception e) {
            value = null;
        }
        return value;
    }

    /**
     * Both bounds are excluded: 999.99 passes, while 1000 and -1000 are over the limit.
     */
    private boolean isOverLimitValue(Double value) {
        return (value <= -1000.0 || value >= 1000.0);
    }

    private void displayWrongTyping(String data) {
        Logger.e(TAG, "Wrong quantity value");
    }

    /**
     * The generated view binding wires all three buttons to this handler, which tells them apart
     * by view id.
     */
    @OnClick({R.id.buttonOk, R.id.buttonCancel, R.id.buttonErase})
    protected void managerOnClickButton(View v) {

        // Manager Click action
        if (v.getId() == R.id.buttonOk) {
            // OK can be clicked only when mQte parses to a nonzero number and a unit is set, so
            // the callback gets those values. The dialog is dismissed after the callback returns.
            Double dValue = getValidDouble(mQte);
            mBuilder.onConfirm(dValue, mUnit);
            this.dismiss();
        } else if (v.getId() == R.id.buttonCancel) {
            // Close Dialog
            this.dismiss();
        } else if (v.getId() == R.id.buttonErase) {
            resetValue();
        }
    }

    /**
     * Clears both the quantity and the unit, which disables OK, and clears the grid selection so
     * it matches the null mUnit.
     */
    private void resetValue() {
        mQte = "";
        mUnit = null;
        updateDisplayValue(null);
        adapter.unselectAll();
    }


    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_qte_unit_fragment_layout;
    }

    /**
     * Abstract so that callers supply onConfirm and onCancel in an anonymous subclass. The
     * fragment reads the public fields directly.
     */
    public static abstract class Builder {
        public Double mQte;
        public HaccpPrdUnite mUnit;

        public Integer mTitleIcon;
        public Integer mTitleText;

        public String mTextConfirm;
        public String mTextCancel;


        /**
         * Must be a FragmentActivity, because show casts it to reach the support fragment manager.
         */
        public Activity mActivity;

        public Builder setConfirmText(String text) {
            this.mTextConfirm = text;
            return this;
        }

        public Builder setCancelText(String text) {
            this.mTextCancel = text;
            return this;
        }

        public Builder setTitleIcon(Integer iconRessourceId) {
            this.mTitleIcon = iconRessourceId;
            return this;
        }

        public Builder setTitleText(Integer stringRessourceId) {
            this.mTitleText = stringRessourceId;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public abstract void onConfirm(Double qte, HaccpPrdUnite unit);
        public abstract void onCancel();

        public Builder setQte(Double qte) {
            this.mQte = qte;
            return this;
        }

        public Builder setUnit(HaccpPrdUnite unite) {
            this.mUnit = unite;
            return this;
        }


        public void show(String tag) {
            DialogQteUnitFragment dialogQteUnitFragment = new DialogQteUnitFragment();
            // The builder has to be attached before show, because onCreateView reads mBuilder and
            // dismisses the dialog when it is null.
            dialogQteUnitFragment.setBuilder(this);

            dialogQteUnitFragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), tag);
        }
    }

}
