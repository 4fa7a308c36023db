/*
 * Response whose hasData, read through ResponseWrapper.isHasData, is true only when the body's
 * equipements list is non-null and non-empty.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.ListEquipementChaudResponseBody;

public class ListEquipementChaudResponse extends BaseResponse<ListEquipementChaudResponseBody> {

    @Override
    protected boolean hasData() {
        return body != null && body.getEquipements() != null && body.getEquipements().size() > 0;
    }
}
