package fr.pelbedex.netrestometier;

import fr.pelbedex.netrestometier.json.RequestCallBack;

/**
 * Ready-made callback arguments, in the order RequestCallBack.CallBackResult reads them:
 * success, doAgain, message, status, messages.
 */
public class CallBackCommonReponses {

    public static Object[] getSuccesArgs(boolean success) {
        return new Object[]{success, false, "", success ? RequestCallBack.PROCESS_RETURN_CODE_SUCCESS : -1, null};
    }
}
