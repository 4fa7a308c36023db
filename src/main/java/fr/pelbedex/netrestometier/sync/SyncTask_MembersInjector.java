/*
 * Dagger members injector for SyncTask that fills its etalonnageService and netrestoClient fields.
 * injectMembers asks each provider for a value on every call and sets both fields, the etalonnage
 * service first. The static helpers set a single field directly and rely on those fields being
 * visible within this package.
 */
package fr.pelbedex.netrestometier.sync;

import dagger.MembersInjector;

import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link SyncTask}.
 */
public final class SyncTask_MembersInjector implements MembersInjector<SyncTask> {
  private final Provider<IEtalonnageService> etalonnageServiceProvider;

  private final Provider<NetrestoClient> netrestoClientProvider;

  public SyncTask_MembersInjector(
      Provider<IEtalonnageService> etalonnageServiceProvider,
      Provider<NetrestoClient> netrestoClientProvider) {
    this.etalonnageServiceProvider = etalonnageServiceProvider;
    this.netrestoClientProvider = netrestoClientProvider;
  }

  public static MembersInjector<SyncTask> create(
      Provider<IEtalonnageService> etalonnageServiceProvider,
      Provider<NetrestoClient> netrestoClientProvider) {
    return new SyncTask_MembersInjector(etalonnageServiceProvider, netrestoClientProvider);
  }

  /**
   * Each call draws new values from both providers, so the instances depend on the providers'
   * scoping.
   */
  @Override
  public void injectMembers(SyncTask instance) {
    injectEtalonnageService(instance, etalonnageServiceProvider.get());
    injectNetrestoClient(instance, netrestoClientProvider.get());
  }

  public static void injectEtalonnageService(
      SyncTask instance, IEtalonnageService etalonnageService) {
    instance.etalonnageService = etalonnageService;
  }

  public static void injectNetrestoClient(
      SyncTask instance, NetrestoClient netrestoClient) {
    instance.netrestoClient = netrestoClient;
  }
}
