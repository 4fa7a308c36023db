/*
 * Static helpers for audits: judging one answer against its model question, flattening a model's
 * nested sections into one question list, naming photo files, and deciding when audits are
 * validated and ready for upload. The flattened list and the per-question result feed
 * AuditPercentage.
 */
package fr.pelbedex.netrestometier.haccp.audit2;

import fr.pelbedex.netrestometier.haccp.audit2.model.AuditEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModel;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelQuestion;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditModelSection;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionEntry;
import fr.pelbedex.netrestometier.haccp.audit2.model.AuditQuestionType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AuditUtils {

    /**
     * Returns false when there is no entry, when the value is null, for any unknown question type,
     * and for any sign not tested below.
     */
    public static boolean getQuestionResult(AuditModelQuestion amq, AuditQuestionEntry aqe) {
        boolean res = false;

        if (aqe == null) return res;

        String type = amq.getType();
        if (type.equals(AuditQuestionType.YES_NO.getValue())) {
            // Only the value 1 counts as yes, and a null value compares as false.
            return new Integer(1).equals(aqe.getValue());
        } else if (type.equals(AuditQuestionType.SET_INT.getValue())) {

            Integer valModelPositif = amq.getPositifValeur();
            String sign = amq.getPositifSi();
            Integer value = aqe.getValue();
            Boolean isPositif = false;

            if (value != null) {
                // Each sign is checked separately against the model's positive value. For example,
                // with sign "<" and a positive value of 5, an answer of 3 is positive and an
                // answer of 5 is not.
                if (sign.equals("=<")) {
                    isPositif = value <= valModelPositif;
                }
                if (sign.equals("<")) {
                    isPositif = value < valModelPositif;
                }
                if (sign.equals(">")) {
                    isPositif = value > valModelPositif;
                }
                if (sign.equals("≥")) {
                    isPositif = value >= valModelPositif;
                }
            }

            return isPositif;

        } else if (type.equals(AuditQuestionType.SELECT_INT.getValue())) {
            Integer valModelPositif = amq.getPositifValeur();
            Integer value = aqe.getValue();

            if (value != null) {
                // Positive when the chosen value is at least the model's threshold; for example, 4
                // against 3 passes.
                Boolean isPositif = value >= valModelPositif;
                return isPositif;
            }
        }


        return res;
    }


    /**
     * Top-level questions come first, then the questions of each section in depth-first order: a
     * section's own questions, then those of its subsections. A null model gives an empty list.
     */
    public static List<AuditModelQuestion> getFlatListModelQuestion(AuditModel model) {

        List<AuditModelQuestion> listModelQuestion = new ArrayList<>();

        if (model != null) {

            for (AuditModelQuestion amq : model.getListQuestion()) {
                listModelQuestion.add(amq);
            }

            for (AuditModelSection ams : model.getListSection()) {
                List<AuditModelQuestion> listQuestion = getQuestionList(ams);
                listModelQuestion.addAll(listQuestion);
            }
        }

        return listModelQuestion;
    }

    private static List<AuditModelQuestion> getQuestionList(AuditModelSection ams) {

        List<AuditModelQuestion> listQuestion = new ArrayList<>();

        for (AuditModelQuestion amq : ams.getQuestions()) {
            listQuestion.add(amq);
        }

        for (AuditModelSection sousAms : ams.getSousSections()) {
            listQuestion.addAll(getQuestionList(sousAms));
        }

        return listQuestion;
    }


    /**
     * For example, "42" gives "IMG_HACCP_AUDIT_42.jpg".
     */
    public static String getPhotoFileName(String idQuestion) {
        return "IMG_HACCP_AUDIT_" + idQuestion + ".jpg";
    }


    /**
     * Only audits that are both validated and still new are uploaded.
     */
    public static boolean hasToBeUploaded(AuditEntry audit) {
        return audit.getValidated() && audit.isNew();
    }

    /**
     * Changes the given audits in place. Any new, unvalidated audit dated more than 24 hours
     * before now becomes validated. For example, at 10:00 an audit from 09:00 the day before falls
     * before the 10:00 cutoff and is validated.
     */
    public static void autoValidate(List<AuditEntry> data) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, -24);

        for (AuditEntry audit : data) {
            if (audit.isNew() &&
                    !audit.getValidated() &&
                    audit.getDate().before(cal.getTime())
            ) {
                audit.setValidated(true);
            }
        }
    }
}
