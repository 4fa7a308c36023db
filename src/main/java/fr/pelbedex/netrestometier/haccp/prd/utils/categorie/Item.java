package fr.pelbedex.netrestometier.haccp.prd.utils.categorie;

/**
 * Named entry of the category tree; entries sort by name, ignoring case.
 */
public abstract class Item implements Comparable<Item> {

    protected String nom;

    public String getNom() {
        return nom;
    }

    @Override
    public int compareTo(Item other) {
        String n1 = nom == null ? "" : nom;
        String n2 = (other == null || other.nom == null) ? "" : other.nom;
        return n1.compareToIgnoreCase(n2);
    }
}
