package fr.pelbedex.netrestometier.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;

/**
 * Dialog with a title bar (icon, title text and a close cross) on top of its own layout. The
 * layout of a subclass holds the title bar views; the close cross dismisses the dialog.
 */
public abstract class TitleledDialogFragment extends BaseDialogFragment {

    @BindView(R.id.ivDialogTitleIcon)
    protected ImageView ivDialogTitleIcon;

    @BindView(R.id.textViewDialogTitleText)
    protected TextView textViewDialogTitleText;

    @BindView(R.id.tvDialogTitleIconClose)
    protected TextView tvDialogTitleIconClose;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        applyConfiguration(dialog);
        return dialog;
    }

    /**
     * The title bar is part of the layout, so the window gets no title of its own. Must run
     * before the content is added to the dialog.
     */
    protected void applyConfiguration(Dialog dialog) {
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Wires the close cross of the title bar. The given view is the content root and may be null.
     */
    protected void handleTitleLayoutPart(View view) {
        if (tvDialogTitleIconClose != null) {
            tvDialogTitleIconClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFromCross();
                }
            });
        }
    }

    /**
     * Called when the close cross is pressed.
     */
    public void closeFromCross() {
        dismiss();
    }

    /**
     * Hides the status and navigation bars over the dialog window.
     */
    protected void hideSystemUI() {
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
