/*
 * Attaches a numeric keypad dialog to a view and passes the entered text back through a callback.
 * Builder collects the activity, title, target view, unit and temperature flag, and build()
 * constructs the widget and then runs init(), which wires a click on the target view to
 * openDialog. openDialog shows a DialogNumPadFragment seeded with the value field. On confirmation
 * it strips "°C" and surrounding whitespace before handing the string on.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogNumPadFragment;

import org.apache.commons.lang3.StringUtils;

public class NumpadDialogWidget {
    /**
     * Passed to the dialog as its starting text; openDialog replaces null with an empty string
     * first.
     */
    String value;
    private final NumpadDialogWidget.Builder mBuilder;


    public static class Builder {
        Activity mActivity;
        CallBack mCb;
        String mTitle;
        View mTargetView;

        String mUnit;

        Boolean mIsTemperature;


        public Builder(Activity activity) {
            this.mActivity = activity;
        }

        public NumpadDialogWidget.Builder setTargetView(LinearLayout mTargetView) {
            this.mTargetView = mTargetView;
            return this;
        }

        public NumpadDialogWidget.Builder setTitle(String title) {
            this.mTitle = title;
            return this;
        }

        public NumpadDialogWidget.Builder setCb(CallBack cb) {
            this.mCb = cb;
            return this;
        }

        public NumpadDialogWidget.Builder setIsTemperature(boolean isTemp) {
            this.mIsTemperature = isTemp;
            return this;
        }

        public NumpadDialogWidget.Builder setUnit(String unit) {
            this.mUnit = unit;
            return this;
        }

        /**
         * The widget keeps this builder and reads its fields at click and dialog time, so setters
         * called after build() still take effect.
         */
        public NumpadDialogWidget build() {
            NumpadDialogWidget widget = new NumpadDialogWidget(this);
            widget.init();
            return widget;
        }
    }

    public NumpadDialogWidget(NumpadDialogWidget.Builder builder) {
        mBuilder = builder;
    }

    private void init() {
        // With no target view no listener is attached, and the dialog opens only through a direct
        // openDialog call.
        if (mBuilder.mTargetView != null) mBuilder.mTargetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialog(mBuilder.mCb);
            }
        });
    }

    /**
     * The cb argument takes priority over the builder's callback, and if both are null the entered
     * value is dropped. Clicks wired by init always pass the builder's callback.
     */
    public void openDialog(final CallBack cb) {
        if (value == null) value = "";
        if (mBuilder.mUnit != null && !mBuilder.mUnit.equals("")) {
            // no unit-specific handling: the plain numpad is shown in every case
        }
        final CallBack returnCb = new CallBack() {
            @Override
            public void run(Object[] paramArrayOfObject) {
                // Example: a confirmed " 4.5 °C" loses "°C" to become " 4.5 ", then trim gives
                // "4.5".
                String numpadValue = StringUtils.trim(StringUtils.remove((String) paramArrayOfObject[0], "°C"));
                if (cb != null) {
                    cb.run(new Object[]{numpadValue});
                } else if (mBuilder.mCb != null)
                    mBuilder.mCb.run(new Object[]{numpadValue});
            }
        };
        new DialogNumPadFragment.Builder()
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(mBuilder.mTitle)
                .setConfirmAction(mBuilder.mActivity.getResources().getString(R.string.record), returnCb)
                .setCancelAction(mBuilder.mActivity.getResources().getString(R.string.cancel), null)
                .setActivity(mBuilder.mActivity)

                .setValue(value)
                .setIsTemperature(mBuilder.mIsTemperature)
                .show("numPadFragment");

    }


}
