package fr.pelbedex.netrestometier.views.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import fr.pelbedex.netrestometier.di.model.DaggerAbstractFragment;

/**
 * Base of the app's fragments: inflates getLayoutResource(), when a subclass gives one, and binds
 * the Butter Knife fields, unless the subclass binds them itself (isOverridingCreateView). The
 * bindings are released in onDestroyView.
 */
public class BaseFragment extends DaggerAbstractFragment {

    protected Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a layout resource the fragment has no view of its own.
        if (getLayoutResource() == 0) {
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        View view = inflater.inflate(getLayoutResource(), container, false);

        if (!isOverridingCreateView()) {
            unbinder = ButterKnife.bind(this, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The layout of the fragment; 0 means none.
     */
    protected int getLayoutResource() {
        return 0;
    }

    /**
     * True when the subclass binds the views itself after adding its own content.
     */
    protected boolean isOverridingCreateView() {
        return false;
    }
}
