/*
 * Sends finished event and error log files to the server as zip uploads. uploadEventLogs first
 * deletes leftover zips and then lists the log files of each type. It skips missing files, files
 * already marked as uploaded, and the file currently being written. Each remaining file is zipped
 * and posted through uploadFile with its own callback, and the unzipped log file rides along as
 * the callback's related object. On a successful response the callback marks the server-reported
 * file as uploaded and prunes old uploaded logs.
 */
package fr.pelbedex.netrestometier.log;

import android.content.Context;
import android.util.Log;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.common.setting.ServerInfos;
import fr.pelbedex.netrestometier.install.InstallUtils;
import fr.pelbedex.netrestometier.json.JsonRequestError;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class EventLogRest {
	private static String TAG = "EventLogRest";

	private static EventLogRest instance;

	private Context mContext;

	/**
	 * Lazily creates one shared instance; the context passed on later calls is ignored once it
	 * exists.
	 */
	public static EventLogRest getInstance(Context mContext) {
		if (instance == null) {
			instance = new EventLogRest(mContext);
		}
		return instance;
	}

	public EventLogRest(Context mContext) {
		this.mContext = mContext;
	}

	/**
	 * Relative server path; uploadFile appends the client query string and the fileName parameter
	 * to it.
	 */
	private String PATH_POST_LOG = "/rest/haccp/device/logs";

	public void uploadEventLogs(final CallBack callBack, boolean forTest) {

		// clean all zip files
		EventLogUtils.deleteZipFiles();

		// get log files
		List<File> filesEvent = EventLogUtils
				.getFiles(EventLogUtils.FileType.EVENTS);
		List<File> filesErrors = EventLogUtils
				.getFiles(EventLogUtils.FileType.ERRORS);

		File currentErrorFile = EventLogUtils
				.getCurrentFile(EventLogUtils.FileType.ERRORS);
		File currentEventFile = EventLogUtils
				.getCurrentFile(EventLogUtils.FileType.EVENTS);

		// Keeps only the last four token characters in zip names, e.g. token "abcd1234" gives
		// "_1234"; a null token or one of four characters or fewer gives no suffix.
		String token = InstallUtils.getInstance(mContext).getInstallInfos()
				.getToken();
		String stringToken = "";
		if (token != null && token.length() > 4) {
			stringToken = "_" + token.substring(token.length() - 4);
		}

		// Each event log file that is not current and not yet uploaded is zipped and sent
		// separately.
		for (File f : filesEvent) {

			EventLogRest eventLogRest = EventLogRest.getInstance(mContext);
			if (f == null || !f.exists()) {
				continue;
			}

			if (EventLogUtils.isUploadedFile(f)) {
				continue;
			}

			// The current file is still receiving appended lines, so it is left for a later run.
			if (f.equals(currentEventFile)) {
				continue;
			}

			// compress file before upload
			try {
				// The zip is written next to the log as "<log path>_1234.zip", e.g.
				// events_<yyyyMMdd>.log becomes events_<yyyyMMdd>.log_1234.zip.
				File zipFile = EventLogUtils.compressZipFile(f,
						f.getAbsolutePath() + stringToken + ".zip");
				RequestCallBack requestCallBack = getLogFileUploadCallBack(
						mContext, "Upload Event Logs", callBack);
				// The callback later compares this unzipped log, not the zip, against the current
				// files.
				requestCallBack.setRelatedObject(f);
				eventLogRest.uploadFile(zipFile, requestCallBack);
			} catch (Exception e) {
				// A zip or upload failure for one file is only logged, so the remaining files are
				// still tried.
				Logger.e(TAG, "unable to zip log file for upload " + f.getName(), e);
			}

		}

		// Same steps as the event loop, applied to the error log files with their own screen name.
		for (File f : filesErrors) {

			EventLogRest eventLogRest = EventLogRest.getInstance(mContext);

			if (f == null || !f.exists()) {
				continue;
			}

			if (EventLogUtils.isUploadedFile(f)) {
				continue;
			}

			if (f.equals(currentErrorFile)) {
				continue;
			}
			
			// compress file before upload
			try {
				File zipFile = EventLogUtils.compressZipFile(f,
						f.getAbsolutePath() + stringToken + ".zip");
				RequestCallBack requestCallBack = getLogFileUploadCallBack(
						mContext, "Upload Error Logs", callBack);
				requestCallBack.setRelatedObject(f);
				eventLogRest.uploadFile(zipFile, requestCallBack);
			} catch (Exception e) {
				Logger.e(TAG, "unable to zip log file for upload " + f.getName(), e);
			}
			
			

		}

	}

	/**
	 * Builds "<path>?<client params>&fileName=<zip name>" and also passes fileName in the params
	 * map to the upload call.
	 */
	public void uploadFile(File file, RequestCallBack callBack) {

		String url = PATH_POST_LOG;
		url += "?" + NetrestoRestClient2.getUrlParams(mContext);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fileName", file.getName() + "");

		Logger.d(TAG, "uploading file " + file.getName() + " to " + url);

		for (String key : params.keySet()) {
			url += "&" + key + "=" + params.get(key);
		}

		NetrestoRestClient2.uploadImage(url, file, params, callBack);

	}

	/**
	 * Builds the callback used for every log upload; the caller must set the related object to the
	 * original log file before uploading.
	 */
	public static RequestCallBack getLogFileUploadCallBack(final Context context,
			final String screenName, CallBack callBackAfterLogUpload) {
		return new RequestCallBack(context, screenName, "Upload log file",
				callBackAfterLogUpload) {
			public void doBusinessProcess(RequestResponse response) {
				try {
					// The server echoes the uploaded zip name, and that name, not the related
					// object, decides which file gets renamed.
					String fileName = response.getJsonBody().getString(
							"fileName");
					File uploadedFile = (File) relatedObject;
					File currentEventFile = EventLogUtils
							.getCurrentFile(EventLogUtils.FileType.EVENTS);
					File currentErrorFile = EventLogUtils
							.getCurrentFile(EventLogUtils.FileType.ERRORS);

					// The current files are recomputed at response time, so a log that has since
					// become current is not renamed.
					boolean isNotCurrentLogFile = !uploadedFile
							.equals(currentEventFile)
							&& !uploadedFile.equals(currentErrorFile);

					if (isNotCurrentLogFile) {
						EventLogUtils logUtils = EventLogUtils
								.getInstance(context);
						
						// Renaming first turns the log into its _uploaded form; the clean-up then
						// deletes uploaded logs older than the delete limit of 60 days.
						logUtils.renameUploadedLogfile(fileName);
						logUtils.cleanOldLogfile();
					}

					// Success is flagged only when fileName was read; a JSONException leaves the
					// flag unset.
					isBusinessSuccess = true;
				} catch (JSONException e) {
					Log.e("NetrestoHACCP", e.getMessage(), e);
				}
			}

			@Override
			public void doBusinessErrorOperations(RequestResponse response) {
				// A null error list counts as zero errors.
				int nbErrors = (response.getErrors() != null) ? response
						.getErrors().size() : 0;
				Logger.e(TAG, "log file upload - nb errors: " + nbErrors);
				if (response.getErrors() != null) {
					for (JsonRequestError err : response.getErrors()) {
						Logger.e(TAG, err.getCode() + " - " + err.getMessage());
					}
				}
			}
		};
	}
}
