/*
 * Gson-mapped body of a planning monitoring response. It holds three entry lists of the same
 * SuiviPlanningEntry type under the keys entries, reportedEntries and originalEntries, next to
 * postes, tasks, expected plannings and three person lists. Every field is bound by its
 * SerializedName key and stays null when the key is absent, and the getters hand back the stored
 * list itself, so changes made through them reach this body.
 */
package fr.pelbedex.netrestometier.rest.retrofit.mapping.response.body;

import com.google.gson.annotations.SerializedName;

import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningEntry;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningExpectedEntry;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningPoste;
import fr.pelbedex.netrestometier.rest.retrofit.mapping.response.dto.SuiviPlanningTask;

import java.util.List;

public class SuiviPlanningResponseBody extends Body {

    /**
     * Each inner list is one row of strings whose layout is fixed by the server.
     */
    @SerializedName("users")
    private List<List<String>> users;

    @SerializedName("employesHaccp")
    private List<List<String>> employesHaccp;

    @SerializedName("employes")
    private List<List<String>> employes;

    @SerializedName("entries")
    private List<SuiviPlanningEntry> entries;

    /**
     * Same element type as entries, so only the JSON key tells these lists apart; changing a key
     * here moves data from one list to another without any compile error.
     */
    @SerializedName("reportedEntries")
    private List<SuiviPlanningEntry> reportedEntries;

    @SerializedName("originalEntries")
    private List<SuiviPlanningEntry> originalEntries;

    @SerializedName("postes")
    private List<SuiviPlanningPoste> postes;

    @SerializedName("tasks")
    private List<SuiviPlanningTask> tasks;

    /**
     * Typed with SuiviPlanningExpectedEntry, unlike the three entry lists above, and read from the
     * key plannings.
     */
    @SerializedName("plannings")
    private List<SuiviPlanningExpectedEntry> plannings;

    public List<List<String>> getUsers() {
        return users;
    }

    public void setUsers(List<List<String>> users) {
        this.users = users;
    }

    public List<List<String>> getEmployesHaccp() {
        return employesHaccp;
    }

    public void setEmployesHaccp(List<List<String>> employesHaccp) {
        this.employesHaccp = employesHaccp;
    }

    public List<List<String>> getEmployes() {
        return employes;
    }

    public void setEmployes(List<List<String>> employes) {
        this.employes = employes;
    }

    public List<SuiviPlanningEntry> getEntries() {
        return entries;
    }

    public void setEntries(List<SuiviPlanningEntry> entries) {
        this.entries = entries;
    }

    public List<SuiviPlanningEntry> getReportedEntries() {
        return reportedEntries;
    }

    public void setReportedEntries(List<SuiviPlanningEntry> reportedEntries) {
        this.reportedEntries = reportedEntries;
    }

    public List<SuiviPlanningEntry> getOriginalEntries() {
        return originalEntries;
    }

    public void setOriginalEntries(List<SuiviPlanningEntry> originalEntries) {
        this.originalEntries = originalEntries;
    }

    public List<SuiviPlanningPoste> getPostes() {
        return postes;
    }

    public void setPostes(List<SuiviPlanningPoste> postes) {
        this.postes = postes;
    }

    public List<SuiviPlanningTask> getTasks() {
        return tasks;
    }

    public void setTasks(List<SuiviPlanningTask> tasks) {
        this.tasks = tasks;
    }

    public List<SuiviPlanningExpectedEntry> getPlannings() {
        return plannings;
    }

    public void setPlannings(List<SuiviPlanningExpectedEntry> plannings) {
        this.plannings = plannings;
    }
}
