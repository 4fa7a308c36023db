/*
 * Callbacks a production screen raises to its host when a HaccpTracProd is created, selected,
 * deleted or changed.
 */
package fr.pelbedex.netrestometier.haccp.tracprod.views.main;

import fr.pelbedex.netrestometier.haccp.tracprod.model.HaccpTracProd;

public interface HaccpTracProdMainCommunicator {
    void onNewProduction(HaccpTracProd p);

    void onSelectProduction(HaccpTracProd p);

    void onDeleteProd(HaccpTracProd p);

    void onChange(HaccpTracProd p);
}
