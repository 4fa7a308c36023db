/*
 * Fills the thermometreDao and eventLogger fields of a DaggerAbstractFragment. Two providers are
 * stored at construction or through create. injectMembers reads one value from each and passes it
 * to the matching static setter, which a caller can also invoke alone to set just that field.
 */
package fr.pelbedex.netrestometier.di.model;

import dagger.MembersInjector;

import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.log.EventLogUtils;

import javax.inject.Provider;

public final class DaggerAbstractFragment_MembersInjector implements MembersInjector<DaggerAbstractFragment> {
  private final Provider<IMaterielDao> thermometreDaoProvider;

  private final Provider<EventLogUtils> eventLoggerProvider;

  public DaggerAbstractFragment_MembersInjector(Provider<IMaterielDao> thermometreDaoProvider,
      Provider<EventLogUtils> eventLoggerProvider) {
    this.thermometreDaoProvider = thermometreDaoProvider;
    this.eventLoggerProvider = eventLoggerProvider;
  }

  public static MembersInjector<DaggerAbstractFragment> create(
      Provider<IMaterielDao> thermometreDaoProvider,
      Provider<EventLogUtils> eventLoggerProvider) {
    return new DaggerAbstractFragment_MembersInjector(thermometreDaoProvider, eventLoggerProvider);
  }

  @Override
  public void injectMembers(DaggerAbstractFragment instance) {
    // The IMaterielDao is fetched and assigned before the logger. If the logger's provider throws,
    // thermometreDao is already set while eventLogger stays null.
    injectThermometreDao(instance, thermometreDaoProvider.get());
    injectEventLogger(instance, eventLoggerProvider.get());
  }

  public static void injectThermometreDao(
      DaggerAbstractFragment instance, IMaterielDao thermometreDao) {
    instance.thermometreDao = thermometreDao;
  }

  public static void injectEventLogger(
      DaggerAbstractFragment instance, EventLogUtils eventLogger) {
    instance.eventLogger = eventLogger;
  }
}
