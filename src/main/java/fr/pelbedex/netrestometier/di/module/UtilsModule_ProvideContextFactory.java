/*
 * Supplies the Context binding by calling UtilsModule.provideContext on each get(). The result is
 * null-checked, so a missing application context fails with NullPointerException.
 */
package fr.pelbedex.netrestometier.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class UtilsModule_ProvideContextFactory implements Factory<Context> {
  private final UtilsModule module;

  public UtilsModule_ProvideContextFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static UtilsModule_ProvideContextFactory create(UtilsModule module) {
    return new UtilsModule_ProvideContextFactory(module);
  }

  /**
   * Static entry point that applies the same null check without a factory instance.
   */
  public static Context provideContext(UtilsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
