package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body.Body;

/**
 * A Netresto server response as Gson maps it: the "head" block holds the server alerts, the data
 * is in the "body" block, whose type each response class gives.
 *
 * @param <B> type of the body block
 */
public abstract class BaseResponse<B extends Body> {

    @SerializedName("head")
    protected JsonObject head;

    @SerializedName("body")
    protected B body;

    public B getBody() {
        return body;
    }

    /**
     * Whether the body holds the data that the request asked for.
     */
    protected abstract boolean hasData();
}
