/*
 * Implements FormQuestionRoomDao for the form_question table on top of a RoomDatabase. Writes go
 * through statement adapters built once in the constructor, and each write runs inside its own
 * transaction that commits only if the adapter call returns normally. Reads acquire a pooled
 * RoomSQLiteQuery, bind their arguments, walk the resulting Cursor and copy each row into a
 * FormQuestionEntity column by column, releasing cursor and query in a finally block. One
 * FormQuestionTypeConverter instance is shared by every write and read to turn the question type
 * into text and back, and the Boolean disabled flag is stored as integer 1 or 0 with null kept as
 * SQL NULL.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.persistence.database.converter.FormQuestionTypeConverter;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormQuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class at compile time; it has no
 * effect on what the code does when it runs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FormQuestionRoomDao_Impl implements FormQuestionRoomDao {
  // Database handle shared by every adapter and query below; it supplies the transactions that
  // wrap each write and the query method used by each read.
  private final RoomDatabase __db;

  // Insert adapter used by insert(): its INSERT OR REPLACE means a row that conflicts with the new
  // one is removed and replaced instead of the call failing.
  private final EntityInsertionAdapter<FormQuestionEntity> __insertionAdapterOfFormQuestionEntity;

  // Second insert adapter, used only by insertAll(): its INSERT OR ABORT makes a conflicting row
  // throw, which rolls back the whole batch because insertAll never reaches
  // setTransactionSuccessful.
  private final EntityInsertionAdapter<FormQuestionEntity> __insertionAdapterOfFormQuestionEntity_1;

  // Delete adapter that identifies the row by id alone; every other field of the entity passed in
  // is ignored.
  private final EntityDeletionOrUpdateAdapter<FormQuestionEntity> __deletionAdapterOfFormQuestionEntity;

  // Update adapter that rewrites all eleven columns of the row whose id matches the entity's id;
  // OR ABORT makes a constraint conflict throw instead of being skipped.
  private final EntityDeletionOrUpdateAdapter<FormQuestionEntity> __updateAdapterOfFormQuestionEntity;

  // Statement reused by deleteAll(); each use must acquire it and hand it back with release, which
  // deleteAll does in its finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Single converter instance used by all four write bindings and every read mapping, so type text
  // written here is always read back through the same converter.
  private final FormQuestionTypeConverter __formQuestionTypeConverter = new FormQuestionTypeConverter();

  // Builds every adapter against the given database up front; each one only stores its SQL text
  // and binding rules, and nothing runs against the table until a DAO method is called.
  public FormQuestionRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormQuestionEntity = new EntityInsertionAdapter<FormQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // The eleven placeholders follow the column list in order, so placeholder 1 is id and 11
        // is coefficient; bind() below must use exactly these indices or values land in the wrong
        // columns.
        return "INSERT OR REPLACE INTO `form_question`(`id`,`netresto_id`,`category_netresto_id`,`form_netresto_id`,`_order`,`disabled`,`positive_if`,`positive_test_value`,`name`,`type`,`coefficient`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormQuestionEntity value) {
        // Every nullable field follows the same rule: a null getter result is bound as SQL NULL,
        // otherwise the value is bound with the matching typed call, so a null never reaches
        // bindLong and unboxing cannot fail.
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
        if (value.getCategoryNetrestoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCategoryNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFormNetrestoId());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        // The Boolean flag becomes Integer 1 for true and 0 for false, and null stays null; for
        // example disabled=false is stored as 0, which is the only value the disabled=0 filters in
        // the category list queries accept.
        final Integer _tmp;
        if (value.getDisabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        // positive_if is text, bound with bindString, while positive_test_value at index 8 is a
        // number bound with bindLong.
        if (value.getPositiveIf() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPositiveIf());
        }
        if (value.getPositiveTestValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPositiveTestValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        // The type enum-like value is turned into text by the shared converter; whatever the
        // converter returns for a null type decides whether index 10 gets NULL or a string.
        final String _tmp_1;
        _tmp_1 = __formQuestionTypeConverter.toString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        // Coefficient is bound last at index 11; reads turn it back into an Integer with getInt.
        if (value.getCoefficient() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCoefficient());
        }
      }
    };
    this.__insertionAdapterOfFormQuestionEntity_1 = new EntityInsertionAdapter<FormQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column list and placeholder order as the replace adapter, but a conflict aborts the
        // statement and throws instead of replacing the existing row.
        return "INSERT OR ABORT INTO `form_question`(`id`,`netresto_id`,`category_netresto_id`,`form_netresto_id`,`_order`,`disabled`,`positive_if`,`positive_test_value`,`name`,`type`,`coefficient`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormQuestionEntity value) {
        // The binding below mirrors the replace adapter field for field, so both insert paths
        // store identical values for the same entity; a change to one column's mapping must be
        // made in both.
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
        if (value.getCategoryNetrestoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCategoryNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFormNetrestoId());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        // Same Boolean to 1, 0 or NULL mapping as for the replace adapter, kept so that rows
        // inserted in bulk match the disabled=0 filters in the same way.
        final Integer _tmp;
        if (value.getDisabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getPositiveIf() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPositiveIf());
        }
        if (value.getPositiveTestValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPositiveTestValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        final String _tmp_1;
        // Type text comes from the same converter instance as in the other adapters.
        _tmp_1 = __formQuestionTypeConverter.toString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.getCoefficient() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCoefficient());
        }
      }
    };
    this.__deletionAdapterOfFormQuestionEntity = new EntityDeletionOrUpdateAdapter<FormQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id decides which row is removed.
        return "DELETE FROM `form_question` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormQuestionEntity value) {
        // A null id binds NULL, and id = NULL is never true in SQL, so deleting an entity without
        // an id removes nothing and does not throw.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFormQuestionEntity = new EntityDeletionOrUpdateAdapter<FormQuestionEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 11 are the new column values in insert order; placeholder 12 is the id
        // in the WHERE clause that picks the row to change.
        return "UPDATE OR ABORT `form_question` SET `id` = ?,`netresto_id` = ?,`category_netresto_id` = ?,`form_netresto_id` = ?,`_order` = ?,`disabled` = ?,`positive_if` = ?,`positive_test_value` = ?,`name` = ?,`type` = ?,`coefficient` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormQuestionEntity value) {
        // The SET part is bound exactly like the insert adapters, so an updated row reads back the
        // same as a freshly inserted one.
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
        if (value.getCategoryNetrestoId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getCategoryNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getFormNetrestoId());
        }
        if (value.getOrder() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getOrder());
        }
        // Flag mapping identical to the inserts: true to 1, false to 0, null to NULL.
        final Integer _tmp;
        if (value.getDisabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
        if (value.getPositiveIf() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getPositiveIf());
        }
        if (value.getPositiveTestValue() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getPositiveTestValue());
        }
        if (value.getName() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getName());
        }
        final String _tmp_1;
        _tmp_1 = __formQuestionTypeConverter.toString(value.getType());
        if (_tmp_1 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, _tmp_1);
        }
        if (value.getCoefficient() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, value.getCoefficient());
        }
        // The WHERE id is taken from the same getter as SET id, so this update can never move a
        // row to a different id; a null id matches no row and nothing changes.
        if (value.getId() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every row of form_question is removed.
        final String _query = "DELETE FROM form_question";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FormQuestionEntity e) {
    // Begin, run, mark successful, then end in finally: if the adapter throws,
    // setTransactionSuccessful is skipped and endTransaction rolls the insert back.
    __db.beginTransaction();
    try {
      // Uses the replace adapter, so inserting an entity that conflicts with a stored row
      // overwrites that row.
      __insertionAdapterOfFormQuestionEntity.insert(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FormQuestionEntity> es) {
    __db.beginTransaction();
    try {
      // Uses the abort adapter for the whole list inside one transaction; one failing entity
      // throws and undoes the entities inserted before it, and an empty list commits nothing.
      __insertionAdapterOfFormQuestionEntity_1.insert(es);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FormQuestionEntity e) {
    __db.beginTransaction();
    try {
      // handle() returns the number of rows removed, which is discarded here, so callers cannot
      // tell whether a row existed.
      __deletionAdapterOfFormQuestionEntity.handle(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FormQuestionEntity e) {
    __db.beginTransaction();
    try {
      // The affected row count from handle() is dropped, so updating an entity whose id matches no
      // row finishes without error.
      __updateAdapterOfFormQuestionEntity.handle(e);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<FormQuestionEntity> es) {
    __db.beginTransaction();
    try {
      // Every entity in the list is updated in list order within one transaction; if any update
      // throws, all earlier updates in the list are rolled back too.
      __updateAdapterOfFormQuestionEntity.handleMultiple(es);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction starts and released in finally after
    // it ends, so it is returned for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // The deleted row count returned here is ignored.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public FormQuestionEntity getById(final Long id) {
    // Looks up one question by its local id.
    final String _sql = "SELECT * FROM form_question WHERE id=?";
    // Pooled query with one argument slot; it must be released after use, which the finally block
    // below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and id=NULL never matches, so getById(null) always returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The query runs without an explicit transaction; the cursor must be closed, which happens in
    // finally.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before any row is read; getColumnIndexOrThrow
      // throws if the result lacks a column, so a renamed column fails here rather than silently
      // reading the wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      final FormQuestionEntity _result;
      // Only the first cursor row is mapped; an empty result yields null instead of an entity.
      if (_cursor.moveToFirst()) {
        _result = new FormQuestionEntity();
        final Long _tmpId;
        // Each numeric column is checked with isNull first because getLong and getInt would give a
        // number for NULL, which would turn a missing value into 0.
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _result.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        // Any non-zero integer becomes true and 0 becomes false; for example a stored 2 reads back
        // as true, and NULL stays null.
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _result.setDisabled(_tmpDisabled);
        // Text columns are read without an isNull check, so what a NULL value yields here is left
        // to the cursor implementation.
        _result.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _result.setPositiveTestValue(_tmpPositiveTestValue);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        // The stored type text goes back through the same converter that produced it on write.
        _result.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _result.setCoefficient(_tmpCoefficient);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query run even when mapping a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FormQuestionEntity getByNetrestoId(final Long netrestoId) {
    // Looks up by netresto_id instead of local id; with several matching rows only the first one
    // the cursor returns is used, and without ORDER BY that row is not fixed.
    final String _sql = "SELECT * FROM form_question WHERE netresto_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, which never equals any netresto_id, so the method returns null.
    if (netrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, netrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      final FormQuestionEntity _result;
      // Row mapping below is the same as in getById, so a column change has to be made in every
      // read method of this class.
      if (_cursor.moveToFirst()) {
        _result = new FormQuestionEntity();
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _result.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        // Same integer to Boolean rule as getById: non-zero is true, 0 is false, NULL is null.
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _result.setDisabled(_tmpDisabled);
        _result.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _result.setPositiveTestValue(_tmpPositiveTestValue);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        // Question type is rebuilt from its stored text with the shared converter.
        _result.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _result.setCoefficient(_tmpCoefficient);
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
  public FormQuestionEntity getInstance() {
    // Returns one arbitrary row; with no ORDER BY, which row comes back is not fixed, and an empty
    // table gives null.
    final String _sql = "SELECT * FROM form_question LIMIT 1";
    // No placeholders, so the query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      final FormQuestionEntity _result;
      // moveToFirst is false only on an empty table, which leads to the null result below.
      if (_cursor.moveToFirst()) {
        _result = new FormQuestionEntity();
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _result.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _result.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        // Disabled flag decoded as in the other reads.
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _result.setDisabled(_tmpDisabled);
        _result.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _result.setPositiveTestValue(_tmpPositiveTestValue);
        _result.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _result.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _result.setCoefficient(_tmpCoefficient);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are handed back in finally whether or not mapping succeeds.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormQuestionEntity> listAllByFormNetrestoId(final Long formNetrestoId) {
    // Returns every question of one form, disabled ones included, in no set order.
    final String _sql = "SELECT * FROM form_question WHERE form_netresto_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formNetrestoId binds NULL and matches no row, so the result is an empty list.
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      // The list is sized to the cursor's row count up front; an empty result gives an empty list,
      // never null.
      final List<FormQuestionEntity> _result = new ArrayList<FormQuestionEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits each row exactly once and
      // stops after the last.
      while (_cursor.moveToNext()) {
        final FormQuestionEntity _item;
        _item = new FormQuestionEntity();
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _item.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        // A null disabled value stays null on the entity, unlike the SQL filters in the category
        // queries, which drop such rows.
        _item.setDisabled(_tmpDisabled);
        _item.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _item.setPositiveTestValue(_tmpPositiveTestValue);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        // Each item's type is decoded from text with the shared converter.
        _item.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _item.setCoefficient(_tmpCoefficient);
        // Items are added in cursor order, which this query leaves unspecified.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormQuestionEntity> listAllByCategory(final Long categoryNetrestoId,
      final Long formNetrestoId) {
    // Joins form_category so a question is returned only if a category row exists with the same
    // form and the question's category id; each matching category row yields one result row.
    // disabled=0 drops both disabled questions and those with NULL disabled. For example, category
    // 5 in form 2 returns a question with category 5, form 2 and disabled 0 only if form_category
    // holds netresto_id 5 with form_netresto_id 2. Rows are sorted by _order ascending, where
    // SQLite puts NULL first.
    final String _sql = " SELECT form_question.* FROM form_question, form_category "
        + " WHERE form_question.category_netresto_id=? "
        + " AND form_question.disabled=0 "
        + " AND form_question.form_netresto_id=? "
        + " AND form_question.form_netresto_id=form_category.form_netresto_id "
        + " AND form_category.netresto_id=form_question.category_netresto_id"
        + " ORDER BY _order ASC ";
    // Two argument slots: index 1 is the category id and index 2 the form id, matching the order
    // of the placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null category binds NULL, and category_netresto_id=NULL never matches, so questions
    // without a category are only reachable through listAllByNullCategory.
    if (categoryNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, categoryNetrestoId);
    }
    // The index is set again before the second bind so the form id always goes to placeholder 2.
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
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      // Result list holds the rows in the ORDER BY _order sequence produced by the query.
      final List<FormQuestionEntity> _result = new ArrayList<FormQuestionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FormQuestionEntity _item;
        _item = new FormQuestionEntity();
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _item.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        // disabled is still read and decoded even though the filter means it can only be 0 here,
        // so every entity comes back with disabled set to false.
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _item.setDisabled(_tmpDisabled);
        _item.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _item.setPositiveTestValue(_tmpPositiveTestValue);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        _item.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _item.setCoefficient(_tmpCoefficient);
        // Appending keeps the SQL order, so callers get questions already sorted by _order.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormQuestionEntity> listAllByNullCategory(final Long formNetrestoId) {
    // Picks the enabled questions of a form that have no category at all, sorted by _order
    // ascending with NULL orders first; no join is needed because there is no category to check.
    final String _sql = " SELECT form_question.* FROM form_question "
        + " WHERE form_question.category_netresto_id IS NULL "
        + " AND form_question.disabled=0 "
        + " AND form_question.form_netresto_id=?"
        + " ORDER BY _order ASC ";
    // One argument slot, for the form id only; the category test uses IS NULL, which unlike =NULL
    // does match missing values.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formNetrestoId binds NULL, so form_netresto_id=NULL matches nothing and the list is
    // empty.
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      // Empty matches give an empty list rather than null.
      final List<FormQuestionEntity> _result = new ArrayList<FormQuestionEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final FormQuestionEntity _item;
        _item = new FormQuestionEntity();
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _item.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        // As in listAllByCategory, the disabled=0 filter means this is always false for returned
        // rows.
        _item.setDisabled(_tmpDisabled);
        _item.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _item.setPositiveTestValue(_tmpPositiveTestValue);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        // Type decoded through the shared converter, same as every other read.
        _item.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _item.setCoefficient(_tmpCoefficient);
        // Items keep the _order sequence from the query.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormQuestionEntity> listAll() {
    // Every row of the table, in no set order, including disabled questions and those without a
    // category.
    final String _sql = "SELECT * FROM form_question ";
    // No placeholders, so the query is acquired with zero arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfCategoryNetrestoId = _cursor.getColumnIndexOrThrow("category_netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("disabled");
      final int _cursorIndexOfPositiveIf = _cursor.getColumnIndexOrThrow("positive_if");
      final int _cursorIndexOfPositiveTestValue = _cursor.getColumnIndexOrThrow("positive_test_value");
      final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
      final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
      final int _cursorIndexOfCoefficient = _cursor.getColumnIndexOrThrow("coefficient");
      // Sized to the full row count up front; an empty table returns an empty list.
      final List<FormQuestionEntity> _result = new ArrayList<FormQuestionEntity>(_cursor.getCount());
      // Walks each row once from before the first position.
      while (_cursor.moveToNext()) {
        final FormQuestionEntity _item;
        _item = new FormQuestionEntity();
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
        final Long _tmpCategoryNetrestoId;
        if (_cursor.isNull(_cursorIndexOfCategoryNetrestoId)) {
          _tmpCategoryNetrestoId = null;
        } else {
          _tmpCategoryNetrestoId = _cursor.getLong(_cursorIndexOfCategoryNetrestoId);
        }
        _item.setCategoryNetrestoId(_tmpCategoryNetrestoId);
        final Long _tmpFormNetrestoId;
        if (_cursor.isNull(_cursorIndexOfFormNetrestoId)) {
          _tmpFormNetrestoId = null;
        } else {
          _tmpFormNetrestoId = _cursor.getLong(_cursorIndexOfFormNetrestoId);
        }
        _item.setFormNetrestoId(_tmpFormNetrestoId);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Boolean _tmpDisabled;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        if (_tmp == null) {
          _tmpDisabled = null;
        } else {
          // Non-zero stored values decode to true, 0 to false, NULL to null.
          _tmpDisabled = _tmp != 0;
        }
        _item.setDisabled(_tmpDisabled);
        _item.setPositiveIf(_cursor.getString(_cursorIndexOfPositiveIf));
        final Integer _tmpPositiveTestValue;
        if (_cursor.isNull(_cursorIndexOfPositiveTestValue)) {
          _tmpPositiveTestValue = null;
        } else {
          _tmpPositiveTestValue = _cursor.getInt(_cursorIndexOfPositiveTestValue);
        }
        _item.setPositiveTestValue(_tmpPositiveTestValue);
        _item.setName(_cursor.getString(_cursorIndexOfName));
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfType);
        // Stored type text goes back through the shared converter.
        _item.setType(__formQuestionTypeConverter.toFormQuestionType(_tmp_1));
        final Integer _tmpCoefficient;
        if (_cursor.isNull(_cursorIndexOfCoefficient)) {
          _tmpCoefficient = null;
        } else {
          _tmpCoefficient = _cursor.getInt(_cursorIndexOfCoefficient);
        }
        _item.setCoefficient(_tmpCoefficient);
        // Items are added in the order the cursor returns them.
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cursor and pooled query are always released, even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }
}
