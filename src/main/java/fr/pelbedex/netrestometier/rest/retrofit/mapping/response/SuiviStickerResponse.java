/*
 * Response whose hasData is true only when a body exists and its stickers list has at least one
 * entry.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.SuiviStickerResponseBody;

public class SuiviStickerResponse extends BaseResponse<SuiviStickerResponseBody> {
    @Override
    protected boolean hasData() {
        return getBody() != null && getBody().getStickers() != null && getBody().getStickers().size() > 0;
    }
}
