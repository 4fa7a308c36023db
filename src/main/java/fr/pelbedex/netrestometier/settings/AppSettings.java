/*
 * Holds the app's locally stored preferences in one mutable object: sync and connection
 * timestamps, Bluetooth printer entries, sticker label options, camera facing, screen orientation,
 * printer paper type and pending tech report requests. It has no logic beyond getters and setters.
 * AppSettingsSharedPref builds it from stored JSON and writes it back. AppSettingsDb hands out
 * that single instance for callers to read and change in place. Boxed fields start as null on a
 * fresh instance, so readers must handle null unless the object came from json2Object, which fills
 * most of them.
 */
package fr.pelbedex.netrestometier.settings;

import fr.pelbedex.netrestometier.support.TechReportPullRequest;

import java.util.Date;
import java.util.List;
import java.util.Map;

@SuppressWarnings("all")
public class AppSettings {
    private Date lastSync;
    private Date lastConnect;
    private Date lastSyncLaunched;
    private Map<String, String> btPrinter;
    private Boolean forcePrdStickerListDisplay;
    private Integer facingCamera;
    /**
     * Primitive int, so a fresh instance holds 0 while every boxed field holds null;
     * DebugAppSettingContentProvider labels only 0 and 1 and shows any other value as "?".
     */
    private int orientation; // 0 : LANDSCAPE, 1 : PORTRAIT, 2 : NONE

    // Labels
    private String stickerCustomText;
    /**
     * Upper-case field names as they stand; the setters below assign them without "this." because
     * the parameter names differ in case.
     */
    private Boolean StickerCutEnd;
    private Boolean StickerCutEach;
    private Boolean stickerPrdDisplayCreateHour;
    /**
     * Unlike the other sticker flags, json2Object leaves this null rather than false when its key
     * is absent.
     */
    private Boolean stickerPrdDlcEdit;
    private Long lastUsedStickerTemplate;

    // Printer
    private Long printerPaperType;

    // Reports
    private List<TechReportPullRequest> listTechReportPullRequest;

    public Date getLastConnect() {
        return lastConnect;
    }

    public void setLastConnect(Date lastConnect) {
        this.lastConnect = lastConnect;
    }

    public Date getLastSync() {
        return lastSync;
    }

    public void setLastSync(Date lastSync) {
        this.lastSync = lastSync;
    }

    /**
     * Returns the stored map itself, so entries changed through it are saved on the next commit;
     * when loaded from JSON it holds only string values.
     */
    public Map<String, String> getBtPrinter() {
        return btPrinter;
    }

    public void setBtPrinter(Map<String, String> btPrinter) {
        this.btPrinter = btPrinter;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public Long getPrinterPaperType() {
        return printerPaperType;
    }

    public void setPrinterPaperType(Long printerPaperType) {
        this.printerPaperType = printerPaperType;
    }

    public Integer getFacingCamera() {
        return facingCamera;
    }

    public void setFacingCamera(Integer facingCamera) {
        this.facingCamera = facingCamera;
    }

    public void setForcePrdStickerListDisplay(Boolean forcePrdStickerListDisplay) {
        this.forcePrdStickerListDisplay = forcePrdStickerListDisplay;
    }

    public Boolean getForcePrdStickerListDisplay() {
        return forcePrdStickerListDisplay;
    }

    public Boolean getStickerCutEnd() {
        return StickerCutEnd;
    }

    public void setStickerCutEnd(Boolean stickerCutEnd) {
        StickerCutEnd = stickerCutEnd;
    }

    public Boolean getStickerCutEach() {
        return StickerCutEach;
    }

    public void setStickerCutEach(Boolean stickerCutEach) {
        StickerCutEach = stickerCutEach;
    }

    public Boolean getStickerPrdDisplayCreateHour() {
        return stickerPrdDisplayCreateHour;
    }

    public void setStickerPrdDisplayCreateHour(Boolean stickerPrdDisplayCreateHour) {
        this.stickerPrdDisplayCreateHour = stickerPrdDisplayCreateHour;
    }

    /**
     * Getter and setter names differ; this returns the field itself, so changes to the list are
     * written by the next storeCache.
     */
    public List<TechReportPullRequest> getTechReportPullRequestList() {
        return listTechReportPullRequest;
    }

    public void setListTechReportPullRequest(List<TechReportPullRequest> listTechReportPullRequest) {
        this.listTechReportPullRequest = listTechReportPullRequest;
    }

    public Date getLastSyncLaunched() {
        return lastSyncLaunched;
    }

    public void setLastSyncLaunched(Date lastSyncLaunched) {
        this.lastSyncLaunched = lastSyncLaunched;
    }

    public String getStickerCustomText() {
        return stickerCustomText;
    }

    public void setStickerCustomText(String stickerCustomText) {
        this.stickerCustomText = stickerCustomText;
    }

    public Long getLastUsedStickerTemplate() {
        return lastUsedStickerTemplate;
    }

    public void setLastUsedStickerTemplate(Long lastUsedStickerTemplate) {
        this.lastUsedStickerTemplate = lastUsedStickerTemplate;
    }

    public Boolean getStickerPrdDlcEdit() {
        return stickerPrdDlcEdit;
    }

    public void setStickerPrdDlcEdit(Boolean stickerPrdDlcEdit) {
        this.stickerPrdDlcEdit = stickerPrdDlcEdit;
    }
}
