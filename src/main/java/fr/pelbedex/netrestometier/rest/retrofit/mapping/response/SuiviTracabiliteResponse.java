/*
 * Wraps a traceability list response body and decides whether it carries any entries.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.ListTracabiliteResponseBody;

public class SuiviTracabiliteResponse extends BaseResponse<ListTracabiliteResponseBody> {

    @Override
    protected boolean hasData() {
        // A null body, null list or empty list all give false; the null checks come first so
        // nothing null is dereferenced.
        return getBody() != null &&
                getBody().getTracabilites() != null
                && getBody().getTracabilites().size() > 0;

    }
}
