/*
 * Wires the application's object graph. At construction it builds one memoizing provider per
 * dependency from the four modules, chaining database, DAOs, service, logger, HTTP client, Gson,
 * Retrofit and client. The inject methods then push those shared instances into activities,
 * fragments, dialogs, the background service, the sync task and the application wrapper. Because
 * every stored provider is wrapped in DoubleCheck, each dependency is created on its first get()
 * and the same object is returned afterwards for the component's lifetime; only the
 * HaccpApplication is fetched from its module afresh on each request. Instances are obtained only
 * through builder(), which requires all four modules.
 */
package fr.pelbedex.netrestometier.di.component;

import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import fr.pelbedex.netrestometier.BackgroundIntentService;
import fr.pelbedex.netrestometier.BackgroundIntentService_MembersInjector;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.HaccpApplication_MembersInjector;
import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;
import fr.pelbedex.netrestometier.api.persistence.IDatabase;
import fr.pelbedex.netrestometier.api.service.IEtalonnageService;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractActivity;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractActivity_MembersInjector;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractDialogFragment;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractDialogFragment_MembersInjector;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractFragment;
import fr.pelbedex.netrestometier.di.model.DaggerAbstractFragment_MembersInjector;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.di.module.NetModule;
import fr.pelbedex.netrestometier.di.module.NetModule_ProvideGsonFactory;
import fr.pelbedex.netrestometier.di.module.NetModule_ProvideHttpClientFactory;
import fr.pelbedex.netrestometier.di.module.NetModule_ProvideNetrestoClientFactory;
import fr.pelbedex.netrestometier.di.module.NetModule_ProvideRetrofitFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideAnswerDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideCategoryDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideDatabaseFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideEtalonnageDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideFormDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideInstanceDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideMethodeDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideQuestionDaoFactory;
import fr.pelbedex.netrestometier.di.module.PersistenceModule_ProvideThermometreDaoFactory;
import fr.pelbedex.netrestometier.di.module.ServiceModule;
import fr.pelbedex.netrestometier.di.module.ServiceModule_ProvideEtalonnageServiceFactory;
import fr.pelbedex.netrestometier.di.module.UtilsModule;
import fr.pelbedex.netrestometier.di.module.UtilsModule_ProvideEventLoggerFactory;
import fr.pelbedex.netrestometier.di.module.UtilsModule_ProvideHaccpApplicationFactory;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;
import fr.pelbedex.netrestometier.sync.SyncTask;
import fr.pelbedex.netrestometier.sync.SyncTask_MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class DaggerGraphComponent implements GraphComponent {
  /**
   * Shared by every DAO provider below, so all DAOs run on the same IDatabase instance.
   */
  private Provider<IDatabase> provideDatabaseProvider;
  
  private Provider<IEtalonnageDao> provideEtalonnageDaoProvider;
  
  private Provider<IMethodeDao> provideMethodeDaoProvider;
  
  /**
   * Named after thermometres but typed as IMaterielDao; the same object is injected into fragments
   * and passed to the etalonnage service.
   */
  private Provider<IMaterielDao> provideThermometreDaoProvider;
  
  private Provider<IEtalonnageService> provideEtalonnageServiceProvider;
  
  private Provider<EventLogUtils> provideEventLoggerProvider;
  
  private Provider<OkHttpClient> provideHttpClientProvider;
  
  private Provider<IFormDao> provideFormDaoProvider;
  
  private Provider<IFormInstanceDao> provideInstanceDaoProvider;
  
  private Provider<IFormCategoryDao> provideCategoryDaoProvider;
  
  private Provider<IFormAnswerDao> provideAnswerDaoProvider;
  
  private Provider<IFormQuestionDao> provideQuestionDaoProvider;
  
  private Provider<Gson> provideGsonProvider;
  
  private Provider<Retrofit> provideRetrofitProvider;
  
  private Provider<NetrestoClient> provideNetrestoClientProvider;
  
  /**
   * Kept because the HaccpApplication binding is not cached in a provider and is resolved through
   * this module on each call.
   */
  private final UtilsModule utilsModule;
  
  private final DaggerGraphComponent graphComponent = this;
  
  /**
   * Private: callers go through Builder.build, which has already checked that no module is null.
   */
  private DaggerGraphComponent(UtilsModule utilsModuleParam,
      PersistenceModule persistenceModuleParam, ServiceModule serviceModuleParam,
      NetModule netModuleParam) {
    this.utilsModule = utilsModuleParam;
    initialize(utilsModuleParam, persistenceModuleParam, serviceModuleParam, netModuleParam);
  }
  
  public static Builder builder() {
    return new Builder();
  }
  
  /**
   * Order matters here. Each factory receives provider fields by value when it is created, so a
   * dependency's field must be assigned before any line that passes it. Moving a line above its
   * dependency would hand a null provider to the factory. The chain is database, then the
   * etalonnage, methode and thermometre DAOs, then the service that needs all three.
   */
  private void initialize(final UtilsModule utilsModuleParam,
      final PersistenceModule persistenceModuleParam, final ServiceModule serviceModuleParam,
      final NetModule netModuleParam) {
    // DoubleCheck.provider memoizes with double-checked locking, so the database is built once
    // even when several threads ask at the same time.
    this.provideDatabaseProvider = DoubleCheck.provider(PersistenceModule_ProvideDatabaseFactory.create(persistenceModuleParam));
    this.provideEtalonnageDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideEtalonnageDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideMethodeDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideMethodeDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideThermometreDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideThermometreDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideEtalonnageServiceProvider = DoubleCheck.provider(ServiceModule_ProvideEtalonnageServiceFactory.create(serviceModuleParam, provideEtalonnageDaoProvider, provideMethodeDaoProvider, provideThermometreDaoProvider));
    // The event logger depends only on the utils module, so it is built independently of the
    // persistence chain.
    this.provideEventLoggerProvider = DoubleCheck.provider(UtilsModule_ProvideEventLoggerFactory.create(utilsModuleParam));
    this.provideHttpClientProvider = DoubleCheck.provider(NetModule_ProvideHttpClientFactory.create(netModuleParam));
    this.provideFormDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideFormDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideInstanceDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideInstanceDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideCategoryDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideCategoryDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideAnswerDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideAnswerDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    this.provideQuestionDaoProvider = DoubleCheck.provider(PersistenceModule_ProvideQuestionDaoFactory.create(persistenceModuleParam, provideDatabaseProvider));
    // Gson takes the five form DAOs, so the first Gson request also opens the database and creates
    // those DAOs.
    this.provideGsonProvider = DoubleCheck.provider(NetModule_ProvideGsonFactory.create(netModuleParam, provideFormDaoProvider, provideInstanceDaoProvider, provideCategoryDaoProvider, provideAnswerDaoProvider, provideQuestionDaoProvider));
    this.provideRetrofitProvider = DoubleCheck.provider(NetModule_ProvideRetrofitFactory.create(netModuleParam, provideHttpClientProvider, provideGsonProvider));
    // NetrestoClient gets the same Gson instance that Retrofit was configured with, since both
    // read from provideGsonProvider.
    this.provideNetrestoClientProvider = DoubleCheck.provider(NetModule_ProvideNetrestoClientFactory.create(netModuleParam, provideRetrofitProvider, provideGsonProvider));
  }
  
  /**
   * Each public inject forwards to a private helper that sets the members on the passed instance
   * and returns it; that return value is dropped here.
   */
  @Override
  public void inject(DaggerApplicationWrapper daggerApplicationWrapper) {
    injectDaggerApplicationWrapper(daggerApplicationWrapper);
  }
  
  @Override
  public void inject(DaggerAbstractFragment daggerAbstractFragment) {
    injectDaggerAbstractFragment(daggerAbstractFragment);
  }
  
  @Override
  public void inject(DaggerAbstractActivity daggerAbstractActivity) {
    injectDaggerAbstractActivity(daggerAbstractActivity);
  }
  
  @Override
  public void inject(DaggerAbstractDialogFragment daggerAbstractDialogFragment) {
    injectDaggerAbstractDialogFragment(daggerAbstractDialogFragment);
  }
  
  @Override
  public void inject(BackgroundIntentService backgroundIntentService) {
    injectBackgroundIntentService(backgroundIntentService);
  }
  
  @Override
  public void inject(SyncTask syncTask) {
    injectSyncTask(syncTask);
  }
  
  @Override
  public HaccpApplication getHaccpApplication() {
    // Not memoized here: the module method is called on every request, so whether the same
    // application object comes back depends on the module.
    return UtilsModule_ProvideHaccpApplicationFactory.provideHaccpApplication(utilsModule);
  }
  
  @Override
  public EventLogUtils getEventLogger() {
    // The first call creates the logger; later calls return that same instance.
    return provideEventLoggerProvider.get();
  }
  
  @Override
  public IEtalonnageService getEtalonnageService() {
    return provideEtalonnageServiceProvider.get();
  }
  
  private DaggerApplicationWrapper injectDaggerApplicationWrapper(
      DaggerApplicationWrapper instance) {
    // Setting the etalonnage service here creates the database and the three etalonnage DAOs if
    // they do not exist yet.
    HaccpApplication_MembersInjector.injectEtalonnageService(instance, provideEtalonnageServiceProvider.get());
    return instance;
  }
  
  /**
   * Fragments receive the thermometre DAO directly rather than through the service, but it is the
   * same instance the service holds.
   */
  private DaggerAbstractFragment injectDaggerAbstractFragment(DaggerAbstractFragment instance) {
    DaggerAbstractFragment_MembersInjector.injectThermometreDao(instance, provideThermometreDaoProvider.get());
    DaggerAbstractFragment_MembersInjector.injectEventLogger(instance, provideEventLoggerProvider.get());
    return instance;
  }
  
  private DaggerAbstractActivity injectDaggerAbstractActivity(DaggerAbstractActivity instance) {
    DaggerAbstractActivity_MembersInjector.injectHaccpApplication(instance, UtilsModule_ProvideHaccpApplicationFactory.provideHaccpApplication(utilsModule));
    DaggerAbstractActivity_MembersInjector.injectEventLogger(instance, provideEventLoggerProvider.get());
    DaggerAbstractActivity_MembersInjector.injectEtalonnageService(instance, provideEtalonnageServiceProvider.get());
    // Resolving the client on the first activity injection builds the whole network chain: the
    // HTTP client, the database and five form DAOs for Gson, then Retrofit and the client itself.
    // Later activities reuse all of it.
    DaggerAbstractActivity_MembersInjector.injectNetrestoClient(instance, provideNetrestoClientProvider.get());
    return instance;
  }
  
  private DaggerAbstractDialogFragment injectDaggerAbstractDialogFragment(
      DaggerAbstractDialogFragment instance) {
    DaggerAbstractDialogFragment_MembersInjector.injectNetrestoClient(instance, provideNetrestoClientProvider.get());
    return instance;
  }
  
  private BackgroundIntentService injectBackgroundIntentService(
      BackgroundIntentService instance) {
    BackgroundIntentService_MembersInjector.injectEtalonnageService(instance, provideEtalonnageServiceProvider.get());
    return instance;
  }
  
  /**
   * The sync task gets both the service and the client, so it shares the same database-backed
   * service and network client with the activities.
   */
  private SyncTask injectSyncTask(SyncTask instance) {
    SyncTask_MembersInjector.injectEtalonnageService(instance, provideEtalonnageServiceProvider.get());
    SyncTask_MembersInjector.injectNetrestoClient(instance, provideNetrestoClientProvider.get());
    return instance;
  }
  
  /**
   * Holds the four modules until build. Every setter must be called before build, and calling one
   * twice keeps the last value.
   */
  public static final class Builder {
    private UtilsModule utilsModule;
    
    private PersistenceModule persistenceModule;
    
    private ServiceModule serviceModule;
    
    private NetModule netModule;
    
    private Builder() {
    }
    
    public Builder utilsModule(UtilsModule utilsModule) {
      // checkNotNull throws NullPointerException at once on a null module, so a bad argument
      // surfaces here rather than in build.
      this.utilsModule = Preconditions.checkNotNull(utilsModule);
      return this;
    }
    
    public Builder persistenceModule(PersistenceModule persistenceModule) {
      this.persistenceModule = Preconditions.checkNotNull(persistenceModule);
      return this;
    }
    
    public Builder serviceModule(ServiceModule serviceModule) {
      this.serviceModule = Preconditions.checkNotNull(serviceModule);
      return this;
    }
    
    public Builder netModule(NetModule netModule) {
      this.netModule = Preconditions.checkNotNull(netModule);
      return this;
    }
    
    /**
     * Throws IllegalStateException naming the first module that was never set; modules are checked
     * in utils, persistence, service, net order.
     */
    public GraphComponent build() {
      Preconditions.checkBuilderRequirement(utilsModule, UtilsModule.class);
      Preconditions.checkBuilderRequirement(persistenceModule, PersistenceModule.class);
      Preconditions.checkBuilderRequirement(serviceModule, ServiceModule.class);
      Preconditions.checkBuilderRequirement(netModule, NetModule.class);
      return new DaggerGraphComponent(utilsModule, persistenceModule, serviceModule, netModule);
    }
  }
}
