/*
 * Maps form_instance rows to FormInstanceEntity objects and back for the FormInstanceRoomDao
 * interface, working on the RoomDatabase given at construction. Writes go through adapters and
 * shared statements that the constructor builds once. Each write method wraps its work in a
 * database transaction, and the table-wide statements reuse one compiled statement through acquire
 * and release. Reads bind their arguments, run a query, and copy each cursor row column by column
 * into a new entity, turning stored integers back into Boolean and Date values through
 * DateConverter. Three listing queries return Flowable streams that run again when the tables they
 * read change; the others return their result directly.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.persistence.database.converter.DateConverter;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormInstanceEntity;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements every FormInstanceRoomDao operation with fixed SQL against the form_instance table,
 * and joins form, form_question and form_answer only in the listing queries. Besides the database
 * handle, the only fields are the adapters and statements built from it. The whole column mapping
 * appears once in each adapter's bind and once in each reader, so a column change has to be made
 * in every copy.
 */
@SuppressWarnings("unchecked")
public final class FormInstanceRoomDao_Impl implements FormInstanceRoomDao {
  /**
   * Database that every adapter, shared statement and query in this class runs against. It also
   * provides beginTransaction, setTransactionSuccessful and endTransaction, which each write
   * method places around its work.
   */
  private final RoomDatabase __db;

  /**
   * Inserts one entity or a list. Its 15 columns are bound to placeholders 1 to 15 in the same
   * order as the column list in its INSERT text.
   */
  private final EntityInsertionAdapter<FormInstanceEntity> __insertionAdapterOfFormInstanceEntity;

  /**
   * Deletes by primary key only. Its bind sets just the id, so the other fields of the entity
   * passed in have no effect on which row is removed.
   */
  private final EntityDeletionOrUpdateAdapter<FormInstanceEntity> __deletionAdapterOfFormInstanceEntity;

  /**
   * Rewrites all 15 columns of the row whose id equals the entity's id. The id is bound twice:
   * once as the new value and once as the WHERE key.
   */
  private final EntityDeletionOrUpdateAdapter<FormInstanceEntity> __updateAdapterOfFormInstanceEntity;

  /**
   * Holds the table-wide DELETE. deleteAll reuses it through acquire and release, so repeated
   * calls share one compiled statement.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Takes one date argument, which updateOldFormAsTerminated binds on each call before running it.
   * The statement is reused through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateOldFormAsTerminated;

  /**
   * Statement with no arguments that blanks the two temporary text columns in every row.
   * cleanTempValues reuses it.
   */
  private final SharedSQLiteStatement __preparedStmtOfCleanTempValues;

