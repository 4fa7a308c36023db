/*
 * Shows a full-screen dialog in which the user picks one product from a grid of choices. A Builder
 * collects the choices, texts and callbacks, and its show method hands itself to a new fragment.
 * onCreateView fills the title, the add button and the empty state, builds the list through
 * manageRecyclerView and refreshData, and wires the search bar to filterData. Lists longer than
 * GlobalSettings.PRD_LIST_SIZE_LIMIT_FORCE_SEARCH start with favorites only and a search prompt.
 * Picking an item runs the select callback and closes the dialog; closing any other way runs the
 * dismiss callback instead.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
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
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.GridSpacingItemDecoration;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUseType;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;
import fr.pelbedex.netrestometier.views.widgets.SearchView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.apache.commons.lang3.StringUtils;

public class DialogPrdChoiceFragment extends TitleledDialogFragment implements DialogPrdChoiceListAdapter.ActionCommunicator {
    private List<DialogChoicesItem> data;

    @BindView(R.id.rvList)
    RecyclerView rvList;
    @BindView(R.id.llAdd)
    LinearLayout llAdd;
    @BindView(R.id.tvAddLabel)
    TextView tvAddLabel;


    private DialogPrdChoiceListAdapter adapter;
    /**
     * Holds every setting and callback the dialog reads; null when the fragment was created other
     * than through Builder.show.
     */
    private Builder mBuilder;
    @BindView(R.id.tvText)
    TextView tvText;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;


    @BindView(R.id.tvDoSearch)
    TextView tvDoSearch;
    @BindView(R.id.tvNoPrdAvailable)
    TextView tvNoPrdAvailable;

    @BindView(R.id.llLoading)
    LinearLayout llLoading;
    @BindView(R.id.tvLoadingText)
    TextView tvLoadingText;

    @BindView(R.id.llSearch)
    LinearLayout llSearch;
    @BindView(R.id.llFilter)
    LinearLayout llFilter;

    private SearchView searchView;
    /**
     * Both are set by refreshData: fullList is the builder's own choice list object, not a copy,
     * and favList holds its favorite entries.
     */
    private List<DialogChoicesItem> fullList;
    private List<DialogChoicesItem> favList;
    /**
     * True only while toggleSearchVisibility has the search bar shown; filterData ignores queries
     * otherwise. This also keeps it away from the list when no adapter was built.
     */
    private boolean filterActivated = false;
    /**
     * Shortest query filterData applies when the list is over the force-search limit; shorter
     * queries fall back to the favorites.
     */
    private int PRD_SEARCH_MIN_QUERY_LENGHT = 3;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mBuilder is set only through Builder.show; a dialog recreated by the system has none and
        // is dismissed.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return view;
        }
        handleTitleLayoutPart(view);

        // title
        ivDialogTitleIcon.setImageResource(mBuilder.mTitleIcon);
        textViewDialogTitleText.setText(mBuilder.mTitleText);

        // The add row appears only when there is both a callback and allowAdd. It closes the
        // dialog, then passes whatever is typed in the search bar to the add callback.
        if (mBuilder.mCbAdd != null && mBuilder.mAllowAdd) {
            llAdd.setVisibility(View.VISIBLE);
            tvAddLabel.setText(mBuilder.mAddLabel);

            llAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    String typed = searchView.getCurrentSearch();
                    mBuilder.mCbAdd.run(typed);
                }
            });

        } else {
            llAdd.setVisibility(View.GONE);
        }

        // Replaces the setCancelable(false) made in Builder.show.
        setCancelable(mBuilder.mCancelable);

        if (mBuilder.mText == null) {
            tvText.setVisibility(View.GONE);
        } else {
            tvText.setText(mBuilder.mText);
        }

        // All state views start hidden; the branch below and refreshData then show the one that
        // applies.
        tvEmpty.setVisibility(View.GONE);
        tvDoSearch.setVisibility(View.GONE);
        llSearch.setVisibility(View.GONE);
        llLoading.setVisibility(View.GONE);
        tvNoPrdAvailable.setVisibility(View.GONE);
        llFilter.setVisibility(View.VISIBLE);

        // With no choices the filter button is hidden, so the search bar can never open and no
        // adapter is needed.
        if (mBuilder.mChoices == null || mBuilder.mChoices.isEmpty()) {
            tvNoPrdAvailable.setVisibility(View.VISIBLE);
            llFilter.setVisibility(View.GONE);
        } else {
            manageRecyclerView();
        }

        // Favorites sort first, then labels compare without accents, case or outer spaces. For
        // example, "Émincé" compares as "emince" and so follows "abricot". The sort runs after
        // refreshData, but fullList is this same list object, so its order changes too.
        Collections.sort(mBuilder.mChoices, new Comparator<DialogChoicesItem>() {
            @Override
            public int compare(DialogChoicesItem o1, DialogChoicesItem o2) {
                boolean aFav = false;
                if (o1 != null && o1.getFavorite() != null && o1.getFavorite()) {
                    aFav = true;
                }
                boolean bFav = false;
                if (o2 != null && o2.getFavorite() != null && o2.getFavorite()) {
                    bFav = true;
                }

                if (aFav && !bFav) {
                    return -1;
                }
                if (!aFav && bFav) {
                    return 1;
                }

                return getComparableName(o1.getLabel()).compareTo(getComparableName(o2.getLabel()));
            }
        });
        // Creates searchView, which the add button and toggleSearchVisibility read.
        prepareSearch();

        return view;
    }

    private String getComparableName(String name) {
        return StringUtils.stripAccents(name).toLowerCase().trim();
    }

    private void prepareSearch() {
        tvDoSearch.setText(mBuilder.mTextDoSearch);
        tvLoadingText.setText(mBuilder.mTextLoading);
        tvEmpty.setText(mBuilder.mTextEmpty);

        // Toggles the search bar without forcing it, so a second tap hides it.
        llFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSearchVisibility(false);
            }
        });
        // Each search entered in the bar is passed to filterData.
        searchView = new SearchView.Builder() {
            @Override
            public void onSearch(String query) {
                filterData(query);
            }
        }.setActivity(getActivity()).setTargetView(llSearch).build();
    }

    /**
     * When the full list exceeds the force-search limit, a query of at least
     * PRD_SEARCH_MIN_QUERY_LENGHT characters filters, and a blank or shorter query shows the
     * favorites with the search bar forced open. Under the limit, any non-blank query filters and
     * a blank one restores the full list. For example, with a long list "ca" shows the favorites
     * while "car" shows every label containing "car".
     */
    private void filterData(String query) {
        if (filterActivated == false) {
            return;
        }
        tvEmpty.setVisibility(View.GONE);

        tvDoSearch.setVisibility(View.GONE);
        tvNoPrdAvailable.setVisibility(View.GONE);
        boolean filterDataMode = true;
        if (query == null || query.trim().equals("")) {
            filterDataMode = false;
        }

        List<DialogChoicesItem> choices = mBuilder.mChoices;
        boolean dataReducedMode = false;

        if (fullList.size() > GlobalSettings.PRD_LIST_SIZE_LIMIT_FORCE_SEARCH) {
            dataReducedMode = true;
        }

        // The length check uses the untrimmed query, so leading or trailing spaces count toward
        // the minimum.
        if ((filterDataMode && !dataReducedMode) || (filterDataMode && dataReducedMode && query.length() >= PRD_SEARCH_MIN_QUERY_LENGHT)) {

            showLoading(true);
            List<DialogChoicesItem> filtered = new ArrayList<>();
            for (DialogChoicesItem d : choices) {
                // Matching ignores accents and case on both sides, and only the label is trimmed,
                // so the query "creme" matches "Crème".
                if (StringUtils.stripAccents(d.getLabel().trim()).toLowerCase().contains(StringUtils.stripAccents(query).toLowerCase())) {
                    filtered.add(d);
                }
            }
            adapter.setData(filtered);
            adapter.notifyDataSetChanged();
            if (filtered.size() == 0) {
                tvEmpty.setVisibility(View.VISIBLE);
            }

        } else {

            if (dataReducedMode) {
                adapter.setData(favList);
                tvDoSearch.setVisibility(View.VISIBLE);
                toggleSearchVisibility(true);
            } else {
                adapter.setData(fullList);
                adapter.notifyDataSetChanged();
                if (fullList.size() == 0) {
                    tvEmpty.setVisibility(View.VISIBLE);
                }
            }

            // Cleared so no delayed hide of the loading panel is scheduled, as none was shown on
            // this path.
            filterDataMode = false;
        }
        if (filterDataMode) {
            // The loading panel shown above stays for 250 ms before the list reappears.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showLoading(false);
                }
            }, 250);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_prd_choice_fragment_layout;
    }


    /**
     * Makes the dialog window fill the screen in both directions.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        getDialog().getWindow().setLayout(width, height);
    }

    /**
     * Collects the dialog's settings and callbacks. The fragment keeps a reference to the builder
     * and reads these fields directly. The text defaults are French messages for loading, the
     * search prompt and an empty result.
     */
    public static class Builder {

        public Activity mActivity;
        private List<DialogChoicesItem> mChoices;
        public String mTitleText;
        public Integer mTitleIcon;
        public String mText;
        public boolean mAllowAdd;
        public CallBack mCbAdd;
        public CallBack mCbSelect;
        public CallBack mCbDismiss;
        public String mAddLabel;
        private HaccpPrdUseType mPrdUseType;
        public String mTextLoading = "Chargement de la liste des produits ...";
        public String mTextDoSearch = "Effectuer une recherche pour afficher des produits";
        public String mTextEmpty = "Aucun produit trouvé";
        public Boolean mCancelable = false;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setText(String text) {
            mText = text;
            return this;
        }

        public Builder setAddAction(String addLabel, boolean allowAdd, CallBack cb) {
            mAddLabel = addLabel;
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

        public Builder setTitleIcon(Integer iconId) {
            mTitleIcon = iconId;
            return this;
        }

        public Builder setTitleText(String text) {
            mTitleText = text;
            return this;
        }

        /**
         * Resolves a string resource through mActivity, so the builder must have been given an
         * activity.
         */
        public Builder setTitleText(Integer titleText) {
            mTitleText = mActivity.getResources().getString(titleText);
            return this;
        }

        public Builder setCancelable(Boolean cancelable) {
            mCancelable = cancelable;
            return this;
        }

        /**
         * A null list is replaced by an empty one, which leads the dialog to show its no-product
         * message.
         */
        public Builder setChoices(List<DialogChoicesItem> datas) {
            mChoices = datas;
            if (mChoices == null) {
                mChoices = new ArrayList<>();
            }
            return this;
        }

        public Builder setPrdUseType(HaccpPrdUseType prdUseType) {
            mPrdUseType = prdUseType;
            return this;
        }

        /**
         * The only path that gives the fragment its builder; onCreateView replaces the cancelable
         * flag set here with mCancelable.
         */
        public void show(FragmentManager fragmentManager, String name) {
            DialogPrdChoiceFragment dialogPrdChoiceFragment = new DialogPrdChoiceFragment();
            dialogPrdChoiceFragment.setBuilder(this);
            dialogPrdChoiceFragment.setCancelable(false);
            dialogPrdChoiceFragment.show(fragmentManager, name);
        }

        public Builder setTextEmpty(String textEmpty) {
            mTextEmpty = textEmpty;
            return this;
        }

        public Builder setTextDoSearch(String textDoSearch) {
            mTextDoSearch = textDoSearch;
            return this;
        }

        public Builder setTextLoading(String textLoading) {
            mTextLoading = textLoading;
            return this;
        }
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // onClick clears this callback before dismissing, so the dismiss callback runs only when
        // the dialog closes without a selection. A dialog recreated by the system has no builder.
        if (mBuilder != null && mBuilder.mCbDismiss != null) {
            mBuilder.mCbDismiss.run(null);
        }
    }

    /**
     * Swaps the loading panel and the list. The null checks matter because the delayed call from
     * filterData may run after the views were unbound and set to null.
     */
    private void showLoading(boolean visibility) {
        if (llLoading != null) {
            llLoading.setVisibility(visibility ? View.VISIBLE : View.GONE);
        }
        if (rvList != null) {
            rvList.setVisibility(visibility ? View.GONE : View.VISIBLE);
        }
    }


    /**
     * The adapter starts empty with this fragment as its click receiver; refreshData gives it the
     * real list afterward.
     */
    private void manageRecyclerView() {
        adapter = new DialogPrdChoiceListAdapter(mBuilder.mActivity, new ArrayList<DialogChoicesItem>());
        adapter.setActionCommunicator(this);

        rvList.setHasFixedSize(true);
        rvList.setAdapter(adapter);

        // The column count follows the orientation saved in the app settings rather than the
        // current device configuration: 4 columns in landscape, otherwise 2.
        int orientation = AppSettingsDb.getInstance(getActivity()).getSettings().getOrientation();
        boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;

        int spanCount = 2;
        if (landscape) {
            spanCount = 4;
        }

        rvList.setLayoutManager(new GridLayoutManager(getActivity(), spanCount));

        rvList.addItemDecoration(new GridSpacingItemDecoration(spanCount, 16, true));
        // Item changes animate with an overshooting slide up, and each kind lasts 300 ms.
        rvList.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        rvList.getItemAnimator().setAddDuration(300);
        rvList.getItemAnimator().setRemoveDuration(300);
        rvList.getItemAnimator().setMoveDuration(300);
        rvList.getItemAnimator().setChangeDuration(300);
        refreshData();

    }

    /**
     * An item is a favorite only if getFavorite is Boolean.TRUE; null counts as not favorite. Over
     * the force-search limit, only favorites show at first and the search bar is forced open with
     * its prompt, so the rest of a long list is reached by searching.
     */
    private void refreshData() {
        fullList = mBuilder.mChoices;
        favList = new ArrayList<>();
        for (DialogChoicesItem d : fullList) {
            if (Boolean.TRUE.equals(d.getFavorite())) {
                favList.add(d);
            }
        }
        tvEmpty.setVisibility(View.GONE);
        tvDoSearch.setVisibility(View.GONE);
        llSearch.setVisibility(View.GONE);

        if (fullList.size() > GlobalSettings.PRD_LIST_SIZE_LIMIT_FORCE_SEARCH) {
            adapter.setData(favList);
            toggleSearchVisibility(true);
            tvDoSearch.setVisibility(View.VISIBLE);
        } else {
            adapter.setData(fullList);
        }

        runLayoutAnimation(rvList);
    }

    // Shows the search bar unless it is already visible and not forced; otherwise hides it
    private void toggleSearchVisibility(final boolean forceShow) {

        if (!(llSearch.getVisibility() == View.VISIBLE && !forceShow)) {
            filterActivated = true;
            llSearch.setVisibility(View.VISIBLE);

        } else {

            // An empty result is cleared from the search field when the bar closes; the adapter
            // keeps whatever list it last had.
            if (adapter.getItemCount() == 0) {
                searchView.clean();
            }
            filterActivated = false;
            llSearch.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the list, then schedules the fall-down layout animation for the next layout pass.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    /**
     * Called through the adapter when an item is picked. The select callback receives the item's
     * wrapped object. The dismiss callback is cleared before dismiss() so onDismiss does not also
     * run it.
     */
    @Override
    public void onClick(DialogChoicesItem dialogChoicesItem) {
        mBuilder.mCbSelect.run(dialogChoicesItem.getObject());
        mBuilder.mCbDismiss = null;
        dismiss();
    }

    private void setBuilder(Builder builder) {
        mBuilder = builder;
    }
}
