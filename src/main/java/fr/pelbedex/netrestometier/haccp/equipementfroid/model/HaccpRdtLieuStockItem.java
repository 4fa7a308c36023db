package fr.pelbedex.netrestometier.haccp.equipementfroid.model;

import fr.pelbedex.netrestometier.model.ObjectWithPicture;

/**
 * A cold storage place (fridge, cold room...) with its allowed temperature range, its colour and
 * icon names (resolved to resource ids on load) and an optional photo.
 */
public class HaccpRdtLieuStockItem implements ObjectWithPicture {

    private Long id;
    private String name;
    private String color;
    private int colorId;
    private String icon;
    private int iconId;
    private Double tempMin;
    private Double tempMax;
    private Integer order;
    private boolean disabled;
    private boolean isNew;
    private String pictureUrl;

    @Override
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setColorId(int colorId) {
        this.colorId = colorId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public Double getTempMin() {
        return tempMin;
    }

    public void setTempMin(Double tempMin) {
        this.tempMin = tempMin;
    }

    public Double getTempMax() {
        return tempMax;
    }

    public void setTempMax(Double tempMax) {
        this.tempMax = tempMax;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
