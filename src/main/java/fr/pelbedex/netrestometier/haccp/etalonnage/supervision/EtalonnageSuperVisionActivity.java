/*
 * Loads one month of calibration records for the signed-in user and shows one list row per record,
 * plus a blank row for each day with no record unless filterEnabled is set. getData computes the
 * month range from currentCalendar, sends the request on an IO thread and handles the reply on the
 * main thread. There each record is joined to its equipment name, method name and author through
 * the three lookup helpers. The finished lines go to the adapter made by getAdapter, and either
 * the data panel or the no-data panel is shown. The date buttons and the progress dialog stay
 * locked for the whole request.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.supervision;

import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageLine;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageMateriel;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageMethode;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.dto.EtalonnageObject;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.GenericErrorFunction;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.ResponseWrapper;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.SuiviEtalonnageResponse;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;
import fr.pelbedex.netrestometier.views.HaccpSuperVisionActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class EtalonnageSuperVisionActivity extends HaccpSuperVisionActivity {

    private static final String TAG = EtalonnageSuperVisionActivity.class.getSimpleName();
    private static final String PROGRESS_FRAGMENT_TAG = "progressFragmentDialogEtalonnage";
    /**
     * Text shown when an equipment or method id has no match in the reply.
     */
    private static final String DEFAULT_STRING = "-";

    @BindView(R.id.llShowData)
    LinearLayout showData;

    @BindView(R.id.rlNoData)
    RelativeLayout rlNoData;

    @BindView(R.id.btnNextDate)
    ImageButton btnNextDate;

    @BindView(R.id.btnPreviousDate)
    ImageButton btnPreviousDate;

    @Override
    protected void getData() {

        // Clears any alert left from an earlier load, then shows the progress dialog. The date
        // buttons stay disabled until the consumer below has handled the reply, so a second month
        // cannot be requested while one is in flight.
        destroyAlertDialog();
        dialog.show(getSupportFragmentManager(), PROGRESS_FRAGMENT_TAG);
        // On 'disable' les boutons des dates (car requête en cours)
        btnNextDate.setEnabled(false);
        btnPreviousDate.setEnabled(false);

        // The month range is built in a copy, so currentCalendar itself is not moved.
        Calendar gcStartMonth = new GregorianCalendar();
        gcStartMonth.setTime(currentCalendar.getTime());
        gcStartMonth.set(Calendar.DAY_OF_MONTH, 1);
        Date dateStartMonth = gcStartMonth.getTime();

        // Going to day 1 of the next month and back one day gives the last day whatever the
        // month's length: in April, 1 April becomes 1 May, then 30 April.
        gcStartMonth.add(Calendar.MONTH, 1);
        gcStartMonth.add(Calendar.DAY_OF_YEAR, -1);
        Date dateEndMonth = gcStartMonth.getTime();

        Log.d(TAG, "Search between : "+dateStartMonth+" "+dateEndMonth);

        User u = UsersUtils.getInstance(this).getCurrentUserOrLastConnected();
        // Only the id matching the user's type is sent and the other stays null; both are null for
        // any other user type.
        Long rhId = (u.getType() == User.UserType.RH)?u.getId():null;
        Long haccpId = (u.getType() == User.UserType.HACCP)?u.getId():null;

        // onErrorReturn turns a failed call into a wrapper value, so the single consumer below
        // also runs on errors. The request runs on an IO thread and the consumer on the main
        // thread because it touches views.
        disposable = netrestoClient.getEtalonnageSuivi(dateStartMonth, dateEndMonth, rhId, haccpId)
                .onErrorReturn(new GenericErrorFunction<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseWrapper<SuiviEtalonnageResponse>>() {
                    @Override
                    public void accept(ResponseWrapper<SuiviEtalonnageResponse> responseWrapper) throws Exception {
                        // There are three outcomes: success with data fills the list, success
                        // without data shows the no-data panel, and anything else, including a
                        // null wrapper, shows the error dialog.
                        if(responseWrapper!=null && responseWrapper.isSuccess()) {
                            if(responseWrapper.isHasData()) {
                                List<EtalonnageObject> etalonnageObjects = responseWrapper.getResponse().getBody().getEtalonnages();
                                List<EtalonnageMateriel> etalonnageMateriels = responseWrapper.getResponse().getBody().getMateriels();
                                List<EtalonnageMethode> etalonnageMethodes = responseWrapper.getResponse().getBody().getMethodes();
                                List<List<String>> employes = responseWrapper.getResponse().getBody().getEmployes();
                                List<List<String>> employesHaccp = responseWrapper.getResponse().getBody().getEmployesHaccp();
                                List<List<String>> users = responseWrapper.getResponse().getBody().getUsers();

                                List<EtalonnageLine> etalonnageLines = new ArrayList<>();

                                Log.i(TAG, etalonnageObjects.size()+" "+etalonnageMateriels.size()+" "+etalonnageMethodes.size());

                                // gcStartMonth still sits on the month's last day from the range
                                // step, so it is reset to day 1 and then walked one day at a time
                                // until its month changes; a 31-day month gives 31 passes.
                                gcStartMonth.set(Calendar.DAY_OF_MONTH, 1);
                                int monthOfYear = gcStartMonth.get(Calendar.MONTH);
                                // One calendar is reused to read each record's day.
                                Calendar comparativeCalendar = new GregorianCalendar();
                                while (gcStartMonth.get(Calendar.MONTH) == monthOfYear) {
                                    boolean added = false;
                                    for(EtalonnageObject object:etalonnageObjects) {
                                        comparativeCalendar.setTime(object.getDate());
                                        Log.d(TAG, "Test : "+comparativeCalendar.get(Calendar.DAY_OF_MONTH)+" == "+gcStartMonth.get(Calendar.DAY_OF_MONTH));
                                        // Only the day of month is compared, so a record dated the
                                        // 5th lands on the 5th of the walked month. Several
                                        // records on the same day each give their own line, in
                                        // reply order.
                                        if(comparativeCalendar.get(Calendar.DAY_OF_MONTH)==gcStartMonth.get(Calendar.DAY_OF_MONTH)) {
                                            EtalonnageLine etalonnageLine = new EtalonnageLine();
                                            // The line takes the walked day, not the record's own
                                            // timestamp.
                                            etalonnageLine.setDate(gcStartMonth.getTime());
                                            etalonnageLine.setConforme(object.getConforme());
                                            etalonnageLine.setMateriel(getMateriel(etalonnageMateriels, object.getIdMateriel()));
                                            etalonnageLine.setMethode(getMethode(etalonnageMethodes, object.getIdMethode()));
                                            etalonnageLine.setValeur(object.getValeur());

                                            // The author is looked up in the list matching the
                                            // first non-null id, checked in this order: employee,
                                            // HACCP employee, then user. With none set, the line
                                            // has no author.
                                            if(object.getIdEmpC() != null) {
                                                etalonnageLine.setUtilisateur(getResponsable(object.getIdEmpC(), employes));
                                            } else if(object.getIdHaccpEmpC() != null) {
                                                etalonnageLine.setUtilisateur(getResponsable(object.getIdHaccpEmpC(), employesHaccp));
                                            } else if(object.getIdUserC() != null) {
                                                etalonnageLine.setUtilisateur(getResponsable(object.getIdUserC(), users));
                                            }
                                            etalonnageLines.add(etalonnageLine);
                                            added = true;
                                        }
                                    }
                                    // A day without any record still gets an empty line carrying
                                    // only its date; when filterEnabled is set, such days are left
                                    // out.
                                    if(!added && !filterEnabled) {
                                        EtalonnageLine line = new EtalonnageLine();
                                        line.setDate(gcStartMonth.getTime());
                                        etalonnageLines.add(line);
                                    }
                                    gcStartMonth.add(Calendar.DAY_OF_MONTH, 1);
                                }
                                ((EtalonnageSuperVisionAdapter)adapter).setData(etalonnageLines);

                                showData.setVisibility(View.VISIBLE);
                                rlNoData.setVisibility(View.GONE);
                            } else {
                                showData.setVisibility(View.GONE);
                                rlNoData.setVisibility(View.VISIBLE);
                            }
                        } else {
                            showErrorDialog();
                        }
                        // On enable les boutons des dates
                        btnNextDate.setEnabled(true);
                        btnPreviousDate.setEnabled(true);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Linear search for the first equipment with the given id. It compares unboxed values, so
     * equal ids held in distinct Long objects still match, and it returns "-" when none does.
     */
    private String getMateriel(List<EtalonnageMateriel> etalonnageMateriels, Long id) {
        for(EtalonnageMateriel m:etalonnageMateriels) {
            if(m.getId().longValue() == id.longValue()) {
                Log.i(TAG, "Found : "+m.getNom());
                return m.getNom();
            }
        }
        return DEFAULT_STRING;
    }

    /**
     * Same search as getMateriel, over the method list, with the same "-" fallback.
     */
    private String getMethode(List<EtalonnageMethode> etalonnageMethodes, Long id) {
        for(EtalonnageMethode m:etalonnageMethodes) {
            if(m.getId().longValue() == id.longValue()) {
                Log.i(TAG, "Found : "+m.getNom());
                return m.getNom();
            }
        }
        return DEFAULT_STRING;
    }

    /**
     * Each inner list is read as an id string at index 0 and a display name at index 1. The id is
     * turned into a string for the comparison, and the first match's name is returned, or "-" when
     * nothing matches.
     */
    private String getResponsable(Long id, List<List<String>> employes) {
        for(List<String> l:employes) {
            if(l.get(0).equals(id.toString())) {
                return l.get(1);
            }
        }
        return "-";
    }

    /**
     * Layout for this screen. It must hold every view bound by the fields above, because each
     * binding is required.
     */
    @Override
    protected int getLayout() {
        return R.layout.haccp_etalonnage_supervision_activity;
    }

    /**
     * Creates a new adapter on each call; getData relies on it being this type.
     */
    @Override
    protected RecyclerView.Adapter getAdapter() {
        return new EtalonnageSuperVisionAdapter(this);
    }
}
