/*
 * Adds to ItemObj a favorite flag, a primitive that defaults to false.
 */
package fr.pelbedex.netrestometier.model;

public class RetItemObj extends ItemObj {

    protected boolean favorite;

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }
}
