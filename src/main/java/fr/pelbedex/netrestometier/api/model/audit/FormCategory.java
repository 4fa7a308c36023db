package fr.pelbedex.netrestometier.api.model.audit;

/**
 * A category belongs to a form through FormNetrestoId and can sit under another category through
 * ParentCategoryNetrestoId, with a name, an order and a parent path string; level is a primitive
 * int, so it can never be null.
 */
public interface FormCategory {

    Long getId();

    void setId(Long id);

    Long getNetrestoId();

    void setNetrestoId(Long netrestoId);

    Long getFormNetrestoId();

    void setFormNetrestoId(Long formNetrestoId);

    String getName();

    void setName(String name);

    Long getParentCategoryNetrestoId();

    void setParentCategoryNetrestoId(Long parentCategoryNetrestoId);

    Integer getOrder();

    void setOrder(Integer order);

    String getParentPath();

    void setParentPath(String parentPath);

    int getLevel();

    void setLevel(int level);
}
