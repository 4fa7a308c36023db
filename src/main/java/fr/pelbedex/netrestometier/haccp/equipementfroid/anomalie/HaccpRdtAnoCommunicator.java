/*
 * Callbacks the hosting activity provides to the anomaly fragments. These start the cause and
 * action pickers, which answer through a CallBack, mark unsaved changes with setChangeFlag, switch
 * read-only mode and react to edits through onChange.
 */
package fr.pelbedex.netrestometier.haccp.equipementfroid.anomalie;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieAction;

import java.util.List;

public interface HaccpRdtAnoCommunicator {
    void onStartSelectDevenirPrd();
    void onEndSelectDevenirPrd(Long devenirPrdId);
    void onStartSelectCause(CallBack callBack);
    void onStartSelectAction(CallBack callBack);
    void onEndAddAction(List<HaccpRdtAnomalieAction> actions);
    void setChangeFlag();
    void setReadyOnly(boolean readOnly);

    void onChange();
}
