/*
 * HaccpRetPrdChaud test record: the shared RetItemObjTest data plus the HaccpPrdRet it refers to.
 */
package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.model.RetItemObjTest;

public class HaccpRetPrdChaudTest extends RetItemObjTest {


    private HaccpPrdRet prdret;

    public HaccpPrdRet getPrdRet() {
        return prdret;
    }

    public void setPrdRet(HaccpPrdRet prdret) {
        this.prdret = prdret;
    }

}
