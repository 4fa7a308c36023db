package fr.pelbedex.netrestometier.haccp.tracprod.rest;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one URL into a file on a background thread. Unless quiet, a progress dialog shows while
 * it runs and the done message (if any) is shown at the end. The callback then runs on the main
 * thread with {success}; on failure the partial file is deleted.
 */
public class DownloadTask {

    private static final String TAG = DownloadTask.class.getSimpleName();

    private final Builder mBuilder;
    private ProgressDialog mPDialog;

    private DownloadTask(Builder builder) {
        mBuilder = builder;
    }

    private void start() {
        if (!mBuilder.mQuiet) {
            mPDialog = new ProgressDialog(mBuilder.mContext);
            mPDialog.setMessage(mBuilder.mProgressMessage);
            mPDialog.setIndeterminate(true);
            mPDialog.setCancelable(mBuilder.mProgressCancellable);
            mPDialog.show();
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = download();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        done(success);
                    }
                });
            }
        }).start();
    }

    private boolean download() {
        File target = mBuilder.mTargetFile;
        try {
            if (target.getParentFile() != null && !target.getParentFile().exists()) {
                target.getParentFile().mkdirs();
            }
            OkHttpClient client = new OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build();
            Response response = client.newCall(new Request.Builder().url(mBuilder.mUrl).build()).execute();
            try {
                if (!response.isSuccessful() || response.body() == null) {
                    Logger.e(TAG, "download failed - " + response.code() + " - " + mBuilder.mUrl);
                    return false;
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } finally {
                    out.close();
                }
            } finally {
                response.close();
            }
            return true;
        } catch (Exception e) {
            Logger.e(TAG, "download failed - " + mBuilder.mUrl, e);
            if (target.exists()) {
                target.delete();
            }
            return false;
        }
    }

    private void done(boolean success) {
        if (mPDialog != null && mPDialog.isShowing()) {
            mPDialog.dismiss();
        }
        if (!mBuilder.mQuiet && success && mBuilder.mDoneMessage != null) {
            Toast.makeText(mBuilder.mContext, mBuilder.mDoneMessage, Toast.LENGTH_SHORT).show();
        }
        if (mBuilder.mCallBack != null) {
            mBuilder.mCallBack.run(new Object[]{success});
        }
    }

    public static class Builder {
        private final Context mContext;
        private String mUrl;
        private File mTargetFile;
        private CallBack mCallBack;
        private String mProgressMessage;
        private String mDoneMessage;
        private boolean mQuiet;
        private boolean mProgressCancellable = true;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setUrl(String url) {
            mUrl = url;
            return this;
        }

        public Builder setTargetFile(File targetFile) {
            mTargetFile = targetFile;
            return this;
        }

        public Builder setCallBack(CallBack callBack) {
            mCallBack = callBack;
            return this;
        }

        public Builder setProgressMessage(String progressMessage) {
            mProgressMessage = progressMessage;
            return this;
        }

        public Builder setDoneMessage(String doneMessage) {
            mDoneMessage = doneMessage;
            return this;
        }

        public Builder setQuiet(boolean quiet) {
            mQuiet = quiet;
            return this;
        }

        public Builder setProgressCancellable(boolean progressCancellable) {
            mProgressCancellable = progressCancellable;
            return this;
        }

        public DownloadTask run() {
            DownloadTask task = new DownloadTask(this);
            task.start();
            return task;
        }
    }
}
