/*
 * Base for the dialog fragments. Each subclass names its layout, which is inflated and bound to
 * the fragment's annotated fields when the view is created, then unbound when the view is
 * destroyed. show adds the fragment through a plain fragment transaction and, when the manager
 * refuses the commit, logs the refusal instead of throwing.
 */
package fr.pelbedex.netrestometier.dialogs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractDialogFragment;

public abstract class BaseDialogFragment extends DaggerAbstractDialogFragment {

    /**
     * L'unbinder utilisé pour le butterKnife
     */
    private Unbinder unbinder;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle
            savedInstanceState) {
        final View view = inflater.inflate(getLayoutResource(), container, false);

        // The Unbinder is kept so onDestroyView can clear the bound fields; they stay null from
        // then until the next onCreateView.
        unbinder = ButterKnife.bind(this, view);

        return view;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    protected abstract int getLayoutResource();

    @Override
    public void show(final FragmentManager fragmentManager, final String tag) {

        // commit throws IllegalStateException once the activity has saved its state; the dialog is
        // then simply not shown, and only the tag is logged.
        try {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, tag);
            transaction.commit();
        }
        catch (IllegalStateException e)
        {
            Logger.e(tag,"cannot show dialog");
        }
    }
}
