/*
 * Sorts a list of materials with their last calibration in place, in the order a MaterielOrder
 * value selects: by label ignoring case, by last calibration date from oldest to newest, or by
 * brand ignoring case. sort picks one of three private comparator factories and hands the
 * comparator to Collections.sort, which reorders the caller's list itself.
 */
package fr.pelbedex.netrestometier.haccp.etalonnage.model;

import fr.pelbedex.netrestometier.api.model.etalonnage.MaterielLastEtalonnage;

import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * Classe de comparaison des tri de materiel
 */
public class MaterielOrderComparator {

    /**
     * Trie la liste passé en entrée en fonction de l'ordre indiqué
     *
     * @param materielLastEtalonnageList liste de materiel à trier
     * @param orderBy                    ordre de trie
     */
    public static void sort(final List<MaterielLastEtalonnage> materielLastEtalonnageList, final MaterielOrder orderBy) {
        switch (orderBy) {
            case ALPHA:
                Collections.sort(materielLastEtalonnageList, getLabelComparator());
                break;
            case DATE:
                Collections.sort(materielLastEtalonnageList, getLastEtalonnageComparator());
                break;
            case BRAND:
                Collections.sort(materielLastEtalonnageList, getBrandComparator());
                break;
            // Any other order value leaves the list exactly as it was given.
            default:
                break;
        }
    }

    private static Comparator<MaterielLastEtalonnage> getLabelComparator() {
        return new Comparator<MaterielLastEtalonnage>() {
            @Override
            public int compare(MaterielLastEtalonnage ml1, MaterielLastEtalonnage ml2) {
                // Labels have no null guard here, so every item must carry a label when sorting by
                // ALPHA.
                return ml1.getLabel().compareToIgnoreCase(ml2.getLabel());
            }
        };
    }

    private static Comparator<MaterielLastEtalonnage> getBrandComparator() {
        return new Comparator<MaterielLastEtalonnage>() {
            @Override
            public int compare(MaterielLastEtalonnage ml1, MaterielLastEtalonnage ml2) {
                // A missing brand counts as an empty string, so materials without a brand come
                // before all others.
                String brand1 = ml1.getBrand() == null ? "" : ml1.getBrand();
                String brand2 = ml2.getBrand() == null ? "" : ml2.getBrand();
                return brand1.compareToIgnoreCase(brand2);
            }
        };
    }

    private static Comparator<MaterielLastEtalonnage> getLastEtalonnageComparator() {
        // The fallback date is built once per comparator and shared by every comparison: the
        // current date and time with only the year changed to 1980.
        final Calendar defaultCal = new GregorianCalendar();
        defaultCal.set(Calendar.YEAR, 1980);
        return new Comparator<MaterielLastEtalonnage>() {
            @Override
            public int compare(MaterielLastEtalonnage ml1, MaterielLastEtalonnage ml2) {
                Date date1 = ml1.getLastEtalonnage() == null ? defaultCal.getTime() : ml1.getLastEtalonnage();
                // A material never calibrated takes the fallback date, so it sorts before any
                // calibration made after that moment.
                Date date2 = ml2.getLastEtalonnage() == null ? defaultCal.getTime() : ml2.getLastEtalonnage();
                return date1.compareTo(date2);
            }
        };
    }
}
