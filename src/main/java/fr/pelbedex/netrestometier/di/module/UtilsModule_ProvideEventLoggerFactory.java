/*
 * Supplies the EventLogUtils binding through UtilsModule.provideEventLogger. This factory caches
 * nothing and calls the module on every get(). A null logger is rejected with
 * NullPointerException.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.log.EventLogUtils;

public final class UtilsModule_ProvideEventLoggerFactory implements Factory<EventLogUtils> {
  private final UtilsModule module;

  public UtilsModule_ProvideEventLoggerFactory(UtilsModule module) {
    this.module = module;
  }

  @Override
  public EventLogUtils get() {
    return provideEventLogger(module);
  }

  public static UtilsModule_ProvideEventLoggerFactory create(UtilsModule module) {
    return new UtilsModule_ProvideEventLoggerFactory(module);
  }

  /**
   * Static form usable without a factory instance, with the same null check.
   */
  public static EventLogUtils provideEventLogger(UtilsModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideEventLogger());
  }
}
