/*
 * Fills the four protected fields of a DaggerAbstractActivity from four providers. The providers
 * are fixed at construction, either directly or through create. injectMembers then asks each
 * provider for a value and hands it to a static setter, one per field. A caller can also use the
 * static setters on their own to assign a single field without a provider.
 */
package fr.pelbedex.netrestometier.di.model;

import dagger.MembersInjector;

import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;

import javax.inject.Provider;

public final class DaggerAbstractActivity_MembersInjector implements MembersInjector<DaggerAbstractActivity> {
  private final Provider<HaccpApplication> haccpApplicationProvider;

  private final Provider<EventLogUtils> eventLoggerProvider;

  private final Provider<IEtalonnageService> etalonnageServiceProvider;

  private final Provider<NetrestoClient> netrestoClientProvider;

  public DaggerAbstractActivity_MembersInjector(
      Provider<HaccpApplication> haccpApplicationProvider,
      Provider<EventLogUtils> eventLoggerProvider,
      Provider<IEtalonnageService> etalonnageServiceProvider,
      Provider<NetrestoClient> netrestoClientProvider) {
    this.haccpApplicationProvider = haccpApplicationProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.etalonnageServiceProvider = etalonnageServiceProvider;
    this.netrestoClientProvider = netrestoClientProvider;
  }

  /**
   * Equivalent to calling the constructor. The four providers are stored but not called, so no
   * dependency is built here.
   */
  public static MembersInjector<DaggerAbstractActivity> create(
      Provider<HaccpApplication> haccpApplicationProvider,
      Provider<EventLogUtils> eventLoggerProvider,
      Provider<IEtalonnageService> etalonnageServiceProvider,
      Provider<NetrestoClient> netrestoClientProvider) {
    return new DaggerAbstractActivity_MembersInjector(
        haccpApplicationProvider, eventLoggerProvider, etalonnageServiceProvider, netrestoClientProvider);
  }

  @Override
  public void injectMembers(DaggerAbstractActivity instance) {
    // Fields are filled in declaration order, and each provider is asked again on every call.
    // Whether the same object comes back depends on how that provider is scoped, not on this
    // class.
    injectHaccpApplication(instance, haccpApplicationProvider.get());
    injectEventLogger(instance, eventLoggerProvider.get());
    injectEtalonnageService(instance, etalonnageServiceProvider.get());
    injectNetrestoClient(instance, netrestoClientProvider.get());
  }

  public static void injectHaccpApplication(
      DaggerAbstractActivity instance, HaccpApplication haccpApplication) {
    // The protected field is written directly, which works because this class shares
    // DaggerAbstractActivity's package.
    instance.haccpApplication = haccpApplication;
  }

  public static void injectEventLogger(
      DaggerAbstractActivity instance, EventLogUtils eventLogger) {
    instance.eventLogger = eventLogger;
  }

  public static void injectEtalonnageService(
      DaggerAbstractActivity instance, IEtalonnageService etalonnageService) {
    instance.etalonnageService = etalonnageService;
  }

  public static void injectNetrestoClient(
      DaggerAbstractActivity instance, NetrestoClient netrestoClient) {
    instance.netrestoClient = netrestoClient;
  }
}
