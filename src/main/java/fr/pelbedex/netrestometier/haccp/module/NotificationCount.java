/*
 * Holds four per-module counters read by the warnings dialog: ok, warning, error and running.
 * Fields are boxed and stay null after plain construction. getNew sets all four to zero. Callers
 * treat null like zero when choosing which badges to show.
 */
package fr.pelbedex.netrestometier.haccp.module;

public class NotificationCount {
    Integer nbOk;
    Integer nbWarning;
    Integer nbError;
    Integer nbRunning;


    public static NotificationCount getNew() {
        NotificationCount n = new NotificationCount();
        n.nbError = 0;
        n.nbWarning = 0;
        n.nbRunning = 0;
        n.nbOk = 0;

        return n;
    }


    public Integer getNbOk() {
        return nbOk;
    }


    public void setNbOk(Integer nbOk) {
        this.nbOk = nbOk;
    }


    public Integer getNbWarning() {
        return nbWarning;
    }


    public void setNbWarning(Integer nbWarning) {
        this.nbWarning = nbWarning;
    }


    public Integer getNbError() {
        return nbError;
    }


    public void setNbError(Integer nbError) {
        this.nbError = nbError;
    }


    public Integer getNbRunning() {
        return nbRunning;
    }


    public void setNbRunning(Integer nbRunning) {
        this.nbRunning = nbRunning;
    }
}
