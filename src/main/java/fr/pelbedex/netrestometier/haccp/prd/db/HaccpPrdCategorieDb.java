/*
 * Serves a fixed, in-memory tree of product categories that a static block builds once, with three
 * roots and three children linked by parent id. A lazily created single instance answers lookups
 * by id, by parent and for roots, each by a linear scan of the one shared list, and nothing here
 * writes to storage.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.common.util.DateUtils;
import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdCategorie;

import java.util.ArrayList;
import java.util.List;

/**
 * Categorie de produit
 */
public class HaccpPrdCategorieDb {


    private static HaccpPrdCategorieDb instance = null;

    private Context context;

    /**
     * Package-visible and mutable, so HaccpPrdCategorieSharedPref reads this very list, and any
     * change made through getList is seen by every caller.
     */
    static List<HaccpPrdCategorie> LIST = new ArrayList<>();

    static {
        Long id1 = 1L;
        Long id2 = 2L;
        Long id3 = 3L;
        Long id4 = 4L;
        Long id5 = 5L;
        Long id6 = 6L;

        HaccpPrdCategorie cat1 = new HaccpPrdCategorie(id1,"Categorie A", null);
        HaccpPrdCategorie cat2 = new HaccpPrdCategorie(id2,"Categorie B", null);
        HaccpPrdCategorie cat3 = new HaccpPrdCategorie(id3,"Categorie C", null);
        // Children point at a root through its id: D sits under A, E and F under B, while C has
        // none.
        HaccpPrdCategorie cat4 = new HaccpPrdCategorie(id4,"Categorie D", id1);
        HaccpPrdCategorie cat5 = new HaccpPrdCategorie(id5,"Categorie E", id2);
        HaccpPrdCategorie cat6 = new HaccpPrdCategorie(id6,"Categorie F", id2);
        LIST.add(cat1);
        LIST.add(cat2);
        LIST.add(cat3);
        LIST.add(cat4);
        LIST.add(cat5);
        LIST.add(cat6);
    }

    /**
     * The context is kept from the first call only; later calls return the same instance whatever
     * context they pass.
     */
    public static HaccpPrdCategorieDb getInstance(Context context){
        if (null == instance) {
            instance = new HaccpPrdCategorieDb(context);
        }
        return instance;
    }

    private HaccpPrdCategorieDb(Context context) {
        this.context = context;
    }


    public Long generateUniqueId() {
        return DateUtils.getUniqueCurrentTimeMS();
    }

    public List<HaccpPrdCategorie> getList() {
        return LIST;
    }


    public HaccpPrdCategorie getById(Long id) {
        List<HaccpPrdCategorie> list = getList();
        for (HaccpPrdCategorie obj : list) {
            if (obj.getId().equals(id)) {
                return obj;
            }
        }
        return null;
    }


    public List<HaccpPrdCategorie> getByParentId(Long idParent) {
        List<HaccpPrdCategorie> newList = new ArrayList<>();
        List<HaccpPrdCategorie> list = getList();
        for (HaccpPrdCategorie obj : list) {
            if ((null != obj.getParentId()) && (obj.getParentId().equals(idParent)) ) {
                newList.add(obj);
            }
        }
        // An empty result is turned into null, so callers must check for null: getByParentId(2L)
        // gives E and F, while getByParentId(3L) gives null.
        return newList.isEmpty() ? null : newList;
    }

    public List<HaccpPrdCategorie> getRootCategories() {
        List<HaccpPrdCategorie> newList = new ArrayList<>();
        List<HaccpPrdCategorie> list = getList();
        for (HaccpPrdCategorie obj : list) {
            if ((null == obj.getParentId())) {
                newList.add(obj);
            }
        }
        return newList.isEmpty() ? null : newList;
    }

}
