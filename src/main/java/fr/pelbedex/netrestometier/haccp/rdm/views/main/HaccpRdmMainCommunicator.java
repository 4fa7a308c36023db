/*
 * Callbacks the reception screen's fragments use to report edits to the host. Each one names what
 * changed, and the host then validates and saves the selected reception.
 */
package fr.pelbedex.netrestometier.haccp.rdm.views.main;

import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpPrdRdm;

import java.util.Calendar;

public interface HaccpRdmMainCommunicator
{
    /**
     * Validates and saves the given item's reception as it stands.
     */
    void onChange(HaccpRdmMainListFragment.HaccpRdmMainListItem item);

    void onChangeProduit(HaccpPrdRdm product);

    void onChangePrdFamille(HaccpPrdFamille prdFamille);

    void onChangeTemp(String newT);

    void onChangeDlc(Calendar cal);
}
