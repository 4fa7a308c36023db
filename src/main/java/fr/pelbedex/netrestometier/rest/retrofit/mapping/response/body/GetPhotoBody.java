package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

/**
 * Body giving the download URL of one photo.
 */
public class GetPhotoBody extends Body {

    private String url;

    public String getUrl() {
        return url;
    }
}
