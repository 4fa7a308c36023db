/*
 * Exposes the application wrapper, its application context and a process-wide event logger as
 * bindings. The wrapper passed to the constructor is the single source for all three.
 */
package fr.pelbedex.netrestometier.di.module;

import android.content.Context;

import dagger.Provides;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import javax.inject.Singleton;

@dagger.Module
public class UtilsModule {
    /**
     * Returned directly as a HaccpApplication, so DaggerApplicationWrapper must be a
     * HaccpApplication subtype.
     */
    private final DaggerApplicationWrapper mApplication;
    public UtilsModule(DaggerApplicationWrapper application) {
        mApplication = application;
    }



    @Provides
    HaccpApplication provideHaccpApplication() {
        return mApplication;
    }



    /**
     * Returns the application context rather than the wrapper itself, so the context does not
     * depend on a shorter-lived object.
     */
    @Provides
    Context provideContext() {
        return mApplication.getApplicationContext();
    }

    /**
     * Obtained through EventLogUtils.getInstance with the application context and held once per
     * scoped component.
     */
    @Singleton
    @Provides
    EventLogUtils provideEventLogger() {
        return EventLogUtils.getInstance(mApplication.getApplicationContext());
    }
}
