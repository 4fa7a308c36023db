/*
 * Maps FormCategoryEntity objects to and from the form_category table through the Room runtime,
 * and runs one aggregate query that counts questions and answers per category for a single form
 * instance. The constructor builds four write adapters and one shared DELETE statement, all tied
 * to the same RoomDatabase. Each write method wraps its adapter call in beginTransaction,
 * setTransactionSuccessful and endTransaction, so an exception skips the success mark and the
 * whole call is rolled back. Each read method acquires a pooled RoomSQLiteQuery, binds nullable
 * Long arguments as NULL or as a long, reads the Cursor by column positions looked up from their
 * names, and then closes the cursor and releases the query in a finally block. Categories form a
 * hierarchy keyed by netresto ids: a row with a NULL parent_category_netresto_id is a root, and a
 * child points at its parent's netresto id within the same form.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.api.dto.CategoryStats;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormCategoryEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Every method runs synchronously and blocks the caller until SQLite has finished the statement or
 * query.
 */
public final class FormCategoryRoomDao_Impl implements FormCategoryRoomDao {
  /**
   * Single database handle shared by all adapters and queries; a transaction opened on it covers
   * whichever adapter call runs inside it.
   */
  private final RoomDatabase __db;

  /**
   * Used only by insert(). OR REPLACE means a row that clashes on a unique or primary key is
   * removed and the new values are written in its place, so a single insert behaves as an upsert.
   */
  private final EntityInsertionAdapter<FormCategoryEntity> __insertionAdapterOfFormCategoryEntity;

  /**
   * Used only by insertAll(). OR ABORT makes a key clash throw, and because insertAll runs the
   * whole list in one transaction, that exception skips setTransactionSuccessful and every row of
   * the batch is rolled back.
   */
  private final EntityInsertionAdapter<FormCategoryEntity> __insertionAdapterOfFormCategoryEntity_1;

