package fr.pelbedex.netrestometier.support;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.NetworkStatus;
import fr.pelbedex.netrestometier.NetworkUtils;
import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.db.DbDataUtils;
import fr.pelbedex.netrestometier.install.InstallInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.test.DebugMainProvider;

/**
 * Sends the technical report to the support by mail: after a network check, four mails go out
 * (logcat, JSON data, readable data, event logs), each reported to the communicator as it ends.
 * Every communicator call runs on the main thread.
 */
public class SendTechReportManager {
    private static final String TAG = SendTechReportManager.class.getSimpleName();

    public static final String REPORT_TYPE_LOG = "LOG";
    public static final String REPORT_TYPE_JSON = "JSON";
    public static final String REPORT_TYPE_DATA = "DATA";
    public static final String REPORT_TYPE_EVENT = "EVENT";

    private final Context mContext;
    private final Builder mBuilder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Long logUID;
    private int pending;
    private boolean failed;

    private SendTechReportManager(Context context, Builder builder) {
        mContext = context;
        mBuilder = builder;
    }

    /**
     * Callbacks of one report run, all called on the main thread.
     */
    public abstract static class SendTechReportCommunicator {
        abstract void onStart();

        abstract void onNetworkOk();

        abstract void onUpdate(String reportType, String message);

        abstract void onError(String message);

        abstract void onDone();
    }

    public void start() {
        logUID = DateUtils.getUniqueCurrentTimeMS();
        post(new Runnable() {
            @Override
            public void run() {
                mBuilder.mCommunicator.onStart();
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                NetworkStatus networkStatus = NetworkUtils.getInstance(mContext).isNetworkAvailable();
                if (!networkStatus.isStatusOk) {
                    final String message = "Impossible de se connecter au serveur"
                            + (networkStatus.errorMessage != null ? " - " + networkStatus.errorMessage : "");
                    post(new Runnable() {
                        @Override
                        public void run() {
                            mBuilder.mCommunicator.onError(message);
                        }
                    });
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBuilder.mCommunicator.onNetworkOk();
                    }
                });

                pending = 4;
                send(REPORT_TYPE_LOG, "Logs", SupportLogCatFragment.getLogCat());
                send(REPORT_TYPE_JSON, "Json", DbDataUtils.getFullDataJson());
                send(REPORT_TYPE_DATA, "Data", DebugMainProvider.getInstance(mContext).getContent());
                send(REPORT_TYPE_EVENT, "Evenements", getEventLogs());
            }
        }).start();
    }

    private void send(final String reportType, String label, String content) {
        CallBack callBack = new CallBack() {
            @Override
            public void run(Object[] result) {
                final boolean success = result != null && result.length > 0 && Boolean.TRUE.equals(result[0]);
                post(new Runnable() {
                    @Override
                    public void run() {
                        mBuilder.mCommunicator.onUpdate(reportType, success ? "Envoyé" : "Erreur");
                        onReportSent(success);
                    }
                });
            }
        };
        NetrestoMailRest.getInstance(mContext).exportLogs(getSubject(label), content, callBack);
    }

    /**
     * Runs on the main thread; the last of the four reports ends the run.
     */
    private void onReportSent(boolean success) {
        if (!success) {
            failed = true;
        }
        pending--;
        if (pending == 0) {
            if (failed) {
                mBuilder.mCommunicator.onError("Erreur lors de l'envoi du rapport technique");
            } else {
                mBuilder.mCommunicator.onDone();
            }
        }
    }

    /**
     * Example: "<app_name> - v42 - Rapport Logs PR de SiteA DomainB [1700000000000]", the tag
     * source being left out when none is set.
     */
    private String getSubject(String label) {
        InstallInfos infos = InstallUtils.getInstance(mContext).getInstallInfos();

        Integer versionCode = HaccpApplication.getInstance().getAppVersionCode();
        if (versionCode == null) {
            HaccpApplication.getInstance().loadVersionNameCode();
            versionCode = HaccpApplication.getInstance().getAppVersionCode();
        }

        return mContext.getString(R.string.app_name) +
                " - v" + versionCode +
                " - Rapport " + label +
                (mBuilder.mTagSource != null ? " " + mBuilder.mTagSource : "") +
                " de " + infos.getNomSite() +
                " " + infos.getNomDomain() +
                " [" + logUID + "]";
    }

    /**
     * Today's event and error log files as HTML, errors in red.
     */
    private String getEventLogs() {
        try {
            return EventLogUtils.getContentAsHtml(EventLogUtils.getContentAsLineArray(
                    EventLogUtils.getCurrentFile(EventLogUtils.FileType.EVENTS), EventLogUtils.FileType.EVENTS))
                    + EventLogUtils.getContentAsHtml(EventLogUtils.getContentAsLineArray(
                    EventLogUtils.getCurrentFile(EventLogUtils.FileType.ERRORS), EventLogUtils.FileType.ERRORS));
        } catch (Exception e) {
            Logger.e(TAG, "cannot read event logs", e);
            return "";
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    public static class Builder {
        SendTechReportCommunicator mCommunicator;
        String mTagSource;

        public Builder setCommunicator(SendTechReportCommunicator communicator) {
            mCommunicator = communicator;
            return this;
        }

        public Builder setTagSource(String tagSource) {
            mTagSource = tagSource;
            return this;
        }

        public SendTechReportManager build(Context context) {
            return new SendTechReportManager(context, this);
        }
    }
}
