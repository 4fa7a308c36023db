/*
 * Shows the details of one calibration in a dialog: method label, value in green when valid and
 * red otherwise, creation date and creator, plus a modification row when it applies. Callers fill
 * a Builder and call show, which creates the fragment, hands it the builder and shows it through
 * the activity's support fragment manager. onCreateView reads everything from that builder, which
 * is kept only in a field. An instance created any other way has no builder and dismisses itself.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.sign.model.User;

public class ViewEtalonnageDialogFragment extends TitleledDialogFragment {
    @BindView(R.id.etalonnageMethode)
    TextView etalonnageMethode;

    @BindView(R.id.etalonnageValue)
    TextView etalonnageValue;

    @BindView(R.id.etalonnageDateCreation)
    TextView etalonnageDateCreation;

    @BindView(R.id.etalonnageCreator)
    TextView etalonnageCreator;

    @BindView(R.id.etalonnageModifications)
    LinearLayout etalonnageModifications;

    @BindView(R.id.etalonnageDateModification)
    TextView etalonnageDateModification;

    @BindView(R.id.etalonnageModificator)
    TextView etalonnageModificator;

    /**
     * Source of all displayed data, set only by Builder.show through setBuilder.
     */
    private Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContent = super.onCreateView(inflater, container, savedInstanceState);
        // Without a builder there is nothing to show, so the dialog closes and the empty inflated
        // view is returned.
        if (mBuilder == null) {
            dismiss();
            return viewContent;
        }

        handleTitleLayoutPart(viewContent);

        ivDialogTitleIcon.setImageResource(R.drawable.icone_thermometre);
        textViewDialogTitleText.setText(getString(R.string.haccp_etalonnage_info_etalonnage));

        // methode, etalonnage and creator must all be set on the builder; only modificator is
        // checked for null below.
        etalonnageMethode.setText(mBuilder.methode.getLabel());
        etalonnageValue.setText(mBuilder.etalonnage.getValue());

        if (mBuilder.etalonnage.getValide()) {
            etalonnageValue.setTextColor(Color.GREEN);
        } else {
            etalonnageValue.setTextColor(Color.RED);
        }

        // The creation date is shown as day/month/four-digit year and 24-hour hours:minutes.
        etalonnageDateCreation.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(mBuilder.etalonnage.getDateCreation()));
        etalonnageCreator.setText(mBuilder.creator.getPrenom() + " " + mBuilder.creator.getNom());

        // The modification row is revealed only when a modifier is set, a modification date exists
        // and that date differs from the creation date; an unchanged calibration whose
        // modification date equals its creation date keeps the row at its layout visibility.
        if (mBuilder.modificator != null && mBuilder.etalonnage.getDateModification() != null && !mBuilder.etalonnage.getDateModification().equals(mBuilder.etalonnage.getDateCreation())) {
            etalonnageDateModification.setText(DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(mBuilder.etalonnage.getDateModification()));
            etalonnageModificator.setText(mBuilder.modificator.getPrenom() + " " + mBuilder.modificator.getNom());
            etalonnageModifications.setVisibility(View.VISIBLE);
        }

        return viewContent;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_etalonnage_view_details_dialog_fragment;
    }

    /**
     * Fluent holder for the dialog's inputs; each setter stores its value and returns the same
     * builder so calls can be chained before show.
     */
    public static class Builder {
        public FragmentActivity mActivity;
        public Etalonnage etalonnage;

        public Methode methode;
        public User creator;
        public User modificator;


        public Builder() {
        }

        public Builder setEtalonnage(Etalonnage etalonnage) {
            this.etalonnage = etalonnage;

            return this;
        }

        public Builder setActivity(FragmentActivity mActivity) {
            this.mActivity = mActivity;

            return this;
        }

        public Builder setCreator(User creator) {
            this.creator = creator;
            return this;
        }

        public Builder setModificator(User modificator) {
            this.modificator = modificator;

            return this;
        }

        public Builder setMethode(Methode methode) {
            this.methode = methode;

            return this;
        }

        /**
         * mActivity must be set before this call; the tag is passed to the support fragment
         * manager with the dialog, and the shown fragment is returned.
         */
        public ViewEtalonnageDialogFragment show(String TAG) {
            ViewEtalonnageDialogFragment fragment = new ViewEtalonnageDialogFragment();
            fragment.setBuilder(this);

            fragment.show(mActivity.getSupportFragmentManager(), TAG);

            return fragment;
        }
    }

    /**
     * Private, but reachable from the nested Builder, which is the only caller shown.
     */
    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }
}
