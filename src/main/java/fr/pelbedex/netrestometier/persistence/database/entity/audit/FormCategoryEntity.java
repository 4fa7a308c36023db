package fr.pelbedex.netrestometier.persistence.database.entity.audit;

import fr.pelbedex.netrestometier.api.model.audit.FormCategory;

/**
 * Mutable holder for one audit form category, stored in the form_category table. parentPath and
 * level are not stored; they are filled in when the category tree is built.
 */
public class FormCategoryEntity implements FormCategory {
    private Long formNetrestoId;
    private Long id;
    private int level;
    private String name;
    private Long netrestoId;
    private Integer order;
    private Long parentCategoryNetrestoId;
    private String parentPath;

    @Override
    public Long getId() {
        return this.id;
    }

    @Override
    public void setId(Long id) {
        this.id = id;
    }

    @Override
    public Long getNetrestoId() {
        return this.netrestoId;
    }

    @Override
    public void setNetrestoId(Long netrestoId) {
        this.netrestoId = netrestoId;
    }

    @Override
    public Long getFormNetrestoId() {
        return this.formNetrestoId;
    }

    @Override
    public void setFormNetrestoId(Long formNetrestoId) {
        this.formNetrestoId = formNetrestoId;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public Long getParentCategoryNetrestoId() {
        return this.parentCategoryNetrestoId;
    }

    @Override
    public void setParentCategoryNetrestoId(Long parentCategoryNetrestoId) {
        this.parentCategoryNetrestoId = parentCategoryNetrestoId;
    }

    @Override
    public Integer getOrder() {
        return this.order;
    }

    @Override
    public void setOrder(Integer order) {
        this.order = order;
    }

    @Override
    public String getParentPath() {
        return this.parentPath;
    }

    @Override
    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    @Override
    public int getLevel() {
        return this.level;
    }

    @Override
    public void setLevel(int level) {
        this.level = level;
    }
}
