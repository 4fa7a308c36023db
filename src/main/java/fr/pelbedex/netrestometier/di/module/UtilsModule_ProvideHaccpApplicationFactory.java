/*
 * Exposes the HaccpApplication binding by asking UtilsModule for the wrapper it was built with.
 * Each get() delegates again, and a null result throws NullPointerException.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.HaccpApplication;

public final class UtilsModule_ProvideHaccpApplicationFactory implements Factory<HaccpApplication> {
  private final UtilsModule module;

  public UtilsModule_ProvideHaccpApplicationFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public HaccpApplication get() {
    return provideHaccpApplication(module);
  }

  public static UtilsModule_ProvideHaccpApplicationFactory create(UtilsModule module) {
    return new UtilsModule_ProvideHaccpApplicationFactory(module);
  }

  /**
   * The module returns the same wrapper object on every call, so this yields one instance across
   * calls.
   */
  public static HaccpApplication provideHaccpApplication(UtilsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideHaccpApplication());
  }
}
