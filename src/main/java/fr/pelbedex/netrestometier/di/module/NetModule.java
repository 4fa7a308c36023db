/*
 * Supplies the network stack as singletons: an OkHttpClient with logging and cookie interceptors,
 * a Gson with adapters for Date, Form and FormAnswer, a Retrofit built from both, and a
 * NetrestoClient wrapping the Retrofit-made INetrestoClient. Each method takes the earlier
 * products as parameters, so the graph builds the client and Gson first, then Retrofit, then
 * NetrestoClient. The same Gson reaches both the Retrofit converter and NetrestoClient. The held
 * application supplies the debuggable flag and the client's context.
 */
package fr.pelbedex.netrestometier.di.module;

import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import dagger.Provides;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.model.audit.FormAnswer;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.di.model.DaggerApplicationWrapper;
import fr.pelbedex.netrestometier.gson.converter.DateTypeAdapter;
import fr.pelbedex.netrestometier.rest.retrofit.client.INetrestoClient;
import fr.pelbedex.netrestometier.rest.retrofit.client.NetrestoClient;
import fr.pelbedex.netrestometier.rest.retrofit.converter.FormAnswerJsonAdapter;
import fr.pelbedex.netrestometier.rest.retrofit.converter.FormJsonAdapter;
import fr.pelbedex.netrestometier.rest.retrofit.interceptor.ReceivedCookiesInterceptor;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit.Form;

import java.util.Date;

import javax.inject.Singleton;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@dagger.Module
public class NetModule {

    private static final String TAG = NetModule.class.getSimpleName();

    private final DaggerApplicationWrapper mApplication;

    public NetModule(DaggerApplicationWrapper mApplication) {
        this.mApplication = mApplication;
    }

    @Provides
    @Singleton
    OkHttpClient provideHttpClient() {
        // In debuggable builds, BODY level logs full request and response bodies and headers for every
        // call through this client; other builds log nothing.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Example: flags that include FLAG_DEBUGGABLE give a nonzero AND, so the result is true.
        // Any flags value without that bit gives 0, so the result is false.
        boolean debuggable = (mApplication.getApplicationContext().getApplicationInfo().flags
                & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        logging.setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);

        // Interceptors run in the order they are added. The logging interceptor therefore sees
        // each request before ReceivedCookiesInterceptor, and each response after it.
        return new OkHttpClient.Builder()
                .addInterceptor(logging)
                .addInterceptor(new ReceivedCookiesInterceptor())
                .build();
    }

    @Provides
    @Singleton
    Gson provideGson(IFormDao formDao,
                     IFormInstanceDao formInstanceDao,
                     IFormCategoryDao categoryDao,
                     IFormAnswerDao answerDao,
                     IFormQuestionDao questionDao) {
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(Date.class, new DateTypeAdapter());

        // The adapter takes its arguments in the order form, question, answer, category, instance.
        // This differs from this method's parameter order, so match them by name when editing.
        FormJsonAdapter formJsonAdapter = new FormJsonAdapter(
                formDao,
                questionDao,
                answerDao,
                categoryDao,
                formInstanceDao);
        gsonBuilder.registerTypeAdapter(Form.class, formJsonAdapter);
        gsonBuilder.registerTypeAdapter(FormAnswer.class, new FormAnswerJsonAdapter());

        return gsonBuilder.create();
    }

    @Provides
    @Singleton
    Retrofit provideRetrofit(OkHttpClient okHttpClient, Gson gson) {
        Log.i(TAG, "Server base URL : " + ServerInfos.getServerBaseUrl());
        return new Retrofit.Builder()
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl(ServerInfos.getServerBaseUrl()+"/")
                .build();
    }

    @Provides
    @Singleton
    NetrestoClient provideNetrestoClient(Retrofit retrofit, Gson gson) {
        // retrofit.create returns a proxy implementing INetrestoClient. Its calls go through the
        // OkHttp client, the Gson converter and the RxJava2 call adapter configured above.
        INetrestoClient netrestoClient = retrofit.create(INetrestoClient.class);
        return new NetrestoClient(mApplication.getApplicationContext(), netrestoClient, gson);
    }
}
