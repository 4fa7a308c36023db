/*
 * Turns app calls into requests on the client returned by getClient(), adding this install's
 * token, domain id and site id to each one. The date-range getters format their Date bounds with
 * DATE_PATTERN and pass each decoded response through ResponseWrapperFunction.
 * getFormResultResponse also turns errors into an emitted value. The two post methods build their
 * payloads first: one serializes form answers to JSON with the shared Gson, the other builds
 * multipart parts from an image path. Both return the client's response unwrapped. All methods
 * share installInfos and the two static date formatters, and none of them keeps request state
 * between calls.
 */
package fr.pelbedex.netrestometier.rest.retrofit.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import fr.pelbedex.netrestometier.api.model.audit.FormAnswer;
import fr.pelbedex.netrestometier.haccp.surgelation.supervision.SuiviSurgelProduitResponse;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListEquipementChaudResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListFormResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ListFormResultsResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.PostFormAnswerResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.PostPhotoFormAnswerResponse;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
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
import fr.pelbedex.netrestometier.sign.model.User;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class NetrestoClient extends AbstractNetrestoClient {

    private static final String TAG = NetrestoClient.class.getSimpleName();

    /**
     * Used by every date-range getter and by getFormResultResponse, and public so other classes
     * can format with it too. "dd/MM/yyyy" pads day and month to two digits and prints a
     * four-digit year, so the ninth day of the second month gives "09/02/" followed by the year.
     * The time of day is dropped, so every range is sent as whole days.
     */
    public static final SimpleDateFormat DATE_PATTERN = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Used only by postFormAnswerResponse for the answer date. HH is the 0 to 23 hour, so half
     * past two in the afternoon gives "14:30:00" after the date part.
     */
    public static final SimpleDateFormat DATETIME_PATTERN = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

    /**
     * Content type of the image file part built in postPhotoAnswer.
     */
    private static final String MEDIA_TYPE_MULTIPART_FORM_DATA = "multipart/form-data";

    /**
     * Content type of the short text part sent with each photo upload.
     */
    private static final String MEDIA_TYPE_TEXT_PLAIN = "text/plain";

    /**
     * Fetched once in the constructor. Every request reads the token, domain id and site id from
     * this same object, so it scopes every call this client makes.
     */
    private final InstallInfos installInfos;

    /**
     * Set only by the constructor and read only when postFormAnswerResponse serializes its answer
     * list.
     */
    private Gson gson;

    public NetrestoClient(Context context, INetrestoClient netrestoClient, Gson gson) {
        // The given client is handed to the base class, and every method here sends through
        // getClient() rather than through a field of its own.
        super(context, netrestoClient);

        this.gson = gson;

        // Read once per client instance, not per request, so later requests see only what this
        // InstallInfos object holds.
        installInfos = InstallUtils.getInstance(context)
                .getInstallInfos();
    }

    /**
     * The suivi getters below all follow the same steps. The two dates are formatted with
     * DATE_PATTERN, the request is scoped by token, domain and site, and both employee ids go to the
     * client as they are. Each emitted response is then wrapped and marked as successful. Errors
     * are not mapped here; they reach the subscriber as errors.
     */
    public Observable<ResponseWrapper<SuiviEquipementsFroidsResponse>> getSuiviEquipementsFroids(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        // Formatting runs as soon as the method is called, before any request exists, so a null
        // start or end throws here rather than arriving through the returned Observable.
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        // The client call takes token, domain and site first, then start, end and the two employee
        // ids. Swapping the two date strings would send an inverted range.
        Observable<SuiviEquipementsFroidsResponse> obs = getClient().getSuiviEquipementsFroids(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * Same steps as getSuiviEquipementsFroids, sent through the client's
     * getSuiviEquipementsChauds.
     */
    public Observable<ResponseWrapper<SuiviEquipementsChaudsResponse>> getSuiviEquipementsChauds(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviEquipementsChaudsResponse> obs = getClient().getSuiviEquipementsChauds(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * Scoped only by token, domain and site, with no dates and no employee ids, so the request
     * arguments are identical on every call from the same install.
     */
    public Observable<ResponseWrapper<ListEquipementChaudResponse>> getListEquipementChaud() {
        Observable<ListEquipementChaudResponse> obs = getClient().getListEquipementChaud(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite());
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * Same range steps, sent through the client's getSuiviTracabilites.
     */
    public Observable<ResponseWrapper<SuiviTracabiliteResponse>> getSuiviTracabilites(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviTracabiliteResponse> obs = getClient().getSuiviTracabilites(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * Unlike the range getters, this takes no dates. The photo id and both employee ids are
     * passed to the client unchanged.
     */
    public Observable<ResponseWrapper<SuiviPhotoResponse>> getPhotoUrl(Long idPhoto, Long idEmp, Long idHaccpEmp) {
        Observable<SuiviPhotoResponse> obs = getClient().getPhotoUrl(installInfos.getToken(), installInfos.getIdDomain(),
                installInfos.getIdSite(), idPhoto, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviHuileFritureResponse>> getHuileFritureSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviHuileFritureResponse> obs = getClient().getHuileFritureSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * From here down to getPlanningSuivi, each getter repeats the range steps unchanged. Only the
     * client method and the response type differ, so a change to how dates or scope are sent has
     * to be made in each one.
     */
    public Observable<ResponseWrapper<SuiviRefroidissementProduitResponse>> getRefroidissementProduitSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviRefroidissementProduitResponse> obs = getClient().getRefroidissementProduitSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviSurgelProduitResponse>> getSurgelProduitSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviSurgelProduitResponse> obs = getClient().getSurgelProduitSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * The response type here, SuiviTemperatureServiceResponse, is named differently from the
     * method, so check the client signature when changing either one.
     */
    public Observable<ResponseWrapper<SuiviTemperatureServiceResponse>> getTemperatureProduitChaudSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviTemperatureServiceResponse> obs = getClient().getTemperatureProduitChaudSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviTemperatureProduitCruResponse>> getTemperatureProduitCruSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviTemperatureProduitCruResponse> obs = getClient().getTemperatureProduitCruSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviTemperatureEquipementResponse>> getTemperatureEquipementSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviTemperatureEquipementResponse> obs = getClient().getTemperatureEquipementSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * Here too the response type, SuiviRdmResponse, is named differently from the method.
     */
    public Observable<ResponseWrapper<SuiviRdmResponse>> getReceptionMarchandiseSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviRdmResponse> obs = getClient().getReceptionMarchandiseSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviStickerResponse>> getStickerSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviStickerResponse> obs = getClient().getStickerSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviEtalonnageResponse>> getEtalonnageSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviEtalonnageResponse> obs = getClient().getEtalonnageSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    public Observable<ResponseWrapper<SuiviPlanningResponse>> getPlanningSuivi(Date start, Date end, Long idEmp, Long idHaccpEmp) {
        String startDate = DATE_PATTERN.format(start);
        String endDate = DATE_PATTERN.format(end);
        Observable<SuiviPlanningResponse> obs = getClient().getPlanningSuivi(installInfos.getToken(),
                installInfos.getIdDomain(), installInfos.getIdSite(), startDate, endDate, idEmp, idHaccpEmp);
        return obs .map(new ResponseWrapperFunction<>());
    }

    /**
     * Returns a Flowable rather than an Observable and sends no dates or employee ids. Responses
     * are wrapped as successful, and errors are left for the subscriber, unlike in
     * getFormResultResponse.
     */
    public Flowable<ResponseWrapper<ListFormResponse>> getFormResponse() {
        return getClient().getForms(installInfos.getToken(), installInfos.getIdDomain(), installInfos.getIdSite()).map(new ResponseWrapperFunction<>());
    }

    public Flowable<ResponseWrapper<ListFormResultsResponse>> getFormResultResponse(Long idForm, Date date1, Date date2) {
        // idForm is the first parameter but goes last to the client, after both formatted dates.
        // onErrorReturn replaces any upstream error with the value GenericErrorFunction builds and
        // then completes, so subscribers see a failure as an emitted item and not through onError.
        return getClient().getFormResults(installInfos.getToken(), installInfos.getIdDomain(), installInfos.getIdSite(),
                DATE_PATTERN.format(date1), DATE_PATTERN.format(date2), idForm).map(new ResponseWrapperFunction<>()).onErrorReturn(new GenericErrorFunction<>());
    }

    public Flowable<PostFormAnswerResponse> postFormAnswerResponse(User user, Long idForm, Long idAnsw, List<FormAnswer> list, Date date, String observations, String improvements,
            boolean completed) {
        // The anonymous TypeToken subclass keeps the List<FormAnswer> element type at runtime, so
        // Gson picks an adapter for a list of FormAnswer rather than a raw list.
        TypeToken<List<FormAnswer>> token = new TypeToken<List<FormAnswer>>() {
        };
        // The whole answer list is sent as one JSON string argument, not as separate fields.
        String jsonReq = gson.getAdapter(token).toJson(list);
        // Both ids start as null, and at most one is set below, because a type compared against
        // two different enum constants can match only one of them.
        Long idRh = null;
        Long idHaccp = null;
        // A user is sent either as an RH id or as a HACCP id, chosen by type. A null user, a
        // null type, or any other type sends both ids as null.
        boolean isRH = user != null && user.getType() != null && User.UserType.RH == user.getType();
        boolean isHaccp = user != null && user.getType() != null && User.UserType.HACCP == user.getType();
        if (isRH) {
            idRh = user.getId();
        }
        if (isHaccp) {
            idHaccp = user.getId();
        }
        // The answer date is formatted with DATETIME_PATTERN, so the time is included, unlike in
        // the getters. The response is returned raw, with no ResponseWrapper and no error mapping.
        return getClient().postFormResults(installInfos.getToken(), installInfos.getIdDomain(), installInfos.getIdSite(), idRh, idHaccp, idForm,
                DATETIME_PATTERN.format(date), idAnsw, observations, improvements, completed, jsonReq);
    }

    public Flowable<PostPhotoFormAnswerResponse> postPhotoAnswer(Long idQuestion, Long idControl, String imagePath) {
        // Only a path is taken and the file isn't checked here. OkHttp reads a file body when the
        // request is written, so a missing file fails while the request is being sent, not in this
        // method.
        File imageFile = new File(imagePath);
        RequestBody requestFile = RequestBody.create(MediaType.parse(MEDIA_TYPE_MULTIPART_FORM_DATA), imageFile);
        // The form field is named "image", and the part carries the file's own name, without its
        // directory, as the filename.
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", imageFile.getName(), requestFile);
        // A second part holding the fixed text "image-type", sent with every upload.
        RequestBody imageType = RequestBody.create(MediaType.parse(MEDIA_TYPE_TEXT_PLAIN), "image-type");
        // As in postFormAnswerResponse, the response comes back unwrapped and errors are not
        // mapped.
        return getClient().postPhotoResult(installInfos.getToken(), installInfos.getIdDomain(), installInfos.getIdSite(), idQuestion, idControl, image, imageType);
    }

}
