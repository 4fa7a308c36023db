/*
 * Builds a form for attaching details to a traceability photo, with up to four sections (supplier,
 * lot number, quantity with unit, classement), each shown only when the stored HaccpConfig enables
 * it. onCreateView inflates the enabled sections into fieldContainer and wires their buttons to
 * dialogs. Each dialog callback or text change writes its value into the shared Result, updates
 * its section's views and calls controlInput to set the save button. Saving hands the five Result
 * values to the host activity through HaccpTracMainCommunicator, which that activity must
 * implement because onCreateView casts it.
 */
package fr.pelbedex.netrestometier.haccp.tracabilite.main;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogAddNamedObjectFragment;
import fr.pelbedex.netrestometier.dialogs.DialogBoxChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoiceFragment;
import fr.pelbedex.netrestometier.dialogs.DialogChoicesItem;
import fr.pelbedex.netrestometier.dialogs.DialogQteUnitFragment;
import fr.pelbedex.netrestometier.haccp.config.HaccpConfig;
import fr.pelbedex.netrestometier.haccp.config.db.HaccpConfigDbSharedPref;
import fr.pelbedex.netrestometier.haccp.fou.db.HaccpFouDb;
import fr.pelbedex.netrestometier.haccp.fou.model.HaccpFou;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdUnite;
import fr.pelbedex.netrestometier.haccp.tracabilite.db.HaccpTracClassementDbSharedPref;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracClassement;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;
import fr.pelbedex.netrestometier.views.widgets.QteUnitWidgetView;
import fr.pelbedex.netrestometier.views.widgets.SmallFaButtonView;

import java.util.ArrayList;
import java.util.List;

public class HaccpTracCustomFormFragment extends BaseFragment {
    private static final String TAG = HaccpTracCustomFormFragment.class.getSimpleName();

    /**
     * The host activity, cast in onCreateView; it receives the collected values when the user
     * saves.
     */
    private HaccpTracMainCommunicator communicator;

    @BindView(R.id.trac_custom_form_container)
    protected LinearLayout fieldContainer;

    @BindView(R.id.savePhotoInfo)
    protected Button btnEnregistrer;

    @BindView(R.id.customFormScrollView)
    protected ScrollView scrollView;


    private AppCompatTextView tvClassementSelected;

    private SmallFaButtonView btnSelectFournisseur;
    private SmallFaButtonView btnSelectClassement;
    private AppCompatTextView tvFournisseurSelected;

    private TextInputEditText tvNumeroLotPhoto;


    private AppCompatTextView tvQuantiteSelected;

    public SmallFaButtonView btnSelectQuantite;


    private QteUnitWidgetView qteUnitWidget;

    /**
     * Defaults only: onCreateView replaces all four flags from the config before any section is
     * built.
     */
    private boolean featureNumeroLot = true;
    private boolean featureQuantite = true;
    private boolean featureFournisseur = true;
    private boolean featureClassement = false;

    /**
     * Root views of the inflated sections; each stays null when its feature is off, as do the
     * widgets looked up inside it.
     */
    private View formFournisseur;
    private View formNumeroLot;
    private View formQuantite;
    private View formCategorie;


