/*
 * Builds the support screen's app-management panel: buttons that wipe local data, dissociate this
 * install from the server, or relink it with a code, plus switches, a camera choice and a custom
 * sticker text that are written straight to the settings. Every settings control reads its start
 * value from one AppSettings object fetched once in onCreateView. On change, a control sets that
 * field, commits through AppSettingsDb and shows a snackbar. The reinit and unlink paths log an
 * event, ask the host activity through SupportCommunicator to log the user out, then restart
 * MainActivity as a fresh task. supportCommunicator is set only in onActivityCreated, so it is
 * used from click handlers and never during view creation.
 */
package fr.pelbedex.netrestometier.support;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.MainActivity;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.dialogs.DialogAlertFragment;
import fr.pelbedex.netrestometier.dialogs.DialogConfirmFragment;
import fr.pelbedex.netrestometier.dialogs.DialogEditTextFragment;
import fr.pelbedex.netrestometier.dialogs.DialogProcessFragment;
import fr.pelbedex.netrestometier.haccp.prd.view.DialogPrdManageFragment;
import fr.pelbedex.netrestometier.install.InstallRest;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettings;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.views.fragments.BaseFragment;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SupportAppManageFragment extends BaseFragment implements SupportActionFragment {
    public static final String TAG = SupportAppManageFragment.class.getSimpleName();
    /**
     * Host activity, cast in onActivityCreated; it stays null until then, and the reinit and
     * unlink confirm callbacks call unlogUser on it.
     */
    private SupportCommunicator supportCommunicator;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.support_app_manage_fragment_layout, container, false);
        // Anchor view for snack(); the field is declared at the bottom of the class and is only
        // set here.
        cl = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        Button btnReinit = (Button) view.findViewById(R.id.btnReinit);
        btnReinit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reinit runs entirely inside the confirm callback: show a progress dialog, log
                // RESET_APP_MANUAL, wipe data with resetData, log the user out, then restart
                // through doResetInstall, in that order.
                new DialogConfirmFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(R.string.support_app_manage_reinit_confirm_title)
                        .setMessage(R.string.support_app_manage_reinit_confirm_text)
                        .setConfirmAction("Reinitialiser", new CallBack() {
                            @Override
                            public void run(Object... params) {
                                new DialogProcessFragment.Builder(getActivity()).show("processDialog");
                                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.RESET_APP_MANUAL);
                                InstallUtils.getInstance(getActivity()).resetData();
                                // Logout happens before doResetInstall, which replaces the whole
                                // task with a new MainActivity.
                                supportCommunicator.unlogUser();
                                doResetInstall();
                            }
                        }).setCancelAction("Annuler", null)
                        .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmReinit");
            }
        });

        Button btnUnlink = (Button) view.findViewById(R.id.btnUnlink);
        btnUnlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike reinit, there is no resetData call here; logout and restart wait for the
                // dissociate callback and happen only when it reports success.
                new DialogConfirmFragment.Builder(getActivity())
                    .setTitleIcon(R.drawable.icon_warning_white)
                    .setTitleText(R.string.support_app_manage_unlink_confirm_title)
                    .setMessage(R.string.support_app_manage_unlink_confirm_text)
                    .setConfirmAction("Dissocier", new CallBack() {
                        @Override
                        public void run(final Object... params) {
                            // Kept final so the asynchronous dissociate callback can dismiss it on
                            // either outcome.
                            final DialogProcessFragment processDialog = new DialogProcessFragment.Builder(getActivity()).show("processDialog");
                            EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.RESET_APP_MANUAL);
                            InstallRest.getInstance(getActivity()).dissociate(
                                    InstallRest.getDissociateCallBack(
                                            getActivity(),
                                            "unlink",
                                            new CallBack() {
                                                @Override
                                                public void run(Object... resultParams) {
                                                    // resultParams[0] is cast to Boolean and unboxed, so
                                                    // the callback must pass a non-null Boolean first;
                                                    // true leads to logout and restart, false keeps the
                                                    // user on this screen with an alert.
                                                    if((Boolean) resultParams[0]) {
                                                        processDialog.dismiss();
                                                        supportCommunicator.unlogUser();
                                                        doResetInstall();
                                                    } else {
                                                        new DialogAlertFragment.Builder(getActivity())
                                                            .setTitleIcon(R.drawable.icon_warning_white)
                                                            .setTitleText(R.string.warning_dialog_title)
                                                            .setMessage(R.string.support_app_manage_unlink_result_error)
                                                            .show("alertDialog");
                                                        // Dismissed after the alert is shown, so the
                                                        // progress dialog does not stay open behind the
                                                        // error.
                                                        processDialog.dismiss();
                                                    }
                                                }
                                            }
                                    )
                            );
                        }
                    })
                    .setCancelAction("Annuler", null)
                    .setLevel(DialogConfirmFragment.DialogConfirmLevel.DANGER)
                    .show("confirmUnlink");
            }
        });

        // The relink views are final so the nested callbacks can update them; tvRelinkError is
        // cleared before each attempt, while tvRelinkOK is only ever made visible.
        final Button btnRelink = (Button) view.findViewById(R.id.btnRelink);
        final TextView tvRelinkError = (TextView) view.findViewById(R.id.tvRelinkError);
        final TextView tvRelinkOK = (TextView) view.findViewById(R.id.tvRelinkOK);
        btnRelink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventLogUtils.getInstance(getActivity()).appendLog(EventLogType.INSTALL_RELINK_OPENING_DIALOG);
                tvRelinkError.setVisibility(View.GONE);
                tvRelinkError.setText("");
                new DialogSupportRelinkFragment.Builder(getActivity())
                        .setTitleIcon(R.drawable.icon_warning_white)
                        .setTitleText(R.string.support_app_manage_relink_confirm_title)
                        .setConfirmAction("Valider", new CallBack() {
                            @Override
                            public void run(Object... params) {
                                // The relink dialog passes the typed code as the first callback
                                // parameter.
                                String code = (String) params[0];
                                // relink reports through its params array: [0] is the success
                                // Boolean, and on failure [2] is a message string and [4] an
                                // ArrayList of error codes; indices 1 and 3 are not read here.
                                InstallUtils.getInstance(getActivity()).relink(code, new CallBack() {
                                    @Override
                                    public void run(Object... params) {
                                        final Boolean success = (Boolean) params[0];
                                        // The callback may arrive after the fragment is detached;
                                        // with no activity there is no UI thread to post to, so
                                        // the result is dropped.
                                        if (getActivity() == null) {
                                            return;
                                        }
                                        // Posted to the UI thread so the relink callback may
                                        // arrive on any thread.
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (success) {
                                                    tvRelinkOK.setVisibility(View.VISIBLE);
                                                    tvRelinkOK.setText("Opération terminée. Retournez sur l'ecran d'acceuil et lancez une nouvelle synchronisation des données");
                                                } else {
                                                    // Here params is the relink callback's array, not
                                                    // the dialog's, because the inner run parameter
                                                    // shadows the outer one.
                                                    String message = (String) params[2];
                                                    ArrayList<String> errors = (ArrayList<String>) params[4];

                                                    // The CODE_BAD_SITE code gets its own message; any
                                                    // other failure shows a generic text followed by the
                                                    // message from params[2].
                                                    if (errors.contains("CODE_BAD_SITE")) {
                                                        tvRelinkError.setVisibility(View.VISIBLE);
                                                        tvRelinkError.setText("Le code saisi ne correspond pas au bon site, contactez votre adminisatrateur de domaine pour obtenir un code correspondant au site actuellement utilisé sur cette application");
                                                    } else {
                                                        tvRelinkError.setVisibility(View.VISIBLE);
                                                        tvRelinkError.setText("Erreur lors de l'opération. " + message);
                                                    }
                                                }
                                            }
                                        });
                                    }
                                });
                            }
                        })
                        .setCancelAction("Annuler", null)
                        .show("confirmRelink");
            }
        });

        // The camera choice is stored as a Camera.CameraInfo facing constant, where
        // CAMERA_FACING_BACK is 0 and CAMERA_FACING_FRONT is 1.
        final RadioButton rbFront = (RadioButton) view.findViewById(R.id.rbCameraFacingFront);
        final RadioButton rbBack = (RadioButton) view.findViewById(R.id.rbCameraFacingBack);
        final AppSettingsDb appSettingsDb = AppSettingsDb.getInstance(getActivity());
        final AppSettings appSettings = appSettingsDb.getSettings();

        Integer facingCamera = appSettings.getFacingCamera();

        // A setting that was never saved reads as null and is shown as the back camera.
        if(facingCamera == null) {
            facingCamera = Camera.CameraInfo.CAMERA_FACING_BACK;
        }

        // A stored value that is neither constant leaves both radios unchecked.
        if(Camera.CameraInfo.CAMERA_FACING_BACK == facingCamera) {
            rbBack.setChecked(true);
        } else if (Camera.CameraInfo.CAMERA_FACING_FRONT == facingCamera) {
            rbFront.setChecked(true);
        }

        View.OnClickListener cameraOnchange = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both radios share this listener, so the clicked view's id picks the value; for
                // example, a click on rbFront stores 1. Back is the fallback when the id matches
                // neither radio.
                Integer facing = Camera.CameraInfo.CAMERA_FACING_BACK;

                if(view.getId() == rbBack.getId()) {
                    facing = Camera.CameraInfo.CAMERA_FACING_BACK;
                } else if(view.getId() == rbFront.getId()) {
                    facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                }

                // Each change is committed at once; there is no separate save step.
                appSettings.setFacingCamera(facing);
                appSettingsDb.commit();

                snack("Changement enregistré");
            }
        };

        rbBack.setOnClickListener(cameraOnchange);
        rbFront.setOnClickListener(cameraOnchange);

        Boolean forcePrdStickerListDisplay = appSettings.getForcePrdStickerListDisplay();
        final Switch swForceStickerPrdListDisplay = (Switch) view.findViewById(R.id.swForceStickerPrdListDisplay);
        // The switch state is set before the listener is attached, so filling in the initial value
        // does not commit or show a snackbar; a null setting reads as off. The switches below
        // follow the same order.
        swForceStickerPrdListDisplay.setChecked(forcePrdStickerListDisplay == null ? false : forcePrdStickerListDisplay);
        swForceStickerPrdListDisplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setForcePrdStickerListDisplay(isChecked);
                appSettingsDb.commit();
                snack("Changement enregistré");
            }
        });

        final Switch swStickerCutEnd = (Switch) view.findViewById(R.id.swStickerCutEnd);
        Boolean stickerCutEnd = appSettings.getStickerCutEnd();
        swStickerCutEnd.setChecked(stickerCutEnd == null ? false : stickerCutEnd);
        swStickerCutEnd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setStickerCutEnd(isChecked);
                appSettingsDb.commit();
                snack("Changement enregistré");
            }
        });

        final Switch swStickerCutEach = (Switch) view.findViewById(R.id.swStickerCutEach);
        Boolean stickerCutEach = appSettings.getStickerCutEach();
        swStickerCutEach.setChecked(stickerCutEach == null ? false : stickerCutEach);
        swStickerCutEach.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setStickerCutEach(isChecked);
                appSettingsDb.commit();
                snack("Changement enregistré");
            }
        });

        final Switch swStickerPrdDisplayCreateHour = (Switch) view.findViewById(R.id.swStickerPrdDisplayCreateHour);
        Boolean stickerPrdDisplayCreateHour = appSettings.getStickerPrdDisplayCreateHour();
        swStickerPrdDisplayCreateHour.setChecked(stickerPrdDisplayCreateHour == null ? false : stickerPrdDisplayCreateHour);
        swStickerPrdDisplayCreateHour.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setStickerPrdDisplayCreateHour(isChecked);
                appSettingsDb.commit();
                snack("Changement enregistré");
            }
        });

        final Switch swStickerPrdDlcEdit = (Switch) view.findViewById(R.id.swStickerPrdDlcEdit);
        Boolean stickerPrdDlcEdit = appSettings.getStickerPrdDlcEdit();
        swStickerPrdDlcEdit.setChecked(stickerPrdDlcEdit == null ? false : stickerPrdDlcEdit);
        swStickerPrdDlcEdit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setStickerPrdDlcEdit(isChecked);
                appSettingsDb.commit();
                snack("Changement enregistré");
            }
        });

        final Button btnEditPrd = (Button) view.findViewById(R.id.btnEditPrd);
        btnEditPrd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogPrdManageFragment.Builder builder = new DialogPrdManageFragment.Builder(getActivity());
                // Uses the activity's support fragment manager, which requires getActivity() to be
                // a FragmentActivity; the dialog is tagged managePrdFragment.
                builder.show(getActivity().getSupportFragmentManager(), "managePrdFragment");
            }
        });

        LinearLayout llStickerCustomTextClick = (LinearLayout) view.findViewById(R.id.llStickerCustomTextClick);
        final TextView tvStickerCustomText = (TextView) view.findViewById(R.id.tvStickerCustomText);
        // The label also seeds the edit dialog below, so it has to mirror the stored value; the
        // save callback updates both together.
        tvStickerCustomText.setText(appSettings.getStickerCustomText());

        llStickerCustomTextClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DialogEditTextFragment.Builder()
                        .setTitleIcon(R.drawable.icon_pencil)
                        .setTitleText("Text personnalisé")
                        .setHint("Saisissez le text a afficher sur les étiquettes")
                        .setText(tvStickerCustomText.getText().toString())
                        .setLimitLength(23)
                        .setConfirmAction("Enregistrer", new CallBack() {
                            @Override
                            public void run(Object... params) {
                                // A callback with no parameters saves nothing and shows no
                                // snackbar.
                                if (params != null && params.length > 0) {

                                    String newText = (String) params[0];
                                    // trimToNull turns "  Menu du jour " into "Menu du jour" and a
                                    // blank entry into null, so emptying the field clears the
                                    // stored text.
                                    newText = StringUtils.trimToNull(newText);

                                    appSettings.setStickerCustomText(newText);
                                    appSettingsDb.commit();
                                    tvStickerCustomText.setText(newText);
                                    snack("Changements enregistrés");
                                }
                            }
                        })
                    .setActivity(getActivity())
                    .show("dialogEditText");
            }
        });

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host activity must implement SupportCommunicator, or this cast throws
        // ClassCastException; the click handlers only read the field after this has run.
        supportCommunicator = (SupportCommunicator) getActivity();
    }

    @Override
    public void runAction() {

    }

    @Override
    public SupportActionFragment.ActionListItem getActionListItem() {
        // A new entry is built on each call; its order here is 10, against 130 and 131 in the data
        // fragments.
        SupportActionFragment.ActionListItem action = new SupportActionFragment.ActionListItem();
        action.name = "Gestion de l'application";
        action.desc = "Mises à jour et paramètres";
        action.order = 10;
        action.icon = R.drawable.ic_settings_32_blue;
        return action;
    }

    /**
     * resetInstall runs before the restart. FLAG_ACTIVITY_CLEAR_TASK combined with
     * FLAG_ACTIVITY_NEW_TASK removes every activity in the current task, so MainActivity becomes
     * the new root and Back cannot return to the support screen.
     */
    private void doResetInstall() {
        InstallUtils.getInstance(getActivity()).resetInstall();

        Intent i = new Intent(getActivity(), MainActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(i);
    }

    private void snack(final String message) {
        // Wrapped in a Runnable and posted to the UI thread so callers on any thread can show a
        // snackbar anchored on cl.
        Runnable doSnack = new Runnable() {
            @Override
            public void run() {
                SupportActivity.snack(getActivity(), cl, message);
            }
        };

        getActivity().runOnUiThread(doSnack);
    }

    /**
     * Snackbar anchor, assigned in onCreateView.
     */
    private CoordinatorLayout cl;
}
