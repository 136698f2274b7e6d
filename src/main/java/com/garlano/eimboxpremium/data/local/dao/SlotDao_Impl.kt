/*
 * Stores and reads rows of the slots table for a given sccode. Inserts go through one
 * replace-on-conflict adapter inside a writable transaction. getSlots returns a Flow that re-runs
 * its SELECT whenever slots is written, including by insertSlots and deleteSlots. Delete and
 * insert are separate calls with separate transactions, so a collector can receive an empty list
 * between a deleteSlots and the insertSlots that follows it.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.SlotEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "OPT_IN_USAGE", "OPT_IN_WARNING"])
public class SlotDao_Impl(
  __db: RoomDatabase,
) : SlotDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfSlotEntity: EntityInsertAdapter<SlotEntity>
  init {
    this.__db = __db
    // Bind positions 1 to 5 follow the INSERT column list. Every field is non-null, so there are
    // no NULL branches; the Int fields are widened to Long for SQLite.
    this.__insertAdapterOfSlotEntity = object : EntityInsertAdapter<SlotEntity>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `slots` (`id`,`slotname`,`merit`,`decimal_mark`,`sccode`) VALUES (?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SlotEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.slotname)
        statement.bindLong(3, entity.merit.toLong())
        statement.bindLong(4, entity.decimal_mark.toLong())
        statement.bindLong(5, entity.sccode.toLong())
      }
    }
  }

  public override suspend fun insertSlots(slots: List<SlotEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfSlotEntity.insert(_connection, slots)
  }

  public override fun getSlots(sccode: Int): Flow<List<SlotEntity>> {
    val _sql: String = "SELECT * FROM slots WHERE sccode = ?"
    return createFlow(__db, false, arrayOf("slots")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        // SELECT * gives no fixed column order, so each index is looked up by name once before
        // stepping. A missing column throws here instead of producing misread rows.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSlotname: Int = getColumnIndexOrThrow(_stmt, "slotname")
        val _columnIndexOfMerit: Int = getColumnIndexOrThrow(_stmt, "merit")
        val _columnIndexOfDecimalMark: Int = getColumnIndexOrThrow(_stmt, "decimal_mark")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _result: MutableList<SlotEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: SlotEntity
          val _tmpId: Int
          // Values come back as Long and are narrowed with toInt, the reverse of the widening done
          // in bind.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSlotname: String
          _tmpSlotname = _stmt.getText(_columnIndexOfSlotname)
          val _tmpMerit: Int
          _tmpMerit = _stmt.getLong(_columnIndexOfMerit).toInt()
          val _tmpDecimal_mark: Int
          _tmpDecimal_mark = _stmt.getLong(_columnIndexOfDecimalMark).toInt()
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          _item =
              SlotEntity(_tmpId,_tmpSlotname,_tmpMerit,_tmpDecimal_mark,_tmpSccode)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteSlots(sccode: Int) {
    val _sql: String = "DELETE FROM slots WHERE sccode = ?"
    // A single step runs the DELETE inside a write transaction, like the inserts; if no rows match
    // the sccode, nothing is deleted and no error is raised.
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, sccode.toLong())
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
