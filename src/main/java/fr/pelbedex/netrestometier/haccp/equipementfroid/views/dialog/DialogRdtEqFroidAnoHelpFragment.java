/*
 * Shows a help dialog built on TitleledDialogFragment with its own layout, a white question icon
 * and an empty title. The Builder only carries the activity whose fragment manager shows the
 * dialog.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.views.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;

public class DialogRdtEqFroidAnoHelpFragment extends TitleledDialogFragment {
    private Builder mBuilder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The title icon and text views are filled only after handleTitleLayoutPart has been given
        // the inflated view.
        handleTitleLayoutPart(v);

        // ** Fill values ...
        ivDialogTitleIcon.setImageResource(R.drawable.icon_question_white);
        textViewDialogTitleText.setText("");


        return v;
    }

    private void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_rdt_eq_froid_ano_help_fragment_layout;
    }


    public static class Builder {

        public Activity mActivity;

        public Builder setActivity(Activity mActivity) {
            this.mActivity = mActivity;
            return this;
        }

        public void show(String tag) {
            DialogRdtEqFroidAnoHelpFragment df = new DialogRdtEqFroidAnoHelpFragment();
            df.setBuilder(this);

            // mActivity must be set to an AppCompatActivity, or this cast fails.
            df.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), tag);
        }
    }
}
