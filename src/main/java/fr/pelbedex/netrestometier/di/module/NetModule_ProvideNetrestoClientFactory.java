/*
 * Builds a NetrestoClient on request from a NetModule and providers for Retrofit and Gson. get
 * reads both providers, Retrofit first, and passes the values to the static helper. That helper
 * calls the module method and throws NullPointerException on a null result.
 */
package fr.pelbedex.netrestometier.di.module;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetModule_ProvideNetrestoClientFactory implements Factory<NetrestoClient> {
  private final NetModule module;

  private final Provider<Retrofit> retrofitProvider;

  private final Provider<Gson> gsonProvider;

  public NetModule_ProvideNetrestoClientFactory(NetModule module,
      Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public NetrestoClient get() {
    // The Retrofit passed here was itself built with a Gson. When both values come from the same
    // singleton-scoped graph, the two arguments carry the same Gson instance.
    return provideNetrestoClient(module, retrofitProvider.get(), gsonProvider.get());
  }

  public static NetModule_ProvideNetrestoClientFactory create(NetModule module,
      Provider<Retrofit> retrofitProvider, Provider<Gson> gsonProvider) {
    return new NetModule_ProvideNetrestoClientFactory(module, retrofitProvider, gsonProvider);
  }

  public static NetrestoClient provideNetrestoClient(NetModule instance, Retrofit retrofit,
      Gson gson) {
    return Preconditions.checkNotNullFromProvides(instance.provideNetrestoClient(retrofit, gson));
  }
}
