/*
 * Sends a bug report, made of a subject and a log text, to the server as a POST to a fixed device
 * bug-report path. exportLogs puts both values into form parameters and appends the client's URL
 * parameters to the path as a query string. It then hands the request to NetrestoRestClient2 with
 * a RequestCallBack whose success and error hooks only write log lines.
 */
package fr.pelbedex.netrestometier.test;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.Logger;
import fr.pelbedex.netrestometier.json.RequestCallBack;
import fr.pelbedex.netrestometier.json.RequestResponse;
import fr.pelbedex.netrestometier.rest.NetrestoRestClient2;

import java.util.HashMap;

public class  LogMailRest {

	public static String TAG = "LogRest";

	private static LogMailRest instance = null;
	private final Context mContext;

	// PATHS 
	private String PATH_POST_LOG_UPLOAD = "/rest/haccp/device/bugreport";


	public LogMailRest(Context ctxt){
		mContext = ctxt;
	}

	/**
	 * Lazily created shared instance. Once it exists, the Context passed on later calls is
	 * ignored.
	 */
	public static LogMailRest getInstance(Context ctxt){
		if(instance==null){
			instance = new LogMailRest(ctxt);
		}
		return instance;
	}
	
	/**
	 * Export des logs
	 * 
	 * 
	 * @param callBack
	 */

	public void exportLogs(String subject, String logcatContent, final CallBack callBack){

		RequestCallBack reqcb = getExportCallBack(mContext, TAG, callBack);
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("subject", subject);
		params.put("content", logcatContent);
		
		
		NetrestoRestClient2.post(PATH_POST_LOG_UPLOAD+"?"+NetrestoRestClient2.getUrlParams(mContext), params, reqcb);
	}

	/**
	 * CallBack de l'export des logs
	 * 
	 * @param ctxt
	 * @param methodName
	 * @param cb
	 * @return
	 */
	public static RequestCallBack getExportCallBack(Context ctxt, final String methodName, final CallBack cb){
		// The caller's CallBack is handed to the RequestCallBack constructor and is not called
		// here. Both overrides only log, prefixed with methodName.
		return new RequestCallBack(ctxt, methodName, "Export log mail", cb) {
			@Override
			public void doBusinessProcess(RequestResponse response) {  
				Logger.d(LogMailRest.TAG, methodName+" - doing business process"); 
			}
			@Override
			public void doBusinessErrorOperations(RequestResponse response) {
				Logger.e(LogMailRest.TAG, methodName +" -  Error");  
			}
		};
	}

	

}
