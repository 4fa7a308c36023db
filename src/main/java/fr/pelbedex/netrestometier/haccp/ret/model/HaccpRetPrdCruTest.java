/*
 * Test record that extends RetItemObjTest with the HaccpPrdRet it refers to, a quantity, a service
 * id, a unit id and a noData flag, all read and written through plain accessors with no
 * validation.
 */
package fr.pelbedex.netrestometier.haccp.ret.model;

import fr.pelbedex.netrestometier.model.RetItemObjTest;

public class HaccpRetPrdCruTest extends RetItemObjTest {

    private HaccpPrdRet prdRet;

    private Double qte;

    private Long idService;

    private Long idUnite;

    /**
     * Boxed, so getNoData returns null until setNoData is called, and unboxing that null throws
     * NullPointerException.
     */
    private Boolean noData;

    public HaccpPrdRet getPrdRet() {
        return prdRet;
    }

    public void setPrdRet(HaccpPrdRet prdRet) {
        this.prdRet = prdRet;
    }

    public Double getQte() {
        return qte;
    }

    public void setQte(Double qte) {
        this.qte = qte;
    }

    public Long getIdService() {
        return idService;
    }

    public void setIdService(Long idService) {
        this.idService = idService;
    }

    public Long getIdUnite() {
        return idUnite;
    }

    public void setIdUnite(Long idUnite) {
        this.idUnite = idUnite;
    }

    public Boolean getNoData() {
        return noData;
    }

    public void setNoData(Boolean noData) {
        this.noData = noData;
    }
}
