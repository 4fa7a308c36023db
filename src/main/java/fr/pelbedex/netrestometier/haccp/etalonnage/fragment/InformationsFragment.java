/*
 * Shows a summary of the calibration data held by the shared view model: how many materials exist,
 * how many lack a calibration, and the dates of the first and last calibrations. onCreateView
 * subscribes once to the materials stream. Each list it emits first hides every optional row and
 * sets the count text. Then, depending on the list size, it starts one-shot Maybe queries for the
 * first calibration, the count without calibration and the last calibration. Each query reveals
 * its own separator and text only when it succeeds. Only the list subscription is kept, and
 * onDetach disposes it.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elmargomez.typer.Typer;

import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;
import fr.pelbedex.netrestometier.common.util.DateUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;

public class InformationsFragment extends AbstractEtalonnageFragment {
    /**
     * Subscription to the materials stream, kept so that onDetach can stop further emissions from
     * touching the views.
     */
    private Disposable materielCountDisposable;

    @BindView(R.id.firstEtalonnage)
    TextView tvFirstEtalonnage;

    @BindView(R.id.lastEtalonnage)
    TextView tvLastEtalonnage;

    @BindView(R.id.materielCount)
    TextView tvMaterielCount;

    @BindView(R.id.materielCountSeparator)
    LinearLayout materielCountSeparator;

    @BindView(R.id.materielWithoutEtalonnageCount)
    TextView tvMaterielWithoutEtalonnageCount;

    @BindView(R.id.lastEtalonnageSeparator)
    LinearLayout lastEtalonnageSeparator;

    @BindView(R.id.firstEtalonnageSeparator)
    LinearLayout firstEtalonnageSeparator;

    /**
     * Tag used when the materials stream reports an error.
     */
    public String TAG = InformationsFragment.class.getSimpleName();

    public InformationsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The bound TextViews and separators are used directly by the calls below, so they must
        // follow the superclass view creation.
        View viewContent = super.onCreateView(inflater, container, savedInstanceState);
        TAG = InformationsFragment.class.getSimpleName();

        // Results are moved to the main thread with observeOn, so the list is handled after this
        // call posts it, not inside manageMaterielCount itself.
        manageMaterielCount();
        manageFont();

        return viewContent;
    }

    /**
     * Loads the Roboto-Light font through Typer from the activity and applies it to the four text
     * rows; the separators are layouts and keep no font.
     */
    private void manageFont() {
        Typer typer = Typer.set(getActivity());
        Typeface robotoFont = typer.getFont("Roboto-Light.ttf");
        tvFirstEtalonnage.setTypeface(robotoFont);
        tvLastEtalonnage.setTypeface(robotoFont);
        tvMaterielWithoutEtalonnageCount.setTypeface(robotoFont);
        tvMaterielCount.setTypeface(robotoFont);
    }

    /**
     * Each emission of the materials list goes to MaterielListConsumer; a stream error is only
     * logged, and the rows keep whatever state they had.
     */
    private void manageMaterielCount() {
        // update textview
        materielCountDisposable = viewModel.getMateriels()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new MaterielListConsumer(),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Either the cause or the message may be null; string
                                // concatenation then prints "null" instead of failing.
                                Logger.e(TAG, "material count error : Received throwable:" + throwable.getCause() + " // " + throwable.getMessage());
                            }
                        });
    }

    /**
     * Resets every optional row and its separator to GONE so that each new list starts from a
     * blank state; the material count text itself stays visible.
     */
    private void hideAllOther() {
        materielCountSeparator.setVisibility(View.GONE);
        tvMaterielWithoutEtalonnageCount.setVisibility(View.GONE);
        lastEtalonnageSeparator.setVisibility(View.GONE);
        tvLastEtalonnage.setVisibility(View.GONE);
        firstEtalonnageSeparator.setVisibility(View.GONE);
        tvFirstEtalonnage.setVisibility(View.GONE);
    }

    /**
     * The without-calibration text and its separator are always hidden or shown together.
     */
    private void hideCountWithEtalonnage() {
        materielCountSeparator.setVisibility(View.GONE);
        tvMaterielWithoutEtalonnageCount.setVisibility(View.GONE);
    }

    private void showCountWithEtalonnage() {
        materielCountSeparator.setVisibility(View.VISIBLE);
        tvMaterielWithoutEtalonnageCount.setVisibility(View.VISIBLE);
    }

    /**
     * One-shot query; an empty result or an error leaves the row as hideAllOther left it, hidden.
     */
    private void manageMaterielWithoutEtalonnage() {
        viewModel.getMaterielWithoutEtalonnageCount()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Long countWithoutEtalonnage) {
                        // Counts of zero or below skip the switch, so the row stays hidden.
                        if (countWithoutEtalonnage > 0) {
                            // The count is narrowed to an int to pick the wording: 1 selects the
                            // singular string, while 5 goes to default and formats the plural
                            // string with 5.
                            switch (countWithoutEtalonnage.intValue()) {
                                case 1:
                                    tvMaterielWithoutEtalonnageCount.setText(getString(R.string.haccp_etalonnage_info_one_materiel_without_etalonnage));
                                    showCountWithEtalonnage();
                                    break;
                                case 0:
                                    hideCountWithEtalonnage();
                                    break;
                                default:
                                    // The Long itself is passed as the format argument, not the
                                    // narrowed int.
                                    tvMaterielWithoutEtalonnageCount.setText(getString(R.string.haccp_etalonnage_info_many_materiel_without_etalonnage, countWithoutEtalonnage));
                                    showCountWithEtalonnage();
                                    break;
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * divider2 is made visible before the query runs and stays visible even if no calibration is
     * returned; hideAllOther does not reset it. getView() must not be null here, so this only runs
     * while the view exists.
     */
    private void manageLastEtalonnage() {
        getView().findViewById(R.id.divider2).setVisibility(View.VISIBLE);

        viewModel.getLastEtalonnage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<Etalonnage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Etalonnage etalonnage) {
                        // The creation date of the returned calibration is formatted by getDate
                        // and inserted into the string resource.
                        tvLastEtalonnage.setText(
                                getString(R.string.haccp_etalonnage_materiel_without_etalonnage_since, getDate(etalonnage.getDateCreation()))
                        );

                        lastEtalonnageSeparator.setVisibility(View.VISIBLE);
                        tvLastEtalonnage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure only prints the stack trace; the last-calibration row stays
                        // hidden.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void manageFirstEtalonnage() {
        // Like divider2 for the last calibration, divider1 is shown at once and is never hidden
        // again by this class.
        getView().findViewById(R.id.divider1).setVisibility(View.VISIBLE);

        viewModel.getFirstEtalonnage()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MaybeObserver<Etalonnage>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(Etalonnage etalonnage) {
                        // The row is filled from the creation date of the calibration returned by
                        // getFirstEtalonnage.
                        tvFirstEtalonnage.setText(getString(
                                R.string.haccp_etalonnage_last_etalonnage_date_is,
                                getDate(etalonnage.getDateCreation()))
                        );
                        firstEtalonnageSeparator.setVisibility(View.VISIBLE);
                        tvFirstEtalonnage.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the first-calibration row stays hidden.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Formats a date as day/month/four-digit year followed by 24-hour hours:minutes, using the
     * formatter supplied by DateUtils.
     */
    private String getDate(Date date) {
        return DateUtils.getFormatter("dd/MM/yyyy HH:mm").format(date);
    }

    /**
     * Disposing here stops list emissions once the fragment is detached; the Maybe queries finish
     * on their own after one result.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (materielCountDisposable != null) {
            materielCountDisposable.dispose();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_etalonnage_informations_fragment;
    }

    /**
     * Handles each emitted list. An empty list only sets the no-material text. A single material
     * starts the first-calibration and without-calibration queries. Two or more materials, for
     * example 3, set the plural text with 3 and also start the last-calibration query. Every new
     * emission starts a fresh set of queries.
     */
    private class MaterielListConsumer implements Consumer<List<MaterielLastEtalonnage>> {
        @Override
        public void accept(List<MaterielLastEtalonnage> materiels) throws Exception {
            hideAllOther();

            // No query below is started for an empty list, so only the count text is shown.
            if (materiels == null || materiels.size() == 0) {
                tvMaterielCount.setText(getString(R.string.haccp_etalonnage_info_no_materiel));
            }

            if (materiels.size() == 1) {
                tvMaterielCount.setText(getString(R.string.haccp_etalonnage_info_one_materiel));
                manageFirstEtalonnage();
                manageMaterielWithoutEtalonnage();
            } else if (materiels.size() > 1) {
                tvMaterielCount.setText(getString(R.string.haccp_etalonnage_info_many_materiel, materiels.size()));
                manageFirstEtalonnage();
                manageMaterielWithoutEtalonnage();
                manageLastEtalonnage();
            }
        }
    }
}
