package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

/**
 * The "body" block of a Netresto server response. Each response type extends it with its own
 * data; every body may carry the minimum application version that the server accepts.
 */
public class Body {

    @SerializedName("minversion")
    private Integer minversion;

    @SerializedName("success")
    protected boolean success;

    public Integer getMinversion() {
        return minversion;
    }
}
