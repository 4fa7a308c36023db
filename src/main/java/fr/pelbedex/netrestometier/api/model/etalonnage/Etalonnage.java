package fr.pelbedex.netrestometier.api.model.etalonnage;

import fr.pelbedex.netrestometier.common.ObjectDbEditable;

import java.util.Date;

/**
 * Declares accessors for an Etalonnage record, which ties a materiel id and a methode id to a test
 * value, test date, comment and validity flag. It also records creation and modification user ids
 * and dates, and extends ObjectDbEditable.
 */
public interface Etalonnage extends ObjectDbEditable {

    Long getId();

    void setId(Long id);

    String getValue();

    void setValue(String value);

    /**
     * The only accessor here without a setter.
     */
    Float getFloatValue();

    Date getDateTest();

    void setDateTest(Date dateTest);

    Long getMaterielId();

    void setMaterielId(Long materielId);

    Long getMethodeId();

    void setMethodeId(Long methodeId);

    String getCommentaire();

    void setCommentaire(String commentaire);

    Boolean getValide();

    void setValide(Boolean valide);

    Long getUserIdCreation();

    void setUserIdCreation(Long userIdCreation);

    Long getUserIdModification();

    void setUserIdModification(Long userIdModification);

    Date getDateCreation();

    void setDateCreation(Date dateCreation);

    Date getDateModification();

    void setDateModification(Date dateModification);
}
