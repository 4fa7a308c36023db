/*
 * Builds the IEtalonnageService by resolving the three DAO bindings and passing them to
 * ServiceModule.provideEtalonnageService. Each DAO provider in turn resolves the shared database
 * binding. The module's result is null-checked, so a null service surfaces as NullPointerException
 * at injection time rather than later.
 */
package fr.pelbedex.netrestometier.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;

import javax.inject.Provider;

public final class ServiceModule_ProvideEtalonnageServiceFactory implements Factory<IEtalonnageService> {
  private final ServiceModule module;

  /**
   * Each of the three DAO providers is held unresolved until get(), so building this factory
   * triggers no DAO or database creation.
   */
  private final Provider<IEtalonnageDao> etalonnageDaoProvider;

  private final Provider<IMethodeDao> methodeDaoProvider;

  private final Provider<IMaterielDao> thermometreDaoProvider;

  public ServiceModule_ProvideEtalonnageServiceFactory(ServiceModule module,
      Provider<IEtalonnageDao> etalonnageDaoProvider, Provider<IMethodeDao> methodeDaoProvider,
      Provider<IMaterielDao> thermometreDaoProvider) {
    this.module = module;
    this.etalonnageDaoProvider = etalonnageDaoProvider;
    this.methodeDaoProvider = methodeDaoProvider;
    this.thermometreDaoProvider = thermometreDaoProvider;
  }

  @Override
  public IEtalonnageService get() {
    // Resolves the providers in argument order: etalonnage, then method, then material. This order
    // decides which DAO is created first when they are built on demand. There is no caching here,
    // so each call invokes the module method again.
    return provideEtalonnageService(module, etalonnageDaoProvider.get(), methodeDaoProvider.get(), thermometreDaoProvider.get());
  }

  public static ServiceModule_ProvideEtalonnageServiceFactory create(ServiceModule module,
      Provider<IEtalonnageDao> etalonnageDaoProvider, Provider<IMethodeDao> methodeDaoProvider,
      Provider<IMaterielDao> thermometreDaoProvider) {
    return new ServiceModule_ProvideEtalonnageServiceFactory(module, etalonnageDaoProvider, methodeDaoProvider, thermometreDaoProvider);
  }

  /**
   * The parameters follow the module method's order: etalonnage, method, material. Callers using
   * this static form must supply the DAOs in that order.
   */
  public static IEtalonnageService provideEtalonnageService(ServiceModule instance, IEtalonnageDao etalonnageDao, IMethodeDao methodeDao, IMaterielDao thermometreDao) {
    return Preconditions.checkNotNullFromProvides(instance.provideEtalonnageService(etalonnageDao, methodeDao, thermometreDao));
  }
}
