/*
 * Drives the non-conformity form of a timed product entry. A Builder collects the activity, root
 * view, item, available actions and an optional change callback. create() stores the builder and
 * runs init(), which finds the views, wires the comment dialog and builds one radio button per
 * action. The comment and the chosen action are written directly into the builder's item, and the
 * callback runs after each change. show() makes the form visible, preselects an action when the
 * item is not conform, and refreshes the comment area.
 */
package fr.pelbedex.netrestometier.haccp.temperaturechange;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogCommentFragment;
import fr.pelbedex.netrestometier.haccp.prduse.model.HaccpPrdUseTemperature;
import fr.pelbedex.netrestometier.haccp.prduse.model.PrdUseTemperatureRelatedDataObject;

import java.util.HashMap;

/**
 * Classe qui s'occupe de la gestion du formulaire des non conformité sur les freezer et surgelation.
 */
public class PrdUseTemperatureAnoFormManager {

    private Builder mBuilder;
    private TextView tvTitleComment;
    private TextView tvPbComment;
    private TextView tvPbNoComment;
    private TextView tvAddComment;
    private LinearLayout llComment;
    private RadioGroup rgAnoAction;
    /**
     * Keyed by action.toString(), the same string saved into the item, so a saved action can be
     * mapped back to its button.
     */
    private HashMap<String, RadioButton> anoActionMap;
    private TextView tvSubtitleComment;

