/*
 * Writes student rows to the students table and reads them back. Both inserts share one
 * replace-on-conflict adapter created in init and run it in a writable transaction. getStudent
 * returns a Flow that re-runs its lookup whenever students is written, so a later insert of the
 * same student reaches collectors. getLastModifiedDate is a one-off read-only query for the
 * highest modifieddate.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "OPT_IN_USAGE", "OPT_IN_WARNING"])
public class StudentDao_Impl(
  __db: RoomDatabase,
) : StudentDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfStudentEntity: EntityInsertAdapter<StudentEntity>
  init {
    this.__db = __db
    // Positions 1 to 6 follow the INSERT column list. stid and sccode are always bound; the four
    // nullable fields bind SQL NULL when absent.
    this.__insertAdapterOfStudentEntity = object : EntityInsertAdapter<StudentEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `students` (`stid`,`sccode`,`stnameeng`,`stnameben`,`photo`,`modifieddate`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StudentEntity) {
        statement.bindText(1, entity.stid)
        statement.bindLong(2, entity.sccode.toLong())
        val _tmpStnameeng: String? = entity.stnameeng
        if (_tmpStnameeng == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpStnameeng)
        }
        val _tmpStnameben: String? = entity.stnameben
        if (_tmpStnameben == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpStnameben)
        }
        val _tmpPhoto: String? = entity.photo
        if (_tmpPhoto == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpPhoto)
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpModifieddate)
        }
      }
    }
  }

  /**
   * The list is written in one transaction, so a failing row rolls back the rows written before it
   * in the same call; an empty list writes nothing.
   */
  public override suspend fun insertStudents(students: List<StudentEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStudentEntity.insert(_connection, students)
  }

  public override suspend fun insertStudent(student: StudentEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStudentEntity.insert(_connection, student)
  }

  public override fun getStudent(stId: String, scCode: Int): Flow<StudentEntity?> {
    val _sql: String = "SELECT * FROM students WHERE stid = ? AND sccode = ?"
    // Watches only the students table, so writes to other tables do not re-run this query. A
    // collector gets null while no row matches and a new value once a matching row is inserted.
    return createFlow(__db, false, arrayOf("students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, stId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, scCode.toLong())
        // SELECT * has no fixed column order, so indices are resolved by name before stepping; a
        // missing column throws instead of reading the wrong field.
        val _columnIndexOfStid: Int = getColumnIndexOrThrow(_stmt, "stid")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfStnameeng: Int = getColumnIndexOrThrow(_stmt, "stnameeng")
        val _columnIndexOfStnameben: Int = getColumnIndexOrThrow(_stmt, "stnameben")
        val _columnIndexOfPhoto: Int = getColumnIndexOrThrow(_stmt, "photo")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _result: StudentEntity?
        if (_stmt.step()) {
          val _tmpStid: String
          _tmpStid = _stmt.getText(_columnIndexOfStid)
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpStnameeng: String?
          if (_stmt.isNull(_columnIndexOfStnameeng)) {
            _tmpStnameeng = null
          } else {
            _tmpStnameeng = _stmt.getText(_columnIndexOfStnameeng)
          }
          val _tmpStnameben: String?
          if (_stmt.isNull(_columnIndexOfStnameben)) {
            _tmpStnameben = null
          } else {
            _tmpStnameben = _stmt.getText(_columnIndexOfStnameben)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(_columnIndexOfPhoto)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(_columnIndexOfPhoto)
          }
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          _result =
              StudentEntity(_tmpStid,_tmpSccode,_tmpStnameeng,_tmpStnameben,_tmpPhoto,_tmpModifieddate)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getLastModifiedDate(): String? {
    val _sql: String = "SELECT MAX(modifieddate) FROM students"
    // MAX over an empty table still returns one row holding NULL, which the isNull branch turns
    // into null. The comparison is on stored text, so the result is the latest value only if the
    // modifieddate strings sort correctly as text.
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

  public companion object {
    /**
     * Empty because every field is a String or Int that SQLite stores directly, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
