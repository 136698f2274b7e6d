/*
 * Declares the app's single Room database over thirteen entity tables and hands out one shared
 * instance through getDatabase, from which callers get each table's DAO. The entity list and the
 * version number define the schema Room checks when it opens the file. Because the builder allows
 * destructive fallback, raising the version without a migration drops and recreates every table,
 * so any rows not yet sent elsewhere are lost.
 */
package com.garlano.eimboxpremium.data.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.garlano.eimboxpremium.data.local.dao.AreaDao
import com.garlano.eimboxpremium.data.local.dao.AttendanceDao
import com.garlano.eimboxpremium.data.local.dao.ClassScheduleDao
import com.garlano.eimboxpremium.data.local.dao.ClassSectionDao
import com.garlano.eimboxpremium.data.local.dao.ExamDao
import com.garlano.eimboxpremium.data.local.dao.GpaDao
import com.garlano.eimboxpremium.data.local.dao.MarkDao
import com.garlano.eimboxpremium.data.local.dao.SessionInfoDao
import com.garlano.eimboxpremium.data.local.dao.SlotDao
import com.garlano.eimboxpremium.data.local.dao.StudentDao
import com.garlano.eimboxpremium.data.local.dao.SubjectDao
import com.garlano.eimboxpremium.data.local.dao.TeacherAttendanceDao
import com.garlano.eimboxpremium.data.local.dao.UserDao
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import com.garlano.eimboxpremium.data.local.entities.ClassSectionEntity
import com.garlano.eimboxpremium.data.local.entities.ExamEntity
import com.garlano.eimboxpremium.data.local.entities.GpaEntity
import com.garlano.eimboxpremium.data.local.entities.MarkEntity
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import com.garlano.eimboxpremium.data.local.entities.SlotEntity
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import com.garlano.eimboxpremium.data.local.entities.SubjectEntity
import com.garlano.eimboxpremium.data.local.entities.TeacherAttendanceEntity
import com.garlano.eimboxpremium.data.local.entities.UserEntity

/**
 * Any change to a listed entity's columns needs the version raised from 17, otherwise Room rejects
 * the existing file on open; exportSchema false means no schema history is written out for writing
 * migrations.
 */
@Database(
    entities = [
        UserEntity::class,
        AreaEntity::class,
        StudentEntity::class,
        AttendanceEntity::class,
        SubjectEntity::class,         // Subject table
        ClassSectionEntity::class,    // Class Sections table
        MarkEntity::class,            // Marks table
        TeacherAttendanceEntity::class, // Teacher Attendance table
        ClassScheduleEntity::class,    // Timetable table
        GpaEntity::class,              // EXAM SYSTEM
        ExamEntity::class,
        SlotEntity::class,
        SessionInfoEntity::class
    ],
    version = 17,
    exportSchema = false
)
abstract class AppDatabase : RoomDatabase() {

    abstract fun userDao(): UserDao
    abstract fun areaDao(): AreaDao
    abstract fun studentDao(): StudentDao
    abstract fun attendanceDao(): AttendanceDao

    abstract fun subjectDao(): SubjectDao
    abstract fun classSectionDao(): ClassSectionDao
    abstract fun markDao(): MarkDao
    abstract fun teacherAttendanceDao(): TeacherAttendanceDao
    abstract fun classScheduleDao(): ClassScheduleDao // Timetable Table
    abstract fun gpaDao(): GpaDao
    abstract fun examDao(): ExamDao

    abstract fun slotDao(): SlotDao
    abstract fun sessionInfoDao(): SessionInfoDao

    companion object {
        /**
         * Volatile so that a reference written under the lock by one thread is seen by other
         * threads on the unlocked fast path in getDatabase.
         */
        @Volatile
        private var INSTANCE: AppDatabase? = null

        fun getDatabase(context: Context): AppDatabase {
            // The fast path returns the existing instance without locking, so only the first
            // callers contend for the lock on the companion object.
            return INSTANCE ?: synchronized(this) {
                // Another thread may have built it while this one waited for the lock.
                INSTANCE?.let { return it }
                // Using the application context keeps the singleton from holding on to whichever
                // Activity or Service called first.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    AppDatabase::class.java,
                    "garlano_database"
                )
                    .fallbackToDestructiveMigration() // Agar table update ho to purana data auto delete ho jaye ga
                    .build()
                // Stored before returning so later calls, including threads queued on the lock,
                // reuse this instance instead of opening a second database connection pool.
                INSTANCE = instance
                instance
            }
        }
    }
}
