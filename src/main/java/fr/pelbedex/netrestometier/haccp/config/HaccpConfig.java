/*
 * Holds one set of HACCP settings as plain mutable fields, each read and replaced through a getter
 * and setter pair that does no checks and has no side effects. Most flags, limits and timers start
 * from defaults in their field initialisers, while a few objects and lists start null until a
 * setter fills them. Collection getters return the stored reference itself, so a caller can change
 * state in place: HaccpConfigRdtNetrestoAdapter.handleConf adds to the period map this way, and
 * replaces the two anomaly type lists through their setters. rawData is stored beside the typed
 * values, and no other member here reads it or derives anything from it.
 */
package fr.pelbedex.netrestometier.haccp.config;

import fr.pelbedex.netrestometier.db.DataObject;
import fr.pelbedex.netrestometier.haccp.cooling.model.PrdCoolingMethod;
import fr.pelbedex.netrestometier.haccp.cuisson.model.CuissonMethod;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieActionType;
import fr.pelbedex.netrestometier.haccp.equipementfroid.model.HaccpRdtAnomalieCauseType;
import fr.pelbedex.netrestometier.haccp.hdf.model.HdfMethod;
import fr.pelbedex.netrestometier.haccp.module.HaccpModuleName;
import fr.pelbedex.netrestometier.haccp.period.HaccpRdtPeriod;
import fr.pelbedex.netrestometier.haccp.rdm.model.HaccpRdmAnoMotif;
import fr.pelbedex.netrestometier.haccp.service.model.HaccpService;
import fr.pelbedex.netrestometier.haccp.sticker.PrinterModel;
import fr.pelbedex.netrestometier.haccp.surgelation.model.SurgelMethod;
import fr.pelbedex.netrestometier.haccp.tracabilite.model.HaccpTracTypeLot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * No constructor is declared, so every new instance starts from the field initialisers below and
 * callers fill the rest through setters in any order.
 */
public class HaccpConfig implements DataObject {

