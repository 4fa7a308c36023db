/*
 * Gives access to the product families held by HaccpPrdFamilleSharedPref, reached through a lazily
 * created single instance. Reads and setList go to that holder's in-memory list, and only commit
 * asks it to store the cache, so a change must be followed by commit to be kept.
 */
package fr.pelbedex.netrestometier.haccp.prd.db;

import android.content.Context;

import fr.pelbedex.netrestometier.haccp.prd.model.HaccpPrdFamille;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Gestion locale des familles de produit
 */
public class HaccpPrdFamilleDb {

    private static HaccpPrdFamilleDb instance = null;

    private Context mContext;
    private HaccpPrdFamilleSharedPref sp;



    public static HaccpPrdFamilleDb getInstance(Context context) {
        if (null == instance) {
            instance = new HaccpPrdFamilleDb(context);
        }
        return instance;
    }

    public HaccpPrdFamilleDb(Context context) {
        this.mContext = context;
        this.sp = HaccpPrdFamilleSharedPref.getInstance(mContext);
    }


    public List<HaccpPrdFamille> getList() {
        return sp.getList();
    }


    /**
     * Linear scan in list order; returns null when no family has that id.
     */
    public HaccpPrdFamille getById(Long id) {
        List<HaccpPrdFamille> list = getList();
        for (HaccpPrdFamille current : list) {
            if (current.getId().equals(id)) {
                return current;
            }
        }
        return null;
    }

    public void setList(List<HaccpPrdFamille> list) {
        sp.setList(list);
    }

    public void commit() {
        sp.storeCache();
    }


    public List<HaccpPrdFamille> getListFiltered() {
        List<HaccpPrdFamille> list = getList();
        List<HaccpPrdFamille> listFiltered = new ArrayList<>();
        for ( HaccpPrdFamille t : list) {
            if (t.isDisabled()) {
                continue;
            } else {
                listFiltered.add(t);
            }
        }

        // Disabled families are dropped first, and a missing order counts as 0. Because
        // Collections.sort is stable, equal orders keep their list order: orders 3, null, 1 come
        // out as null, 1, 3.
        Collections.sort(listFiltered, new Comparator<HaccpPrdFamille>() {
            @Override
            public int compare(HaccpPrdFamille o1, HaccpPrdFamille o2) {
                int i1 = (null != o1 && (null != o1.getOrder())) ? o1.getOrder() : 0;
                int i2 = (null != o2 && (null != o2.getOrder())) ? o2.getOrder() : 0;
                return i1 - i2;
            }
        });

        return listFiltered;
    }

    /**
     * Tri des familles par ordre
     */
    public static class orderComparator implements Comparator<HaccpPrdFamille> {

        @Override
        public int compare(HaccpPrdFamille o1, HaccpPrdFamille o2) {
            // Both orders must be set, since compareTo involving a null Integer throws
            // NullPointerException.
            return o1.getOrder().compareTo(o2.getOrder());
        }
    }

    public static class nameComparator implements Comparator<HaccpPrdFamille> {

        @Override
        public int compare(HaccpPrdFamille o1, HaccpPrdFamille o2) {
            // String comparison is case sensitive, so names in capitals sort before lower-case
            // ones: Zeste comes before abricot.
            return o1.getNom().compareTo(o2.getNom());
        }
    }

}
