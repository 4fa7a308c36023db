/*
 * Mutable holder for one form record and its list of FormInstanceAnswer entries. Gson maps the
 * JSON key "reponses" onto answers, and the other fields keep their Java names. Dates are kept as
 * raw Strings with no parsing or format check.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.audit;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FormInstance {

    private Long id;
    private String dateM;
    private Long idUserM;
    private String dateCtrl;
    private String ameliorations;
    private String observations;
    /**
     * The JSON name differs from the Java name, so renaming the field is safe but changing this
     * annotation value breaks the mapping.
     */
    @SerializedName("reponses")
    private List<FormInstanceAnswer> answers = new ArrayList<>();

    public String getDateM() {
        return dateM;
    }

    public void setDateM(String dateM) {
        this.dateM = dateM;
    }

    public Long getIdUserM() {
        return idUserM;
    }

    public void setIdUserM(Long idUserM) {
        this.idUserM = idUserM;
    }

    public String getDateCtrl() {
        return dateCtrl;
    }

    public void setDateCtrl(String dateCtrl) {
        this.dateCtrl = dateCtrl;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public List<FormInstanceAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(List<FormInstanceAnswer> answers) {
        this.answers = answers;
    }

    public String getAmeliorations() {
        return ameliorations;
    }

    public void setAmeliorations(String ameliorations) {
        this.ameliorations = ameliorations;
    }

    public String getObservations() {
        return observations;
    }

    public void setObservations(String observations) {
        this.observations = observations;
    }

    @Override
    public String toString() {
        // Prints every field, and answers through each FormInstanceAnswer's own toString. String
        // values are quoted, so a null prints as 'null'.
        return "FormInstance{" +
                "dateM='" + dateM + '\'' +
                ", idUserM=" + idUserM +
                ", dateCtrl='" + dateCtrl + '\'' +
                ", id=" + id +
                ", ameliorations='" + ameliorations + '\'' +
                ", observations='" + observations + '\'' +
                ", answers=" + answers +
                '}';
    }

}
