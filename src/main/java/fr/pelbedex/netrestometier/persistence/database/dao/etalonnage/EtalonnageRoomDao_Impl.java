/*
 * Maps rows of the etalonnage table to EtalonnageEntity objects and back through a Room database.
 * Writes go through adapters or shared statements built once in the constructor, and each write
 * runs in its own transaction on __db, so a failure rolls back everything that call did. Reads
 * either run at once on the calling thread and return an entity, a list or null, or are wrapped in
 * a Flowable or Maybe that runs the query on subscription. The columns is_new, is_modified and
 * id_server carry sync state: getListToSync reads rows flagged new or modified, and both
 * updateSynchronized overloads clear those flags. Every read converts columns the same way: NULL
 * stays null, date columns pass through DateConverter.toDate, and integer flags become Boolean.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.persistence.database.converter.DateConverter;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.EtalonnageEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The adapter fields below are declared with raw types, so calls such as
 * insertAndReturnId(etalonnage) on them would otherwise raise unchecked warnings.
 */
@SuppressWarnings("unchecked")
public final class EtalonnageRoomDao_Impl implements EtalonnageRoomDao {
  /**
   * Database that every method reads from and writes to; each adapter and shared statement is
   * bound to it, and its beginTransaction and endTransaction pair wraps each write.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR ABORT statement and the code that binds all fifteen columns of an entity;
   * both insert and insertAll go through it.
   */
  private final EntityInsertionAdapter __insertionAdapterOfEtalonnageEntity;

  /**
   * Deletes by id only; every other column of the passed entity is ignored.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEtalonnageEntity;

  /**
   * Rewrites every column of the row whose id matches the entity's id; shared by update and
   * updateAll.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfEtalonnageEntity;

  /**
   * Reusable DELETE with no WHERE clause, used only by deleteAll.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Clears is_new and is_modified for rows matched by id_server; its single parameter is bound in
   * the one-argument updateSynchronized.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSynchronized;

  /**
   * Two-parameter variant keyed on the local id that also stores the server id; it backs the
   * two-argument updateSynchronized overload.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateSynchronized_1;

  /**
   * Bulk DELETE of rows missing required columns, used by removeListWithFieldNull.
   */
  private final SharedSQLiteStatement __preparedStmtOfRemoveListWithFieldNull;

