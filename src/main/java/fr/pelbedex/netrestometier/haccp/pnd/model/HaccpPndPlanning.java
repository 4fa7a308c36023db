/*
 * Describes when a PND task repeats at a site and poste. It holds a frequency with its type,
 * number, date and begin and end bounds, plus the moment of day as a type, a single time or a
 * begin and end range. createEntry turns a planning into a new, unsynced HaccpPndEntry for a given
 * date and assignee. The nested enums fix their JSON strings through Gson's SerializedName, so
 * renaming a constant keeps its value on the wire.
 */
package fr.pelbedex.netrestometier.haccp.pnd.model;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.common.util.DateUtils;

import java.util.Date;

public class HaccpPndPlanning implements HaccpPnd {

    /////////////////////////////////////////////////////////////////////////////////////

    private Long				id;

    private Long				idTask;

    private Long				idSite;

    private Date				momentEndTime;

    private Date				momentBeginTime;

    private MomentType			momentType;

    private Date				frequencyBegin;

    private Date				frequencyEnd;

    private Integer				frequencyNumber;

    private FrequencyType		frequencyType;

    private Frequency			frequency;

    private Date                momentTime;

    private Date                frequencyDate;

    private Long                idPoste;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getIdTask() {
        return idTask;
    }

    public void setIdTask(Long idTask) {
        this.idTask = idTask;
    }

    public Long getIdPoste() {
        return idPoste;
    }

    public void setIdPoste(Long idPoste) {
        this.idPoste = idPoste;
    }

    public Long getIdSite() {
        return idSite;
    }

    public void setIdSite(Long idSite) {
        this.idSite = idSite;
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


    public Date getMomentTime() {
        return momentTime;
    }

    public void setMomentTime(Date momentTime) {
        this.momentTime = momentTime;
    }

    public Date getFrequencyDate() {
        return frequencyDate;
    }

    public void setFrequencyDate(Date frequencyDate) {
        this.frequencyDate = frequencyDate;
    }


    public Integer getFrequencyNumber() {
        return frequencyNumber;
    }

    public void setFrequencyNumber(Integer frequencyNumber) {
        this.frequencyNumber = frequencyNumber;
    }

    // Methodes autres

    public HaccpPndEntry createEntry(final Date taskDate, final String assigneeName) {
        // Each call builds a fresh entry marked as new and changed. Only ids are copied from this
        // planning, so the entry's planning and task objects stay null. Calling it twice for the
        // same date gives two separate entries.
        HaccpPndEntry entry = new HaccpPndEntry();
        entry.setNew(Boolean.valueOf(true));
        entry.setChangedSinceLastSync(Boolean.valueOf(true));

        entry.setIdTask(this.getIdTask());
        entry.setIdPlanning(this.getId());
        entry.setIdSite(this.getIdSite());
        entry.setDate(taskDate);
        entry.setAssigneeName(assigneeName);

        // The local id is set last and comes from DateUtils.getUniqueCurrentTimeMS. idServer is
        // left null.
        entry.setId(DateUtils.getUniqueCurrentTimeMS());
        return entry;
    }

    /**
     * Gson reads and writes these by the exact names given, and an unknown string becomes null.
     * PndUtils maps each constant to a localized label.
     */
    public enum Frequency
    {
        @SerializedName("HEBDO")
        HEBDO,
        @SerializedName("PONCTUEL")
        PONCTUEL,
        @SerializedName("JOURNALIER")
        JOURNALIER,
        @SerializedName("MENSUEL")
        MENSUEL,
        @SerializedName("TRIMESTRIEL")
        TRIMESTRIEL,
        @SerializedName("SEMESTRIEL")
        SEMESTRIEL,
        @SerializedName("ANNUEL")
        ANNUEL
    }

    /**
     * Serialized names equal the constant names. As with Frequency, an unknown value becomes null.
     */
    public enum FrequencyType
    {
        @SerializedName("NUMERO")
        NUMERO,
        @SerializedName("DEBUT")
        DEBUT,
        @SerializedName("MILIEU")
        MILIEU,
        @SerializedName("FIN")
        FIN
    }

    /**
     * APRES_MIDI is the only constant whose serialized name differs from its Java name. The hyphen
     * in APRES-MIDI cannot appear in a Java identifier.
     */
    public enum MomentType
    {
        @SerializedName("ANYTIME")
        ANYTIME,
        @SerializedName("MATIN")
        MATIN,
        @SerializedName("MIDI")
        MIDI,
        @SerializedName("APRES-MIDI")
        APRES_MIDI,
        @SerializedName("SOIR")
        SOIR,
        @SerializedName("HEURE")
        HEURE,
        @SerializedName("RANGE")
        RANGE
    }


}
