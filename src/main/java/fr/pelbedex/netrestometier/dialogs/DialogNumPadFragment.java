/*
 * Shows a numeric keypad dialog whose state is a sign flag, a string of integer digits and an
 * optional string of decimal digits, all configured through the nested Builder. Builder.show
 * creates the fragment and hands it the builder, and onCreateView then reads the digit limits,
 * title and starting value from it, builds the 3-column key grid and draws the value. Key presses
 * arrive in onItemClick, and OK, Cancel and Erase arrive in managerOnClickButton. Both paths
 * change the shared state and then call updateValueDisplay, which rebuilds the text from
 * getPadValueAsString. On OK that same string goes to the confirm callback before the dialog
 * closes.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.temperaturechange.TemperatureChangeProcessDetailActivity;
import fr.pelbedex.netrestometier.views.adapters.NumpadRecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.adapters.RecyclerViewAdapter;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with the keypad adapter as its item-click listener, so every key press ends in
 * onItemClick with the key's label.
 */
public class DialogNumPadFragment extends TitleledDialogFragment implements RecyclerViewAdapter.OnItemClickListener {

    @BindView(R.id.rvPadButton)
    protected RecyclerView recyclerView;
    @BindView(R.id.buttonOk)
    Button buttonOk;
    @BindView(R.id.buttonCancel)
    Button buttonCancel;
    @BindView(R.id.textViewValue)
    TextView textViewValue;
    @BindView(R.id.buttonErase)
    ImageView buttonErase;
    protected RecyclerView.LayoutManager layoutManager;
    protected List<String> itemList;
    protected RecyclerViewAdapter adapter;
    /**
     * Digits typed before the decimal point. Null means there is no value at all, which blanks the
     * display and disables OK, while an empty string still counts as a value.
     */
    String intValue = null;
    /**
     * The sign is kept apart from the digits and is only prepended when the string is built.
     */
    boolean negative = false;
    /**
     * Once true, digits go to decimalValue. Only Erase or setPadValue sets it back to false.
     */
    boolean switchedToDecimal = false;
    String decimalValue = null;
    /**
     * Digit caps checked in onItemClick. onCreateView lowers them to 3 and 1 for temperatures.
     */
    int maxIntLength = 4;
    int maxDecimalLength = 2;
    private Builder mBuilder;
    /**
     * Assigned only when the host is that activity, on OK or Cancel.
     */
    public TemperatureChangeProcessDetailActivity temperatureChangeProcessDetailActivity;

    public DialogNumPadFragment() {
    }

