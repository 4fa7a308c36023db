package fr.pelbedex.netrestometier.di.model;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;

import javax.inject.Inject;

/**
 *  Utilisez cette classe si vous voulez construire votre instance de dialog en utilisant DI
 */
public abstract class DaggerAbstractDialogFragment extends DialogFragment {

    @Inject
    protected NetrestoClient netrestoClient;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are set only after super.onCreate returns, so netrestoClient is null in anything
        // the superclass runs during creation.
        DaggerApplicationWrapper.graphComponent().inject(this);
    }

}
