/*
 * Provides an IFormCategoryDao on request by reading the IDatabase provider and passing it, with
 * the PersistenceModule, to the static helper. That helper calls provideCategoryDao and fails with
 * NullPointerException on a null result. A caller that already has a database can call it
 * directly.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;

import javax.inject.Provider;

public final class PersistenceModule_ProvideCategoryDaoFactory implements Factory<IFormCategoryDao> {
  private final PersistenceModule module;

  private final Provider<IDatabase> databaseProvider;

  public PersistenceModule_ProvideCategoryDaoFactory(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    this.module = module;
    this.databaseProvider = databaseProvider;
  }

  @Override
  public IFormCategoryDao get() {
    return provideCategoryDao(module, databaseProvider.get());
  }

  public static PersistenceModule_ProvideCategoryDaoFactory create(PersistenceModule module,
      Provider<IDatabase> databaseProvider) {
    // Creating the factory builds nothing; the database is only requested when get runs.
    return new PersistenceModule_ProvideCategoryDaoFactory(module, databaseProvider);
  }

  public static IFormCategoryDao provideCategoryDao(PersistenceModule instance,
      IDatabase database) {
    return Preconditions.checkNotNullFromProvides(instance.provideCategoryDao(database));
  }
}
