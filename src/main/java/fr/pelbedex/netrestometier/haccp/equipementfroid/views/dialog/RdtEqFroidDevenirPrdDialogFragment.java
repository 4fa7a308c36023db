package fr.pelbedex.netrestometier.haccp.equipementfroid.views.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtDevenirPrd;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidAnoActivity;

/**
 * Lets the user pick what became of the products of an anomaly: one row per choice, the picked
 * one is handed to the builder's onSelect, closing hands nothing but onCancel.
 */
public class RdtEqFroidDevenirPrdDialogFragment extends TitleledDialogFragment {

    private Builder mBuilder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().setCanceledOnTouchOutside(false);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        LinearLayout llChoicesContainer = view.findViewById(R.id.llChoicesContainer);
        for (final HaccpRdtDevenirPrd devenirPrd : HaccpRdtDevenirPrd.values()) {
            TextView row = (TextView) inflater.inflate(R.layout.dialog_rdt_eq_froid_devenir_prd_row, llChoicesContainer, false);
            row.setText(devenirPrd.getText());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    mBuilder.onSelect(devenirPrd);
                }
            });
            llChoicesContainer.addView(row);
        }

        view.findViewById(R.id.tvClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                mBuilder.onCancel();
            }
        });
        return view;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The screen disables its click row while the dialog is open.
        if (getActivity() instanceof RdtEqFroidAnoActivity) {
            ((RdtEqFroidAnoActivity) getActivity()).llDevenirPrdClick.setEnabled(true);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_rdt_eq_froid_devenir_prd_fragment_layout;
    }

    private void setBuilder(Builder builder) {
        this.mBuilder = builder;
    }

    public static abstract class Builder {

        public Integer mTitleIcon;
        public Integer mTitleText;
        public Activity mActivity;

        public abstract void onSelect(HaccpRdtDevenirPrd devenirPrd);

        public abstract void onCancel();

        public Builder setTitleIcon(Integer titleIcon) {
            this.mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setActivity(Activity activity) {
            this.mActivity = activity;
            return this;
        }

        /**
         * mActivity must be an AppCompatActivity.
         */
        public void show(String tag) {
            RdtEqFroidDevenirPrdDialogFragment df = new RdtEqFroidDevenirPrdDialogFragment();
            df.setBuilder(this);
            df.show(((AppCompatActivity) mActivity).getSupportFragmentManager(), tag);
        }
    }
}
