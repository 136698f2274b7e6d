/*
 * Persists rows of the sessioninfo table and reads them back joined with students. Both insert
 * methods share one replace-on-conflict adapter built in init and run it inside a writable
 * transaction. The two roster queries use identical SQL: one returns a Flow that re-queries
 * whenever sessioninfo or students changes, and the other does a single suspended read.
 * getLastModifiedDate returns the largest modifieddate stored. Every read closes its statement in
 * a finally block, so a mapping error does not leave the statement open.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "OPT_IN_USAGE", "OPT_IN_WARNING"])
public class SessionInfoDao_Impl(
  __db: RoomDatabase,
) : SessionInfoDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSessionInfoEntity: EntityInsertAdapter<SessionInfoEntity>
  init {
    this.__db = __db
    // Placeholders 1 to 9 follow the column list in createQuery, so adding or reordering a column
    // means changing the SQL and the bind indices together. INSERT OR REPLACE makes a row that
    // collides with an existing key replace the old row rather than fail.
    this.__insertAdapterOfSessionInfoEntity = object : EntityInsertAdapter<SessionInfoEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `sessioninfo` (`stid`,`sccode`,`sessionyear`,`slot`,`classname`,`sectionname`,`rollno`,`status`,`modifieddate`) VALUES (?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SessionInfoEntity) {
        statement.bindText(1, entity.stid)
        statement.bindLong(2, entity.sccode.toLong())
        statement.bindText(3, entity.sessionyear)
        statement.bindText(4, entity.slot)
        // Nullable fields bind SQL NULL rather than an empty string, so a missing section stays
        // NULL, which the roster query's section matching treats differently from ''.
        val _tmpClassname: String? = entity.classname
        if (_tmpClassname == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpClassname)
        }
        val _tmpSectionname: String? = entity.sectionname
        if (_tmpSectionname == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSectionname)
        }
        val _tmpRollno: Int? = entity.rollno
        if (_tmpRollno == null) {
          statement.bindNull(7)
        } else {
          statement.bindLong(7, _tmpRollno.toLong())
        }
        val _tmpStatus: Int? = entity.status
        if (_tmpStatus == null) {
          statement.bindNull(8)
        } else {
          statement.bindLong(8, _tmpStatus.toLong())
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpModifieddate)
        }
      }
    }
  }

  /**
   * The whole list is written in one transaction (the third argument), so a failing row rolls back
   * the earlier rows of the same batch; an empty list writes nothing.
   */
  public override suspend fun insertSessionInfos(sessionInfo: List<SessionInfoEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSessionInfoEntity.insert(_connection, sessionInfo)
  }

  public override suspend fun insertSessionInfo(sessionInfo: SessionInfoEntity): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSessionInfoEntity.insert(_connection, sessionInfo)
  }

  public override fun getStudentsWithDetails(
    className: String,
    sectionName: String?,
    scCode: Int,
    sessionYear: String,
    slot: String,
  ): Flow<List<StudentWithSession>> {
    // A null or empty section matches rows whose section is null or empty.
    val _sql: String = """
        |
        |        SELECT si.stid, si.rollno, s.stnameeng, s.stnameben, s.photo 
        |        FROM sessioninfo si 
        |        JOIN students s ON si.stid = s.stid AND si.sccode = s.sccode
        |        WHERE si.classname = ? 
        |        AND (
        |            si.sectionname = ? 
        |            OR (? = '' AND si.sectionname IS NULL) 
        |            OR (si.sectionname = '' AND ? IS NULL)
        |            OR (si.sectionname IS NULL AND ? IS NULL)
        |        )
        |        AND si.sccode = ? AND si.sessionyear = ? AND si.slot = ? 
        |        ORDER BY si.rollno ASC
        |    
        """.trimMargin()
    // The table array names what the returned Flow watches: a write to either sessioninfo or
    // students re-runs this block and emits a fresh list.
    return createFlow(__db, false, arrayOf("sessioninfo", "students")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, className)
        _argIndex = 2
        // The same sectionName fills placeholders 2 to 5 because SQLite binds by position and each
        // of the four section tests has its own ?. Traced: "A" matches only rows with 'A'; ""
        // matches '' through equality and NULL through the second test; null matches '' and NULL
        // only through the third and fourth tests, since NULL = NULL is never true.
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 3
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 4
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 5
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        // After the four section bindings, sccode, sessionyear and slot take positions 6 to 8;
        // adding a placeholder earlier in the SQL shifts all of these.
        _argIndex = 6
        _stmt.bindLong(_argIndex, scCode.toLong())
        _argIndex = 7
        _stmt.bindText(_argIndex, sessionYear)
        _argIndex = 8
        _stmt.bindText(_argIndex, slot)
        val _result: MutableList<StudentWithSession> = mutableListOf()
        // Columns are read by fixed position 0 to 4 because the SELECT lists them in that order;
        // ORDER BY rollno ASC puts rows with a NULL rollno first in SQLite.
        while (_stmt.step()) {
          val _item: StudentWithSession
          val _tmpStid: String
          _tmpStid = _stmt.getText(0)
          val _tmpRollno: Int
          _tmpRollno = _stmt.getLong(1).toInt()
          val _tmpStnameeng: String
          _tmpStnameeng = _stmt.getText(2)
          // Only stnameben and photo are checked with isNull; stid, rollno and stnameeng are read
          // directly.
          val _tmpStnameben: String?
          if (_stmt.isNull(3)) {
            _tmpStnameben = null
          } else {
            _tmpStnameben = _stmt.getText(3)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(4)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(4)
          }
          _item = StudentWithSession(_tmpStid, _tmpRollno, _tmpStnameeng, _tmpStnameben, _tmpPhoto)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Same SQL, binding and mapping as getStudentsWithDetails, but it returns one snapshot from a
   * read-only connection outside a transaction (arguments true, false); a change to one query must
   * be mirrored in the other.
   */
  public override suspend fun getStudentsWithDetailsSync(
    className: String,
    sectionName: String?,
    scCode: Int,
    sessionYear: String,
    slot: String,
  ): List<StudentWithSession> {
    val _sql: String = """
        |
        |        SELECT si.stid, si.rollno, s.stnameeng, s.stnameben, s.photo 
        |        FROM sessioninfo si 
        |        JOIN students s ON si.stid = s.stid AND si.sccode = s.sccode
        |        WHERE si.classname = ? 
        |        AND (
        |            si.sectionname = ? 
        |            OR (? = '' AND si.sectionname IS NULL) 
        |            OR (si.sectionname = '' AND ? IS NULL)
        |            OR (si.sectionname IS NULL AND ? IS NULL)
        |        )
        |        AND si.sccode = ? AND si.sessionyear = ? AND si.slot = ? 
        |        ORDER BY si.rollno ASC
        |    
        """.trimMargin()
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, className)
        _argIndex = 2
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 3
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 4
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 5
        if (sectionName == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, sectionName)
        }
        _argIndex = 6
        _stmt.bindLong(_argIndex, scCode.toLong())
        _argIndex = 7
        _stmt.bindText(_argIndex, sessionYear)
        _argIndex = 8
        _stmt.bindText(_argIndex, slot)
        val _result: MutableList<StudentWithSession> = mutableListOf()
        while (_stmt.step()) {
          val _item: StudentWithSession
          val _tmpStid: String
          _tmpStid = _stmt.getText(0)
          val _tmpRollno: Int
          _tmpRollno = _stmt.getLong(1).toInt()
          val _tmpStnameeng: String
          _tmpStnameeng = _stmt.getText(2)
          val _tmpStnameben: String?
          if (_stmt.isNull(3)) {
            _tmpStnameben = null
          } else {
            _tmpStnameben = _stmt.getText(3)
          }
          val _tmpPhoto: String?
          if (_stmt.isNull(4)) {
            _tmpPhoto = null
          } else {
            _tmpPhoto = _stmt.getText(4)
          }
          _item = StudentWithSession(_tmpStid, _tmpRollno, _tmpStnameeng, _tmpStnameben, _tmpPhoto)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over an empty table still yields one row holding NULL, so the isNull branch returns null
   * in that case. MAX compares the stored strings, so the result is the newest value only if
   * modifieddate values sort correctly as text.
   */
  public override suspend fun getLastModifiedDate(): String? {
    val _sql: String = "SELECT MAX(modifieddate) FROM sessioninfo"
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
     * Empty because every mapped field is a String or Int that SQLite stores directly, so no type
     * converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
