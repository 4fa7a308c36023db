package fr.pelbedex.netrestometier.sync;

import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;

import java.util.ArrayList;
import java.util.HashMap;

public class SyncTaskState {
    public enum CompletionStatus {
        TODO, DONE, ERROR
    };

    /**
     * Keyed by HaccpModuleName labels; updateCompletion can also add labels that were not
     * pre-seeded.
     */
    private HashMap<String, CompletionStatus> completionMap;
    /**
     * Grows with each addServerErrors call; no method in this class removes entries.
     */
    private ArrayList<String> serverErrors;
    private String errorDetail;

    /**
     * Stays null until setCurrentStatus is called.
     */
    private Integer currentStatus;

    public SyncTaskState() {
        initCompletionMap();
        serverErrors = new ArrayList<>();
    }

    private void initCompletionMap() {
        completionMap = new HashMap<>();
        completionMap.put(HaccpModuleName.RDT_EQ_FROID.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.RDT_EQ_CHAUD.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.TRAC_PICTURE.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.TRAC_PROD.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.PRD_RDT_FROID.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.PRD_RDT_SERVICE.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.PRD_RET.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.PRD_COOLING.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.PRD_FREEZING.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.CUISSON.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.STICKER.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.ETALONNAGE.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.PND.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.RDM.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.HDF.getLabel(), CompletionStatus.TODO);
        completionMap.put(HaccpModuleName.AUDIT.getLabel(), CompletionStatus.TODO);
    }

    /**
     * Overwrites the status for a known label, or adds an entry for an unknown one.
     */
    public void updateCompletion(String moduleName, CompletionStatus status) {
        completionMap.put(moduleName, status);
    }

    /**
     * Appends in order and keeps duplicates; a null list throws a NullPointerException from
     * addAll.
     */
    public void addServerErrors(ArrayList<String> errors) {
        serverErrors.addAll(errors);
    }

    /**
     * Returns the live list, so a caller's changes alter this state.
     */
    public ArrayList<String> getServerErrors() {
        return serverErrors;
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<String, CompletionStatus> getCompletionMap() {
        return completionMap;
    }

    public void setCurrentStatus(Integer currentStatus) {
        this.currentStatus = currentStatus;
    }

    public Integer getCurrentStatus() {
        return currentStatus;
    }

    public void setErrorDetail(String errorDetail) {
        this.errorDetail = errorDetail;
    }

    public String getErrorDetail() {
        return errorDetail;
    }

}
