/*
 * Static helpers that each take a FormRoomDao as an explicit receiver and forward one call to it.
 * The write helpers delete, insert and update first cast the Form to FormEntity, so any other Form
 * implementation throws ClassCastException before the DAO is reached; the getters forward
 * unchanged.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import fr.pelbedex.netrestometier.api.model.audit.Form;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormEntity;

public final class FormRoomDao$_CC {
  public static void $default$delete(
      final FormRoomDao _this, final Form form) {
    _this.delete((FormEntity)form);
  }

  public static Form $default$getById(final FormRoomDao _this, final Long id) {
    return _this.getById(id);
  }

  public static Form $default$getByNetrestoId(final FormRoomDao _this, final Long netrestoId) {
    return _this.getByNetrestoId(netrestoId);
  }

  public static Form $default$getInstance(final FormRoomDao _this) {
    return _this.getInstance();
  }

  public static void $default$insert(final FormRoomDao _this, final Form form) {
    _this.insert((FormEntity)form);
  }

  public static void $default$update(final FormRoomDao _this, final Form form) {
    _this.update((FormEntity)form);
  }
}
