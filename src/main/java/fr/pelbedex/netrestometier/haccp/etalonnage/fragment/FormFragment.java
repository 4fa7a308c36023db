/*
 * Shows the entry form for one materiel: a title, a grid of methode radio buttons, a seek bar that
 * sets a reading, a comment box, and a history list of that materiel's etalonnages. Picking a
 * methode enables the seek bar and, through the view model's current-methode LiveData, recentres
 * it on that methode's target. Moving the bar converts its position to a signed value and colours
 * it by the materiel's tolerances. Saving sends the reading to the view model's service, swaps the
 * form for a confirmation panel and clears the methode; tapping that panel brings back a reset
 * form. The history is fed by an Rx stream for the materiel, and when the layout has a
 * ViewFlipper, the Next and Back buttons page through its children with slide animations.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.core.widget.TextViewCompat;
import androidx.lifecycle.Observer;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.api.model.etalonnage.Etalonnage;
import fr.pelbedex.netrestometier.api.model.etalonnage.Materiel;
import fr.pelbedex.netrestometier.api.model.etalonnage.Methode;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.haccp.etalonnage.adapter.MethodeAdapter;
import fr.pelbedex.netrestometier.haccp.etalonnage.view.MyMethodeGridView;
import fr.pelbedex.netrestometier.sign.UsersUtils;
import fr.pelbedex.netrestometier.sign.model.User;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class FormFragment extends AbstractEtalonnageFragment {

    /**
     * Midpoint of the seek bar. It is both the starting position and the position that maps to a
     * delta of zero, which is exactly the methode's target value.
     */
    private static final int INIT_PROGRESS_BAR = 50;
    /**
     * Degrees added or subtracted at either end of the bar: progress 0 gives target - 5, and
     * progress 100 gives target + 5.
     */
    private static final int MAX_DELTA = 5;
    private static final int MAX_PROGRESS_BAR = 100;
    private static final String DEGREES_STRING = "°C";

    @BindView(R.id.formTitle)
    TextView tvFormTitle;
    @BindView(R.id.seekBar)
    AppCompatSeekBar seekBar;
    @BindView(R.id.seekBarValue)
    TextView tvSeekBarValue;
    @BindView(R.id.radionButtonContainer)
    MyMethodeGridView gridViewMethodes;
    @BindView(R.id.etalonnagesByMateriel)
    LinearLayout etalonnagesByMateriel;
    @BindView(R.id.etalonnageComment)
    AppCompatEditText comment;
    @BindView(R.id.subPartConfirmation)
    LinearLayout confirmationView;
    @BindView(R.id.subPartForm)
    RelativeLayout formView;

    @BindColor(R.color.green400)
    int green;
    @BindColor(R.color.red400)
    int red;

    @Nullable
    @BindView(R.id.etalonnageFlip)
    ViewFlipper viewFlipper;

    private MethodeAdapter methodAdapter;
    /**
     * Ids of etalonnages already added to the history layout; later stream emissions use it so
     * that only entries not seen before are inserted.
     */
    private List<Long> currentEtalonnages = new ArrayList<>();
    /**
     * Loaded only in portrait mode and null otherwise; they are used only together with the
     * ViewFlipper.
     */
    private Animation slideInLeft, slideInRight;
    private Animation slideOutLeft, slideOutRight;

    /**
     * Kept from onCreateView so the stream and click callbacks, which run later, can inflate
     * history rows and look up views.
     */
    private LayoutInflater inflater;
    private View rootView;
    /**
     * Subscription to the history stream, disposed in onDestroyView so its callback stops touching
     * the views once they are destroyed.
     */
    private Disposable etalonnagesDisposable;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The parent builds the view and sets viewModel, and every helper below needs both;
        // manageForm and manageNewItem also need a current materiel in the view model.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        manageForm();
        manageSeekBar();
        manageMethodes();
        manageNewItem();
        initAnimation();
        // These are set after manageNewItem subscribes. The stream is observed on the main-thread
        // scheduler, which posts each item to the main looper, so items arrive only after this
        // method has returned.
        this.inflater = inflater;
        this.rootView = view;
        return view;
    }

    @Override
    public void onDestroyView() {
        if (etalonnagesDisposable != null) {
            etalonnagesDisposable.dispose();
        }
        super.onDestroyView();
    }

    private void manageForm() {
        tvFormTitle.setText(getString(R.string.haccp_etalonnage_form_fragment_prefix_title)+" - "+viewModel.getCurrentMateriel().getValue().getLabel());
    }

    private void initAnimation() {
        if (portraitMode()) {
            slideInLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left);
            slideInRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
            slideOutLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);
            slideOutRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right);
            slideInLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            slideOutLeft.setInterpolator(new AccelerateDecelerateInterpolator());
            slideInRight.setInterpolator(new AccelerateDecelerateInterpolator());
            slideOutRight.setInterpolator(new AccelerateDecelerateInterpolator());
        }
    }

    private void manageNewItem() {
        etalonnagesDisposable = viewModel.getEtalonnageByMaterielId(viewModel.getCurrentMateriel().getValue().getId())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Etalonnage>>() {
                    // firstLoadDone separates the first emission, whose entries are appended in
                    // list order, from later ones, whose new entries are inserted at the top.
                    boolean firstLoadDone = false;
                    // init and size make the Next-button check run on the first emission, and
                    // after that only when the list size changes.
                    boolean init = false;
                    int size = -1;

                    @Override
                    public void accept(List<Etalonnage> etalonnages) throws Exception {
                        if (!init || etalonnages != null && size != etalonnages.size()) {
                            // In portrait, the Next button is shown once the materiel has at least
                            // one etalonnage; nothing here hides it again.
                            if (portraitMode() && etalonnages.size() > 0) {
                                getView().findViewById(R.id.etalonnageNext).setVisibility(View.VISIBLE);
                            }
                            init = true;
                            size = etalonnages.size();
                        }

                        for (Etalonnage etalonnage : etalonnages) {
                            // Example: a first emission [A, B] appends A, then B. A later emission
                            // [C, A, B] skips A and B, whose ids are recorded, and puts C at the
                            // top. Entries that drop out of the list are not removed from the
                            // layout.
                            if (!firstLoadDone || !currentEtalonnages.contains(etalonnage.getId())) {
                                addEtalonnageHistoryLine(etalonnage, firstLoadDone);
                                currentEtalonnages.add(etalonnage.getId());
                            }
                        }

                        firstLoadDone = true;
                    }
                });

        // The observer is tied to the view lifecycle; rootView is still checked before touching
        // views.
        viewModel.getCurrentMethode().observe(getViewLifecycleOwner(), new Observer<Methode>() {
            @Override
            public void onChanged(@Nullable Methode methode) {
                // A null methode, as set after saving, leaves the seek bar and its text untouched.
                if (methode != null) {
                    if (rootView != null) {
                        getTvSeekBarValue().setText(methode.getTargetValue().toString() + DEGREES_STRING);
                        getTvSeekBarValue().setTextColor(Color.BLACK);
                        // The bar is recentred on the target, and the plain target is shown in
                        // black until the user moves the bar.
                        getSeekBar().setProgress(INIT_PROGRESS_BAR);
                    }
                }
            }
        });
    }

    private void addEtalonnageHistoryLine(final Etalonnage etalonnage, boolean top) {

        // Each entry is a separator followed by a row. For new entries the separator goes to index
        // 0 and the row to index 1, so the pair lands on top in the right order; otherwise both
        // are appended.
        if (top) {
            ((LinearLayout) rootView.findViewById(R.id.etalonnagesByMateriel)).addView(inflater.inflate(R.layout.haccp_etalonnage_item_separator, (ViewGroup) getView(), false), 0);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.etalonnagesByMateriel)).addView(inflater.inflate(R.layout.haccp_etalonnage_item_separator, (ViewGroup) getView(), false));
        }

        final LinearLayout item = (LinearLayout) inflater.inflate(R.layout.haccp_etalonnage_item, (ViewGroup) getView(), false);

        Float result = etalonnage.getFloatValue();
        // The row value is red when the etalonnage is not valid and green otherwise.
        if(!etalonnage.getValide()) {
            ((TextView)item.findViewById(R.id.etalonnageLabel2)).setTextColor(red);
        }else {
            ((TextView)item.findViewById(R.id.etalonnageLabel2)).setTextColor(green);
        }
        ((TextView)item.findViewById(R.id.etalonnageLabel2)).setText(result.toString()+DEGREES_STRING);
        String formattedDate = DateUtils.getFormatter("dd/MM/yyyy").format(etalonnage.getDateCreation());
        ((TextView)item.findViewById(R.id.etalonnageLabel1)).setText(formattedDate);
        // Set on click => setCurrentEtalonnage for displaying in card
        // Long click => delete
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewModel.setCurrentEtalonnage(etalonnage);
            }
        });

        item.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press asks for confirmation. On Ok the view model removes the etalonnage
                // and the row is hidden, but its separator stays in the layout. Its id also stays
                // in currentEtalonnages, so a later emission that still lists it does not add it
                // again.
                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleText(getString(R.string.haccp_etalonnage_delete_etalonnage))
                        .setMessage(getString(R.string.haccp_etalonnage_confirm_delete_etalonnage))
                        .setConfirmAction("Ok", new CallBack() {
                            @Override
                            public void run(Object[] parameters) {
                                viewModel.removeEtalonnage(etalonnage);
                                item.setVisibility(View.GONE);
                            }
                        }).show("deleteEtalonnage");
                return false;
            }
        });
        if (top) {
            ((LinearLayout) rootView.findViewById(R.id.etalonnagesByMateriel)).addView(item, 1);
        } else {
            ((LinearLayout) rootView.findViewById(R.id.etalonnagesByMateriel)).addView(item);
        }
    }

    private void manageMethodes() {
        List<Methode> methodes = viewModel.getMethodes();
        // The radio buttons are kept as a single-choice group by hand: any click first unchecks
        // every button the adapter holds, then checks the clicked one.
        methodAdapter = new MethodeAdapter(methodes, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearRadioButtons();

                if (v instanceof RadioButton) {
                    getSeekBar().setEnabled(true);
                    getTvSeekBarValue().setTextColor(Color.BLACK);
                    ((RadioButton) v).setChecked(true);
                    // The button's tag must hold the methode id as text. It is parsed to a long
                    // and becomes the view model's current methode, whose observer then recentres
                    // the bar.
                    viewModel.setCurrentMethode(Long.parseLong(v.getTag().toString()));
                }
            }
        });
        gridViewMethodes.setAdapter(methodAdapter);
    }

    private void manageSeekBar() {
        // The bar starts centred and disabled. Picking a methode enables it, and every listener
        // callback below does nothing while it is disabled.
        getSeekBar().setProgress(INIT_PROGRESS_BAR);
        getSeekBar().setMax(MAX_PROGRESS_BAR);
        getSeekBar().setEnabled(false);
        getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (seekBar.isEnabled()) {
                    // Each move converts the position against the current methode's target and the
                    // materiel's tolerances, then shows the signed value in green when it is
                    // within tolerance and red otherwise.
                    Result resultConvert = convertValue(new Double(progress),
                            viewModel.getCurrentMethode().getValue().getTargetValue(),
                            viewModel.getCurrentMateriel().getValue().getToleranceInf(),
                            viewModel.getCurrentMateriel().getValue().getToleranceSup());
                    getTvSeekBarValue().setText(resultConvert.stringResult + "°C");
                    getTvSeekBarValue().setTextColor(resultConvert.correct ? green : red);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (seekBar.isEnabled()) {
                    // While dragging, the value text is enlarged; onStopTrackingTouch brings it
                    // back to medium size.
                    TextViewCompat.setTextAppearance(getTvSeekBarValue(), android.R.style.TextAppearance_Large);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.isEnabled()) {

                    Result newValue = convertValue(new Double(seekBar.getProgress()),
                            viewModel.getCurrentMethode().getValue().getTargetValue(),
                            viewModel.getCurrentMateriel().getValue().getToleranceInf(),
                            viewModel.getCurrentMateriel().getValue().getToleranceSup());
                    // The text appearance also carries a text colour, so the tolerance colour is
                    // applied again afterwards.
                    TextViewCompat.setTextAppearance(getTvSeekBarValue(), android.R.style.TextAppearance_Medium);
                    getTvSeekBarValue().setTextColor(newValue.correct ? green : red);

                }
            }
        });
        getTvSeekBarValue().setText("0"+DEGREES_STRING);
    }

    private AppCompatSeekBar getSeekBar() {
        // Falls back to a lookup in rootView when the bound field is null, for example after the
        // bindings are cleared.
        return seekBar != null ? seekBar : (AppCompatSeekBar) rootView.findViewById(R.id.seekBar);
    }

    private TextView getTvSeekBarValue() {
        return tvSeekBarValue != null ? tvSeekBarValue : (TextView) rootView.findViewById(R.id.seekBarValue);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_etalonnage_form_fragment;
    }

    @OnClick(R.id.subPartConfirmation)
    void passConfirmationView() {
        // Tapping the confirmation panel returns to an emptied form: no methode checked, the bar
        // centred and the comment blank.
        confirmationView.setVisibility(View.GONE);
        formView.setVisibility(View.VISIBLE);
        initForm();
    }

    private void initForm() {
        clearRadioButtons();
        seekBar.setProgress(INIT_PROGRESS_BAR);
        comment.setText("");
    }

    private void clearRadioButtons() {
        for (RadioButton rb : methodAdapter.getRadioButtons()) {
            rb.setChecked(false);
        }
    }

    @Optional
    @OnClick(R.id.etalonnageNext)
    void clickNextOnPortrait() {
        goNext();
    }

    private void goNext() {
        viewFlipper.setInAnimation(slideInLeft);
        viewFlipper.setOutAnimation(slideOutLeft);
        viewFlipper.showNext();
    }

    @Optional
    @OnClick(R.id.etalonnageBack)
    void clickBackOnPortrait() {
        goPrevious();
    }

    private void goPrevious() {
        viewFlipper.setInAnimation(slideInRight);
        viewFlipper.setOutAnimation(slideOutRight);
        viewFlipper.showPrevious();
    }

    /**
     * Portrait is inferred from the layout: only a layout that contains the ViewFlipper counts as
     * portrait.
     */
    public boolean portraitMode() {
        return viewFlipper != null;
    }

    /**
     * Pages back one child and returns true when not on the first child; otherwise returns false
     * and leaves the back action to the caller. This needs the ViewFlipper, so it only applies in
     * portrait.
     */
    public boolean viewFlipperGoPrevious() {
        if (viewFlipper.getDisplayedChild() > 0) {
            goPrevious();
            return true;
        }
        return false;
    }

    @OnClick(R.id.saveEtalonnage)
    void clickSave() {

        // Saving needs a picked methode; without one, a toast asks for it and nothing is sent.
        if (viewModel.getCurrentMethode() == null
                || viewModel.getCurrentMethode().getValue()==null) {
            Toast.makeText(getContext(), getString(R.string.haccp_etalonnage_please_define_method), Toast.LENGTH_LONG).show();
            return;
        }

        User user = UsersUtils.getInstance(getContext()).getCurrentUserOrLastConnected();
        // The value sent is the same converted string the user sees, together with its
        // in-tolerance flag.
        Result conversResult = convertValue(new Double(seekBar.getProgress()),
                viewModel.getCurrentMethode().getValue().getTargetValue(),
                viewModel.getCurrentMateriel().getValue().getToleranceInf(),
                viewModel.getCurrentMateriel().getValue().getToleranceSup());
        String commentText = comment.getText() != null ? comment.getText().toString() : null;
        viewModel.getService().addEtalonnage(user, viewModel.getCurrentMateriel().getValue().getId(),
                viewModel.getCurrentMethode().getValue().getId(), conversResult.stringResult,
                commentText, conversResult.correct);

        // The confirmation panel replaces the form. The methode is cleared, which its observer
        // ignores, and the bar is disabled with its text reset to 0°C. The bar's position is
        // recentred only when the form is reopened.
        confirmationView.setVisibility(View.VISIBLE);
        formView.setVisibility(View.GONE);

        viewModel.setCurrentMethode(null);
        seekBar.setEnabled(false);
        tvSeekBarValue.setText("0°C");
        tvSeekBarValue.setTextColor(Color.BLACK);
    }

    private Result convertValue(Double doubleValue, Float target, Float tolInf, Float tolSup) {
        // Maps progress 0..100 linearly to a delta of -5..+5 degrees, so each step is 0.1.
        // Example: progress 60 gives (60 - 50) / 50 × 5 = 1.0, so a target of 3.0 yields 4.0.
        double delta = ((doubleValue - INIT_PROGRESS_BAR) / INIT_PROGRESS_BAR) * MAX_DELTA;
        return new Result(delta, target, tolInf, tolSup);
    }

    /**
     * A converted reading: its display string, and whether it lies within the materiel's
     * tolerances.
     */
    private static class Result {
        String stringResult;
        boolean correct;

        public Result(double delta, float target, float tolInf, float tolSup) {
            double r = target + delta;
            // Tolerances are used as magnitudes, so their sign does not matter. Example: target
            // 3.0 with tolInf -0.5 and tolSup 0.5 accepts 2.5 to 3.5, so a reading of 4.0 is not
            // correct.
            this.correct = r >= target - Math.abs(tolInf) && r <= target + Math.abs(tolSup);
            System.out.println("R : " + String.format("%1f", r));
            // %1f prints six decimals, and the substring keeps one decimal by cutting the text,
            // without rounding. For example, 4.0 becomes "4.000000", cut to "4.0" and shown as
            // "+4.0". -2.5 becomes "-2.500000", cut to "-2.5". 3.96 is shown as "+3.9", and 12.3
            // keeps one extra character, giving "+12.3". The decimal separator follows the default
            // locale.
            if (r < 0.d) {
                this.stringResult = (String.format("%1f", r)).substring(0, 4 + countLeftPart(r));
            } else if (r > 0.d) {
                this.stringResult = "+" + (String.format("%1f", r)).substring(0, 3 + countLeftPart(r));
            } else {
                // A result of exactly zero is shown without a sign, as "0.0".
                this.stringResult = String.valueOf(r);
            }
        }

        // Number of extra digits before the decimal separator
        private int countLeftPart(double r) {
            // Example: 7.5 gives 0, 12.3 gives 1 and 123.4 gives 2.
            return (Math.abs(r) >= 10d ? 1 : 0) + (Math.abs(r) >= 100d ? 1 : 0);
        }
    }
}
