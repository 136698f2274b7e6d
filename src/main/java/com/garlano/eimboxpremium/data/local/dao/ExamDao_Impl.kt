/*
 * Implements ExamDao on a RoomDatabase for the exams table. An insert adapter built once in init
 * writes ExamEntity rows with INSERT OR REPLACE; getExams returns a Flow that re-reads rows with
 * status 1 whenever exams is written; deleteExams clears every row for a key. Each statement is
 * prepared on the connection Room supplies, bound by 1-based position and closed in finally.
 * Calling deleteExams then insertExams for one key replaces that key's rows, and each of those
 * writes makes open getExams Flows query again.
 */
package com.garlano.eimboxpremium.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.garlano.eimboxpremium.data.local.entities.ExamEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "UNCHECKED_CAST",
    "DEPRECATION",
    "REDUNDANT_PROJECTION",
    "REMOVAL"
)
public class ExamDao_Impl(
    __db: RoomDatabase,
) : ExamDao {
    /**
     * The database all three methods run on; createFlow also uses it to learn when exams has been
     * written.
     */
    private val __db: RoomDatabase

    private val __insertAdapterOfExamEntity: EntityInsertAdapter<ExamEntity>
    init {
        this.__db = __db
        this.__insertAdapterOfExamEntity = object : EntityInsertAdapter<ExamEntity>() {
            // A row clashing with an existing one on a unique key is replaced rather than
            // rejected; the ten columns here fix bind positions, with status at 9.
            protected override fun createQuery(): String = "INSERT OR REPLACE INTO `exams` (`id`,`sccode`,`sessionyear`,`slot`,`examtitle`,`examcode`,`exam_type`,`datestart`,`status`,`modifieddate`) VALUES (?,?,?,?,?,?,?,?,?,?)"

            // id, sccode, sessionyear, slot, examtitle and status are bound directly with no null
            // branch, while examcode, exam_type, datestart and modifieddate bind SQL NULL when
            // null.
            protected override fun bind(statement: SQLiteStatement, entity: ExamEntity) {
                statement.bindLong(1, entity.id.toLong())
                statement.bindLong(2, entity.sccode.toLong())
                statement.bindText(3, entity.sessionyear)
                statement.bindText(4, entity.slot)
                statement.bindText(5, entity.examtitle)
                val _tmpExamcode: String? = entity.examcode
                if (_tmpExamcode == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindText(6, _tmpExamcode)
                }
                val _tmpExam_type: String? = entity.exam_type
                if (_tmpExam_type == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindText(7, _tmpExam_type)
                }
                val _tmpDatestart: String? = entity.datestart
                if (_tmpDatestart == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindText(8, _tmpDatestart)
                }
                // Any status value is stored, but getExams returns only rows where it is 1, so an
                // exam saved with another status is kept yet never emitted.
                statement.bindLong(9, entity.status.toLong())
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
     * A write (isReadOnly false) in one transaction (true), so a failing row rolls back the whole
     * list.
     */
    public override suspend fun insertExams(exams: List<ExamEntity>): Unit = performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfExamEntity.insert(_connection, exams)
    }

    public override fun getExams(
        sccode: Int,
        session: String,
        slot: String,
    ): Flow<List<ExamEntity>> {
        // status = 1 is fixed in the SQL, so this call cannot return other statuses; rows come
        // back in SQLite's order since there is no ORDER BY.
        val _sql: String = "SELECT * FROM exams WHERE sccode = ? AND sessionyear = ? AND slot = ? AND status = 1"
        // Watches only exams: the Flow re-queries after any write to that table, even one for
        // other keys, and emits a fresh list each time.
        return createFlow(__db, false, arrayOf("exams")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                var _argIndex: Int = 1
                // Positions 1 to 3 follow the ? order; sccode is bound as an integer to match the
                // integer column.
                _stmt.bindLong(_argIndex, sccode.toLong())
                _argIndex = 2
                _stmt.bindText(_argIndex, session)
                _argIndex = 3
                _stmt.bindText(_argIndex, slot)
                // Lookup by name because SELECT * does not fix column order; a missing column
                // throws IllegalArgumentException.
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfSccode: Int = getColumnIndexOrThrow(_stmt, "sccode")
                val _columnIndexOfSessionyear: Int = getColumnIndexOrThrow(_stmt, "sessionyear")
                val _columnIndexOfSlot: Int = getColumnIndexOrThrow(_stmt, "slot")
                val _columnIndexOfExamtitle: Int = getColumnIndexOrThrow(_stmt, "examtitle")
                val _columnIndexOfExamcode: Int = getColumnIndexOrThrow(_stmt, "examcode")
                val _columnIndexOfExamType: Int = getColumnIndexOrThrow(_stmt, "exam_type")
                val _columnIndexOfDatestart: Int = getColumnIndexOrThrow(_stmt, "datestart")
                val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
                val _columnIndexOfModifieddate: Int = getColumnIndexOrThrow(_stmt, "modifieddate")
                val _result: MutableList<ExamEntity> = mutableListOf()
                while (_stmt.step()) {
                    val _item: ExamEntity
                    val _tmpId: Int
                    _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
                    val _tmpSccode: Int
                    _tmpSccode = _stmt.getLong(_columnIndexOfSccode).toInt()
                    // sessionyear, slot and examtitle are read with getText and no isNull check,
                    // matching the non-null String parameters ExamEntity takes.
                    val _tmpSessionyear: String
                    _tmpSessionyear = _stmt.getText(_columnIndexOfSessionyear)
                    val _tmpSlot: String
                    _tmpSlot = _stmt.getText(_columnIndexOfSlot)
                    val _tmpExamtitle: String
                    _tmpExamtitle = _stmt.getText(_columnIndexOfExamtitle)
                    val _tmpExamcode: String?
                    if (_stmt.isNull(_columnIndexOfExamcode)) {
                        _tmpExamcode = null
                    } else {
                        _tmpExamcode = _stmt.getText(_columnIndexOfExamcode)
                    }
                    val _tmpExam_type: String?
                    if (_stmt.isNull(_columnIndexOfExamType)) {
                        _tmpExam_type = null
                    } else {
                        _tmpExam_type = _stmt.getText(_columnIndexOfExamType)
                    }
                    val _tmpDatestart: String?
                    if (_stmt.isNull(_columnIndexOfDatestart)) {
                        _tmpDatestart = null
                    } else {
                        _tmpDatestart = _stmt.getText(_columnIndexOfDatestart)
                    }
                    // status is narrowed from Long with toInt, which keeps only the low 32 bits of
                    // an out-of-range value.
                    val _tmpStatus: Int
                    _tmpStatus = _stmt.getLong(_columnIndexOfStatus).toInt()
                    val _tmpModifieddate: String?
                    if (_stmt.isNull(_columnIndexOfModifieddate)) {
                        _tmpModifieddate = null
                    } else {
                        _tmpModifieddate = _stmt.getText(_columnIndexOfModifieddate)
                    }
                    // Arguments go by position, so this order must stay in step with the
                    // ExamEntity constructor's parameters.
                    _item = ExamEntity(_tmpId,_tmpSccode,_tmpSessionyear,_tmpSlot,_tmpExamtitle,_tmpExamcode,_tmpExam_type,_tmpDatestart,_tmpStatus,_tmpModifieddate)
                    _result.add(_item)
                }
                _result
            } finally {
                // Closing in finally releases the statement even when a read throws; each re-run
                // prepares a new one.
                _stmt.close()
            }
        }
    }

    /**
     * Deletes every row for the three keys regardless of status, as a write in its own
     * transaction; a key with no rows deletes nothing. Because it is a separate transaction from
     * insertExams, a getExams collector can see an empty list between a delete and the following
     * insert.
     */
    public override suspend fun deleteExams(
        sccode: Int,
        session: String,
        slot: String,
    ): Unit = performSuspending(__db, false, true) { _connection ->
        val _sql: String = "DELETE FROM exams WHERE sccode = ? AND sessionyear = ? AND slot = ?"
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindLong(_argIndex, sccode.toLong())
            _argIndex = 2
            _stmt.bindText(_argIndex, session)
            _argIndex = 3
            _stmt.bindText(_argIndex, slot)
            // One step executes the DELETE; it yields no rows, so its return is not used.
            _stmt.step()
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * Lists the type converters this DAO needs; empty because each column maps straight to an
         * Int or a String.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
