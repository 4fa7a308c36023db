/*
 * Maps FormAnswerEntity objects to and from rows of the form_answer table through a RoomDatabase,
 * implementing FormAnswerRoomDao. The constructor builds reusable helpers: an insert-or-replace
 * adapter, a delete-by-id adapter, an update-by-id adapter, and two shared statements that empty
 * the table or blank the temp columns. Each write method runs its helper inside a transaction
 * begun and ended on __db. Each read binds its arguments into a RoomSQLiteQuery, copies cursor
 * columns into fresh entities, and closes the cursor and releases the query in a finally block.
 * getAnswerStats instead folds an instance's answers and their question settings into three sums
 * returned as an AnswerStats.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.audit;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.api.dto.AnswerStats;
import fr.pelbedex.netrestometier.persistence.database.converter.DateConverter;
import fr.pelbedex.netrestometier.persistence.database.entity.audit.FormAnswerEntity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class FormAnswerRoomDao_Impl implements FormAnswerRoomDao {
  // Database shared by every adapter and statement below; all transactions, queries and statement
  // compilation go through it, so each helper must be built against this same instance.
  private final RoomDatabase __db;

  // Writes every column of an entity with INSERT OR REPLACE, so inserting an entity whose id
  // already exists overwrites that row instead of failing on the key.
  private final EntityInsertionAdapter<FormAnswerEntity> __insertionAdapterOfFormAnswerEntity;

  // Deletes a row matched only on the entity's id; the other fields of the passed entity play no
  // part.
  private final EntityDeletionOrUpdateAdapter<FormAnswerEntity> __deletionAdapterOfFormAnswerEntity;

  // Rewrites all twelve columns of the row whose id equals the entity's id, using UPDATE OR ABORT
  // so a constraint violation stops the statement.
  private final EntityDeletionOrUpdateAdapter<FormAnswerEntity> __updateAdapterOfFormAnswerEntity;

  // Reusable statement that removes every row; it is acquired and released around each use so the
  // compiled statement can be shared across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that blanks the temp_comment, temp_photo_path and temp_value columns of
  // every row while leaving the saved columns untouched.
  private final SharedSQLiteStatement __preparedStmtOfCleanTempAnswers;

  // Only creates the helper objects; no SQL runs here, and the library asks each helper's
  // createQuery for its SQL text when the statement is needed.
  public FormAnswerRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFormAnswerEntity = new EntityInsertionAdapter<FormAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // The column list fixes parameter positions 1 to 12 that bind fills in; reordering columns
        // here without changing bind in the same way would store values in the wrong columns.
        return "INSERT OR REPLACE INTO `form_answer`(`id`,`netresto_id`,`answer_date`,`question_netresto_id`,`form_instance_id`,`value`,`temp_value`,`comment`,`temp_comment`,`photo_path`,`temp_photo_path`,`photo_exported`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormAnswerEntity value) {
        // Each boxed field is checked for null first, because bindLong and bindString need a real
        // value; a null field is stored as SQL NULL instead of being unboxed and throwing.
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
        // The answer date is passed through DateConverter.toString, which yields a Long that is
        // stored as an integer; a null result is stored as NULL.
        final Long _tmp = DateConverter.toString(value.getAnswerDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getQuestionNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQuestionNetrestoId());
        }
        if (value.getFormInstanceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFormInstanceId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(6);
        } else {
          // The value is bound with bindLong, widening the int; the read methods below take it
          // back with getInt.
          stmt.bindLong(6, value.getValue());
        }
        if (value.getTempValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTempValue());
        }
        if (value.getComment() == null) {
          stmt.bindNull(8);
        } else {
          // Comment text is stored as a string parameter; an empty string stays an empty string,
          // only null becomes NULL.
          stmt.bindString(8, value.getComment());
        }
        if (value.getTempComment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTempComment());
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhotoPath());
        }
        if (value.getTempPhotoPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTempPhotoPath());
        }
        // The Boolean photo flag is stored as 1 for true, 0 for false and NULL for null, so the
        // three states survive a round trip through the read methods.
        final Integer _tmp_1;
        if (value.getPhotoExported() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getPhotoExported() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
      }
    };
    this.__deletionAdapterOfFormAnswerEntity = new EntityDeletionOrUpdateAdapter<FormAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // An entity with a null id binds NULL, and id = NULL is never true in SQL, so deleting
        // such an entity removes nothing.
        return "DELETE FROM `form_answer` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormAnswerEntity value) {
        // Only position 1 exists in this statement, so only the id is read from the entity.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfFormAnswerEntity = new EntityDeletionOrUpdateAdapter<FormAnswerEntity>(__db) {
      @Override
      public String createQuery() {
        // The thirteenth parameter repeats the id in the WHERE clause, so the row is found by the
        // entity's id and its id column is rewritten with the same value; an id matching no row
        // changes nothing.
        return "UPDATE OR ABORT `form_answer` SET `id` = ?,`netresto_id` = ?,`answer_date` = ?,`question_netresto_id` = ?,`form_instance_id` = ?,`value` = ?,`temp_value` = ?,`comment` = ?,`temp_comment` = ?,`photo_path` = ?,`temp_photo_path` = ?,`photo_exported` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormAnswerEntity value) {
        // Positions 1 to 12 are bound exactly as in the insertion adapter, so the SET list and the
        // insert column list must stay in the same order.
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
        // Same date conversion as on insert, so updated and inserted rows hold answer_date in the
        // same integer form.
        final Long _tmp = DateConverter.toString(value.getAnswerDate());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getQuestionNetrestoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getQuestionNetrestoId());
        }
        if (value.getFormInstanceId() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, value.getFormInstanceId());
        }
        if (value.getValue() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getValue());
        }
        if (value.getTempValue() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getTempValue());
        }
        if (value.getComment() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getComment());
        }
        if (value.getTempComment() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getTempComment());
        }
        if (value.getPhotoPath() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getPhotoPath());
        }
        if (value.getTempPhotoPath() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getTempPhotoPath());
        }
        final Integer _tmp_1;
        // Same three-state mapping of the photo flag as on insert: 1, 0 or NULL.
        if (value.getPhotoExported() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getPhotoExported() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindLong(12, _tmp_1);
        }
        // Position 13 feeds the WHERE clause; a null id binds NULL and the update then matches no
        // row.
        if (value.getId() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindLong(13, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every answer row is removed regardless of instance or question.
        final String _query = "DELETE FROM form_answer";
        return _query;
      }
    };
    this.__preparedStmtOfCleanTempAnswers = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the temp copies are cleared; value, comment and photo_path are kept, so after this
        // call getAnswerStats falls back to the saved value for every answer.
        final String _query = "UPDATE form_answer SET temp_comment=NULL, temp_photo_path=NULL, temp_value=NULL";
        return _query;
      }
    };
  }

  @Override
  public void insert(final FormAnswerEntity item) {
    // The insert commits only if setTransactionSuccessful is reached; if the adapter throws,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfFormAnswerEntity.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<FormAnswerEntity> items) {
    __db.beginTransaction();
    try {
      // The whole list is written in one transaction, so a failure on any item rolls back every
      // item of the call, not just the failing one.
      __insertionAdapterOfFormAnswerEntity.insert(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final FormAnswerEntity item) {
    __db.beginTransaction();
    try {
      // The delete runs inside its own transaction and is committed only when handle returns
      // without throwing.
      __deletionAdapterOfFormAnswerEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final FormAnswerEntity item) {
    __db.beginTransaction();
    try {
      // A single-row update committed only when handle returns normally; otherwise endTransaction
      // discards it.
      __updateAdapterOfFormAnswerEntity.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<FormAnswerEntity> items) {
    __db.beginTransaction();
    try {
      // Every entity in the list is updated inside one transaction, so either all updates commit
      // or none do.
      __updateAdapterOfFormAnswerEntity.handleMultiple(items);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The shared statement is acquired before the transaction and released in the finally block
    // after endTransaction, so it is handed back for reuse even when executing throws.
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

  @Override
  public void cleanTempAnswers() {
    // Same acquire, execute, release order as deleteAll; the change commits only if
    // executeUpdateDelete completes.
    final SupportSQLiteStatement _stmt = __preparedStmtOfCleanTempAnswers.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfCleanTempAnswers.release(_stmt);
    }
  }

  @Override
  public FormAnswerEntity getById(final Long id) {
    // Looks up one row by primary key; a null id binds NULL, which matches nothing, so the method
    // then returns null.
    final String _sql = "SELECT * FROM form_answer WHERE id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are resolved by name once before reading; getColumnIndexOrThrow throws if
      // the result lacks a column, which keeps the entity mapping in step with the table.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfQuestionNetrestoId = _cursor.getColumnIndexOrThrow("question_netresto_id");
      final int _cursorIndexOfFormInstanceId = _cursor.getColumnIndexOrThrow("form_instance_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfTempValue = _cursor.getColumnIndexOrThrow("temp_value");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfTempComment = _cursor.getColumnIndexOrThrow("temp_comment");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfTempPhotoPath = _cursor.getColumnIndexOrThrow("temp_photo_path");
      final int _cursorIndexOfPhotoExported = _cursor.getColumnIndexOrThrow("photo_exported");
      final FormAnswerEntity _result;
      // Only the first row is read; when the cursor is empty the method returns null rather than
      // an empty entity.
      if(_cursor.moveToFirst()) {
        _result = new FormAnswerEntity();
        final Long _tmpId;
        // isNull is checked before getLong because getLong cannot report NULL, and the entity
        // field must stay null instead of becoming a number.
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
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        // DateConverter.toDate receives the possibly null Long and produces the entity's Date.
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpQuestionNetrestoId;
        if (_cursor.isNull(_cursorIndexOfQuestionNetrestoId)) {
          _tmpQuestionNetrestoId = null;
        } else {
          _tmpQuestionNetrestoId = _cursor.getLong(_cursorIndexOfQuestionNetrestoId);
        }
        _result.setQuestionNetrestoId(_tmpQuestionNetrestoId);
        final Long _tmpFormInstanceId;
        if (_cursor.isNull(_cursorIndexOfFormInstanceId)) {
          _tmpFormInstanceId = null;
        } else {
          _tmpFormInstanceId = _cursor.getLong(_cursorIndexOfFormInstanceId);
        }
        _result.setFormInstanceId(_tmpFormInstanceId);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final Integer _tmpTempValue;
        if (_cursor.isNull(_cursorIndexOfTempValue)) {
          _tmpTempValue = null;
        } else {
          _tmpTempValue = _cursor.getInt(_cursorIndexOfTempValue);
        }
        _result.setTempValue(_tmpTempValue);
        final String _tmpComment;
        // getString already yields null for a NULL column, so text fields need no separate isNull
        // check.
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpTempComment;
        _tmpTempComment = _cursor.getString(_cursorIndexOfTempComment);
        _result.setTempComment(_tmpTempComment);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final String _tmpTempPhotoPath;
        _tmpTempPhotoPath = _cursor.getString(_cursorIndexOfTempPhotoPath);
        _result.setTempPhotoPath(_tmpTempPhotoPath);
        final Boolean _tmpPhotoExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotoExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPhotoExported);
        }
        // Any non-zero integer maps to true and 0 to false; for example a stored 1 gives true, 0
        // gives false and NULL gives null.
        _tmpPhotoExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setPhotoExported(_tmpPhotoExported);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when mapping throws, so neither is
      // leaked.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public FormAnswerEntity getByQuestionInstanceAndUser(final Long netrestoId,
      final Long formInstanceId, final Long userId) {
    // Joins each answer to its form instance; the first placeholder is the instance id, the second
    // is compared with question_netresto_id and the third with the instance's user_id. With no
    // ORDER BY, the row returned when several match is not fixed.
    final String _sql = " SELECT form_answer.* FROM form_answer, form_instance  WHERE  form_instance.id=?  AND form_answer.form_instance_id=form_instance.id AND form_answer.question_netresto_id=?  AND form_instance.user_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // Arguments are bound in placeholder order, which differs from the parameter order:
    // formInstanceId first, then netrestoId, then userId.
    if (formInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formInstanceId);
    }
    _argIndex = 2;
    // The netrestoId parameter is matched against form_answer.question_netresto_id, not against
    // form_answer.netresto_id.
    if (netrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, netrestoId);
    }
    _argIndex = 3;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, userId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Because only form_answer.* is selected, the unqualified names here resolve to the answer's
      // own columns and not to form_instance's id.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfQuestionNetrestoId = _cursor.getColumnIndexOrThrow("question_netresto_id");
      final int _cursorIndexOfFormInstanceId = _cursor.getColumnIndexOrThrow("form_instance_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfTempValue = _cursor.getColumnIndexOrThrow("temp_value");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfTempComment = _cursor.getColumnIndexOrThrow("temp_comment");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfTempPhotoPath = _cursor.getColumnIndexOrThrow("temp_photo_path");
      final int _cursorIndexOfPhotoExported = _cursor.getColumnIndexOrThrow("photo_exported");
      final FormAnswerEntity _result;
      // An answer is returned only when the instance exists, belongs to the given user and holds
      // an answer to the question; otherwise the result is null.
      if(_cursor.moveToFirst()) {
        _result = new FormAnswerEntity();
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
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        // Date rebuilt with the same converter used when the row was written.
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpQuestionNetrestoId;
        if (_cursor.isNull(_cursorIndexOfQuestionNetrestoId)) {
          _tmpQuestionNetrestoId = null;
        } else {
          _tmpQuestionNetrestoId = _cursor.getLong(_cursorIndexOfQuestionNetrestoId);
        }
        _result.setQuestionNetrestoId(_tmpQuestionNetrestoId);
        final Long _tmpFormInstanceId;
        if (_cursor.isNull(_cursorIndexOfFormInstanceId)) {
          _tmpFormInstanceId = null;
        } else {
          _tmpFormInstanceId = _cursor.getLong(_cursorIndexOfFormInstanceId);
        }
        _result.setFormInstanceId(_tmpFormInstanceId);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final Integer _tmpTempValue;
        if (_cursor.isNull(_cursorIndexOfTempValue)) {
          _tmpTempValue = null;
        } else {
          _tmpTempValue = _cursor.getInt(_cursorIndexOfTempValue);
        }
        _result.setTempValue(_tmpTempValue);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpTempComment;
        _tmpTempComment = _cursor.getString(_cursorIndexOfTempComment);
        _result.setTempComment(_tmpTempComment);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final String _tmpTempPhotoPath;
        _tmpTempPhotoPath = _cursor.getString(_cursorIndexOfTempPhotoPath);
        _result.setTempPhotoPath(_tmpTempPhotoPath);
        final Boolean _tmpPhotoExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotoExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPhotoExported);
        }
        // Photo flag decoded with the same three-state rule as getById.
        _tmpPhotoExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setPhotoExported(_tmpPhotoExported);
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
  public FormAnswerEntity getByQuestionAndInstance(final Long questionNetrestoId,
      final Long instanceId) {
    // Same join as the user-scoped lookup but without the user_id test, so any user's instance
    // with the given id qualifies.
    final String _sql = " SELECT form_answer.* FROM form_answer, form_instance  WHERE  form_instance.id=?  AND form_answer.form_instance_id=form_instance.id AND form_answer.question_netresto_id=? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // instanceId goes to the first placeholder and questionNetrestoId to the second, reversing the
    // parameter order of the method.
    if (instanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, instanceId);
    }
    _argIndex = 2;
    if (questionNetrestoId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, questionNetrestoId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfQuestionNetrestoId = _cursor.getColumnIndexOrThrow("question_netresto_id");
      final int _cursorIndexOfFormInstanceId = _cursor.getColumnIndexOrThrow("form_instance_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfTempValue = _cursor.getColumnIndexOrThrow("temp_value");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfTempComment = _cursor.getColumnIndexOrThrow("temp_comment");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfTempPhotoPath = _cursor.getColumnIndexOrThrow("temp_photo_path");
      final int _cursorIndexOfPhotoExported = _cursor.getColumnIndexOrThrow("photo_exported");
      final FormAnswerEntity _result;
      // A missing instance or a question with no answer in that instance both give null.
      if(_cursor.moveToFirst()) {
        _result = new FormAnswerEntity();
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
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpQuestionNetrestoId;
        if (_cursor.isNull(_cursorIndexOfQuestionNetrestoId)) {
          _tmpQuestionNetrestoId = null;
        } else {
          _tmpQuestionNetrestoId = _cursor.getLong(_cursorIndexOfQuestionNetrestoId);
        }
        _result.setQuestionNetrestoId(_tmpQuestionNetrestoId);
        final Long _tmpFormInstanceId;
        if (_cursor.isNull(_cursorIndexOfFormInstanceId)) {
          _tmpFormInstanceId = null;
        } else {
          _tmpFormInstanceId = _cursor.getLong(_cursorIndexOfFormInstanceId);
        }
        _result.setFormInstanceId(_tmpFormInstanceId);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final Integer _tmpTempValue;
        if (_cursor.isNull(_cursorIndexOfTempValue)) {
          _tmpTempValue = null;
        } else {
          _tmpTempValue = _cursor.getInt(_cursorIndexOfTempValue);
        }
        _result.setTempValue(_tmpTempValue);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpTempComment;
        _tmpTempComment = _cursor.getString(_cursorIndexOfTempComment);
        _result.setTempComment(_tmpTempComment);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final String _tmpTempPhotoPath;
        _tmpTempPhotoPath = _cursor.getString(_cursorIndexOfTempPhotoPath);
        _result.setTempPhotoPath(_tmpTempPhotoPath);
        final Boolean _tmpPhotoExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotoExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPhotoExported);
        }
        _tmpPhotoExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setPhotoExported(_tmpPhotoExported);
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
  public FormAnswerEntity getInstance() {
    // Returns some row of the table; with no ORDER BY the row chosen is not specified, and an
    // empty table yields null.
    final String _sql = "SELECT * FROM form_answer LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfQuestionNetrestoId = _cursor.getColumnIndexOrThrow("question_netresto_id");
      final int _cursorIndexOfFormInstanceId = _cursor.getColumnIndexOrThrow("form_instance_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfTempValue = _cursor.getColumnIndexOrThrow("temp_value");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfTempComment = _cursor.getColumnIndexOrThrow("temp_comment");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfTempPhotoPath = _cursor.getColumnIndexOrThrow("temp_photo_path");
      final int _cursorIndexOfPhotoExported = _cursor.getColumnIndexOrThrow("photo_exported");
      final FormAnswerEntity _result;
      // LIMIT 1 means at most one row can arrive, so only moveToFirst is needed.
      if(_cursor.moveToFirst()) {
        _result = new FormAnswerEntity();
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
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _result.setAnswerDate(_tmpAnswerDate);
        final Long _tmpQuestionNetrestoId;
        if (_cursor.isNull(_cursorIndexOfQuestionNetrestoId)) {
          _tmpQuestionNetrestoId = null;
        } else {
          _tmpQuestionNetrestoId = _cursor.getLong(_cursorIndexOfQuestionNetrestoId);
        }
        _result.setQuestionNetrestoId(_tmpQuestionNetrestoId);
        final Long _tmpFormInstanceId;
        if (_cursor.isNull(_cursorIndexOfFormInstanceId)) {
          _tmpFormInstanceId = null;
        } else {
          _tmpFormInstanceId = _cursor.getLong(_cursorIndexOfFormInstanceId);
        }
        _result.setFormInstanceId(_tmpFormInstanceId);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _result.setValue(_tmpValue);
        final Integer _tmpTempValue;
        if (_cursor.isNull(_cursorIndexOfTempValue)) {
          _tmpTempValue = null;
        } else {
          _tmpTempValue = _cursor.getInt(_cursorIndexOfTempValue);
        }
        _result.setTempValue(_tmpTempValue);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _result.setComment(_tmpComment);
        final String _tmpTempComment;
        _tmpTempComment = _cursor.getString(_cursorIndexOfTempComment);
        _result.setTempComment(_tmpTempComment);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _result.setPhotoPath(_tmpPhotoPath);
        final String _tmpTempPhotoPath;
        _tmpTempPhotoPath = _cursor.getString(_cursorIndexOfTempPhotoPath);
        _result.setTempPhotoPath(_tmpTempPhotoPath);
        final Boolean _tmpPhotoExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotoExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPhotoExported);
        }
        _tmpPhotoExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setPhotoExported(_tmpPhotoExported);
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
  public List<FormAnswerEntity> listAll() {
    // Reads the whole table with no filter or ordering.
    final String _sql = "SELECT * FROM form_answer";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfQuestionNetrestoId = _cursor.getColumnIndexOrThrow("question_netresto_id");
      final int _cursorIndexOfFormInstanceId = _cursor.getColumnIndexOrThrow("form_instance_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfTempValue = _cursor.getColumnIndexOrThrow("temp_value");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfTempComment = _cursor.getColumnIndexOrThrow("temp_comment");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfTempPhotoPath = _cursor.getColumnIndexOrThrow("temp_photo_path");
      final int _cursorIndexOfPhotoExported = _cursor.getColumnIndexOrThrow("photo_exported");
      // The list is sized from the row count up front; an empty table gives an empty list, never
      // null.
      final List<FormAnswerEntity> _result = new ArrayList<FormAnswerEntity>(_cursor.getCount());
      // moveToNext starts before the first row, so the loop visits every row exactly once.
      while(_cursor.moveToNext()) {
        final FormAnswerEntity _item;
        _item = new FormAnswerEntity();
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
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpQuestionNetrestoId;
        if (_cursor.isNull(_cursorIndexOfQuestionNetrestoId)) {
          _tmpQuestionNetrestoId = null;
        } else {
          _tmpQuestionNetrestoId = _cursor.getLong(_cursorIndexOfQuestionNetrestoId);
        }
        _item.setQuestionNetrestoId(_tmpQuestionNetrestoId);
        final Long _tmpFormInstanceId;
        if (_cursor.isNull(_cursorIndexOfFormInstanceId)) {
          _tmpFormInstanceId = null;
        } else {
          _tmpFormInstanceId = _cursor.getLong(_cursorIndexOfFormInstanceId);
        }
        _item.setFormInstanceId(_tmpFormInstanceId);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final Integer _tmpTempValue;
        if (_cursor.isNull(_cursorIndexOfTempValue)) {
          _tmpTempValue = null;
        } else {
          _tmpTempValue = _cursor.getInt(_cursorIndexOfTempValue);
        }
        _item.setTempValue(_tmpTempValue);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpTempComment;
        _tmpTempComment = _cursor.getString(_cursorIndexOfTempComment);
        _item.setTempComment(_tmpTempComment);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final String _tmpTempPhotoPath;
        _tmpTempPhotoPath = _cursor.getString(_cursorIndexOfTempPhotoPath);
        _item.setTempPhotoPath(_tmpTempPhotoPath);
        final Boolean _tmpPhotoExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotoExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPhotoExported);
        }
        _tmpPhotoExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setPhotoExported(_tmpPhotoExported);
        // A new entity is built for each row, so entries in the returned list share no state.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<FormAnswerEntity> listByFormInstanceId(final Long formInstanceId) {
    // Keeps only answers of the given instance whose question appears in form_question with
    // disabled=0; answers to disabled questions or to questions absent from form_question are left
    // out, and each matching form_question row yields one result row.
    final String _sql = "SELECT form_answer.* FROM form_answer, form_question WHERE form_instance_id=? AND form_answer.question_netresto_id=form_question.netresto_id AND form_question.disabled=0 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formInstanceId binds NULL, so no row matches and an empty list is returned.
    if (formInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formInstanceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfNetrestoId = _cursor.getColumnIndexOrThrow("netresto_id");
      final int _cursorIndexOfAnswerDate = _cursor.getColumnIndexOrThrow("answer_date");
      final int _cursorIndexOfQuestionNetrestoId = _cursor.getColumnIndexOrThrow("question_netresto_id");
      final int _cursorIndexOfFormInstanceId = _cursor.getColumnIndexOrThrow("form_instance_id");
      final int _cursorIndexOfValue = _cursor.getColumnIndexOrThrow("value");
      final int _cursorIndexOfTempValue = _cursor.getColumnIndexOrThrow("temp_value");
      final int _cursorIndexOfComment = _cursor.getColumnIndexOrThrow("comment");
      final int _cursorIndexOfTempComment = _cursor.getColumnIndexOrThrow("temp_comment");
      final int _cursorIndexOfPhotoPath = _cursor.getColumnIndexOrThrow("photo_path");
      final int _cursorIndexOfTempPhotoPath = _cursor.getColumnIndexOrThrow("temp_photo_path");
      final int _cursorIndexOfPhotoExported = _cursor.getColumnIndexOrThrow("photo_exported");
      // Same cursor-to-entity mapping as listAll, applied to the filtered join result.
      final List<FormAnswerEntity> _result = new ArrayList<FormAnswerEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormAnswerEntity _item;
        _item = new FormAnswerEntity();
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
        final Date _tmpAnswerDate;
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfAnswerDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfAnswerDate);
        }
        _tmpAnswerDate = DateConverter.toDate(_tmp);
        _item.setAnswerDate(_tmpAnswerDate);
        final Long _tmpQuestionNetrestoId;
        if (_cursor.isNull(_cursorIndexOfQuestionNetrestoId)) {
          _tmpQuestionNetrestoId = null;
        } else {
          _tmpQuestionNetrestoId = _cursor.getLong(_cursorIndexOfQuestionNetrestoId);
        }
        _item.setQuestionNetrestoId(_tmpQuestionNetrestoId);
        final Long _tmpFormInstanceId;
        if (_cursor.isNull(_cursorIndexOfFormInstanceId)) {
          _tmpFormInstanceId = null;
        } else {
          _tmpFormInstanceId = _cursor.getLong(_cursorIndexOfFormInstanceId);
        }
        _item.setFormInstanceId(_tmpFormInstanceId);
        final Integer _tmpValue;
        if (_cursor.isNull(_cursorIndexOfValue)) {
          _tmpValue = null;
        } else {
          _tmpValue = _cursor.getInt(_cursorIndexOfValue);
        }
        _item.setValue(_tmpValue);
        final Integer _tmpTempValue;
        if (_cursor.isNull(_cursorIndexOfTempValue)) {
          _tmpTempValue = null;
        } else {
          _tmpTempValue = _cursor.getInt(_cursorIndexOfTempValue);
        }
        _item.setTempValue(_tmpTempValue);
        final String _tmpComment;
        _tmpComment = _cursor.getString(_cursorIndexOfComment);
        _item.setComment(_tmpComment);
        final String _tmpTempComment;
        _tmpTempComment = _cursor.getString(_cursorIndexOfTempComment);
        _item.setTempComment(_tmpTempComment);
        final String _tmpPhotoPath;
        _tmpPhotoPath = _cursor.getString(_cursorIndexOfPhotoPath);
        _item.setPhotoPath(_tmpPhotoPath);
        final String _tmpTempPhotoPath;
        _tmpTempPhotoPath = _cursor.getString(_cursorIndexOfTempPhotoPath);
        _item.setTempPhotoPath(_tmpTempPhotoPath);
        final Boolean _tmpPhotoExported;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfPhotoExported)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfPhotoExported);
        }
        _tmpPhotoExported = _tmp_1 == null ? null : _tmp_1 != 0;
        _item.setPhotoExported(_tmpPhotoExported);
        // Items are added in cursor order; the query sets no ORDER BY, so the order is not
        // specified.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public AnswerStats getAnswerStats(final Long formInstanceId) {
    // Innermost: for each answer of the instance on an enabled question, take temp_value if set
    // else value, plus the question's operator, test value and coefficient. Next, positif is the
    // comparison result for operators =, ≥, ≤, < or > and NULL otherwise. Then the coefficient
    // goes to positifValue when positif=1, to negativeValue when positif=0, to neither when NULL.
    // Example: coefficients 2, 3, 5 with a pass, a fail and a NULL value give positiveSum 2,
    // negativeSum 3, total 10.
    final String _sql = " SELECT SUM(positifValue) AS positiveSum, SUM(negativeValue) AS negativeSum, SUM(coeff) AS total  FROM (  SELECT coeff, positif,  CASE WHEN positif=1 THEN coeff ELSE 0 END AS positifValue,  CASE WHEN positif=0 THEN coeff ELSE 0 END AS negativeValue  FROM (  SELECT type, pif, value,  CASE WHEN pif='=' THEN value=test  WHEN pif='≥' THEN value>=test  WHEN pif='≤' THEN value<=test  WHEN pif='<' THEN value<test  WHEN pif='>' THEN value>test END AS positif,  coeff FROM (  SELECT form_answer.id AS id, COALESCE(form_answer.temp_value, form_answer.value) AS value, form_question.type AS type, form_question.positive_if AS pif,  form_question.positive_test_value AS test, form_question.coefficient AS coeff  FROM form_answer, form_question  WHERE  form_question.disabled=0  AND form_answer.question_netresto_id=form_question.netresto_id  AND form_instance_id=? )))";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null formInstanceId binds NULL, so no answer rows qualify and all three sums come back
    // NULL.
    if (formInstanceId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, formInstanceId);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column names come from the AS aliases of the outer SELECT, so renaming an alias there
      // requires the same change here.
      final int _cursorIndexOfPositiveSum = _cursor.getColumnIndexOrThrow("positiveSum");
      final int _cursorIndexOfNegativeSum = _cursor.getColumnIndexOrThrow("negativeSum");
      final int _cursorIndexOfTotal = _cursor.getColumnIndexOrThrow("total");
      final AnswerStats _result;
      // An aggregate without GROUP BY returns one row even when no answers match; its sums are
      // then NULL and the AnswerStats fields stay null.
      if(_cursor.moveToFirst()) {
        _result = new AnswerStats();
        final Long _tmpPositiveSum;
        if (_cursor.isNull(_cursorIndexOfPositiveSum)) {
          _tmpPositiveSum = null;
        } else {
          // Each sum is read with getLong after an isNull check, keeping a SQL NULL sum distinct
          // from a real sum of zero.
          _tmpPositiveSum = _cursor.getLong(_cursorIndexOfPositiveSum);
        }
        _result.setPositiveSum(_tmpPositiveSum);
        final Long _tmpNegativeSum;
        if (_cursor.isNull(_cursorIndexOfNegativeSum)) {
          _tmpNegativeSum = null;
        } else {
          _tmpNegativeSum = _cursor.getLong(_cursorIndexOfNegativeSum);
        }
        _result.setNegativeSum(_tmpNegativeSum);
        final Long _tmpTotal;
        if (_cursor.isNull(_cursorIndexOfTotal)) {
          _tmpTotal = null;
        } else {
          _tmpTotal = _cursor.getLong(_cursorIndexOfTotal);
        }
        // total counts every enabled answered question's coefficient, including those whose
        // comparison gave neither pass nor fail.
        _result.setTotal(_tmpTotal);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Cursor and query are released on every path, including when reading the sums throws.
      _cursor.close();
      _statement.release();
    }
  }
}
