package fr.pelbedex.netrestometier.rest.retrofit.mapping;

import android.util.Log;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.BaseResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;

import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * Turns any error in a request stream into a failed ResponseWrapper with a null response, so the
 * stream emits a value instead of ending with the error.
 */
public class GenericErrorFunction<R extends BaseResponse> implements Function<Throwable, ResponseWrapper<R>> {
    private static final String TAG = GenericErrorFunction.class.getSimpleName();

    @Override
    public ResponseWrapper<R> apply(Throwable throwable) throws Exception {
        Log.i(TAG, "Throwable message : " + throwable.getMessage());

        // The response is null here, so isHasData must not be called on this wrapper.
        ResponseWrapper<R> errorResponse = new ResponseWrapper<>(null, false);

        // Each check matches a single exception type. For any other throwable, serverError stays
        // false and errorMessage stays null, so only success=false is reported.
        initSocketTimeoutException(errorResponse, throwable);
        initConnectExceptions(errorResponse, throwable);
        initUnknownHostExceptions(errorResponse, throwable);

        throwable.printStackTrace();


        return errorResponse;
    }

    /**
     * Permet d'initialiser l'objet {@link ResponseWrapper} spécialement en cas de problème de
     * connexion avec le site Netresto.
     * On initialise les valeurs pour avertir l'application d'un problème de connexion.
     *
     * @param wrapper   Objet qui contiendra les informations transmisent sur l'erreur à l'application.
     * @param throwable Objet qui nous permet de savoir quelle erreur s'est produite à Retrofit.
     */
    private void initSocketTimeoutException(ResponseWrapper<R> wrapper, Throwable throwable) {
        if (throwable instanceof SocketTimeoutException) {

            wrapper.setServerError(true);
            wrapper.setErrorMessage("La requête au serveur Netresto a échoué [timeout].");
        }
    }

    private void initConnectExceptions(ResponseWrapper<R> wrapper, Throwable throwable) {
        //Probleme avec le serveur Netresto, il est indisponilbe
        if (throwable instanceof ConnectException) {

            wrapper.setServerError(true);
            wrapper.setErrorMessage("Il y a un problème avec le serveur Netresto.");
        }
    }

    /**
     * An unknown host points to the device's network, hence the wifi/internet message. serverError
     * is still set to true.
     */
    private void initUnknownHostExceptions(ResponseWrapper<R> wrapper, Throwable throwable) {
        if (throwable instanceof UnknownHostException) {

            wrapper.setServerError(true);
            wrapper.setErrorMessage("Veuillez vérifier votre connexion wifi/internet.");
        }
    }
}
