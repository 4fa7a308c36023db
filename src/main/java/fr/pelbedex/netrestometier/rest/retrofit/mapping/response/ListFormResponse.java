/*
 * Form list response whose hasData is true only when the body's forms list exists and is
 * non-empty.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.ListFormBody;

public class ListFormResponse extends BaseResponse<ListFormBody> {

    @Override
    public boolean hasData() {
        return body.getForms() != null && body.getForms().size() > 0;
    }
}
