/*
 * Fills the single netrestoClient field of a DaggerAbstractDialogFragment. injectMembers asks the
 * stored provider for a NetrestoClient and passes it to the static setter, which a caller can also
 * use alone.
 */
package fr.pelbedex.netrestometier.di.model;

import dagger.MembersInjector;

import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;

import javax.inject.Provider;

public final class DaggerAbstractDialogFragment_MembersInjector implements MembersInjector<DaggerAbstractDialogFragment> {
  private final Provider<NetrestoClient> netrestoClientProvider;

  public DaggerAbstractDialogFragment_MembersInjector(Provider<NetrestoClient> netrestoClientProvider) {
    this.netrestoClientProvider = netrestoClientProvider;
  }

  public static MembersInjector<DaggerAbstractDialogFragment> create(
      Provider<NetrestoClient> netrestoClientProvider) {
    return new DaggerAbstractDialogFragment_MembersInjector(netrestoClientProvider);
  }

  @Override
  public void injectMembers(DaggerAbstractDialogFragment instance) {
    // The provider is queried on every call, not at construction, so no client is obtained until a
    // fragment is injected.
    injectNetrestoClient(instance, netrestoClientProvider.get());
  }

  public static void injectNetrestoClient(
      DaggerAbstractDialogFragment instance, NetrestoClient netrestoClient) {
    instance.netrestoClient = netrestoClient;
  }
}
