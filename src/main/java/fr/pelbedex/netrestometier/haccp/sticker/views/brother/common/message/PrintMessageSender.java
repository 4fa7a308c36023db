/*
 * Announces print progress inside the app through LocalBroadcastManager. Each of the three methods
 * sends an Intent with the action ACTION and puts one of the command strings under EXTRA_COMMAND,
 * so a receiver registers for ACTION and tells the events apart by that extra.
 */
package fr.pelbedex.netrestometier.haccp.sticker.views.brother.common.message;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class PrintMessageSender {

	public final static String EXTRA_COMMAND = "command";
	public final static String COMMAND_START = "printStarting";
	public final static String COMMAND_FINISHED = "printFinished";
	public final static String COMMAND_ERROR = "printError";

	/**
	 * Every broadcast uses this one action. The command extra, not the action, carries the event
	 * type.
	 */
	public final static String ACTION = "printInternalAction";


	public static void sendPrintStarting(Context context) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		Intent i = new Intent( ACTION );
		i.putExtra(EXTRA_COMMAND,COMMAND_START);
		localBroadcastManager.sendBroadcast(i);
	}

	public static void sendPrintFinished(Context context) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		Intent i = new Intent( ACTION );
		i.putExtra(EXTRA_COMMAND,COMMAND_FINISHED);
		localBroadcastManager.sendBroadcast(i);
	}

	public static void sendPrintError(Context context) {
		LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(context);
		Intent i = new Intent( ACTION );
		i.putExtra(EXTRA_COMMAND,COMMAND_ERROR);
		localBroadcastManager.sendBroadcast(i);
	}
}
