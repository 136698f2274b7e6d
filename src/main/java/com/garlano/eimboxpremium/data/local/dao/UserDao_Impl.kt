/*
 * Stores and reads user rows in the `usersapp` SQLite table through Room. insertUser writes
 * through a reusable insert adapter that replaces any conflicting row. getUser returns a Flow that
 * re-runs its query whenever the table changes, while getUserSync reads once. clearUser deletes
 * every row. Both read methods map columns by name onto a UserEntity and close their statement in
 * a finally block. Any change to the table's columns must be made in the INSERT column list, the
 * bind positions and both read mappings together.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.UserEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress("CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "LocalVariableName", "REDUNDANT_NULLABLE")
class UserDao_Impl(
  __db: RoomDatabase,
) : UserDao {
  /**
   * The database every operation goes through; it is set once in init and never reassigned.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insertUser call, so the SQL is not rebuilt per insert.
   */
  private val __insertAdapterOfUserEntity: EntityInsertAdapter<UserEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfUserEntity = object : EntityInsertAdapter<UserEntity>() {
      // OR REPLACE makes SQLite delete any existing row that conflicts on a primary-key or unique
      // constraint before inserting, so saving the same user twice leaves one row instead of
      // throwing.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `usersapp` (`id`,`userid`,`email`,`profilename`,`mobile`,`sccode`,`userlevel`,`token`,`photourl`,`status`,`mfa_enabled`,`lastlogin`,`modifieddate`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Positions are 1-based and follow the column list in createQuery; for example, token is the
      // eighth column, so it binds to position 8, and reordering either side alone would store
      // values in the wrong columns.
      protected override fun bind(statement: SQLiteStatement, entity: UserEntity) {
        // Int fields are widened to Long because bindLong is the only integer binder; userid is
        // already a Long.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.userid)
        val _tmpEmail: String? = entity.email
        // A null field is bound as SQL NULL so the column holds NULL rather than any text; the
        // read methods turn NULL back into null.
        if (_tmpEmail == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEmail)
        }
        val _tmpProfilename: String? = entity.profilename
        if (_tmpProfilename == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpProfilename)
        }
        val _tmpMobile: String? = entity.mobile
        if (_tmpMobile == null) {
          statement.bindNull(5)
        } else {
          statement.bindText(5, _tmpMobile)
        }
        // sccode, status and mfa_enabled are Ints stored as SQLite integers, widened the same way
        // as id.
        statement.bindLong(6, entity.sccode.toLong())
        val _tmpUserlevel: String? = entity.userlevel
        if (_tmpUserlevel == null) {
          statement.bindNull(7)
        } else {
          statement.bindText(7, _tmpUserlevel)
        }
        val _tmpToken: String? = entity.token
        if (_tmpToken == null) {
          statement.bindNull(8)
        } else {
          statement.bindText(8, _tmpToken)
        }
        val _tmpPhotourl: String? = entity.photourl
        if (_tmpPhotourl == null) {
          statement.bindNull(9)
        } else {
          statement.bindText(9, _tmpPhotourl)
        }
        statement.bindLong(10, entity.status.toLong())
        statement.bindLong(11, entity.mfa_enabled.toLong())
        val _tmpLastlogin: String? = entity.lastlogin
        if (_tmpLastlogin == null) {
          statement.bindNull(12)
        } else {
          statement.bindText(12, _tmpLastlogin)
        }
        val _tmpModifieddate: String? = entity.modifieddate
        if (_tmpModifieddate == null) {
          statement.bindNull(13)
        } else {
          statement.bindText(13, _tmpModifieddate)
        }
      }
    }
  }

  /**
   * Runs on a writable connection (read-only false) inside a transaction (true) and suspends until
   * the insert finishes; observers of getUser are then notified because `usersapp` changed.
   */
  public override suspend fun insertUser(user: UserEntity): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfUserEntity.insert(_connection, user)
  }

  /**
   * createFlow watches the `usersapp` table and re-runs the query after each write to it, such as
   * insertUser or clearUser, emitting the new first row or null once the table is empty.
   */
  public override fun getUser(): Flow<UserEntity?> {
    // With no ORDER BY, when several rows exist the one returned is whichever SQLite yields first.
    val _sql: String = "SELECT * FROM usersapp LIMIT 1"
    return createFlow(__db, false, arrayOf("usersapp")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Indices are looked up by name because SELECT * returns columns in table order; a missing
        // column throws instead of reading the wrong slot.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserid: Int = getColumnIndexOrThrow(_stmt, "userid")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfProfilename: Int = getColumnIndexOrThrow(_stmt, "profilename")
        val _columnIndexOfMobile: Int = getColumnIndexOrThrow(_stmt, "mobile")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfUserlevel: Int = getColumnIndexOrThrow(_stmt, "userlevel")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfPhotourl: Int = getColumnIndexOrThrow(_stmt, "photourl")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfMfaEnabled: Int = getColumnIndexOrThrow(_stmt, "mfa_enabled")
        val _columnIndexOfLastlogin: Int = getColumnIndexOrThrow(_stmt, "lastlogin")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          // getLong followed by toInt keeps only the low 32 bits, so a stored value beyond the Int
          // range would wrap instead of failing.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserid: Long
          _tmpUserid = _stmt.getLong(_columnIndexOfUserid)
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpProfilename: String?
          if (_stmt.isNull(_columnIndexOfProfilename)) {
            _tmpProfilename = null
          } else {
            _tmpProfilename = _stmt.getText(_columnIndexOfProfilename)
          }
          val _tmpMobile: String?
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpUserlevel: String?
          if (_stmt.isNull(_columnIndexOfUserlevel)) {
            _tmpUserlevel = null
          } else {
            _tmpUserlevel = _stmt.getText(_columnIndexOfUserlevel)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpPhotourl: String?
          if (_stmt.isNull(_columnIndexOfPhotourl)) {
            _tmpPhotourl = null
          } else {
            _tmpPhotourl = _stmt.getText(_columnIndexOfPhotourl)
          }
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpMfa_enabled: Int
          _tmpMfa_enabled = _stmt.getLong(_columnIndexOfMfaEnabled).toInt()
          val _tmpLastlogin: String?
          if (_stmt.isNull(_columnIndexOfLastlogin)) {
            _tmpLastlogin = null
          } else {
            _tmpLastlogin = _stmt.getText(_columnIndexOfLastlogin)
          }
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          // Arguments are positional and must stay in the order of UserEntity's constructor
          // parameters; swapping two String fields here would compile and silently mix them up.
          _result = UserEntity(_tmpId,_tmpUserid,_tmpEmail,_tmpProfilename,_tmpMobile,_tmpSccode,_tmpUserlevel,_tmpToken,_tmpPhotourl,_tmpStatus,_tmpMfa_enabled,_tmpLastlogin,_tmpModifieddate)
        } else {
          _result = null
        }
        return@createFlow _result
      } finally {
        // Runs even when a column lookup throws, so a failed mapping does not leak the prepared
        // statement.
        _stmt.close()
      }
    }
  }

  /**
   * This is a one-shot read with the same mapping as getUser; it does not observe later changes.
   */
  public override suspend fun getUserSync(): UserEntity? {
    val _sql: String = "SELECT * FROM usersapp LIMIT 1"
    // Uses a read-only connection (true) without a transaction (false), since a single SELECT
    // needs neither write access nor atomicity.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfUserid: Int = getColumnIndexOrThrow(_stmt, "userid")
        val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
        val _columnIndexOfProfilename: Int = getColumnIndexOrThrow(_stmt, "profilename")
        val _columnIndexOfMobile: Int = getColumnIndexOrThrow(_stmt, "mobile")
        val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
        val _columnIndexOfUserlevel: Int = getColumnIndexOrThrow(_stmt, "userlevel")
        val _columnIndexOfToken: Int = getColumnIndexOrThrow(_stmt, "token")
        val _columnIndexOfPhotourl: Int = getColumnIndexOrThrow(_stmt, "photourl")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfMfaEnabled: Int = getColumnIndexOrThrow(_stmt, "mfa_enabled")
        val _columnIndexOfLastlogin: Int = getColumnIndexOrThrow(_stmt, "lastlogin")
        val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
        val _result: UserEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpUserid: Long
          _tmpUserid = _stmt.getLong(_columnIndexOfUserid)
          val _tmpEmail: String?
          if (_stmt.isNull(_columnIndexOfEmail)) {
            _tmpEmail = null
          } else {
            _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          }
          val _tmpProfilename: String?
          if (_stmt.isNull(_columnIndexOfProfilename)) {
            _tmpProfilename = null
          } else {
            _tmpProfilename = _stmt.getText(_columnIndexOfProfilename)
          }
          val _tmpMobile: String?
          if (_stmt.isNull(_columnIndexOfMobile)) {
            _tmpMobile = null
          } else {
            _tmpMobile = _stmt.getText(_columnIndexOfMobile)
          }
          val _tmpSccode: Int
          _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
          val _tmpUserlevel: String?
          if (_stmt.isNull(_columnIndexOfUserlevel)) {
            _tmpUserlevel = null
          } else {
            _tmpUserlevel = _stmt.getText(_columnIndexOfUserlevel)
          }
          val _tmpToken: String?
          if (_stmt.isNull(_columnIndexOfToken)) {
            _tmpToken = null
          } else {
            _tmpToken = _stmt.getText(_columnIndexOfToken)
          }
          val _tmpPhotourl: String?
          if (_stmt.isNull(_columnIndexOfPhotourl)) {
            _tmpPhotourl = null
          } else {
            _tmpPhotourl = _stmt.getText(_columnIndexOfPhotourl)
          }
          val _tmpStatus: Int
          _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
          val _tmpMfa_enabled: Int
          _tmpMfa_enabled = _stmt.getLong(_columnIndexOfMfaEnabled).toInt()
          val _tmpLastlogin: String?
          if (_stmt.isNull(_columnIndexOfLastlogin)) {
            _tmpLastlogin = null
          } else {
            _tmpLastlogin = _stmt.getText(_columnIndexOfLastlogin)
          }
          val _tmpModifieddate: String?
          if (_stmt.isNull(_columnIndexOfModifieddate)) {
            _tmpModifieddate = null
          } else {
            _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
          }
          _result = UserEntity(_tmpId,_tmpUserid,_tmpEmail,_tmpProfilename,_tmpMobile,_tmpSccode,_tmpUserlevel,_tmpToken,_tmpPhotourl,_tmpStatus,_tmpMfa_enabled,_tmpLastlogin,_tmpModifieddate)
        } else {
          _result = null
        }
        // The lambda's value becomes the return value of performSuspending, and therefore of
        // getUserSync.
        return@performSuspending _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every row in one write transaction; collectors of getUser then receive null because
   * the table is invalidated.
   */
  public override suspend fun clearUser(): Unit = performSuspending(__db, false, true) { _connection ->
    val _sql: String = "DELETE FROM usersapp"
    // use closes the statement after step, even if step throws; a DELETE yields no rows, so step's
    // result is ignored.
    _connection.prepare(_sql).use { _stmt ->
      _stmt.step()
    }
  }

  public companion object {
    /**
     * Returns an empty list because every column is bound and read through plain integer or text
     * accessors, with no type converter involved.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
