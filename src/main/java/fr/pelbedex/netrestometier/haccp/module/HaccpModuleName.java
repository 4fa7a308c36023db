/*
 * Defines the fixed catalogue of HACCP modules shown in the app, one constant per module or module
 * group. Each constant carries its display label, icon resource, optional parent constant, screen
 * class, sort order, default enabled flag, preference code, notification manager class and history
 * or supervision screen class. Constants with a null parent are top-level entries; the others name
 * a group constant declared above them. HaccpModuleRegistry walks values() in declaration order to
 * build its module tree. It instantiates the manager classes and later overrides the enabled flag
 * and order from site preferences keyed by each constant's code.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.os.Bundle;

import fr.pelbedex.netrestometier.R;
import fr.pelbedex.netrestometier.haccp.audit2.view.AuditListActivity;
import fr.pelbedex.netrestometier.haccp.audit2.view.history.AuditHistoryActivity;
import fr.pelbedex.netrestometier.haccp.cooling.HaccpPrdCoolingModuleManager;
import fr.pelbedex.netrestometier.haccp.cooling.views.CoolingHistoryActivity;
import fr.pelbedex.netrestometier.haccp.cuisson.CuissonModuleManager;
import fr.pelbedex.netrestometier.haccp.cuisson.view.activity.CuissonHistoryActivity;
import fr.pelbedex.netrestometier.haccp.cuisson.view.activity.CuissonListActivity;
import fr.pelbedex.netrestometier.haccp.equipementchaud.HaccpRdtEquipementChaudModuleManager;
import fr.pelbedex.netrestometier.haccp.equipementchaud.views.activity.RdtEqChaudListActivity;
import fr.pelbedex.netrestometier.haccp.equipementfroid.HaccpRdtEqFroidModuleManager;
import fr.pelbedex.netrestometier.haccp.equipementfroid.views.activity.RdtEqFroidListActivity;
import fr.pelbedex.netrestometier.haccp.etalonnage.activity.EtalonnageHomeActivity;
import fr.pelbedex.netrestometier.haccp.etalonnage.supervision.EtalonnageSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.hdf.HaccpHdfModuleManager;
import fr.pelbedex.netrestometier.haccp.hdf.supervision.HaccpHdfSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.hdf.view2.HdfListActivity;
import fr.pelbedex.netrestometier.haccp.newret.HaccpRemiseTempModuleManager;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.RemiseTempListActivity;
import fr.pelbedex.netrestometier.haccp.newret.views.activity.RetHistoryActivity;
import fr.pelbedex.netrestometier.haccp.pnd.HaccpPndModuleManager;
import fr.pelbedex.netrestometier.haccp.pnd.supervision.HaccpPndSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.pnd.views.HaccpPndViewPlanActivity;
import fr.pelbedex.netrestometier.haccp.prdchaud.HaccpPrdChaudModuleManager;
import fr.pelbedex.netrestometier.haccp.prdchaud.view.newdesign.RdtPrdChaudListActivity;
import fr.pelbedex.netrestometier.haccp.prdcooling.view.activity.PrdCoolingListActivity;
import fr.pelbedex.netrestometier.haccp.prdfroid.HaccpPrdFroidModuleManager;
import fr.pelbedex.netrestometier.haccp.prdfroid.view.RdtPrdFroidListActivity;
import fr.pelbedex.netrestometier.haccp.rdm.HaccpRdmModuleManager;
import fr.pelbedex.netrestometier.haccp.rdm.supervision.HaccpRdmSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.rdm.views2.activity.RdmListActivity;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.HaccpEqChaudSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.relevetemperature.supervision.HaccpEqFroidSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdchaud.HaccpRetProduitChaudSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.ret.screen.supervision.prdcru.HaccpRetProduitCruSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.sticker.history.StickerHistoryMainActivity;
import fr.pelbedex.netrestometier.haccp.sticker.views.HaccpPrinterDispatcherActivity;
import fr.pelbedex.netrestometier.haccp.surgelation.HaccpSurgelModuleManager;
import fr.pelbedex.netrestometier.haccp.surgelation.views.activity.SurgelHistoryActivity;
import fr.pelbedex.netrestometier.haccp.surgelation.views.activity.SurgelListActivity;
import fr.pelbedex.netrestometier.haccp.tracabilite.HaccpTracModuleManager;
import fr.pelbedex.netrestometier.haccp.tracabilite.main.HaccpTracMainActivity;
import fr.pelbedex.netrestometier.haccp.tracabilite.supervision.HaccpTracSuperVisionActivity;
import fr.pelbedex.netrestometier.haccp.tracprod.views.main.HaccpTracProdMainActivity;

/**
 * Classe regroupant tous les modules avec les styles et les actions correspondantes
 */
