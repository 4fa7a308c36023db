/*
 * Shows a quantity with its unit in a text view and lets the user change both through a
 * DialogQteUnitFragment. The constructor treats the target view as the text view that displays the
 * value. It attaches a click listener to the separate action view or, when there is none, to that
 * text view, and clicks go through an ActionNowDebouncer before opening the dialog. The current
 * quantity and unit live in this object: they seed each dialog, are replaced on confirm and are
 * reported through the abstract onUpdate.
 */
package fr.pelbedex.netrestometier.views.widgets;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.ActionNowDebouncer;
import fr.pelbedex.netrestometier.dialogs.DialogQteUnitFragment;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;

import java.text.DecimalFormat;

public class QteUnitWidgetView {

    private static final String TAG = QteUnitWidgetView.class.getSimpleName();

    private final Builder mBuilder;
    private TextView tvValue;

    private Double mQte;
    private HaccpPrdUnite mUnit;


    /**
     * Subclasses supply onUpdate. The target view must be a TextView or the cast in the
     * constructor fails, and the activity must be set before a click, since the dialog reads its
     * strings from it.
     */
    public static abstract class Builder {
        public abstract void onUpdate(Double qte, HaccpPrdUnite unite);

        Activity mActivity;
        View mTargetView;
        View mActionView;

        public Builder setActivity(Activity mActivity) {
            this.mActivity = mActivity;
            return this;
        }

        public Builder setTargetView(View fullView) {
            this.mTargetView = fullView;
            return this;
        }

        public Builder setActionView(View view) {
            this.mActionView = view;
            return this;
        }


        public QteUnitWidgetView build() {
            return new QteUnitWidgetView(this);
        }
    }

    public QteUnitWidgetView(Builder builder) {

        this.mBuilder = builder;
        CallBack openDialog = new CallBack() {
            @Override
            public void run(Object[] paramArrayOfObject) {
                openDialog();
            }
        };

        // Every click, from the action view or the text view, is routed through this debouncer
        // instead of calling openDialog directly.
        final ActionNowDebouncer actionDebouncer = new ActionNowDebouncer(500, openDialog);

        tvValue = (TextView) mBuilder.mTargetView;


        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionDebouncer.onAction();
            }
        };

        if (mBuilder.mActionView != null) {
            mBuilder.mActionView.setOnClickListener(onClickListener);
        } else {
            tvValue.setOnClickListener(onClickListener);
        }


    }

    private void openDialog() {

        new DialogQteUnitFragment.Builder() {
            @Override
            public void onCancel() {

            }

            // Stores the confirmed pair before refreshing the text, so onUpdate receives the same
            // values now shown; cancel leaves both unchanged.
            @Override
            public void onConfirm(Double qte, HaccpPrdUnite unite) {
                mQte = qte;
                mUnit = unite;
                updateDisplayValue();
                mBuilder.onUpdate(mQte, mUnit);
            }
        }.setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_quantity_dialog_title)
                .setConfirmText(mBuilder.mActivity.getString(R.string.record))
                .setCancelText(mBuilder.mActivity.getString(R.string.cancel))
                .setActivity(mBuilder.mActivity)
                .setQte(mQte)
                .setUnit(mUnit)
                .show("numPadFragment");
    }

    private void updateDisplayValue() {
        if (mQte != null && mUnit != null) {
            // Example: 2.5 shows as "2.5", 1.256 as "1.26" and 3.0 as "3", each followed by a
            // space and the unit's getNom(). If either value is null the text is cleared.
            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            String qteAsStr = decimalFormat.format(mQte);
            tvValue.setText(qteAsStr + " " + mUnit.getNom());
        } else {
            tvValue.setText("");
        }
    }


    /**
     * Presetting the unit or quantity here does not call onUpdate; only a confirmed dialog does.
     */
    public void setUnit(HaccpPrdUnite mUnit) {
        this.mUnit = mUnit;
        updateDisplayValue();
    }

    public void setQte(Double qte) {
        this.mQte = qte;
        updateDisplayValue();
    }
}
