/*
 * Gathers the data-access objects behind one interface. There are five getters for the audit model
 * (form, category, question, instance and answer). There are three for the Etalonnage model
 * (materiel, methode and etalonnage). Callers holding an IDatabase reach every DAO through it.
 */
package fr.pelbedex.netrestometier.api.persistence;

import fr.pelbedex.netrestometier.api.dao.audit.IFormAnswerDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormCategoryDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormInstanceDao;
import fr.pelbedex.netrestometier.api.dao.audit.IFormQuestionDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IEtalonnageDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMaterielDao;
import fr.pelbedex.netrestometier.api.dao.etalonnage.IMethodeDao;

/**
 * The contract does not fix whether each getter returns a shared DAO or a fresh one; that is left
 * to the implementation.
 */
public interface IDatabase {

    /**
     * @return the formDao
     */
    IFormDao getFormDao();

    /**
     * @return the categoryDao
     */
    IFormCategoryDao getCategoryDao();

    /**
     * @return the questionDao
     */
    IFormQuestionDao getQuestionDao();

    /**
     * @return the instanceDao
     */
    IFormInstanceDao getInstanceDao();

    /**
     * @return the answerDao
     */
    IFormAnswerDao getAnswerDao();

    /**
     * @return the materielDao
     */
    IMaterielDao getMaterielDao();

    /**
     * @return the methodeDao
     */
    IMethodeDao getMethodeDao();

    /**
     * @return the etalonnageDao
     */
    IEtalonnageDao getEtalonnageDao();
}
