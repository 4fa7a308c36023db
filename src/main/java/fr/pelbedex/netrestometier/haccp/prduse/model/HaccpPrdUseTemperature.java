/*
 * Extends the product use record with temperature limits, starting temperature limits, duration
 * limits, a process type and a free comment for temperature-checked uses. The empty constructor
 * leaves these fields and every inherited field null.
 */
package fr.pelbedex.netrestometier.haccp.prduse.model;

public class HaccpPrdUseTemperature extends HaccpPrdUse
{
    private Double tempMin;
    private Double tempMax;

    /**
     * Bounds for the starting temperature, separate from tempMin and tempMax. The JSON adapter
     * writes them but does not read them back.
     */
    private Double tempStartMin;
    private Double tempStartMax;
    private Double durationMax;

    /**
     * Paired with durationMax. Both stay null until set, and nothing here checks that the minimum
     * is below the maximum.
     */
    private Double DurationMin;
    private String processType;
    private String comment;

    public HaccpPrdUseTemperature()
    {

    }

    public Double getTempMin()
    {
        return tempMin;
    }

    public void setTempMin(Double tempMin)
    {
        this.tempMin = tempMin;
    }

    public Double getTempMax()
    {
        return tempMax;
    }

    public void setTempMax(Double tempMax)
    {
        this.tempMax = tempMax;
    }

    public void setDurationMin(Double durationMin)
    {
        this.DurationMin = durationMin;
    }

    public Double getDurationMin()
    {
        return DurationMin;
    }

    public void setDurationMax(Double durationMax) {
        this.durationMax = durationMax;
    }

    public Double getDurationMax() {
        return durationMax;
    }

    public void setTempStartMin(Double tempStartMin) {
        this.tempStartMin = tempStartMin;
    }

    public Double getTempStartMin() {
        return tempStartMin;
    }

    public void setTempStartMax(Double tempStartMax) {
        this.tempStartMax = tempStartMax;
    }

    public Double getTempStartMax() {
        return tempStartMax;
    }

    public String getProcessType() {
        return processType;
    }

    public void setProcessType(String processType) {
        this.processType = processType;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }

    public String getComment()
    {
        return comment;
    }
}
