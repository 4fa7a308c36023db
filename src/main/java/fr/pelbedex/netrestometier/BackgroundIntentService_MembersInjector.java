package fr.pelbedex.netrestometier;

import dagger.MembersInjector;

import fr.pelbedex.netrestometier.api.service.IEtalonnageService;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link BackgroundIntentService}.
 */
public final class BackgroundIntentService_MembersInjector implements MembersInjector<BackgroundIntentService> {
  private final Provider<IEtalonnageService> etalonnageServiceProvider;

  public BackgroundIntentService_MembersInjector(
      Provider<IEtalonnageService> etalonnageServiceProvider) {
    this.etalonnageServiceProvider = etalonnageServiceProvider;
  }

  public static MembersInjector<BackgroundIntentService> create(
      Provider<IEtalonnageService> etalonnageServiceProvider) {
    return new BackgroundIntentService_MembersInjector(etalonnageServiceProvider);
  }

  @Override
  public void injectMembers(BackgroundIntentService instance) {
    injectEtalonnageService(instance, etalonnageServiceProvider.get());
  }

  public static void injectEtalonnageService(
      BackgroundIntentService instance, IEtalonnageService etalonnageService) {
    instance.etalonnageService = etalonnageService;
  }
}