  /**
   * Deletes by the local id column only; every other field of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter<FormCategoryEntity> __deletionAdapterOfFormCategoryEntity;

  /**
   * Rewrites all six columns of the row whose id equals the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter<FormCategoryEntity> __updateAdapterOfFormCategoryEntity;

  /**
   * Pooled statement reused across deleteAll calls; acquire and release must be paired, otherwise
   * a later call has to compile a fresh statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Only builds the adapters; their SQL is not compiled or run until a DAO method first acquires
   * them.
   */
  public FormCategoryRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormCategoryEntity = new EntityInsertionAdapter<FormCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Six placeholders in column order; bind() below must fill positions 1 to 6 in exactly
        // that order.
        return "INSERT OR REPLACE INTO `form_category`(`id`,`netresto_id`,`form_netresto_id`,`name`,`_order`,`parent_category_netresto_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormCategoryEntity value) {
        // A null id is bound as SQL NULL rather than skipped, so all six placeholders always
        // receive a value; each nullable wrapper field below follows the same null-or-value
        // pattern.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getNetrestoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFormNetrestoId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          // The Integer order is widened to long for binding.
          stmt.bindLong(5, value.getOrder());
        }
        if (value.getParentCategoryNetrestoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getParentCategoryNetrestoId());
        }
      }
    };
    this.__insertionAdapterOfFormCategoryEntity_1 = new EntityInsertionAdapter<FormCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and binding as the REPLACE adapter above; only the conflict clause
        // differs.
        return "INSERT OR ABORT INTO `form_category`(`id`,`netresto_id`,`form_netresto_id`,`name`,`_order`,`parent_category_netresto_id`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormCategoryEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getNetrestoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFormNetrestoId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        if (value.getParentCategoryNetrestoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getParentCategoryNetrestoId());
        }
      }
    };
    this.__deletionAdapterOfFormCategoryEntity = new EntityDeletionOrUpdateAdapter<FormCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `form_category` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormCategoryEntity value) {
        // With a null id the WHERE clause becomes id = NULL, which is never true in SQL, so
        // deleting an entity that has no id removes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFormCategoryEntity = new EntityDeletionOrUpdateAdapter<FormCategoryEntity>(__db) {
      @Override
      public String createQuery() {
        // The id appears twice, once as a SET target and once as the WHERE key, and both get the
        // same value, so the row keeps its id and only the other five columns can change.
        return "UPDATE OR ABORT `form_category` SET `id` = ?,`netresto_id` = ?,`form_netresto_id` = ?,`name` = ?,`_order` = ?,`parent_category_netresto_id` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormCategoryEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getNetrestoId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getFormNetrestoId());
        }
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        if (value.getParentCategoryNetrestoId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getParentCategoryNetrestoId());
        }
        // Parameter 7 is the WHERE key; a null id matches no row, so updating an entity without an
        // id changes nothing and does not fail.
        if (value.getId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause: clears every category of every form.
        final String _query = "DELETE FROM form_category ";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FormCategoryEntity e) {
    // The transaction wraps one statement; if the adapter throws, setTransactionSuccessful is
    // skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormCategoryEntity.insert(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FormCategoryEntity> e) {
    __db.beginTransaction();
    try {
      // The adapter inserts each list element in turn inside this one transaction; an empty list
      // runs no insert and leaves the table unchanged.
      __insertionAdapterOfFormCategoryEntity_1.insert(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FormCategoryEntity e) {
    __db.beginTransaction();
    try {
      // handle returns the affected row count, which is dropped here, so a caller cannot tell
      // whether any row matched.
      __deletionAdapterOfFormCategoryEntity.handle(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FormCategoryEntity e) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFormCategoryEntity.handle(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<FormCategoryEntity> e) {
    __db.beginTransaction();
    try {
      // Each entity is bound and executed in turn; the first row that fails stops the loop, and
      // the whole list is rolled back together.
      __updateAdapterOfFormCategoryEntity.handleMultiple(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // Acquired before the transaction and released after endTransaction in the finally block, so
    // the pooled statement is returned even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The count of deleted rows returned here is discarded.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public FormCategoryEntity getById(final Long id) {
    final String _sql = "SELECT * FROM form_category WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL matches nothing, so getById(null) returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before any row is read; a missing column throws
      // IllegalArgumentException instead of reading the wrong field.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      final FormCategoryEntity _result;
      // moveToFirst is false on an empty result, which leads to the null return below; only the
      // first row is read even if more rows matched.
      if (_cursor.moveToFirst()) {
        _result = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _result.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        // name is read directly with getString and has no isNull test, whereas each numeric column
        // is set to null when the stored value is NULL, so zero stays distinct from absent.
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          // getInt reads the stored integer as an int, while the id-like columns use getLong.
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _result.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to Room's pool; both steps run
      // whether mapping succeeded or threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FormCategoryEntity getRootByNetrestoIdAndFormNetrestoId(final Long categoryNetrestoId,
      final Long formNetrestoId) {
    // Root lookup: the parent column must be NULL, tested with IS NULL because = NULL never
    // matches.
    final String _sql = "SELECT * FROM form_category WHERE netresto_id=? AND form_netresto_id=? AND parent_category_netresto_id IS NULL ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Binding follows the placeholders, category netresto id first and form netresto id second; a
    // null for either one means no row can match, so the method returns null.
    if (categoryNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, categoryNetrestoId);
    }
    _argIndex = 2;
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      final FormCategoryEntity _result;
      // The query has no ORDER BY, so if several roots share these ids, the row returned is
      // whichever SQLite yields first.
      if (_cursor.moveToFirst()) {
        _result = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _result.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _result.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FormCategoryEntity getChildByNetrestoIdAndFormNetrestoId(final Long categoryNetrestoId,
      final Long formNetrestoId, final Long parentCategoryId) {
    // Differs from the root query only in requiring a specific parent. A null parentCategoryId
    // binds NULL and never matches, so root categories have to be fetched with
    // getRootByNetrestoIdAndFormNetrestoId instead.
    final String _sql = "SELECT * FROM form_category WHERE netresto_id=? AND form_netresto_id=? AND parent_category_netresto_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (categoryNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, categoryNetrestoId);
    }
    _argIndex = 2;
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    _argIndex = 3;
    if (parentCategoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentCategoryId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      final FormCategoryEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _result.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _result.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormCategoryEntity> listAllRootByForm(final Long formNetrestoId) {
    // Roots of one form, sorted by _order ascending; SQLite sorts NULL before any number, so
    // categories with no order come first.
    final String _sql = "SELECT * FROM form_category WHERE form_netresto_id=? AND parent_category_netresto_id IS NULL ORDER BY _order ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      // getCount sizes the list to the row count up front so it does not grow while rows are
      // appended; an empty result gives an empty list, never null.
      final List<FormCategoryEntity> _result = new ArrayList<FormCategoryEntity>(_cursor.getCount());
      // Rows are appended in cursor order, so the list keeps the sequence set by ORDER BY.
      while(_cursor.moveToNext()) {
        final FormCategoryEntity _item;
        _item = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _item.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _item.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormCategoryEntity> listAllByParent(final Long parentCategoryId,
      final Long formNetrestoId) {
    // parentCategoryId is compared with parent_category_netresto_id, the parent's netresto id, not
    // with the local id column; a null argument returns an empty list rather than the roots.
    final String _sql = "SELECT * FROM form_category WHERE parent_category_netresto_id=? AND form_netresto_id=? ORDER BY _order ASC ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // The first placeholder is the parent and the second the form, matching the order of the
    // method's parameters.
    int _argIndex = 1;
    if (parentCategoryId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, parentCategoryId);
    }
    _argIndex = 2;
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      final List<FormCategoryEntity> _result = new ArrayList<FormCategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormCategoryEntity _item;
        _item = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _item.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _item.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormCategoryEntity> listAll() {
    // No filter and no ORDER BY: rows from all forms come back in whatever order SQLite scans the
    // table.
    final String _sql = "SELECT * FROM form_category ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      final List<FormCategoryEntity> _result = new ArrayList<FormCategoryEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormCategoryEntity _item;
        _item = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _item.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _item.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _item.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FormCategoryEntity getInstance() {
    // LIMIT 1 returns one row with no defined choice; the result is null only when the table is
    // empty.
    final String _sql = "SELECT * FROM form_category LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfParentCategoryNetrestoId = _cursor.getColumnIndexOrThrow("parent_category_netresto_id");
      final FormCategoryEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new FormCategoryEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpNetrestoId;
        if (_cursor.isNull(_cursorIndexOfNetrestoId)) {
          _tmpNetrestoId = null;
        } else {
          _tmpNetrestoId = _cursor.getLong(_cursorIndexOfNetrestoId);
        }
        _result.setNetrestoId(_tmpNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final String _tmpName;
        _tmpName = _cursor.getString(_cursorIndexOfName);
        _result.setName(_tmpName);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final Long _tmpParentCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfParentCategoryNetrestoId)) {
          _tmpParentCategoryNetrestoId = null;
        } else {
          _tmpParentCategoryNetrestoId = _cursor.getLong(_cursorIndexOfParentCategoryNetrestoId);
        }
        _result.setParentCategoryNetrestoId(_tmpParentCategoryNetrestoId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns one CategoryStats per category of the instance's form, holding the number of enabled
   * questions in that category and the number of answers recorded for those questions in this
   * instance.
   */
  @Override
  public List<CategoryStats> getCategoryStats(final Long formInstanceId) {
    // The comma joins tie each enabled question (disabled=0) and the instance to the same form
    // through netresto_id, and fi.id=? limits the result to one instance. The LEFT JOIN then
    // attaches that instance's answers and keeps questions that have none, with the fa columns set
    // to NULL. The value IS NOT NULL test is in the ON clause, so it drops answer matches rather
    // than questions.
    final String _sql = " SELECT categoryNetrestoId, questionCount, answerCount "
            + " FROM "
            + " ( "
            + " SELECT "
            + " fq.category_netresto_id AS categoryNetrestoId, "
            + " COUNT(DISTINCT(fq.id)) AS questionCount, "
            + " COUNT(DISTINCT(fa.id)) AS answerCount "
            + " FROM form_question fq, form_instance fi, form f "
            + " LEFT JOIN form_answer fa "
            + " ON fa.question_netresto_id=fq.netresto_id AND fa.form_instance_id=fi.id AND value IS NOT NULL "
            + " WHERE fq.form_netresto_id=f.netresto_id "
            + " AND fq.disabled=0 "
            + " AND fi.form_netresto_id=f.netresto_id "
            + " AND fi.id=? "
            + " GROUP BY 1 ORDER BY 1 ASC "
            + " ) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formInstanceId binds NULL, and fi.id = NULL matches nothing, so the result is an
    // empty list, as it is for an unknown instance id.
    if (formInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formInstanceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The indexes come from the aliases given in the outer SELECT, not from table column names,
      // so renaming an alias in the SQL breaks these lookups.
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("categoryNetrestoId");
      // The counts use DISTINCT because the join repeats a question once per answer. For example,
      // a category whose question q1 has answers a1 and a2 and whose question q2 has none yields
      // the rows (q1,a1), (q1,a2) and (q2,NULL). questionCount is then 2, and answerCount is 2,
      // because COUNT skips the NULL fa.id.
      final int _cursorIndexOfQuestionCount = _cursor.getColumnIndexOrThrow("questionCount");
      final int _cursorIndexOfAnswerCount = _cursor.getColumnIndexOrThrow("answerCount");
      // One element per GROUP BY group; an instance whose form has no enabled questions yields an
      // empty list.
      final List<CategoryStats> _result = new ArrayList<CategoryStats>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryStats _item;
        _item = new CategoryStats();
        final Long _tmpCategoryNetrestoId;
        // Questions with a NULL category_netresto_id are grouped together by GROUP BY 1 and appear
        // here as one stats row whose category id is null.
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _item.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpQuestionCount;
        if (_cursor.isNull(_cursorIndexOfQuestionCount)) {
          _tmpQuestionCount = null;
        } else {
          _tmpQuestionCount = _cursor.getLong(_cursorIndexOfQuestionCount);
        }
        _item.setQuestionCount(_tmpQuestionCount);
        // COUNT never yields NULL, so a category whose questions have no answers reads answerCount
        // 0 rather than null.
        final Long _tmpAnswerCount;
        if (_cursor.isNull(_cursorIndexOfAnswerCount)) {
          _tmpAnswerCount = null;
        } else {
          _tmpAnswerCount = _cursor.getLong(_cursorIndexOfAnswerCount);
        }
        _item.setAnswerCount(_tmpAnswerCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
