/*
 * OkHttp interceptor that passes every request on unchanged and logs its path. For the
 * "/rest/mobile/login" path it walks the reply's Set-Cookie headers looking for one named AWSALB,
 * then returns the response as received.
 */
package fr.pelbedex.netrestometier.rest.retrofit.interceptor;

import android.util.Log;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ReceivedCookiesInterceptor implements Interceptor {

    private static final String TAG = ReceivedCookiesInterceptor.class.getSimpleName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Proceeding first is needed because the Set-Cookie headers exist only on the reply.
        Response originalResponse = chain.proceed(chain.request());

        Log.d(TAG, "URI : " + chain.request().url().uri().getPath());
        if (chain.request().url().uri().getPath().equals("/rest/mobile/login")) {
            if (originalResponse.headers("Set-Cookie").isEmpty() == false) {
                //Recherche du cookie AWSALB parmi les cookies reçus
                for (String header : originalResponse.headers("Set-Cookie")) {
                    // Splitting on "=" puts the cookie name first, e.g. "AWSALB=x; Path=/" gives
                    // "AWSALB" as element 0.
                    String[] cookieValue = header.split("=");
                    if (cookieValue[0].equals("AWSALB")) {
                        break;
                    }
                }
            }
        }

        return originalResponse;
    }
}