    private void init() {
        // Views are looked up in the whole activity, not in mRootView, so these ids must be unique
        // in the activity's layout.
        tvTitleComment = mBuilder.mActivity.findViewById(R.id.tvTitleComment);
        tvPbComment = mBuilder.mActivity.findViewById(R.id.tvPbComment);
        tvPbNoComment = mBuilder.mActivity.findViewById(R.id.tvPbNoComment);
        tvAddComment = mBuilder.mActivity.findViewById(R.id.tvAddComment);
        llComment = mBuilder.mActivity.findViewById(R.id.llComment);
        rgAnoAction = mBuilder.mActivity.findViewById(R.id.rgAnoAction);

        View.OnClickListener commentOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog opens prefilled with the item's current comment.
                new DialogCommentFragment.Builder()
                        .setTitleIcon(R.drawable.icon_bulle)
                        .setTitleText(R.string.comment)
                        .setText(mBuilder.mItem.getAnoComment())
                        .setConfirmAction("Enregistrer", new CallBack() {
                            @Override
                            public void run(Object[] args) {
                                // The dialog is expected to pass the text as its first argument.
                                String text = (String) args[0];
                                // Enregistrement du commentaire
                                mBuilder.mItem.setAnoComment(text);
                                // mise à jour de l'UI
                                updateComment(text);
                                // The callback is optional; without it the change is only stored
                                // in the item.
                                if (mBuilder.mOnChangeCB != null) {
                                    mBuilder.mOnChangeCB.run(null);
                                }
                            }
                        })
                        .setActivity(mBuilder.mActivity)
                        .show("commentFragment");
            }
        };
        // The comment block and the add-comment link open the same dialog.
        llComment.setOnClickListener(commentOnClickListener);
        tvAddComment.setOnClickListener(commentOnClickListener);
        addAnoActionRadios();
    }

    private AnoAction getDefaultAction() {
        // Returns the first action flagged as default.
        for (AnoAction anoAction : mBuilder.mAnoActions) {
            if (anoAction.isDefault()) {
                return anoAction;
            }
        }
        // With no default, the first action is used; an empty array throws
        // ArrayIndexOutOfBoundsException here.
        return mBuilder.mAnoActions[0];
    }

    /**
     * Génération des boutons radio pour les actions à appliquer au produit en cas de non conformité
     */
    private void addAnoActionRadios() {
        anoActionMap = new HashMap<>();

        // Clearing first keeps repeated calls from duplicating the buttons.
        rgAnoAction.removeAllViews();
        for (AnoAction action : mBuilder.mAnoActions) {
            RadioButton radioButton = new RadioButton(mBuilder.mActivity);
            radioButton.setTag(action);
            RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(mBuilder.mActivity.getApplicationContext(), null);
            // Right margin of 16 pixels between buttons.
            layoutParams.setMargins(0, 0, 16, 0);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setText(action.getLabel());
            radioButton.setPadding(10, 10, 10, 10);
            Drawable background = mBuilder.mActivity.getApplicationContext().getResources().getDrawable(R.drawable.bg_radio_button);
            radioButton.setBackground(background);
            // The standard radio circle is removed, so the checked state shows only through the
            // bg_radio_button background.
            radioButton.setButtonDrawable(null);
            radioButton.setChecked(false);

            rgAnoAction.addView(radioButton);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On dé-coche tout
                    rgAnoAction.clearCheck();
                    // Enregistrement du choix utilisateur
                    radioButton.setChecked(true);
                    // Saves the action's toString() value, which is also its key in anoActionMap.
                    mBuilder.mItem.setAnoAction(action.toString());
                    if (mBuilder.mOnChangeCB != null) {
                        mBuilder.mOnChangeCB.run(null);
                    }
                }
            });
            anoActionMap.put(action.toString(), radioButton);
        }
    }


    protected void updateComment(String comment) {
        // A null or empty comment shows the "no comment" label and the add link; any other text is
        // shown, and the add link is hidden.
        if (comment == null || comment.equals("")) {
            tvPbNoComment.setVisibility(View.VISIBLE);
            tvPbComment.setVisibility(View.GONE);
            tvAddComment.setVisibility(View.VISIBLE);
        } else {
            tvPbComment.setText(comment);
            tvPbNoComment.setVisibility(View.GONE);
            tvPbComment.setVisibility(View.VISIBLE);
            tvAddComment.setVisibility(View.GONE);
        }
    }


    public void show(PrdUseTemperatureRelatedDataObject item) {
        mBuilder.mRootView.setVisibility(View.VISIBLE);
        updateDefaultValues();
        // The comment comes from the item passed in, while the action preselection reads the
        // builder's item.
        updateComment(item.getAnoComment());
    }

    private void updateDefaultValues() {
        // Mise à jour du formulaire d'actions
        String toCheck = mBuilder.mItem.getAnoAction();
        // Without a saved action, the default one is proposed.
        if (toCheck == null) {
            toCheck = getDefaultAction().toString();
        }

        // Mise à jour par défaut des actions
        if (toCheck != null && mBuilder.mItem.getConform() != null && !mBuilder.mItem.getConform()) {
            RadioButton rb = anoActionMap.get(toCheck);
            if (rb != null) {
                rb.setChecked(true);
                // The chosen action is written back, so a proposed default becomes the item's
                // saved action as soon as the form is shown.
                mBuilder.mItem.setAnoAction(toCheck.toString());
            }
        }
    }

    public void hide() {
        mBuilder.mRootView.setVisibility(View.GONE);
    }

    public PrdUseTemperatureRelatedDataObject getItem() {
        return mBuilder.mItem;
    }

    private void setBuilder(Builder mBuilder) {
        this.mBuilder = mBuilder;
    }

    /**
     * The activity and the actions must be set before create(), because init() searches the
     * activity's views and loops over the actions; the item is read when the form is shown or
     * clicked.
     */
    public static class Builder {
        public Activity mActivity;
        public View mRootView;
        public PrdUseTemperatureRelatedDataObject mItem;
        public HaccpPrdUseTemperature mPrdUse;
        public AnoAction[] mAnoActions;
        public CallBack mOnChangeCB;

        public Builder setActivity(Activity mActivity) {
            this.mActivity = mActivity;
            return this;
        }

        public Builder setmItem(PrdUseTemperatureRelatedDataObject mItem) {
            this.mItem = mItem;
            return this;
        }

        public Builder setmPrdUse(HaccpPrdUseTemperature mPrdUse) {
            this.mPrdUse = mPrdUse;
            return this;
        }

        public Builder setRootView(View mRootView) {
            this.mRootView = mRootView;
            return this;
        }

        public Builder setAnoActions(AnoAction[] anoActions) {
            this.mAnoActions = anoActions;
            return this;
        }

        public Builder setmOnChangeCB(CallBack onChangeCB) {
            this.mOnChangeCB = onChangeCB;
            return this;
        }

        public PrdUseTemperatureAnoFormManager create() {
            PrdUseTemperatureAnoFormManager mng = new PrdUseTemperatureAnoFormManager();
            // The builder must be stored before init(), which reads every value from it.
            mng.setBuilder(this);
            mng.init();
            return mng;
        }
    }

}
