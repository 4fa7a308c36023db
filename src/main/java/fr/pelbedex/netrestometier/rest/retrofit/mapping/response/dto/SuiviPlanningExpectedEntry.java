package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * Data record pairing a Frequency setting (type, number and begin, end and single dates) with a
 * MomentType setting (a single time or a begin and end time), plus poste, site and task ids. The
 * three nested enums carry Gson SerializedName labels so JSON strings map onto constants.
 * Frequency adds a separate rank through getOrder. No method checks that the chosen types match
 * the fields that are filled.
 */
public class SuiviPlanningExpectedEntry {
    private Frequency frequency;
    private Date frequencyBegin;
    private Date frequencyDate;
    private Date frequencyEnd;
    /**
     * frequencyNumber is a boxed Integer, and the date fields are mutable Date objects returned by
     * reference. All of them may be null, and a Date changed by a caller changes this record.
     */
    private Integer frequencyNumber;
    private FrequencyType frequencyType;
    private Long id;
    private Long idPoste;
    private Long idSite;
    private Long idTask;
    private Date momentBeginTime;
    private Date momentEndTime;
    private Date momentTime;
    private MomentType momentType;

    public Long getIdPoste() {
        return idPoste;
    }

    public void setIdPoste(Long idPoste) {
        this.idPoste = idPoste;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdSite() {
        return idSite;
    }

    public void setIdSite(Long idSite) {
        this.idSite = idSite;
    }

    public Long getIdTask() {
        return idTask;
    }

    public void setIdTask(Long idTask) {
        this.idTask = idTask;
    }

    public Integer getFrequencyNumber() {
        return frequencyNumber;
    }

    public void setFrequencyNumber(Integer frequencyNumber) {
        this.frequencyNumber = frequencyNumber;
    }

    public Date getMomentEndTime() {
        return momentEndTime;
    }

    public void setMomentEndTime(Date momentEndTime) {
        this.momentEndTime = momentEndTime;
    }

    public Date getMomentBeginTime() {
        return momentBeginTime;
    }

    public void setMomentBeginTime(Date momentBeginTime) {
        this.momentBeginTime = momentBeginTime;
    }

    public Date getMomentTime() {
        return momentTime;
    }

    public void setMomentTime(Date momentTime) {
        this.momentTime = momentTime;
    }

    public MomentType getMomentType() {
        return momentType;
    }

    public void setMomentType(MomentType momentType) {
        this.momentType = momentType;
    }

    public Date getFrequencyEnd() {
        return frequencyEnd;
    }

    public void setFrequencyEnd(Date frequencyEnd) {
        this.frequencyEnd = frequencyEnd;
    }

    public Date getFrequencyBegin() {
        return frequencyBegin;
    }

    public void setFrequencyBegin(Date frequencyBegin) {
        this.frequencyBegin = frequencyBegin;
    }

    public Frequency getFrequency() {
        return frequency;
    }

    public void setFrequency(Frequency frequency) {
        this.frequency = frequency;
    }

    public FrequencyType getFrequencyType() {
        return frequencyType;
    }

    public void setFrequencyType(FrequencyType frequencyType) {
        this.frequencyType = frequencyType;
    }

    public Date getFrequencyDate() {
        return frequencyDate;
    }

    public void setFrequencyDate(Date frequencyDate) {
        this.frequencyDate = frequencyDate;
    }

    /**
     * Each constant reads the JSON string given in its SerializedName. APRES_MIDI needs the
     * annotation because the hyphen in APRES-MIDI cannot appear in a Java identifier. With Gson's
     * enum adapter, a string that matches no label deserializes to null.
     */
    public enum MomentType {
        @SerializedName("ANYTIME") ANYTIME,
        @SerializedName("MATIN") MATIN,
        @SerializedName("MIDI") MIDI,
        @SerializedName("APRES-MIDI") APRES_MIDI,
        @SerializedName("SOIR") SOIR,
        @SerializedName("HEURE") HEURE,
        @SerializedName("RANGE") RANGE
    }

    public enum FrequencyType {
        @SerializedName("NUMERO") NUMERO,
        @SerializedName("DEBUT") DEBUT,
        @SerializedName("MILIEU") MILIEU,
        @SerializedName("FIN") FIN
    }

    /**
     * Constants are declared in one sequence but ranked by order in another. Sorting by getOrder
     * gives ANNUEL 1, MENSUEL 2, HEBDO 3, JOURNALIER 4, PONCTUEL 5, TRIMESTRIEL 6, SEMESTRIEL 7.
     */
    public enum Frequency {
        @SerializedName("HEBDO") HEBDO(3),
        @SerializedName("PONCTUEL") PONCTUEL(5),
        @SerializedName("JOURNALIER") JOURNALIER(4),
        @SerializedName("MENSUEL") MENSUEL(2),
        @SerializedName("ANNUEL") ANNUEL(1),
        @SerializedName("TRIMESTRIEL") TRIMESTRIEL(6),
        @SerializedName("SEMESTRIEL") SEMESTRIEL(7);

        private int order;

        Frequency(int order) {
            this.order = order;
        }

        /**
         * Returns the rank, which differs from ordinal(): ANNUEL has ordinal 4 but order 1.
         * Reordering the constants changes ordinal() yet leaves this value fixed. Gson reads the
         * constant by its label and never from this number.
         */
        public int getOrder() {
            return order;
        }
    }
}
