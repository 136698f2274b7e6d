/*
 * Builds and checks a Room database of thirteen tables holding user, area, student, schedule,
 * session, attendance, exam, subject, mark, grade, slot and class-section rows, and hands out one
 * DAO object per group of tables. While Room opens the file, the delegate from createOpenDelegate
 * creates the tables on a new file, runs hooks around migrations and then compares every live
 * table with an expected description before any DAO runs a query. The same thirteen table names
 * appear in createAllTables, dropAllTables, onValidateSchema, the invalidation tracker and
 * clearAllTables, so adding, renaming or removing a table means editing each of those places. Each
 * DAO is built lazily against this instance and then reused.
 */
package com.garlano.eimboxpremium.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.garlano.eimboxpremium.data.local.dao.AreaDao
import com.garlano.eimboxpremium.data.local.dao.AreaDao_Impl
import com.garlano.eimboxpremium.data.local.dao.AttendanceDao
import com.garlano.eimboxpremium.data.local.dao.AttendanceDao_Impl
import com.garlano.eimboxpremium.data.local.dao.ClassScheduleDao
import com.garlano.eimboxpremium.data.local.dao.ClassScheduleDao_Impl
import com.garlano.eimboxpremium.data.local.dao.ClassSectionDao
import com.garlano.eimboxpremium.data.local.dao.ClassSectionDao_Impl
import com.garlano.eimboxpremium.data.local.dao.ExamDao
import com.garlano.eimboxpremium.data.local.dao.ExamDao_Impl
import com.garlano.eimboxpremium.data.local.dao.GpaDao
import com.garlano.eimboxpremium.data.local.dao.GpaDao_Impl
import com.garlano.eimboxpremium.data.local.dao.MarkDao
import com.garlano.eimboxpremium.data.local.dao.MarkDao_Impl
import com.garlano.eimboxpremium.data.local.dao.SessionInfoDao
import com.garlano.eimboxpremium.data.local.dao.SessionInfoDao_Impl
import com.garlano.eimboxpremium.data.local.dao.SlotDao
import com.garlano.eimboxpremium.data.local.dao.SlotDao_Impl
import com.garlano.eimboxpremium.data.local.dao.StudentDao
import com.garlano.eimboxpremium.data.local.dao.StudentDao_Impl
import com.garlano.eimboxpremium.data.local.dao.SubjectDao
import com.garlano.eimboxpremium.data.local.dao.SubjectDao_Impl
import com.garlano.eimboxpremium.data.local.dao.TeacherAttendanceDao
import com.garlano.eimboxpremium.data.local.dao.TeacherAttendanceDao_Impl
import com.garlano.eimboxpremium.data.local.dao.UserDao
import com.garlano.eimboxpremium.data.local.dao.UserDao_Impl

import kotlin.reflect.KClass

