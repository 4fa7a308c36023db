/*
 * Lists the materials in a RecyclerView sorted by the order chosen in a tab bar, and passes taps
 * on a row to the shared view model. onCreateView builds the empty adapter, subscribes to the
 * materials stream and registers the tab listener. Each emitted list reaches the adapter with a
 * null order. Each tab selection passes null data with the order for that tab position and replays
 * a fall-down layout animation. The stream subscription lives until onDestroyView disposes it.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.OvershootInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.haccp.etalonnage.adapter.ListMaterielAdapter;
import fr.pelbedex.netrestometier.haccp.etalonnage.model.MaterielOrder;
import fr.pelbedex.netrestometier.views.decorations.SpacesItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

/**
 * Acts as the adapter's click listener, so taps on a row arrive at onClick.
 */
public class ListMaterielFragment extends AbstractEtalonnageFragment implements ListMaterielAdapter.OnClickItemListener {
    @BindView(R.id.listMateriel)
    protected RecyclerView listMateriel;

    @BindView(R.id.tabLayoutOrder)
    protected TabLayout tabLayout;

    private ListMaterielAdapter adapter;

    private Disposable materielsDisposable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View viewContent = super.onCreateView(inflater, container, savedInstanceState);

        manageRecyclerView();
        manageTabLayout();

        return viewContent;
    }

    @Override
    public void onDestroyView() {
        // Disposing before the superclass tears down the view stops any later emission from
        // reaching the adapter. Clearing the field leaves no stale subscription for the next view
        // creation.
        if (materielsDisposable != null) {
            materielsDisposable.dispose();
            materielsDisposable = null;
        }
        super.onDestroyView();
    }

    private void manageRecyclerView() {
        // The adapter starts with an empty list and is filled by the first emission of the
        // materials stream.
        adapter = new ListMaterielAdapter(getContext(), new ArrayList<>());
        adapter.setClickItemListener(this);

        listMateriel.setLayoutManager(new LinearLayoutManager(getContext()));
        listMateriel.setHasFixedSize(true);
        listMateriel.setAdapter(adapter);
        listMateriel.addItemDecoration(new SpacesItemDecoration(getResources().getDimensionPixelSize(R.dimen.space_between_row)));
        // Rows slide up with an overshoot of tension 1, and all four kinds of item animation last
        // 300 ms.
        listMateriel.setItemAnimator(new SlideInUpAnimator(new OvershootInterpolator(1f)));
        listMateriel.getItemAnimator().setAddDuration(300);
        listMateriel.getItemAnimator().setRemoveDuration(300);
        listMateriel.getItemAnimator().setMoveDuration(300);
        listMateriel.getItemAnimator().setChangeDuration(300);

        // This subscription is kept and disposed when the fragment view goes away.
        materielsDisposable = viewModel.getMateriels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<MaterielLastEtalonnage>>() {
                    @Override
                    public void accept(List<MaterielLastEtalonnage> materiels) throws Exception {
                        // New data arrives with a null order argument, while tab changes pass the
                        // opposite pair.
                        adapter.setData(materiels, null);
                    }
                });
    }

    private void manageTabLayout() {
        // Only a change of selection reorders the list; selecting the already selected tab again
        // does nothing.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab position is turned into an order by MaterielOrder.valueOf, so the
                // position of each tab decides which order it applies.
                adapter.setData(null, MaterielOrder.valueOf(tab.getPosition()));
                runLayoutAnimation(listMateriel);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Records the tapped material as the current one in the view model; anything that follows is
     * left to its observers.
     */
    @Override
    public void onClick(Materiel materiel) {
        viewModel.setCurrentMateriel(materiel);
    }

    /**
     * The animation controller must be set before the full rebind, so that the layout pass
     * triggered by notifyDataSetChanged runs the animation once scheduleLayoutAnimation requests
     * it.
     */
    private void runLayoutAnimation(final RecyclerView recyclerView) {
        final Context context = recyclerView.getContext();
        final LayoutAnimationController controller =
                AnimationUtils.loadLayoutAnimation(context, R.anim.layout_animation_fall_down);

        recyclerView.setLayoutAnimation(controller);
        recyclerView.getAdapter().notifyDataSetChanged();
        recyclerView.scheduleLayoutAnimation();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_etalonnage_list_materiel_fragment;
    }
}
