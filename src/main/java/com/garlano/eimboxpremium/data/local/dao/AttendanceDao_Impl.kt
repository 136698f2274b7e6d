/*
 * Reads and writes attendance rows in the SQLite table `stattnd` for AttendanceEntity objects, and
 * flags which rows have been pushed to a server. A shared insert adapter and a shared update
 * adapter, both built once in init, turn an entity into bound statement parameters for the write
 * methods. Each read method prepares its own SQL, binds its arguments and maps each row back into
 * an entity by looking up columns by name. Queries returning Flow re-run whenever `stattnd`
 * changes. The suspend methods run once on a database connection, and writes are wrapped in a
 * transaction. Rows carry an isSynced flag that goes from 0 to 1 through markAsSynced or
 * markAsSyncedBulk.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity

import kotlinx.coroutines.flow.Flow

import kotlin.reflect.KClass

/**
 * Implements AttendanceDao on top of one RoomDatabase; the instance holds no row data itself, only
 * the database handle and two prebuilt statement adapters, so it can be shared by callers as long
 * as the database stays open.
 */
@Suppress("ASSIGNED_BUT_NEVER_ACCESSED_VARIABLE", "NAME_SHADOWING", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
class AttendanceDao_Impl(
  __db: RoomDatabase,
) : AttendanceDao {
  /**
   * Database handle passed to every performSuspending, performInTransactionSuspending and
   * createFlow call; all connections and transactions come from it.
   */
  private val __db: RoomDatabase

  /**
   * Writes whole entities with INSERT OR REPLACE, used by both insertAttendance and
   * insertAttendanceSingle.
   */
  private val __insertAdapterOfAttendanceEntity: EntityInsertAdapter<AttendanceEntity>

  /**
   * Writes whole entities with UPDATE OR ABORT keyed on sccode, stid and adate, used by
   * updateAttendance.
   */
  private val __updateAdapterOfAttendanceEntity: EntityDeleteOrUpdateAdapter<AttendanceEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAttendanceEntity = object : EntityInsertAdapter<AttendanceEntity>() {
      // OR REPLACE means a row that clashes with an existing row on a unique or key constraint
      // deletes the old row first and then writes the new one. A second insert for the same
      // sccode, stid and adate therefore overwrites every column, including isSynced, instead of
      // failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `stattnd` (`sccode`,`stid`,`adate`,`id`,`sessionyear`,`yn`,`bunk`,`period1`,`period2`,`period3`,`period4`,`period5`,`period6`,`period7`,`period8`,`classname`,`sectionname`,`rollno`,`stname`,`entryby`,`entrytime`,`modifieddate`,`isSynced`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Parameter positions 1 to 23 must follow the column order in the INSERT text exactly.
      // Adding or reordering a column means changing both the SQL and these bind calls together,
      // or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: AttendanceEntity) {
        statement.bindLong(1, entity.sccode.toLong())
        statement.bindText(2, entity.stid)
        statement.bindText(3, entity.adate)
        // Each nullable field is bound as SQL NULL when absent, so the column reads back as null
        // rather than 0 or an empty string.
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpId.toLong())
        }
        val _tmpSessionyear: String? = entity.sessionyear
        if (_tmpSessionyear == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSessionyear)
        }
        val _tmpYn: Int? = entity.yn
        if (_tmpYn == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpYn.toLong())
        }
        val _tmpBunk: Int? = entity.bunk
        if (_tmpBunk == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpBunk.toLong())
        }
        // The eight period fields are non-null Ints and are always bound as integers; they are
        // never stored as NULL by this adapter.
        statement.bindLong(8, entity.period1.toLong())
        statement.bindLong(9, entity.period2.toLong())
        statement.bindLong(10, entity.period3.toLong())
        statement.bindLong(11, entity.period4.toLong())
        statement.bindLong(12, entity.period5.toLong())
        statement.bindLong(13, entity.period6.toLong())
        statement.bindLong(14, entity.period7.toLong())
        statement.bindLong(15, entity.period8.toLong())
        val _tmpClassname: String? = entity.classname
        if (_tmpClassname == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpClassname)
        }
        val _tmpSectionname: String? = entity.sectionname
        if (_tmpSectionname == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpSectionname)
        }
        val _tmpRollno: Int? = entity.rollno
        if (_tmpRollno == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpRollno.toLong())
        }
        val _tmpStname: String? = entity.stname
        if (_tmpStname == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpStname)
        }
        val _tmpEntryby: String? = entity.entryby
        if (_tmpEntryby == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpEntryby)
        }
        val _tmpEntrytime: String? = entity.entrytime
        if (_tmpEntrytime == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpEntrytime)
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpModifieddate)
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // isSynced = 0 queries below rely on this encoding.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(23, _tmp.toLong())
      }
    }
    this.__updateAdapterOfAttendanceEntity = object : EntityDeleteOrUpdateAdapter<AttendanceEntity>() {
      // OR ABORT makes a constraint violation cancel just this statement and undo its changes. A
      // row that matches no stored row is not an error; nothing is written.
      protected override fun createQuery(): String = "UPDATE OR ABORT `stattnd` SET `sccode` = ?,`stid` = ?,`adate` = ?,`id` = ?,`sessionyear` = ?,`yn` = ?,`bunk` = ?,`period1` = ?,`period2` = ?,`period3` = ?,`period4` = ?,`period5` = ?,`period6` = ?,`period7` = ?,`period8` = ?,`classname` = ?,`sectionname` = ?,`rollno` = ?,`stname` = ?,`entryby` = ?,`entrytime` = ?,`modifieddate` = ?,`isSynced` = ? WHERE `sccode` = ? AND `stid` = ? AND `adate` = ?"

      // Positions 1 to 23 fill the SET list in the same order as the insert adapter; positions 24
      // to 26 fill the WHERE clause.
      protected override fun bind(statement: SQLiteStatement, entity: AttendanceEntity) {
        statement.bindLong(1, entity.sccode.toLong())
        statement.bindText(2, entity.stid)
        statement.bindText(3, entity.adate)
        val _tmpId: Int? = entity.id
        if (_tmpId == null) {
          statement.bindNull(4)
        } else {
          statement.bindLong(4, _tmpId.toLong())
        }
        val _tmpSessionyear: String? = entity.sessionyear
        if (_tmpSessionyear == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpSessionyear)
        }
        val _tmpYn: Int? = entity.yn
        if (_tmpYn == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpYn.toLong())
        }
        val _tmpBunk: Int? = entity.bunk
        if (_tmpBunk == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpBunk.toLong())
        }
        statement.bindLong(8, entity.period1.toLong())
        statement.bindLong(9, entity.period2.toLong())
        statement.bindLong(10, entity.period3.toLong())
        statement.bindLong(11, entity.period4.toLong())
        statement.bindLong(12, entity.period5.toLong())
        statement.bindLong(13, entity.period6.toLong())
        statement.bindLong(14, entity.period7.toLong())
        statement.bindLong(15, entity.period8.toLong())
        val _tmpClassname: String? = entity.classname
        if (_tmpClassname == null) {
          statement.bindNull(16)
        } else {
          statement.bindText(16, _tmpClassname)
        }
        val _tmpSectionname: String? = entity.sectionname
        if (_tmpSectionname == null) {
          statement.bindNull(17)
        } else {
          statement.bindText(17, _tmpSectionname)
        }
        val _tmpRollno: Int? = entity.rollno
        if (_tmpRollno == null) {
          statement.bindNull(18)
        } else {
          statement.bindLong(18, _tmpRollno.toLong())
        }
        val _tmpStname: String? = entity.stname
        if (_tmpStname == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpStname)
        }
        val _tmpEntryby: String? = entity.entryby
        if (_tmpEntryby == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpEntryby)
        }
        val _tmpEntrytime: String? = entity.entrytime
        if (_tmpEntrytime == null) {
          statement.bindNull(21)
        } else {
          statement.bindText(21, _tmpEntrytime)
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(22)
        } else {
          statement.bindText(22, _tmpModifieddate)
        }
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(23, _tmp.toLong())
        // The WHERE values come from the same entity as the SET values. An entity whose sccode,
        // stid or adate differs from the stored row therefore updates the row with the new values,
        // or no row at all, and cannot be used to change these three columns.
        statement.bindLong(24, entity.sccode.toLong())
        statement.bindText(25, entity.stid)
        statement.bindText(26, entity.adate)
      }
    }
  }

  /**
   * The flag pair (false, true) asks for a writable connection inside a transaction. All entities
   * in the list are written in that one transaction, so an exception part way through undoes the
   * whole batch. An empty list writes nothing.
   */
  public override suspend fun insertAttendance(attendance: List<AttendanceEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceEntity.insert(_connection, attendance)
  }

  /**
   * Same path as the list version but with one entity; still wrapped in a transaction, so a
   * failing insert leaves the table unchanged.
   */
  public override suspend fun insertAttendanceSingle(attendance: AttendanceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfAttendanceEntity.insert(_connection, attendance)
  }

  /**
   * Delegates to the update adapter; the number of rows changed is discarded, so callers cannot
   * tell a matched update from one that hit no row.
   */
  public override suspend fun updateAttendance(attendance: AttendanceEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __updateAdapterOfAttendanceEntity.handle(_connection, attendance)
  }

  // Runs the interface's default implementation inside a single transaction.
  public override suspend fun syncServerUpdates(serverEntities: List<AttendanceEntity>): Unit = performInTransactionSuspending(__db) {
    // Calls the default body declared in AttendanceDao. Any reads and writes it makes through this
    // DAO share the surrounding transaction, so if it throws, all of its changes are rolled back
    // together.
    super@AttendanceDao_Impl.syncServerUpdates(serverEntities)
  }

  /**
   * Returns a Flow that emits the full list of matching rows now and again after every change to
   * `stattnd`. A combination with no rows emits an empty list rather than nothing.
   */
  public override fun getAttendanceByClassAndDate(
    date: String,
    className: String,
    sectionName: String,
    scCode: Int,
  ): Flow<List<AttendanceEntity>> {
    // Plain equality filters; a row whose classname or sectionname is NULL never matches, because
    // NULL = ? is not true in SQL.
    val _sql: String = "SELECT * FROM stattnd WHERE adate = ? AND classname = ? AND sectionname = ? AND sccode = ?"
    // The table name array tells createFlow which table to watch. Any insert, update or delete on
    // `stattnd`, even on unrelated classes or dates, re-runs this whole query and emits again.
    return createFlow(__db, false, arrayOf("stattnd")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, date)
        _argIndex = 2
        _stmt.bindText(_argIndex, className)
        _argIndex = 3
        _stmt.bindText(_argIndex, sectionName)
        _argIndex = 4
        _stmt.bindLong(_argIndex, scCode.toLong())
        // Column positions are resolved by name because SELECT * returns columns in table order. A
        // missing column throws here before any row is read, instead of a value silently being
        // read from the wrong column.
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfAdate: Int = getColumnIndexOrThrow(_stmt, "adate")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfYn: Int = getColumnIndexOrThrow(_stmt, "yn")
        val _columnIndexOfBunk: Int = getColumnIndexOrThrow(_stmt, "bunk")
        val _columnIndexOfPeriod1: Int = getColumnIndexOrThrow(_stmt, "period1")
        val _columnIndexOfPeriod2: Int = getColumnIndexOrThrow(_stmt, "period2")
        val _columnIndexOfPeriod3: Int = getColumnIndexOrThrow(_stmt, "period3")
        val _columnIndexOfPeriod4: Int = getColumnIndexOrThrow(_stmt, "period4")
        val _columnIndexOfPeriod5: Int = getColumnIndexOrThrow(_stmt, "period5")
        val _columnIndexOfPeriod6: Int = getColumnIndexOrThrow(_stmt, "period6")
        val _columnIndexOfPeriod7: Int = getColumnIndexOrThrow(_stmt, "period7")
        val _columnIndexOfPeriod8: Int = getColumnIndexOrThrow(_stmt, "period8")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfRollno: Int = getColumnIndexOrThrow(_stmt, "rollno")
        val _columnIndexOfStname: Int = getColumnIndexOrThrow(_stmt, "stname")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrytime: Int = getColumnIndexOrThrow(_stmt, "entrytime")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // A new list is built on every run of the query, so each emission is a separate list
        // object.
        val _result: MutableList<AttendanceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceEntity
          val _tmpSccode: Int
          // Integer columns come back as Long and are narrowed with toInt(); a stored value
          // outside Int range would wrap around instead of failing.
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpAdate: String
          _tmpAdate = _stmt.getText(_columnIndexOfAdate)
          // For nullable columns the null check comes before the read, because reading a NULL as a
          // number would give 0 and hide that the value was absent.
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSessionyear: String?
          if (_stmt.isNull(_columnIndexOfSessionyear)) {
            _tmpSessionyear = null
          } else {
            _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          }
          val _tmpYn: Int?
          if (_stmt.isNull(_columnIndexOfYn)) {
            _tmpYn = null
          } else {
            _tmpYn = _stmt.getLong(_columnIndexOfYn).toInt()
          }
          val _tmpBunk: Int?
          if (_stmt.isNull(_columnIndexOfBunk)) {
            _tmpBunk = null
          } else {
            _tmpBunk = _stmt.getLong(_columnIndexOfBunk).toInt()
          }
          // Period columns are read without a null check, so a NULL stored in one of them reads
          // back as 0.
          val _tmpPeriod1: Int
          _tmpPeriod1 = _stmt.getLong(_columnIndexOfPeriod1).toInt()
          val _tmpPeriod2: Int
          _tmpPeriod2 = _stmt.getLong(_columnIndexOfPeriod2).toInt()
          val _tmpPeriod3: Int
          _tmpPeriod3 = _stmt.getLong(_columnIndexOfPeriod3).toInt()
          val _tmpPeriod4: Int
          _tmpPeriod4 = _stmt.getLong(_columnIndexOfPeriod4).toInt()
          val _tmpPeriod5: Int
          _tmpPeriod5 = _stmt.getLong(_columnIndexOfPeriod5).toInt()
          val _tmpPeriod6: Int
          _tmpPeriod6 = _stmt.getLong(_columnIndexOfPeriod6).toInt()
          val _tmpPeriod7: Int
          _tmpPeriod7 = _stmt.getLong(_columnIndexOfPeriod7).toInt()
          val _tmpPeriod8: Int
          _tmpPeriod8 = _stmt.getLong(_columnIndexOfPeriod8).toInt()
          val _tmpClassname: String?
          if (_stmt.isNull(_columnIndexOfClassname)) {
            _tmpClassname = null
          } else {
            _tmpClassname = _stmt.getText(_columnIndexOfClassname)
          }
          val _tmpSectionname: String?
          if (_stmt.isNull(_columnIndexOfSectionname)) {
            _tmpSectionname = null
          } else {
            _tmpSectionname = _stmt.getText(_columnIndexOfSectionname)
          }
          val _tmpRollno: Int?
          if (_stmt.isNull(_columnIndexOfRollno)) {
            _tmpRollno = null
          } else {
            _tmpRollno = _stmt.getLong(_columnIndexOfRollno).toInt()
          }
          val _tmpStname: String?
          if (_stmt.isNull(_columnIndexOfStname)) {
            _tmpStname = null
          } else {
            _tmpStname = _stmt.getText(_columnIndexOfStname)
          }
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
          val _tmp: Int
          // Any non-zero value reads back as true; for example a stored 2 becomes isSynced = true,
          // matching the 1/0 encoding used on write.
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          // The constructor arguments are positional and must follow the entity's parameter order;
          // a mismatch between two String or two Int fields would compile but swap data.
          _item = AttendanceEntity(_tmpSccode,_tmpStid,_tmpAdate,_tmpId,_tmpSessionyear,_tmpYn,_tmpBunk,_tmpPeriod1,_tmpPeriod2,_tmpPeriod3,_tmpPeriod4,_tmpPeriod5,_tmpPeriod6,_tmpPeriod7,_tmpPeriod8,_tmpClassname,_tmpSectionname,_tmpRollno,_tmpStname,_tmpEntryby,_tmpEntrytime,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        // The statement is closed in finally, so it is released even when column lookup or mapping
        // throws.
        _stmt.close()
      }
    }
  }

  /**
   * Returns the rows still waiting to be pushed to the server, as a one-shot snapshot rather than
   * a Flow; an empty list means nothing is pending.
   */
  public override suspend fun getUnsyncedAttendance(): List<AttendanceEntity> {
    val _sql: String = "SELECT * FROM stattnd WHERE isSynced = 0"
    // The flag pair (true, false) asks for a read-only connection with no transaction, since the
    // query only reads.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfAdate: Int = getColumnIndexOrThrow(_stmt, "adate")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfYn: Int = getColumnIndexOrThrow(_stmt, "yn")
        val _columnIndexOfBunk: Int = getColumnIndexOrThrow(_stmt, "bunk")
        val _columnIndexOfPeriod1: Int = getColumnIndexOrThrow(_stmt, "period1")
        val _columnIndexOfPeriod2: Int = getColumnIndexOrThrow(_stmt, "period2")
        val _columnIndexOfPeriod3: Int = getColumnIndexOrThrow(_stmt, "period3")
        val _columnIndexOfPeriod4: Int = getColumnIndexOrThrow(_stmt, "period4")
        val _columnIndexOfPeriod5: Int = getColumnIndexOrThrow(_stmt, "period5")
        val _columnIndexOfPeriod6: Int = getColumnIndexOrThrow(_stmt, "period6")
        val _columnIndexOfPeriod7: Int = getColumnIndexOrThrow(_stmt, "period7")
        val _columnIndexOfPeriod8: Int = getColumnIndexOrThrow(_stmt, "period8")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfRollno: Int = getColumnIndexOrThrow(_stmt, "rollno")
        val _columnIndexOfStname: Int = getColumnIndexOrThrow(_stmt, "stname")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrytime: Int = getColumnIndexOrThrow(_stmt, "entrytime")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<AttendanceEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AttendanceEntity
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpAdate: String
          _tmpAdate = _stmt.getText(_columnIndexOfAdate)
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSessionyear: String?
          if (_stmt.isNull(_columnIndexOfSessionyear)) {
            _tmpSessionyear = null
          } else {
            _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          }
          val _tmpYn: Int?
          if (_stmt.isNull(_columnIndexOfYn)) {
            _tmpYn = null
          } else {
            _tmpYn = _stmt.getLong(_columnIndexOfYn).toInt()
          }
          val _tmpBunk: Int?
          if (_stmt.isNull(_columnIndexOfBunk)) {
            _tmpBunk = null
          } else {
            _tmpBunk = _stmt.getLong(_columnIndexOfBunk).toInt()
          }
          val _tmpPeriod1: Int
          _tmpPeriod1 = _stmt.getLong(_columnIndexOfPeriod1).toInt()
          val _tmpPeriod2: Int
          _tmpPeriod2 = _stmt.getLong(_columnIndexOfPeriod2).toInt()
          val _tmpPeriod3: Int
          _tmpPeriod3 = _stmt.getLong(_columnIndexOfPeriod3).toInt()
          val _tmpPeriod4: Int
          _tmpPeriod4 = _stmt.getLong(_columnIndexOfPeriod4).toInt()
          val _tmpPeriod5: Int
          _tmpPeriod5 = _stmt.getLong(_columnIndexOfPeriod5).toInt()
          val _tmpPeriod6: Int
          _tmpPeriod6 = _stmt.getLong(_columnIndexOfPeriod6).toInt()
          val _tmpPeriod7: Int
          _tmpPeriod7 = _stmt.getLong(_columnIndexOfPeriod7).toInt()
          val _tmpPeriod8: Int
          _tmpPeriod8 = _stmt.getLong(_columnIndexOfPeriod8).toInt()
          val _tmpClassname: String?
          if (_stmt.isNull(_columnIndexOfClassname)) {
            _tmpClassname = null
          } else {
            _tmpClassname = _stmt.getText(_columnIndexOfClassname)
          }
          val _tmpSectionname: String?
          if (_stmt.isNull(_columnIndexOfSectionname)) {
            _tmpSectionname = null
          } else {
            _tmpSectionname = _stmt.getText(_columnIndexOfSectionname)
          }
          val _tmpRollno: Int?
          if (_stmt.isNull(_columnIndexOfRollno)) {
            _tmpRollno = null
          } else {
            _tmpRollno = _stmt.getLong(_columnIndexOfRollno).toInt()
          }
          val _tmpStname: String?
          if (_stmt.isNull(_columnIndexOfStname)) {
            _tmpStname = null
          } else {
            _tmpStname = _stmt.getText(_columnIndexOfStname)
          }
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _item = AttendanceEntity(_tmpSccode,_tmpStid,_tmpAdate,_tmpId,_tmpSessionyear,_tmpYn,_tmpBunk,_tmpPeriod1,_tmpPeriod2,_tmpPeriod3,_tmpPeriod4,_tmpPeriod5,_tmpPeriod6,_tmpPeriod7,_tmpPeriod8,_tmpClassname,_tmpSectionname,_tmpRollno,_tmpStname,_tmpEntryby,_tmpEntrytime,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Emits the number of unsynced rows and emits again after each change to `stattnd`, for example
   * after markAsSynced lowers it.
   */
  public override fun getUnsyncedCount(): Flow<Int> {
    val _sql: String = "SELECT COUNT(*) FROM stattnd WHERE isSynced = 0"
    // Watches the same table as the list query, so the count and the lists stay in step after each
    // write.
    return createFlow(__db, false, arrayOf("stattnd")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) always yields exactly one row, even on an empty table, where its value is 0;
        // the else branch only returns 0 if no row comes back.
        if (_stmt.step()) {
          val _tmp: Int
          // Column 0 is used directly because the query has a single unnamed result column.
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
   * Looks up one row by the three values the update adapter also matches on; returns null when no
   * row has that sccode, stid and adate.
   */
  public override suspend fun getAttendanceByPk(
    scCode: Int,
    stId: String,
    date: String,
  ): AttendanceEntity? {
    // LIMIT 1 stops after the first match, so if several rows ever shared these values, only the
    // first one SQLite returns is mapped.
    val _sql: String = "SELECT * FROM stattnd WHERE sccode = ? AND stid = ? AND adate = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, scCode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, stId)
        _argIndex = 3
        _stmt.bindText(_argIndex, date)
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfAdate: Int = getColumnIndexOrThrow(_stmt, "adate")
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfYn: Int = getColumnIndexOrThrow(_stmt, "yn")
        val _columnIndexOfBunk: Int = getColumnIndexOrThrow(_stmt, "bunk")
        val _columnIndexOfPeriod1: Int = getColumnIndexOrThrow(_stmt, "period1")
        val _columnIndexOfPeriod2: Int = getColumnIndexOrThrow(_stmt, "period2")
        val _columnIndexOfPeriod3: Int = getColumnIndexOrThrow(_stmt, "period3")
        val _columnIndexOfPeriod4: Int = getColumnIndexOrThrow(_stmt, "period4")
        val _columnIndexOfPeriod5: Int = getColumnIndexOrThrow(_stmt, "period5")
        val _columnIndexOfPeriod6: Int = getColumnIndexOrThrow(_stmt, "period6")
        val _columnIndexOfPeriod7: Int = getColumnIndexOrThrow(_stmt, "period7")
        val _columnIndexOfPeriod8: Int = getColumnIndexOrThrow(_stmt, "period8")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfRollno: Int = getColumnIndexOrThrow(_stmt, "rollno")
        val _columnIndexOfStname: Int = getColumnIndexOrThrow(_stmt, "stname")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrytime: Int = getColumnIndexOrThrow(_stmt, "entrytime")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // Only one step is taken: the result is an entity if a row came back, otherwise null.
        val _result: AttendanceEntity?
        if (_stmt.step()) {
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpAdate: String
          _tmpAdate = _stmt.getText(_columnIndexOfAdate)
          val _tmpId: Int?
          if (_stmt.isNull(_columnIndexOfId)) {
            _tmpId = null
          } else {
            _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          }
          val _tmpSessionyear: String?
          if (_stmt.isNull(_columnIndexOfSessionyear)) {
            _tmpSessionyear = null
          } else {
            _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          }
          val _tmpYn: Int?
          if (_stmt.isNull(_columnIndexOfYn)) {
            _tmpYn = null
          } else {
            _tmpYn = _stmt.getLong(_columnIndexOfYn).toInt()
          }
          val _tmpBunk: Int?
          if (_stmt.isNull(_columnIndexOfBunk)) {
            _tmpBunk = null
          } else {
            _tmpBunk = _stmt.getLong(_columnIndexOfBunk).toInt()
          }
          val _tmpPeriod1: Int
          _tmpPeriod1 = _stmt.getLong(_columnIndexOfPeriod1).toInt()
          val _tmpPeriod2: Int
          _tmpPeriod2 = _stmt.getLong(_columnIndexOfPeriod2).toInt()
          val _tmpPeriod3: Int
          _tmpPeriod3 = _stmt.getLong(_columnIndexOfPeriod3).toInt()
          val _tmpPeriod4: Int
          _tmpPeriod4 = _stmt.getLong(_columnIndexOfPeriod4).toInt()
          val _tmpPeriod5: Int
          _tmpPeriod5 = _stmt.getLong(_columnIndexOfPeriod5).toInt()
          val _tmpPeriod6: Int
          _tmpPeriod6 = _stmt.getLong(_columnIndexOfPeriod6).toInt()
          val _tmpPeriod7: Int
          _tmpPeriod7 = _stmt.getLong(_columnIndexOfPeriod7).toInt()
          val _tmpPeriod8: Int
          _tmpPeriod8 = _stmt.getLong(_columnIndexOfPeriod8).toInt()
          val _tmpClassname: String?
          if (_stmt.isNull(_columnIndexOfClassname)) {
            _tmpClassname = null
          } else {
            _tmpClassname = _stmt.getText(_columnIndexOfClassname)
          }
          val _tmpSectionname: String?
          if (_stmt.isNull(_columnIndexOfSectionname)) {
            _tmpSectionname = null
          } else {
            _tmpSectionname = _stmt.getText(_columnIndexOfSectionname)
          }
          val _tmpRollno: Int?
          if (_stmt.isNull(_columnIndexOfRollno)) {
            _tmpRollno = null
          } else {
            _tmpRollno = _stmt.getLong(_columnIndexOfRollno).toInt()
          }
          val _tmpStname: String?
          if (_stmt.isNull(_columnIndexOfStname)) {
            _tmpStname = null
          } else {
            _tmpStname = _stmt.getText(_columnIndexOfStname)
          }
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
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfIsSynced).toInt()
          _tmpIsSynced = _tmp != 0
          _result = AttendanceEntity(_tmpSccode,_tmpStid,_tmpAdate,_tmpId,_tmpSessionyear,_tmpYn,_tmpBunk,_tmpPeriod1,_tmpPeriod2,_tmpPeriod3,_tmpPeriod4,_tmpPeriod5,_tmpPeriod6,_tmpPeriod7,_tmpPeriod8,_tmpClassname,_tmpSectionname,_tmpRollno,_tmpStname,_tmpEntryby,_tmpEntrytime,_tmpModifieddate,_tmpIsSynced)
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
   * Returns the largest modifieddate in the table, or null when the table is empty or every
   * modifieddate is NULL.
   */
  public override suspend fun getLastModifiedDate(): String? {
    // MAX over text compares strings, not times; for example "2024-12-01" sorts above
    // "2024-02-15", but mixed formats or unpadded values would compare wrongly, so the result is
    // the latest time only if all dates share one sortable format.
    val _sql: String = "SELECT MAX(modifieddate) FROM stattnd"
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
   * Sets isSynced to 1 on the one row with these three values. A row that does not exist is
   * ignored, and calling it twice has the same effect as once.
   */
  public override suspend fun markAsSynced(
    scCode: Int,
    stId: String,
    date: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "UPDATE stattnd SET isSynced = 1 WHERE sccode = ? AND stid = ? AND adate = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, scCode.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, stId)
      _argIndex = 3
      _stmt.bindText(_argIndex, date)
      // One step runs the UPDATE; the statement returns no rows, and the number of rows changed is
      // not reported.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Marks many students for one sccode and one date in a single UPDATE, inside one transaction, so
   * either all matching rows are flagged or none are.
   */
  public override suspend fun markAsSyncedBulk(
    scCode: Int,
    date: String,
    stIds: List<String>,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _stringBuilder: StringBuilder = StringBuilder()
    // The SQL is built at call time because the number of placeholders depends on the size of
    // stIds; it cannot be a fixed string like the other queries.
    _stringBuilder.append("UPDATE stattnd SET isSynced = 1 WHERE sccode = ? AND adate = ? AND stid IN (")
    val _inputSize: Int = stIds.size
    // Appends one "?" per id, separated by commas; for three ids the clause becomes "stid IN
    // (?,?,?)". With an empty list nothing is appended, giving "stid IN ()".
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Binding order must match the SQL: sccode at 1, date at 2, and the ids from 3 upward. For
      // ids ["A","B","C"], they go to positions 3, 4 and 5.
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, scCode.toLong())
      _argIndex = 2
      _stmt.bindText(_argIndex, date)
      _argIndex = 3
      // Ids are bound in list order, each to the next placeholder. A duplicate id just repeats a
      // value in the IN list and does not flag any extra row.
      for (_item: String in stIds) {
        _stmt.bindText(_argIndex, _item)
        _argIndex++
      }
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Exposes the list of type converter classes the DAO needs.
   */
  public companion object {
    /**
     * Empty, because every entity field is bound and read directly as Int, String or a Boolean
     * stored as 0/1, without any converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
