/*
 * Builds an on-screen letter keyboard at runtime and passes every key press to one
 * KeyboardListener. onCreateView fills three bound row layouts with buttons generated from the
 * fixed letter arrays, then wires the delete button. Each letter button stores its text as its
 * tag, and the shared onClick reads that tag back and hands it to onWrite. A tap on delete sends
 * onDelete and a long press sends onDeleteAll. The listener is set from outside through
 * setListener, and while it is null every event is only logged.
 */
package fr.pelbedex.netrestometier.fragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public class KeyboardFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = KeyboardFragment.class.getSimpleName();

    /**
     * Single receiver of all key events; it may stay null, in which case each handler logs instead
     * of dispatching.
     */
    private KeyboardListener listener;
    @BindView(R.id.keyboardFirstLine)
    LinearLayout llFirstLine;
    @BindView(R.id.keyboardSecondLine)
    LinearLayout llSecondLine;
    @BindView(R.id.keyboardThirdLine)
    LinearLayout llThirdLine;
    @BindView(R.id.btnDelete)
    ImageButton btnDelete;

    private static final String[] FIRST_LINE = {"A", "Z", "E", "R", "T", "Y", "U", "I", "O", "P"};
    private static final String[] SECOND_LINE = {"Q", "S", "D", "F", "G", "H", "J", "K", "L", "M"};
    /**
     * The third row has eight keys: six letters, a space key whose value is " ", and a hyphen.
     */
    private static final String[] THIRD_LINE = {"W", "X", "C", "V", "B", "N", " ", "-"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Both helpers use the bound row layouts and the delete button, so those fields must
        // already be set when the base call returns.
        manageLetters();
        manageDeleteButton();

        return v;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_keyboard;
    }

    private void manageLetters() {
        buildLine(llFirstLine, FIRST_LINE);
        buildLine(llSecondLine, SECOND_LINE);
        buildLine(llThirdLine, THIRD_LINE);
    }

    private void manageDeleteButton() {
        btnDelete.setOnClickListener(view -> {
            if (listener != null) {
                listener.onDelete();
            } else {
                logListenerNull();
            }
        });
        // Returning true consumes the long press; with no listener the handler returns false and
        // leaves the press unconsumed.
        btnDelete.setOnLongClickListener((view) -> {
            if (listener != null) {
                listener.onDeleteAll();
                return true;
            }
            logListenerNull();
            return false;
        });
    }

    /**
     * Build a line of letters
     *
     * @param layout Layout to add the buttons
     * @param line   Array of letters
     */
    private void buildLine(LinearLayout layout, String[] line) {
        for (String letter : line) {
            // Landscape comes from the stored app settings, not from the live configuration, and
            // only switches the key text to the large appearance.
            boolean isLandscape = AppSettingsDb.getInstance(getActivity()).getSettings()
                    .getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
            Button b = new AppCompatButton(getActivity());
            // Sizes are in pixels: the space key is 100 wide, every other key 60, and all keys are
            // 60 high. With 3 px margins on each side, the third row takes 7×66 + 106 = 568 px.
            int length = letter.equals(" ") ? 100 : 60;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(length, 60);
            params.setMargins(3, 3, 3, 3);

            if (isLandscape) {
                b.setTextAppearance(getActivity(), R.style.TextAppearance_AppCompat_Large);
            }
            b.setLayoutParams(params);
            b.setGravity(Gravity.CENTER);
            b.setPadding(4, 4, 4, 4);
            b.setText(letter);
            // onClick reads this tag, not the displayed text, to decide what to send.
            b.setTag(letter);
            b.setTextColor(Color.WHITE);
            b.setBackgroundResource(R.drawable.button_std_selector);
            b.setOnClickListener(this);
            layout.addView(b);
        }
    }

    /**
     * Log an error if {@link #listener} is null
     */
    private void logListenerNull() {
        Log.e(TAG, "KeyboardFragment has no listener");
    }

    /**
     * Setter for {@link #listener}
     *
     * @param listener listener
     */
    public void setListener(KeyboardListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            // For a letter button this is the string set as its tag in buildLine, e.g. "A" or " ".
            listener.onWrite(view.getTag().toString());
        } else {
            logListenerNull();
        }
    }

    /**
     * Listener for the keyboard key events
     */
    public interface KeyboardListener {
        void onWrite(String letter);

        void onDelete();

        void onDeleteAll();
    }
}
