package fr.pelbedex.netrestometier.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

/**
 * On-screen AZERTY keyboard built into a target layout. Letters, space and "-" are reported to
 * onWrite, the correction key to onCorrect and the clear key to onClean.
 */
public class KeyboardView {

    private static final String KEY_CORRECT = "\u2190";
    private static final String KEY_CLEAN = "Effacer";

    private static final String[][] ROWS = {
            {"A", "Z", "E", "R", "T", "Y", "U", "I", "O", "P"},
            {"Q", "S", "D", "F", "G", "H", "J", "K", "L", "M"},
            {"W", "X", "C", "V", "B", "N", "-", KEY_CORRECT},
            {KEY_CLEAN, " "}
    };

    private final Builder mBuilder;

    public static abstract class Builder {
        public abstract void onCorrect();

        public abstract void onWrite(String c);

        public abstract void onClean();

        Activity mActivity;
        LinearLayout mTargetView;

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setTargetView(LinearLayout targetView) {
            this.mTargetView = targetView;
            return this;
        }

        public KeyboardView build() {
            return new KeyboardView(this);
        }
    }

    private KeyboardView(Builder builder) {
        this.mBuilder = builder;
        LinearLayout target = builder.mTargetView;
        target.setOrientation(LinearLayout.VERTICAL);
        target.removeAllViews();

        for (int r = 0; r < ROWS.length; r++) {
            LinearLayout line = new LinearLayout(builder.mActivity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setGravity(Gravity.CENTER_HORIZONTAL);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            for (String key : ROWS[r]) {
                line.addView(buildKey(key));
            }
            target.addView(line);
        }
    }

    private View buildKey(final String key) {
        Button b = new AppCompatButton(mBuilder.mActivity);
        // The space key is wider than the others.
        float weight = key.equals(" ") ? 4f : 1f;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, weight);
        params.setMargins(3, 3, 3, 3);
        b.setLayoutParams(params);
        b.setGravity(Gravity.CENTER);
        b.setText(key);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (KEY_CORRECT.equals(key)) {
                    mBuilder.onCorrect();
                } else if (KEY_CLEAN.equals(key)) {
                    mBuilder.onClean();
                } else {
                    mBuilder.onWrite(key);
                }
            }
        });
        return b;
    }
}
