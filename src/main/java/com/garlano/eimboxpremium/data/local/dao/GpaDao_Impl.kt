/*
 * Implements the GPA scale DAO over a RoomDatabase. Rows are written through one insert adapter
 * and read or deleted through SQL that binds sccode and slot by position. Each read or write runs
 * through performSuspending, whose flags mark reads as read-only and writes as run in a
 * transaction. syncGpaScale wraps the interface's delete-then-insert in one transaction, so a
 * failed insert also rolls back the delete.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performInTransactionSuspending
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.GpaEntity
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "DEPRECATION")
class GpaDao_Impl(
  __db: RoomDatabase,
) : GpaDao {
  /**
   * Set once in init and shared by every query; it supplies the connections.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfGpaEntity: EntityInsertAdapter<GpaEntity>
  init {
    this.__db = __db
    // Reused for every insert. For each GpaEntity it binds the nine columns in the order the SQL
    // lists them.
    this.__insertAdapterOfGpaEntity = object : EntityInsertAdapter<GpaEntity>() {
      // An id of 0 becomes NULL through nullif, so the row is inserted without an explicit id. A
      // nonzero id replaces any row that already holds it.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `gpa` (`id`,`sccode`,`slot`,`minvalues`,`maxvalues`,`gp`,`gl`,`remark`,`colorcode`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: GpaEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.sccode.toLong())
        val _tmpSlot: String? = entity.slot
        // Nullable fields are bound as SQL NULL, not as empty text. The queries below treat a NULL
        // slot and an empty slot both as shared rows.
        if (_tmpSlot == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpSlot)
        }
        statement.bindDouble(4, entity.minvalues)
        statement.bindDouble(5, entity.maxvalues)
        statement.bindDouble(6, entity.gp)
        statement.bindText(7, entity.gl)
        val _tmpRemark: String? = entity.remark
        if (_tmpRemark == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpRemark)
        }
        val _tmpColorcode: String? = entity.colorcode
        if (_tmpColorcode == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpColorcode)
        }
      }
    }
  }

  /**
   * The inTransaction flag is true, so the whole list is written as one unit rather than row by
   * row.
   */
  public override suspend fun insertGpaScale(scale: List<GpaEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfGpaEntity.insert(_connection, scale)
  }

  /**
   * If the insert throws after the delete has run, the transaction rolls back and the old scale
   * stays in place.
   */
  public override suspend fun syncGpaScale(
    sccode: Int,
    slot: String?,
    scale: List<GpaEntity>,
  ): Unit = performInTransactionSuspending(__db) {
      super@GpaDao_Impl.syncGpaScale(sccode, slot, scale)
    }

  public override suspend fun getGpaScale(sccode: Int, slot: String?): List<GpaEntity> {
    // Comparing slot = NULL is never true in SQL, so a null slot matches only rows whose slot is
    // NULL or empty. Rows with sccode 0 match for any slot. For sccode 5 and slot "A", the
    // school's rows come before the defaults, because 5 sorts above 0 in descending order.
    val _sql: String = "SELECT * FROM gpa WHERE (sccode = ? AND (slot = ? OR slot IS NULL OR slot = '')) OR (sccode = 0) ORDER BY sccode DESC, minvalues DESC"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        if (slot == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, slot)
        }
        // Column positions are looked up by name once, before stepping; a missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfMinvalues: Int = getColumnIndexOrThrow(_stmt, "minvalues")
        val _columnIndexOfMaxvalues: Int = getColumnIndexOrThrow(_stmt, "maxvalues")
        val _columnIndexOfGp: Int = getColumnIndexOrThrow(_stmt, "gp")
        val _columnIndexOfGl: Int = getColumnIndexOrThrow(_stmt, "gl")
        val _columnIndexOfRemark: Int = getColumnIndexOrThrow(_stmt, "remark")
        val _columnIndexOfColorcode: Int = getColumnIndexOrThrow(_stmt, "colorcode")
        val _result: MutableList<GpaEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: GpaEntity
          val _tmpId: Int
          // Integer columns come back as Long and are narrowed to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpSlot: String?
          if (_stmt.isNull(_columnIndexOfSlot)) {
            _tmpSlot = null
          } else {
            _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          }
          val _tmpMinvalues: Double
          _tmpMinvalues = _stmt.getDouble(_columnIndexOfMinvalues)
          val _tmpMaxvalues: Double
          _tmpMaxvalues = _stmt.getDouble(_columnIndexOfMaxvalues)
          val _tmpGp: Double
          _tmpGp = _stmt.getDouble(_columnIndexOfGp)
          val _tmpGl: String
          _tmpGl = _stmt.getText(_columnIndexOfGl)
          val _tmpRemark: String?
          if (_stmt.isNull(_columnIndexOfRemark)) {
            _tmpRemark = null
          } else {
            _tmpRemark = _stmt.getText(_columnIndexOfRemark)
          }
          val _tmpColorcode: String?
          if (_stmt.isNull(_columnIndexOfColorcode)) {
            _tmpColorcode = null
          } else {
            _tmpColorcode = _stmt.getText(_columnIndexOfColorcode)
          }
          _item =
              GpaEntity(id = _tmpId, sccode = _tmpSccode, slot = _tmpSlot, minvalues = _tmpMinvalues,
                  maxvalues = _tmpMaxvalues, gp = _tmpGp, gl = _tmpGl, remark = _tmpRemark, colorcode
                  = _tmpColorcode)
          _result.add(_item)
        }
        // This list is empty when no row matches.
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getFailThreshold(sccode: Int): Double? {
    // MAX over both scopes returns the larger value. For example, a school 'F' row with a max of
    // 32.99 and a default 'F' row with 39.99 give 39.99.
    val _sql: String = "SELECT MAX(maxvalues) FROM gpa WHERE gl = 'F' AND (sccode = ? OR sccode = 0)"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        val _result: Double?
        if (_stmt.step()) {
          val _tmp: Double?
          if (_stmt.isNull(0)) {
            _tmp = null
          } else {
            _tmp = _stmt.getDouble(0)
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

  public override suspend fun deleteGpaScale(sccode: Int, slot: String?): Unit {
    // This uses the same slot matching as getGpaScale. Every sccode 0 row is deleted too, whatever
    // the school or slot.
    val _sql: String = "DELETE FROM gpa WHERE (sccode = ? AND (slot = ? OR slot IS NULL OR slot = '')) OR (sccode = 0)"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _argIndex = 2
        if (slot == null) {
          _stmt.bindNull(_argIndex)
        } else {
          _stmt.bindText(_argIndex, slot)
        }
        // One step runs the delete; the number of rows removed is not returned.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Reports an empty list of converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
