/*
 * Shows one supervision-planning event: its task and post, then either a reported date or a
 * realisation block and a control block, all taken from the Builder that show passes in.
 * onCreateView chooses the visibility. A reported date hides every realisation and control view.
 * Otherwise each block shows its date, user and comment when its date is set, and a placeholder
 * when it is not. The control placeholder appears only when a realisation exists, so an event with
 * neither shows just the task and post.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DialogOneEventSuperVisionPlanningFragment extends TitleledDialogFragment {

    /**
     * Set only through Builder.show. Null means the fragment was created some other way.
     */
    private Builder mBuilder;

    @BindView(R.id.tvTache) TextView tvTache;
    @BindView(R.id.tvPoste) TextView tvPoste;

    @BindView(R.id.llRealisation) LinearLayout llRealisation;
    @BindView(R.id.tvRealisationDate) TextView tvRealisationDate;
    @BindView(R.id.tvRealisationUsername) TextView tvRealisationUsername;
    @BindView(R.id.tvRealisationComment) TextView tvRealisationComment;
    @BindView(R.id.tvNoRealisation) TextView tvNoRealisation;

    @BindView(R.id.llControl) LinearLayout llControl;
    @BindView(R.id.tvNoControl) TextView tvNoControl;
    @BindView(R.id.tvControlDate) TextView tvControlDate;
    @BindView(R.id.tvControlUsername) TextView tvControlUsername;
    @BindView(R.id.tvControlComment) TextView tvControlComment;

    @BindView(R.id.tvReportedDate) TextView tvReportedDate;
    @BindView(R.id.llReported) LinearLayout llReported;

    // le format d'affichage des dates : 01/09/2020 à 06:15
    private static final SimpleDateFormat SDF = new SimpleDateFormat("dd/MM/yyyy' à 'HH:mm");


    public DialogOneEventSuperVisionPlanningFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Without a builder there is nothing to show, for example after the system recreates the
        // fragment through the empty constructor, so it closes at once.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        tvTache.setText(mBuilder.tache);
        tvPoste.setText(mBuilder.poste);
        // The title icon and text are optional here. When they are null, those views are left
        // untouched.
        if (mBuilder.mTitleIcon != null)
            ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        if (mBuilder.mTitleText != null)
            textViewDialogTitleText.setText(mBuilder.mTitleText);

        // A reported date takes precedence over realisation and control data, even when those
        // dates are also set.
        if (mBuilder.reportedDate != null) {
            llReported.setVisibility(View.VISIBLE);
            // Only day and month are shown, for example 01/09, using a new formatter each time.
            tvReportedDate.setText(new SimpleDateFormat("dd/MM").format(mBuilder.reportedDate));
            // en fonction de la presence de reportedDate, masquage des autres encadrés
            llRealisation.setVisibility(View.GONE);
            tvNoRealisation.setVisibility(View.GONE);
            llControl.setVisibility(View.GONE);
            tvNoControl.setVisibility(View.GONE);
        } else {
            llReported.setVisibility(View.GONE);
            if (mBuilder.realisationDate != null) {
                tvRealisationDate.setText(SDF.format(mBuilder.realisationDate));
                // Comment and username are shown as given, so a null value shows as empty text.
                tvRealisationComment.setText(mBuilder.realisationComment);
                tvRealisationUsername.setText(mBuilder.realisationUsername);
                tvNoRealisation.setVisibility(View.GONE);
                llRealisation.setVisibility(View.VISIBLE);
            } else {
                llRealisation.setVisibility(View.GONE);
                tvNoRealisation.setVisibility(View.VISIBLE);
            }

            if (mBuilder.controlDate != null) {
                tvControlDate.setText(SDF.format(mBuilder.controlDate));
                tvControlComment.setText(mBuilder.controlComment);
                tvControlUsername.setText(mBuilder.controlUsername);
                tvNoControl.setVisibility(View.GONE);
                llControl.setVisibility(View.VISIBLE);
            } else {
                // With neither date set, both control views are gone, so no empty control frame
                // appears.
                llControl.setVisibility(View.GONE);
                if (mBuilder.realisationDate != null) { // s'il y a une éxecution, le controle doit etre visible
                    tvNoControl.setVisibility(View.VISIBLE);
                } else {
                    tvNoControl.setVisibility(View.GONE);
                }
            }

        }

        return view;
    }


    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_pnd_supervision_one_event_dialog ;
    }


    /**
     * Public fields hold every value, and each setter returns the builder for chaining. The
     * fragment keeps this instance and reads it in onCreateView.
     */
    public static class Builder {

        public Integer mTitleIcon;
        public Integer mTitleText;

        public Date controlDate;
        public Date reportedDate;
        public Date realisationDate;
        public String controlUsername;
        public String realisationUsername;
        public FragmentActivity mActivity;
        public String tache;
        public String poste;
        public String realisationComment;
        public String controlComment;

        public Builder() {
        }

        public Builder setTitleIcon(Integer titleIcon) {
            mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            mTitleText = titleText;
            return this;
        }

        public Builder setRealisationDate(Date realisationDate) {
            this.realisationDate = realisationDate;
            return this;
        }

        public Builder setRealisationUsername(String executionUsername) {
            this.realisationUsername = executionUsername;
            return this;
        }

        public Builder setRealisationComment(String realisationComment) {
            this.realisationComment = realisationComment;
            return this;
        }

        public Builder setReportedDate(Date reportedDate) {
            this.reportedDate = reportedDate;
            return this;
        }

        public Builder setControlDate(Date controlDate) {
            this.controlDate = controlDate;
            return this;
        }
        public Builder setControlUsername(String controlUsername) {
            this.controlUsername = controlUsername;
            return this;
        }

        public Builder setControlComment(String controlComment) {
            this.controlComment = controlComment;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            mActivity = activity;
            return this;
        }

        /**
         * Needs setActivity first, since the activity's support fragment manager shows the dialog
         * under the given tag.
         */
        public void show(String tag) {
            DialogOneEventSuperVisionPlanningFragment dialogOneEventFragment = new DialogOneEventSuperVisionPlanningFragment();
            dialogOneEventFragment.setBuilder(this);
            dialogOneEventFragment.show(mActivity.getSupportFragmentManager(), tag);
        }

    }
}
