/*
 * Declares the Retrofit service for the device endpoints: answers and photos for site control
 * forms, and read-only "suivi" lists per HACCP area. Each method returns an RxJava Flowable or
 * Observable that performs the HTTP call when subscribed. Every method takes the token, domain and
 * site as query parameters, and the "suivi" queries add a date range and two employee ids. Paths
 * have no leading slash, so Retrofit resolves them under the path of the base URL its instance is
 * built with. Retrofit leaves out any @Query whose value is null, so optional ids may be passed as
 * null.
 */
package fr.pelbedex.netrestometier.rest.retrofit.client;

import fr.pelbedex.netrestometier.haccp.surgelation.supervision.SuiviSurgelProduitResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListEquipementChaudResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListFormResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListFormResultsResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.PostFormAnswerResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.PostPhotoFormAnswerResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviEquipementsChaudsResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviEquipementsFroidsResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviEtalonnageResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviHuileFritureResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviPhotoResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviPlanningResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviRdmResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviRefroidissementProduitResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviStickerResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTemperatureEquipementResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTemperatureProduitCruResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTemperatureServiceResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviTracabiliteResponse;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Each call is cold: nothing is sent until a subscriber attaches, and each new subscription sends
 * the request again.
 */
public interface INetrestoClient {

    @FormUrlEncoded
    @POST("rest/v2/device/ctrlsite/reponse")
    Flowable<PostFormAnswerResponse> postFormResults(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp,
            @Query("idModele") Long idModel,
            @Query("dateCtrl") String dateControl,
            @Query("idCtrl") Long controlId,
            @Query("observations") String observations,
            @Query("ameliorations") String improvements,
            @Query("mailNotification") Boolean mailNotification,
            @Field("reponses") String answers
    );

    /**
     * Multipart body with two parts: the photo part carries the name and filename headers the
     * caller built into it, and description is sent under the name "description". The identifiers
     * travel in the query string.
     */
    @Multipart
    @POST("rest/v2/device/ctrlsite/picture")
    Flowable<PostPhotoFormAnswerResponse> postPhotoResult(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("idQuestion") Long idQuestion,
            @Query("idControl") Long controlId,
            @Part MultipartBody.Part photo,
            @Part("description") RequestBody description);

    /**
     * Uses only token, domain and site, with no date range or employee ids.
     */
    @GET("rest/haccp/device/reteq")
    Observable<ListEquipementChaudResponse> getListEquipementChaud(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite
    );

    /**
     * Returns a Flowable, as the other ctrlsite methods do, while the haccp/device endpoints
     * return Observable.
     */
    @GET("rest/v2/device/ctrlsite/modele")
    Flowable<ListFormResponse> getForms(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite
    );

    /**
     * Dates are plain strings sent as given, so the caller owns the format; a null idModele is
     * dropped from the query.
     */
    @GET("rest/v2/device/ctrlsite/synthesesite")
    Flowable<ListFormResultsResponse> getFormResults(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idModele") Long idModele
    );

    /**
     * Targets one record through idTracabilite, with the two employee ids as extra query
     * parameters.
     */
    @GET("rest/haccp/device/tracabilite/picture")
    Observable<SuiviPhotoResponse> getPhotoUrl(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("idTracabilite") Long tracabiliteId,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * First of the "suivi" queries that share seven parameters in one order: token, idDomain,
     * idSite, dateDebut, dateFin, idEmp, idHaccpEmp. With domain 3, site 7 and idEmp null, the
     * query is "?token=…&idDomain=3&idSite=7&dateDebut=…&dateFin=…&idHaccpEmp=…".
     */
    @GET("rest/haccp/device/tracabilite/suivi")
    Observable<SuiviTracabiliteResponse> getSuiviTracabilites(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateDebut,
            @Query("dateFin") String dateFin,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * The Java names dateStart and dateEnd still map to the dateDebut and dateFin query keys, as
     * in the methods below.
     */
    @GET("rest/haccp/device/retchaud/suivi")
    Observable<SuiviTemperatureServiceResponse> getTemperatureProduitChaudSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * Path "reteqtest/suivi" is distinct from "reteq" used by getListEquipementChaud.
     */
    @GET("rest/haccp/device/reteqtest/suivi")
    Observable<SuiviEquipementsChaudsResponse> getSuiviEquipementsChauds(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * The path has no "/suivi" segment, unlike the other follow-up endpoints, though the query set
     * is the same.
     */
    @GET("rest/haccp/device/relevetempsuivi")
    Observable<SuiviEquipementsFroidsResponse> getSuiviEquipementsFroids(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    @GET("rest/haccp/device/ret/suivi")
    Observable<SuiviTemperatureEquipementResponse> getTemperatureEquipementSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    @GET("rest/haccp/device/retcru/suivi")
    Observable<SuiviTemperatureProduitCruResponse> getTemperatureProduitCruSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * The path segment "livraison" and the response type SuiviRdmResponse differ in name but
     * belong together here.
     */
    @GET("rest/haccp/device/livraison/suivi")
    Observable<SuiviRdmResponse> getReceptionMarchandiseSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    @GET("rest/haccp/device/etalonnage/suivi")
    Observable<SuiviEtalonnageResponse> getEtalonnageSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    @GET("rest/haccp/device/huilefriture/suivi")
    Observable<SuiviHuileFritureResponse> getHuileFritureSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * Same seven query parameters; the path segment is "pndentry".
     */
    @GET("rest/haccp/device/pndentry/suivi")
    Observable<SuiviPlanningResponse> getPlanningSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    @GET("rest/haccp/device/etiquette/suivi")
    Observable<SuiviStickerResponse> getStickerSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    @GET("rest/haccp/device/retcooling/suivi")
    Observable<SuiviRefroidissementProduitResponse> getRefroidissementProduitSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

    /**
     * Its response type comes from the haccp.surgelation.supervision package rather than from the
     * mapping.response package used by the other methods.
     */
    @GET("rest/haccp/device/freezing/suivi")
    Observable<SuiviSurgelProduitResponse> getSurgelProduitSuivi(
            @Query("token") String token,
            @Query("idDomain") Long idDomain,
            @Query("idSite") Long idSite,
            @Query("dateDebut") String dateStart,
            @Query("dateFin") String dateEnd,
            @Query("idEmp") Long idEmp,
            @Query("idHaccpEmp") Long idHaccpEmp
    );

}
