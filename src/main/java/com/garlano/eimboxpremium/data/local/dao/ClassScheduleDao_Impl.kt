/*
 * Implements ClassScheduleDao on a RoomDatabase for the classschedule table. An insert adapter
 * built once in init writes entities with INSERT OR REPLACE. getSchedules and getCurrentPeriod
 * return Flows that re-run their query whenever classschedule changes, and getLastModifiedDate is
 * a one-shot suspending read. Each read prepares a SQLiteStatement on the connection Room hands
 * in, binds arguments by 1-based position, maps columns by name into ClassScheduleEntity and
 * closes the statement in a finally block. The database and adapter are shared by every call.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
public class ClassScheduleDao_Impl(
    __db: RoomDatabase,
) : ClassScheduleDao {
    /**
     * The database every call runs on; performSuspending and createFlow take it to get a
     * connection, and createFlow also uses it to learn when classschedule has been written.
     */
    private val __db: RoomDatabase

    /**
     * Built once in init and reused by insertSchedules; holds the INSERT text and the mapping from
     * entity fields to parameter positions.
     */
    private val __insertAdapterOfClassScheduleEntity: EntityInsertAdapter<ClassScheduleEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfClassScheduleEntity = object : EntityInsertAdapter<ClassScheduleEntity>() {
            // OR REPLACE means a new row that clashes with an existing one on a unique key deletes
            // the old row and is written in its place, so re-inserting a schedule with the same
            // key overwrites it instead of failing. The column list fixes the positions bind uses:
            // id is 1 and modifieddate is 10.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `classschedule` (`id`,`sccode`,`sessionyear`,`slots`,`shift`,`period`,`timestart`,`timeend`,`duration`,`modifieddate`) VALUES (?,?,?,?,?,?,?,?,?,?)"

            // Fills the ten placeholders for one entity: id and sccode are always bound as
            // integers, while each other field binds SQL NULL when its Kotlin value is null, so a
            // schedule with no shift stores NULL, not an empty string.
            protected override fun bind(statement: SQLiteStatement, entity: ClassScheduleEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.sccode.toLong())
                val _tmpSessionyear: String? = entity.sessionyear
                if (_tmpSessionyear == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpSessionyear)
                }
                val _tmpSlots: String? = entity.slots
                if (_tmpSlots == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindText(4, _tmpSlots)
                }
                val _tmpShift: String? = entity.shift
                if (_tmpShift == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindText(5, _tmpShift)
                }
                // period and duration are Ints widened to Long because SQLite integers are bound
                // as 64-bit values.
                val _tmpPeriod: Int? = entity.period
                if (_tmpPeriod == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindLong(6, _tmpPeriod.toLong())
                }
                val _tmpTimestart: String? = entity.timestart
                if (_tmpTimestart == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpTimestart)
                }
                val _tmpTimeend: String? = entity.timeend
                if (_tmpTimeend == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpTimeend)
                }
                val _tmpDuration: Int? = entity.duration
                if (_tmpDuration == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindLong(9, _tmpDuration.toLong())
                }
                val _tmpModifieddate: String? = entity.modifieddate
                if (_tmpModifieddate == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindText(10, _tmpModifieddate)
                }
            }
        }
    }

    /**
     * Runs as a write (isReadOnly false) inside a transaction (true), so if any row fails the
     * whole list is rolled back; an empty list inserts nothing. The write invalidates
     * classschedule, which makes open Flows from getSchedules and getCurrentPeriod query again.
     */
    public override suspend fun insertSchedules(schedules: List<ClassScheduleEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfClassScheduleEntity.insert(_connection, schedules)
    }

    /**
     * Emits every row whose three keys match exactly, in whatever order SQLite returns them since
     * there is no ORDER BY, and emits an empty list when none match.
     */
    public override fun getSchedules(
        scCode: Int,
        sessionYear: String,
        slot: String,
    ): Flow<List<ClassScheduleEntity>> {
        val _sql: String = "SELECT * FROM classschedule WHERE sccode = ? AND sessionyear = ? AND slots = ?"
        // false runs the query outside a transaction; the table array names what to observe, so
        // writes to other tables do not re-run it.
        return createFlow(__db, false, arrayOf("classschedule")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Positions 1 to 3 follow the order of the ? marks in the SQL; scCode is bound as
                // an integer to compare with the integer sccode column.
                _stmt.bindLong(_argIndex, scCode.toLong())
                _argIndex = 2
                _stmt.bindText(_argIndex, sessionYear)
                _argIndex = 3
                _stmt.bindText(_argIndex, slot)
                // Columns are found by name because SELECT * does not fix their order; a column
                // absent from the result makes getColumnIndexOrThrow throw
                // IllegalArgumentException.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
                val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
                val _columnIndexOfSlots: Int = getColumnIndexOrThrow(_stmt, "slots")
                val _columnIndexOfShift: Int = getColumnIndexOrThrow(_stmt, "shift")
                val _columnIndexOfPeriod: Int = getColumnIndexOrThrow(_stmt, "period")
                val _columnIndexOfTimestart: Int = getColumnIndexOrThrow(_stmt, "timestart")
                val _columnIndexOfTimeend: Int = getColumnIndexOrThrow(_stmt, "timeend")
                val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
                val _result: MutableList<ClassScheduleEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ClassScheduleEntity
                    val _tmpId: Int
                    // Integers are read as Long and narrowed with toInt, which keeps only the low
                    // 32 bits of a value outside the Int range.
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpSccode: Int
                    _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
                    // Each nullable column is tested with isNull before reading, so a SQL NULL
                    // becomes Kotlin null.
                    val _tmpSessionyear: String?
                    if (_stmt.isNull(_columnIndexOfSessionyear)) {
                        _tmpSessionyear = null
                    } else {
                        _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
                    }
                    val _tmpSlots: String?
                    if (_stmt.isNull(_columnIndexOfSlots)) {
                        _tmpSlots = null
                    } else {
                        _tmpSlots = _stmt.getText(_columnIndexOfSlots)
                    }
                    val _tmpShift: String?
                    if (_stmt.isNull(_columnIndexOfShift)) {
                        _tmpShift = null
                    } else {
                        _tmpShift = _stmt.getText(_columnIndexOfShift)
                    }
                    val _tmpPeriod: Int?
                    if (_stmt.isNull(_columnIndexOfPeriod)) {
                        _tmpPeriod = null
                    } else {
                        _tmpPeriod = _stmt.getLong(_columnIndexOfPeriod).toInt()
                    }
                    val _tmpTimestart: String?
                    if (_stmt.isNull(_columnIndexOfTimestart)) {
                        _tmpTimestart = null
                    } else {
                        _tmpTimestart = _stmt.getText(_columnIndexOfTimestart)
                    }
                    val _tmpTimeend: String?
                    if (_stmt.isNull(_columnIndexOfTimeend)) {
                        _tmpTimeend = null
                    } else {
                        _tmpTimeend = _stmt.getText(_columnIndexOfTimeend)
                    }
                    val _tmpDuration: Int?
                    if (_stmt.isNull(_columnIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
                    }
                    val _tmpModifieddate: String?
                    if (_stmt.isNull(_columnIndexOfModifieddate)) {
                        _tmpModifieddate = null
                    } else {
                        _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
                    }
                    // Values are passed by position, so this order must stay in step with the
                    // ClassScheduleEntity constructor's parameters.
                    _item = ClassScheduleEntity(_tmpId,_tmpSccode,_tmpSessionyear,_tmpSlots,_tmpShift,_tmpPeriod,_tmpTimestart,_tmpTimeend,_tmpDuration,_tmpModifieddate)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a lookup or read throws;
                // each Flow re-run prepares a new one.
                _stmt.close()
            }
        }
    }

    /**
     * Emits the first row for the three keys whose timestart to timeend range contains
     * currentTime, both ends inclusive, or null when none does. currentTime is fixed when the Flow
     * is built, so it re-emits when classschedule changes but not as the clock moves; a new time
     * needs a new call.
     */
    public override fun getCurrentPeriod(
        scCode: Int,
        sessionYear: String,
        slot: String,
        currentTime: String,
    ): Flow<ClassScheduleEntity?> {
        // The range tests compare text, so they follow clock order only when stored times and
        // currentTime share one zero-padded format: with start "09:30", end "10:15" and
        // currentTime "10:00", both tests hold character by character. A row with NULL timestart
        // or timeend never matches. With no ORDER BY, LIMIT 1 takes whichever matching row SQLite
        // reaches first, which matters when a boundary like "10:15" is both the end of one period
        // and the start of the next.
        val _sql: String = "SELECT * FROM classschedule WHERE sccode = ? AND sessionyear = ? AND slots = ? AND timestart <= ? AND timeend >= ? LIMIT 1"
        return createFlow(__db, false, arrayOf("classschedule")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                _stmt.bindLong(_argIndex, scCode.toLong())
                _argIndex = 2
                _stmt.bindText(_argIndex, sessionYear)
                _argIndex = 3
                _stmt.bindText(_argIndex, slot)
                // currentTime is bound twice, at 4 for the timestart test and at 5 for the timeend
                // test, because each ? takes its own value.
                _argIndex = 4
                _stmt.bindText(_argIndex, currentTime)
                _argIndex = 5
                _stmt.bindText(_argIndex, currentTime)
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
                val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
                val _columnIndexOfSlots: Int = getColumnIndexOrThrow(_stmt, "slots")
                val _columnIndexOfShift: Int = getColumnIndexOrThrow(_stmt, "shift")
                val _columnIndexOfPeriod: Int = getColumnIndexOrThrow(_stmt, "period")
                val _columnIndexOfTimestart: Int = getColumnIndexOrThrow(_stmt, "timestart")
                val _columnIndexOfTimeend: Int = getColumnIndexOrThrow(_stmt, "timeend")
                val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
                val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
                val _result: ClassScheduleEntity?
                if (_stmt.step()) {
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpSccode: Int
                    _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
                    val _tmpSessionyear: String?
                    if (_stmt.isNull(_columnIndexOfSessionyear)) {
                        _tmpSessionyear = null
                    } else {
                        _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
                    }
                    val _tmpSlots: String?
                    if (_stmt.isNull(_columnIndexOfSlots)) {
                        _tmpSlots = null
                    } else {
                        _tmpSlots = _stmt.getText(_columnIndexOfSlots)
                    }
                    val _tmpShift: String?
                    if (_stmt.isNull(_columnIndexOfShift)) {
                        _tmpShift = null
                    } else {
                        _tmpShift = _stmt.getText(_columnIndexOfShift)
                    }
                    val _tmpPeriod: Int?
                    if (_stmt.isNull(_columnIndexOfPeriod)) {
                        _tmpPeriod = null
                    } else {
                        _tmpPeriod = _stmt.getLong(_columnIndexOfPeriod).toInt()
                    }
                    val _tmpTimestart: String?
                    if (_stmt.isNull(_columnIndexOfTimestart)) {
                        _tmpTimestart = null
                    } else {
                        _tmpTimestart = _stmt.getText(_columnIndexOfTimestart)
                    }
                    val _tmpTimeend: String?
                    if (_stmt.isNull(_columnIndexOfTimeend)) {
                        _tmpTimeend = null
                    } else {
                        _tmpTimeend = _stmt.getText(_columnIndexOfTimeend)
                    }
                    val _tmpDuration: Int?
                    if (_stmt.isNull(_columnIndexOfDuration)) {
                        _tmpDuration = null
                    } else {
                        _tmpDuration = _stmt.getLong(_columnIndexOfDuration).toInt()
                    }
                    val _tmpModifieddate: String?
                    if (_stmt.isNull(_columnIndexOfModifieddate)) {
                        _tmpModifieddate = null
                    } else {
                        _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
                    }
                    _result = ClassScheduleEntity(_tmpId,_tmpSccode,_tmpSessionyear,_tmpSlots,_tmpShift,_tmpPeriod,_tmpTimestart,_tmpTimeend,_tmpDuration,_tmpModifieddate)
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
     * Returns the greatest modifieddate as text, or null; a read-only call (true) with no
     * transaction (false) that runs once rather than as a Flow, so later inserts are not seen.
     */
    public override suspend fun getLastModifiedDate(): String? {
        // MAX skips NULLs and, as an aggregate with no GROUP BY, yields one row; on an empty
        // table, or one whose dates are all NULL, that row holds NULL. MAX orders text, so it
        // finds the latest date only if the stored format sorts by time as text.
        val _sql: String = "SELECT MAX(modifieddate) FROM classschedule"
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
         * Lists the type converters this DAO needs; empty because every column maps straight to an
         * Int or a String.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
