package fr.pelbedex.netrestometier.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import java.util.ArrayList;
import java.util.List;

/**
 * On-screen number pad built into a target layout: rows 7-8-9 / 4-5-6 / 1-2-3 / "-" 0 ".". The
 * minus and point keys show only when allowed. Each key press is reported to onWrite with the key
 * text, while the pad is enabled.
 */
public class NumPadView {

    private static final String[][] ROWS = {
            {"7", "8", "9"},
            {"4", "5", "6"},
            {"1", "2", "3"},
            {"-", "0", "."}
    };

    private final Builder mBuilder;
    private final List<Button> buttons = new ArrayList<>();
    private boolean enabled = true;

    public static abstract class Builder {
        public abstract void onWrite(String value);

        Activity mActivity;
        LinearLayout mTargetView;
        boolean mAllowDecimal = true;
        boolean mAllowNegative = true;

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setTargetView(LinearLayout targetView) {
            this.mTargetView = targetView;
            return this;
        }

        public Builder setAllowDecimal(boolean allowDecimal) {
            this.mAllowDecimal = allowDecimal;
            return this;
        }

        public Builder setAllowNegative(boolean allowNegative) {
            this.mAllowNegative = allowNegative;
            return this;
        }

        public NumPadView build() {
            return new NumPadView(this);
        }
    }

    private NumPadView(Builder builder) {
        this.mBuilder = builder;
        LinearLayout target = builder.mTargetView;
        target.setOrientation(LinearLayout.VERTICAL);
        target.removeAllViews();

        for (String[] row : ROWS) {
            LinearLayout line = new LinearLayout(builder.mActivity);
            line.setOrientation(LinearLayout.HORIZONTAL);
            line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            for (String key : row) {
                line.addView(buildKey(key));
            }
            target.addView(line);
        }
    }

    private View buildKey(final String key) {
        Button b = new AppCompatButton(mBuilder.mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        params.setMargins(4, 4, 4, 4);
        b.setLayoutParams(params);
        b.setGravity(Gravity.CENTER);
        b.setText(key);

        boolean shown = !(key.equals("-") && !mBuilder.mAllowNegative)
                && !(key.equals(".") && !mBuilder.mAllowDecimal);
        // A hidden key keeps its place so the other keys stay aligned.
        b.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);

        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (enabled) {
                    mBuilder.onWrite(key);
                }
            }
        });
        buttons.add(b);
        return b;
    }

    /**
     * A disabled pad ignores the key presses.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (Button b : buttons) {
            b.setEnabled(enabled);
        }
    }
}