  /**
   * Only wires the statement holders to the given database; no SQL runs here, and each holder is
   * first used when a DAO method acquires or calls it. The anonymous subclasses supply just the
   * SQL text and, for the entity adapters, how to bind one entity's fields to the placeholders.
   */
  public EtalonnageRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEtalonnageEntity = new EntityInsertionAdapter<EtalonnageEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list and the fifteen placeholders must stay in the same order as the bind
        // calls below: position 1 is id, 2 materiel_id, and so on up to 15 for id_server. OR ABORT
        // makes a constraint violation, such as a duplicate id, fail the statement with an
        // exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `etalonnage`(`id`,`materiel_id`,`user_id_creation`,`user_id_modification`,`date_creation`,`date_modification`,`methode_id`,`commentaire`,`value`,`date_test`,`valide`,`is_new`,`is_deleted`,`is_modified`,`id_server`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EtalonnageEntity value) {
        // Every nullable Long field follows this pattern: a null getter result binds SQL NULL,
        // anything else binds its long value at the fixed position.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        if (value.getMaterielId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMaterielId());
        }

        if (value.getUserIdCreation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserIdCreation());
        }

        if (value.getUserIdModification() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUserIdModification());
        }

        // DateConverter.toString yields a Long here, and that Long is what gets stored in the
        // integer-valued date column; when it returns null the position is bound to NULL.
        final Long _tmp;
        _tmp = DateConverter.toString(value.getDateCreation());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }

        final Long _tmp_1;
        _tmp_1 = DateConverter.toString(value.getDateModification());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }

        if (value.getMethodeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMethodeId());
        }

        // commentaire and value are text columns, so they use bindString; a null string binds NULL
        // rather than an empty string.
        if (value.getCommentaire() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommentaire());
        }

        if (value.getValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue());
        }

        final Long _tmp_2;
        _tmp_2 = DateConverter.toString(value.getDateTest());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }

        // SQLite has no boolean type, so Boolean is stored as an integer: true becomes 1, false
        // becomes 0 and null stays NULL. For example getValide() returning Boolean.FALSE binds 0
        // at position 11. The same three-way mapping follows for is_new, is_deleted and
        // is_modified at positions 12 to 14.
        final Integer _tmp_3;
        if (value.getValide() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getValide() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }

        final Integer _tmp_4;
        if (value.isNew() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isNew() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }

        final Integer _tmp_5;
        if (value.isDeleted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isDeleted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }

        final Integer _tmp_6;
        // is_modified is read through getModified(), while is_new and is_deleted use isNew() and
        // isDeleted(); the stored column name is still is_modified.
        if (value.getModified() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getModified() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
        }

        // id_server is bound last, at position 15, matching the last column of the INSERT list.
        if (value.getIdServer() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getIdServer());
        }
      }
    };
    // Deletion binds only the id; handle() runs the statement once for the given entity and
    // reports the affected row count, which the callers here drop.
    this.__deletionAdapterOfEtalonnageEntity = new EntityDeletionOrUpdateAdapter<EtalonnageEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `etalonnage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EtalonnageEntity value) {
        // A null id binds NULL, and since id = NULL is never true in SQL, the delete then removes
        // no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Full-row update: every column is overwritten from the entity, so a field left null in the
    // entity becomes NULL in the table instead of keeping its old value.
    this.__updateAdapterOfEtalonnageEntity = new EntityDeletionOrUpdateAdapter<EtalonnageEntity>(__db) {
      @Override
      public String createQuery() {
        // Sixteen placeholders: fifteen in SET in the same order as the INSERT, then the WHERE id
        // at position 16. OR ABORT makes a constraint violation fail the statement with an
        // exception.
        return "UPDATE OR ABORT `etalonnage` SET `id` = ?,`materiel_id` = ?,`user_id_creation` = ?,`user_id_modification` = ?,`date_creation` = ?,`date_modification` = ?,`methode_id` = ?,`commentaire` = ?,`value` = ?,`date_test` = ?,`valide` = ?,`is_new` = ?,`is_deleted` = ?,`is_modified` = ?,`id_server` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EtalonnageEntity value) {
        // Position 1 writes the entity's own id into id; because the same value is the WHERE key
        // at position 16, the matched row keeps its id.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }

        if (value.getMaterielId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.getMaterielId());
        }

        if (value.getUserIdCreation() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserIdCreation());
        }

        if (value.getUserIdModification() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getUserIdModification());
        }

        // Dates go through the same DateConverter.toString call as in the insert adapter, so a row
        // written by update reads back the same way as one written by insert.
        final Long _tmp;
        _tmp = DateConverter.toString(value.getDateCreation());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }

        final Long _tmp_1;
        _tmp_1 = DateConverter.toString(value.getDateModification());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }

        if (value.getMethodeId() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getMethodeId());
        }

        if (value.getCommentaire() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getCommentaire());
        }

        if (value.getValue() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getValue());
        }

        final Long _tmp_2;
        _tmp_2 = DateConverter.toString(value.getDateTest());
        if (_tmp_2 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, _tmp_2);
        }

        // Flags map true to 1, false to 0 and null to NULL exactly as on insert; an is_new left
        // null here stores NULL, which then fails the is_new=1 test in getListToSync.
        final Integer _tmp_3;
        if (value.getValide() == null) {
          _tmp_3 = null;
        } else {
          _tmp_3 = value.getValide() ? 1 : 0;
        }
        if (_tmp_3 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindLong(11, _tmp_3);
        }

        final Integer _tmp_4;
        if (value.isNew() == null) {
          _tmp_4 = null;
        } else {
          _tmp_4 = value.isNew() ? 1 : 0;
        }
        if (_tmp_4 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_4);
        }

        final Integer _tmp_5;
        if (value.isDeleted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.isDeleted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_5);
        }

        final Integer _tmp_6;
        if (value.getModified() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getModified() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_6);
        }

        if (value.getIdServer() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, value.getIdServer());
        }

        // Position 16 is the WHERE key. With a null id, id = NULL matches no row, so update and
        // updateAll change nothing for that entity and raise no error.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
    // Empties the table in one statement; the number of rows removed is not returned.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM etalonnage";
        return _query;
      }
    };
    // Matches by server id, so every row carrying that id_server gets both flags cleared, not just
    // one.
    this.__preparedStmtOfUpdateSynchronized = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE etalonnage SET is_new=0, is_modified=0 WHERE id_server=(?)";
        return _query;
      }
    };
    // Placeholder 1 is the new id_server and placeholder 2 the local id, in the order they appear
    // in the SQL; the method below binds them in that order even though its arguments arrive as
    // (id, idServer).
    this.__preparedStmtOfUpdateSynchronized_1 = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE etalonnage SET is_new=0, is_modified=0, id_server=(?) WHERE id=(?) ";
        return _query;
      }
    };
    // Deletes a row when any of nine columns is NULL: materiel_id, methode_id, user_id_creation,
    // user_id_modification, date_creation, date_modification, value, date_test or valide. A NULL
    // in commentaire, is_new, is_deleted, is_modified or id_server does not cause removal.
    this.__preparedStmtOfRemoveListWithFieldNull = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM etalonnage WHERE materiel_id IS NULL OR methode_id IS NULL OR user_id_creation IS NULL OR user_id_modification IS NULL OR date_creation IS NULL OR date_modification IS NULL OR value IS NULL OR date_test IS NULL OR valide IS NULL";
        return _query;
      }
    };
  }

  /**
   * Runs the insert in its own transaction and returns the new row id. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back before the
   * exception reaches the caller.
   */
  @Override
  public Long insert(EtalonnageEntity etalonnage) {
    __db.beginTransaction();
    try {
      // insertAndReturnId gives the SQLite rowid of the inserted row, boxed into the Long return
      // value.
      long _result = __insertionAdapterOfEtalonnageEntity.insertAndReturnId(etalonnage);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts the whole list in one transaction: if any element fails, for example on a duplicate id
   * under OR ABORT, none of the list's rows remain. An empty list commits an empty transaction.
   */
  @Override
  public void insertAll(List<EtalonnageEntity> etalonnages) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfEtalonnageEntity.insert(etalonnages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the row whose id matches the entity's; the removed count is not reported, so deleting
   * an absent row is silent.
   */
  @Override
  public void delete(EtalonnageEntity etalonnage) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfEtalonnageEntity.handle(etalonnage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes every column of the entity over the row with the same id; if no row has that id nothing
   * changes and no error is raised.
   */
  @Override
  public void update(EtalonnageEntity etalonnage) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEtalonnageEntity.handle(etalonnage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the full-row update to each entity in turn within one transaction, so either every
   * update commits or, on an exception, none does.
   */
  @Override
  public void updateAll(List<EtalonnageEntity> etalonnages) {
    __db.beginTransaction();
    try {
      __updateAdapterOfEtalonnageEntity.handleMultiple(etalonnages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction starts and released in finally after it
    // ends, so it returns to its holder whether or not the delete succeeds.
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
   * Clears is_new and is_modified on every row whose id_server equals the argument, which drops
   * those rows from the next getListToSync result. A null argument binds NULL, and id_server =
   * NULL matches nothing, so the call then changes no row.
   */
  @Override
  public void updateSynchronized(Long valueIdServer) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSynchronized.acquire();
    __db.beginTransaction();
    try {
      if (valueIdServer == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, valueIdServer);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSynchronized.release(_stmt);
    }
  }

  /**
   * Stores the server id on the row with the given local id and clears both pending flags in one
   * statement. For example updateSynchronized(7L, 42L) sets id_server to 42 and is_new and
   * is_modified to 0 on the row whose id is 7.
   */
  @Override
  public void updateSynchronized(Long id, Long idServer) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateSynchronized_1.acquire();
    __db.beginTransaction();
    try {
      // idServer goes to placeholder 1 because id_server=(?) comes first in the SQL; swapping
      // these two binds would write the local id into id_server and match on the server id.
      if (idServer == null) {
        _stmt.bindNull(1);
      } else {
        _stmt.bindLong(1, idServer);
      }
      // A null id makes the WHERE clause match nothing, so no row is updated even when idServer is
      // set.
      if (id == null) {
        _stmt.bindNull(2);
      } else {
        _stmt.bindLong(2, id);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateSynchronized_1.release(_stmt);
    }
  }

  /**
   * Purges, in one transaction, every row missing any of the columns listed in the shared DELETE
   * statement.
   */
  @Override
  public void removeListWithFieldNull() {
    final SupportSQLiteStatement _stmt = __preparedStmtOfRemoveListWithFieldNull.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfRemoveListWithFieldNull.release(_stmt);
    }
  }

  /**
   * Returns one row of etalonnage, or null when the table is empty. With LIMIT 1 and no ORDER BY,
   * which row comes back is left to SQLite.
   */
  @Override
  public EtalonnageEntity getInstance() {
    final String _sql = "SELECT * FROM etalonnage LIMIT 1";
    // Acquires a pooled query for zero arguments; it is released in finally together with the
    // cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once before reading; getColumnIndexOrThrow throws
      // IllegalArgumentException if a column is absent from the result, for example after a schema
      // change that removes it.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
      final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
      final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
      final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
      final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
      final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
      final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
      final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
      final EtalonnageEntity _result;
      // moveToFirst is false for an empty result, which leads to a null return instead of an
      // entity with all fields unset.
      if (_cursor.moveToFirst()) {
        _result = new EtalonnageEntity();
        final Long _tmpId;
        // Numeric columns are checked with isNull first because what Cursor.getLong returns for a
        // NULL value is implementation-defined and can never be null; the check keeps a NULL
        // column null in the entity.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpMaterielId;
        if (_cursor.isNull(_cursorIndexOfMaterielId)) {
          _tmpMaterielId = null;
        } else {
          _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
        }
        _result.setMaterielId(_tmpMaterielId);
        final Long _tmpUserIdCreation;
        if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
          _tmpUserIdCreation = null;
        } else {
          _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
        }
        _result.setUserIdCreation(_tmpUserIdCreation);
        final Long _tmpUserIdModification;
        if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
          _tmpUserIdModification = null;
        } else {
          _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
        }
        _result.setUserIdModification(_tmpUserIdModification);
        final Date _tmpDateCreation;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
        }
        // The stored Long, or null for a NULL column, is handed to DateConverter.toDate to rebuild
        // the Date.
        _tmpDateCreation = DateConverter.toDate(_tmp);
        _result.setDateCreation(_tmpDateCreation);
        final Date _tmpDateModification;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
        }
        _tmpDateModification = DateConverter.toDate(_tmp_1);
        _result.setDateModification(_tmpDateModification);
        final Long _tmpMethodeId;
        if (_cursor.isNull(_cursorIndexOfMethodeId)) {
          _tmpMethodeId = null;
        } else {
          _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
        }
        _result.setMethodeId(_tmpMethodeId);
        final String _tmpCommentaire;
        // Text columns skip the isNull check and are read straight with getString, so the Cursor's
        // own handling of NULL decides the value set on the entity.
        _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
        _result.setCommentaire(_tmpCommentaire);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final Date _tmpDateTest;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateTest)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
        }
        _tmpDateTest = DateConverter.toDate(_tmp_2);
        _result.setDateTest(_tmpDateTest);
        final Boolean _tmpValide;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValide)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
        }
        // An integer flag becomes Boolean by comparing with 0: 1 or any other nonzero value gives
        // true, 0 gives false and NULL gives null. So a row with valide = 2 still reads back as
        // true.
        _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setValide(_tmpValide);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
        // is_new is applied through setNew, the counterpart of the isNew() getter used when
        // binding.
        _result.setNew(_tmpIsNew);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final Boolean _tmpModified;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
        }
        _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setModified(_tmpModified);
        final Long _tmpIdServer;
        if (_cursor.isNull(_cursorIndexOfIdServer)) {
          _tmpIdServer = null;
        } else {
          _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
        }
        _result.setIdServer(_tmpIdServer);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if a column lookup throws, so
      // neither is left open on failure.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one row by id and returns it, or null if none matches. A null id binds NULL; id =
   * NULL never matches, so the result is then null.
   */
  @Override
  public EtalonnageEntity getById(Long id) {
    final String _sql = "SELECT * FROM etalonnage WHERE id=?";
    // Acquires a pooled query sized for one argument, matching the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
      final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
      final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
      final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
      final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
      final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
      final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
      final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
      final EtalonnageEntity _result;
      // Only the first row is read; id is the column the delete and update adapters key on, so at
      // most the first match is returned.
      if (_cursor.moveToFirst()) {
        _result = new EtalonnageEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Long _tmpMaterielId;
        if (_cursor.isNull(_cursorIndexOfMaterielId)) {
          _tmpMaterielId = null;
        } else {
          _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
        }
        _result.setMaterielId(_tmpMaterielId);
        final Long _tmpUserIdCreation;
        if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
          _tmpUserIdCreation = null;
        } else {
          _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
        }
        _result.setUserIdCreation(_tmpUserIdCreation);
        final Long _tmpUserIdModification;
        if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
          _tmpUserIdModification = null;
        } else {
          _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
        }
        _result.setUserIdModification(_tmpUserIdModification);
        final Date _tmpDateCreation;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
        }
        _tmpDateCreation = DateConverter.toDate(_tmp);
        _result.setDateCreation(_tmpDateCreation);
        final Date _tmpDateModification;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
        }
        _tmpDateModification = DateConverter.toDate(_tmp_1);
        _result.setDateModification(_tmpDateModification);
        final Long _tmpMethodeId;
        if (_cursor.isNull(_cursorIndexOfMethodeId)) {
          _tmpMethodeId = null;
        } else {
          _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
        }
        _result.setMethodeId(_tmpMethodeId);
        final String _tmpCommentaire;
        _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
        _result.setCommentaire(_tmpCommentaire);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _result.setValue(_tmpValue);
        final Date _tmpDateTest;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateTest)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
        }
        _tmpDateTest = DateConverter.toDate(_tmp_2);
        _result.setDateTest(_tmpDateTest);
        final Boolean _tmpValide;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValide)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
        }
        _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
        _result.setValide(_tmpValide);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
        _result.setNew(_tmpIsNew);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setDeleted(_tmpIsDeleted);
        final Boolean _tmpModified;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
        }
        _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setModified(_tmpModified);
        final Long _tmpIdServer;
        if (_cursor.isNull(_cursorIndexOfIdServer)) {
          _tmpIdServer = null;
        } else {
          _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
        }
        _result.setIdServer(_tmpIdServer);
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
   * Reads every row of etalonnage, including rows with is_deleted set, in SQLite's natural order;
   * an empty table gives an empty list, never null.
   */
  @Override
  public List<EtalonnageEntity> listAll() {
    final String _sql = "SELECT * FROM etalonnage";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
      final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
      final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
      final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
      final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
      final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
      final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
      final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
      // The list is presized to the cursor's row count, so adding each row does not regrow it.
      final List<EtalonnageEntity> _result = new ArrayList<EtalonnageEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits each row once and stops when it
      // returns false.
      while(_cursor.moveToNext()) {
        final EtalonnageEntity _item;
        _item = new EtalonnageEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMaterielId;
        if (_cursor.isNull(_cursorIndexOfMaterielId)) {
          _tmpMaterielId = null;
        } else {
          _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
        }
        _item.setMaterielId(_tmpMaterielId);
        final Long _tmpUserIdCreation;
        if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
          _tmpUserIdCreation = null;
        } else {
          _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
        }
        _item.setUserIdCreation(_tmpUserIdCreation);
        final Long _tmpUserIdModification;
        if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
          _tmpUserIdModification = null;
        } else {
          _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
        }
        _item.setUserIdModification(_tmpUserIdModification);
        final Date _tmpDateCreation;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
        }
        _tmpDateCreation = DateConverter.toDate(_tmp);
        _item.setDateCreation(_tmpDateCreation);
        final Date _tmpDateModification;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
        }
        _tmpDateModification = DateConverter.toDate(_tmp_1);
        _item.setDateModification(_tmpDateModification);
        final Long _tmpMethodeId;
        if (_cursor.isNull(_cursorIndexOfMethodeId)) {
          _tmpMethodeId = null;
        } else {
          _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
        }
        _item.setMethodeId(_tmpMethodeId);
        final String _tmpCommentaire;
        _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
        _item.setCommentaire(_tmpCommentaire);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final Date _tmpDateTest;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateTest)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
        }
        _tmpDateTest = DateConverter.toDate(_tmp_2);
        _item.setDateTest(_tmpDateTest);
        final Boolean _tmpValide;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValide)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
        }
        _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setValide(_tmpValide);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        }
        // A NULL is_new reads back as null rather than false, so callers comparing with
        // Boolean.TRUE treat it as not new.
        _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setNew(_tmpIsNew);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final Boolean _tmpModified;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
        }
        _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setModified(_tmpModified);
        final Long _tmpIdServer;
        if (_cursor.isNull(_cursorIndexOfIdServer)) {
          _tmpIdServer = null;
        } else {
          _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
        }
        _item.setIdServer(_tmpIdServer);
        // Each entity is fully populated before it is added, so the list never holds a half-filled
        // object if a later row throws.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a Flowable of the newest non-deleted rows for one material, at most maxItem of them,
   * re-emitted whenever the etalonnage table changes. For example with maxItem 3 and five matching
   * rows, each emission holds the three with the latest date_creation, newest first.
   */
  @Override
  public Flowable<List<EtalonnageEntity>> getByMaterielId(Long idMateriel, Integer maxItem) {
    // is_deleted=0 excludes rows where is_deleted is 1 and also rows where it is NULL, since
    // NULL=0 is not true. LIMIT takes the bound maxItem; in SQLite a negative limit means no upper
    // bound.
    final String _sql = "SELECT * FROM etalonnage WHERE etalonnage.is_deleted=0 AND materiel_id=(?) ORDER BY date_creation DESC LIMIT (?) ";
    // The arguments are bound once here, outside the callable, so every re-run after a table
    // change uses the same idMateriel and maxItem.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (idMateriel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idMateriel);
    }
    _argIndex = 2;
    // maxItem is an Integer bound as a long; a null binds NULL into the LIMIT clause.
    if (maxItem == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, maxItem);
    }
    // RxRoom.createFlowable runs the callable on subscription and again each time Room reports the
    // etalonnage table as changed by a write, such as insert, update or deleteAll in this class.
    // Writes to other tables do not trigger a new emission.
    return RxRoom.createFlowable(__db, new String[]{"etalonnage"}, new Callable<List<EtalonnageEntity>>() {
      @Override
      public List<EtalonnageEntity> call() throws Exception {
        // The query runs inside call(), on the thread the subscription uses, not when
        // getByMaterielId itself is invoked.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
          final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
          final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
          final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
          final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
          final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
          final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
          final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
          final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
          final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
          final List<EtalonnageEntity> _result = new ArrayList<EtalonnageEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final EtalonnageEntity _item;
            _item = new EtalonnageEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Long _tmpMaterielId;
            if (_cursor.isNull(_cursorIndexOfMaterielId)) {
              _tmpMaterielId = null;
            } else {
              _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
            }
            _item.setMaterielId(_tmpMaterielId);
            final Long _tmpUserIdCreation;
            if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
              _tmpUserIdCreation = null;
            } else {
              _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
            }
            _item.setUserIdCreation(_tmpUserIdCreation);
            final Long _tmpUserIdModification;
            if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
              _tmpUserIdModification = null;
            } else {
              _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
            }
            _item.setUserIdModification(_tmpUserIdModification);
            final Date _tmpDateCreation;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
            }
            _tmpDateCreation = DateConverter.toDate(_tmp);
            _item.setDateCreation(_tmpDateCreation);
            final Date _tmpDateModification;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateModification)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
            }
            _tmpDateModification = DateConverter.toDate(_tmp_1);
            _item.setDateModification(_tmpDateModification);
            final Long _tmpMethodeId;
            if (_cursor.isNull(_cursorIndexOfMethodeId)) {
              _tmpMethodeId = null;
            } else {
              _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
            }
            _item.setMethodeId(_tmpMethodeId);
            final String _tmpCommentaire;
            _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
            _item.setCommentaire(_tmpCommentaire);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _item.setValue(_tmpValue);
            final Date _tmpDateTest;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateTest)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
            }
            _tmpDateTest = DateConverter.toDate(_tmp_2);
            _item.setDateTest(_tmpDateTest);
            final Boolean _tmpValide;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfValide)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
            }
            _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
            _item.setValide(_tmpValide);
            final Boolean _tmpIsNew;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsNew)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            }
            _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
            _item.setNew(_tmpIsNew);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            // is_deleted is still read and set even though the query filters on it, so every
            // emitted entity has isDeleted() equal to false.
            _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.setDeleted(_tmpIsDeleted);
            final Boolean _tmpModified;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
            }
            _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setModified(_tmpModified);
            final Long _tmpIdServer;
            if (_cursor.isNull(_cursorIndexOfIdServer)) {
              _tmpIdServer = null;
            } else {
              _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
            }
            _item.setIdServer(_tmpIdServer);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive later re-runs, so its
          // release is left to finalize.
          _cursor.close();
        }
      }

      // Releases the pooled query only when this callable is garbage collected, since the Flowable
      // may call it any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Among eligible materials, picks the one whose most recent etalonnage is the oldest and returns
   * that most recent etalonnage, or completes empty. Maybe.fromCallable treats a null return from
   * call() as completing without a value.
   */
  @Override
  public Maybe<EtalonnageEntity> getLast() {
    // The subquery joins etalonnage to materiel, keeps materials with is_disabled=0 and an
    // activation_date that is NULL or before date('now'), groups by material and takes each
    // group's MAX(date_creation) as dc. In SQLite the bare e1.id in such a MAX query comes from
    // the row holding the maximum, so each group yields its latest etalonnage id. ORDER BY dc ASC
    // LIMIT 1 keeps the group with the smallest dc: material A latest at 100 and B latest at 200
    // gives A's row.
    final String _sql = "SELECT e.* FROM etalonnage e, (SELECT e1.id, e1.materiel_id, MAX(e1.date_creation) AS dc FROM etalonnage e1, materiel m WHERE e1.materiel_id=m.id AND m.is_disabled=0 AND (m.activation_date IS NULL OR m.activation_date<date('now')) GROUP BY e1.materiel_id ORDER BY dc ASC LIMIT 1) subquery WHERE e.id=subquery.id AND e.is_deleted=0 ";
    // The outer is_deleted=0 test applies only after the subquery has chosen its row, and the
    // subquery counts deleted rows too; if the chosen row is marked deleted the query returns
    // nothing instead of trying another material.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Maybe.fromCallable defers the query until subscription and runs it again for each new
    // subscription; unlike getByMaterielId it does not watch any table, so later writes produce no
    // new value.
    return Maybe.fromCallable(new Callable<EtalonnageEntity>() {
      @Override
      public EtalonnageEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
          final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
          final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
          final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
          final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
          final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
          final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
          final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
          final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
          final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
          final EtalonnageEntity _result;
          // An empty result gives null, which makes the Maybe complete without emitting.
          if (_cursor.moveToFirst()) {
            _result = new EtalonnageEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpMaterielId;
            if (_cursor.isNull(_cursorIndexOfMaterielId)) {
              _tmpMaterielId = null;
            } else {
              _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
            }
            _result.setMaterielId(_tmpMaterielId);
            final Long _tmpUserIdCreation;
            if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
              _tmpUserIdCreation = null;
            } else {
              _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
            }
            _result.setUserIdCreation(_tmpUserIdCreation);
            final Long _tmpUserIdModification;
            if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
              _tmpUserIdModification = null;
            } else {
              _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
            }
            _result.setUserIdModification(_tmpUserIdModification);
            final Date _tmpDateCreation;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
            }
            _tmpDateCreation = DateConverter.toDate(_tmp);
            _result.setDateCreation(_tmpDateCreation);
            final Date _tmpDateModification;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateModification)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
            }
            _tmpDateModification = DateConverter.toDate(_tmp_1);
            _result.setDateModification(_tmpDateModification);
            final Long _tmpMethodeId;
            if (_cursor.isNull(_cursorIndexOfMethodeId)) {
              _tmpMethodeId = null;
            } else {
              _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
            }
            _result.setMethodeId(_tmpMethodeId);
            final String _tmpCommentaire;
            _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
            _result.setCommentaire(_tmpCommentaire);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _result.setValue(_tmpValue);
            final Date _tmpDateTest;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateTest)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
            }
            _tmpDateTest = DateConverter.toDate(_tmp_2);
            _result.setDateTest(_tmpDateTest);
            final Boolean _tmpValide;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfValide)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
            }
            _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.setValide(_tmpValide);
            final Boolean _tmpIsNew;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsNew)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            }
            _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setNew(_tmpIsNew);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
            // Because of the outer is_deleted=0 filter, an entity returned here always has
            // isDeleted() equal to false.
            _result.setDeleted(_tmpIsDeleted);
            final Boolean _tmpModified;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
            }
            _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
            _result.setModified(_tmpModified);
            final Long _tmpIdServer;
            if (_cursor.isNull(_cursorIndexOfIdServer)) {
              _tmpIdServer = null;
            } else {
              _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
            }
            _result.setIdServer(_tmpIdServer);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Same deferred release as in getByMaterielId: the statement stays usable for repeated
      // subscriptions until this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Mirror of getLast with the groups sorted by dc descending, so it returns the most recent
   * etalonnage across all eligible materials. With material A latest at 100 and B at 200, the
   * result is B's row at 200.
   */
  @Override
  public Maybe<EtalonnageEntity> getFirst() {
    // Apart from ASC becoming DESC the SQL equals getLast's, including the filters on is_disabled
    // and activation_date and the outer is_deleted=0 test, so the same empty result occurs when
    // the chosen row is marked deleted.
    final String _sql = "SELECT e.* FROM etalonnage e, (SELECT e1.id, e1.materiel_id, MAX(e1.date_creation) AS dc FROM etalonnage e1, materiel m WHERE e1.materiel_id=m.id AND m.is_disabled=0 AND (m.activation_date IS NULL OR m.activation_date<date('now')) GROUP BY e1.materiel_id ORDER BY dc DESC LIMIT 1) subquery WHERE e.id=subquery.id AND e.is_deleted=0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<EtalonnageEntity>() {
      @Override
      public EtalonnageEntity call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
          final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
          final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
          final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
          final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
          final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
          final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
          final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
          final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
          final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
          final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
          final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
          final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
          final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
          final EtalonnageEntity _result;
          if (_cursor.moveToFirst()) {
            _result = new EtalonnageEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _result.setId(_tmpId);
            final Long _tmpMaterielId;
            if (_cursor.isNull(_cursorIndexOfMaterielId)) {
              _tmpMaterielId = null;
            } else {
              _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
            }
            _result.setMaterielId(_tmpMaterielId);
            final Long _tmpUserIdCreation;
            if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
              _tmpUserIdCreation = null;
            } else {
              _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
            }
            _result.setUserIdCreation(_tmpUserIdCreation);
            final Long _tmpUserIdModification;
            if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
              _tmpUserIdModification = null;
            } else {
              _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
            }
            _result.setUserIdModification(_tmpUserIdModification);
            final Date _tmpDateCreation;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfDateCreation)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
            }
            _tmpDateCreation = DateConverter.toDate(_tmp);
            _result.setDateCreation(_tmpDateCreation);
            final Date _tmpDateModification;
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDateModification)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
            }
            _tmpDateModification = DateConverter.toDate(_tmp_1);
            _result.setDateModification(_tmpDateModification);
            final Long _tmpMethodeId;
            if (_cursor.isNull(_cursorIndexOfMethodeId)) {
              _tmpMethodeId = null;
            } else {
              _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
            }
            _result.setMethodeId(_tmpMethodeId);
            final String _tmpCommentaire;
            _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
            _result.setCommentaire(_tmpCommentaire);
            final String _tmpValue;
            _tmpValue = _cursor.getString(_cursorIndexOfValue);
            _result.setValue(_tmpValue);
            final Date _tmpDateTest;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfDateTest)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
            }
            _tmpDateTest = DateConverter.toDate(_tmp_2);
            _result.setDateTest(_tmpDateTest);
            final Boolean _tmpValide;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfValide)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
            }
            _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
            _result.setValide(_tmpValide);
            final Boolean _tmpIsNew;
            final Integer _tmp_4;
            if (_cursor.isNull(_cursorIndexOfIsNew)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
            }
            _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
            _result.setNew(_tmpIsNew);
            final Boolean _tmpIsDeleted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
            }
            _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
            _result.setDeleted(_tmpIsDeleted);
            final Boolean _tmpModified;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfModified)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
            }
            _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
            _result.setModified(_tmpModified);
            final Long _tmpIdServer;
            if (_cursor.isNull(_cursorIndexOfIdServer)) {
              _tmpIdServer = null;
            } else {
              _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
            }
            _result.setIdServer(_tmpIdServer);
          } else {
            // Null here makes the Maybe complete empty, which subscribers see as onComplete rather
            // than onSuccess.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns rows waiting to be sent: those with is_new or is_modified equal to 1. Rows with both
   * flags 0 or NULL are left out, while flagged rows marked deleted are included. Clearing the
   * flags with either updateSynchronized overload removes a row from the next result.
   */
  @Override
  public List<EtalonnageEntity> getListToSync() {
    final String _sql = "SELECT * FROM etalonnage WHERE is_new=1 OR is_modified=1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs synchronously on the calling thread; cursor and statement are released in finally as in
    // the other list queries.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
      final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
      final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
      final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
      final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
      final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
      final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
      final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
      final List<EtalonnageEntity> _result = new ArrayList<EtalonnageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EtalonnageEntity _item;
        _item = new EtalonnageEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMaterielId;
        if (_cursor.isNull(_cursorIndexOfMaterielId)) {
          _tmpMaterielId = null;
        } else {
          _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
        }
        _item.setMaterielId(_tmpMaterielId);
        final Long _tmpUserIdCreation;
        if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
          _tmpUserIdCreation = null;
        } else {
          _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
        }
        _item.setUserIdCreation(_tmpUserIdCreation);
        final Long _tmpUserIdModification;
        if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
          _tmpUserIdModification = null;
        } else {
          _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
        }
        _item.setUserIdModification(_tmpUserIdModification);
        final Date _tmpDateCreation;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
        }
        _tmpDateCreation = DateConverter.toDate(_tmp);
        _item.setDateCreation(_tmpDateCreation);
        final Date _tmpDateModification;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
        }
        _tmpDateModification = DateConverter.toDate(_tmp_1);
        _item.setDateModification(_tmpDateModification);
        final Long _tmpMethodeId;
        if (_cursor.isNull(_cursorIndexOfMethodeId)) {
          _tmpMethodeId = null;
        } else {
          _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
        }
        _item.setMethodeId(_tmpMethodeId);
        final String _tmpCommentaire;
        _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
        _item.setCommentaire(_tmpCommentaire);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final Date _tmpDateTest;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateTest)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
        }
        _tmpDateTest = DateConverter.toDate(_tmp_2);
        _item.setDateTest(_tmpDateTest);
        final Boolean _tmpValide;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValide)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
        }
        _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setValide(_tmpValide);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        }
        // A NULL is_new stays null here, but such a row only appears in this list when is_modified
        // is 1.
        _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setNew(_tmpIsNew);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final Boolean _tmpModified;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
        }
        _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setModified(_tmpModified);
        final Long _tmpIdServer;
        if (_cursor.isNull(_cursorIndexOfIdServer)) {
          _tmpIdServer = null;
        } else {
          _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
        }
        _item.setIdServer(_tmpIdServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every row linked to one methode_id, with no is_deleted filter, in SQLite's natural
   * order. A null idMethode binds NULL, which matches no row and gives an empty list.
   */
  @Override
  public List<EtalonnageEntity> getListByMethodeId(Long idMethode) {
    final String _sql = "SELECT * FROM etalonnage WHERE methode_id=(?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idMethode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idMethode);
    }
    // The whole result is read into memory before returning, so the cursor never outlives the
    // call.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
      final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
      final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
      final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
      final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
      final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
      final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
      final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
      final List<EtalonnageEntity> _result = new ArrayList<EtalonnageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EtalonnageEntity _item;
        _item = new EtalonnageEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMaterielId;
        if (_cursor.isNull(_cursorIndexOfMaterielId)) {
          _tmpMaterielId = null;
        } else {
          _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
        }
        _item.setMaterielId(_tmpMaterielId);
        final Long _tmpUserIdCreation;
        if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
          _tmpUserIdCreation = null;
        } else {
          _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
        }
        _item.setUserIdCreation(_tmpUserIdCreation);
        final Long _tmpUserIdModification;
        if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
          _tmpUserIdModification = null;
        } else {
          _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
        }
        _item.setUserIdModification(_tmpUserIdModification);
        final Date _tmpDateCreation;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
        }
        _tmpDateCreation = DateConverter.toDate(_tmp);
        _item.setDateCreation(_tmpDateCreation);
        final Date _tmpDateModification;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
        }
        _tmpDateModification = DateConverter.toDate(_tmp_1);
        _item.setDateModification(_tmpDateModification);
        final Long _tmpMethodeId;
        if (_cursor.isNull(_cursorIndexOfMethodeId)) {
          _tmpMethodeId = null;
        } else {
          _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
        }
        _item.setMethodeId(_tmpMethodeId);
        final String _tmpCommentaire;
        _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
        _item.setCommentaire(_tmpCommentaire);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final Date _tmpDateTest;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateTest)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
        }
        // date_test is rebuilt through the same DateConverter.toDate call as the other two date
        // columns, so a NULL stored date reaches the converter as null.
        _tmpDateTest = DateConverter.toDate(_tmp_2);
        _item.setDateTest(_tmpDateTest);
        final Boolean _tmpValide;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValide)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
        }
        _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setValide(_tmpValide);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setNew(_tmpIsNew);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final Boolean _tmpModified;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
        }
        _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setModified(_tmpModified);
        final Long _tmpIdServer;
        if (_cursor.isNull(_cursorIndexOfIdServer)) {
          _tmpIdServer = null;
        } else {
          _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
        }
        _item.setIdServer(_tmpIdServer);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Synchronous counterpart of getByMaterielId without its is_deleted filter, ordering or limit:
   * every row of the material, deleted or not, comes back. A null idMateriel yields an empty list.
   */
  @Override
  public List<EtalonnageEntity> getListByMaterielId(Long idMateriel) {
    final String _sql = "SELECT * FROM etalonnage WHERE materiel_id=(?) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (idMateriel == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, idMateriel);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfMaterielId = _cursor.getColumnIndexOrThrow("materiel_id");
      final int _cursorIndexOfUserIdCreation = _cursor.getColumnIndexOrThrow("user_id_creation");
      final int _cursorIndexOfUserIdModification = _cursor.getColumnIndexOrThrow("user_id_modification");
      final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("date_creation");
      final int _cursorIndexOfDateModification = _cursor.getColumnIndexOrThrow("date_modification");
      final int _cursorIndexOfMethodeId = _cursor.getColumnIndexOrThrow("methode_id");
      final int _cursorIndexOfCommentaire = _cursor.getColumnIndexOrThrow("commentaire");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfDateTest = _cursor.getColumnIndexOrThrow("date_test");
      final int _cursorIndexOfValide = _cursor.getColumnIndexOrThrow("valide");
      final int _cursorIndexOfIsNew = _cursor.getColumnIndexOrThrow("is_new");
      final int _cursorIndexOfIsDeleted = _cursor.getColumnIndexOrThrow("is_deleted");
      final int _cursorIndexOfModified = _cursor.getColumnIndexOrThrow("is_modified");
      final int _cursorIndexOfIdServer = _cursor.getColumnIndexOrThrow("id_server");
      final List<EtalonnageEntity> _result = new ArrayList<EtalonnageEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EtalonnageEntity _item;
        _item = new EtalonnageEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Long _tmpMaterielId;
        if (_cursor.isNull(_cursorIndexOfMaterielId)) {
          _tmpMaterielId = null;
        } else {
          _tmpMaterielId = _cursor.getLong(_cursorIndexOfMaterielId);
        }
        _item.setMaterielId(_tmpMaterielId);
        final Long _tmpUserIdCreation;
        if (_cursor.isNull(_cursorIndexOfUserIdCreation)) {
          _tmpUserIdCreation = null;
        } else {
          _tmpUserIdCreation = _cursor.getLong(_cursorIndexOfUserIdCreation);
        }
        _item.setUserIdCreation(_tmpUserIdCreation);
        final Long _tmpUserIdModification;
        if (_cursor.isNull(_cursorIndexOfUserIdModification)) {
          _tmpUserIdModification = null;
        } else {
          _tmpUserIdModification = _cursor.getLong(_cursorIndexOfUserIdModification);
        }
        _item.setUserIdModification(_tmpUserIdModification);
        final Date _tmpDateCreation;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfDateCreation)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfDateCreation);
        }
        _tmpDateCreation = DateConverter.toDate(_tmp);
        _item.setDateCreation(_tmpDateCreation);
        final Date _tmpDateModification;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDateModification)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfDateModification);
        }
        _tmpDateModification = DateConverter.toDate(_tmp_1);
        _item.setDateModification(_tmpDateModification);
        final Long _tmpMethodeId;
        if (_cursor.isNull(_cursorIndexOfMethodeId)) {
          _tmpMethodeId = null;
        } else {
          _tmpMethodeId = _cursor.getLong(_cursorIndexOfMethodeId);
        }
        _item.setMethodeId(_tmpMethodeId);
        final String _tmpCommentaire;
        _tmpCommentaire = _cursor.getString(_cursorIndexOfCommentaire);
        _item.setCommentaire(_tmpCommentaire);
        final String _tmpValue;
        _tmpValue = _cursor.getString(_cursorIndexOfValue);
        _item.setValue(_tmpValue);
        final Date _tmpDateTest;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfDateTest)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfDateTest);
        }
        _tmpDateTest = DateConverter.toDate(_tmp_2);
        _item.setDateTest(_tmpDateTest);
        final Boolean _tmpValide;
        final Integer _tmp_3;
        if (_cursor.isNull(_cursorIndexOfValide)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getInt(_cursorIndexOfValide);
        }
        // Boolean flags follow the same nonzero-is-true rule as every other read here, so this
        // list and getByMaterielId agree on each flag for the same row.
        _tmpValide = _tmp_3 == null ? null : _tmp_3 != 0;
        _item.setValide(_tmpValide);
        final Boolean _tmpIsNew;
        final Integer _tmp_4;
        if (_cursor.isNull(_cursorIndexOfIsNew)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getInt(_cursorIndexOfIsNew);
        }
        _tmpIsNew = _tmp_4 == null ? null : _tmp_4 != 0;
        _item.setNew(_tmpIsNew);
        final Boolean _tmpIsDeleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfIsDeleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfIsDeleted);
        }
        _tmpIsDeleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setDeleted(_tmpIsDeleted);
        final Boolean _tmpModified;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfModified)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfModified);
        }
        _tmpModified = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setModified(_tmpModified);
        final Long _tmpIdServer;
        if (_cursor.isNull(_cursorIndexOfIdServer)) {
          _tmpIdServer = null;
        } else {
          _tmpIdServer = _cursor.getLong(_cursorIndexOfIdServer);
        }
        _item.setIdServer(_tmpIdServer);
        _result.add(_item);
      }
      // The caller owns the returned list; by the time it is used, finally has already closed the
      // cursor and released the pooled statement.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
