/*
 * Implements Dagger's MembersInjector for HaccpApplication. It holds a
 * Provider<IEtalonnageService>, and on injectMembers it fetches one instance and writes it
 * straight into the application's package-visible etalonnageService field. The static
 * injectEtalonnageService does the same assignment for a caller that already has a service.
 */
package fr.pelbedex.netrestometier;

import dagger.MembersInjector;

import fr.pelbedex.netrestometier.api.service.IEtalonnageService;

import javax.inject.Provider;

public final class HaccpApplication_MembersInjector implements MembersInjector<HaccpApplication> {
    private final Provider<IEtalonnageService> etalonnageServiceProvider;

    public HaccpApplication_MembersInjector(
            Provider<IEtalonnageService> etalonnageServiceProvider) {

        this.etalonnageServiceProvider = etalonnageServiceProvider;
    }

    public static MembersInjector<HaccpApplication> create(
            Provider<IEtalonnageService> etalonnageServiceProvider) {

        return new HaccpApplication_MembersInjector(etalonnageServiceProvider);
    }

    @Override
    public void injectMembers(HaccpApplication instance) {
        injectEtalonnageService(instance, etalonnageServiceProvider.get());
    }

    public static void injectEtalonnageService(
            HaccpApplication instance, IEtalonnageService etalonnageService) {

        instance.etalonnageService = etalonnageService;
    }
}
