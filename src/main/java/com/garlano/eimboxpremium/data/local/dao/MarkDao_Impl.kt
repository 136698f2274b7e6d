/*
 * Stores and reads exam mark rows in the `marks` table through a RoomDatabase. Every write of a
 * whole MarkEntity goes through one insert adapter built in init. That adapter binds the 28
 * columns in a fixed order, and each read rebuilds MarkEntity from named columns in that same
 * order. The suspending methods run on a connection from performSuspending, with reads read-only
 * and writes inside a transaction. getMarks and getUnsyncedCount return Flows from createFlow that
 * watch the "marks" table, so any insert, update or delete here makes them query again. The
 * isSynced column carries sync state as 0 or 1, which the two unsynced queries filter on and
 * markAsSynced sets.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.MarkEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

/**
 * Implements MarkDao against a single RoomDatabase. Each query method prepares its own statement,
 * binds arguments by 1-based position and closes the statement in a finally block. Because of
 * this, no statement is shared between calls and a failure never leaves one open.
 */
@Suppress("UNCHECKED_CAST")
public class MarkDao_Impl(
  __db: RoomDatabase,
) : MarkDao {
  /**
   * The database that every statement in this class is prepared against, through the connection
   * handed to each performSuspending or createFlow block.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertMarks call, so the SQL text and the binding order
   * are defined in one place.
   */
  private val __insertAdapterOfMarkEntity: EntityInsertAdapter<MarkEntity>
  /**
   * Both fields are assigned here before any method can run; the insert adapter does not touch the
   * database until insertMarks passes it a connection.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfMarkEntity = object : EntityInsertAdapter<MarkEntity>() {
      // With INSERT OR REPLACE, a row that conflicts on a unique or primary key is replaced
      // instead of making the insert fail, so inserting the same mark twice overwrites it.
      // nullif(?, 0) turns a localId of 0 into NULL before it is stored, while any other value,
      // such as 7, is written as given.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `marks` (`localId`,`serverId`,`sccode`,`stid`,`sessionyear`,`slot`,`examid`,`classname`,`sectionname`,`subject`,`fullmark`,`ctest`,`mtest`,`subj`,`obj`,`pra`,`ca`,`sub_final`,`obj_final`,`pra_final`,`markobt`,`on100`,`gp`,`gl`,`entryby`,`entrydate`,`modifieddate`,`isSynced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are numbered from 1 and must follow the column list in createQuery exactly.
      // Adding, removing or reordering a MarkEntity field means changing this list, these indexes
      // and the read mapping in every query below, or values land in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: MarkEntity) {
        // localId is bound as a plain long even when it is 0; the nullif in the SQL, not this
        // code, handles that case.
        statement.bindLong(1, entity.localId)
        // Nullable fields bind SQL NULL rather than a placeholder value. This lets the readers
        // below use isNull to give back null instead of 0 or an empty string.
        val _tmpServerId: Int? = entity.serverId
        if (_tmpServerId == null) {
          statement.bindNull(2)
        } else {
          statement.bindLong(2, _tmpServerId.toLong())
        }
        // Int fields are widened to Long because SQLiteStatement only binds 64-bit integers;
        // readers narrow them back with toInt.
        statement.bindLong(3, entity.sccode.toLong())
        // stid, sessionyear and slot are non-null Strings on the entity, so they are bound
        // directly with no null branch.
        statement.bindText(4, entity.stid)
        statement.bindText(5, entity.sessionyear)
        statement.bindText(6, entity.slot)
        statement.bindLong(7, entity.examid.toLong())
        val _tmpClassname: String? = entity.classname
        if (_tmpClassname == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpClassname)
        }
        val _tmpSectionname: String? = entity.sectionname
        if (_tmpSectionname == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpSectionname)
        }
        statement.bindLong(10, entity.subject.toLong())
        // All score and grade-point fields are Doubles bound as REAL values, with no rounding or
        // range check applied here.
        statement.bindDouble(11, entity.fullmark)
        statement.bindDouble(12, entity.ctest)
        statement.bindDouble(13, entity.mtest)
        statement.bindDouble(14, entity.subj)
        statement.bindDouble(15, entity.obj)
        statement.bindDouble(16, entity.pra)
        statement.bindDouble(17, entity.ca)
        statement.bindDouble(18, entity.sub_final)
        statement.bindDouble(19, entity.obj_final)
        statement.bindDouble(20, entity.pra_final)
        statement.bindDouble(21, entity.markobt)
        statement.bindDouble(22, entity.on100)
        statement.bindDouble(23, entity.gp)
        // gl, entryby, entrydate and modifieddate are nullable text and follow the same
        // null-or-text pattern as serverId.
        val _tmpGl: String? = entity.gl
        if (_tmpGl == null) {
          statement.bindNull(24)
        } else {
          statement.bindText(24, _tmpGl)
        }
        val _tmpEntryby: String? = entity.entryby
        if (_tmpEntryby == null) {
          statement.bindNull(25)
        } else {
          statement.bindText(25, _tmpEntryby)
        }
        val _tmpEntrydate: String? = entity.entrydate
        if (_tmpEntrydate == null) {
          statement.bindNull(26)
        } else {
          statement.bindText(26, _tmpEntrydate)
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(27)
        } else {
          statement.bindText(27, _tmpModifieddate)
        }
        // The Boolean is stored as integer 1 or 0. getUnsyncedMarks and getUnsyncedCount compare
        // isSynced with 0, and markAsSynced writes 1, so this encoding must stay in step with
        // those queries.
        val _tmp: Int = if (entity.isSynced) 1 else 0
        statement.bindLong(28, _tmp.toLong())
      }
    }
  }

  /**
   * Runs on a writable connection inside a transaction (false = not read-only, true = in
   * transaction). If an insert throws partway through the list, the rows already written in this
   * call are rolled back with it. Flows watching "marks" query again after the write.
   */
  public override suspend fun insertMarks(marks: List<MarkEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfMarkEntity.insert(_connection, marks)
  }

  /**
   * Returns a Flow that runs the query when collected and again each time the "marks" table
   * changes. Collectors therefore see a fresh full list after insertMarks, markAsSynced or
   * deleteMarks, not a diff.
   */
  public override fun getMarks(
    sccode: Int,
    examId: Int,
    subCode: Int,
  ): Flow<List<MarkEntity>> {
    // Matches on exact values of three integer keys. With no ORDER BY, row order is whatever
    // SQLite returns, and with no match the emitted list is empty.
    val _sql: String = "SELECT * FROM marks WHERE sccode = ? AND examid = ? AND subject = ?"
    // A new statement is prepared on each run of this block, so nothing carries over between
    // emissions.
    return createFlow(__db, false, arrayOf("marks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Arguments are bound by 1-based position in the order the placeholders appear: sccode,
        // examid, subject.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, examId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, subCode.toLong())
        // Column positions are looked up by name once, before the loop, and reused for every row.
        // getColumnIndexOrThrow throws if a name is missing from the result, for example after a
        // column rename that was not carried into this mapping.
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfExamid: Int = getColumnIndexOrThrow(_stmt, "examid")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfFullmark: Int = getColumnIndexOrThrow(_stmt, "fullmark")
        val _columnIndexOfCtest: Int = getColumnIndexOrThrow(_stmt, "ctest")
        val _columnIndexOfMtest: Int = getColumnIndexOrThrow(_stmt, "mtest")
        val _columnIndexOfSubj: Int = getColumnIndexOrThrow(_stmt, "subj")
        val _columnIndexOfObj: Int = getColumnIndexOrThrow(_stmt, "obj")
        val _columnIndexOfPra: Int = getColumnIndexOrThrow(_stmt, "pra")
        val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
        val _columnIndexOfSubFinal: Int = getColumnIndexOrThrow(_stmt, "sub_final")
        val _columnIndexOfObjFinal: Int = getColumnIndexOrThrow(_stmt, "obj_final")
        val _columnIndexOfPraFinal: Int = getColumnIndexOrThrow(_stmt, "pra_final")
        val _columnIndexOfMarkobt: Int = getColumnIndexOrThrow(_stmt, "markobt")
        val _columnIndexOfOn100: Int = getColumnIndexOrThrow(_stmt, "on100")
        val _columnIndexOfGp: Int = getColumnIndexOrThrow(_stmt, "gp")
        val _columnIndexOfGl: Int = getColumnIndexOrThrow(_stmt, "gl")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrydate: Int = getColumnIndexOrThrow(_stmt, "entrydate")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<MarkEntity> = mutableListOf()
        // step returns true while another row is available and false at the end, so the loop runs
        // once per matching row.
        while (_stmt.step()) {
          val _item: MarkEntity
          val _tmpLocalId: Long
          _tmpLocalId = _stmt.getLong(_columnIndexOfLocalId)
          val _tmpServerId: Int?
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpServerId = null
          } else {
            // Integers come back as 64-bit values and are narrowed with toInt, which keeps only
            // the low 32 bits. A stored 4294967297 would read back as 1; values written through
            // bind always fit, since they start as Int.
            _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          // Read without a null check, matching the non-null String field on MarkEntity.
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpSessionyear: String
          _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          val _tmpSlot: String
          _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          val _tmpExamid: Int
          _tmpExamid = _stmt.getLong(_columnIndexOfExamid).toInt()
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
          val _tmpSubject: Int
          _tmpSubject = _stmt.getLong(_columnIndexOfSubject).toInt()
          val _tmpFullmark: Double
          // Double columns are read back exactly as bound, with no conversion or rounding.
          _tmpFullmark = _stmt.getDouble(_columnIndexOfFullmark)
          val _tmpCtest: Double
          _tmpCtest = _stmt.getDouble(_columnIndexOfCtest)
          val _tmpMtest: Double
          _tmpMtest = _stmt.getDouble(_columnIndexOfMtest)
          val _tmpSubj: Double
          _tmpSubj = _stmt.getDouble(_columnIndexOfSubj)
          val _tmpObj: Double
          _tmpObj = _stmt.getDouble(_columnIndexOfObj)
          val _tmpPra: Double
          _tmpPra = _stmt.getDouble(_columnIndexOfPra)
          val _tmpCa: Double
          _tmpCa = _stmt.getDouble(_columnIndexOfCa)
          val _tmpSub_final: Double
          _tmpSub_final = _stmt.getDouble(_columnIndexOfSubFinal)
          val _tmpObj_final: Double
          _tmpObj_final = _stmt.getDouble(_columnIndexOfObjFinal)
          val _tmpPra_final: Double
          _tmpPra_final = _stmt.getDouble(_columnIndexOfPraFinal)
          val _tmpMarkobt: Double
          _tmpMarkobt = _stmt.getDouble(_columnIndexOfMarkobt)
          val _tmpOn100: Double
          _tmpOn100 = _stmt.getDouble(_columnIndexOfOn100)
          val _tmpGp: Double
          _tmpGp = _stmt.getDouble(_columnIndexOfGp)
          val _tmpGl: String?
          if (_stmt.isNull(_columnIndexOfGl)) {
            _tmpGl = null
          } else {
            _tmpGl = _stmt.getText(_columnIndexOfGl)
          }
          val _tmpEntryby: String?
          if (_stmt.isNull(_columnIndexOfEntryby)) {
            _tmpEntryby = null
          } else {
            _tmpEntryby = _stmt.getText(_columnIndexOfEntryby)
          }
          val _tmpEntrydate: String?
          if (_stmt.isNull(_columnIndexOfEntrydate)) {
            _tmpEntrydate = null
          } else {
            _tmpEntrydate = _stmt.getText(_columnIndexOfEntrydate)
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
          // Any nonzero value reads as true. A 1 written by bind becomes true, and 0 becomes
          // false.
          _tmpIsSynced = _tmp != 0
          // Arguments are positional and must follow MarkEntity's constructor parameter order,
          // which this list mirrors column for column.
          _item = MarkEntity(_tmpLocalId,_tmpServerId,_tmpSccode,_tmpStid,_tmpSessionyear,_tmpSlot,_tmpExamid,_tmpClassname,_tmpSectionname,_tmpSubject,_tmpFullmark,_tmpCtest,_tmpMtest,_tmpSubj,_tmpObj,_tmpPra,_tmpCa,_tmpSub_final,_tmpObj_final,_tmpPra_final,_tmpMarkobt,_tmpOn100,_tmpGp,_tmpGl,_tmpEntryby,_tmpEntrydate,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        // Returned as the emission for this run; it is an empty list when no row matches.
        _result
      } finally {
        // Closing in finally releases the statement even when a getter, toInt or the MarkEntity
        // constructor throws partway through the rows.
        _stmt.close()
      }
    }
  }

  /**
   * A one-shot suspending form of getMarks with the same SQL and row mapping. It returns the rows
   * present at call time and does not follow later changes.
   */
  public override suspend fun getMarksSync(
    sccode: Int,
    examId: Int,
    subCode: Int,
  ): List<MarkEntity> {
    val _sql: String = "SELECT * FROM marks WHERE sccode = ? AND examid = ? AND subject = ?"
    // Runs read-only and outside a transaction (true = read-only, false = no transaction), since
    // the method only selects.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, examId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, subCode.toLong())
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfExamid: Int = getColumnIndexOrThrow(_stmt, "examid")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfFullmark: Int = getColumnIndexOrThrow(_stmt, "fullmark")
        val _columnIndexOfCtest: Int = getColumnIndexOrThrow(_stmt, "ctest")
        val _columnIndexOfMtest: Int = getColumnIndexOrThrow(_stmt, "mtest")
        val _columnIndexOfSubj: Int = getColumnIndexOrThrow(_stmt, "subj")
        val _columnIndexOfObj: Int = getColumnIndexOrThrow(_stmt, "obj")
        val _columnIndexOfPra: Int = getColumnIndexOrThrow(_stmt, "pra")
        val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
        val _columnIndexOfSubFinal: Int = getColumnIndexOrThrow(_stmt, "sub_final")
        val _columnIndexOfObjFinal: Int = getColumnIndexOrThrow(_stmt, "obj_final")
        val _columnIndexOfPraFinal: Int = getColumnIndexOrThrow(_stmt, "pra_final")
        val _columnIndexOfMarkobt: Int = getColumnIndexOrThrow(_stmt, "markobt")
        val _columnIndexOfOn100: Int = getColumnIndexOrThrow(_stmt, "on100")
        val _columnIndexOfGp: Int = getColumnIndexOrThrow(_stmt, "gp")
        val _columnIndexOfGl: Int = getColumnIndexOrThrow(_stmt, "gl")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrydate: Int = getColumnIndexOrThrow(_stmt, "entrydate")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<MarkEntity> = mutableListOf()
        // The same per-row mapping as getMarks; a change to one copy must be made in every copy in
        // this class.
        while (_stmt.step()) {
          val _item: MarkEntity
          val _tmpLocalId: Long
          _tmpLocalId = _stmt.getLong(_columnIndexOfLocalId)
          val _tmpServerId: Int?
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpServerId = null
          } else {
            // Narrowed from Long to Int exactly as in getMarks.
            _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpSessionyear: String
          _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          val _tmpSlot: String
          _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          val _tmpExamid: Int
          _tmpExamid = _stmt.getLong(_columnIndexOfExamid).toInt()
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
          val _tmpSubject: Int
          _tmpSubject = _stmt.getLong(_columnIndexOfSubject).toInt()
          val _tmpFullmark: Double
          _tmpFullmark = _stmt.getDouble(_columnIndexOfFullmark)
          val _tmpCtest: Double
          _tmpCtest = _stmt.getDouble(_columnIndexOfCtest)
          val _tmpMtest: Double
          _tmpMtest = _stmt.getDouble(_columnIndexOfMtest)
          val _tmpSubj: Double
          _tmpSubj = _stmt.getDouble(_columnIndexOfSubj)
          val _tmpObj: Double
          _tmpObj = _stmt.getDouble(_columnIndexOfObj)
          val _tmpPra: Double
          _tmpPra = _stmt.getDouble(_columnIndexOfPra)
          val _tmpCa: Double
          _tmpCa = _stmt.getDouble(_columnIndexOfCa)
          val _tmpSub_final: Double
          _tmpSub_final = _stmt.getDouble(_columnIndexOfSubFinal)
          val _tmpObj_final: Double
          _tmpObj_final = _stmt.getDouble(_columnIndexOfObjFinal)
          val _tmpPra_final: Double
          _tmpPra_final = _stmt.getDouble(_columnIndexOfPraFinal)
          val _tmpMarkobt: Double
          _tmpMarkobt = _stmt.getDouble(_columnIndexOfMarkobt)
          val _tmpOn100: Double
          _tmpOn100 = _stmt.getDouble(_columnIndexOfOn100)
          val _tmpGp: Double
          _tmpGp = _stmt.getDouble(_columnIndexOfGp)
          val _tmpGl: String?
          if (_stmt.isNull(_columnIndexOfGl)) {
            _tmpGl = null
          } else {
            _tmpGl = _stmt.getText(_columnIndexOfGl)
          }
          val _tmpEntryby: String?
          if (_stmt.isNull(_columnIndexOfEntryby)) {
            _tmpEntryby = null
          } else {
            _tmpEntryby = _stmt.getText(_columnIndexOfEntryby)
          }
          val _tmpEntrydate: String?
          if (_stmt.isNull(_columnIndexOfEntrydate)) {
            _tmpEntrydate = null
          } else {
            _tmpEntrydate = _stmt.getText(_columnIndexOfEntrydate)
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
          // The same nonzero-is-true rule as bind's 1/0 encoding.
          _tmpIsSynced = _tmp != 0
          _item = MarkEntity(_tmpLocalId,_tmpServerId,_tmpSccode,_tmpStid,_tmpSessionyear,_tmpSlot,_tmpExamid,_tmpClassname,_tmpSectionname,_tmpSubject,_tmpFullmark,_tmpCtest,_tmpMtest,_tmpSubj,_tmpObj,_tmpPra,_tmpCa,_tmpSub_final,_tmpObj_final,_tmpPra_final,_tmpMarkobt,_tmpOn100,_tmpGp,_tmpGl,_tmpEntryby,_tmpEntrydate,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        // Empty list when nothing matches; the caller gets no null.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up one row by four keys, adding stid to the three used by getMarks. It returns null when
   * no row matches. If several rows match, LIMIT 1 with no ORDER BY returns one of them without
   * saying which.
   */
  public override suspend fun getMark(
    sccode: Int,
    stid: String,
    examId: Int,
    subCode: Int,
  ): MarkEntity? {
    // The stid placeholder is second, so bind order here is sccode, stid, examid, subject.
    val _sql: String =
        "SELECT * FROM marks WHERE sccode = ? AND stid = ? AND examid = ? AND subject = ? LIMIT 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        // stid is text, so it is bound with bindText and compared as text, unlike the three
        // integer keys.
        _stmt.bindText(_argIndex, stid)
        _argIndex = 3
        _stmt.bindLong(_argIndex, examId.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, subCode.toLong())
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfExamid: Int = getColumnIndexOrThrow(_stmt, "examid")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfFullmark: Int = getColumnIndexOrThrow(_stmt, "fullmark")
        val _columnIndexOfCtest: Int = getColumnIndexOrThrow(_stmt, "ctest")
        val _columnIndexOfMtest: Int = getColumnIndexOrThrow(_stmt, "mtest")
        val _columnIndexOfSubj: Int = getColumnIndexOrThrow(_stmt, "subj")
        val _columnIndexOfObj: Int = getColumnIndexOrThrow(_stmt, "obj")
        val _columnIndexOfPra: Int = getColumnIndexOrThrow(_stmt, "pra")
        val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
        val _columnIndexOfSubFinal: Int = getColumnIndexOrThrow(_stmt, "sub_final")
        val _columnIndexOfObjFinal: Int = getColumnIndexOrThrow(_stmt, "obj_final")
        val _columnIndexOfPraFinal: Int = getColumnIndexOrThrow(_stmt, "pra_final")
        val _columnIndexOfMarkobt: Int = getColumnIndexOrThrow(_stmt, "markobt")
        val _columnIndexOfOn100: Int = getColumnIndexOrThrow(_stmt, "on100")
        val _columnIndexOfGp: Int = getColumnIndexOrThrow(_stmt, "gp")
        val _columnIndexOfGl: Int = getColumnIndexOrThrow(_stmt, "gl")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrydate: Int = getColumnIndexOrThrow(_stmt, "entrydate")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        // Declared without a value; each branch below assigns it exactly once.
        val _result: MarkEntity?
        if (_stmt.step()) {
          val _tmpLocalId: Long
          _tmpLocalId = _stmt.getLong(_columnIndexOfLocalId)
          val _tmpServerId: Int?
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpServerId = null
          } else {
            _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpSessionyear: String
          _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          val _tmpSlot: String
          _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          val _tmpExamid: Int
          _tmpExamid = _stmt.getLong(_columnIndexOfExamid).toInt()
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
          val _tmpSubject: Int
          _tmpSubject = _stmt.getLong(_columnIndexOfSubject).toInt()
          val _tmpFullmark: Double
          _tmpFullmark = _stmt.getDouble(_columnIndexOfFullmark)
          val _tmpCtest: Double
          _tmpCtest = _stmt.getDouble(_columnIndexOfCtest)
          val _tmpMtest: Double
          _tmpMtest = _stmt.getDouble(_columnIndexOfMtest)
          val _tmpSubj: Double
          _tmpSubj = _stmt.getDouble(_columnIndexOfSubj)
          val _tmpObj: Double
          _tmpObj = _stmt.getDouble(_columnIndexOfObj)
          val _tmpPra: Double
          _tmpPra = _stmt.getDouble(_columnIndexOfPra)
          val _tmpCa: Double
          _tmpCa = _stmt.getDouble(_columnIndexOfCa)
          val _tmpSub_final: Double
          _tmpSub_final = _stmt.getDouble(_columnIndexOfSubFinal)
          val _tmpObj_final: Double
          _tmpObj_final = _stmt.getDouble(_columnIndexOfObjFinal)
          val _tmpPra_final: Double
          _tmpPra_final = _stmt.getDouble(_columnIndexOfPraFinal)
          val _tmpMarkobt: Double
          _tmpMarkobt = _stmt.getDouble(_columnIndexOfMarkobt)
          val _tmpOn100: Double
          _tmpOn100 = _stmt.getDouble(_columnIndexOfOn100)
          val _tmpGp: Double
          _tmpGp = _stmt.getDouble(_columnIndexOfGp)
          val _tmpGl: String?
          if (_stmt.isNull(_columnIndexOfGl)) {
            _tmpGl = null
          } else {
            _tmpGl = _stmt.getText(_columnIndexOfGl)
          }
          val _tmpEntryby: String?
          if (_stmt.isNull(_columnIndexOfEntryby)) {
            _tmpEntryby = null
          } else {
            _tmpEntryby = _stmt.getText(_columnIndexOfEntryby)
          }
          val _tmpEntrydate: String?
          if (_stmt.isNull(_columnIndexOfEntrydate)) {
            _tmpEntrydate = null
          } else {
            _tmpEntrydate = _stmt.getText(_columnIndexOfEntrydate)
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
          // Built with the same positional order used by the list queries.
          _result = MarkEntity(_tmpLocalId,_tmpServerId,_tmpSccode,_tmpStid,_tmpSessionyear,_tmpSlot,_tmpExamid,_tmpClassname,_tmpSectionname,_tmpSubject,_tmpFullmark,_tmpCtest,_tmpMtest,_tmpSubj,_tmpObj,_tmpPra,_tmpCa,_tmpSub_final,_tmpObj_final,_tmpPra_final,_tmpMarkobt,_tmpOn100,_tmpGp,_tmpGl,_tmpEntryby,_tmpEntrydate,_tmpModifieddate,_tmpIsSynced)
        } else {
          // The null case covers no matching row. It is not an error.
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns every row whose isSynced is 0, across all sccode, exam and subject values, with no
   * limit or ordering. It is read-only and one-shot.
   */
  public override suspend fun getUnsyncedMarks(): List<MarkEntity> {
    // Only the stored integer 0 matches. A row holding any other nonzero value is left out here
    // but would still read back as synced.
    val _sql: String = "SELECT * FROM marks WHERE isSynced = 0"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      // No arguments to bind, so column lookup starts straight away.
      try {
        val _columnIndexOfLocalId: Int = getColumnIndexOrThrow(_stmt, "localId")
        val _columnIndexOfServerId: Int = getColumnIndexOrThrow(_stmt, "serverId")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfExamid: Int = getColumnIndexOrThrow(_stmt, "examid")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfSubject: Int = getColumnIndexOrThrow(_stmt, "subject")
        val _columnIndexOfFullmark: Int = getColumnIndexOrThrow(_stmt, "fullmark")
        val _columnIndexOfCtest: Int = getColumnIndexOrThrow(_stmt, "ctest")
        val _columnIndexOfMtest: Int = getColumnIndexOrThrow(_stmt, "mtest")
        val _columnIndexOfSubj: Int = getColumnIndexOrThrow(_stmt, "subj")
        val _columnIndexOfObj: Int = getColumnIndexOrThrow(_stmt, "obj")
        val _columnIndexOfPra: Int = getColumnIndexOrThrow(_stmt, "pra")
        val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
        val _columnIndexOfSubFinal: Int = getColumnIndexOrThrow(_stmt, "sub_final")
        val _columnIndexOfObjFinal: Int = getColumnIndexOrThrow(_stmt, "obj_final")
        val _columnIndexOfPraFinal: Int = getColumnIndexOrThrow(_stmt, "pra_final")
        val _columnIndexOfMarkobt: Int = getColumnIndexOrThrow(_stmt, "markobt")
        val _columnIndexOfOn100: Int = getColumnIndexOrThrow(_stmt, "on100")
        val _columnIndexOfGp: Int = getColumnIndexOrThrow(_stmt, "gp")
        val _columnIndexOfGl: Int = getColumnIndexOrThrow(_stmt, "gl")
        val _columnIndexOfEntryby: Int = getColumnIndexOrThrow(_stmt, "entryby")
        val _columnIndexOfEntrydate: Int = getColumnIndexOrThrow(_stmt, "entrydate")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _columnIndexOfIsSynced: Int = getColumnIndexOrThrow(_stmt, "isSynced")
        val _result: MutableList<MarkEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: MarkEntity
          val _tmpLocalId: Long
          _tmpLocalId = _stmt.getLong(_columnIndexOfLocalId)
          val _tmpServerId: Int?
          if (_stmt.isNull(_columnIndexOfServerId)) {
            _tmpServerId = null
          } else {
            _tmpServerId = _stmt.getLong(_columnIndexOfServerId).toInt()
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpSessionyear: String
          _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          val _tmpSlot: String
          _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          val _tmpExamid: Int
          _tmpExamid = _stmt.getLong(_columnIndexOfExamid).toInt()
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
          val _tmpSubject: Int
          _tmpSubject = _stmt.getLong(_columnIndexOfSubject).toInt()
          val _tmpFullmark: Double
          _tmpFullmark = _stmt.getDouble(_columnIndexOfFullmark)
          val _tmpCtest: Double
          _tmpCtest = _stmt.getDouble(_columnIndexOfCtest)
          val _tmpMtest: Double
          _tmpMtest = _stmt.getDouble(_columnIndexOfMtest)
          val _tmpSubj: Double
          _tmpSubj = _stmt.getDouble(_columnIndexOfSubj)
          val _tmpObj: Double
          _tmpObj = _stmt.getDouble(_columnIndexOfObj)
          val _tmpPra: Double
          _tmpPra = _stmt.getDouble(_columnIndexOfPra)
          val _tmpCa: Double
          _tmpCa = _stmt.getDouble(_columnIndexOfCa)
          val _tmpSub_final: Double
          _tmpSub_final = _stmt.getDouble(_columnIndexOfSubFinal)
          val _tmpObj_final: Double
          _tmpObj_final = _stmt.getDouble(_columnIndexOfObjFinal)
          val _tmpPra_final: Double
          _tmpPra_final = _stmt.getDouble(_columnIndexOfPraFinal)
          val _tmpMarkobt: Double
          _tmpMarkobt = _stmt.getDouble(_columnIndexOfMarkobt)
          val _tmpOn100: Double
          _tmpOn100 = _stmt.getDouble(_columnIndexOfOn100)
          val _tmpGp: Double
          _tmpGp = _stmt.getDouble(_columnIndexOfGp)
          val _tmpGl: String?
          if (_stmt.isNull(_columnIndexOfGl)) {
            _tmpGl = null
          } else {
            _tmpGl = _stmt.getText(_columnIndexOfGl)
          }
          val _tmpEntryby: String?
          if (_stmt.isNull(_columnIndexOfEntryby)) {
            _tmpEntryby = null
          } else {
            _tmpEntryby = _stmt.getText(_columnIndexOfEntryby)
          }
          val _tmpEntrydate: String?
          if (_stmt.isNull(_columnIndexOfEntrydate)) {
            _tmpEntrydate = null
          } else {
            _tmpEntrydate = _stmt.getText(_columnIndexOfEntrydate)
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
          _item = MarkEntity(_tmpLocalId,_tmpServerId,_tmpSccode,_tmpStid,_tmpSessionyear,_tmpSlot,_tmpExamid,_tmpClassname,_tmpSectionname,_tmpSubject,_tmpFullmark,_tmpCtest,_tmpMtest,_tmpSubj,_tmpObj,_tmpPra,_tmpCa,_tmpSub_final,_tmpObj_final,_tmpPra_final,_tmpMarkobt,_tmpOn100,_tmpGp,_tmpGl,_tmpEntryby,_tmpEntrydate,_tmpModifieddate,_tmpIsSynced)
          _result.add(_item)
        }
        // Empty when every row has isSynced set to 1.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * A Flow of how many rows have isSynced 0. It is counted again whenever "marks" changes, so it
   * drops after markAsSynced and rises after inserting unsynced rows.
   */
  public override fun getUnsyncedCount(): Flow<Int> {
    // Uses the same filter as getUnsyncedMarks, so the count and that list's size agree at any one
    // moment.
    val _sql: String = "SELECT COUNT(*) FROM marks WHERE isSynced = 0"
    return createFlow(__db, false, arrayOf("marks")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        // COUNT(*) with no GROUP BY yields one row; the else branch only gives 0 if no row comes
        // back at all.
        if (_stmt.step()) {
          val _tmp: Int
          // Read by position 0, because the result has a single unnamed column and no name lookup
          // is needed.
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
   * Sets isSynced to 1 on every row matching all four keys, on a writable connection inside a
   * transaction. A key that matches nothing changes nothing and raises no error. The number of
   * rows affected is not returned.
   */
  public override suspend fun markAsSynced(
    sccode: Int,
    stid: String,
    examId: Int,
    subCode: Int,
  ): Unit {
    val _sql: String =
        "UPDATE marks SET isSynced = 1 WHERE sccode = ? AND stid = ? AND examid = ? AND subject = ?"
    // Writes, so not read-only and in a transaction. Flows watching "marks" query again after it
    // completes.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        // Bind order follows the WHERE clause: sccode, stid, examid, subject.
        _stmt.bindText(_argIndex, stid)
        _argIndex = 3
        _stmt.bindLong(_argIndex, examId.toLong())
        _argIndex = 4
        _stmt.bindLong(_argIndex, subCode.toLong())
        // One step runs the UPDATE; it returns no rows, so the result of step is not used.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row for the given sccode, examid and subject across all stid values, in a
   * transaction. If nothing matches, the delete does nothing and raises no error.
   */
  public override suspend fun deleteMarks(
    sccode: Int,
    examId: Int,
    subCode: Int,
  ): Unit {
    val _sql: String = "DELETE FROM marks WHERE sccode = ? AND examid = ? AND subject = ?"
    // Writable and transactional, like the other writes; a getMarks Flow for the same keys then
    // emits an empty list.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindLong(_argIndex, examId.toLong())
        _argIndex = 3
        _stmt.bindLong(_argIndex, subCode.toLong())
        // A single step executes the DELETE; the number of removed rows is not reported.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Exposes the type converter classes this DAO depends on.
   */
  public companion object {
    /**
     * Empty because every MarkEntity field maps straight to an SQLite integer, real or text value,
     * or to 1/0 for the Boolean, without a converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
