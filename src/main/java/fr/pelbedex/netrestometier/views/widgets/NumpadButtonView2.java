/*
 * Variant of NumpadButtonView that opens the same number pad with a temperature title. On confirm
 * it displays the value with its unit and hands a cleaned value to a single CallBack set through
 * setOnOkCb. openDialog is public, so the pad can also be opened without a tap. The unit and the
 * temperature flag come from the same NumpadButtonView attributes.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;

import org.apache.commons.lang3.StringUtils;

public class NumpadButtonView2 extends AppCompatTextView implements View.OnClickListener {
    private String unit = null;
    private boolean isTemperature = false;
    private CallBack onOkCb = null;

    public NumpadButtonView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.NumpadButtonView,
                0, 0
        );

        try {
            unit = a.getString(1);
            isTemperature = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        setOnClickListener(this);
    }

    public void setOnOkCb(CallBack callback){
        onOkCb = callback;
    }

    public void openDialog() {
        String val = (String) getText();
        if(val == null){
            val = "";
        }

        // The unit suffix is removed so the pad shows only the number.
        if(unit != null && unit != ""){
            val = val.replace(unit, "");
        }

        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_Temperature_dialog_title)
                .setConfirmAction(getContext().getString(R.string.record), new CallBack() {
                    @Override
                    public void run(Object[] obj) {
                        String value = (String) obj[0];
                        if (unit != null && unit != "") {
                            setText(value + unit);
                        } else {
                            setText(value);
                        }

                        // The displayed text keeps whatever the pad returned, but the callback
                        // gets it with "°C" removed and trimmed, so " 3.5 °C" becomes "3.5".
                        // StringUtils tolerates null here and returns null.
                        value = StringUtils.trim(StringUtils.remove(value, "°C"));

                        if(onOkCb != null){
                            // The callback receives a one-element array holding that string.
                            onOkCb.run(new Object[]{value});
                        }
                    }
                })
                .setCancelAction(getContext().getString(R.string.cancel), null)
                .setActivity((Activity) getContext())
                .setValue(val)
                .setIsTemperature(isTemperature)
                .show("numPadFragment");
    }

    @Override
    public void onClick(View view) {
        openDialog();
    }
}
