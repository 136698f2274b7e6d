/*
 * Implements SubjectDao by running SQL against the subjects_setup table of a RoomDatabase. Each
 * query method prepares a statement on the connection Room supplies, binds arguments by 1-based
 * position in placeholder order, steps through the rows and closes the statement in a finally
 * block. Writes run through performSuspending inside a transaction, and one-off reads run
 * read-only without one. getSubjects instead returns a Flow from createFlow, which re-runs its
 * block whenever subjects_setup is invalidated. The single insert adapter is built in init and
 * reused for every insert.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.SubjectEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("ClassName", "RemoveRedundantQualifierName", "UNCHECKED_CAST", "DEPRECATION")
public class SubjectDao_Impl(
  __db: RoomDatabase,
) : SubjectDao {
  /**
   * Database that supplies the connections and the table-change signals behind getSubjects.
   */
  private val __db: RoomDatabase

  /**
   * Shared adapter that turns each SubjectEntity into one INSERT OR REPLACE row.
   */
  private val __insertAdapterOfSubjectEntity: EntityInsertAdapter<SubjectEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfSubjectEntity = object : EntityInsertAdapter<SubjectEntity>() {
      // The column order here fixes the placeholder positions that bind fills. Adding a column
      // means changing this list, the placeholder count and bind together.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `subjects_setup` (`id`,`sccode`,`sessionyear`,`slot`,`classname`,`sectionname`,`subcode`,`subname`,`fullmarks`,`ctest`,`mtest`,`subj`,`obj`,`pra`,`ca`,`camanual`,`ctmt`,`pass_algorithm`,`tid`,`modifieddate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions 1 to 20 follow the column list above. Nullable fields bind SQL NULL instead of
      // text or a number.
      protected override fun bind(statement: SQLiteStatement, entity: SubjectEntity) {
        // Int fields widen to Long because SQLite integers are bound as 64-bit values.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.sccode.toLong())
        statement.bindText(3, entity.sessionyear)
        statement.bindText(4, entity.slot)
        statement.bindText(5, entity.classname)
        // Copying into a local lets the null check smart-cast the value to String.
        val _tmpSectionname: String? = entity.sectionname
        if (_tmpSectionname == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSectionname)
        }
        statement.bindLong(7, entity.subcode.toLong())
        statement.bindText(8, entity.subname)
        statement.bindDouble(9, entity.fullmarks)
        statement.bindDouble(10, entity.ctest)
        statement.bindDouble(11, entity.mtest)
        statement.bindDouble(12, entity.subj)
        statement.bindDouble(13, entity.obj)
        statement.bindDouble(14, entity.pra)
        statement.bindDouble(15, entity.ca)
        statement.bindLong(16, entity.camanual.toLong())
        statement.bindLong(17, entity.ctmt.toLong())
        statement.bindLong(18, entity.pass_algorithm.toLong())
        // A null tid stores NULL, and such a row never matches the tid = ? filters used by the
        // teacher queries.
        val _tmpTid: Long? = entity.tid
        if (_tmpTid == null) {
          statement.bindNull(19)
        } else {
          statement.bindLong(19, _tmpTid)
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpModifieddate)
        }
      }
    }
  }

  /**
   * The arguments mark the connection as writable and wrap the whole list in one transaction, so
   * the rows are written together. An empty list inserts nothing.
   */
  public override suspend fun insertSubjects(subjects: List<SubjectEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSubjectEntity.insert(_connection, subjects)
  }

  public override fun getSubjects(
    sccode: Int,
    session: String,
    slot: String,
    className: String,
    section: String,
  ): Flow<List<SubjectEntity>> {
    val _sql: String = "SELECT * FROM subjects_setup WHERE sccode = ? AND sessionyear = ? AND slot = ? AND classname = ? AND (sectionname = ? OR sectionname = '' OR sectionname IS NULL)"
    // subjects_setup is the table Room watches for this Flow. Any write to it, including
    // insertSubjects and deleteSubjects, makes the block run again and emit a fresh list.
    return createFlow(__db, false, arrayOf("subjects_setup")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        _argIndex = 4
        _stmt.bindText(_argIndex, className)
        _argIndex = 5
        _stmt.bindText(_argIndex, section)
        // Column positions are looked up by name on each run because SELECT * follows the table's
        // own column order. A missing column throws before any row is read.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _columnIndexOfSubcode: Int = getColumnIndexOrThrow(_stmt, "subcode")
        val _columnIndexOfSubname: Int = getColumnIndexOrThrow(_stmt, "subname")
        val _columnIndexOfFullmarks: Int = getColumnIndexOrThrow(_stmt, "fullmarks")
        val _columnIndexOfCtest: Int = getColumnIndexOrThrow(_stmt, "ctest")
        val _columnIndexOfMtest: Int = getColumnIndexOrThrow(_stmt, "mtest")
        val _columnIndexOfSubj: Int = getColumnIndexOrThrow(_stmt, "subj")
        val _columnIndexOfObj: Int = getColumnIndexOrThrow(_stmt, "obj")
        val _columnIndexOfPra: Int = getColumnIndexOrThrow(_stmt, "pra")
        val _columnIndexOfCa: Int = getColumnIndexOrThrow(_stmt, "ca")
        val _columnIndexOfCamanual: Int = getColumnIndexOrThrow(_stmt, "camanual")
        val _columnIndexOfCtmt: Int = getColumnIndexOrThrow(_stmt, "ctmt")
        val _columnIndexOfPassAlgorithm: Int = getColumnIndexOrThrow(_stmt, "pass_algorithm")
        val _columnIndexOfTid: Int = getColumnIndexOrThrow(_stmt, "tid")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        // Stays empty, not null, when no row matches.
        val _result: MutableList<SubjectEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SubjectEntity
          // Integer columns are read as Long and narrowed with toInt to fit the entity's Int
          // fields.
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          // Columns held as non-null in SubjectEntity are read without a null check.
          val _tmpSessionyear: String
          _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          val _tmpSlot: String
          _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          val _tmpClassname: String
          _tmpClassname = _stmt.getText(_columnIndexOfClassname)
          // Nullable columns are tested with isNull first, so a stored NULL becomes a Kotlin null
          // rather than being read as text.
          val _tmpSectionname: String?
          if (_stmt.isNull(_columnIndexOfSectionname)) {
            _tmpSectionname = null
          } else {
            _tmpSectionname = _stmt.getText(_columnIndexOfSectionname)
          }
          val _tmpSubcode: Int
          _tmpSubcode = _stmt.getLong(_columnIndexOfSubcode).toInt()
          val _tmpSubname: String
          _tmpSubname = _stmt.getText(_columnIndexOfSubname)
          // Mark fields are read as Double, matching the bindDouble calls in the insert adapter.
          val _tmpFullmarks: Double
          _tmpFullmarks = _stmt.getDouble(_columnIndexOfFullmarks)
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
          val _tmpCamanual: Int
          _tmpCamanual = _stmt.getLong(_columnIndexOfCamanual).toInt()
          val _tmpCtmt: Int
          _tmpCtmt = _stmt.getLong(_columnIndexOfCtmt).toInt()
          val _tmpPass_algorithm: Int
          _tmpPass_algorithm = _stmt.getLong(_columnIndexOfPassAlgorithm).toInt()
          val _tmpTid: Long?
          if (_stmt.isNull(_columnIndexOfTid)) {
            _tmpTid = null
          } else {
            _tmpTid = _stmt.getLong(_columnIndexOfTid)
          }
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          // Arguments are passed by position, so their order must match the SubjectEntity
          // constructor's parameter order.
          _item = SubjectEntity(_tmpId,_tmpSccode,_tmpSessionyear,_tmpSlot,_tmpClassname,_tmpSectionname,_tmpSubcode,_tmpSubname,_tmpFullmarks,_tmpCtest,_tmpMtest,_tmpSubj,_tmpObj,_tmpPra,_tmpCa,_tmpCamanual,_tmpCtmt,_tmpPass_algorithm,_tmpTid,_tmpModifieddate)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the statement on every run of the Flow block, even if a read
        // throws.
        _stmt.close()
      }
    }
  }

  public override suspend fun getClassesFromSetup(
    sccode: Int,
    session: String,
    slot: String,
  ): List<String> {
    val _sql: String = "SELECT DISTINCT classname FROM subjects_setup WHERE sccode = ? AND sessionyear = ? AND slot = ?"
    // The flags ask for a read-only connection without a transaction, which is enough for one
    // SELECT.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          // Index 0 is the only selected column, and classname is read as non-null text.
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same as getClassesFromSetup plus a tid filter, so a class whose rows all have a NULL tid never
   * appears.
   */
  public override suspend fun getClassesFromSetupForTeacher(
    sccode: Int,
    session: String,
    slot: String,
    tid: Long,
  ): List<String> {
    val _sql: String = "SELECT DISTINCT classname FROM subjects_setup WHERE sccode = ? AND sessionyear = ? AND slot = ? AND tid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        _argIndex = 4
        // tid binds as a Long, matching the Long? field stored by the insert adapter.
        _stmt.bindLong(_argIndex, tid)
        val _result: MutableList<String> = mutableListOf()
        while (_stmt.step()) {
          val _item: String
          _item = _stmt.getText(0)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getSectionsFromSetup(
    sccode: Int,
    session: String,
    slot: String,
    className: String,
  ): List<String?> {
    // Returns every distinct sectionname for the class, class-wide entries included. A class with
    // rows tagged "A", "B" and NULL yields three items.
    val _sql: String = "SELECT DISTINCT sectionname FROM subjects_setup WHERE sccode = ? AND sessionyear = ? AND slot = ? AND classname = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        _argIndex = 4
        _stmt.bindText(_argIndex, className)
        val _result: MutableList<String?> = mutableListOf()
        while (_stmt.step()) {
          val _item: String?
          if (_stmt.isNull(0)) {
            _item = null
          } else {
            _item = _stmt.getText(0)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Teacher-restricted form of getSectionsFromSetup with the same null handling, limited to rows
   * where tid equals the given value.
   */
  public override suspend fun getSectionsFromSetupForTeacher(
    sccode: Int,
    session: String,
    slot: String,
    className: String,
    tid: Long,
  ): List<String?> {
    val _sql: String = "SELECT DISTINCT sectionname FROM subjects_setup WHERE sccode = ? AND sessionyear = ? AND slot = ? AND classname = ? AND tid = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        _argIndex = 4
        _stmt.bindText(_argIndex, className)
        _argIndex = 5
        _stmt.bindLong(_argIndex, tid)
        val _result: MutableList<String?> = mutableListOf()
        while (_stmt.step()) {
          val _item: String?
          if (_stmt.isNull(0)) {
            _item = null
          } else {
            _item = _stmt.getText(0)
          }
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Clears one class's subjects for a school, session and slot across every section, class-wide
   * rows included.
   */
  public override suspend fun deleteSubjects(
    sccode: Int,
    session: String,
    slot: String,
    className: String,
  ): Unit {
    val _sql: String = "DELETE FROM subjects_setup WHERE sccode = ? AND sessionyear = ? AND slot = ? AND classname = ?"
    // Runs in a writable transaction, like insertSubjects. The statement is stepped once because
    // DELETE returns no rows, and matching nothing is not an error.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        _argIndex = 4
        _stmt.bindText(_argIndex, className)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every SubjectEntity column maps to a String, Int, Long or Double without a
     * TypeConverter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