    /**
     * OK and Cancel both re-enable the host's start, stop and manual-start controls when the host
     * is TemperatureChangeProcessDetailActivity, and Erase only clears the state.
     * updateValueDisplay runs after every branch, even after dismiss.
     */
    @OnClick({R.id.buttonOk, R.id.buttonCancel, R.id.buttonErase})
    protected void managerOnClickButton(View view) {
        if (view.getId() == R.id.buttonOk) {
            // Runs before dismiss so the callback gets the value still on screen. setConfirmAction
            // must have been called, or mCbConfirm is null here.
            mBuilder.mCbConfirm.run(getPadValueAsString());
            if (getActivity() instanceof TemperatureChangeProcessDetailActivity) {
                temperatureChangeProcessDetailActivity = ((TemperatureChangeProcessDetailActivity) getActivity());
                temperatureChangeProcessDetailActivity.llBtnStart.setEnabled(true);
                temperatureChangeProcessDetailActivity.llBtnStop.setEnabled(true);
                temperatureChangeProcessDetailActivity.llBtnStartManual.setEnabled(true);
            }
            dismiss();
        } else if (view.getId() == R.id.buttonCancel) {
            if (getActivity() instanceof TemperatureChangeProcessDetailActivity) {
                temperatureChangeProcessDetailActivity = ((TemperatureChangeProcessDetailActivity) getActivity());
                temperatureChangeProcessDetailActivity.llBtnStart.setEnabled(true);
                temperatureChangeProcessDetailActivity.llBtnStop.setEnabled(true);
                temperatureChangeProcessDetailActivity.llBtnStartManual.setEnabled(true);
            }
            dismiss();
        } else if (view.getId() == R.id.buttonErase) {
            resetValue();
        }
        updateValueDisplay();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        hideSystemUI();
        if (getDialog() != null) {
            // Outside taps no longer close the dialog, which leaves its buttons as the way to
            // close it by touch.
            getDialog().setCanceledOnTouchOutside(false);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // mBuilder is set only through Builder.show. A fragment the system recreates through the
        // empty constructor has none, so it closes at once.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        // Temperatures allow 3 integer digits and 1 decimal digit instead of 4 and 2, so the
        // largest entry is 999.9.
        if (mBuilder.mIsTemperature){
            maxIntLength= 3;
            maxDecimalLength = 1;
        }
        handleTitleLayoutPart(view);
        // mTitleIcon is unboxed here, so setTitleIcon must have been called.
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        // A string title wins over the resource id. The id path needs both setTitleText(Integer)
        // and setActivity.
        String titelText = mBuilder.mTitleTextStr;
        if (titelText == null){
            titelText = mBuilder.mActivity.getResources().getString(mBuilder.mTitleText);
        }
        textViewDialogTitleText.setText(titelText);
        initRecyclerView();
        // Loads the starting value, for example "-12.5", into the sign, integer and decimal
        // fields.
        setPadValue(mBuilder.mValue);
        updateValueDisplay();

        return view;
    }



    /**
     * Flattens the label table row by row into 12 keys on a 3-column grid, so 7, 8, 9 fill the top
     * row and -, 0, . fill the bottom row.
     */
    private void initRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        SpacesItemDecoration spacesItemDecoration = new SpacesItemDecoration(8);
        recyclerView.addItemDecoration(spacesItemDecoration);

        String[][] valuesLine = {
                {"7", "8", "9"},
                {"4", "5", "6"},
                {"1", "2", "3"},
                {"-", "0", "."}
        };

        itemList = new ArrayList<>();
        //Loop through each outer array.
        int lineArrayNumber = valuesLine.length;
        for (int i = 0; i < lineArrayNumber; ++i) {

            String[] lineList = valuesLine[i];
            for (int j = 0; j < lineList.length; ++j) {
                String current = lineList[j];
                itemList.add(current);
            }
        }

        // Passing this makes the adapter report each key label to onItemClick.
        adapter = new NumpadRecyclerViewAdapter(getActivity(), itemList, R.layout.numpad_item_layout, this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_num_pad_fragment_layout;
    }

    //When a Digit is pressed
    private void addDigit(int value) {
        // Appends to whichever part is active, starting from an empty string when it is null. For
        // example, intValue "12" plus 3 gives "123". The length caps are checked by the caller.
        if (switchedToDecimal) {
            //Adding a decimal digit
            if (decimalValue == null) {
                decimalValue = "";
            }
            decimalValue = decimalValue.toString() + value;
        } else {
            //Adding an integer digit
            if (intValue == null) {
                intValue = "";
            }
            intValue = intValue.toString() + value;
        }

    }

    //When the Erase button is pressed
    private void resetValue() {
        // Returns to the same empty state as setPadValue(null): no digits, positive, integer part
        // active.
        intValue = null;
        negative = false;
        decimalValue = null;
        switchedToDecimal = false;
    }

    //Updates the TextView displaying the value
    private void updateValueDisplay() {
        // intValue decides both the text and whether OK is enabled. The degree suffix is added for
        // display only and is not part of the confirmed value.
        if (intValue != null) {
            if (mBuilder.mIsTemperature){
                textViewValue.setText(getPadValueAsString() +  getString(R.string.celcius_degree));
            }else{
                textViewValue.setText(getPadValueAsString());
            }

            buttonOk.setEnabled(true);
        } else {
            textViewValue.setText("");
            buttonOk.setEnabled(false);

        }
    }

    //Returns the current Pad value as a String
    private String getPadValueAsString() {
        if (intValue == null) {
            return "";
        }

        // Builds sign, then integer, then an optional '.' and decimals. For example, negative,
        // "12", switched, "5" gives "-12.5". A '.' with no decimal digits yet is not shown, so
        // "12" stays "12".
        String value = "" + intValue.toString();
        if (switchedToDecimal && decimalValue != null) {
            value += "." + decimalValue;
        }
        if (negative) {
            value = "-" + value;
        }
        return value;
    }

    /**
     * Splits a string into the three fields without checking the digit caps. Null or empty means
     * no value.
     */
    public void setPadValue(String value) {
        if (value == null || value.equals("")) {
            negative = false;
            intValue = null;
            decimalValue = null;
            switchedToDecimal = false;
            return;
        }

        //Is this a negative value ?
        int index = value.indexOf("-");
        // Only a leading '-' makes the value negative, but every '-' is then removed from the
        // digits.
        negative = index == 0;
        value = value.replaceAll("-", "");

        //Is there a decimal value
        index = value.indexOf(".");
        // Splits at the first '.'. For example, "12.5" gives "12" and "5", and ".5" gives an empty
        // but non-null intValue, so it still displays.
        if (index > -1) {
            switchedToDecimal = true;
            intValue = value.substring(0, index);
            decimalValue = value.substring(index + 1, value.length());

        } else {
            switchedToDecimal = false;
            intValue = value;
            decimalValue = null;
        }
    }

    @Override
    public void onItemClick(View view, Object digit) {
        String numpadItemText = (String) digit;
        if (numpadItemText.compareTo("-") == 0) {
            negative = true;
            updateValueDisplay();
        } else if (numpadItemText.compareTo(".") == 0) {
            switchedToDecimal = true;
        }
        //Adds the digit to the current value.
        if (intValue != null && !(intValue.length() < maxIntLength) && !switchedToDecimal) {
            return;
        }
        // Decimal part full: in temperature mode, one decimal such as "5" blocks every further
        // digit.
        if (decimalValue != null && switchedToDecimal && !(decimalValue.length() < maxDecimalLength)) {
            return;
        }
        // Only digit labels reach Integer.valueOf.
        if (numpadItemText.compareTo("-") != 0 && numpadItemText.compareTo(".") != 0)
            addDigit(Integer.valueOf(numpadItemText));


        updateValueDisplay();
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Holds every setting in public fields. The fragment keeps this instance by reference, so
     * values are read when the view is created and redrawn, not when show is called.
     */
    public static class Builder {

        public Integer mTitleIcon;
        public Integer mTitleText;
        public CallBack mCbConfirm;
        public CallBack mCbCancel;
        public Activity mActivity;
        public String mTextConfirm;
        public String mTextCancel;
        public String mValue;
        public boolean mIsTemperature;
        public String mTitleTextStr;

        public Builder() {
        }

        /**
         * The callback receives the pad string when OK is pressed.
         */
        public Builder setConfirmAction(String textConfirm, CallBack callback) {
            mCbConfirm = callback;
            mTextConfirm = textConfirm;
            return this;
        }

        public Builder setCancelAction(String textCancel, CallBack callback) {
            mCbCancel = callback;
            mTextCancel = textCancel;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            mTitleText = titleText;
            return this;
        }
        public Builder setTitleText(String titleText) {
            mTitleTextStr = titleText;
            return this;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setIsTemperature(boolean isTemperature) {
            mIsTemperature = isTemperature;
            return this;
        }

        public Builder setValue(String value) {
            mValue = value;
            return this;
        }

        /**
         * mActivity must be a FragmentActivity, since it is cast to reach the support fragment
         * manager. The tag identifies the dialog there.
         */
        public void show(String tag) {
            DialogNumPadFragment dialogNumPadFragment = new DialogNumPadFragment();
            dialogNumPadFragment.setBuilder(this);
            dialogNumPadFragment.show(((FragmentActivity) mActivity).getSupportFragmentManager(), tag);
        }
    }
}