public enum HaccpModuleName {

    /**
     * *********************************************
     * Section Temperatures des Materiels 10
     * *********************************************
     */
    RDT_EQ("Température matériel", 				R.drawable.ic_topic_rdt_eq_64_w, 			null, 				null, 								10, true, "com.netresto.haccp.MODULE_RDT", null, null),
    /**
     * Child of RDT_EQ, so its order of 10 only ranks it among RDT_EQ's children, not against the
     * top-level modules. RDT_EQ itself has no screen class because it only groups these two
     * entries.
     */
    RDT_EQ_FROID("Équipements froids",				R.drawable.ic_topic_rdt_eq_froid_64_w, 		RDT_EQ, 			RdtEqFroidListActivity.class, 		10, true, "com.netresto.haccp.MODULE_RDT_FROID", HaccpRdtEqFroidModuleManager.class, HaccpEqFroidSuperVisionActivity.class),
    /**
     * Both RDT_EQ children keep distinct orders (10 and 20), so sorting by ModuleOrderComparator
     * places the cold equipment entry before the hot one.
     */
    RDT_EQ_CHAUD("Équipements chauds", 				R.drawable.ic_topic_rdt_eq_chaud_64_w, 		RDT_EQ, 			RdtEqChaudListActivity.class, 		20, true, "com.netresto.haccp.MODULE_RDT_CHAUD", HaccpRdtEquipementChaudModuleManager.class, HaccpEqChaudSuperVisionActivity.class),

    /**
     * *********************************************
     * Section Tracabilité 20
     * *********************************************
     */
    TRACABILITE("Traçabilité", 						R.drawable.ic_topic_trac_64_w,				null, 				null, 								20, true, "", HaccpTracModuleManager.class, null),
    /**
     * Uses the same manager class as its parent TRACABILITE. The registry calls newInstance for
     * each constant, so the parent and this child each get their own manager object.
     */
    TRAC_PICTURE("Traçabilité", 					R.drawable.ic_topic_trac_64_w, 				TRACABILITE, 		HaccpTracMainActivity.class, 		10, true, "com.netresto.haccp.MODULE_TRAC", HaccpTracModuleManager.class, HaccpTracSuperVisionActivity.class),
    /**
     * Has no manager class, so the registry never queries it and leaves its notification count
     * null and its warning false.
     */
    TRAC_PROD("Traçabilité des productions", 		R.drawable.ic_topic_trac_prod_64_w, 		TRACABILITE, 		HaccpTracProdMainActivity.class, 	20, true, "com.netresto.haccp.MODULE_TRACA_PROD", null, null),

    /**
     * *********************************************
     * Section Huiles 30
     * *********************************************
     */
    HDF("Huiles de friture", 						R.drawable.ic_topic_hdf_64_w, 				null, 				HdfListActivity.class, 				30, true, "com.netresto.haccp.MODULE_HDF", HaccpHdfModuleManager.class, HaccpHdfSuperVisionActivity.class),

