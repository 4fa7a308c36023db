package fr.pelbedex.netrestometier.haccp.alarm;

import fr.pelbedex.netrestometier.CallBack;

/**
 * A button of the alarm screen: its key, its label and the callback it runs, which receives the
 * activity, the related object uid and the current user.
 */
public class HaccpAlarmAction {

    private String key;
    private String label;
    private CallBack callBack;

    public HaccpAlarmAction(String key, String label, CallBack callBack) {
        this.key = key;
        this.label = label;
        this.callBack = callBack;
    }

    public String getKey() {
        return key;
    }

    public String getLabel() {
        return label;
    }

    public CallBack getCallBack() {
        return callBack;
    }
}
