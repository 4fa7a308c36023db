/*
 * Shows a dialog that lets the user browse product categories one level at a time and pick a
 * product, reporting its id through a callback. Callers configure it with the nested Builder,
 * whose show method creates the fragment and hands it the builder before display. onCreateView
 * then reads that configuration, and builView rebuilds the list for a category id each time one is
 * entered or back is pressed. currentCategorie and parentCategorieId record the level shown and
 * where back should lead.
 */
package fr.pelbedex.netrestometier.haccp.prd.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.prd.utils.categorie.CategorieItem;
import fr.pelbedex.netrestometier.haccp.prd.utils.categorie.CategorieTree;
import fr.pelbedex.netrestometier.haccp.prd.utils.categorie.ProduitItem;
import fr.pelbedex.netrestometier.views.widgets.FaButtonView;

import java.util.Collections;
import java.util.Objects;

public class DialogChoiceHaccpPrdFragment extends TitleledDialogFragment {

    private enum Type {
        PRODUIT, CATEGORIE
    }

    /**
     * Set only through setBuilder from Builder.show; without it the view dismisses itself at once.
     */
    private Builder mBuilder;
    private CategorieItem currentCategorie;
    /**
     * Parent of the level shown, refreshed on each rebuild; null leads back to the full tree.
     */
    private Long parentCategorieId;

    LinearLayout llEmpty;
    TextView tvText;
    TextView tvClose;

