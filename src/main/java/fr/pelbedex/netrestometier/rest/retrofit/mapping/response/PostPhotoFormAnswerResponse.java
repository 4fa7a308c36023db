/*
 * Reply to a photo upload for a form answer, where hasData is true only when the body carries a
 * photo.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.PostPhotoFormAnswerResponseBody;

public class PostPhotoFormAnswerResponse extends BaseResponse<PostPhotoFormAnswerResponseBody> {

    @Override
    public boolean hasData() {
        return getBody() != null && getBody().getPhoto() != null;
    }
}
