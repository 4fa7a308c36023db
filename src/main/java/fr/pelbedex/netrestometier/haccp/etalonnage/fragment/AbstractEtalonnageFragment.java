/*
 * Base fragment for the etalonnage screens. Once the parent class has built the view, it fetches
 * the EtalonnageViewModel scoped to the hosting activity, so every subclass in that activity
 * shares one view model instance.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProviders;

import fr.pelbedex.netrestometier.haccp.etalonnage.viewmodel.EtalonnageViewModel;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

public abstract class AbstractEtalonnageFragment extends BaseFragment {

    protected EtalonnageViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // viewModel is assigned only after super returns, so subclasses must call
        // super.onCreateView before reading it.
        viewModel = ViewModelProviders.of(getActivity()).get(EtalonnageViewModel.class);
        return view;
    }
}