/**
 * The suppressions only silence compiler warnings about unchecked casts, deprecated library calls
 * and redundant projections in the overrides below; they change no runtime behaviour.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION")
internal class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO field is a Kotlin lazy in its default synchronized mode. The first accessor call
   * builds the implementation once, even when several threads race, and every later call returns
   * that same object. Passing this binds the DAO to this database object and its connections.
   */
  private val _userDao: Lazy<UserDao> = lazy {
    UserDao_Impl(this)
  }

  /**
   * Not built until areaDao() is first called, so a run that never reads or writes areas never
   * creates this object.
   */
  private val _areaDao: Lazy<AreaDao> = lazy {
    AreaDao_Impl(this)
  }

  private val _studentDao: Lazy<StudentDao> = lazy {
    StudentDao_Impl(this)
  }

  private val _classScheduleDao: Lazy<ClassScheduleDao> = lazy {
    ClassScheduleDao_Impl(this)
  }

  private val _sessionInfoDao: Lazy<SessionInfoDao> = lazy {
    SessionInfoDao_Impl(this)
  }

  private val _attendanceDao: Lazy<AttendanceDao> = lazy {
    AttendanceDao_Impl(this)
  }

  /**
   * Built independently of the student attendance DAO above. Both hold this database as their only
   * constructor argument, so neither depends on the other having been created first.
   */
  private val _teacherAttendanceDao: Lazy<TeacherAttendanceDao> = lazy {
    TeacherAttendanceDao_Impl(this)
  }

  private val _examDao: Lazy<ExamDao> = lazy {
    ExamDao_Impl(this)
  }

  private val _subjectDao: Lazy<SubjectDao> = lazy {
    SubjectDao_Impl(this)
  }

  /**
   * The marks DAO works against the marks table, whose unique four-column index defined below
   * constrains the writes it can make.
   */
  private val _markDao: Lazy<MarkDao> = lazy {
    MarkDao_Impl(this)
  }

  private val _gpaDao: Lazy<GpaDao> = lazy {
    GpaDao_Impl(this)
  }

  private val _slotDao: Lazy<SlotDao> = lazy {
    SlotDao_Impl(this)
  }

  /**
   * Last of the thirteen lazies; the count matches the thirteen accessor overrides at the bottom
   * and the thirteen entries in getRequiredTypeConverterClasses.
   */
  private val _classSectionDao: Lazy<ClassSectionDao> = lazy {
    ClassSectionDao_Impl(this)
  }

  /**
   * Room calls this while opening the database and drives the file's setup through the returned
   * object: table creation for a new file, dropping for destructive rebuilds, hooks before and
   * after migrations, and the schema check that runs before the database is handed out.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first constructor argument is the schema version that Room compares with the version
    // stored in the file to choose between creating, migrating or opening as is. The two hex
    // strings are identity hashes of the expected schema, and the first of them is also written
    // into room_master_table at the end of createAllTables.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1007,
        "16c3bd4ab6b697d36f368789df67204f", "c90901e6270514d1832018c5deff979b") {
      // Runs only when the file has no schema yet. Each statement uses IF NOT EXISTS, so a table
      // that already exists is left as it is instead of raising an error.
      public override fun createAllTables(connection: SQLiteConnection) {
        // usersapp is keyed by id alone. userid, sccode, status and mfa_enabled are NOT NULL, so
        // every insert must supply them, while all text columns accept null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `usersapp` (`id` INTEGER NOT NULL, `userid` INTEGER NOT NULL, `email` TEXT, `profilename` TEXT, `mobile` TEXT, `sccode` INTEGER NOT NULL, `userlevel` TEXT, `token` TEXT, `photourl` TEXT, `status` INTEGER NOT NULL, `mfa_enabled` INTEGER NOT NULL, `lastlogin` TEXT, `modifieddate` TEXT, PRIMARY KEY(`id`))")
        // classteacher has no NOT NULL, unlike sccode, so an area row may be stored without a
        // teacher value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `areas` (`id` INTEGER NOT NULL, `slot` TEXT, `areaname` TEXT, `subarea` TEXT, `sessionyear` TEXT, `classteacher` INTEGER, `sccode` INTEGER NOT NULL, `modifieddate` TEXT, PRIMARY KEY(`id`))")
        // The composite key allows the same stid under different sccode values: ("A1", 10) and
        // ("A1", 20) can both exist, but a second ("A1", 10) row conflicts with the first.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `students` (`stid` TEXT NOT NULL, `sccode` INTEGER NOT NULL, `stnameeng` TEXT, `stnameben` TEXT, `photo` TEXT, `modifieddate` TEXT, PRIMARY KEY(`stid`, `sccode`))")
        // Only id and sccode are required; period, timestart, timeend and duration may all be
        // null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `classschedule` (`id` INTEGER NOT NULL, `sccode` INTEGER NOT NULL, `sessionyear` TEXT, `slots` TEXT, `shift` TEXT, `period` INTEGER, `timestart` TEXT, `timeend` TEXT, `duration` INTEGER, `modifieddate` TEXT, PRIMARY KEY(`id`))")
        // One row per stid, sccode, sessionyear and slot. A student with rows for two session
        // years, or for two slots in one year, therefore has two rows, and all four key parts are
        // NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sessioninfo` (`stid` TEXT NOT NULL, `sccode` INTEGER NOT NULL, `sessionyear` TEXT NOT NULL, `slot` TEXT NOT NULL, `classname` TEXT, `sectionname` TEXT, `rollno` INTEGER, `status` INTEGER, `modifieddate` TEXT, PRIMARY KEY(`stid`, `sccode`, `sessionyear`, `slot`))")
        // The key (sccode, stid, adate) allows one attendance row per student per date within an
        // sccode. The id column is nullable and outside the key, and the eight period columns are
        // NOT NULL, so each insert must fill all of them.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `stattnd` (`sccode` INTEGER NOT NULL, `stid` TEXT NOT NULL, `adate` TEXT NOT NULL, `id` INTEGER, `sessionyear` TEXT, `yn` INTEGER, `bunk` INTEGER, `period1` INTEGER NOT NULL, `period2` INTEGER NOT NULL, `period3` INTEGER NOT NULL, `period4` INTEGER NOT NULL, `period5` INTEGER NOT NULL, `period6` INTEGER NOT NULL, `period7` INTEGER NOT NULL, `period8` INTEGER NOT NULL, `classname` TEXT, `sectionname` TEXT, `rollno` INTEGER, `stname` TEXT, `entryby` TEXT, `entrytime` TEXT, `modifieddate` TEXT, `isSynced` INTEGER NOT NULL, PRIMARY KEY(`sccode`, `stid`, `adate`))")
        // localId is AUTOINCREMENT, so SQLite assigns ever-increasing ids that it never reuses.
        // Nothing else is unique, so two rows with the same tid and adate are both kept.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `teacherattnd` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `id` INTEGER, `sccode` INTEGER NOT NULL, `sessionyear` TEXT, `tid` INTEGER NOT NULL, `adate` TEXT NOT NULL, `yn` INTEGER NOT NULL, `entryby` TEXT, `entrytime` TEXT, `modifieddate` TEXT, `isSynced` INTEGER NOT NULL)")
        // examtitle, sessionyear and slot are NOT NULL here, while examcode, exam_type and
        // datestart may be left null.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `exams` (`id` INTEGER NOT NULL, `sccode` INTEGER NOT NULL, `sessionyear` TEXT NOT NULL, `slot` TEXT NOT NULL, `examtitle` TEXT NOT NULL, `examcode` TEXT, `exam_type` TEXT, `datestart` TEXT, `status` INTEGER NOT NULL, `modifieddate` TEXT, PRIMARY KEY(`id`))")
        // All the mark-weight columns (fullmarks through ca) are REAL NOT NULL, so a subject row
        // must carry a number for each of them. tid is the only nullable integer column.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `subjects_setup` (`id` INTEGER NOT NULL, `sccode` INTEGER NOT NULL, `sessionyear` TEXT NOT NULL, `slot` TEXT NOT NULL, `classname` TEXT NOT NULL, `sectionname` TEXT, `subcode` INTEGER NOT NULL, `subname` TEXT NOT NULL, `fullmarks` REAL NOT NULL, `ctest` REAL NOT NULL, `mtest` REAL NOT NULL, `subj` REAL NOT NULL, `obj` REAL NOT NULL, `pra` REAL NOT NULL, `ca` REAL NOT NULL, `camanual` INTEGER NOT NULL, `ctmt` INTEGER NOT NULL, `pass_algorithm` INTEGER NOT NULL, `tid` INTEGER, `modifieddate` TEXT, PRIMARY KEY(`id`))")
        // Rows are identified locally by the autoincrement localId. serverId is a separate
        // nullable column, so a row can exist with no serverId value.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `marks` (`localId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `serverId` INTEGER, `sccode` INTEGER NOT NULL, `stid` TEXT NOT NULL, `sessionyear` TEXT NOT NULL, `slot` TEXT NOT NULL, `examid` INTEGER NOT NULL, `classname` TEXT, `sectionname` TEXT, `subject` INTEGER NOT NULL, `fullmark` REAL NOT NULL, `ctest` REAL NOT NULL, `mtest` REAL NOT NULL, `subj` REAL NOT NULL, `obj` REAL NOT NULL, `pra` REAL NOT NULL, `ca` REAL NOT NULL, `sub_final` REAL NOT NULL, `obj_final` REAL NOT NULL, `pra_final` REAL NOT NULL, `markobt` REAL NOT NULL, `on100` REAL NOT NULL, `gp` REAL NOT NULL, `gl` TEXT, `entryby` TEXT, `entrydate` TEXT, `modifieddate` TEXT, `isSynced` INTEGER NOT NULL)")
        // Rejects a second row with the same sccode, stid, examid and subject even though its
        // localId differs. For example, two rows for student "A1", exam 5, subject 101 under one
        // sccode violate this constraint unless the inserting statement uses a conflict clause
        // such as REPLACE or IGNORE.
        connection.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_marks_sccode_stid_examid_subject` ON `marks` (`sccode`, `stid`, `examid`, `subject`)")
        // Each row holds a band from minvalues to maxvalues with its gp and a required gl. id is
        // assigned by AUTOINCREMENT, and no constraint stops bands from overlapping.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `gpa` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sccode` INTEGER NOT NULL, `slot` TEXT, `minvalues` REAL NOT NULL, `maxvalues` REAL NOT NULL, `gp` REAL NOT NULL, `gl` TEXT NOT NULL, `remark` TEXT, `colorcode` TEXT)")
        // Unlike gpa and class_sections, slots take their id from the caller, because the column
        // has no AUTOINCREMENT.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `slots` (`id` INTEGER NOT NULL, `slotname` TEXT NOT NULL, `merit` INTEGER NOT NULL, `decimal_mark` INTEGER NOT NULL, `sccode` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // No unique constraint covers the classname and sectionname columns, so inserting the same
        // class and section twice yields two rows with different ids.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `class_sections` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sccode` INTEGER NOT NULL, `sessionyear` TEXT NOT NULL, `slot` TEXT NOT NULL, `classname` TEXT NOT NULL, `sectionname` TEXT)")
        // Room keeps the schema identity hash in this table. It is created outside the entity
        // list, so it is neither dropped by dropAllTables nor checked by onValidateSchema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on a fixed id leaves exactly one hash row, overwriting any earlier
        // one. The stored value equals the first hash given to the delegate, which Room reads back
        // on later opens.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '16c3bd4ab6b697d36f368789df67204f')")
      }

      // Room calls this when it rebuilds the file destructively, before calling createAllTables
      // again. IF EXISTS lets a partly created file be dropped without errors, and
      // room_master_table is left in place.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `usersapp`")
        connection.execSQL("DROP TABLE IF EXISTS `areas`")
        connection.execSQL("DROP TABLE IF EXISTS `students`")
        connection.execSQL("DROP TABLE IF EXISTS `classschedule`")
        connection.execSQL("DROP TABLE IF EXISTS `sessioninfo`")
        connection.execSQL("DROP TABLE IF EXISTS `stattnd`")
        connection.execSQL("DROP TABLE IF EXISTS `teacherattnd`")
        connection.execSQL("DROP TABLE IF EXISTS `exams`")
        connection.execSQL("DROP TABLE IF EXISTS `subjects_setup`")
        connection.execSQL("DROP TABLE IF EXISTS `marks`")
        connection.execSQL("DROP TABLE IF EXISTS `gpa`")
        connection.execSQL("DROP TABLE IF EXISTS `slots`")
        connection.execSQL("DROP TABLE IF EXISTS `class_sections`")
      }

      // Left empty: no rows are seeded, so a newly created file starts with all thirteen tables
      // empty.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Runs on every open, not only the first, so changes to the tracked tables can be reported
      // to observers from the start of each session.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before any migration step and removes FTS sync triggers from the file, so those
      // triggers are not in place while migrations change tables.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Left empty: nothing is rebuilt or reinserted after migrations finish, so every migration
      // must leave the file in the shape checked by onValidateSchema.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // For each table, in creation order, builds the expected description, reads the live one
      // from the file with read(connection, name) and compares the two. The first mismatch returns
      // a failed result naming the table, its entity class and both descriptions, and tables after
      // it go unchecked. Any change to a CREATE statement above needs the matching change here.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsUsersapp: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Column arguments are name, declared type, NOT NULL flag, 1-based position in the primary
        // key (0 when the column is not part of it), default value (null for no DEFAULT clause)
        // and where the description came from. Here id is NOT NULL and first in the key, matching
        // PRIMARY KEY(`id`).
        _columnsUsersapp.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("userid", TableInfo.Column("userid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("profilename", TableInfo.Column("profilename", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("mobile", TableInfo.Column("mobile", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("userlevel", TableInfo.Column("userlevel", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("token", TableInfo.Column("token", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("photourl", TableInfo.Column("photourl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("mfa_enabled", TableInfo.Column("mfa_enabled", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("lastlogin", TableInfo.Column("lastlogin", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsUsersapp.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Both sets are left empty: usersapp is expected to have no foreign keys and no indices.
        val _foreignKeysUsersapp: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesUsersapp: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoUsersapp: TableInfo = TableInfo("usersapp", _columnsUsersapp,
            _foreignKeysUsersapp, _indicesUsersapp)
        val _existingUsersapp: TableInfo = read(connection, "usersapp")
        // The expected description is compared with the one read from the file. A difference in
        // any column's type, null-ness or key position makes this branch return early.
        if (!_infoUsersapp.equals(_existingUsersapp)) {
          // The message puts the expected description before the one found, each on its own line,
          // so comparing the two shows which column differs.
          return RoomOpenDelegate.ValidationResult(false,
              "usersapp(com.garlano.eimboxpremium.data.local.entities.UserEntity).\n Expected:\n" +
              _infoUsersapp + "\n Found:\n" + _existingUsersapp)
        }
        val _columnsAreas: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsAreas.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAreas.put("slot", TableInfo.Column("slot", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAreas.put("areaname", TableInfo.Column("areaname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAreas.put("subarea", TableInfo.Column("subarea", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAreas.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // classteacher is INTEGER and nullable, matching the CREATE statement, which gives it no
        // NOT NULL.
        _columnsAreas.put("classteacher", TableInfo.Column("classteacher", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAreas.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAreas.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysAreas: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAreas: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoAreas: TableInfo = TableInfo("areas", _columnsAreas, _foreignKeysAreas,
            _indicesAreas)
        val _existingAreas: TableInfo = read(connection, "areas")
        if (!_infoAreas.equals(_existingAreas)) {
          return RoomOpenDelegate.ValidationResult(false,
              "areas(com.garlano.eimboxpremium.data.local.entities.AreaEntity).\n Expected:\n" +
              _infoAreas + "\n Found:\n" + _existingAreas)
        }
        val _columnsStudents: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Key positions record column order inside the composite key: stid is 1 and sccode is 2,
        // mirroring PRIMARY KEY(`stid`, `sccode`). Swapping the positions here without swapping
        // them in the CREATE statement would fail validation.
        _columnsStudents.put("stid", TableInfo.Column("stid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("stnameeng", TableInfo.Column("stnameeng", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("stnameben", TableInfo.Column("stnameben", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("photo", TableInfo.Column("photo", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStudents.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStudents: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStudents: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStudents: TableInfo = TableInfo("students", _columnsStudents, _foreignKeysStudents,
            _indicesStudents)
        val _existingStudents: TableInfo = read(connection, "students")
        if (!_infoStudents.equals(_existingStudents)) {
          return RoomOpenDelegate.ValidationResult(false,
              "students(com.garlano.eimboxpremium.data.local.entities.StudentEntity).\n Expected:\n" +
              _infoStudents + "\n Found:\n" + _existingStudents)
        }
        val _columnsClassschedule: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsClassschedule.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("slots", TableInfo.Column("slots", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("shift", TableInfo.Column("shift", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("period", TableInfo.Column("period", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("timestart", TableInfo.Column("timestart", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("timeend", TableInfo.Column("timeend", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("duration", TableInfo.Column("duration", "INTEGER", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassschedule.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassschedule: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassschedule: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClassschedule: TableInfo = TableInfo("classschedule", _columnsClassschedule,
            _foreignKeysClassschedule, _indicesClassschedule)
        val _existingClassschedule: TableInfo = read(connection, "classschedule")
        if (!_infoClassschedule.equals(_existingClassschedule)) {
          return RoomOpenDelegate.ValidationResult(false,
              "classschedule(com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity).\n Expected:\n" +
              _infoClassschedule + "\n Found:\n" + _existingClassschedule)
        }
        val _columnsSessioninfo: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // sessioninfo uses key positions 1 to 4 for stid, sccode, sessionyear and slot, in the
        // same order as its CREATE statement.
        _columnsSessioninfo.put("stid", TableInfo.Column("stid", "TEXT", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", true, 3,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("slot", TableInfo.Column("slot", "TEXT", true, 4, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("classname", TableInfo.Column("classname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("sectionname", TableInfo.Column("sectionname", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("rollno", TableInfo.Column("rollno", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("status", TableInfo.Column("status", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSessioninfo.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSessioninfo: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSessioninfo: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSessioninfo: TableInfo = TableInfo("sessioninfo", _columnsSessioninfo,
            _foreignKeysSessioninfo, _indicesSessioninfo)
        val _existingSessioninfo: TableInfo = read(connection, "sessioninfo")
        if (!_infoSessioninfo.equals(_existingSessioninfo)) {
          return RoomOpenDelegate.ValidationResult(false,
              "sessioninfo(com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity).\n Expected:\n" +
              _infoSessioninfo + "\n Found:\n" + _existingSessioninfo)
        }
        val _columnsStattnd: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // The stattnd key order differs from students: sccode is position 1, stid is 2 and adate
        // is 3, following PRIMARY KEY(`sccode`, `stid`, `adate`).
        _columnsStattnd.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("stid", TableInfo.Column("stid", "TEXT", true, 2, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("adate", TableInfo.Column("adate", "TEXT", true, 3, null,
            TableInfo.CREATED_FROM_ENTITY))
        // id has key position 0 and is nullable, so it is an ordinary column here, not the row's
        // identity.
        _columnsStattnd.put("id", TableInfo.Column("id", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("yn", TableInfo.Column("yn", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("bunk", TableInfo.Column("bunk", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // period1 through period8 are each declared NOT NULL, matching the eight NOT NULL period
        // columns of the CREATE statement.
        _columnsStattnd.put("period1", TableInfo.Column("period1", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period2", TableInfo.Column("period2", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period3", TableInfo.Column("period3", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period4", TableInfo.Column("period4", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period5", TableInfo.Column("period5", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period6", TableInfo.Column("period6", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period7", TableInfo.Column("period7", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("period8", TableInfo.Column("period8", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("classname", TableInfo.Column("classname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("sectionname", TableInfo.Column("sectionname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("rollno", TableInfo.Column("rollno", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("stname", TableInfo.Column("stname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("entryby", TableInfo.Column("entryby", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("entrytime", TableInfo.Column("entrytime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsStattnd.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // isSynced is required in stattnd, teacherattnd and marks, so each row of those tables
        // must hold a value for it.
        _columnsStattnd.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysStattnd: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStattnd: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStattnd: TableInfo = TableInfo("stattnd", _columnsStattnd, _foreignKeysStattnd,
            _indicesStattnd)
        val _existingStattnd: TableInfo = read(connection, "stattnd")
        if (!_infoStattnd.equals(_existingStattnd)) {
          return RoomOpenDelegate.ValidationResult(false,
              "stattnd(com.garlano.eimboxpremium.data.local.entities.AttendanceEntity).\n Expected:\n" +
              _infoStattnd + "\n Found:\n" + _existingStattnd)
        }
        val _columnsTeacherattnd: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Key position 1 marks localId as the whole primary key. AUTOINCREMENT is not part of the
        // column description, so only its type, null-ness and key position are compared.
        _columnsTeacherattnd.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("id", TableInfo.Column("id", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("tid", TableInfo.Column("tid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // adate is NOT NULL but has key position 0. In teacherattnd it belongs to no key, unlike
        // stattnd, where it is the third key column.
        _columnsTeacherattnd.put("adate", TableInfo.Column("adate", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("yn", TableInfo.Column("yn", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("entryby", TableInfo.Column("entryby", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("entrytime", TableInfo.Column("entrytime", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTeacherattnd.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTeacherattnd: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTeacherattnd: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTeacherattnd: TableInfo = TableInfo("teacherattnd", _columnsTeacherattnd,
            _foreignKeysTeacherattnd, _indicesTeacherattnd)
        val _existingTeacherattnd: TableInfo = read(connection, "teacherattnd")
        if (!_infoTeacherattnd.equals(_existingTeacherattnd)) {
          return RoomOpenDelegate.ValidationResult(false,
              "teacherattnd(com.garlano.eimboxpremium.data.local.entities.TeacherAttendanceEntity).\n Expected:\n" +
              _infoTeacherattnd + "\n Found:\n" + _existingTeacherattnd)
        }
        val _columnsExams: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsExams.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // sessionyear is NOT NULL in exams but nullable in areas and classschedule. Each block
        // follows its own table's CREATE statement, not a shared rule.
        _columnsExams.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("slot", TableInfo.Column("slot", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("examtitle", TableInfo.Column("examtitle", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("examcode", TableInfo.Column("examcode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("exam_type", TableInfo.Column("exam_type", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("datestart", TableInfo.Column("datestart", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("status", TableInfo.Column("status", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsExams.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysExams: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesExams: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoExams: TableInfo = TableInfo("exams", _columnsExams, _foreignKeysExams,
            _indicesExams)
        val _existingExams: TableInfo = read(connection, "exams")
        if (!_infoExams.equals(_existingExams)) {
          return RoomOpenDelegate.ValidationResult(false,
              "exams(com.garlano.eimboxpremium.data.local.entities.ExamEntity).\n Expected:\n" +
              _infoExams + "\n Found:\n" + _existingExams)
        }
        val _columnsSubjectsSetup: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSubjectsSetup.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("slot", TableInfo.Column("slot", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("classname", TableInfo.Column("classname", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("sectionname", TableInfo.Column("sectionname", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("subcode", TableInfo.Column("subcode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("subname", TableInfo.Column("subname", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The REAL columns from fullmarks to ca are all required, matching the NOT NULL REAL
        // definitions of subjects_setup.
        _columnsSubjectsSetup.put("fullmarks", TableInfo.Column("fullmarks", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("ctest", TableInfo.Column("ctest", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("mtest", TableInfo.Column("mtest", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("subj", TableInfo.Column("subj", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("obj", TableInfo.Column("obj", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("pra", TableInfo.Column("pra", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("ca", TableInfo.Column("ca", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("camanual", TableInfo.Column("camanual", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("ctmt", TableInfo.Column("ctmt", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // The description spans two lines only because of its length; pass_algorithm is a required
        // INTEGER like camanual and ctmt.
        _columnsSubjectsSetup.put("pass_algorithm", TableInfo.Column("pass_algorithm", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("tid", TableInfo.Column("tid", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSubjectsSetup.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSubjectsSetup: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSubjectsSetup: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSubjectsSetup: TableInfo = TableInfo("subjects_setup", _columnsSubjectsSetup,
            _foreignKeysSubjectsSetup, _indicesSubjectsSetup)
        val _existingSubjectsSetup: TableInfo = read(connection, "subjects_setup")
        if (!_infoSubjectsSetup.equals(_existingSubjectsSetup)) {
          return RoomOpenDelegate.ValidationResult(false,
              "subjects_setup(com.garlano.eimboxpremium.data.local.entities.SubjectEntity).\n Expected:\n" +
              _infoSubjectsSetup + "\n Found:\n" + _existingSubjectsSetup)
        }
        val _columnsMarks: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // marks is keyed only by localId. Uniqueness over its data columns comes from the index
        // added to _indicesMarks further down.
        _columnsMarks.put("localId", TableInfo.Column("localId", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("serverId", TableInfo.Column("serverId", "INTEGER", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("stid", TableInfo.Column("stid", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("slot", TableInfo.Column("slot", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("examid", TableInfo.Column("examid", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("classname", TableInfo.Column("classname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("sectionname", TableInfo.Column("sectionname", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("subject", TableInfo.Column("subject", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("fullmark", TableInfo.Column("fullmark", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("ctest", TableInfo.Column("ctest", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("mtest", TableInfo.Column("mtest", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("subj", TableInfo.Column("subj", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("obj", TableInfo.Column("obj", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("pra", TableInfo.Column("pra", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("ca", TableInfo.Column("ca", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("sub_final", TableInfo.Column("sub_final", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("obj_final", TableInfo.Column("obj_final", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("pra_final", TableInfo.Column("pra_final", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("markobt", TableInfo.Column("markobt", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("on100", TableInfo.Column("on100", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("gp", TableInfo.Column("gp", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("gl", TableInfo.Column("gl", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("entryby", TableInfo.Column("entryby", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("entrydate", TableInfo.Column("entrydate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("modifieddate", TableInfo.Column("modifieddate", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMarks.put("isSynced", TableInfo.Column("isSynced", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMarks: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMarks: MutableSet<TableInfo.Index> = mutableSetOf()
        // Index arguments are name, unique flag, columns and sort orders. Name, uniqueness, column
        // list and ascending order must all match the CREATE UNIQUE INDEX statement, so renaming
        // the index in only one place fails validation.
        _indicesMarks.add(TableInfo.Index("index_marks_sccode_stid_examid_subject", true,
            listOf("sccode", "stid", "examid", "subject"), listOf("ASC", "ASC", "ASC", "ASC")))
        val _infoMarks: TableInfo = TableInfo("marks", _columnsMarks, _foreignKeysMarks,
            _indicesMarks)
        val _existingMarks: TableInfo = read(connection, "marks")
        if (!_infoMarks.equals(_existingMarks)) {
          return RoomOpenDelegate.ValidationResult(false,
              "marks(com.garlano.eimboxpremium.data.local.entities.MarkEntity).\n Expected:\n" +
              _infoMarks + "\n Found:\n" + _existingMarks)
        }
        val _columnsGpa: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsGpa.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("slot", TableInfo.Column("slot", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("minvalues", TableInfo.Column("minvalues", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("maxvalues", TableInfo.Column("maxvalues", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("gp", TableInfo.Column("gp", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("gl", TableInfo.Column("gl", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("remark", TableInfo.Column("remark", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsGpa.put("colorcode", TableInfo.Column("colorcode", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysGpa: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGpa: MutableSet<TableInfo.Index> = mutableSetOf()
        // gpa declares no index, so nothing enforces uniqueness across its minvalues and maxvalues
        // ranges.
        val _infoGpa: TableInfo = TableInfo("gpa", _columnsGpa, _foreignKeysGpa, _indicesGpa)
        val _existingGpa: TableInfo = read(connection, "gpa")
        if (!_infoGpa.equals(_existingGpa)) {
          return RoomOpenDelegate.ValidationResult(false,
              "gpa(com.garlano.eimboxpremium.data.local.entities.GpaEntity).\n Expected:\n" +
              _infoGpa + "\n Found:\n" + _existingGpa)
        }
        val _columnsSlots: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        _columnsSlots.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSlots.put("slotname", TableInfo.Column("slotname", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSlots.put("merit", TableInfo.Column("merit", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // merit and decimal_mark are required INTEGER columns, as in the slots CREATE statement.
        _columnsSlots.put("decimal_mark", TableInfo.Column("decimal_mark", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSlots.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSlots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSlots: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSlots: TableInfo = TableInfo("slots", _columnsSlots, _foreignKeysSlots,
            _indicesSlots)
        val _existingSlots: TableInfo = read(connection, "slots")
        if (!_infoSlots.equals(_existingSlots)) {
          return RoomOpenDelegate.ValidationResult(false,
              "slots(com.garlano.eimboxpremium.data.local.entities.SlotEntity).\n Expected:\n" +
              _infoSlots + "\n Found:\n" + _existingSlots)
        }
        val _columnsClassSections: MutableMap<String, TableInfo.Column> = LinkedHashMap()
        // Key position 1 on id, whose values SQLite assigns through AUTOINCREMENT in the CREATE
        // statement above.
        _columnsClassSections.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("sccode", TableInfo.Column("sccode", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("sessionyear", TableInfo.Column("sessionyear", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("slot", TableInfo.Column("slot", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("classname", TableInfo.Column("classname", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsClassSections.put("sectionname", TableInfo.Column("sectionname", "TEXT", false, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysClassSections: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClassSections: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClassSections: TableInfo = TableInfo("class_sections", _columnsClassSections,
            _foreignKeysClassSections, _indicesClassSections)
        val _existingClassSections: TableInfo = read(connection, "class_sections")
        if (!_infoClassSections.equals(_existingClassSections)) {
          return RoomOpenDelegate.ValidationResult(false,
              "class_sections(com.garlano.eimboxpremium.data.local.entities.ClassSectionEntity).\n Expected:\n" +
              _infoClassSections + "\n Found:\n" + _existingClassSections)
        }
        // Reached only when all thirteen tables match their expected descriptions; the null
        // message means there is nothing to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * Sets up change tracking for the thirteen tables so Room can tell observers when they change.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are left empty: no FTS shadow tables and no views are registered, so only the
    // named base tables are tracked.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // Tracked names must match the table names in createAllTables exactly; a table left out of
    // this list is not tracked.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "usersapp", "areas", "students",
        "classschedule", "sessioninfo", "stattnd", "teacherattnd", "exams", "subjects_setup",
        "marks", "gpa", "slots", "class_sections")
  }

  /**
   * Deletes every row from the thirteen tables but keeps the tables, their index and
   * room_master_table, so the schema stays valid for the next open.
   */
  public override fun clearAllTables() {
    // The false argument tells Room there are no foreign keys to handle while clearing, which
    // matches the empty foreign-key sets in onValidateSchema.
    super.performClear(false, "usersapp", "areas", "students", "classschedule", "sessioninfo",
        "stattnd", "teacherattnd", "exams", "subjects_setup", "marks", "gpa", "slots",
        "class_sections")
  }

  /**
   * Maps each DAO interface to the type-converter classes its implementation declares it needs.
   * Room uses this map to check the converters registered for the database.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // One entry per DAO. A DAO missing from this map has no converter requirements listed for it.
    _typeConvertersMap.put(UserDao::class, UserDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AreaDao::class, AreaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(StudentDao::class, StudentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClassScheduleDao::class, ClassScheduleDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SessionInfoDao::class, SessionInfoDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(AttendanceDao::class, AttendanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(TeacherAttendanceDao::class,
        TeacherAttendanceDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ExamDao::class, ExamDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SubjectDao::class, SubjectDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(MarkDao::class, MarkDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GpaDao::class, GpaDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(SlotDao::class, SlotDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClassSectionDao::class, ClassSectionDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set: no auto-migration spec classes are declared for this database.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      /**
       * Returns no automatic migrations, so moving a file from an older schema version relies on
       * migrations or fallback behaviour configured when the database is built.
       */
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Reading value runs the lazy initializer on the first call and returns the stored instance on
   * every later call, so callers may call this repeatedly without creating new DAOs.
   */
  public override fun userDao(): UserDao = _userDao.value

  public override fun areaDao(): AreaDao = _areaDao.value

  public override fun studentDao(): StudentDao = _studentDao.value

  public override fun classScheduleDao(): ClassScheduleDao = _classScheduleDao.value

  public override fun sessionInfoDao(): SessionInfoDao = _sessionInfoDao.value

  public override fun attendanceDao(): AttendanceDao = _attendanceDao.value

  public override fun teacherAttendanceDao(): TeacherAttendanceDao = _teacherAttendanceDao.value

  public override fun examDao(): ExamDao = _examDao.value

  public override fun subjectDao(): SubjectDao = _subjectDao.value

  public override fun markDao(): MarkDao = _markDao.value

  public override fun gpaDao(): GpaDao = _gpaDao.value

  public override fun slotDao(): SlotDao = _slotDao.value

  /**
   * Same pattern as the other twelve accessors: each override reads the value of its own lazy
   * field, and none of them shares an instance.
   */
  public override fun classSectionDao(): ClassSectionDao = _classSectionDao.value
}
