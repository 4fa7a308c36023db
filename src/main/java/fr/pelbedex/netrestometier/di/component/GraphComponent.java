/*
 * Declares the singleton-scoped component over the utils, persistence, service and network
 * modules, listing the classes it can inject and three objects it exposes directly. Initializer
 * builds it from one DaggerApplicationWrapper that is passed to every module.
 */
package fr.pelbedex.netrestometier.di.component;

import dagger.Component;

import fr.pelbedex.netrestometier.BackgroundIntentService;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractActivity;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractDialogFragment;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractFragment;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.di.module.NetModule;
import fr.pelbedex.netrestometier.di.module.PersistenceModule;
import fr.pelbedex.netrestometier.di.module.ServiceModule;
import fr.pelbedex.netrestometier.di.module.UtilsModule;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.sync.SyncTask;

import javax.inject.Singleton;

@Singleton
@Component(
    modules = {
      UtilsModule.class,
      PersistenceModule.class,
      ServiceModule.class,
      NetModule.class
    }
)
public interface GraphComponent {

  // Non-instantiable holder for the single factory method.
  final class Initializer {

    private Initializer() {}

    /**
     * Each call builds a new component with its own cached instances, so two calls yield two
     * separate database, service and network chains.
     */
    public static GraphComponent init(DaggerApplicationWrapper appWrapper) {
      return DaggerGraphComponent.builder()
          .utilsModule(new UtilsModule(appWrapper))
          .persistenceModule(new PersistenceModule(appWrapper))
          .serviceModule(new ServiceModule(appWrapper))
          .netModule(new NetModule(appWrapper))
          .build();
    }
  }

  // A subclass passed to an inject method receives only the members declared for the listed
  // parameter type and its supertypes.
  void inject(DaggerApplicationWrapper application);

  void inject(DaggerAbstractFragment fragment);

  void inject(DaggerAbstractActivity activity);

  void inject(DaggerAbstractDialogFragment dialogFragment);

  void inject(BackgroundIntentService backgroundService);

  void inject(SyncTask syncTask);

  HaccpApplication getHaccpApplication();

  EventLogUtils getEventLogger();

  IEtalonnageService getEtalonnageService();

}
