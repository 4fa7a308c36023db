/*
 * Dialog that shows one PND entry's task name, description and planning frequency, and the files
 * attached to the task. It is opened through Builder, which holds the entry and the activity and
 * passes itself to a new fragment; onViewCreated fills the task fields from it. On each resume,
 * getAttachmentsList checks the connection and, when online, asks the REST layer to refresh the
 * task's attachments. Whether the refresh succeeds or not, it then calls buildAttachmentsList,
 * which reads the attachments stored locally for the task and rebuilds their rows on the UI
 * thread. onClickAtt downloads a missing file, and openAttachment opens the local file with a
 * viewer.
 */
package fr.pelbedex.netrestometier.haccp.pnd.views.fragments;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.NotificationUtil;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.Toaster;
import fr.pelbedex.netrestometier.attachment.AttachmentUtils;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.dialogs.TitleledDialogFragment;
import fr.pelbedex.netrestometier.haccp.pnd.db.HaccpPndTaskAttachmentDbSharedPref;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndEntry;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndPlanning;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTask;
import fr.pelbedex.netrestometier.haccp.pnd.model.HaccpPndTaskAttachment;
import fr.pelbedex.netrestometier.haccp.pnd.rest.HaccpPndTaskAttachmentRest;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.DownloadTask;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class HaccpPndTaskDetailsFragment extends TitleledDialogFragment {

    public static final String TAG = HaccpPndTaskDetailsFragment.class.getSimpleName();

    /**
     * These fields are set by HaccpPndTaskDetailsFragment_ViewBinding and cleared when it unbinds.
     */
    @BindView(R.id.tvTaskDesc)    TextView tvTaskDesc;
    @BindView(R.id.tvTaskName)    TextView tvTaskName;
    @BindView(R.id.tvFreqIcon)    TextView tvFreqIcon;
    @BindView(R.id.tvFrequency)    TextView tvFrequency;
    @BindView(R.id.llContent)    LinearLayout llContent;

    @BindView(R.id.llAttachments) LinearLayout llAttachments;
    @BindView(R.id.tvNoAttachment) TextView tvNoAttachment;
    @BindView(R.id.llAttachmentLoading) LinearLayout llAttachmentLoading;

    /**
     * Held only in memory, so a dialog recreated by the system has no builder and is dismissed.
     */
    private Builder mBuilder;

    /**
     * show uses mActivity's fragment manager, so setActivity must be called before show;
     * onViewCreated reads mEntry and its task.
     */
    public static class Builder {
        public HaccpPndEntry mEntry;

        public FragmentActivity mActivity;

        public Builder setEntry(HaccpPndEntry entry) {
            mEntry = entry;
            return this;
        }

        public  Builder setActivity(FragmentActivity activity){
            this.mActivity = activity;
            return this;
        }

        /**
         * The builder object itself is handed to the fragment, not saved in its arguments.
         */
        public void show(String tag) {
            HaccpPndTaskDetailsFragment myDetailsFragment = new HaccpPndTaskDetailsFragment();
            myDetailsFragment.setBuilder(this);

            myDetailsFragment.show(mActivity.getSupportFragmentManager(), tag);
        }

    }

    private void setBuilder(Builder builder){
        mBuilder = builder;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mBuilder == null) {
            dismiss();
            return;
        }

        handleTitleLayoutPart(null);
        ivDialogTitleIcon.setImageResource(R.drawable.haccp_pnd_item_plan_daily);
        textViewDialogTitleText.setText(getActivity().getString(R.string.haccp_pnd_daily_details_dialog_title));

        tvTaskName.setText(mBuilder.mEntry.getTask().getName());
        tvTaskDesc.setText(mBuilder.mEntry.getTask().getDescription());

        HaccpPndPlanning planning = mBuilder.mEntry.getPlanning();
        if(planning!=null) {

            HaccpPndPlanning.Frequency freq =  planning.getFrequency();
            // Shows the frequency's text form; the icon is its first character, so a frequency
            // text "ABC" gives the icon "A". StringUtils.substring does not throw when the text is
            // shorter than one character.
            tvFrequency.setText(""+freq);
            tvFreqIcon.setText(StringUtils.substring(""+freq, 0, 1));
        }else {

            // With no planning, both frequency views are hidden.
            tvFreqIcon.setVisibility(View.GONE);
            tvFrequency.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the attachment list is rebuilt each time the dialog comes back
        // to the foreground.
        getAttachmentsList();
    }

    private void getAttachmentsList() {

        final HaccpPndTask task = mBuilder.mEntry.getTask();

        // The loading row stays visible until buildAttachmentsList hides it.
        llAttachmentLoading.setVisibility(View.VISIBLE);

        // refresh attachments from the server when connected, otherwise show the local ones
        NetworkUtils.getInstance(getActivity()).testConnectionAndDo(new CallBack() {
            @Override
            public void run(Object[] object) {
                Boolean isConnect = (Boolean) object[0];
                // A null result is treated the same as offline, and the locally stored list is
                // shown.
                if (isConnect == null || !isConnect) {
                    buildAttachmentsList(task);
                    return;
                }

                CallBack callBack = new CallBack() {
                    @Override
                    public void run(Object[] object) {

                        // object[0] is the success flag; when the call fails, an optional message
                        // at object[2], if present and not empty, is added to the toast.
                        Boolean isRetrieve = (Boolean) object[0];
                        if (isRetrieve) {
                            buildAttachmentsList(task);

                        } else {

                            String causeMessage = "Erreur de récupération de pièces jointes";

                            if(object.length>2) {
                                String errMsg = (String) object[2];
                                if (errMsg != null && errMsg.length() > 0)
                                    causeMessage+= " - "+errMsg;
                            }


                            Toaster.messageLong(getActivity(), causeMessage);

                            buildAttachmentsList(task);
                        }

                    }
                };

                HaccpPndTaskAttachmentRest.getInstance(getActivity()).getAttachmentUrl(task.getId(), callBack);

            }
        }, getActivity());

    }

    /**
     * May be called from network callbacks, so the rows are built inside runOnUiThread. It returns
     * early if llAttachments is null, which is the case after the views are unbound.
     */
    private void buildAttachmentsList(final HaccpPndTask task) {
        final List<HaccpPndTaskAttachment> attachments =
                HaccpPndTaskAttachmentDbSharedPref.getInstance(getActivity()).getAttachments(task.getId());

        if (llAttachments == null)
            return;

        FragmentActivity activity = getActivity();


        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Clears old rows first so that repeated resumes do not add the same rows
                    // twice.
                    llAttachments.removeAllViews();

                    if (attachments != null && attachments.size() > 0) {

                        for (final HaccpPndTaskAttachment att : attachments) {
                            // The activity is checked for each row because the fragment can be
                            // detached between posting this runnable and running it.
                            if (getActivity() != null) {

                                LayoutInflater inflater = getActivity().getLayoutInflater();
                                if (inflater == null)
                                    continue;

                                LinearLayout layoutAtt = AttachmentUtils.getAttachmentLayout(inflater, att);

                                final AttachmentUtils attUtils = new AttachmentUtils(getActivity());

                                llAttachments.addView(layoutAtt);

                                // Errors reported while opening an attachment are shown as a
                                // snackbar on the attachment list.
                                CallBack errorCallback = new CallBack() {
                                    @Override
                                    public void run(Object[] objects) {
                                        String message = (String) objects[0];

                                        NotificationUtil.snack(getActivity(), llAttachments, message);
                                    }
                                };

                                layoutAtt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        attUtils.onClickAtt(att, AttachmentUtils.AttachmentObjectType.PNDTASK, errorCallback);
                                    }
                                });
                            }
                        }

                        llAttachmentLoading.setVisibility(View.GONE);
                    } else if (tvNoAttachment != null) {

                        // A null or empty list shows the no-attachment text instead of rows.
                        tvNoAttachment.setVisibility(View.VISIBLE);
                        llAttachmentLoading.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Removes the attachment rows when the dialog closes.
        if (llAttachments != null)
            llAttachments.removeAllViews();
    }


    /**
     * Opens the local copy if it exists. Otherwise it downloads the file from the remote URL into
     * the "pndtaskattachment" storage folder, saves that path on the attachment, and opens the
     * file. The rows built in this dialog call AttachmentUtils.onClickAtt, not this method.
     */
    public void onClickAtt(final HaccpPndTaskAttachment att) {

        if(att!=null && att.getLocalFile()!=null && att.getLocalFile().exists()) {
            openAttachment(att);
            return;
        }

        String url = att.getRemoteURL();

        if (url != null) {

            // The file name is guessed from the URL and its extension, for example a URL ending in
            // "/manual.pdf" gives "manual.pdf".
            String fileName = URLUtil.guessFileName(url.toString(), null,MimeTypeMap.getFileExtensionFromUrl(url.toString()));

            File destination = GlobalSettings.getStoragePath("pndtaskattachment" + File.separator);

            final File targetFile = new File(destination, fileName);

            CallBack downloadCallBack = new CallBack() {
                @Override
                public void run(Object[] object) {

                    // Saving and committing the local path lets the next click open the file
                    // directly through the first branch.
                    att.setLocalFile(targetFile);
                    HaccpPndTaskAttachmentDbSharedPref.getInstance(getActivity()).commit();

                    // The file is opened 500 ms after the download callback runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            openAttachment(att);
                        }
                    },500);

                }
            };

            new DownloadTask.Builder(getActivity()).setUrl(url).setProgressMessage("Téléchargement de la pièce jointe")
                    .setQuiet(false).setTargetFile(targetFile).setCallBack(downloadCallBack).run();
        }
    }


    private void openAttachment(HaccpPndTaskAttachment attachment) {
        File file = attachment.getLocalFile();

        // Does nothing if the file is missing; if no installed app handles the MIME type, the
        // error is only logged.
        if (file.exists()) {

            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setDataAndType(Uri.fromFile(file), FilesUtils.getMimeType(file.getAbsolutePath()));
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Logger.e(TAG, "", e);
            }
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.haccp_pnd_daily_task_details_fragment_layout;
    }
}
