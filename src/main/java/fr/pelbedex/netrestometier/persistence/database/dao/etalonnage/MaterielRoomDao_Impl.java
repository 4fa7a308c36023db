/*
 * Stores and reads `materiel` rows in SQLite through Room, converting between table columns and
 * `MaterielEntity` objects, or `MaterielLastEtalonnageDto` objects for the joined query. Writes go
 * through adapters and statements built once in the constructor and share the single
 * `RoomDatabase` held in `__db`. Each write runs inside its own transaction. Reads open a cursor,
 * copy every column into a new object and then close the cursor. The two queries that return
 * RxJava types bind their statement up front and run it only when subscribed. Activation and
 * etalonnage dates are stored as longs, turned to and from `Date` by `DateConverter`.
 */
package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.persistence.database.converter.DateConverter;
import fr.pelbedex.netrestometier.persistence.database.dto.MaterielLastEtalonnageDto;
import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MaterielEntity;

import io.reactivex.Flowable;
import io.reactivex.Maybe;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implements `MaterielRoomDao` against one `RoomDatabase`. Its five final fields are set once in
 * the constructor, and every method goes through that same database.
 */
@SuppressWarnings("unchecked")
public final class MaterielRoomDao_Impl implements MaterielRoomDao {
  /**
   * Database used to open transactions, run queries and compile the statements for the bulk enable
   * and disable updates.
   */
  private final RoomDatabase __db;

  /**
   * Adapter whose statement inserts or replaces a whole `materiel` row from a `MaterielEntity`.
   * Used by `insert` and `insertAll`.
   */
  private final EntityInsertionAdapter<MaterielEntity> __insertionAdapterOfMaterielEntity;

  /**
   * Adapter that deletes a row matched by the entity's id. Used by `delete`.
   */
  private final EntityDeletionOrUpdateAdapter<MaterielEntity> __deletionAdapterOfMaterielEntity;

  /**
   * Adapter that rewrites every column of the row matched by the entity's id. Used by `update` and
   * `updateAll`.
   */
  private final EntityDeletionOrUpdateAdapter<MaterielEntity> __updateAdapterOfMaterielEntity;