    /**
     * *********************************************
     * Section Temperatures des Produits
     * 40
     * *********************************************
     */
    PRD_RDT("Température produit", 					R.drawable.ic_topic_rdt_prd_64_w, 			null, 				null, 								40, true, "com.netresto.haccp.MODULE_PRD_TEMP", null, null),
    /**
     * First child of PRD_RDT. The group entry has no screen or manager of its own, so its
     * notification figures come only from the sum the registry builds over these children.
     */
    PRD_RDT_SERVICE("Température de service", 		R.drawable.ic_topic_rdt_prd_64_w, 			PRD_RDT, 			RdtPrdChaudListActivity.class, 		10, true, "com.netresto.haccp.MODULE_PRD_SERVICE", HaccpPrdChaudModuleManager.class, HaccpRetProduitChaudSuperVisionActivity.class),
    PRD_RDT_FROID("Température froid", 				R.drawable.ic_topic_rdt_prd_froid_64_w, 	PRD_RDT, 			RdtPrdFroidListActivity.class, 		20, true, "com.netresto.haccp.MODULE_PRD_CRU",  HaccpPrdFroidModuleManager.class, HaccpRetProduitCruSuperVisionActivity.class),
    /**
     * Order 45 places this entry after its siblings at 10 and 20 when they are sorted with
     * ModuleOrderComparator.
     */
    PRD_RET("Remise en température", 				R.drawable.ic_topic_prd_ret_64_w, 			PRD_RDT, 			RemiseTempListActivity.class, 		45, true, "com.netresto.haccp.MODULE_PRD_RET",  HaccpRemiseTempModuleManager.class, RetHistoryActivity.class),

    /**
     * *********************************************
     * Section Refroidissement 50
     * *********************************************
     */
    PRD_TEMP_DOWN("Refroidissement de produit", 	R.drawable.ic_topic_cooling_64_w, 			null, 				null, 								50, true, "com.netresto.haccp.MODULE_PRD_COOLING", null, null),
    /**
     * Shares its preference code with its parent PRD_TEMP_DOWN. The preference import therefore
     * reads the same _ACTIVATED and _ORDER keys for both and gives them the same enabled flag and
     * order.
     */
    PRD_COOLING("Refroidissement", 					R.drawable.ic_topic_cooling_64_w, 			PRD_TEMP_DOWN, 		PrdCoolingListActivity.class, 		50, true, "com.netresto.haccp.MODULE_PRD_COOLING", HaccpPrdCoolingModuleManager.class, CoolingHistoryActivity.class),
    /**
     * Order 52 ranks this entry after PRD_COOLING (50) within the PRD_TEMP_DOWN group.
     */
    PRD_FREEZING("Surgélation", 					R.drawable.ic_topic_surgel_64_w, 			PRD_TEMP_DOWN, 		SurgelListActivity.class, 			52, true, "com.netresto.haccp.MODULE_PRD_FREEZING", HaccpSurgelModuleManager.class, SurgelHistoryActivity.class),

    /**
     * *********************************************
     * Section Cuisson
     * *********************************************
     */
    CUISSON("Cuisson de produits", 					R.drawable.haccp_topic_item_cuisson_64_white, null, 			CuissonListActivity.class, 			20, true, "com.netresto.haccp.MODULE_PRD_COOKING", CuissonModuleManager.class, CuissonHistoryActivity.class),

    /**
     * *********************************************
     * Section Réception de Marchandises
     * *********************************************
     */
    RDM("Réception de marchandises",				R.drawable.ic_topic_rdm_64_white, 			null, 				RdmListActivity.class, 				60, true, "com.netresto.haccp.MODULE_LIV", HaccpRdmModuleManager.class, HaccpRdmSuperVisionActivity.class),

    /**
     * *********************************************
     * Section Conditionnement
     * *********************************************
     */
    STICKER("Etiquettes", 							R.drawable.ic_topic_sticker_64_w, 			null, 				HaccpPrinterDispatcherActivity.class, 					70, true, "com.netresto.haccp.MODULE_ETQ", null, StickerHistoryMainActivity.class),

