package fr.pelbedex.netrestometier.json;

import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;

public class JsonRequestCommunicator{


    /**
     * traite la reponse en cas de succes de la connexion au server
     * @param responseJSON
     */
    public void onResponse(CallBack callBack, String responseJSON, boolean requestSuccess) {
        // Wraps the raw text in a RequestResponse, which parses it, and passes it as the single
        // argument that RequestCallBack.run expects.
        RequestResponse response = new RequestResponse(responseJSON, requestSuccess);

        if (callBack != null) callBack.run(new Object[]{response});
    }

    /**
     * traite la reponse en cas d'erreur de communication
     */
    public void onConnectionError(CallBack callBack, String tag) {
        Log.e("jsonCommunicator", "Erreur de communication reseau");
        // The tag becomes the response text. With connection success false, RequestResponse does
        // not parse it.
        onResponse(callBack, tag, false);
    }
}
