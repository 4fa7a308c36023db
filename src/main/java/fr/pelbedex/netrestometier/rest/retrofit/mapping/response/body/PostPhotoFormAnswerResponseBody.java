package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

/**
 * Body returned once the photo of an audit answer is uploaded: the photo's URL on the server.
 */
public class PostPhotoFormAnswerResponseBody extends Body {

    private String photo;

    public String getPhoto() {
        return photo;
    }
}
