package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.ClassSectionEntity
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress(names = ["NAME_SHADOWING", "UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION",
    "RemoveRedundantQualifierName", "OPT_IN_USAGE", "OPT_IN_WARNING"])
/**
 * Room DAO over `class_sections`.
 */
public class ClassSectionDao_Impl(
  __db: RoomDatabase,
) : ClassSectionDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfClassSectionEntity: EntityInsertAdapter<ClassSectionEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfClassSectionEntity = object : EntityInsertAdapter<ClassSectionEntity>() {
      // nullif turns an id of 0 into NULL, so SQLite assigns a new AUTOINCREMENT key.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `class_sections` (`id`,`sccode`,`sessionyear`,`slot`,`classname`,`sectionname`) VALUES (nullif(?, 0),?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ClassSectionEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.sccode.toLong())
        statement.bindText(3, entity.sessionyear)
        statement.bindText(4, entity.slot)
        statement.bindText(5, entity.classname)
        val _tmpSectionname: String? = entity.sectionname
        if (_tmpSectionname == null) {
          statement.bindNull(6)
        } else {
          statement.bindText(6, _tmpSectionname)
        }
      }
    }
  }

  public override suspend fun insertClassSections(sections: List<ClassSectionEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfClassSectionEntity.insert(_connection, sections)
  }

  public override fun getClassSections(
    scCode: Int,
    session: String,
    slot: String,
  ): Flow<List<ClassSectionEntity>> {
    val _sql: String = "SELECT * FROM class_sections WHERE sccode = ? AND sessionyear = ? AND slot = ?"
    return createFlow(__db, false, arrayOf("class_sections")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, scCode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
        val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
        val _columnIndexOfClassname: Int = getColumnIndexOrThrow(_stmt, "classname")
        val _columnIndexOfSectionname: Int = getColumnIndexOrThrow(_stmt, "sectionname")
        val _result: MutableList<ClassSectionEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ClassSectionEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpSessionyear: String
          _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
          val _tmpSlot: String
          _tmpSlot = _stmt.getText(_columnIndexOfSlot)
          val _tmpClassname: String
          _tmpClassname = _stmt.getText(_columnIndexOfClassname)
          val _tmpSectionname: String?
          if (_stmt.isNull(_columnIndexOfSectionname)) {
            _tmpSectionname = null
          } else {
            _tmpSectionname = _stmt.getText(_columnIndexOfSectionname)
          }
          _item =
              ClassSectionEntity(_tmpId,_tmpSccode,_tmpSessionyear,_tmpSlot,_tmpClassname,_tmpSectionname)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteClassSections(
    scCode: Int,
    session: String,
    slot: String,
  ) {
    val _sql: String = "DELETE FROM class_sections WHERE sccode = ? AND sessionyear = ? AND slot = ?"
    return performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, scCode.toLong())
        _argIndex = 2
        _stmt.bindText(_argIndex, session)
        _argIndex = 3
        _stmt.bindText(_argIndex, slot)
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