  /**
   * Shared statement that empties the table. `deleteAll` takes it with `acquire` and must hand it
   * back with `release`.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds all the adapters and the shared statement against the given database, so the SQL and
   * binding rules for each write are fixed here and reused on every call.
   */
  public MaterielRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binding order must match the column list in `createQuery`: parameter 1 is id through
    // parameter 9 is label. A nullable field that is null is bound as SQL NULL rather than
    // skipped, so its column is still written.
    this.__insertionAdapterOfMaterielEntity = new EntityInsertionAdapter<MaterielEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR REPLACE` means a row that collides with the new one on a uniqueness constraint is
        // deleted first and the new row takes its place. A repeated id therefore overwrites the
        // existing materiel instead of failing.
        return "INSERT OR REPLACE INTO `materiel`(`id`,`serial_number`,`brand`,`model`,`tolerance_sup`,`tolerance_inf`,`activation_date`,`is_disabled`,`label`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterielEntity value) {
        // A null id is bound as NULL, and the table's own key rules decide what is stored.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSeriaNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeriaNumber());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrand());
        }
        if (value.getModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModel());
        }
        if (value.getToleranceSup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getToleranceSup());
        }
        if (value.getToleranceInf() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getToleranceInf());
        }
        // `DateConverter.toString` turns the activation date into a `Long`. A null result is bound
        // as NULL, and any other value is stored as an integer, which the enabled-only queries
        // below divide by 1000 and read as epoch seconds.
        final Long _tmp = DateConverter.toString(value.getActivationDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        // The `Boolean` disabled flag is stored as 1 for true, 0 for false, and NULL when unset.
        // Because the enabled-only queries test `is_disabled=0`, a NULL flag keeps a row out of
        // them.
        final Integer _tmp_1;
        if (value.getDisabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDisabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getLabel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLabel());
        }
      }
    };
    // Deletes only by primary key; no other field of the entity is bound.
    this.__deletionAdapterOfMaterielEntity = new EntityDeletionOrUpdateAdapter<MaterielEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `materiel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterielEntity value) {
        // With a null id the statement becomes `id = NULL`, which is never true in SQL, so nothing
        // is deleted.
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    // Binds all nine columns again plus the id a second time for the WHERE clause, ten parameters
    // in all.
    this.__updateAdapterOfMaterielEntity = new EntityDeletionOrUpdateAdapter<MaterielEntity>(__db) {
      @Override
      public String createQuery() {
        // `OR ABORT` makes a constraint violation stop the statement with an error. Because the
        // callers run it inside a transaction that is then never marked successful, the change is
        // rolled back.
        return "UPDATE OR ABORT `materiel` SET `id` = ?,`serial_number` = ?,`brand` = ?,`model` = ?,`tolerance_sup` = ?,`tolerance_inf` = ?,`activation_date` = ?,`is_disabled` = ?,`label` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MaterielEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getSeriaNumber() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getSeriaNumber());
        }
        if (value.getBrand() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getBrand());
        }
        if (value.getModel() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getModel());
        }
        if (value.getToleranceSup() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getToleranceSup());
        }
        if (value.getToleranceInf() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindDouble(6, value.getToleranceInf());
        }
        final Long _tmp = DateConverter.toString(value.getActivationDate());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, _tmp);
        }
        final Integer _tmp_1;
        if (value.getDisabled() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getDisabled() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindLong(8, _tmp_1);
        }
        if (value.getLabel() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLabel());
        }
        // Parameter 10 feeds `WHERE id = ?`. The row is found by the entity's current id, and a
        // null id matches no row, so nothing is updated.
        if (value.getId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindLong(10, value.getId());
        }
      }
    };
    // Statement with no parameters that `SharedSQLiteStatement` can hand out and take back, so
    // repeated `deleteAll` calls avoid compiling the SQL again.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM materiel";
        return _query;
      }
    };
  }

  /**
   * Returns the SQLite row id reported by `insertAndReturnId` for the inserted or replacing row.
   */
  @Override
  public Long insert(final MaterielEntity element) {
    // Only a call to `setTransactionSuccessful` before `endTransaction` commits. If the insert
    // throws, the `finally` block ends the transaction without that flag and the write is rolled
    // back.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMaterielEntity.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All elements go in under one transaction. If any insert throws, none of the list is kept.
   */
  @Override
  public void insertAll(final List<MaterielEntity> elements) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMaterielEntity.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals `element`'s id. An element without a stored row changes
   * nothing and raises no error.
   */
  @Override
  public void delete(final MaterielEntity element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMaterielEntity.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Updates the single row keyed by `element`'s id inside its own transaction.
   */
  @Override
  public void update(final MaterielEntity element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMaterielEntity.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Applies the update adapter to each element in turn under one transaction, so a failure on any
   * element rolls back the earlier ones too.
   */
  @Override
  public void updateAll(final List<MaterielEntity> elements) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMaterielEntity.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Empties the `materiel` table in one transaction.
   */
  @Override
  public void deleteAll() {
    // The statement is taken before the transaction starts and is released in the `finally` block
    // after the transaction ends. This keeps it returned to the shared pool even when the delete
    // throws.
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
   * Returns one `materiel` row, or null when the table is empty.
   */
  @Override
  public MaterielEntity getInstance() {
    // With no ORDER BY, which row SQLite returns first is not fixed by this query.
    final String _sql = "SELECT * FROM materiel LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before any row is read. A missing column
      // makes `getColumnIndexOrThrow` throw before any row is mapped.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSeriaNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfBrand = _cursor.getColumnIndexOrThrow("brand");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfToleranceSup = _cursor.getColumnIndexOrThrow("tolerance_sup");
      final int _cursorIndexOfToleranceInf = _cursor.getColumnIndexOrThrow("tolerance_inf");
      final int _cursorIndexOfActivationDate = _cursor.getColumnIndexOrThrow("activation_date");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final MaterielEntity _result;
      // `moveToFirst` is false on an empty result, which leads to the null return below.
      if(_cursor.moveToFirst()) {
        _result = new MaterielEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpSeriaNumber;
        // Text columns are read straight from the cursor, so a NULL in the database becomes a null
        // `String` with no separate check.
        _tmpSeriaNumber = _cursor.getString(_cursorIndexOfSeriaNumber);
        _result.setSeriaNumber(_tmpSeriaNumber);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _result.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final Float _tmpToleranceSup;
        if (_cursor.isNull(_cursorIndexOfToleranceSup)) {
          _tmpToleranceSup = null;
        } else {
          _tmpToleranceSup = _cursor.getFloat(_cursorIndexOfToleranceSup);
        }
        _result.setToleranceSup(_tmpToleranceSup);
        final Float _tmpToleranceInf;
        if (_cursor.isNull(_cursorIndexOfToleranceInf)) {
          _tmpToleranceInf = null;
        } else {
          _tmpToleranceInf = _cursor.getFloat(_cursorIndexOfToleranceInf);
        }
        _result.setToleranceInf(_tmpToleranceInf);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivationDate);
        }
        final Date _tmpActivationDate;
        // `DateConverter.toDate` receives null when the column is NULL, and any other value is
        // passed as read.
        _tmpActivationDate = DateConverter.toDate(_tmp);
        _result.setActivationDate(_tmpActivationDate);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
        }
        // Maps the stored integer back to a `Boolean`: NULL stays null, 0 becomes false, and any
        // other value becomes true. For example, 1 or 2 both give true.
        final Boolean _tmpDisabled;
        if(_tmp_1 == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp_1 != 0;
        }
        _result.setDisabled(_tmpDisabled);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query object released even if mapping throws, so neither is
      // left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Reads every `materiel` row, enabled or not, into a new list. The list is empty, not null, when
   * the table has no rows.
   */
  @Override
  public List<MaterielEntity> listAll() {
    // SQLite sorts NULL labels before all others in ascending order.
    final String _sql = "SELECT * FROM materiel ORDER BY label ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSeriaNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfBrand = _cursor.getColumnIndexOrThrow("brand");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfToleranceSup = _cursor.getColumnIndexOrThrow("tolerance_sup");
      final int _cursorIndexOfToleranceInf = _cursor.getColumnIndexOrThrow("tolerance_inf");
      final int _cursorIndexOfActivationDate = _cursor.getColumnIndexOrThrow("activation_date");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      // The list is sized to the cursor's row count up front, so adding rows never makes it grow.
      final List<MaterielEntity> _result = new ArrayList<MaterielEntity>(_cursor.getCount());
      // `moveToNext` starts before the first row, so each row, including the first, is mapped
      // exactly once.
      while(_cursor.moveToNext()) {
        final MaterielEntity _item;
        _item = new MaterielEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpSeriaNumber;
        _tmpSeriaNumber = _cursor.getString(_cursorIndexOfSeriaNumber);
        _item.setSeriaNumber(_tmpSeriaNumber);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final Float _tmpToleranceSup;
        if (_cursor.isNull(_cursorIndexOfToleranceSup)) {
          _tmpToleranceSup = null;
        } else {
          _tmpToleranceSup = _cursor.getFloat(_cursorIndexOfToleranceSup);
        }
        _item.setToleranceSup(_tmpToleranceSup);
        final Float _tmpToleranceInf;
        if (_cursor.isNull(_cursorIndexOfToleranceInf)) {
          _tmpToleranceInf = null;
        } else {
          _tmpToleranceInf = _cursor.getFloat(_cursorIndexOfToleranceInf);
        }
        _item.setToleranceInf(_tmpToleranceInf);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivationDate);
        }
        final Date _tmpActivationDate;
        _tmpActivationDate = DateConverter.toDate(_tmp);
        _item.setActivationDate(_tmpActivationDate);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp_1 == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp_1 != 0;
        }
        _item.setDisabled(_tmpDisabled);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same mapping as `listAll`, limited to rows that are not disabled and whose activation day has
   * already passed.
   */
  @Override
  public List<MaterielEntity> listAllEnabled() {
    // The stored value is divided by 1000 using integer division, so 1500 becomes 1 second, and
    // read as epoch seconds in local time. The strict `<` leaves out a materiel whose activation
    // date falls on the current day, while a NULL activation date counts as active. Rows with NULL
    // `is_disabled` fail `is_disabled=0`.
    final String _sql = "SELECT * FROM materiel where is_disabled=0 AND (date(activation_date/1000, 'unixepoch','localtime')<date('now') OR activation_date IS NULL) ORDER BY label ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSeriaNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfBrand = _cursor.getColumnIndexOrThrow("brand");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfToleranceSup = _cursor.getColumnIndexOrThrow("tolerance_sup");
      final int _cursorIndexOfToleranceInf = _cursor.getColumnIndexOrThrow("tolerance_inf");
      final int _cursorIndexOfActivationDate = _cursor.getColumnIndexOrThrow("activation_date");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final List<MaterielEntity> _result = new ArrayList<MaterielEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MaterielEntity _item;
        _item = new MaterielEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpSeriaNumber;
        _tmpSeriaNumber = _cursor.getString(_cursorIndexOfSeriaNumber);
        _item.setSeriaNumber(_tmpSeriaNumber);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _item.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _item.setModel(_tmpModel);
        final Float _tmpToleranceSup;
        if (_cursor.isNull(_cursorIndexOfToleranceSup)) {
          _tmpToleranceSup = null;
        } else {
          _tmpToleranceSup = _cursor.getFloat(_cursorIndexOfToleranceSup);
        }
        _item.setToleranceSup(_tmpToleranceSup);
        final Float _tmpToleranceInf;
        if (_cursor.isNull(_cursorIndexOfToleranceInf)) {
          _tmpToleranceInf = null;
        } else {
          _tmpToleranceInf = _cursor.getFloat(_cursorIndexOfToleranceInf);
        }
        _item.setToleranceInf(_tmpToleranceInf);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivationDate);
        }
        final Date _tmpActivationDate;
        _tmpActivationDate = DateConverter.toDate(_tmp);
        _item.setActivationDate(_tmpActivationDate);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp_1 == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp_1 != 0;
        }
        _item.setDisabled(_tmpDisabled);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flowable<List<MaterielLastEtalonnageDto>> listEnabledWithLastEtalonnageDate() {
    // The etalonnage filter e.is_deleted=0 sits in the ON clause, not in WHERE, so materiel
    // without any live etalonnage still appear, with last_etalonnage null. GROUP BY m.id collapses
    // the joined rows to one per materiel. MAX(e.date_creation) picks the most recent etalonnage
    // date of each group.
    final String _sql = "SELECT m.*, MAX(e.date_creation) as last_etalonnage FROM materiel m LEFT JOIN etalonnage e ON m.id=e.materiel_id AND e.is_deleted=0 WHERE m.is_disabled=0 AND (date(m.activation_date/1000, 'unixepoch','localtime') < date('now') OR m.activation_date IS NULL) GROUP BY m.id ";
    // The statement is acquired once per call here and kept for the whole life of the returned
    // `Flowable`, not per run of the query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `RxRoom.createFlowable` runs the callable on subscription and again whenever the `materiel`
    // or `etalonnage` table is invalidated, emitting a fresh list each time.
    return RxRoom.createFlowable(__db, new String[] {"materiel","etalonnage"}, new Callable<List<MaterielLastEtalonnageDto>>() {
      @Override
      public List<MaterielLastEtalonnageDto> call() throws Exception {
        // Each run opens a new cursor on the same statement and closes it in `finally`, while the
        // statement itself stays acquired between runs.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
          final int _cursorIndexOfSeriaNumber = _cursor.getColumnIndexOrThrow("serial_number");
          final int _cursorIndexOfBrand = _cursor.getColumnIndexOrThrow("brand");
          final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
          final int _cursorIndexOfToleranceSup = _cursor.getColumnIndexOrThrow("tolerance_sup");
          final int _cursorIndexOfToleranceInf = _cursor.getColumnIndexOrThrow("tolerance_inf");
          final int _cursorIndexOfActivationDate = _cursor.getColumnIndexOrThrow("activation_date");
          final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
          final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
          // Reads the `last_etalonnage` alias produced by `MAX(...)`, not a column of `materiel`.
          final int _cursorIndexOfDateCreation = _cursor.getColumnIndexOrThrow("last_etalonnage");
          final List<MaterielLastEtalonnageDto> _result = new ArrayList<MaterielLastEtalonnageDto>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MaterielLastEtalonnageDto _item;
            _item = new MaterielLastEtalonnageDto();
            final Long _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getLong(_cursorIndexOfId);
            }
            _item.setId(_tmpId);
            final String _tmpSeriaNumber;
            _tmpSeriaNumber = _cursor.getString(_cursorIndexOfSeriaNumber);
            _item.setSeriaNumber(_tmpSeriaNumber);
            final String _tmpBrand;
            _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
            _item.setBrand(_tmpBrand);
            final String _tmpModel;
            _tmpModel = _cursor.getString(_cursorIndexOfModel);
            _item.setModel(_tmpModel);
            final Float _tmpToleranceSup;
            if (_cursor.isNull(_cursorIndexOfToleranceSup)) {
              _tmpToleranceSup = null;
            } else {
              _tmpToleranceSup = _cursor.getFloat(_cursorIndexOfToleranceSup);
            }
            _item.setToleranceSup(_tmpToleranceSup);
            final Float _tmpToleranceInf;
            if (_cursor.isNull(_cursorIndexOfToleranceInf)) {
              _tmpToleranceInf = null;
            } else {
              _tmpToleranceInf = _cursor.getFloat(_cursorIndexOfToleranceInf);
            }
            _item.setToleranceInf(_tmpToleranceInf);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfActivationDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfActivationDate);
            }
            final Date _tmpActivationDate;
            _tmpActivationDate = DateConverter.toDate(_tmp);
            _item.setActivationDate(_tmpActivationDate);
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfDisabled)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
            }
            final Boolean _tmpDisabled;
            if(_tmp_1 == null) {
              _tmpDisabled = null;
            } else {
              _tmpDisabled = _tmp_1 != 0;
            }
            _item.setDisabled(_tmpDisabled);
            final String _tmpLabel;
            _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
            _item.setLabel(_tmpLabel);
            final Long _tmp_2;
            // NULL here means the materiel had no matching etalonnage row, so `lastEtalonnage` is
            // set to null.
            if (_cursor.isNull(_cursorIndexOfDateCreation)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getLong(_cursorIndexOfDateCreation);
            }
            final Date _tmpLastEtalonnage;
            _tmpLastEtalonnage = DateConverter.toDate(_tmp_2);
            _item.setLastEtalonnage(_tmpLastEtalonnage);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement is released only when this callable is garbage-collected, since later
      // emissions keep reusing it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the materiel with the given id, or null when no row matches.
   */
  @Override
  public MaterielEntity getById(final Long id) {
    final String _sql = "SELECT * FROM materiel WHERE id=(?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id is bound as NULL, and `id=(NULL)` is never true, so the method then returns null.
    if (id == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindLong(_argIndex, id);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfSeriaNumber = _cursor.getColumnIndexOrThrow("serial_number");
      final int _cursorIndexOfBrand = _cursor.getColumnIndexOrThrow("brand");
      final int _cursorIndexOfModel = _cursor.getColumnIndexOrThrow("model");
      final int _cursorIndexOfToleranceSup = _cursor.getColumnIndexOrThrow("tolerance_sup");
      final int _cursorIndexOfToleranceInf = _cursor.getColumnIndexOrThrow("tolerance_inf");
      final int _cursorIndexOfActivationDate = _cursor.getColumnIndexOrThrow("activation_date");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final MaterielEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MaterielEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpSeriaNumber;
        _tmpSeriaNumber = _cursor.getString(_cursorIndexOfSeriaNumber);
        _result.setSeriaNumber(_tmpSeriaNumber);
        final String _tmpBrand;
        _tmpBrand = _cursor.getString(_cursorIndexOfBrand);
        _result.setBrand(_tmpBrand);
        final String _tmpModel;
        _tmpModel = _cursor.getString(_cursorIndexOfModel);
        _result.setModel(_tmpModel);
        final Float _tmpToleranceSup;
        if (_cursor.isNull(_cursorIndexOfToleranceSup)) {
          _tmpToleranceSup = null;
        } else {
          _tmpToleranceSup = _cursor.getFloat(_cursorIndexOfToleranceSup);
        }
        _result.setToleranceSup(_tmpToleranceSup);
        final Float _tmpToleranceInf;
        if (_cursor.isNull(_cursorIndexOfToleranceInf)) {
          _tmpToleranceInf = null;
        } else {
          _tmpToleranceInf = _cursor.getFloat(_cursorIndexOfToleranceInf);
        }
        _result.setToleranceInf(_tmpToleranceInf);
        final Long _tmp;
        if (_cursor.isNull(_cursorIndexOfActivationDate)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getLong(_cursorIndexOfActivationDate);
        }
        final Date _tmpActivationDate;
        _tmpActivationDate = DateConverter.toDate(_tmp);
        _result.setActivationDate(_tmpActivationDate);
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp_1 == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp_1 != 0;
        }
        _result.setDisabled(_tmpDisabled);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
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
  public Maybe<Long> getEnabledWithoutEtalonnageCount() {
    // The inner query yields one row per enabled materiel with `c` set to the number of its
    // non-deleted etalonnage rows, and keeps only those with `c=0`. The outer query counts them.
    // Example: three enabled materiel where one has two live etalonnage rows gives inner rows for
    // the other two, so the result is 2.
    final String _sql = "SELECT COUNT(idCount) FROM (SELECT DISTINCT(m.id) AS idCount, COUNT(e.id) AS c FROM materiel m LEFT JOIN etalonnage e ON m.id=e.materiel_id AND e.is_deleted=0 WHERE m.is_disabled=0 AND (date(m.activation_date/1000, 'unixepoch','localtime') < date('now') OR m.activation_date IS NULL) GROUP BY m.id having c=0) ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `Maybe.fromCallable` runs the query once per subscription and does not re-run it when the
    // tables change. If the callable returns null, the `Maybe` completes without a value.
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = __db.query(_statement);
        try {
          final Long _result;
          // `COUNT` always yields one row, so this branch normally produces a number, which is 0
          // when every enabled materiel has an etalonnage.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // As in the `Flowable` query, the statement is kept across subscriptions and released only
      // when this callable is collected.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Marks as disabled every materiel whose id is not in `materielIds`, in one transaction.
   */
  @Override
  public void disableMaterielsNotIn(final List<Long> materielIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The SQL is built per call because the number of `?` placeholders equals the list size.
    _stringBuilder.append("UPDATE materiel SET is_disabled=1 WHERE id NOT IN (");
    final int _inputSize = materielIds.size();
    // For three ids this appends `?,?,?`. For an empty list the clause becomes `NOT IN ()`, which
    // SQLite treats as true for every row, so all materiel are disabled.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : materielIds) {
      // A null entry is bound as NULL. Under SQL rules `id NOT IN (..., NULL)` is never true, so a
      // list holding a null disables no row.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Parameters are bound before the transaction starts, and only the execution runs inside it.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Marks as enabled each materiel whose id is in `materielIds`, in one transaction.
   */
  @Override
  public void enableMaterielsIn(final List<Long> materielIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // One placeholder per id is appended below. An empty list gives `IN ()`, which SQLite treats
    // as false, so nothing changes.
    _stringBuilder.append("UPDATE materiel SET is_disabled=0 WHERE id IN (");
    final int _inputSize = materielIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : materielIds) {
      // A null entry is bound as NULL and can match no id, so it is ignored while the other ids
      // still apply.
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
