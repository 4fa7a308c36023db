/*
 * Base callback that turns one `RequestResponse` into an outcome and passes a five-slot result
 * array to an optional downstream callback. `run` follows a fixed chain. A connection failure
 * gives status 1, a version below the server minimum gives 3, and a server-reported failure gives
 * 2 after collecting its alert messages. A success calls the subclass's `doBusinessProcess`, whose
 * `isBusinessSuccess` flag then picks 0 or -1. Subclasses can set `deferedCallback` during
 * processing to take over calling the downstream callback via `getCallback`. `CallBackResult`
 * unpacks the same array on the receiving side.
 */
package fr.pelbedex.netrestometier.json;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.log.EventLogType;
import fr.pelbedex.netrestometier.log.EventLogUtils;
import fr.pelbedex.netrestometier.settings.AppSettingsDb;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class RequestCallBack extends CallBack {
    public static final int PROCESS_RETURN_CODE_SUCCESS = 0;
    public static final int PROCESS_RETURN_CODE_ERROR_NETWORK = 1;
    public static final int PROCESS_RETURN_CODE_ERROR_BUSINESS = 2;
    public static final int PROCESS_RETURN_CODE_ERROR_VERSION_DEPRECATED = 3;
    private CallBack callback;
    private String action = "";
    private String callerTag;
    private Context mContext;
    /**
     * Set true by a subclass inside `doBusinessProcess` to suppress the automatic downstream call
     * at the end of `run`.
     */
    protected Boolean deferedCallback = false;
    protected boolean isBusinessSuccess = true;
    public boolean needDoAgain = false;
	protected String errorMessageBusiness = "";
    /**
     * Stays null until a server-error response is handled; it is then rebuilt for each such
     * response.
     */
    protected ArrayList<String> errorBusinessCode = null;
    protected Object relatedObject;

    public RequestCallBack(Context context, String callerTag, String action, CallBack callBack) {
		super();
		this.mContext = context;
		this.callback = callBack;
        this.action = action;
        this.callerTag = callerTag;
    }

	
	/**
 	* Execute le traitement adapte
 	* @param messageObj 
	 */
	@Override
	public void run(Object... messageObj) {
		// Reset on every run, so a deferral from a previous response never blocks this one.
		deferedCallback = false;
		
		boolean isRequestSuccess = false;
		int status;
		
		RequestResponse response = (RequestResponse) messageObj[0];
		
		if (response.isConnexionSucces()) {

            // Recorded whenever the server answered at all, including version and business errors.
            AppSettingsDb.getInstance(mContext).setLastConnect(new Date());

			if (response.isVersionOk()) {

                HaccpApplication.getInstance().setVersionDeprecated(false);
                HaccpApplication.getInstance().setMinVersionServer(response.getMinVersion());

                if (response.isRequestSuccess()) {

                    Logger.d(callerTag, action + " - Export response - doing business process");

					doBusinessProcess(response);

					// `isBusinessSuccess` starts true and is only changed by the subclass, so a
					// subclass that never touches it always reports success.
					if (isBusinessSuccess) {
						Logger.d(callerTag, action + " - OK");
						isRequestSuccess = true;
						status = PROCESS_RETURN_CODE_SUCCESS;
					} else {
						String logMessage = action + " - erreur de traitement de la réponse - " + errorMessageBusiness;
                        Logger.e(callerTag, logMessage);
                        EventLogUtils.getInstance(mContext).appendError(EventLogType.REST_RESPONSE_ERROR, logMessage);
						// -1 is not one of the named return codes and marks a local processing
						// failure; `isRequestSuccess` stays false.
						status = -1;
					}
					
					
					
				} else {
					List<JsonRequestError> errors = response.getErrors();
                    EventLogUtils.getInstance(mContext).appendError(EventLogType.REST_RESPONSE_ERROR, "server response : error");

                    status = PROCESS_RETURN_CODE_ERROR_BUSINESS;
					errorBusinessCode = new ArrayList<>();
					for (JsonRequestError error: errors) {
						// The log line includes the server error code, while the display line kept
						// for callers carries only the message.
						String logMessage = action + " - Erreur de traitement coté serveur - " + error.getCode() + " - " + error.getMessage();
						String displayMessage = action + " - Erreur de traitement coté serveur - " + error.getMessage();
						Logger.e(callerTag, logMessage);
                        EventLogUtils.getInstance(mContext).appendError(EventLogType.REST_RESPONSE_ERROR, logMessage);
                        Logger.e(callerTag, response.getJson());
						errorBusinessCode.add(displayMessage);
					}
					
					// The subclass hook runs after `errorBusinessCode` is filled but before the
					// list is published to the application.
					doBusinessErrorOperations(response);
                    HaccpApplication.getInstance().setLastSyncErrors(errorBusinessCode);
				}
			} else {
                HaccpApplication.getInstance().setVersionDeprecated(true);
				// On this path the downstream callback receives `isRequestSuccess` false with
				// status 3.
				errorMessageBusiness = "L'application doit être mise à jour";
                HaccpApplication.getInstance().setMinVersionServer(response.getMinVersion());

                status = PROCESS_RETURN_CODE_ERROR_VERSION_DEPRECATED;
                EventLogUtils.getInstance(mContext).appendError(EventLogType.REST_RESPONSE_ERROR, errorMessageBusiness);
            }
		} else {
            response.logConnexionError(callerTag, action);
            errorMessageBusiness = "Problème de connexion au server";
            EventLogUtils.getInstance(mContext).appendError(EventLogType.CONNECTION_ERROR, errorMessageBusiness);
            status = PROCESS_RETURN_CODE_ERROR_NETWORK;
		}


		if (callback != null && !deferedCallback) {
            // Slot order must match `CallBackResult`'s indices. For example, a first run that hits
            // a network failure sends {false, false, "Problème de connexion au server", 1, null}.
            Object[] params = new Object[]{isRequestSuccess, needDoAgain, errorMessageBusiness, status, errorBusinessCode};
            callback.run(params);
		}
	}

	/**
	 * Called only when the server reported success. To signal failure, the subclass sets
	 * `isBusinessSuccess` to false and fills `errorMessageBusiness`.
	 */
	public abstract void doBusinessProcess(RequestResponse response);

    public void doBusinessErrorOperations(RequestResponse response) {}

    public void setRelatedObject(Object object) {
        relatedObject = object;
    }

    public CallBack getCallback() {
        return callback;
    }

    public static class CallBackResult {
        Boolean success;
        Boolean doAgain;
        String errorMessageBusiness;
        Integer processReturnCode;
        List<String> errorBusinessCode;

        /**
         * Reads each slot only if the array is long enough, otherwise using a default. For
         * example, `CallBackResult(true)` gives success true, `doAgain` false and the other fields
         * null.
         */
        public CallBackResult(Object ... messageObj) {
            success = (messageObj != null && messageObj.length > 0)? (boolean)messageObj[0] : false;
            // `Boolean.TRUE.equals` maps a null or non-Boolean slot to false instead of failing.
            doAgain = (messageObj != null && messageObj.length > 1)? Boolean.TRUE.equals(messageObj[1]) : Boolean.FALSE;
            errorMessageBusiness = (messageObj != null && messageObj.length > 2)? (String)messageObj[2] : null;
            processReturnCode = (messageObj != null && messageObj.length > 3)? (Integer) messageObj[3] : null;
            errorBusinessCode = (messageObj != null && messageObj.length > 4)? (List<String>) messageObj[4] : null;
        }

        public CallBackResult(Boolean success, Boolean doAgain, String errorMessageBusiness, int processReturnCode, List<String> errorBusinessCode) {
            this.success = success;
            this.doAgain = doAgain;
            this.errorMessageBusiness = errorMessageBusiness;
            this.processReturnCode = processReturnCode;
            this.errorBusinessCode = errorBusinessCode;
        }

        public Boolean getSuccess() {
            return success;
        }

        public Boolean getDoAgain() {
            return doAgain;
        }

        public String getErrorMessageBusiness() {
            return errorMessageBusiness;
        }

        public Integer getProcessReturnCode() {
            return processReturnCode;
        }

        public List<String> getErrorBusinessCode() {
            return errorBusinessCode;
        }
    }
}