    /**
     * Kept as given; setting it does not update any typed field, and setting a typed field does
     * not update it.
     */
    private String rawData;
    /**
     * The three creation flags are boxed Boolean starting at false; a setter can store null, and a
     * caller that unboxes the getter result would then get a NullPointerException.
     */
    private Boolean prdAllowCreate = false;
    private Boolean fouAllowCreate = false;
    private Boolean unitAllowCreate = false;
    /**
     * Defaults to 2*60 = 120; the field is boxed, so null can also be stored through the setter.
     */
    private Integer lockscreenDelay = 2*60;
    /**
     * Starts empty, so a lookup for any key returns null until the map is filled through its
     * getter or replaced by the setter.
     */
    private Map<Integer, Boolean> runningDaysMap = new HashMap<>();
    /**
     * Has package access, unlike the other fields, so code in the same package can read or replace
     * it without going through the accessors.
     */
    List<HaccpService> listService = new ArrayList<>();
    /**
     * Starts true; handleConf overwrites it on every call and sets it to false only when the
     * preference it reads holds the string "1".
     */
    private Boolean rdtEqFroidDisplayTempNum = true;
    /**
     * Declared as ArrayList rather than List, so the setter only accepts an ArrayList; handleConf
     * replaces both anomaly lists with newly built ones rather than appending to them.
     */
    private ArrayList<HaccpRdtAnomalieActionType> listRdtEqFroidAnoActionType = new ArrayList<>();
    private ArrayList<HaccpRdtAnomalieCauseType> listRdtEqFroidAnoCauseType = new ArrayList<>();
    /**
     * Of the four trac popup flags only this one starts true; the other three start false.
     */
    private Boolean tracPopupFou = true;
    private Boolean tracPopupQte = false;
    private Boolean tracPopupClassement = false;
    private Boolean tracPopupNumLot = false;
    /**
     * Defaults to the BROTHERQL720NW constant, while printerIP starts null until setPrinterIP is
     * called.
     */
    private PrinterModel printerModel = PrinterModel.BROTHERQL720NW;
    private String printerIP;
    /**
     * Starts at 20; boxed, so null can be stored.
     */
    private Integer stickerPrintLimit = 20;
    /**
     * The hours flag starts true and the days flag false, so by default only the hours one is on;
     * both are primitive and cannot hold null.
     */
    private boolean stickerPrdDlcHoursDisplay = true;
    private boolean stickerPrdDlcDaysDisplay;
    /**
     * pndDayLimitMinutes and tracTypeLot have no initialiser and start null.
     */
    private Integer pndDayLimitMinutes;
    private HaccpTracTypeLot tracTypeLot ;
    /**
     * Of the five pnd control flags, Distinct and Display start true and DayBefore, ManagerOnly
     * and AllowControlOnly start false.
     */
    private Boolean pndControlDistinct = true;
    private Boolean pndControlDisplay = true;
    private Boolean pndControlDayBefore = false;
    private Boolean pndControlManagerOnly = false;
    private Boolean pndAllowControlOnly = false;
    /**
     * Each rdm setting is a Mandatory and Visible pair stored independently, with no link between
     * the two here. Defaults: TempCamion, Dlc, NumBonLivraison and Prd start optional and visible;
     * QteUnit and Photo start mandatory and visible.
     */
    private Boolean rdmTempCamionMandatory = false;
    private Boolean rdmTempCamionVisible = true;
    private Boolean rdmQteUnitMandatory = true;
    private Boolean rdmQteUnitVisible = true;
    private Boolean rdmDlcMandatory = false;
    private Boolean rdmDlcVisible = true;
    private Boolean rdmNumBonLivraisonMandatory = false;
    private Boolean rdmNumBonLivraisonVisible = true;
    private Boolean rdmPrdMandatory = false;
    private Boolean rdmPrdVisible = true;
    private Boolean rdmPhotoMandatory = true;
    private Boolean rdmPhotoVisible = true;
    /**
     * Starts empty, unlike the three method lists that follow, which start null until their
     * setters are called.
     */
    private List<HaccpRdmAnoMotif> rdmListMotifRefus = new ArrayList<>();
    private List<CuissonMethod> prdCuissonMethodList;
    private List<PrdCoolingMethod> prdCoolingMethodList;
    private List<SurgelMethod> surgelMethodList;
    /**
     * Durations in seconds by name: 60*60 = 3600, 60*60*2 = 7200, and surgelTimeSecond below 4*60
     * = 240. As primitive int they cannot be null.
     */
    private int retTimeSecond = 60*60;
    private int coolingTimeSecond = 60*60*2;
    private int surgelTimeSecond = 4*60;
    /**
     * The surgel and cuisson quantity flags are primitive and start false; the prdFroidQte pair
     * between them is boxed Boolean, also false by default, but can hold null.
     */
    private boolean prdSurgelQteDisplay;
    private boolean prdSurgelQteMandatory;
    private Boolean prdFroidQteMandatory = false;
    private Boolean prdFroidQteVisible = false;
    private boolean cuissonQteDisplay;
    private boolean cuissonQteMandatory;
    private Boolean stickerDateChoiceEnabled = false;
    /**
     * Starts as an empty map; handleConf puts its sorted list under HaccpModuleName.RDT_EQ_FROID
     * through getMapPeriod, replacing any earlier list for that key.
     */
    private Map<HaccpModuleName, List<HaccpRdtPeriod>> mapPeriod = new HashMap<>();
    /**
     * The hdf method and both Double thresholds have no initialiser and start null.
     */
    private HdfMethod hdfMethod;
    private Double hdfChangeThreshold;
    private Double hdfFilterThreshold;


