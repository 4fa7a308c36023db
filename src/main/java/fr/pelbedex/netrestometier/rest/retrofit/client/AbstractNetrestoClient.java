/*
 * Serves as a base for clients that call the Retrofit service interface, keeping the context and
 * INetrestoClient instance given at construction. Its helpers build maps of shared query
 * parameters whose keys match the @Query names in INetrestoClient.
 */
package fr.pelbedex.netrestometier.rest.retrofit.client;

import android.content.Context;

import fr.pelbedex.netrestometier.HaccpApplication;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractNetrestoClient {

    private INetrestoClient client;

    private Context context;

    public AbstractNetrestoClient(final Context context, final INetrestoClient client) {
        this.context = context;
        this.client = client;
    }

    private static final String TOKEN = "token";

    private static final String DOMAIN_ID = "idDomain";

    private static final String SITE_ID = "idSite";

    private static final String APP_VERSION = "appVersion";

    /**
     * Returns a new mutable map on each call. idDomain is left out when domainId is null, while
     * appVersion is always present: domain 12 with version code 120 gives {idDomain=12,
     * appVersion=120}.
     */
    protected Map<String, String> getTwoParameters(final Long domainId) {
        final Map<String, String> result = new HashMap<>();
        if (domainId != null) {
            result.put(DOMAIN_ID, domainId.toString());
        }
        result.put(APP_VERSION, String.valueOf(HaccpApplication.getInstance().getVersionCode()));
        return result;
    }

    /**
     * Adds idSite on top of getTwoParameters under the same null rule, so with both ids null only
     * appVersion remains.
     */
    protected Map<String, String> getThreeParameters(final Long domainId, final Long siteId) {
        final Map<String, String> result = getTwoParameters(domainId);
        if (siteId != null) {
            result.put(SITE_ID, siteId.toString());
        }
        return result;
    }

    protected INetrestoClient getClient() {
        return client;
    }

    protected Context getContext() {
        return context;
    }
}
