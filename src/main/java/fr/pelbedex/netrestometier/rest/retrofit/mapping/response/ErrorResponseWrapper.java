package fr.pelbedex.netrestometier.rest.retrofit.mapping.response;

/**
 * Déclare d'un objet permettant de fournir des informations sur l'erreur en cours.
 */
public class ErrorResponseWrapper<R extends BaseResponse> extends ResponseWrapper<R> {

    /**
     * Holds no response and has success set to false. isHasData is overridden so it never reaches
     * the null response.
     */
    public ErrorResponseWrapper() {
        super(null);
        this.success = false;
    }

    /**
     * Cette méthode retourne toujours faux, étant donné que la réponse est considéré comme une échec le corps JSON n'est pas valide.
     * @return Retourne toujours false, pour dire que l'on a une erreur.
     */
    @Override
    public boolean isHasData() {
        return false;
    }
}