    /**
     * *********************************************
     * Section Module de nettoyage &
     * Désinfection
     * *********************************************
     */
    PND("Planning de nettoyage et désinfection",	R.drawable.ic_topic_pnd_64_w, 				null, 				HaccpPndViewPlanActivity.class, 		80, true, "com.netresto.haccp.MODULE_PND", HaccpPndModuleManager.class, HaccpPndSuperVisionActivity.class),

    /**
     * **************************************************
     * Section Module Etalonnage de matériel
     * **************************************************
     */
    ETALONNAGE("Etalonnage de matériel",			R.drawable.ic_topic_etalonnage_64_w, 		null,				EtalonnageHomeActivity.class, 			60, true, "com.netresto.haccp.MODULE_ETALONNAGE", null, EtalonnageSuperVisionActivity.class),

    /**
     * *********************************************
     * Section Audit (Checklists)
     * *********************************************
     */
    AUDIT("Checklists",	 							R.drawable.icon_audit_topic_100_white, 		null, 				AuditListActivity.class, 				100, true, "com.netresto.haccp.MODULE_AUDIT", null, AuditHistoryActivity.class);

    /**
     * Text shown for the module; the registry also puts it in the log message when manager
     * creation fails.
     */
    private String label;
    /**
     * Android drawable resource id from the generated R class, used as the module's icon.
     */
    private int drawableIcon;
    /**
     * A parent must be declared before its children: the registry attaches a child only if its
     * parent is already in the tree, and otherwise drops it from the tree.
     */
    private HaccpModuleName parent; // null si parent
    /**
     * Screen opened for the module; null for pure group entries such as RDT_EQ, TRACABILITE,
     * PRD_RDT and PRD_TEMP_DOWN.
     */
    private Class activity;
    /**
     * Sort key compared by ModuleOrderComparator; values only matter relative to siblings, and
     * several top-level modules share a value (TRACABILITE and CUISSON both use 20).
     */
    private Integer order;
    /**
     * Default activation copied into each registered module; every constant passes true, and
     * importPrefs later replaces it.
     */
    private Boolean enabled;
    /**
     * Prefix of the preference keys: the registry reads code + "_ACTIVATED" and code + "_ORDER"
     * from the "prefsSite" object.
     */
    private String netrestoCode;
    /**
     * Class the registry instantiates through its no-argument constructor and casts to
     * HaccpModuleManager; null means the module never reports notifications.
     */
    private Class manager;
    /**
     * Secondary screen for viewing recorded data, such as a history or supervision activity; null
     * for the group entries and TRAC_PROD.
     */
    private Class viewDataActivity;

    /**
     * The int and boolean arguments are boxed into the Integer and Boolean fields, so getOrder and
     * getEnabled never return null for these constants.
     */
    HaccpModuleName(String label, int drawableIcon, HaccpModuleName parent, Class activity, int order, boolean enabled, String netrestoCode, Class manager, Class viewDataActivity) {
        this.label = label;
        this.drawableIcon = drawableIcon;
        this.parent = parent;
        this.activity = activity;
        this.order = order;
        this.enabled = enabled;
        this.netrestoCode = netrestoCode;
        this.manager = manager;
        this.viewDataActivity = viewDataActivity;
    }

    public String getLabel() {
        return label;
    }

    public int getDrawableIcon() {
        return drawableIcon;
    }

    public HaccpModuleName getParent() {
        return parent;
    }

    public Class getActivity() {
        return activity;
    }

    public Integer getOrder() {
        return order;
    }

    public String getNetrestoCode() {
        return netrestoCode;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public Class getManager() {
        return manager;
    }

    public Class getViewDataActivity() {
        return viewDataActivity;
    }

    /**
     * Each call builds a new Bundle and returns it without adding any extras.
     */
    public Bundle getIntentBundle() {
        Bundle bundle = new Bundle();

        return bundle;
    }
}