    public String getRawData() {
        return rawData;
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public Boolean getPrdAllowCreate() {
        return prdAllowCreate;
    }

    public void setPrdAllowCreate(Boolean prdAllowCreate) {
        this.prdAllowCreate = prdAllowCreate;
    }

    public Boolean getFouAllowCreate() {
        return fouAllowCreate;
    }

    public void setFouAllowCreate(Boolean fouAllowCreate) {
        this.fouAllowCreate = fouAllowCreate;
    }

    public Boolean getUnitAllowCreate() {
        return unitAllowCreate;
    }

    public void setUnitAllowCreate(Boolean unitAllowCreate) {
        this.unitAllowCreate = unitAllowCreate;
    }

    public Integer getLockscreenDelay() {
        return lockscreenDelay;
    }

    public void setLockscreenDelay(Integer lockscreenDelay) {
        this.lockscreenDelay = lockscreenDelay;
    }

    /**
     * Returns the live map, not a copy, so a put through the result changes this config.
     */
    public Map<Integer, Boolean> getRunningDaysMap() {
        return runningDaysMap;
    }

    /**
     * Stores the given map as is, null included, in place of the default empty map.
     */
    public void setRunningDaysMap(Map<Integer, Boolean> runningDaysMap) {
        this.runningDaysMap = runningDaysMap;
    }

    /**
     * Returns the stored list itself, so changes through it are seen by every holder of this
     * config.
     */
    public List<HaccpService> getListService() {
        return listService;
    }

    public void setListService(List<HaccpService> listService) {
        this.listService = listService;
    }

    public Boolean getRdtEqFroidDisplayTempNum() {
        return rdtEqFroidDisplayTempNum;
    }

    public void setRdtEqFroidDisplayTempNum(Boolean rdtEqFroidDisplayTempNum) {
        this.rdtEqFroidDisplayTempNum = rdtEqFroidDisplayTempNum;
    }

    /**
     * Returns the stored ArrayList itself; handleConf does not read it but replaces it through the
     * setter.
     */
    public ArrayList<HaccpRdtAnomalieActionType> getListRdtEqFroidAnoActionType() {
        return listRdtEqFroidAnoActionType;
    }

    public void setListRdtEqFroidAnoActionType(ArrayList<HaccpRdtAnomalieActionType> listRdtEqFroidAnoActionType) {
        this.listRdtEqFroidAnoActionType = listRdtEqFroidAnoActionType;
    }

    public ArrayList<HaccpRdtAnomalieCauseType> getListRdtEqFroidAnoCauseType() {
        return listRdtEqFroidAnoCauseType;
    }

    public void setListRdtEqFroidAnoCauseType(ArrayList<HaccpRdtAnomalieCauseType> listRdtEqFroidAnoCauseType) {
        this.listRdtEqFroidAnoCauseType = listRdtEqFroidAnoCauseType;
    }

    public Boolean getTracPopupFou() {
        return tracPopupFou;
    }

    public void setTracPopupFou(Boolean tracPopupFou) {
        this.tracPopupFou = tracPopupFou;
    }

    public HaccpTracTypeLot getTracTypeLot() {
        return tracTypeLot;
    }

    public void setTracTypeLot(HaccpTracTypeLot tracTypeLot) {
        this.tracTypeLot = tracTypeLot;
    }

    public Boolean getTracPopupQte() {
        return tracPopupQte;
    }

    public void setTracPopupQte(Boolean tracPopupQte) {
        this.tracPopupQte = tracPopupQte;
    }

    public Boolean getTracPopupClassement() {
        return tracPopupClassement;
    }

    public void setTracPopupClassement(Boolean tracPopupClassement) {
        this.tracPopupClassement = tracPopupClassement;
    }

    public Boolean getTracPopupNumLot() {
        return tracPopupNumLot;
    }

    public void setTracPopupNumLot(Boolean tracPopupNumLot) {
        this.tracPopupNumLot = tracPopupNumLot;
    }

    /**
     * Returns null until setPrinterIP has been called.
     */
    public String getPrinterIP() { return printerIP; }

    public void setPrinterIP(String printerIP) { this.printerIP = printerIP; }

    public PrinterModel getPrinterModel() {
        return printerModel;
    }

    public void setPrinterModel(PrinterModel printerModel) {
        this.printerModel = printerModel;
    }

    public Integer getStickerPrintLimit() {
        return stickerPrintLimit;
    }

    public void setStickerPrintLimit(Integer stickerPrintLimit) {
        this.stickerPrintLimit = stickerPrintLimit;
    }

    /**
     * Null until set, so callers must check before unboxing.
     */
    public Integer getPndDayLimitMinutes() {
        return pndDayLimitMinutes;
    }

    public void setPndDayLimitMinutes(Integer pndDayLimitMinutes) {
        this.pndDayLimitMinutes = pndDayLimitMinutes;
    }

    public Boolean getRdmTempCamionMandatory() {
        return rdmTempCamionMandatory;
    }

    public void setRdmTempCamionMandatory(Boolean rdmTempCamionMandatory) {
        this.rdmTempCamionMandatory = rdmTempCamionMandatory;
    }

    public Boolean getRdmQteUnitMandatory() {
        return rdmQteUnitMandatory;
    }

    public void setRdmQteUnitMandatory(Boolean rdmQteUnitMandatory) {
        this.rdmQteUnitMandatory = rdmQteUnitMandatory;
    }

    public Boolean getRdmDlcMandatory() {
        return rdmDlcMandatory;
    }

    public void setRdmDlcMandatory(Boolean rdmDlcMandatory) {
        this.rdmDlcMandatory = rdmDlcMandatory;
    }

    public Boolean getRdmNumBonLivraisonMandatory() {
        return rdmNumBonLivraisonMandatory;
    }

    public void setRdmNumBonLivraisonMandatory(Boolean rdmNumBonLivraisonMandatory) {
        this.rdmNumBonLivraisonMandatory = rdmNumBonLivraisonMandatory;
    }

    public Boolean getRdmPrdMandatory() {
        return rdmPrdMandatory;
    }

    public void setRdmPrdMandatory(Boolean rdmPrdMandatory) {
        this.rdmPrdMandatory = rdmPrdMandatory;
    }

    /**
     * Returns the live list, which starts empty, not null.
     */
    public List<HaccpRdmAnoMotif> getRdmListMotifRefus() {
        return rdmListMotifRefus;
    }

    public void setRdmListMotifRefus(List<HaccpRdmAnoMotif> rdmListMotifRefus) {
        this.rdmListMotifRefus = rdmListMotifRefus;
    }

    /**
     * Stored in seconds by name; there is no range check, so zero or negative values are kept as
     * given.
     */
    public int getRetTimeSecond() {
        return retTimeSecond;
    }

    public void setRetTimeSecond(int retTimeSecond) {
        this.retTimeSecond = retTimeSecond;
    }

    public int getCoolingTimeSecond() {
        return coolingTimeSecond;
    }

    public void setCoolingTimeSecond(int coolingTimeSecond) {
        this.coolingTimeSecond = coolingTimeSecond;
    }

    public Boolean getPrdFroidQteMandatory() {
        return prdFroidQteMandatory;
    }

    public void setPrdFroidQteMandatory(Boolean prdFroidQteMandatory) {
        this.prdFroidQteMandatory = prdFroidQteMandatory;
    }

    public Boolean getPrdFroidQteVisible() {
        return prdFroidQteVisible;
    }

    public void setPrdFroidQteVisible(Boolean prdFroidQteVisible) {
        this.prdFroidQteVisible = prdFroidQteVisible;
    }

    /**
     * Returns the stored map itself; handleConf relies on this to add its period list without
     * calling setMapPeriod.
     */
    public Map<HaccpModuleName, List<HaccpRdtPeriod>> getMapPeriod() {
        return mapPeriod;
    }

    /**
     * Replacing the map means later puts through getMapPeriod, including the one in handleConf,
     * land in the new map.
     */
    public void setMapPeriod(Map<HaccpModuleName, List<HaccpRdtPeriod>> mapPeriod) {
        this.mapPeriod = mapPeriod;
    }

    public int getSurgelTimeSecond() {
        return surgelTimeSecond;
    }

    public void setSurgelTimeSecond(int surgelTimeSecond) {
        this.surgelTimeSecond = surgelTimeSecond;
    }

    public Boolean getRdmTempCamionVisible() {
        return rdmTempCamionVisible;
    }

    public void setRdmTempCamionVisible(Boolean rdmTempCamionVisible) {
        this.rdmTempCamionVisible = rdmTempCamionVisible;
    }

    public Boolean getRdmQteUnitVisible() {
        return rdmQteUnitVisible;
    }

    public void setRdmQteUnitVisible(Boolean rdmQteUnitVisible) {
        this.rdmQteUnitVisible = rdmQteUnitVisible;
    }

    public Boolean getRdmDlcVisible() {
        return rdmDlcVisible;
    }

    public void setRdmDlcVisible(Boolean rdmDlcVisible) {
        this.rdmDlcVisible = rdmDlcVisible;
    }

    public Boolean getRdmNumBonLivraisonVisible() {
        return rdmNumBonLivraisonVisible;
    }

    public void setRdmNumBonLivraisonVisible(Boolean rdmNumBonLivraisonVisible) {
        this.rdmNumBonLivraisonVisible = rdmNumBonLivraisonVisible;
    }

    public Boolean getRdmPrdVisible() {
        return rdmPrdVisible;
    }

    public void setRdmPrdVisible(Boolean rdmPrdVisible) {
        this.rdmPrdVisible = rdmPrdVisible;
    }

    public Boolean getRdmPhotoMandatory() {
        return rdmPhotoMandatory;
    }

    public void setRdmPhotoMandatory(Boolean rdmPhotoMandatory) {
        this.rdmPhotoMandatory = rdmPhotoMandatory;
    }

    public Boolean getRdmPhotoVisible() {
        return rdmPhotoVisible;
    }

    public void setRdmPhotoVisible(Boolean rdmPhotoVisible) {
        this.rdmPhotoVisible = rdmPhotoVisible;
    }

    /**
     * Null until set, because the field has no initialiser.
     */
    public HdfMethod getHdfMethod() {
        return hdfMethod;
    }

    public void setHdfMethod(HdfMethod hdfMethod) {
        this.hdfMethod = hdfMethod;
    }

    /**
     * Both thresholds are boxed Double and null until set, so callers that unbox them must check
     * first.
     */
    public Double getHdfChangeThreshold() {
        return hdfChangeThreshold;
    }

    public void setHdfChangeThreshold(Double hdfChangeThreshold) {
        this.hdfChangeThreshold = hdfChangeThreshold;
    }

    public Double getHdfFilterThreshold() {
        return hdfFilterThreshold;
    }

    public void setHdfFilterThreshold(Double hdfFilterThreshold) {
        this.hdfFilterThreshold = hdfFilterThreshold;
    }

    /**
     * This primitive sticker pair uses is-prefixed getters, unlike the boxed flags, which use get.
     */
    public void setStickerPrdDlcHoursDisplay(boolean stickerPrdDlcHoursDisplay) { this.stickerPrdDlcHoursDisplay = stickerPrdDlcHoursDisplay; }
    public boolean isStickerPrdDlcHoursDisplay() { return stickerPrdDlcHoursDisplay; }

    public void setStickerPrdDlcDaysDisplay(boolean stickerPrdDlcDaysDisplay) { this.stickerPrdDlcDaysDisplay = stickerPrdDlcDaysDisplay; }
    public boolean isStickerPrdDlcDaysDisplay() { return stickerPrdDlcDaysDisplay; }

    public Boolean getPndControlDistinct() {
        return pndControlDistinct;
    }

    public void setPndControlDistinct(Boolean pndControlDistinct) {
        this.pndControlDistinct = pndControlDistinct;
    }

    public Boolean getPndControlDisplay() {
        return pndControlDisplay;
    }

    public void setPndControlDisplay(Boolean pndControlDisplay) {
        this.pndControlDisplay = pndControlDisplay;
    }

    public Boolean getPndControlDayBefore() {
        return pndControlDayBefore;
    }

    public void setPndControlDayBefore(Boolean pndControlDayBefore) {
        this.pndControlDayBefore = pndControlDayBefore;
    }

    public Boolean getPndControlManagerOnly() {
        return pndControlManagerOnly;
    }

    public void setPndControlManagerOnly(Boolean pndControlManagerOnly) {
        this.pndControlManagerOnly = pndControlManagerOnly;
    }

    public Boolean getPndAllowControlOnly() {
        return pndAllowControlOnly;
    }

    public void setPndAllowControlOnly(Boolean pndAllowControlOnly) {
        this.pndAllowControlOnly = pndAllowControlOnly;
    }

    /**
     * May return null until setPrdCoolingMethodList is called, since the field has no initialiser;
     * the same holds for the surgel and cuisson method lists.
     */
    public List<PrdCoolingMethod> getPrdCoolingMethodList() {
        return prdCoolingMethodList;
    }

    public void setPrdCoolingMethodList(List<PrdCoolingMethod> prdCoolingMethodList) {
        this.prdCoolingMethodList = prdCoolingMethodList;
    }

    public List<SurgelMethod> getSurgelMethodList() {
        return surgelMethodList;
    }

    public void setSurgelMethodList(List<SurgelMethod> surgelMethodList) {
        this.surgelMethodList = surgelMethodList;
    }

    /**
     * Primitive, so it starts false and cannot be null.
     */
    public boolean isPrdSurgelQteDisplay() {
        return prdSurgelQteDisplay;
    }

    public void setPrdSurgelQteDisplay(boolean prdSurgelQteDisplay) {
        this.prdSurgelQteDisplay = prdSurgelQteDisplay;
    }

    public boolean isPrdSurgelQteMandatory() {
        return prdSurgelQteMandatory;
    }

    public void setPrdSurgelQteMandatory(boolean prdSurgelQteMandatory) {
        this.prdSurgelQteMandatory = prdSurgelQteMandatory;
    }

    public List<CuissonMethod> getPrdCuissonMethodList() {
        return prdCuissonMethodList;
    }

    public void setPrdCuissonMethodList(List<CuissonMethod> prdCuissonMethodList) {
        this.prdCuissonMethodList = prdCuissonMethodList;
    }

    public boolean isCuissonQteDisplay() {
        return cuissonQteDisplay;
    }

    public void setCuissonQteDisplay(boolean cuissonQteDisplay) {
        this.cuissonQteDisplay = cuissonQteDisplay;
    }

    public boolean isCuissonQteMandatory() {
        return cuissonQteMandatory;
    }

    public void setCuissonQteMandatory(boolean cuissonQteMandatory) {
        this.cuissonQteMandatory = cuissonQteMandatory;
    }

    /**
     * Starts false; boxed, so null can be stored.
     */
    public Boolean getStickerDateChoiceEnabled() {
        return stickerDateChoiceEnabled;
    }

    public void setStickerDateChoiceEnabled(Boolean stickerDateChoiceEnabled) {
        this.stickerDateChoiceEnabled = stickerDateChoiceEnabled;
    }
}