    /**
     * Accumulates the user's choices; created at the end of onCreateView and read by
     * savePhotoInfos and controlInput.
     */
    private Result result;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // scrollView, btnEnregistrer and fieldContainer are used right after this call, so the
        // superclass must have inflated the layout and bound them by the time it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Keeps the scrollbar from fading out, so it stays visible while the form is idle.
        scrollView.setScrollbarFadingEnabled(false);
        btnEnregistrer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                savePhotoInfos();
            }
        });

        // Throws ClassCastException if the host activity does not implement
        // HaccpTracMainCommunicator.
        communicator = (HaccpTracMainCommunicator) getActivity();


        //on active ou non les sous formulaires selon la config enregistrée
        HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();
        featureFournisseur = config.getTracPopupFou();
        featureNumeroLot = config.getTracPopupNumLot();
        featureQuantite = config.getTracPopupQte();
        featureClassement = config.getTracPopupClassement();


        //on ajoute des views dynamiquement au fieldContainer


        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // Sections are appended in a fixed order (supplier, lot number, quantity, classement),
        // each as a header followed by its layout, inflated unattached and then added with p. Each
        // manage call must follow its inflation because it looks up widgets inside that layout.
        if (featureFournisseur) {
            fieldContainer.addView(getHeader(inflater, container, getString(R.string.haccp_trac_main_fournisseur_produit)), p);
            formFournisseur = inflater.inflate(R.layout.haccp_trac_custom_view_fournisseur, container, false);
            fieldContainer.addView(formFournisseur, p);
            manageFournisseurForm(formFournisseur);
        }

        if (featureNumeroLot) {
            fieldContainer.addView(getHeader(inflater, container, getString(R.string.haccp_trac_main_numero_lot_produit)), p);
            formNumeroLot = inflater.inflate(R.layout.haccp_trac_custom_view_numero_lot, container, false);
            fieldContainer.addView(formNumeroLot, p);
            manageNumeroLotForm(formNumeroLot);
        }

        if (featureQuantite) {
            fieldContainer.addView(getHeader(inflater, container, getString(R.string.common_qte)), p);
            formQuantite = inflater.inflate(R.layout.haccp_trac_custom_view_quantite, container, false);
            fieldContainer.addView(formQuantite, p);
            manageQuantiteForm(formQuantite);
        }

        if (featureClassement) {
            fieldContainer.addView(getHeader(inflater, container, getString(R.string.haccp_trac_main_classement)), p);
            formCategorie = inflater.inflate(R.layout.haccp_trac_custom_view_produit, container, false);
            fieldContainer.addView(formCategorie, p);
            manageProduitAndCategorieForm(formCategorie);
        }

        // The listeners wired above only touch result after user input, which cannot happen before
        // this view is returned, so creating it last is enough.
        result = new Result();
        return view;
    }

    /**
     * affiche une dialogbox pour la qte
     */
    private void openDialogQte() {
        // The dialog is an anonymous subclass of the builder; mQte and mUnit in onConfirm are the
        // builder's own fields, not this fragment's.
        new DialogQteUnitFragment.Builder() {
            @Override
            public void onConfirm(Double qte, HaccpPrdUnite unit) {
                this.mQte = qte;
                this.mUnit = unit;

                // update views
                tvQuantiteSelected.setText(qte + " " + unit.getNom());

                // The label takes the button's place; tapping it reopens the same dialog, since
                // both share one listener.
                tvQuantiteSelected.setVisibility(View.VISIBLE);
                btnSelectQuantite.setVisibility(View.GONE);

                result.quantite = qte;
                result.unite = unit;

                controlInput();
            }

            // Cancelling leaves result and the views as they were.
            @Override
            public void onCancel() {

            }

        }
                .setTitleIcon(R.drawable.icon_pencil)
                .setTitleText(R.string.num_pad_quantity_dialog_title)
                .setConfirmText(getActivity().getString(R.string.record))
                .setCancelText(getActivity().getString(R.string.cancel))
                .setActivity(getActivity())
                .show("numPadFragment");
    }


    /**
     * Inflates the shared header layout without attaching it, so the caller can add it with its
     * own layout params.
     */
    private View getHeader(LayoutInflater inflater, ViewGroup container, String libelle) {
        View header = inflater.inflate(R.layout.form_fragment_simple_header_layout, container, false);
        TextView labelTextView = (TextView) header.findViewById(R.id.tvName);
        labelTextView.setText(libelle);

        return header;
    }


    /**
     * Both the select button and the label open the supplier dialog, so the choice can still be
     * changed once the button is hidden.
     */
    private void manageFournisseurForm(View view) {
        tvFournisseurSelected = (AppCompatTextView) view.findViewById(R.id.tvFournisseurSelected);
        btnSelectFournisseur = (SmallFaButtonView) view.findViewById(R.id.btnSelectFournisseur);
        View.OnClickListener openClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFouDialog();
            }
        };
        btnSelectFournisseur.setOnClickListener(openClickListener);
        tvFournisseurSelected.setOnClickListener(openClickListener);
    }


    /**
     * Each edit copies the whole field text into result.numeroLot, so a field that was typed in
     * and then emptied stores "" rather than null.
     */
    private void manageNumeroLotForm(View view) {
        tvNumeroLotPhoto = (TextInputEditText) view.findViewById(R.id.numeroLotPhoto);
        TextWatcher watchText = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                result.numeroLot = tvNumeroLotPhoto.getText().toString();
                controlInput();
            }
        };
        tvNumeroLotPhoto.addTextChangedListener(watchText);

    }


    /**
     * Button and label share one listener, so a chosen quantity can be edited again by tapping its
     * label.
     */
    private void manageQuantiteForm(View view) {
        tvQuantiteSelected = (AppCompatTextView) view.findViewById(R.id.tvQuantite);
        btnSelectQuantite = (SmallFaButtonView) view.findViewById(R.id.btnDefineQuantite);
        View.OnClickListener defineClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDialogQte();
            }
        };

        btnSelectQuantite.setOnClickListener(defineClickListener);
        tvQuantiteSelected.setOnClickListener(defineClickListener);


    }


    /**
     * Button and label both open the classement dialog, so the choice can be changed after the
     * button is hidden.
     */
    private void manageProduitAndCategorieForm(View view) {
        btnSelectClassement = (SmallFaButtonView) view.findViewById(R.id.btnSelectClassement);
        tvClassementSelected = (AppCompatTextView) view.findViewById(R.id.tvClassementSelected);
        View.OnClickListener openClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassementDialog();
            }
        };
        btnSelectClassement.setOnClickListener(openClickListener);
        tvClassementSelected.setOnClickListener(openClickListener);
    }




    /**
     * Supplies the layout that holds fieldContainer, the save button and the scroll view bound
     * above.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_trac_custom_fragment_form;
    }


    /**
     * Open the fou (=fournisseur) list dialog box
     */
    protected void showFouDialog() {
        final List<DialogChoicesItem> choices = new ArrayList<>();

        final List<HaccpFou> listFou = HaccpFouDb.getInstance(getActivity()).getList();


        // building list of choices
        for (HaccpFou fou : listFou) {
            // Disabled suppliers are left out of the choices, so they cannot be picked from this
            // dialog.
            if (fou.getDisabled()) {
                continue;
            }
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId(fou.getId());
            choice.setLabel(fou.getNom());
            choice.setDetails(null);
            choice.setObject(fou);
            choice.setFavorite(fou.isFavorite());
            choices.add(choice);
        }

        final HaccpConfig config = HaccpConfigDbSharedPref.getInstance(getActivity()).getConfig();
        // user callback for when user taps an item
        final CallBack cb = new CallBack() {
            @Override
            public void run(Object... args) {
                // Expects the supplier id as args[0] and finds the matching choice by id to update
                // the label, hide the button and store the id. An id not among the choices changes
                // nothing, and the break stops at the first match.
                Long id = (Long) args[0];

                // update views
                for (DialogChoicesItem choice : choices) {
                    if (!choice.getId().equals(id)) {
                        continue;
                    }
                    tvFournisseurSelected.setText(choice.getLabel());
                    btnSelectFournisseur.setVisibility(View.GONE);

                    tvFournisseurSelected.setVisibility(View.VISIBLE);

                    result.idFournisseur = choice.getId();

                    controlInput();

                    break;
                }
            }
        };


        new DialogBoxChoiceFragment.Builder()
                .setTitleIcon(R.drawable.ic_view_list_24_white)
                .setTitleText(R.string.rdm_list_select_fou_dialog_title)
                .setFilterEnabled(false)
                .setWithPicture(false)
                .setText("sélectionner le fournisseur associé à cette photo")
                .setSelectAction(
                        new CallBack() {
                            @Override
                            public void run(Object... args) {
                                // The select action receives the HaccpFou object itself and
                                // forwards only its id to cb.
                                HaccpFou item = (HaccpFou) args[0];

                                // on utilise directement le natural id
                                cb.run(new Object[]{item.getId()});

                            }
                        })
                .setAddAction(getActivity().getString(R.string.haccp_fou_add_dialog_title),
                        config.getFouAllowCreate(),
                        new CallBack() {
                            @Override
                            public void run(Object... args) {

                                new DialogAddNamedObjectFragment.Builder()
                                        .setTitle(getActivity().getString(R.string.haccp_fou_add_dialog_title))
                                        .setAddAction(new CallBack() {
                                            @Override
                                            public void run(Object... args) {
                                                String name = (String) args[0];

                                                // A newly created supplier is not in choices, so the
                                                // views and result are updated here directly instead
                                                // of through cb. If create returns null, only an
                                                // error is logged and the previous selection stays.
                                                HaccpFou fou = HaccpFouDb.getInstance(getActivity()).create(name);

                                                if (fou == null) {
                                                    Logger.e(TAG, "unable to create fou (name: " + name + ")");
                                                } else {

                                                    tvFournisseurSelected.setText(fou.getNom());
                                                    btnSelectFournisseur.setVisibility(View.GONE);
                                                    tvFournisseurSelected.setVisibility(View.VISIBLE);

                                                    // on utilise directement le natural id
                                                    result.idFournisseur = fou.getId();
                                                    controlInput();
                                                }


                                            }
                                        })
                                        .setActivity(getActivity())
                                        .show("addPrdFragment");

                            }


                        })
                .setActivity(getActivity())
                .setCancelable(true)
                .setChoices(choices)

                .show(getFragmentManager(), "choosePrdFragment");
    }


    private void showClassementDialog() {
        final HaccpTracClassementDbSharedPref classementDb = HaccpTracClassementDbSharedPref.getInstance(getActivity());

        final CallBack classementCallBack = new CallBack() {
            @Override
            public void run(Object... args) {
                // A callback with no arguments is ignored, leaving the current classement
                // unchanged.
                if (args == null || args.length <= 0) {
                    return;
                }

                Long classementId = (Long) args[0];
                // classementId comes from choices built below from the same classementDb, and the
                // name of the returned classement is read directly, so getById must find it.
                HaccpTracClassement classement = classementDb.getById(classementId);

                tvClassementSelected.setVisibility(View.VISIBLE);
                tvClassementSelected.setText(classement.getName());
                btnSelectClassement.setVisibility(View.GONE);

                result.idClassement = classementId;
                controlInput();
            }
        };

        List<HaccpTracClassement> classements = classementDb.getList();
        // With no classements no dialog opens, so tapping the button or label does nothing.
        if (classements.isEmpty()) {
            return;
        }

        List<DialogChoicesItem> choices = new ArrayList<>();

        for (HaccpTracClassement cl : classements) {
            DialogChoicesItem choice = new DialogChoicesItem();
            choice.setId(cl.getId());
            choice.setLabel(cl.getName());
            choices.add(choice);
        }

        new DialogChoiceFragment.Builder()
                .setTitleIcon(R.drawable.icon_select)
                .setTitleText(R.string.haccp_trac_main_group_select_dialog_title)
                .setText(getActivity().getString(R.string.haccp_trac_main_group_select_dialog_text))
                .setSelectAction(classementCallBack)
                .setActivity(getActivity())
                .setCancelable(true)
                .setChoices(choices)
                .show("classementChoiceFragment");
    }


    /**
     * Save all new photo informations
     */
    private void savePhotoInfos() {
        // Values of disabled or untouched sections are passed as null; the lot number is "" once
        // its field has been edited and cleared.
        if (result.isValid()) {
            // tout est ok, on retourne au fragment parent les informations
            communicator.savePhotoInformations(result.idFournisseur, result.numeroLot, result.quantite, result.unite, result.idClassement);
        } else {
            Toast.makeText(getActivity(), getString(R.string.haccp_trac_main_set_all_fields), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Runs after every change to result, so the save button's enabled state follows
     * result.isValid().
     */
    private void controlInput() {
        if (result.isValid()) {
            btnEnregistrer.setEnabled(true);
        } else {
            btnEnregistrer.setEnabled(false);
        }
    }


    /**
     * One nullable field per section; each stays null until its section's dialog or text field
     * sets it.
     */
    private class Result {
        Long idFournisseur;
        String numeroLot;
        Double quantite;
        HaccpPrdUnite unite;
        Long idClassement;


        /**
         * Returns true whatever the fields hold, so controlInput always enables the save button
         * and savePhotoInfos always forwards the values instead of showing the toast.
         */
        boolean isValid() {
            return true;
        }
    }

}
