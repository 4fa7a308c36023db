/*
 * Text view that, when tapped, opens DialogNumPadFragment prefilled with its current text minus
 * the unit suffix, and on confirm shows the new value with the unit appended. The confirmed value,
 * without its unit, then goes to the hosting Context if it implements DialogListener and to an
 * optional EventListener. The unit and the temperature flag come from NumpadButtonView attributes.
 * The context must be an Activity, because it is cast to one for the dialog builder.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;
import fr.pelbedex.netrestometier.views.listeners.DialogListener;

public class NumpadButtonView extends AppCompatTextView implements View.OnClickListener {
    private static String TAG = "";
    private String unit = null;
    private EventListener eventListener;
    private boolean isTemperature = false;

    public NumpadButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // TAG is static but assigned on each construction, so it stays empty until the first
        // instance exists.
        TAG = NumpadButtonView.class.getSimpleName();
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

    public void setEventListener(EventListener listener){
        eventListener = listener;
    }

    @Override
    public void onClick(View view) {
        String val = (String) getText();
        if(val == null){
            val = "";
        }

        // Example: with unit "°C" and text "4°C", the dialog opens with "4". Confirming "5" sets
        // the text to "5°C" and reports "5".
        if(unit != null && unit != ""){
            val = val.replace(unit, "");
        }

        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText("Indiquez la valeur")
                .setConfirmAction(getContext().getString(R.string.record), new CallBack() {
                    @Override
                    public void run(Object[] obj) {
                        String value = (String) obj[0];
                        if (unit != null && unit != "") {
                            setText(value + unit);
                        } else {
                            setText(value);
                        }
                        // A Context that is not a DialogListener fails the cast, which is logged
                        // and skipped so the EventListener still runs.
                        try {
                            ((DialogListener) getContext()).onValid(NumpadButtonView.this, value);
                        } catch (Exception e) {
                            Logger.e(TAG, "DialogListener not implemented", e);
                        }

                        if(eventListener != null){
                            eventListener.onChange(value);
                        }
                    }
                })
                .setCancelAction(getContext().getString(R.string.cancel), null)
                .setActivity((Activity) getContext())
                .setValue(val)
                .setIsTemperature(isTemperature)
                .show("numPadFragment");
    }

    /**
     * Subclassed by callers to receive the confirmed value without its unit.
     */
    public static abstract class EventListener{
        public abstract void onChange(String val);
    }
}
