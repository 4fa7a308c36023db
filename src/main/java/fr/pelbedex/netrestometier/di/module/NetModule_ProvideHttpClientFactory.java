/*
 * Wraps NetModule.provideHttpClient as a factory. get calls the static helper, which invokes the
 * module method and throws NullPointerException if it returns null.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class NetModule_ProvideHttpClientFactory implements Factory<OkHttpClient> {
  private final NetModule module;

  public NetModule_ProvideHttpClientFactory(NetModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Each call runs the module method again. Any single-instance reuse comes from the caller's
    // scoping.
    return provideHttpClient(module);
  }

  public static NetModule_ProvideHttpClientFactory create(NetModule module) {
    return new NetModule_ProvideHttpClientFactory(module);
  }

  public static OkHttpClient provideHttpClient(NetModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpClient());
  }
}
