package fr.pelbedex.netrestometier.persistence.database.dao.etalonnage;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import fr.pelbedex.netrestometier.persistence.database.entity.etalonnage.MethodeEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class MethodeRoomDao_Impl implements MethodeRoomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MethodeEntity> __insertionAdapterOfMethodeEntity;

  private final EntityDeletionOrUpdateAdapter<MethodeEntity> __deletionAdapterOfMethodeEntity;

  private final EntityDeletionOrUpdateAdapter<MethodeEntity> __updateAdapterOfMethodeEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public MethodeRoomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMethodeEntity = new EntityInsertionAdapter<MethodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `methode`(`id`,`label`,`is_disabled`,`_order`,`target_value`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MethodeEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        final Integer _tmp;
        if (value.getDisabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrder());
        }
        if (value.getTargetValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getTargetValue());
        }
      }
    };
    this.__deletionAdapterOfMethodeEntity = new EntityDeletionOrUpdateAdapter<MethodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `methode` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MethodeEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
      }
    };
    this.__updateAdapterOfMethodeEntity = new EntityDeletionOrUpdateAdapter<MethodeEntity>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `methode` SET `id` = ?,`label` = ?,`is_disabled` = ?,`_order` = ?,`target_value` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MethodeEntity value) {
        if (value.getId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getId());
        }
        if (value.getLabel() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLabel());
        }
        final Integer _tmp;
        if (value.getDisabled() == null) {
          _tmp = null;
        } else {
          _tmp = value.getDisabled() ? 1 : 0;
        }
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
        if (value.getOrder() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.getOrder());
        }
        if (value.getTargetValue() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindDouble(5, value.getTargetValue());
        }
        if (value.getId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, value.getId());
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM methode";
        return _query;
      }
    };
  }

  @Override
  public Long insert(final MethodeEntity element) {
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfMethodeEntity.insertAndReturnId(element);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(final List<MethodeEntity> elements) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfMethodeEntity.insert(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final MethodeEntity element) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfMethodeEntity.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final MethodeEntity element) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMethodeEntity.handle(element);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateAll(final List<MethodeEntity> elements) {
    __db.beginTransaction();
    try {
      __updateAdapterOfMethodeEntity.handleMultiple(elements);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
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
  public MethodeEntity getInstance() {
    final String _sql = "SELECT * FROM methode LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfTargetValue = _cursor.getColumnIndexOrThrow("target_value");
      final MethodeEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MethodeEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _result.setDisabled(_tmpDisabled);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final Float _tmpTargetValue;
        if (_cursor.isNull(_cursorIndexOfTargetValue)) {
          _tmpTargetValue = null;
        } else {
          _tmpTargetValue = _cursor.getFloat(_cursorIndexOfTargetValue);
        }
        _result.setTargetValue(_tmpTargetValue);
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
  public List<MethodeEntity> listAll() {
    final String _sql = "SELECT * FROM methode WHERE is_disabled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfTargetValue = _cursor.getColumnIndexOrThrow("target_value");
      final List<MethodeEntity> _result = new ArrayList<MethodeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MethodeEntity _item;
        _item = new MethodeEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _item.setDisabled(_tmpDisabled);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Float _tmpTargetValue;
        if (_cursor.isNull(_cursorIndexOfTargetValue)) {
          _tmpTargetValue = null;
        } else {
          _tmpTargetValue = _cursor.getFloat(_cursorIndexOfTargetValue);
        }
        _item.setTargetValue(_tmpTargetValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<MethodeEntity> listAllEnabled() {
    final String _sql = "SELECT * FROM methode WHERE is_disabled = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfTargetValue = _cursor.getColumnIndexOrThrow("target_value");
      final List<MethodeEntity> _result = new ArrayList<MethodeEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final MethodeEntity _item;
        _item = new MethodeEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _item.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _item.setLabel(_tmpLabel);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _item.setDisabled(_tmpDisabled);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _item.setOrder(_tmpOrder);
        final Float _tmpTargetValue;
        if (_cursor.isNull(_cursorIndexOfTargetValue)) {
          _tmpTargetValue = null;
        } else {
          _tmpTargetValue = _cursor.getFloat(_cursorIndexOfTargetValue);
        }
        _item.setTargetValue(_tmpTargetValue);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public MethodeEntity getById(final Long id) {
    final String _sql = "SELECT * FROM methode WHERE id = ?";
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
      final int _cursorIndexOfLabel = _cursor.getColumnIndexOrThrow("label");
      final int _cursorIndexOfDisabled = _cursor.getColumnIndexOrThrow("is_disabled");
      final int _cursorIndexOfOrder = _cursor.getColumnIndexOrThrow("_order");
      final int _cursorIndexOfTargetValue = _cursor.getColumnIndexOrThrow("target_value");
      final MethodeEntity _result;
      if(_cursor.moveToFirst()) {
        _result = new MethodeEntity();
        final Long _tmpId;
        if (_cursor.isNull(_cursorIndexOfId)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getLong(_cursorIndexOfId);
        }
        _result.setId(_tmpId);
        final String _tmpLabel;
        _tmpLabel = _cursor.getString(_cursorIndexOfLabel);
        _result.setLabel(_tmpLabel);
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfDisabled)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfDisabled);
        }
        final Boolean _tmpDisabled;
        if(_tmp == null) {
          _tmpDisabled = null;
        } else {
          _tmpDisabled = _tmp != 0;
        }
        _result.setDisabled(_tmpDisabled);
        final Integer _tmpOrder;
        if (_cursor.isNull(_cursorIndexOfOrder)) {
          _tmpOrder = null;
        } else {
          _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
        }
        _result.setOrder(_tmpOrder);
        final Float _tmpTargetValue;
        if (_cursor.isNull(_cursorIndexOfTargetValue)) {
          _tmpTargetValue = null;
        } else {
          _tmpTargetValue = _cursor.getFloat(_cursorIndexOfTargetValue);
        }
        _result.setTargetValue(_tmpTargetValue);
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
  public void disableMethodesNotIn(final List<Long> methodesIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE methode SET is_disabled=1 WHERE id NOT IN (");
    final int _inputSize = methodesIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : methodesIds) {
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

  @Override
  public void enableMethodesIn(final List<Long> methodesIds) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("UPDATE methode SET is_disabled=0 WHERE id IN (");
    final int _inputSize = methodesIds.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    for (Long _item : methodesIds) {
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
