/*
 * Shows a dialog for the temperature reading of one cold-storage list item, configured through an
 * abstract Builder that holds the texts, title icon, activity, item and the confirm and cancel
 * callbacks. Builder.show creates the fragment, hands it the builder and shows it. onCreateView
 * then fills the title and buttons, shows any existing mercury temperature coloured by its conform
 * flag, and lets updateDisplay choose the visible sections from whether the item has a reading and
 * an anomaly. Tapping the mercury area opens the numeric pad in temperature mode, and the OK
 * button runs the builder's onConfirm before dismissing.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtUtils;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidAnomalie;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.RdtEqFroidEntry;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.adapter.RdtEqFroidListAdapter;

public class DialogRdtEqFroidFragment extends TitleledDialogFragment {

    private static final String TAG = DialogRdtEqFroidFragment.class.getSimpleName();


    // Ui references
    @BindView(R.id.llTempMerc)
    LinearLayout llTempMerc;
    @BindView(R.id.llTempMercClick)
    LinearLayout llTempMercClick;
    @BindView(R.id.tvTempMerc)
    TextView tvTempMerc;

    @BindView(R.id.llTempNum)
    LinearLayout llTempNum;
    @BindView(R.id.llTempNumClick)
    LinearLayout llTempNumClick;
    @BindView(R.id.tvTempNum)
    TextView tvTempNum;

    @BindView(R.id.llNoData)
    LinearLayout llNoData;

    @BindView(R.id.llAno)
    LinearLayout llAno;
    @BindView(R.id.llAnoCreate)
    LinearLayout llAnoCreate;
    @BindView(R.id.llAnoExists)
    LinearLayout llAnoExists;
    @BindView(R.id.tvAnoExists)
    TextView tvAnoExists;
    @BindView(R.id.tvAnoExistsBefore)
    TextView tvAnoExistsBefore;

    @BindView(R.id.btnAnoAdd)
    Button btnAnoAdd;
    @BindView(R.id.btnAnoView)
    Button btnAnoView;

    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;

    // ** Datas
    private Builder mBuilder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The fields read below come from mBuilder, so a dialog recreated by the system without
        // its Builder is dismissed.
        hideSystemUI();
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return v;
        }
        handleTitleLayoutPart(v);

        // ** Fill values ...
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        llTempMercClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogNumPadFragment.Builder()
                        .setIsTemperature(true)
                        .show("numpadFragment");

            }
        });

        // ** Ecart, affichage
        if (mBuilder.mItem != null && mBuilder.mItem.rdt != null && mBuilder.mItem.rdt.getTempMercure() != null) {
            // Only an existing reading that has a mercury value is written here; otherwise the
            // text view keeps its layout content.
            setTempMercText("" + mBuilder.mItem.rdt.getTempMercure(), mBuilder.mItem.rdt.getConforme());
        }

        buttonOk.setText(mBuilder.mTextConfirm);
        buttonCancel.setText(mBuilder.mTextCancel);
        // updateDisplay runs after the title and buttons are set, and it reads mBuilder.mItem
        // without a null check, so the item must be set.
        prepareNumpad();
        updateDisplay();

        return v;
    }

    /**
     * Parses the typed value, checks it against the reading's storage place with HaccpRdtUtils,
     * and sets both the display colour and the conform flag from that one result; with no reading
     * yet, it works on a new RdtEqFroidEntry. Non-numeric text makes new Double throw
     * NumberFormatException.
     */
    private void onChangeTempMerc(String temp) {
        RdtEqFroidEntry rdt = mBuilder.mItem.rdt;
        if (rdt == null) {
            rdt = new RdtEqFroidEntry();
        }

        Double valConControl = new Double(temp);
        if (HaccpRdtUtils.isNotConformMercureTemp(rdt.getLieuStockItem(), valConControl)) {
            setTempMercText(temp, false);
            rdt.setConforme(false);

        } else {
            setTempMercText(temp, true);
            rdt.setConforme(true);
        }
    }

    /**
     * Appends the °C unit and colours the text green600 when conform and red600 otherwise.
     */
    private void setTempMercText(String text, boolean conform) {
        tvTempMerc.setText(text + "°C");
        int color = conform ? R.color.green600 : R.color.red600;
        tvTempMerc.setTextColor(HaccpApplication.getInstance().getResources().getColor(color));
    }

    private void prepareNumpad() {


    }

    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);
        // Set here because the dialog window exists by now: content width and full screen height.
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    /**
     * Hides every optional section, then reveals sections from the item: an anomaly with a reading
     * shows the exists label and the view button; an anomaly without a reading shows the
     * earlier-anomaly label with its date and the view button; a reading shows the mercury,
     * numeric and no-data sections. The create section and the add button stay hidden on every
     * path here.
     */
    private void updateDisplay() {

        llTempMerc.setVisibility(View.GONE);
        llTempNum.setVisibility(View.GONE);
        llNoData.setVisibility(View.GONE);
        llAno.setVisibility(View.GONE);
        llAnoExists.setVisibility(View.GONE);
        tvAnoExists.setVisibility(View.GONE);
        tvAnoExistsBefore.setVisibility(View.GONE);
        llAnoCreate.setVisibility(View.GONE);
        btnAnoAdd.setVisibility(View.GONE);
        btnAnoView.setVisibility(View.GONE);

        RdtEqFroidListAdapter.ListItem item = mBuilder.mItem;

        // ** Ano ...
        if (item.ano != null) {
            llAno.setVisibility(View.VISIBLE);

            if (item.rdt != null) {
                tvAnoExists.setVisibility(View.VISIBLE);
                btnAnoView.setVisibility(View.VISIBLE);

            } else {
                tvAnoExistsBefore.setVisibility(View.VISIBLE);
                RdtEqFroidAnomalie ano = item.ano;
                // The date is formatted as day/month/four-digit year and inserted into the
                // haccp_rdt_main_ano_exists string with String.format.
                String strDate = DateUtils.getFormatter("dd/MM/yyyy").format(ano.getDatetime());
                String correctDate = String.format(getActivity().getResources().getString(R.string.haccp_rdt_main_ano_exists), strDate);
                tvAnoExistsBefore.setText(correctDate);
                btnAnoView.setVisibility(View.VISIBLE);
            }
        }

        if (item.rdt != null) {
            llTempMerc.setVisibility(View.VISIBLE);
            llTempNum.setVisibility(View.VISIBLE);
            llNoData.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns the parsed value, or null for text that Double cannot parse, including null input,
     * because the catch also takes the NullPointerException. Example: "4.5" gives 4.5 and "abc"
     * gives null.
     */
    private Double getValidDouble(String value) {
        Double res = null;
        try {
            res = new Double(value);
        } catch (Exception ex) {
            res = null;
        }
        return res;
    }


    /**
     * Null counts as over the limit, and both bounds are exclusive: 999.9 passes, while 1000 and
     * -1000 are over.
     */
    private boolean isOverLimitValue(Double value) {
        return value == null || value <= -1000 || value >= 1000;
    }

    /**
     * Logs a fixed error line under TAG.
     */
    private void displayWrongTyping(String msg) {
        Logger.e(TAG, "Wrong quantity value");

    }


    /**
     * ButterKnife routes both buttons here; onConfirm runs before dismiss, so the callback
     * executes while the dialog is still shown.
     */
    @OnClick({R.id.buttonOk, R.id.buttonCancel})
    protected void managerOnClickButton(View view) {
        if (view.getId() == R.id.buttonOk) {
            mBuilder.onConfirm();
            dismiss();

        } else if (view.getId() == R.id.buttonCancel) {
            dismiss();
        }
    }


    private void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_rdt_eq_froid_fragment_layout;
    }


    /**
     * Abstract class which permits to interact with user's choice
     */
    public static abstract class Builder {
        /**
         * These defaults apply when the matching setter is not called: the OK and cancel labels, a
         * pencil title icon and a temperature title.
         */
        public String mTextConfirm = "Ok";
        public String mTextCancel = "Annuler";

        public Integer mTitleIcon = R.drawable.ic_pencil_24_blue;
        public String mTitleText = "Température";
        public Activity mActivity;


        public Builder setConfirmText(String mTextConfirm) {
            this.mTextConfirm = mTextConfirm;
            return this;
        }

        public Builder setCancelText(String mTextCancel) {
            this.mTextCancel = mTextCancel;
            return this;
        }

        public Builder setTitleIcon(Integer mTitleIcon) {
            this.mTitleIcon = mTitleIcon;
            return this;
        }

        public Builder setTitleText(String mTitleText) {
            this.mTitleText = mTitleText;
            return this;
        }

        public Builder setActivity(Activity mActivity) {
            this.mActivity = mActivity;
            return this;
        }

        /**
         * The item the dialog shows; onCreateView and updateDisplay read it, and updateDisplay
         * needs it to be set.
         */
        private RdtEqFroidListAdapter.ListItem mItem;

        public Builder setItem(RdtEqFroidListAdapter.ListItem mItem) {
            this.mItem = mItem;
            return this;
        }


        /**
         * Called from the OK button before the dialog is dismissed.
         */
        public abstract void onConfirm();

        public abstract void onCancel();


        /**
         * Method to call in order to show dialog
         */
        public void show(String tag) {
            DialogRdtEqFroidFragment df = new DialogRdtEqFroidFragment();
            df.setBuilder(this);

            // mActivity must be set to a FragmentActivity, or this cast fails.
            df.show(((FragmentActivity) mActivity).getSupportFragmentManager(), tag);
        }
    }
}
