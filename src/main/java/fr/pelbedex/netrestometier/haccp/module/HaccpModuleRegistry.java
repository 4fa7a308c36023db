/*
 * Builds and holds the in-memory tree of HaccpModule objects created from the HaccpModuleName
 * constants, shared through one lazily created instance. The first getInstance call registers
 * every constant in declaration order, nesting children under their parent and creating a manager
 * object where a manager class is named. importPrefs then overrides enabled flags and orders from
 * the site preferences JSON and asks the application callback to refresh the module list.
 * updateNoficiations queries each enabled module's manager and sums child counts into their
 * top-level parent. The query methods flatten, filter or search that same tree, so changes made
 * through them affect every caller.
 */
package fr.pelbedex.netrestometier.haccp.module;

import android.content.Context;

import fr.pelbedex.netrestometier.CallBack;
import fr.pelbedex.netrestometier.HaccpApplication;
import fr.pelbedex.netrestometier.Logger;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HaccpModuleRegistry {

    /**
     * Set on the first getInstance call; later calls return it and ignore their context argument.
     */
    private static HaccpModuleRegistry instance;

    /**
     * Holds only top-level modules; children live in each module's sub-module list.
     */
    private List<HaccpModule> listModule; // Liste hierarchique des modules
    private String TAG = "HaccpModuleRegistry";

    /**
     * Context from the creating call, passed to every manager's isWarning and
     * getNotificationCount.
     */
    private final Context mContext;

    /**
     * listModule stays null until clear() runs, so an instance built directly must call clear()
     * before registerModule or any query.
     */
    public HaccpModuleRegistry(Context context) {
        mContext = context;
    }

    public static HaccpModuleRegistry getInstance(Context context) {
        if (instance == null) {
            instance = new HaccpModuleRegistry(context);
            instance.init();
        }
        return instance;
    }

    /**
     * Initialisation du registre
     */
    private void init() {
        // Starts from an empty root list so registration can append to it and search it.
        clear();

        // On enregistre tous les modules
        for (HaccpModuleName moduleName : HaccpModuleName.values()) {
            // values() follows declaration order, which puts each group constant before its
            // children, so the parent lookup in registerModule finds it.
            registerModule(moduleName);
        }
    }

    /**
     * Drops the whole tree with its preference and notification state; nothing is registered again
     * until registerModule is called.
     */
    public void clear() {
        listModule = new ArrayList<>();
    }

    /**
     * Enregistre un module donné.
     * S'il a un parent, l'ajoute aux sous modules du parent (s'il est trouvé),
     * sinon l'ajoute à la liste racine.
     */
    public HaccpModule registerModule(HaccpModuleName moduleName) {

        Boolean enabled = moduleName.getEnabled();
        Integer order = moduleName.getOrder();
        HaccpModuleName parent = moduleName.getParent();

        HaccpModule module = new HaccpModule();
        module.setModuleName(moduleName);
        module.setOrder(order == null ? moduleName.getOrder() : order);
        module.setEnabled(enabled == null ? moduleName.getEnabled() : enabled);
        // No count until updateNoficiations runs for the first time.
        module.setNotificationCount(null);
        // Every module gets a non-null child list, so later size() calls and child appends need no
        // null check.
        module.setSubModuleList(new ArrayList<HaccpModule>());

        // Affectation du manager si existant
        try {
            Class classManager = moduleName.getManager();
            if (classManager != null) {
                // Needs a public no-argument constructor and a class implementing
                // HaccpModuleManager. Any failure, including a bad cast, is caught below, and the
                // module is still registered without a manager.
                HaccpModuleManager moduleManager = (HaccpModuleManager) classManager.newInstance();
                module.setModuleManager(moduleManager);
            }
        } catch (Throwable t) {
            Logger.e(TAG, "Erreur d'enregistrement de module " + moduleName.getLabel(), t);
        }

        // Ajout
        if (parent != null) {
            // Searches the whole tree, not just the roots. If the parent is absent, the module is
            // returned but attached nowhere, so getFullList and getModule never see it.
            HaccpModule parentModule = findModuleInList(parent, listModule);
            if (parentModule != null) {
                parentModule.getSubModuleList().add(module);
            }
        }
        else {
            listModule.add(module);
        }

        return module;
    }

    /**
     * Recherche un module donné dans une liste hierarchique.
     * Null si non trouvé
     */
    private HaccpModule findModuleInList(HaccpModuleName moduleName, List<HaccpModule> moduleList) {
        // Depth-first: a node is checked before its children, and the first match found is
        // returned.
        for (HaccpModule module : moduleList) {
            if (module.getModuleName().equals(moduleName)) {
                return module;
            }
            if (module.getSubModuleList().size() > 0) {
                HaccpModule result = findModuleInList(moduleName, module.getSubModuleList());
                if (result != null) {
                    return result;
                }
            }
        }
        return null;
    }

    public void importPrefs(JSONObject jsonResult) {
        try {
            // Without "prefsSite" the modules keep their current values, but the refresh callback
            // below still runs.
            if (jsonResult.has("prefsSite")) {
                JSONObject jsonPrefs = jsonResult.getJSONObject("prefsSite");

                for (HaccpModule module : listModule) {
                    updateModuleFromPrefs(module, jsonPrefs);
                }
            }

            // Mise à jour de l'interface
            CallBack updateModuleListCallBack = HaccpApplication.getInstance().getUpdateModuleListCallBack();
            if (updateModuleListCallBack != null) {
                // Runs only when the preference walk raised no exception; an exception skips this
                // callback and goes straight to the log.
                updateModuleListCallBack.run(null);
            }

        } catch (Exception e) {
            // Modules updated before the exception keep their new values; the rest keep their old
            // ones.
            Logger.e(TAG, "Error - modules conf import exception", e);
        }
    }

    /**
     * Mise à jour récursive des liste via les preferences
     */
    private void updateModuleFromPrefs(HaccpModule module, JSONObject jsonPrefs) throws JSONException {

        HaccpModuleName moduleName = module.getModuleName();
        Boolean newEnabled = null;
        // A missing key disables the module. A present key enables it only when its value is the
        // text "1"; for example, "1" under com.netresto.haccp.MODULE_HDF_ACTIVATED enables HDF,
        // while "0" disables it.
        if (jsonPrefs.has(moduleName.getNetrestoCode() + "_ACTIVATED")) {
            String sNewEnabled = jsonPrefs.getString(moduleName.getNetrestoCode() + "_ACTIVATED");
            newEnabled = "1".equals(sNewEnabled);
        } else
            newEnabled = false;

        Integer newOrder = null;
        if (jsonPrefs.has(moduleName.getNetrestoCode() + "_ORDER")) {
            // getInt throws JSONException for a value it cannot read as a number, which aborts the
            // whole import in importPrefs.
            newOrder = jsonPrefs.getInt(moduleName.getNetrestoCode() + "_ORDER");
        }
        module.setEnabled(newEnabled);
        // Without an _ORDER key the module keeps its previous order.
        if (newOrder != null) {
            module.setOrder(newOrder);
        }

        if (module.getSubModuleList() != null && module.getSubModuleList().size() > 0) {
            for (HaccpModule subModule : module.getSubModuleList()) {
                // Each child reads its own keys, so disabling a group does not disable its
                // children.
                updateModuleFromPrefs(subModule, jsonPrefs);
            }
        }
    }

    /**
     * Retourne une liste plate de l'ensemble des modules
     */
    public List<HaccpModule> getFullList() {
        // Pre-order flattening: each root comes first, followed by its descendants, e.g. RDT_EQ,
        // RDT_EQ_FROID, RDT_EQ_CHAUD, TRACABILITE, TRAC_PICTURE, ...
        List<HaccpModule> result = new ArrayList<>();
        for (HaccpModule module : listModule) {
            appendToFullList(result, module);
        }
        return result;
    }

    private void appendToFullList(List<HaccpModule> result, HaccpModule module) {
        result.add(module);
        if (module.getSubModuleList().size() > 0) {
            for (HaccpModule subModule : module.getSubModuleList()) {
                appendToFullList(result, subModule);
            }
        }
    }

    /**
     * Lancement des opérations de mise à jour des notifications pour toutes les activites
     */
    public void updateNoficiations() {
        // Refreshes every module in the tree, roots and children alike.
        updateNotifications(listModule);

        // On fait remonter les niveaux
        for (HaccpModule module : listModule) {
            // Only roots with children are rolled up, one level deep. For such a root the sum
            // replaces whatever its own manager reported, as for TRACABILITE.
            if (module.getSubModuleList() != null && module.getSubModuleList().size() > 0) {
                // Mise a jour des niveaux enfants
                updateNotifications(module.getSubModuleList());

                // Puis recuperation des niveaux enfant
                NotificationCount notifCount = NotificationCount.getNew();
                boolean notifWarning = false;
                int okCount = 0;
                int warnCount = 0;
                int errorCount = 0;
                int runningCount = 0;
                for (HaccpModule sModule : module.getSubModuleList()) {
                    // A null count or a null field counts as 0. For example, children reporting
                    // {ok 2, warning 1} and null give the parent ok 2, warning 1, error 0, running
                    // 0.
                    okCount += sModule.getNotificationCount() != null && sModule.getNotificationCount().getNbOk() != null ? sModule.getNotificationCount().getNbOk() : 0;
                    warnCount += sModule.getNotificationCount() != null && sModule.getNotificationCount().getNbWarning() != null ? sModule.getNotificationCount().getNbWarning() : 0;
                    errorCount += sModule.getNotificationCount() != null && sModule.getNotificationCount().getNbError() != null ? sModule.getNotificationCount().getNbError() : 0;
                    runningCount += sModule.getNotificationCount() != null && sModule.getNotificationCount().getNbRunning() != null ? sModule.getNotificationCount().getNbRunning() : 0;
                    // The parent warns if any child warns.
                    if (notifWarning || sModule.isNotificationWarning()) {
                        notifWarning = true;
                    }
                }
                notifCount.setNbOk(okCount);
                notifCount.setNbWarning(warnCount);
                notifCount.setNbError(errorCount);
                notifCount.setNbRunning(runningCount);

                module.setNotificationCount(notifCount);
                module.setNotificationWarning(notifWarning);
            }
        }
    }

    /**
     * Met en place les éléments de notification  (warning, running, error, count)
     */
    private void updateNotifications(List<HaccpModule> modules) {
        for (HaccpModule module : modules) {
            HaccpModuleManager moduleManager = module.getModuleManager();
            // A disabled module gets no count and no warning even when it has a manager.
            if (moduleManager != null && module.isEnabled()) {
                module.setNotificationWarning(moduleManager.isWarning(mContext));
                module.setNotificationCount(moduleManager.getNotificationCount(mContext));
            } else {
                module.setNotificationCount(null);
                module.setNotificationWarning(false);
            }
            if (module.getSubModuleList() != null && module.getSubModuleList().size() > 0) {
                updateNotifications(module.getSubModuleList());
            }
        }
    }

    /**
     * Recuperation des modules de racine et actives
     */
    public List<HaccpModule> getListRootLevel() {

        System.out.println("===================================");
        for (HaccpModule m : listModule) {
            System.out.println(m.getModuleName() + " " + m.isEnabled() + " " + m.getSubModuleList().size());
        }
        System.out.println("===================================");

        List<HaccpModule> result = new ArrayList<>();
        for (HaccpModule module : listModule) {

            System.out.println("Module before filter : " + module.getModuleName());

            if (module.getModuleName().toString().equals("AUDIT")){
                System.out.println(module.getModuleName().getParent() == null);
                System.out.println(module.isEnabled());
                System.out.println(module.getSubModuleList().size());
                System.out.println(hasAtLeastOnChildrenEnabled(module));
            }

            // Every entry of listModule is a root, so the parent test holds for each. A root is
            // kept if it is enabled or has at least one enabled direct child; for example, RDT_EQ
            // disabled by preferences but with RDT_EQ_FROID enabled is still listed. The result
            // keeps registration order and is not sorted.
            if (module.getModuleName().getParent() == null && (module.isEnabled() || (module.getSubModuleList().size() > 0 && hasAtLeastOnChildrenEnabled(module)))) { // On verifie le enabled si il n'a pas d'enfants
                System.out.println("Module : "+module.getModuleName());
                result.add(module);
            }
        }

        return result;
    }

    /**
     * Checks direct children only, not deeper descendants.
     */
    private boolean hasAtLeastOnChildrenEnabled(HaccpModule module){
        for (HaccpModule subModule : module.getSubModuleList()){
            System.out.println("sub module : "+subModule.getModuleName()+" "+subModule.isEnabled());
            if (subModule.isEnabled()){
                return true;
            }
        }
        return false;
    }

    /**
     * Recuperation des modules enfants
     */
    public List<HaccpModule> getChildren(HaccpModule parent) {
        // Returns the module's own list, unfiltered and unsorted, so changes to it modify the
        // registry tree.
        return parent.getSubModuleList();
    }

    /**
     * Recuperation d'un module par reference
     */
    public HaccpModule getModule(HaccpModuleName moduleName) {
        // Linear search over a newly flattened list on every call; returns null for a constant
        // that was never attached to the tree.
        for (HaccpModule module : getFullList()) {
            if (module.getModuleName().equals(moduleName)) {
                return module;
            }
        }
        return null;
    }

    public static class ModuleOrderComparator implements Comparator<HaccpModule> {
        @Override
        public int compare(HaccpModule lhs, HaccpModule rhs) {
            // Ascending by order: HDF (30) sorts before RDM (60), and equal orders such as
            // TRACABILITE and CUISSON (both 20) compare as 0.
            return Integer.valueOf(lhs.getOrder()).compareTo(rhs.getOrder());
        }

    }

}
