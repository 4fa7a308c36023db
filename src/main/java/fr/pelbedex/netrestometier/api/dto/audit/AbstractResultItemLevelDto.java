package fr.pelbedex.netrestometier.api.dto.audit;

/**
 * Result list item that sits at a nesting depth (level) in the category tree.
 */
public abstract class AbstractResultItemLevelDto extends AbstractResultItemDto {
    protected int level;

    public int getLevel() {
        return level;
    }
}