    FaButtonView btnAdd;
    LinearLayout llChoicesContainer;

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_choice2_fragment_layout;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back steps up one level instead of closing, until the root list (id -1) or no list at all
        // is shown, meaning the top was reached. Only then does back close the dialog, or, when
        // not cancelable, ask the user to pick a product.
        Dialog dialog = new Dialog(getActivity()) {
            @Override
            public void onBackPressed() {
                if(currentCategorie == null || Objects.equals(currentCategorie.getId(), -1l)) {
                    if(DialogChoiceHaccpPrdFragment.this.isCancelable()) {
                        dismiss();
                    } else {
                        Toast.makeText(DialogChoiceHaccpPrdFragment.this.getActivity(), "Veuillez sélectionner un produit.", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if(parentCategorieId != null) {
                        builView(getLayoutInflater(), parentCategorieId);
                    } else {
                        builView(getLayoutInflater(), null);
                    }
                }
            }
        };
        applyConfiguration(dialog);

        return dialog;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A fragment that was never given a builder has no configuration to show, so it closes
        // instead of building rows.
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        textViewDialogTitleText.setText(mBuilder.mTitleText);

        btnAdd = view.findViewById(R.id.btnAdd);
        // The add button appears only when an add callback was supplied and adding is allowed.
        if(mBuilder.mCbAdd == null || !mBuilder.mAllowAdd) {
            btnAdd.setVisibility(View.GONE);
        } else {
            btnAdd.setVisibility(View.VISIBLE);
            btnAdd.setLabel(mBuilder.mAddLabel);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes before the add callback runs, and that callback receives
                    // null rather than any id.
                    DialogChoiceHaccpPrdFragment.this.dismiss();
                    mBuilder.mCbAdd.run(null);
                }
            });
        }

        // Replaces the false set in Builder.show with the caller's choice, which also decides what
        // back does at the top level.
        setCancelable(mBuilder.mCancelable);

        llEmpty = view.findViewById(R.id.llEmpty);

        tvClose = view.findViewById(R.id.tvClose);
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogChoiceHaccpPrdFragment.this.dismiss();
            }
        });

        tvText = view.findViewById(R.id.tvText);
        if(mBuilder.mText == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(mBuilder.mText);
        }

        llChoicesContainer = view.findViewById(R.id.llChoicesContainer);

        // The first build starts at the full tree, whose root id of -1 marks the top level.
        builView(inflater, null);

        return view;
    }

    private void builView(LayoutInflater inflater, Long categorieId) {
        // Each call clears the previous rows and the empty notice, so entering a category or going
        // back replaces the list rather than appending to it.
        llChoicesContainer.removeAllViewsInLayout();
        llEmpty.setVisibility(View.GONE);

        // Counts the rows added, so the empty notice also shows for a category that exists but has
        // neither subcategories nor products.
        int i = 0;

        // The tree below the id is rebuilt through CategorieTree on every navigation step rather
        // than reused from the previous level.
        currentCategorie = CategorieTree.getTree(getActivity().getBaseContext(), categorieId);
        // No category at all: nothing to list
        if(currentCategorie == null) {
            llEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // Recorded here so that back from this level rebuilds the parent; for the synthetic root
        // it is null.
        parentCategorieId = currentCategorie.getParentId();

        if(currentCategorie.getCategories() != null) {
            // Both lists are sorted in place by their natural ordering, with subcategories listed
            // first and products after.
            Collections.sort(currentCategorie.getCategories());
            for (CategorieItem categorie : currentCategorie.getCategories()) {
                addRow(inflater, categorie.getCategorieLabel(), categorie.getId(), Type.CATEGORIE);
                i++;
            }
        }

        if(currentCategorie.getProduits() != null) {
            Collections.sort(currentCategorie.getProduits());
            for (ProduitItem produit : currentCategorie.getProduits()) {
                addRow(inflater, produit.getNom(), produit.getId(), Type.PRODUIT);
                i++;
            }
        }

        if(i == 0) {
            llEmpty.setVisibility(View.VISIBLE);
        }
    }

    protected void addRow(final LayoutInflater inflater, String row, final Long row_id, Type type) {
        // Category rows show a next icon and open that category when tapped; product rows show a
        // select icon and end the dialog.
        LinearLayout rootLayout = (LinearLayout) inflater.inflate(R.layout.dialog_choice_product_row, null);

        ImageView ivIcon = rootLayout.findViewById(R.id.item_product_icon);
        if(type == Type.CATEGORIE) {
            ivIcon.setImageResource(R.drawable.icon_next_blue);
        } else {
            ivIcon.setImageResource(R.drawable.icon_select_color);
        }

        TextView tvRow = rootLayout.findViewById(R.id.item_product_text);
        tvRow.setText(row);

        if(type == Type.CATEGORIE) {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    builView(inflater, row_id);
                }
            });
        } else {
            rootLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The select callback receives a one-element array holding the product id, and
                    // it runs before the dialog is dismissed.
                    mBuilder.mCbSelect.run(new Object[]{row_id});
                    DialogChoiceHaccpPrdFragment.this.dismiss();
                }
            });
        }

        llChoicesContainer.addView(rootLayout);
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    public static class Builder {
        public Integer mTitleIcon;
        public Integer mTitleText;

        public String mText;
        public CallBack mCbSelect;

        public String mAddLabel;
        public CallBack mCbAdd;
        public boolean mAllowAdd;
        /**
         * Defaults to false, so back at the top level shows a reminder instead of closing unless
         * the caller allows cancelling.
         */
        public Boolean mCancelable = false;

        public FragmentActivity mActivity;

        public Builder setText(String text) {
            this.mText = text;
            return this;
        }

        public Builder setAddAction(String addLabel, boolean allowAdd, CallBack callBack) {
            this.mAddLabel = addLabel;
            this.mCbAdd = callBack;
            this.mAllowAdd = allowAdd;
            return this;
        }

        public Builder setSelectAction(CallBack callBack) {
            this.mCbSelect = callBack;
            return this;
        }

        public Builder setTitleIcon(Integer titleIcon) {
            this.mTitleIcon = titleIcon;
            return this;
        }

        public Builder setTitleText(Integer titleText) {
            this.mTitleText = titleText;
            return this;
        }

        public Builder setActivity(FragmentActivity activity) {
            this.mActivity = activity;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        /**
         * Needs an activity set beforehand, since that activity's fragment manager hosts the
         * dialog.
         */
        public void show(String fragmentTag) {
            DialogChoiceHaccpPrdFragment fragment = new DialogChoiceHaccpPrdFragment();
            fragment.setBuilder(this);
            fragment.setCancelable(false);
            fragment.show(mActivity.getSupportFragmentManager(), fragmentTag);
        }
    }
}
