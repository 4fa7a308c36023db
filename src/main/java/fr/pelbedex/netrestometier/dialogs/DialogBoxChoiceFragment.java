/*
 * Shows a choice list in a full-screen dialog configured by the nested Builder, whose show() hands
 * the fragment its Builder by reference. onCreateView reads that Builder to set the title,
 * optional text, optional "add" row and cancelable flag. It then shows either the empty message or
 * a grid backed by DialogBoxChoiceListAdapter, with favourites sorted first. A toggleable search
 * row feeds filterData, which swaps the adapter's list between the full choices and the matches.
 * Picking an item runs the select callback and closes the dialog; cancelling or adding runs the
 * dismiss callback through onDismiss.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.widgets.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.apache.commons.lang3.StringUtils;

/**
 * Choice dialog built from a Builder: shows a grid of choices, an optional "add" row and a
 * toggleable search filter. It only gets its Builder through Builder.show(), so a fragment
 * recreated by the system has a null mBuilder and dismisses itself.
 */
public class DialogBoxChoiceFragment extends TitleledDialogFragment implements DialogBoxChoiceListAdapter.ActionCommunicator {

    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.llAdd)
    LinearLayout llAdd;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;
    @BindView(R.id.tvAddLabel)
    TextView tvAddLabel;
    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.llSearch)
    LinearLayout llSearch;

    private DialogBoxChoiceListAdapter adapter;

    private Builder mBuilder;

    private SearchView searchView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The view from super is still returned because onCreateView must return one, even while
        // the dialog is being dismissed.
        if (mBuilder == null) {
            dismiss();
            return view;
        }

        handleTitleLayoutPart(view);

        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // The add row needs both a callback and the allow flag; a callback alone keeps it hidden.
        if (mBuilder.mCbAdd != null && mBuilder.mAllowAdd) {
            llAdd.setVisibility(View.VISIBLE);
            tvAddLabel.setText(mBuilder.mAddLabel);
            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add callback gets the current search text as its single argument, so the
                    // caller can reuse what the user typed. Because mCbDismiss is left in place
                    // here, onDismiss also runs the dismiss callback.
                    dismiss();
                    String search = searchView.getCurrentSearch();
                    mBuilder.mCbAdd.run(new Object[]{search});
                }
            });
        } else {
            llAdd.setVisibility(View.GONE);
        }

        // Builder.show() first sets the dialog as not cancelable; this applies the Builder's
        // value, which is false unless setCancelable was called.
        setCancelable(mBuilder.mCancelable);

        if (mBuilder.mText == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(mBuilder.mText);
        }

        // Defaults for the non-empty case; the branch below switches them when there is nothing to
        // show.
        llFilter.setVisibility(View.VISIBLE);
        llEmpty.setVisibility(View.GONE);

        // With no choices, manageRecyclerView never runs and adapter stays null, so hiding
        // llFilter also keeps its toggle, which reads adapter, out of reach.
        if (mBuilder.mChoices == null || mBuilder.mChoices.isEmpty()) {
            if (mBuilder.mTextEmpty != null) {
                tvEmpty.setText(mBuilder.mTextEmpty);
            }
            llEmpty.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.GONE);
        } else {
            manageRecyclerView();
        }

        // Runs in both branches, so searchView always exists by the time the add row's listener
        // reads it.
        prepareSearch();

        return view;
    }

    private void prepareSearch() {
        llSearch.setVisibility(View.GONE);
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (llSearch.getVisibility() == View.VISIBLE) {
                    //Si 0 résultat : clean
                    if (adapter.getItemCount() == 0) {
                        searchView.clean();
                    }
                    llSearch.setVisibility(View.GONE);
                } else {
                    llSearch.setVisibility(View.VISIBLE);
                }
            }
        });

        // Each search result from SearchView is routed to filterData.
        searchView = new SearchView.Builder() {
            @Override
            public void onSearch(String result) {
                filterData(result);
            }
        }.setActivity(getActivity())
                .setTargetView(llSearch)
                .build();
    }

    /**
     * A null or blank query restores the full list. Otherwise labels are stripped of accents,
     * trimmed and lowercased before the contains test. The query is stripped of accents and
     * lowercased the same way.
     */
    private void filterData(String search) {
        // Whitespace-only input counts as no search, so "   " restores the full list.
        boolean hasSearch = !((search == null) || search.trim().equals(""));
        List<DialogChoicesItem> dataSet = mBuilder.mChoices;
        if (hasSearch) {
            List<DialogChoicesItem> matches = new ArrayList<>();
            for (DialogChoicesItem p : dataSet) {
                // Only the label is trimmed; the query is not. Example: label " Crème Brûlée "
                // becomes "creme brulee", and query "BRû" becomes "bru", which matches.
                boolean containsSearch = StringUtils.stripAccents(p.getLabel().trim()).toLowerCase().contains(StringUtils.stripAccents(search).toLowerCase());
                if (containsSearch) {
                    matches.add(p);
                }
            }
            //Sort
            Collections.sort(matches, new Comparator<DialogChoicesItem>() {
                @Override
                public int compare(DialogChoicesItem o1, DialogChoicesItem o2) {
                    return 0;
                }
            });
            // Matches keep the order of mChoices, so favourites stay first. Only the adapter's
            // reference changes; mChoices itself is not filtered, so a later empty search restores
            // every item.
            adapter.setData(matches);
        } else {
            adapter.setData(dataSet);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after super so the dialog and its window already exist; it stretches the dialog to
        // fill the screen.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The select path nulls mCbDismiss before dismissing, so this callback fires only on
        // cancel or add, never after a selection. A recreated fragment has no builder.
        if (mBuilder != null && mBuilder.mCbDismiss != null) {
            mBuilder.mCbDismiss.run(null);
        }
    }

    private void manageRecyclerView() {
        adapter = new DialogBoxChoiceListAdapter.Builder()
                .setActivity(getActivity())
                .setChoices(new ArrayList<>())
                .setWithPicture(false)
                .init();
        adapter.setActionCommunicator(this);
        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);
        // The column count comes from the stored app setting, not the device's current
        // configuration: 4 columns in landscape, otherwise 2. The same count goes to the spacing
        // decoration so gaps line up with the grid.
        final boolean landscape = AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation() == Configuration.ORIENTATION_LANDSCAPE;
        final int columns = landscape ? 4 : 2;
        rvList.setLayoutManager(new GridLayoutManager(getActivity(), columns));
        rvList.addItemDecoration(new GridSpacingItemDecoration(columns, 16, true));
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        // Each add, remove, move and change animation lasts 300 ms.
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);

        refreshData();
    }

    private void refreshData() {
        // Sorts the caller's list in place, so the caller sees the new order. Favourites move
        // toward the front; items with the same favourite state keep their relative order.
        Collections.sort(mBuilder.mChoices, new Comparator<DialogChoicesItem>() {
            @Override
            public int compare(DialogChoicesItem o1, DialogChoicesItem o2) {
                // A null favourite flag counts as not favourite. Example: [A, B*, C, D*] becomes
                // [B*, D*, A, C].
                boolean f1 = Boolean.TRUE.equals(o1.getFavorite());
                boolean f2 = Boolean.TRUE.equals(o2.getFavorite());
                if (f1 == f2) return 0;
                return f1 ? -1 : 1;
            }
        });
        List<DialogChoicesItem> dataSet = mBuilder.mChoices;
        adapter.setData(dataSet);
        runLayoutAnimation(rvList);
    }

    private void runLayoutAnimation(final RecyclerView recyclerView) {
        Context context = recyclerView.getContext();
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);
        recyclerView.setLayoutAnimation(controller);
        // Rebinding before scheduling makes the fall-down animation play on the newly bound
        // children.
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }


    @Override
    public void onClick(DialogChoicesItem item) {
        // The select callback receives the item's wrapped object, not the DialogChoicesItem.
        mBuilder.mCbSelect.run(new Object[]{item.getObject()});
        // Cleared after the select callback and before dismiss(), so the onDismiss that dismiss()
        // triggers finds no dismiss callback.
        mBuilder.mCbDismiss = null;
        dismiss();
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_box_choice_fragment_layout;
    }

    /**
     * Holds every dialog setting; the fragment keeps a reference to this object and writes to it,
     * as when it clears mCbDismiss after a selection. mChoices is private but the enclosing
     * fragment reads it and sorts it in place.
     */
    public static class Builder {
        public Activity mActivity;
        public Integer mTitleIcon;
        public String mTitleText;
        /**
         * Boxed; a null value passed to setCancelable would fail when onCreateView unboxes it.
         */
        public Boolean mCancelable = false;
        public CallBack mCbSelect;
        public CallBack mCbDismiss;
        public String mText;
        public String mTextEmpty;
        public String mAddLabel;
        public CallBack mCbAdd;
        private List<DialogChoicesItem> mChoices;
        private boolean mFilterEnabled = true;
        public boolean mAllowAdd;
        private boolean mWithPicture = true;

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setAddAction(String text, boolean allowAdd, CallBack cb) {
            mAddLabel = text;
            mCbAdd = cb;
            mAllowAdd = allowAdd;
            return this;
        }

        public Builder setSelectAction(CallBack cb) {
            mCbSelect = cb;
            return this;
        }

        public Builder setOnDismiss(CallBack cb) {
            mCbDismiss = cb;
            return this;
        }

        public Builder setTitleIcon(Integer icon) {
            mTitleIcon = icon;
            return this;
        }

        public Builder setTitleText(Integer titleLabel) {
            // The resource id is resolved to text right away, through the application instance.
            mTitleText = HaccpApplication.getInstance().getString(titleLabel);
            return this;
        }

        public Builder setTitleText(String titleLabel) {
            mTitleText = titleLabel;
            return this;
        }

        public Builder setActivity(Activity activity) {
            mActivity = activity;
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        public Builder setTextEmpty(String textEmpty) {
            this.mTextEmpty = textEmpty;
            return this;
        }

        public Builder setChoices(List<DialogChoicesItem> choices) {
            mChoices = choices;
            return this;
        }

        public Builder setFilterEnabled(boolean enabled) {
            this.mFilterEnabled = enabled;
            return this;
        }

        /**
         * Each call creates a new fragment tied to this Builder, so one Builder shown twice is
         * shared by both dialogs.
         */
        public void show(FragmentManager fm, String tag) {
            DialogBoxChoiceFragment dialog = new DialogBoxChoiceFragment();
            dialog.setBuilder(this);
            dialog.setCancelable(false);
            dialog.show(fm, tag);
        }

        public Builder setWithPicture(boolean withPicture) {
            mWithPicture = withPicture;
            return this;
        }

    }
}
