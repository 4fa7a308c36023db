/*
 * Carries out the FormRoomDao operations against the form table of a RoomDatabase. The constructor
 * builds reusable statement adapters once: two inserters that differ only in their conflict
 * clause, a deleter and an updater keyed on id, and a shared DELETE FROM form statement. Each
 * write wraps its adapter call in a transaction that commits only if no exception escapes. Each
 * read binds its argument, runs the query and maps cursor rows column by column into FormEntity
 * objects, then closes the cursor and releases the query in a finally block.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormEntity;

import java.util.ArrayList;
import java.util.List;

public final class FormRoomDao_Impl implements FormRoomDao {
  /**
   * Database that all adapters are built on; it also supplies the transactions and query execution
   * used by every method.
   */
  private final RoomDatabase __db;

  /**
   * Inserter used by insert; its INSERT OR REPLACE overwrites a row that clashes on a key.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFormEntity;

  /**
   * Inserter used only by insertAll; its INSERT OR ABORT fails on a clash instead of replacing.
   */
  private final EntityInsertionAdapter __insertionAdapterOfFormEntity_1;

  /**
   * Deleter used by delete; it matches rows by id alone.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfFormEntity;

  /**
   * Updater shared by update and updateAll.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfFormEntity;

  /**
   * Reusable DELETE FROM form statement, acquired and released around each deleteAll call.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * All five adapters are created here and kept for the object's lifetime, so each SQL string is
   * set once rather than per call.
   */
  public FormRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormEntity = new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // Parameter positions 1 to 7 follow this column list, and bind must fill them in the same
        // order.
        return "INSERT OR REPLACE INTO `form`(`id`,`netresto_id`,`label`,`percent_validity`,`access`,`intro`,`conclusion`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
        // A null getter value is bound as SQL NULL rather than skipped, so every placeholder is
        // filled and the positions stay aligned with the column list.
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
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getPercentValidity() == null) {
          stmt.bindNull(4);
        } else {
          // Integer values are widened to long for binding; for example, a percent validity of 75
          // is stored as 75 and read back by getInt as 75.
          stmt.bindLong(4, value.getPercentValidity());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAccess());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIntro());
        }
        if (value.getConclusion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConclusion());
        }
      }
    };
    this.__insertionAdapterOfFormEntity_1 = new EntityInsertionAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // Same column order and binding as the REPLACE inserter above; only the conflict clause
        // differs.
        return "INSERT OR ABORT INTO `form`(`id`,`netresto_id`,`label`,`percent_validity`,`access`,`intro`,`conclusion`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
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
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getPercentValidity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPercentValidity());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAccess());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIntro());
        }
        if (value.getConclusion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConclusion());
        }
      }
    };
    this.__deletionAdapterOfFormEntity = new EntityDeletionOrUpdateAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // With a null id, the NULL is compared by id = ?, which in SQL matches no row, so nothing
        // is deleted.
        return "DELETE FROM `form` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFormEntity = new EntityDeletionOrUpdateAdapter<FormEntity>(__db) {
      @Override
      public String createQuery() {
        // Eight placeholders: positions 1 to 7 set every column, including id, and position 8
        // selects the row to change.
        return "UPDATE OR ABORT `form` SET `id` = ?,`netresto_id` = ?,`label` = ?,`percent_validity` = ?,`access` = ?,`intro` = ?,`conclusion` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormEntity value) {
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
        if (value.getLabel() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLabel());
        }
        if (value.getPercentValidity() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getPercentValidity());
        }
        if (value.getAccess() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getAccess());
        }
        if (value.getIntro() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getIntro());
        }
        if (value.getConclusion() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getConclusion());
        }
        // The id is bound a second time for the WHERE clause, so SET id = ? writes back the same
        // value; a null id matches no row and the update changes nothing.
        if (value.getId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, value.getId());
        }
      }
    };
    // Shared statement, so concurrent deleteAll calls do not each compile their own copy of the
    // SQL.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM form";
        return _query;
      }
    };
  }

  /**
   * If the adapter throws, setTransactionSuccessful is skipped and endTransaction rolls the write
   * back; the same pattern guards each write method below.
   */
  @Override
  public void insert(final FormEntity form) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormEntity.insert(form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is inserted inside one transaction with ABORT. For example, if the second of
   * three forms clashes, the exception skips the commit and none of the three rows is kept.
   */
  @Override
  public void insertAll(final List<FormEntity> formEntities) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormEntity_1.insert(formEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id equals form.getId(); the other fields of the form are not bound and
   * play no part in the match.
   */
  @Override
  public void delete(final FormEntity form) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFormEntity.handle(form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FormEntity form) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFormEntity.handle(form);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates each form by its own id inside one transaction, so a failure on any element rolls back
   * the updates already made in this call.
   */
  @Override
  public void updateAll(final List<FormEntity> formEntities) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFormEntity.handleMultiple(formEntities);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the form table in a single statement inside a transaction.
   */
  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction begins and is returned to the shared slot
    // in the finally block below, even if execution fails.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Binds the id, reads at most the first matching row, and returns null when nothing matches.
   */
  @Override
  public FormEntity getById(final Long id) {
    final String _sql = "SELECT * FROM form WHERE id=? ";
    // Borrows a pooled query object with room for one argument; it is released in the finally
    // block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and id=NULL never matches in SQL, so the call then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before any row is read; a missing column
      // throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPercentValidity = _cursor.getColumnIndexOrThrow("percent_validity");
      final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfConclusion = _cursor.getColumnIndexOrThrow("conclusion");
      final FormEntity _result;
      // moveToFirst is false on an empty result, which selects the null branch below.
      if (_cursor.moveToFirst()) {
        _result = new FormEntity();
        final Long _tmpId;
        // Long and Integer columns are checked with isNull first, so a SQL NULL becomes a Java
        // null rather than a primitive value.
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
        final String _tmpLabel;
        // String columns are read directly without an isNull check.
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmpPercentValidity;
        if (_cursor.isNull(_cursorIndexOfPercentValidity)) {
          _tmpPercentValidity = null;
        } else {
          _tmpPercentValidity = _cursor.getInt(_cursorIndexOfPercentValidity);
        }
        _result.setPercentValidity(_tmpPercentValidity);
        final Integer _tmpAccess;
        if (_cursor.isNull(_cursorIndexOfAccess)) {
          _tmpAccess = null;
        } else {
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
        }
        _result.setAccess(_tmpAccess);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _result.setIntro(_tmpIntro);
        final String _tmpConclusion;
        _tmpConclusion = _cursor.getString(_cursorIndexOfConclusion);
        _result.setConclusion(_tmpConclusion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, on both the normal and the
      // exceptional path.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as getById, but it binds no argument and takes whichever row the unordered LIMIT
   * 1 query yields first.
   */
  @Override
  public FormEntity getInstance() {
    final String _sql = "SELECT * FROM form LIMIT 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPercentValidity = _cursor.getColumnIndexOrThrow("percent_validity");
      final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfConclusion = _cursor.getColumnIndexOrThrow("conclusion");
      final FormEntity _result;
      if (_cursor.moveToFirst()) {
        _result = new FormEntity();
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
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmpPercentValidity;
        if (_cursor.isNull(_cursorIndexOfPercentValidity)) {
          _tmpPercentValidity = null;
        } else {
          _tmpPercentValidity = _cursor.getInt(_cursorIndexOfPercentValidity);
        }
        _result.setPercentValidity(_tmpPercentValidity);
        final Integer _tmpAccess;
        if (_cursor.isNull(_cursorIndexOfAccess)) {
          _tmpAccess = null;
        } else {
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
        }
        _result.setAccess(_tmpAccess);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _result.setIntro(_tmpIntro);
        final String _tmpConclusion;
        _tmpConclusion = _cursor.getString(_cursorIndexOfConclusion);
        _result.setConclusion(_tmpConclusion);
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
   * Maps every row of the form table; on an empty table it returns an empty list, never null.
   */
  @Override
  public List<FormEntity> listAll() {
    final String _sql = "SELECT * FROM form ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPercentValidity = _cursor.getColumnIndexOrThrow("percent_validity");
      final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfConclusion = _cursor.getColumnIndexOrThrow("conclusion");
      // Sized from the row count up front, so adding the rows does not resize the list.
      final List<FormEntity> _result = new ArrayList<FormEntity>(_cursor.getCount());
      // A fresh cursor starts before the first row, so moveToNext visits each row once, beginning
      // with the first.
      while(_cursor.moveToNext()) {
        final FormEntity _item;
        _item = new FormEntity();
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
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final Integer _tmpPercentValidity;
        if (_cursor.isNull(_cursorIndexOfPercentValidity)) {
          _tmpPercentValidity = null;
        } else {
          _tmpPercentValidity = _cursor.getInt(_cursorIndexOfPercentValidity);
        }
        _item.setPercentValidity(_tmpPercentValidity);
        final Integer _tmpAccess;
        if (_cursor.isNull(_cursorIndexOfAccess)) {
          _tmpAccess = null;
        } else {
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
        }
        _item.setAccess(_tmpAccess);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _item.setIntro(_tmpIntro);
        final String _tmpConclusion;
        _tmpConclusion = _cursor.getString(_cursorIndexOfConclusion);
        _item.setConclusion(_tmpConclusion);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Binds the netresto id and maps only the first matching row; a null argument matches no row and
   * yields null.
   */
  @Override
  public FormEntity getByNetrestoId(final Long netrestoId) {
    final String _sql = "SELECT * FROM form WHERE form.netresto_id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (netrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, netrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfPercentValidity = _cursor.getColumnIndexOrThrow("percent_validity");
      final int _cursorIndexOfAccess = _cursor.getColumnIndexOrThrow("access");
      final int _cursorIndexOfIntro = _cursor.getColumnIndexOrThrow("intro");
      final int _cursorIndexOfConclusion = _cursor.getColumnIndexOrThrow("conclusion");
      final FormEntity _result;
      // Any further rows with the same netresto_id are left unread.
      if (_cursor.moveToFirst()) {
        _result = new FormEntity();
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
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmpPercentValidity;
        if (_cursor.isNull(_cursorIndexOfPercentValidity)) {
          _tmpPercentValidity = null;
        } else {
          _tmpPercentValidity = _cursor.getInt(_cursorIndexOfPercentValidity);
        }
        _result.setPercentValidity(_tmpPercentValidity);
        final Integer _tmpAccess;
        if (_cursor.isNull(_cursorIndexOfAccess)) {
          _tmpAccess = null;
        } else {
          _tmpAccess = _cursor.getInt(_cursorIndexOfAccess);
        }
        _result.setAccess(_tmpAccess);
        final String _tmpIntro;
        _tmpIntro = _cursor.getString(_cursorIndexOfIntro);
        _result.setIntro(_tmpIntro);
        final String _tmpConclusion;
        _tmpConclusion = _cursor.getString(_cursorIndexOfConclusion);
        _result.setConclusion(_tmpConclusion);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
