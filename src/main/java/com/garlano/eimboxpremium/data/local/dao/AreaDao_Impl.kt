/*
 * Implements AreaDao over the areas table with Room's statement-level helpers: an insert adapter
 * writes AreaEntity rows with INSERT OR REPLACE, and each query prepares, binds, steps and closes
 * its own SQLiteStatement on a connection Room lends to the block. Writes and the latest-modified
 * lookup are suspend calls run through performSuspending, while getAssignedClasses returns a Flow
 * that reruns its query whenever the areas table changes. getAssignedClasses and
 * deleteAssignedClasses filter on the same four columns bound in the same order, so for one set of
 * arguments they select and remove the same rows.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION"])
public class AreaDao_Impl(
  __db: RoomDatabase,
) : AreaDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfAreaEntity: EntityInsertAdapter<AreaEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfAreaEntity = object : EntityInsertAdapter<AreaEntity>() {
      // Columns are listed in the order bind() fills placeholders 1 to 8; OR REPLACE means an
      // incoming row that clashes on a primary or unique key deletes the stored row and takes its
      // place instead of failing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `areas` (`id`,`slot`,`areaname`,`subarea`,`sessionyear`,`classteacher`,`sccode`,`modifieddate`) VALUES (?,?,?,?,?,?,?,?)"

      // Nullable properties are bound as SQL NULL rather than as text or zero; id and sccode are
      // non-null Ints widened to Long.
      protected override fun bind(statement: SQLiteStatement, entity: AreaEntity) {
        statement.bindLong(index = 1, value = entity.id.toLong())
        val _tmpSlot: String? = entity.slot
        if (_tmpSlot == null) {
          statement.bindNull(index = 2)
        } else {
          statement.bindText(index = 2, value = _tmpSlot)
        }
        val _tmpAreaname: String? = entity.areaname
        if (_tmpAreaname == null) {
          statement.bindNull(index = 3)
        } else {
          statement.bindText(index = 3, value = _tmpAreaname)
        }
        val _tmpSubarea: String? = entity.subarea
        if (_tmpSubarea == null) {
          statement.bindNull(index = 4)
        } else {
          statement.bindText(index = 4, value = _tmpSubarea)
        }
        val _tmpSessionyear: String? = entity.sessionyear
        if (_tmpSessionyear == null) {
          statement.bindNull(index = 5)
        } else {
          statement.bindText(index = 5, value = _tmpSessionyear)
        }
        val _tmpClassteacher: Long? = entity.classteacher
        if (_tmpClassteacher == null) {
          statement.bindNull(index = 6)
        } else {
          statement.bindLong(index = 6, value = _tmpClassteacher)
        }
        statement.bindLong(index = 7, value = entity.sccode.toLong())
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(index = 8)
        } else {
          statement.bindText(index = 8, value = _tmpModifieddate)
        }
      }
    }
  }

  /**
   * The two flags ask for a writable connection inside a transaction, so the whole list commits
   * together or, if any row fails, none of it does.
   */
  public override suspend fun insertAreas(areas: List<AreaEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfAreaEntity.insert(_connection, areas)
  }

  public override fun getAssignedClasses(
    userId: Long,
    scCode: Int,
    sessionYear: String,
    slot: String,
  ): Flow<List<AreaEntity>> {
    // A row whose classteacher is NULL never matches, because NULL = ? is not true in SQL.
    val _sql: String = "SELECT * FROM areas WHERE classteacher = ? AND sccode = ? AND sessionyear = ? AND slot = ?"
    // Registers interest in the areas table: every insert, delete or clear through this database
    // makes the Flow rerun the query and emit a fresh list.
    return createFlow(__db, false, arrayOf("areas")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, userId)
        _argIndex = 2
        _stmt.bindLong(_argIndex, scCode.toLong())
        _argIndex = 3
        _stmt.bindText(_argIndex, sessionYear)
        _argIndex = 4
        _stmt.bindText(_argIndex, slot)
        // Column positions are looked up once by name before iterating; a missing column throws
        // instead of reading the wrong field.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfAreaname: Int = getColumnIndexOrThrow(_stmt, "areaname")
        val _columnIndexOfSubarea: Int = getColumnIndexOrThrow(_stmt, "subarea")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfClassteacher: Int = getColumnIndexOrThrow(_stmt, "classteacher")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        // With no matching rows the loop never runs and the Flow emits an empty list, never null.
        val _result: MutableList<AreaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: AreaEntity
          val _tmpId: Int
          // INTEGER values come back as Long and are narrowed to Int, as sccode is further down.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSlot: String?
          if (_stmt.isNull(_columnIndexOfSlot)) {
            _tmpSlot = null
          } else {
            _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          }
          val _tmpAreaname: String?
          if (_stmt.isNull(_columnIndexOfAreaname)) {
            _tmpAreaname = null
          } else {
            _tmpAreaname = _stmt.getText(_columnIndexOfAreaname)
          }
          val _tmpSubarea: String?
          if (_stmt.isNull(_columnIndexOfSubarea)) {
            _tmpSubarea = null
          } else {
            _tmpSubarea = _stmt.getText(_columnIndexOfSubarea)
          }
          val _tmpSessionyear: String?
          if (_stmt.isNull(_columnIndexOfSessionyear)) {
            _tmpSessionyear = null
          } else {
            _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          }
          val _tmpClassteacher: Long?
          if (_stmt.isNull(_columnIndexOfClassteacher)) {
            _tmpClassteacher = null
          } else {
            _tmpClassteacher = _stmt.getLong(_columnIndexOfClassteacher)
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          _item =
              AreaEntity(id = _tmpId, slot = _tmpSlot, areaname = _tmpAreaname, subarea =
              _tmpSubarea, sessionyear = _tmpSessionyear, classteacher = _tmpClassteacher,
              sccode = _tmpSccode, modifieddate = _tmpModifieddate)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * MAX over a text column compares the strings lexically, so the result is the greatest string,
   * which is the newest time only if the stored values share one sortable format; for example "9"
   * ranks above "10".
   */
  public override suspend fun getLastModifiedDate(): String? {
    val _sql: String = "SELECT MAX(modifieddate) FROM areas"
    // The flags ask for a read-only connection without a transaction.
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

  public override suspend fun deleteAssignedClasses(
    userId: Long,
    scCode: Int,
    sessionYear: String,
    slot: String,
  ): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM areas WHERE classteacher = ? AND sccode = ? AND sessionyear = ? AND slot = ?"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      var _argIndex: Int = 1
      _stmt.bindLong(_argIndex, userId)
      _argIndex = 2
      _stmt.bindLong(_argIndex, scCode.toLong())
      _argIndex = 3
      _stmt.bindText(_argIndex, sessionYear)
      _argIndex = 4
      _stmt.bindText(_argIndex, slot)
      // One step runs the DELETE; it returns no rows, and the change makes any open
      // getAssignedClasses flows rerun their query.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Removes every row regardless of teacher, school, session or slot.
   */
  public override suspend fun clearAll(): Unit = performSuspending(__db, false, true) { _connection
      ->
    val _sql: String = "DELETE FROM areas"
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every column maps directly to Int, Long or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
