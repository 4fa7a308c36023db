/*
 * Decides whether the server has asked this install to send a tech report, and sends one without
 * user feedback. downloadFile copies a remote JSON file to a local temp file. isPullRequest then
 * reads that file, picks the entry keyed by the install token, and compares its id with the ids
 * already stored as done in the app settings; it records a new id before answering true.
 * sendQuiteReport launches the report sender with a communicator that only logs. isPullRequest
 * sees only what the last download left on disk.
 */
package fr.pelbedex.netrestometier.support;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.FilesUtils;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.haccp.tracprod.rest.DownloadTask;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;
import fr.pelbedex.netrestometier.settings.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class TechReportPullRequestUtils {
    public static String TAG = TechReportPullRequestUtils.class.getSimpleName();

    /**
     * The remote JSON maps install tokens to request objects holding at least an "id" field. It is
     * downloaded from the server that the server_* settings name.
     */
    public static String NETRESTO_DL_BASE_URL = ServerInfos.getServerBaseUrl() + "/telechargement";
    /**
     * Computed once when the class loads, so server settings changed later are not reflected in
     * these URLs or in the temp file path.
     */
    public static String REMOTE_JSON_FILE_URL = NETRESTO_DL_BASE_URL + File.separator + "report-pull.json";
    public static File LOCAL_TEMP_FILE = new File(GlobalSettings.getStoragePath("tmp" + File.separator), "report-pull.json");

    private static TechReportPullRequestUtils instance;
    private final Context mContext;

    public TechReportPullRequestUtils(final Context context) {
        mContext = context;
    }

    /**
     * The first context passed is kept for the life of the process, and contexts given to later
     * calls are ignored. The public constructor still allows separate instances.
     */
    public static TechReportPullRequestUtils getInstance(final Context context) {
        if (instance == null) {
            instance = new TechReportPullRequestUtils(context);
        }
        return instance;
    }

    public void downloadFile(final CallBack callback) {
        DownloadTask.Builder builder = new DownloadTask.Builder(mContext);
        // The callback passed in is the caller's only signal that the download has finished; the
        // task is set to quiet mode.
        builder.setUrl(REMOTE_JSON_FILE_URL).setQuiet(true).setTargetFile(LOCAL_TEMP_FILE).setCallBack(callback).run();
    }

    //returns true if a pull request is found and not already done (it is then added to the done list)
    public boolean isPullRequest() {
        boolean isPullRequest = false;

        JSONObject jsonObject = null;

        try {
            // With no local file, jsonObject stays null, so the method returns false without
            // touching settings.
            if (LOCAL_TEMP_FILE.exists()) {
                final String json = FilesUtils.getStringFromFile(LOCAL_TEMP_FILE);
                jsonObject = new JSONObject(json);
            }

            String token = InstallUtils.getInstance(mContext).getInstallInfos().getToken();

            JSONObject jsonTokenEntry = null;
            if (token != null && jsonObject != null) {
                // A token that is not a key of the JSON means there is no request for this
                // install.
                if (jsonObject.has(token)) {

                    jsonTokenEntry = jsonObject.getJSONObject(token);
                }

                if (jsonTokenEntry != null) {
                    // getString throws when "id" is missing, which lands in the catch below and
                    // yields false.
                    String idRequest = jsonTokenEntry.getString("id");

                    final AppSettingsDb appSettings = AppSettingsDb.getInstance(mContext);

                    List<TechReportPullRequest> requests = appSettings.getTechReportPullRequestList();

                    boolean isDone = false;
                    if (requests != null) {
                        for (TechReportPullRequest req : requests) {
                            // Matches on id alone, so an id already recorded under another token
                            // also counts as done.
                            if (req.id.equals(idRequest)) {
                                Logger.d(TAG, "tech report pull request found but already done");
                                isDone = true;
                                break;
                            }
                        }
                    }

                    if (!isDone) {
                        Logger.d(TAG, "tech report pull request found not done yet");
                        TechReportPullRequest request = new TechReportPullRequest();
                        request.id = idRequest;
                        request.token = token;
                        request.dateDone = new Date();
                        // A missing settings list starts as a new empty list.
                        if (requests == null) {
                            requests = new ArrayList<TechReportPullRequest>();
                        }
                        requests.add(request);

                        // Stored and committed before returning true, so the next call with the
                        // same file finds the id and returns false. Example: with file
                        // {"T1":{"id":"7"}}, token T1 and no stored "7", the first call appends
                        // {7, T1, now} and returns true; a second call returns false.
                        appSettings.setTechReportPullRequestList(requests);
                        appSettings.commit();

                        isPullRequest = true;
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, such as malformed JSON or a settings error, is logged and reported as
            // no request.
            Logger.e(TAG, "unable to handle file", e);
        }

        return isPullRequest;
    }

    public void sendQuiteReport() {
        // Only start, error and done are logged; progress updates and the network check are
        // ignored, so the send runs with no visible feedback.
        SendTechReportManager.SendTechReportCommunicator communicator = new SendTechReportManager.SendTechReportCommunicator() {
            @Override
            void onStart() {
                Logger.d(TechReportPullRequestUtils.TAG, "sendQuiteTechReport - start");
            }

            @Override
            void onUpdate(final String code, final String message) {

            }

            @Override
            void onError(final String msg) {
                Logger.d(TechReportPullRequestUtils.TAG, "sendQuiteTechReport - Error - " + msg);
            }

            @Override
            void onNetworkOk() {

            }

            @Override
            void onDone() {
                Logger.d(TechReportPullRequestUtils.TAG, "sendQuiteTechReport - DONE");
            }
        };

        SendTechReportManager.Builder builder = new SendTechReportManager.Builder().setCommunicator(communicator).setTagSource("PR");
        SendTechReportManager manager = builder.build(mContext);
        // No result of the send comes back to the caller; outcomes reach only the log, through the
        // communicator above.
        manager.start();
    }
}