  /**
   * Connects the insert, delete and update adapters and the three shared statements to the given
   * database. Each one carries its SQL in createQuery. The adapters also have a bind method that
   * copies entity fields into numbered placeholders.
   */
  public FormInstanceRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormInstanceEntity = new EntityInsertionAdapter<FormInstanceEntity>(__db) {
      @Override
      public String createQuery() {
        // With INSERT OR ABORT, a constraint clash such as an id that already exists makes the
        // statement fail with an exception; the row is neither replaced nor skipped. The calling
        // method then never marks its transaction successful, so the transaction rolls back. The
        // column list fixes the bind order below: id is 1, answer_date is 2, and so on up to
        // mailNotification at 15.
        return "INSERT OR ABORT INTO `form_instance`(`id`,`answer_date`,`user_id`,`netresto_id`,`form_netresto_id`,`exported`,`last_export`,`observation`,`temp_observation`,`improvement`,`temp_improvement`,`last_modification`,`creation_date`,`completed`,`mailNotification`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormInstanceEntity value) {
        // Nullable wrapper fields are checked before binding because bindLong takes a primitive
        // long. Unboxing a null Long would throw, so null is bound as SQL NULL instead.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Long _tmp;
        // A date is stored as the Long that DateConverter.toString returns for it. A null result
        // is bound as SQL NULL, so a missing answer date stays NULL in the table.
        _tmp = DateConverter.toString(value.getAnswerDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFormNetrestoId());
        }
        final Integer _tmp_1;
        if (value.getExported() == null) {
          _tmp_1 = null;
        } else {
          // Booleans are stored as integers: true writes 1, false writes 0 and null writes NULL.
          // The readers below turn any nonzero value back into true. The exported=1, exported=0
          // and completed=1 filters in the queries match exactly what this mapping writes.
          _tmp_1 = value.getExported() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        // last_export goes through the same date conversion as answer_date. A null lastExport is
        // stored as NULL, and NULL never passes the last_export>=? branch of listAllNotOld.
        _tmp_2 = DateConverter.toString(value.getLastExport());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.getObservation() == null) {
          stmt.bindNull(8);
        } else {
          // Text columns need the same null check because bindString does not accept null. The
          // observation and improvement texts and their temp_ copies go to placeholders 8 to 11 as
          // plain strings.
          stmt.bindString(8, value.getObservation());
        }
        if (value.getTempObservation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTempObservation());
        }
        if (value.getImprovement() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImprovement());
        }
        if (value.getTempImprovement() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTempImprovement());
        }
        final Long _tmp_3;
        _tmp_3 = DateConverter.toString(value.getLastModification());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        final Long _tmp_4;
        // creation_date is compared by updateOldFormAsTerminated and listAllNotCompletedSince. An
        // entity inserted with a null creation date is stored as NULL, and neither of those
        // methods ever matches it.
        _tmp_4 = DateConverter.toString(value.getCreationDate());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        final Integer _tmp_5;
        // completed follows the same true 1, false 0, null NULL rule. A NULL completed is accepted
        // by listAllNotCompletedSince, but no =1 filter matches it.
        if (value.getCompleted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getCompleted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getMailNotification() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getMailNotification() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          // mailNotification is the last of the 15 placeholders. Adding a column means extending
          // the column list, the VALUES placeholders and this sequence together; otherwise values
          // land in the wrong columns.
          stmt.bindLong(15, _tmp_6);
        }
      }
    };
    this.__deletionAdapterOfFormInstanceEntity = new EntityDeletionOrUpdateAdapter<FormInstanceEntity>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row. An entity that was read earlier and then edited in memory is
        // still deleted, as long as its id is unchanged.
        return "DELETE FROM `form_instance` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormInstanceEntity value) {
        // A null id binds NULL, and id = NULL is never true in SQL. Deleting an entity that has no
        // id therefore removes no row and raises no error.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFormInstanceEntity = new EntityDeletionOrUpdateAdapter<FormInstanceEntity>(__db) {
      @Override
      public String createQuery() {
        // UPDATE OR ABORT writes every column, so a field left null in the entity overwrites the
        // stored value with NULL. To change only some fields, callers must pass an entity that was
        // read in full first. The sixteenth placeholder is the WHERE id.
        return "UPDATE OR ABORT `form_instance` SET `id` = ?,`answer_date` = ?,`user_id` = ?,`netresto_id` = ?,`form_netresto_id` = ?,`exported` = ?,`last_export` = ?,`observation` = ?,`temp_observation` = ?,`improvement` = ?,`temp_improvement` = ?,`last_modification` = ?,`creation_date` = ?,`completed` = ?,`mailNotification` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormInstanceEntity value) {
        // Placeholders 1 to 15 are bound exactly as in the insert adapter, with the same null,
        // date and boolean rules. The two bind methods must change together whenever the column
        // list changes.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        final Long _tmp;
        _tmp = DateConverter.toString(value.getAnswerDate());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, _tmp);
        }
        if (value.getUserId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, value.getUserId());
        }
        if (value.getNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getNetrestoId());
        }
        if (value.getFormNetrestoId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFormNetrestoId());
        }
        final Integer _tmp_1;
        if (value.getExported() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getExported() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp_1);
        }
        final Long _tmp_2;
        _tmp_2 = DateConverter.toString(value.getLastExport());
        if (_tmp_2 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp_2);
        }
        if (value.getObservation() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getObservation());
        }
        if (value.getTempObservation() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTempObservation());
        }
        if (value.getImprovement() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getImprovement());
        }
        if (value.getTempImprovement() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTempImprovement());
        }
        final Long _tmp_3;
        _tmp_3 = DateConverter.toString(value.getLastModification());
        if (_tmp_3 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_3);
        }
        final Long _tmp_4;
        _tmp_4 = DateConverter.toString(value.getCreationDate());
        if (_tmp_4 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, _tmp_4);
        }
        final Integer _tmp_5;
        if (value.getCompleted() == null) {
          _tmp_5 = null;
        } else {
          _tmp_5 = value.getCompleted() ? 1 : 0;
        }
        if (_tmp_5 == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindLong(14, _tmp_5);
        }
        final Integer _tmp_6;
        if (value.getMailNotification() == null) {
          _tmp_6 = null;
        } else {
          _tmp_6 = value.getMailNotification() ? 1 : 0;
        }
        if (_tmp_6 == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindLong(15, _tmp_6);
        }
        // Placeholder 16 is the WHERE key and takes the same id as placeholder 1, so the update
        // never moves a row to another id. A null id matches no row, and the update then changes
        // nothing.
        if (value.getId() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every form_instance row is removed, whatever its export or
        // completion state.
        final String _query = "DELETE FROM form_instance ";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateOldFormAsTerminated = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets completed to 1 on each row created strictly before the bound value. Rows with a
        // NULL creation_date fail the comparison and keep their completed value. Compared as
        // integers, a row whose creation_date is 99 is marked when 100 is bound, and a row at 100
        // is not.
        final String _query = "UPDATE form_instance SET completed=1 WHERE creation_date<?";
        return _query;
      }
    };
    this.__preparedStmtOfCleanTempValues = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears temp_improvement and temp_observation on every row at once. improvement and
        // observation are left untouched.
        final String _query = "UPDATE form_instance SET temp_improvement=NULL, temp_observation=NULL";
        return _query;
      }
    };
  }

  /**
   * Runs the single insert inside a transaction. setTransactionSuccessful is reached only if the
   * insert returns normally. An abort on a constraint leaves the transaction unmarked, and
   * endTransaction in finally rolls it back before the exception reaches the caller.
   */
  @Override
  public void insert(final FormInstanceEntity entity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormInstanceEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All entities are inserted in one transaction, so a clash on any element also undoes the
   * elements of the same list that were inserted before it. An empty list commits a transaction
   * that did nothing.
   */
  @Override
  public void insertAll(final List<FormInstanceEntity> list) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormInstanceEntity.insert(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The row count from handle is discarded, so the caller cannot tell whether a row was actually
   * removed.
   */
  @Override
  public void delete(final FormInstanceEntity entity) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfFormInstanceEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * An entity whose id matches no row changes nothing and is not inserted either. Because the
   * adapter uses UPDATE OR ABORT, a constraint clash throws, and the unmarked transaction then
   * rolls back.
   */
  @Override
  public void update(final FormInstanceEntity entity) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFormInstanceEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * handleMultiple binds and runs the update once per entity, in list order, inside one
   * transaction. If two entities share an id, the later one's values are the ones kept. An abort
   * on any entity rolls back the whole list.
   */
  @Override
  public void updateAll(final List<FormInstanceEntity> list) {
    __db.beginTransaction();
    try {
      __updateAdapterOfFormInstanceEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction starts and released in finally after
    // the transaction ends, so it goes back for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete runs the DELETE. Its count of affected rows is not passed back to the
      // caller.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public void updateOldFormAsTerminated(final Date currentDate) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOldFormAsTerminated.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      final Long _tmp;
      // A null currentDate binds NULL. creation_date < NULL is never true, so that call marks no
      // row.
      _tmp = DateConverter.toString(currentDate);
      if (_tmp == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _tmp);
      }
      // The update runs inside the transaction opened above. The rows it marks become visible
      // together when endTransaction commits.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally, so the next call can reuse the compiled statement even if this update
      // threw.
      __preparedStmtOfUpdateOldFormAsTerminated.release(_stmt);
    }
  }

  @Override
  public void cleanTempValues() {
    // The UPDATE applies to the whole table and has no argument to bind, so the acquired statement
    // is run as it is.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTempValues.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanTempValues.release(_stmt);
    }
  }

  /**
   * Looks up one row by id and returns it as a new entity, or null when no row matches. A null id
   * binds NULL, which id=? never matches, so getById(null) also returns null.
   */
  @Override
  public FormInstanceEntity getById(final Long id) {
    final String _sql = "SELECT * FROM form_instance WHERE id=? ";
    // RoomSQLiteQuery.acquire hands out a pooled query object sized for one argument. It is given
    // back with release in finally, after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    // The query runs synchronously and returns a cursor that must be closed. The try block makes
    // sure the close happens.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // throws if a name is missing from the result, so a table renamed without updating these
      // names fails at the first read instead of returning wrong data.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      final FormInstanceEntity _result;
      // moveToFirst returns false on an empty result, and that is the only way this method returns
      // null. Only the first matching row is turned into an entity.
      if(_cursor.moveToFirst()) {
        _result = new FormInstanceEntity();
        final Long _tmpId;
        // Cursor.getLong cannot report SQL NULL, so isNull is checked first. Without this check, a
        // NULL id would come back as a number instead of null.
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        // The stored Long, or null, goes back through DateConverter.toDate, which is the reading
        // counterpart of the toString call the adapters use when binding.
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        // A boolean reads back as null for NULL, false for 0 and true for any other integer. A
        // stored 2 would therefore read as true, even though the adapters only ever write 1.
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _result.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        // Strings are read without an isNull check because getString already returns null for a
        // NULL column. The entity keeps the difference between null and an empty string.
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _result.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _result.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _result.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _result.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _result.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _result.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setMailNotification(_tmpMailNotification);
      } else {
        // No row gives null rather than an empty entity, so callers must check the result before
        // using it.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query object in finally gives the pooled
      // RoomSQLiteQuery back even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds an instance by its netresto_id. If several rows share that value, only the first row the
   * cursor yields is returned; with no ORDER BY, SQLite decides which row that is. A null argument
   * matches no row and gives null.
   */
  @Override
  public FormInstanceEntity getByNetrestoId(final Long netrestoId) {
    final String _sql = "SELECT * FROM form_instance WHERE netresto_id=? ";
    // One argument is bound as a long. A null netrestoId binds NULL, and netresto_id=NULL is never
    // true.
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
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      final FormInstanceEntity _result;
      // Only the first matching row becomes an entity. Any further rows with the same netresto_id
      // are ignored.
      if(_cursor.moveToFirst()) {
        _result = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _result.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _result.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _result.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _result.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _result.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _result.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _result.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setMailNotification(_tmpMailNotification);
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
   * LIMIT 1 without ORDER BY returns one row of the table with no promise about which row. getLast
   * returns the row with the largest id instead. An empty table gives null.
   */
  @Override
  public FormInstanceEntity getInstance() {
    final String _sql = "SELECT * FROM form_instance LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      final FormInstanceEntity _result;
      // An empty table is the only case in which moveToFirst fails and null is returned.
      if(_cursor.moveToFirst()) {
        _result = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _result.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _result.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _result.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _result.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _result.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _result.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _result.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setMailNotification(_tmpMailNotification);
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
   * Reads every row with no filter and no order. An empty table gives an empty list, never null.
   */
  @Override
  public List<FormInstanceEntity> listAll() {
    final String _sql = "SELECT * FROM form_instance";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      // The list is given the cursor's row count as its initial size, so adding each entity does
      // not grow the backing array.
      final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
      // The cursor starts before the first row, so moveToNext visits every row once, including the
      // first, and the loop ends when the cursor runs out.
      while(_cursor.moveToNext()) {
        final FormInstanceEntity _item;
        _item = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _item.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _item.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _item.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _item.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _item.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _item.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _item.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setMailNotification(_tmpMailNotification);
        // Each row gets its own new entity, so the entities in the list share no state with each
        // other.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the row with the largest id, or null when the table is empty.
   */
  @Override
  public FormInstanceEntity getLast() {
    // ORDER BY id DESC LIMIT 1 picks the largest id. SQLite ranks NULL below every value, so in
    // descending order a row with a NULL id would come last.
    final String _sql = "SELECT * FROM form_instance ORDER BY id DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      final FormInstanceEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _result.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _result.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _result.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _result.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _result.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _result.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _result.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _result.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _result.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _result.setMailNotification(_tmpMailNotification);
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
   * Streams the instances of one form whose answer count differs from that form's question count,
   * counting only instances answered after the given date. The list is emitted again whenever
   * form_instance, form_question or form_answer changes.
   */
  @Override
  public Flowable<List<FormInstanceEntity>> listAllNotFinished(final Long formNetrestoId,
      final Date currentDate) {
    // The subquery pairs each instance of the form with every question of that form and, through
    // the LEFT JOIN, with every answer of that instance. It then counts distinct question ids and
    // distinct answer ids per instance. For example, 4 questions and 2 answers give 8 joined rows,
    // which reduce to questionCount 4 and answerCount 2, so the instance is listed. With no
    // answers, the LEFT JOIN supplies NULL answer ids, which count ignores; the result is 0 and
    // the instance is listed. An instance whose form has no questions produces no joined rows and
    // is never listed.
    final String _sql = " SELECT form_instance.* FROM form_instance, "
            // on sélectionne les nombres de question et de réponses
            + " (SELECT fi.id AS id, count(distinct(fq.id)) AS questionCount, count(distinct(fa.id)) AS answerCount "
            + " FROM form_instance fi, form_question fq LEFT JOIN form_answer fa "
            + " ON fa.form_instance_id=fi.id "
            + " WHERE fi.form_netresto_id=fq.form_netresto_id AND fi.answer_date>? "
            + " AND fi.form_netresto_id=?"
            + " GROUP BY fi.id) AS tempInstance "
            // on rapproche avec les instances de formulaire
            + " WHERE form_instance.id=tempInstance.id AND questionCount!=answerCount";
    // There are two placeholders. The first is the answer date used in the subquery and the second
    // is the form id; binding them in the other order would compare dates against form ids.
    // Equality means as many distinct answer rows as questions, whichever questions those answers
    // belong to.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    final Long _tmp;
    // answer_date>? is strict, so an instance answered at exactly the bound value is left out. An
    // instance with a NULL answer_date never passes. A null currentDate binds NULL and makes the
    // result empty.
    _tmp = DateConverter.toString(currentDate);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // A null formNetrestoId binds NULL, and fi.form_netresto_id=NULL is never true, so the stream
    // then emits only empty lists.
    _argIndex = 2;
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    // createFlowable runs the Callable once when the stream is subscribed to, and again each time
    // Room reports a change to one of the three named tables; saving an answer therefore refreshes
    // the list. The arguments were bound once, above, so every run uses the same date and form id.
    // A later date needs a new call.
    return RxRoom.createFlowable(__db, new String[]{"form_instance","form_question","form_answer"}, new Callable<List<FormInstanceEntity>>() {
      @Override
      public List<FormInstanceEntity> call() throws Exception {
        // Each run reuses the same bound RoomSQLiteQuery and opens a new cursor.
        final Cursor _cursor = __db.query(_statement);
        try {
          // Only form_instance.* is selected, so these names resolve to form_instance columns and
          // not to the subquery's id, questionCount or answerCount.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
          final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
          final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
          final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
          final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
          final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
          final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
          final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
          final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
          final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
          final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FormInstanceEntity _item;
            _item = new FormInstanceEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Date _tmpAnswerDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
            }
            _tmpAnswerDate = DateConverter.toDate(_tmp);
            _item.setAnswerDate(_tmpAnswerDate);
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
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
            final Boolean _tmpExported;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExported)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
            }
            _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setExported(_tmpExported);
            final Date _tmpLastExport;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastExport)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
            }
            _tmpLastExport = DateConverter.toDate(_tmp_2);
            _item.setLastExport(_tmpLastExport);
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.setObservation(_tmpObservation);
            final String _tmpTempObservation;
            _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
            _item.setTempObservation(_tmpTempObservation);
            final String _tmpImprovement;
            _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
            _item.setImprovement(_tmpImprovement);
            final String _tmpTempImprovement;
            _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
            _item.setTempImprovement(_tmpTempImprovement);
            final Date _tmpLastModification;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastModification)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
            }
            _tmpLastModification = DateConverter.toDate(_tmp_3);
            _item.setLastModification(_tmpLastModification);
            final Date _tmpCreationDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_4);
            _item.setCreationDate(_tmpCreationDate);
            final Boolean _tmpCompleted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCompleted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
            }
            _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.setCompleted(_tmpCompleted);
            final Boolean _tmpMailNotification;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMailNotification)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
            }
            _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setMailNotification(_tmpMailNotification);
            _result.add(_item);
          }
          // Each emission is a new list. Lists emitted earlier are never changed afterwards.
          return _result;
        } finally {
          // Only the cursor is closed here, not the query object, because the next table change
          // runs this Callable again with the same bound statement.
          _cursor.close();
        }
      }

      // The query object is released only when the garbage collector finalizes the Callable, which
      // happens after the Flowable holding it is no longer referenced. Nothing in this class
      // releases it earlier.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the exported instances whose form_netresto_id matches a row in form. Instances whose
   * form is missing from form are left out. GROUP BY form_instance.id keeps each instance once,
   * even when several form rows share that netresto_id.
   */
  @Override
  public List<FormInstanceEntity> listAllExported() {
    // exported=1 tests the stored integer. Rows whose exported is NULL appear neither here nor in
    // the exported=0 queries.
    final String _sql = " SELECT form_instance.* FROM form_instance, form "
            + " WHERE form_instance.exported=1 AND form_instance.form_netresto_id=form.netresto_id "
            + " GROUP BY form_instance.id ";
    // The query has no arguments, so the query object is acquired with a count of zero and nothing
    // is bound before running it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormInstanceEntity _item;
        _item = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _item.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _item.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _item.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _item.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _item.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _item.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _item.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setMailNotification(_tmpMailNotification);
        _result.add(_item);
      }
      // Rows come back in whatever order SQLite produces for the grouping. No ORDER BY is applied,
      // and an empty result gives an empty list.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Streams the unexported instances of one form, emitting again whenever form_instance or form
   * changes. An instance is included only if its form row exists, and GROUP BY keeps it once.
   */
  @Override
  public Flowable<List<FormInstanceEntity>> listAllNotExported(final Long formNetrestoId) {
    // exported=0 skips rows whose exported is NULL as well as rows set to 1. A null formNetrestoId
    // binds NULL and yields empty lists.
    final String _sql = " SELECT form_instance.* FROM form_instance, form "
            + " WHERE form_instance.exported=0 AND form_instance.form_netresto_id=form.netresto_id "
            + " AND form_instance.form_netresto_id=?"
            + " GROUP BY form_instance.id ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (formNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formNetrestoId);
    }
    // Only form_instance and form are watched, which are the tables this query reads. Changes to
    // answers or questions do not start a new run.
    return RxRoom.createFlowable(__db, new String[]{"form_instance","form"}, new Callable<List<FormInstanceEntity>>() {
      @Override
      public List<FormInstanceEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          // Only form_instance.* is selected, so the form table's own columns cannot shadow these
          // names.
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
          final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
          final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
          final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
          final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
          final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
          final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
          final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
          final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
          final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
          final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final FormInstanceEntity _item;
            _item = new FormInstanceEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Date _tmpAnswerDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
            }
            _tmpAnswerDate = DateConverter.toDate(_tmp);
            _item.setAnswerDate(_tmpAnswerDate);
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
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
            final Boolean _tmpExported;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExported)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
            }
            _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setExported(_tmpExported);
            final Date _tmpLastExport;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastExport)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
            }
            _tmpLastExport = DateConverter.toDate(_tmp_2);
            _item.setLastExport(_tmpLastExport);
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.setObservation(_tmpObservation);
            final String _tmpTempObservation;
            _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
            _item.setTempObservation(_tmpTempObservation);
            final String _tmpImprovement;
            _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
            _item.setImprovement(_tmpImprovement);
            final String _tmpTempImprovement;
            _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
            _item.setTempImprovement(_tmpTempImprovement);
            final Date _tmpLastModification;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastModification)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
            }
            _tmpLastModification = DateConverter.toDate(_tmp_3);
            _item.setLastModification(_tmpLastModification);
            final Date _tmpCreationDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_4);
            _item.setCreationDate(_tmpCreationDate);
            final Boolean _tmpCompleted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCompleted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
            }
            _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.setCompleted(_tmpCompleted);
            final Boolean _tmpMailNotification;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMailNotification)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
            }
            _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setMailNotification(_tmpMailNotification);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The query object stays bound for later runs. Only the cursor of this run is closed.
          _cursor.close();
        }
      }

      // As in the other streams, the pooled query object is released only when the Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Streams the instances of existing forms that were modified, answered or exported on or after
   * the given day. It also includes instances that have neither a last modification nor a
   * netresto_id. Results are ordered newest answer first and emitted again on any change to
   * form_instance or form.
   */
  @Override
  public Flowable<List<FormInstanceEntity>> listAllNotOld(final Date currentDay) {
    // A row qualifies if any one branch holds. With the bound value 100: last_modification 90,
    // answer_date 80 and last_export 120 qualifies through last_export. last_modification 90,
    // answer_date 80 and last_export NULL does not qualify. last_modification NULL with
    // netresto_id NULL qualifies whatever its dates are. ORDER BY answer_date DESC puts rows with
    // a NULL answer_date last, because SQLite ranks NULL below every value.
    final String _sql = " SELECT form_instance.* FROM form_instance, form "
            + " WHERE form_instance.form_netresto_id=form.netresto_id "
            + " AND (form_instance.last_modification>=? "
              + "      OR form_instance.answer_date>=? "
              + "      OR (form_instance.last_modification IS NULL AND form_instance.netresto_id IS NULL) "
              + "      OR form_instance.last_export>=?) "
            + " GROUP BY form_instance.id ORDER BY form_instance.answer_date DESC ";
    // There are three placeholders, all for the same day. Positional parameters are bound one by
    // one, so the date is converted and bound three times.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    final Long _tmp;
    // A null currentDay binds NULL to all three comparisons, which are then never true. Only rows
    // where last_modification and netresto_id are both NULL remain.
    _tmp = DateConverter.toString(currentDay);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // The second placeholder is the lower bound for answer_date. It is converted separately but
    // from the same currentDay.
    _argIndex = 2;
    final Long _tmp_1;
    _tmp_1 = DateConverter.toString(currentDay);
    if (_tmp_1 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_1);
    }
    // The third placeholder is the lower bound for last_export. The count passed to acquire has to
    // stay equal to the number of question marks in the SQL.
    _argIndex = 3;
    final Long _tmp_2;
    _tmp_2 = DateConverter.toString(currentDay);
    if (_tmp_2 == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp_2);
    }
    // Binding happened before createFlowable, so a stream created for one day keeps filtering by
    // that day. Callers must ask for a new stream to move to a later day.
    return RxRoom.createFlowable(__db, new String[]{"form_instance","form"}, new Callable<List<FormInstanceEntity>>() {
      @Override
      public List<FormInstanceEntity> call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
          final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
          final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
          final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
          final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
          final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
          final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
          final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
          final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
          final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
          final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
          final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
          final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
          final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
          final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
          // Rows arrive already sorted by the ORDER BY, and the loop adds them in that order, so
          // the emitted list keeps the newest-answer-first order.
          while(_cursor.moveToNext()) {
            final FormInstanceEntity _item;
            _item = new FormInstanceEntity();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final Date _tmpAnswerDate;
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
            }
            _tmpAnswerDate = DateConverter.toDate(_tmp);
            _item.setAnswerDate(_tmpAnswerDate);
            final Long _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
            }
            _item.setUserId(_tmpUserId);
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
            final Boolean _tmpExported;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfExported)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
            }
            _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
            _item.setExported(_tmpExported);
            final Date _tmpLastExport;
            final Long _tmp_2;
            if (_cursor.isNull(_cursorIndexOfLastExport)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
            }
            _tmpLastExport = DateConverter.toDate(_tmp_2);
            _item.setLastExport(_tmpLastExport);
            final String _tmpObservation;
            _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
            _item.setObservation(_tmpObservation);
            final String _tmpTempObservation;
            _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
            _item.setTempObservation(_tmpTempObservation);
            final String _tmpImprovement;
            _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
            _item.setImprovement(_tmpImprovement);
            final String _tmpTempImprovement;
            _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
            _item.setTempImprovement(_tmpTempImprovement);
            final Date _tmpLastModification;
            final Long _tmp_3;
            if (_cursor.isNull(_cursorIndexOfLastModification)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
            }
            _tmpLastModification = DateConverter.toDate(_tmp_3);
            _item.setLastModification(_tmpLastModification);
            final Date _tmpCreationDate;
            final Long _tmp_4;
            if (_cursor.isNull(_cursorIndexOfCreationDate)) {
              _tmp_4 = null;
            } else {
              _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
            }
            _tmpCreationDate = DateConverter.toDate(_tmp_4);
            _item.setCreationDate(_tmpCreationDate);
            final Boolean _tmpCompleted;
            final Integer _tmp_5;
            if (_cursor.isNull(_cursorIndexOfCompleted)) {
              _tmp_5 = null;
            } else {
              _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
            }
            _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
            _item.setCompleted(_tmpCompleted);
            final Boolean _tmpMailNotification;
            final Integer _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMailNotification)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
            }
            _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
            _item.setMailNotification(_tmpMailNotification);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The bound query object lives as long as this Callable and is released when the Callable is
      // finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns, once and without watching for changes, the unexported instances of all forms whose
   * form row exists. Unlike the streaming overload it has no GROUP BY, so an instance joined to
   * two form rows with the same netresto_id appears once for each such row.
   */
  @Override
  public List<FormInstanceEntity> listAllNotExported() {
    final String _sql = " SELECT form_instance.* FROM form_instance, form "
            + " WHERE form_instance.exported=0 AND form_instance.form_netresto_id=form.netresto_id ";
    // No arguments are bound, because this overload does not filter by form.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      // The list is given the cursor's row count as its initial size. That count includes any
      // repeated rows produced by the join.
      final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormInstanceEntity _item;
        _item = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _item.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _item.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _item.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _item.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _item.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _item.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _item.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setMailNotification(_tmpMailNotification);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the instances that are both unexported and completed. There is no join to form, so an
   * instance is listed even when its form row is absent. A NULL in exported or completed keeps the
   * row out, since neither =0 nor =1 matches NULL.
   */
  @Override
  public List<FormInstanceEntity> listAllToExport() {
    final String _sql = "SELECT * FROM form_instance WHERE exported=0 AND completed=1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      // The list is given the matching row count as its initial size. An empty result gives an
      // empty list, not null.
      final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormInstanceEntity _item;
        _item = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfExported);
        }
        // Because of the filter, every entity in this list reads back with exported false and
        // completed true.
        _tmpExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_2;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_2);
        _item.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _item.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _item.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _item.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _item.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_3);
        _item.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_4);
        _item.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        _tmpCompleted = _tmp_5 == null ? null : _tmp_5 != 0;
        _item.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setMailNotification(_tmpMailNotification);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the instances created on or after dateMin that are not completed. Unlike the =0 tests
   * elsewhere, it also accepts completed IS NULL, so instances never marked either way are
   * included. With the bound value 100, a row created at 100 with completed NULL is listed and a
   * row created at 99 is not. A null dateMin matches no row.
   */
  @Override
  public List<FormInstanceEntity> listAllNotCompletedSince(final Date dateMin) {
    final String _sql = "SELECT * FROM form_instance WHERE creation_date>=? AND (completed IS NULL OR completed=0)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final Long _tmp;
    // The argument uses the name _tmp here, so the cursor temporaries below are _tmp_1 to _tmp_7
    // instead of _tmp to _tmp_6. The column mapping itself is the same as in the other readers.
    _tmp = DateConverter.toString(dateMin);
    if (_tmp == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, _tmp);
    }
    // Runs synchronously and returns a plain list. Unlike the Flowable queries, it does not update
    // when the table changes.
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfFormNetrestoId = _cursor.getColumnIndexOrThrow("form_netresto_id");
      final int _cursorIndexOfExported = _cursor.getColumnIndexOrThrow("exported");
      final int _cursorIndexOfLastExport = _cursor.getColumnIndexOrThrow("last_export");
      final int _cursorIndexOfObservation = _cursor.getColumnIndexOrThrow("observation");
      final int _cursorIndexOfTempObservation = _cursor.getColumnIndexOrThrow("temp_observation");
      final int _cursorIndexOfImprovement = _cursor.getColumnIndexOrThrow("improvement");
      final int _cursorIndexOfTempImprovement = _cursor.getColumnIndexOrThrow("temp_improvement");
      final int _cursorIndexOfLastModification = _cursor.getColumnIndexOrThrow("last_modification");
      final int _cursorIndexOfCreationDate = _cursor.getColumnIndexOrThrow("creation_date");
      final int _cursorIndexOfCompleted = _cursor.getColumnIndexOrThrow("completed");
      final int _cursorIndexOfMailNotification = _cursor.getColumnIndexOrThrow("mailNotification");
      final List<FormInstanceEntity> _result = new ArrayList<FormInstanceEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormInstanceEntity _item;
        _item = new FormInstanceEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final Date _tmpAnswerDate;
        final Long _tmp_1;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp_1);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
        }
        _item.setUserId(_tmpUserId);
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
        final Boolean _tmpExported;
        final Integer _tmp_2;
        if (_cursor.isNull(_cursorIndexOfExported)) {
          _tmp_2 = null;
        } else {
          _tmp_2 = _cursor.getInt(_cursorIndexOfExported);
        }
        _tmpExported = _tmp_2 == null ? null : _tmp_2 != 0;
        _item.setExported(_tmpExported);
        final Date _tmpLastExport;
        final Long _tmp_3;
        if (_cursor.isNull(_cursorIndexOfLastExport)) {
          _tmp_3 = null;
        } else {
          _tmp_3 = _cursor.getLong(_cursorIndexOfLastExport);
        }
        _tmpLastExport = DateConverter.toDate(_tmp_3);
        _item.setLastExport(_tmpLastExport);
        final String _tmpObservation;
        _tmpObservation = _cursor.getString(_cursorIndexOfObservation);
        _item.setObservation(_tmpObservation);
        final String _tmpTempObservation;
        _tmpTempObservation = _cursor.getString(_cursorIndexOfTempObservation);
        _item.setTempObservation(_tmpTempObservation);
        final String _tmpImprovement;
        _tmpImprovement = _cursor.getString(_cursorIndexOfImprovement);
        _item.setImprovement(_tmpImprovement);
        final String _tmpTempImprovement;
        _tmpTempImprovement = _cursor.getString(_cursorIndexOfTempImprovement);
        _item.setTempImprovement(_tmpTempImprovement);
        final Date _tmpLastModification;
        final Long _tmp_4;
        if (_cursor.isNull(_cursorIndexOfLastModification)) {
          _tmp_4 = null;
        } else {
          _tmp_4 = _cursor.getLong(_cursorIndexOfLastModification);
        }
        _tmpLastModification = DateConverter.toDate(_tmp_4);
        _item.setLastModification(_tmpLastModification);
        final Date _tmpCreationDate;
        final Long _tmp_5;
        if (_cursor.isNull(_cursorIndexOfCreationDate)) {
          _tmp_5 = null;
        } else {
          _tmp_5 = _cursor.getLong(_cursorIndexOfCreationDate);
        }
        _tmpCreationDate = DateConverter.toDate(_tmp_5);
        _item.setCreationDate(_tmpCreationDate);
        final Boolean _tmpCompleted;
        final Integer _tmp_6;
        if (_cursor.isNull(_cursorIndexOfCompleted)) {
          _tmp_6 = null;
        } else {
          _tmp_6 = _cursor.getInt(_cursorIndexOfCompleted);
        }
        // completed reads back as null for NULL and false for 0. Given the filter, the entities in
        // this list never have completed set to true.
        _tmpCompleted = _tmp_6 == null ? null : _tmp_6 != 0;
        _item.setCompleted(_tmpCompleted);
        final Boolean _tmpMailNotification;
        final Integer _tmp_7;
        if (_cursor.isNull(_cursorIndexOfMailNotification)) {
          _tmp_7 = null;
        } else {
          _tmp_7 = _cursor.getInt(_cursorIndexOfMailNotification);
        }
        _tmpMailNotification = _tmp_7 == null ? null : _tmp_7 != 0;
        _item.setMailNotification(_tmpMailNotification);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query object released in finally, whether the mapping
      // finished or threw.
      _cursor.close();
      _statement.release();
    }
  }
}
