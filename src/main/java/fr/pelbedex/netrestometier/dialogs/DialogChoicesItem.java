package fr.pelbedex.netrestometier.dialogs;

import android.graphics.drawable.Drawable;

import java.io.File;

/**
 * One choice of a choice dialog: an id and a label, with optional details, icon, picture,
 * favourite and selection flags, and the object that the choice stands for.
 */
public class DialogChoicesItem {

    private Long id;
    private String label;
    private String details;
    private Drawable drawableIcon;
    private File pictureFile;
    private Boolean favorite;
    private Boolean selected;
    private Object object;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public Drawable getDrawableIcon() {
        return drawableIcon;
    }

    public void setDrawableIcon(Drawable drawableIcon) {
        this.drawableIcon = drawableIcon;
    }

    public File getPictureFile() {
        return pictureFile;
    }

    public void setPictureFile(File pictureFile) {
        this.pictureFile = pictureFile;
    }

    public Boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(Boolean favorite) {
        this.favorite = favorite;
    }

    public Boolean getSelected() {
        return selected;
    }

    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
