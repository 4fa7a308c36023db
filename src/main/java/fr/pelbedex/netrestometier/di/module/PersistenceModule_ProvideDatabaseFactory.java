/*
 * Supplies the IDatabase binding by calling PersistenceModule.provideDatabase. It depends on no
 * other binding, so the DAO factories here take their database from this one.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.persistence.IDatabase;

public final class PersistenceModule_ProvideDatabaseFactory implements Factory<IDatabase> {
  private final PersistenceModule module;

  public PersistenceModule_ProvideDatabaseFactory(PersistenceModule module) {
    this.module = module;
  }

  @Override
  public IDatabase get() {
    return provideDatabase(module);
  }

  public static PersistenceModule_ProvideDatabaseFactory create(PersistenceModule module) {
    return new PersistenceModule_ProvideDatabaseFactory(module);
  }

  /**
   * Static form callable without a factory instance. checkNotNullFromProvides throws
   * NullPointerException when the module returns null, so a null database never reaches the DAO
   * providers.
   */
  public static IDatabase provideDatabase(PersistenceModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDatabase());
  }
}
