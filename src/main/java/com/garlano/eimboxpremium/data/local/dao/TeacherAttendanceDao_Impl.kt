/*
 * Stores and reads teacher attendance rows in the `teacherattnd` table of a RoomDatabase,
 * implementing TeacherAttendanceDao with hand-bound SQL. Writes go through one insert adapter
 * built in `init`, which binds an entity's eleven fields in the column order of its INSERT text.
 * Reads prepare a statement, find each column's index by name, step through the rows and rebuild
 * entities. `getAttendanceByDate` and `getUnsyncedCount` return Flows from `createFlow` that watch
 * `teacherattnd` and re-query after writes to it; the other methods run once via
 * `performSuspending`. The 0/1 `isSynced` column ties inserts to the unsynced queries.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.garlano.eimboxpremium.data.local.entities.TeacherAttendanceEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class TeacherAttendanceDao_Impl(
  __db: RoomDatabase,
) : TeacherAttendanceDao {
  /**
   * The database every method opens its connections through; it is assigned once in `init` and
   * never replaced.
   */
  private val __db: RoomDatabase

  /**
   * Built once in `init` and reused by `insertAttendance`; the `?` order in its query and the
   * index order in `bind` must change together.
   */
  private val __insertAdapterOfTeacherAttendanceEntity: EntityInsertAdapter<TeacherAttendanceEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfTeacherAttendanceEntity = object : EntityInsertAdapter<TeacherAttendanceEntity>() {
      // A localId of 0 is turned into NULL so SQLite assigns a new row id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `teacherattnd` (`localId`,`id`,`sccode`,`sessionyear`,`tid`,`adate`,`yn`,`entryby`,`entrytime`,`modifieddate`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)"

      // Parameter indexes 1–11 follow the column list in `createQuery`; each nullable field binds
      // SQL NULL when absent. For example, an entity with `id = null` and `sessionyear = "x"`
      // binds NULL at 2 and text at 4.
      protected override fun bind(statement: SQLiteStatement, entity: TeacherAttendanceEntity) {
        statement.bindLong(1, entity.localId.toLong())
        if (entity.id == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, entity.id.toLong())
        }
        statement.bindLong(3, entity.sccode.toLong())
        if (entity.sessionyear == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, entity.sessionyear)
        }
        statement.bindLong(5, entity.tid.toLong())
        statement.bindText(6, entity.adate)
        statement.bindLong(7, entity.yn.toLong())
        if (entity.entryby == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, entity.entryby)
        }
        if (entity.entrytime == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, entity.entrytime)
        }
        if (entity.modifieddate == null) {
          statement.bindNull(10)
        } else {
          statement.bindText(10, entity.modifieddate)
        }
        // `isSynced` is stored as 1 or 0, so rows inserted with `false` are the ones matched by
        // the `isSynced = 0` filters below.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(11, _tmp.toLong())
      }
    }
  }

  /**
   * Inserts the whole list in one writable transaction, so a failure rolls back every row of the
   * batch. Because the query is INSERT OR REPLACE, a row that clashes on a unique key replaces the
   * stored row rather than failing. An empty list inserts nothing.
   */
  public override suspend fun insertAttendance(attendance: List<TeacherAttendanceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTeacherAttendanceEntity.insert(_connection, attendance)
  }

  /**
   * Matches `adate` as exact text, so `date` must be in the same format as the stored values. The
   * Flow re-runs this query after each write to `teacherattnd`.
   */
  public override fun getAttendanceByDate(date: String, scCode: Int): Flow<List<TeacherAttendanceEntity>> {
    val _sql: String = "SELECT * FROM teacherattnd WHERE adate = ? AND sccode = ?"
    return createFlow(__db, false, arrayOf("teacherattnd")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.bindText(1, date)
        _stmt.bindLong(2, scCode.toLong())
        // Indexes are looked up by name because `SELECT *` does not fix the column order in the
        // query text; a missing column throws here before any row is read.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfTid: Int = getColumnIndexOrThrow(_stmt, "tid")
        val _columnIndexOfAdate: Int = getColumnIndexOrThrow(_stmt, "adate")
        val _columnIndexOfYn: Int = getColumnIndexOrThrow(_stmt, "yn")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrytime: Int = getColumnIndexOrThrow(_stmt, "entrytime")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<TeacherAttendanceEntity> = mutableListOf()
        // Each `step()` moves to the next row and returns false after the last one, so no matching
        // rows yields an empty list, not null.
        while (_stmt.step()) {
          val _item: TeacherAttendanceEntity
          val _tmpLocalId: Int
          // Integer columns are read as Long and narrowed with `toInt()`; a stored value outside
          // the Int range would wrap.
          _tmpLocalId = _stmt.getLong(_columnIndexOfLocalId).toInt()
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpSessionyear: String?
          if (_stmt.isNull(_columnIndexOfSessionyear)) {
            _tmpSessionyear = null
          } else {
            _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          }
          val _tmpTid: Long
          // `tid` is the one integer column kept as a Long rather than narrowed.
          _tmpTid = _stmt.getLong(_columnIndexOfTid)
          val _tmpAdate: String
          _tmpAdate = _stmt.getText(_columnIndexOfAdate)
          val _tmpYn: Int
          _tmpYn = _stmt.getLong(_columnIndexOfYn).toInt()
          val _tmpEntryby: String?
          if (_stmt.isNull(_columnIndexOfEntryby)) {
            _tmpEntryby = null
          } else {
            _tmpEntryby = _stmt.getText(_columnIndexOfEntryby)
          }
          val _tmpEntrytime: String?
          if (_stmt.isNull(_columnIndexOfEntrytime)) {
            _tmpEntrytime = null
          } else {
            _tmpEntrytime = _stmt.getText(_columnIndexOfEntrytime)
          }
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          val _tmpIsSynced: Boolean
          // Any non-zero stored value reads as true.
          _tmpIsSynced = _stmt.getLong(_columnIndexOfIsSynced).toInt() != 0
          _item = TeacherAttendanceEntity(_tmpLocalId,_tmpId,_tmpSccode,_tmpSessionyear,_tmpTid,_tmpAdate,_tmpYn,_tmpEntryby,_tmpEntrytime,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // Runs even when a read throws, so the prepared statement is released on every path.
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read on a read-only connection without a transaction. It returns every row whose
   * `isSynced` is 0 and maps the columns the same way as `getAttendanceByDate`.
   */
  public override suspend fun getUnsyncedAttendance(): List<TeacherAttendanceEntity> {
    val _sql: String = "SELECT * FROM teacherattnd WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfTid: Int = getColumnIndexOrThrow(_stmt, "tid")
        val _columnIndexOfAdate: Int = getColumnIndexOrThrow(_stmt, "adate")
        val _columnIndexOfYn: Int = getColumnIndexOrThrow(_stmt, "yn")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrytime: Int = getColumnIndexOrThrow(_stmt, "entrytime")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<TeacherAttendanceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: TeacherAttendanceEntity
          val _tmpLocalId: Int
          _tmpLocalId = _stmt.getLong(_columnIndexOfLocalId).toInt()
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpSessionyear: String?
          if (_stmt.isNull(_columnIndexOfSessionyear)) {
            _tmpSessionyear = null
          } else {
            _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          }
          val _tmpTid: Long
          _tmpTid = _stmt.getLong(_columnIndexOfTid)
          val _tmpAdate: String
          _tmpAdate = _stmt.getText(_columnIndexOfAdate)
          val _tmpYn: Int
          _tmpYn = _stmt.getLong(_columnIndexOfYn).toInt()
          val _tmpEntryby: String?
          if (_stmt.isNull(_columnIndexOfEntryby)) {
            _tmpEntryby = null
          } else {
            _tmpEntryby = _stmt.getText(_columnIndexOfEntryby)
          }
          val _tmpEntrytime: String?
          if (_stmt.isNull(_columnIndexOfEntrytime)) {
            _tmpEntrytime = null
          } else {
            _tmpEntrytime = _stmt.getText(_columnIndexOfEntrytime)
          }
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          val _tmpIsSynced: Boolean
          _tmpIsSynced = _stmt.getLong(_columnIndexOfIsSynced).toInt() != 0
          _item = TeacherAttendanceEntity(_tmpLocalId,_tmpId,_tmpSccode,_tmpSessionyear,_tmpTid,_tmpAdate,_tmpYn,_tmpEntryby,_tmpEntrytime,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of unsynced rows and emits again after each write to `teacherattnd`, such as
   * an insert or `clearAll`.
   */
  public override fun getUnsyncedCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM teacherattnd WHERE isSynced = 0"
    return createFlow(__db, false, arrayOf("teacherattnd")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) returns exactly one row, even for an empty table, so the 0 fallback is reached
        // only if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          _tmp = _stmt.getLong(0).toInt()
          _result = _tmp
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over text compares strings character by character, so it gives the latest date only if
   * stored dates use a zero-padded year-first format. An empty table, or one whose `modifieddate`
   * values are all NULL, gives one row holding NULL, which returns null.
   */
  public override suspend fun getLastModifiedDate(): String? {
    val _sql: String = "SELECT MAX(modifieddate) FROM teacherattnd"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: String?
        if (_stmt.step()) {
          val _tmp: String?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getText(0)
          }
          _result = _tmp
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes every row in a writable transaction. Open Flows from `getAttendanceByDate` and
   * `getUnsyncedCount` then re-emit an empty list and 0.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM teacherattnd"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // A single step runs the DELETE; it returns no rows to read.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * No type converters are needed: every field maps directly to an integer or text column, with
   * `isSynced` stored as 0/1.
   */
  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
