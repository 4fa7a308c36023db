package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

/**
 * Classe permettant d'encapsuler un produit Response de Retrofit.
 * Est utilisé par le reste de l'application qui doit prendre en compte les erreurs.
 *
 * @param <R> Type de la classe R correspondant à la réponse reçu par le serveur Netresto (bodJSON)
 */
public class ResponseWrapper<R extends BaseResponse> {

    /**
     * Décrit si la requête a réussi ou non.
     */
    protected boolean success;

    /**
     * Réponse Json en objet Java
     */
    protected R response;

    protected String errorMessage;

    /**
     * Set by the error function for timeouts, refused connections and unknown hosts.
     */
    protected boolean serverError;

    /**
     * With this constructor, success keeps its default of false until it is set.
     */
    public ResponseWrapper(R response) {
        this.response = response;
    }

    public ResponseWrapper(R response, boolean success) {
        this(response);
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public R getResponse() {
        return response;
    }

    public void setResponse(R response) {
        this.response = response;
    }

    /**
     * Delegates to the wrapped response, so it throws when the response is null, as in the wrapper
     * built on errors. ErrorResponseWrapper overrides it to return false.
     */
    public boolean isHasData() {
        return response.hasData();
    }

    public boolean isServerError() {
        return serverError;
    }

    public void setServerError(boolean serverError) {
        this.serverError = serverError;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
