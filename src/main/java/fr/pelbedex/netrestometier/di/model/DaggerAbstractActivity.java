/*
 * Base activity whose subclasses receive the HaccpApplication, the event logger, the
 * IEtalonnageService and the NetrestoClient from the application's dependency graph during
 * onCreate.
 */
package fr.pelbedex.netrestometier.di.model;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;

import javax.inject.Inject;

/**
 *  Utilisez cette classe si vous voulez construire votre instance d'activité en utilisant DI
 */
public abstract class DaggerAbstractActivity extends AppCompatActivity {

    @Inject
    protected HaccpApplication haccpApplication;

    @Inject
    protected EventLogUtils eventLogger;

    @Inject
    protected IEtalonnageService etalonnageService;

    @Inject
    protected NetrestoClient netrestoClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate, so all four @Inject fields stay null until this line.
        // Subclasses must call super.onCreate before they read them.
        DaggerApplicationWrapper.graphComponent().inject(this);
    }

}
