/*
 * Keeps a local Room database and a remote API in step for one school app, covering the signed-in
 * user, assigned classes, exams, class sections, subjects, marks, slots, the grade scale and
 * attendance. Most fetch methods call the API, write what comes back into the matching DAO, and
 * then answer from the local tables, so callers still get cached rows when the network call fails.
 * Dashboard, attendance-list and save calls go straight to the API and only report the result.
 * Other methods read or replace local rows on the IO dispatcher or return DAO flows as they are.
 */
package com.garlano.eimboxpremium.data.repository

import android.content.Context
import com.garlano.eimboxpremium.data.local.AppDatabase
import com.garlano.eimboxpremium.data.local.dao.StudentWithSession
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import com.garlano.eimboxpremium.data.local.entities.ClassSectionEntity
import com.garlano.eimboxpremium.data.local.entities.ExamEntity
import com.garlano.eimboxpremium.data.local.entities.GpaEntity
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import com.garlano.eimboxpremium.data.local.entities.SlotEntity
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import com.garlano.eimboxpremium.data.local.entities.SubjectEntity
import com.garlano.eimboxpremium.data.local.entities.UserEntity
import com.garlano.eimboxpremium.data.remote.AttendanceListRequest
import com.garlano.eimboxpremium.data.remote.ClassSectionInfo
import com.garlano.eimboxpremium.data.remote.ClassTeacherInfo
import com.garlano.eimboxpremium.data.remote.ClassesSectionsRequest
import com.garlano.eimboxpremium.data.remote.DashboardData
import com.garlano.eimboxpremium.data.remote.DashboardRequest
import com.garlano.eimboxpremium.data.remote.ExamInfo
import com.garlano.eimboxpremium.data.remote.ExamsRequest
import com.garlano.eimboxpremium.data.remote.GpaScaleRequest
import com.garlano.eimboxpremium.data.remote.MarksDataRequest
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.SaveAttendanceRequest
import com.garlano.eimboxpremium.data.remote.SaveMarksRequest
import com.garlano.eimboxpremium.data.remote.SlotInfo
import com.garlano.eimboxpremium.data.remote.StudentAttendanceInfo
import com.garlano.eimboxpremium.data.remote.StudentMarkData
import com.garlano.eimboxpremium.data.remote.SubjectSetupInfo
import com.garlano.eimboxpremium.data.remote.SubjectsRequest
import com.garlano.eimboxpremium.utils.ImageUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withContext

/**
 * Entry point between the screens and the data layer; it owns no cache of its own, so all state
 * lives in db and on the server.
 */
class DataRepository(internal val db: AppDatabase) {

    /**
     * Shared API client; each call below passes the token as "Bearer <token>" together with the
     * school code.
     */
    private val api = RetrofitClient.apiService

    /**
     * Reads a loosely typed server value as an Int, for example 5.7 becomes 5, "12" becomes 12,
     * and "abc" or null becomes 0, so a bad value never throws.
     */
    private fun Any?.safeToInt(): Int {
        return when (this) {
            is Number -> this.toInt()
            is String -> this.toIntOrNull() ?: 0
            else -> 0
        }
    }

    // --- Cleanup ---
    suspend fun clearUserData() {
        // Room refuses to run clearAllTables on the main thread, so it is moved to the IO
        // dispatcher.
        withContext(Dispatchers.IO) {
            // Clear every local table
            db.clearAllTables()
        }
    }

    // --- User Operations ---
    fun getUser(): Flow<UserEntity?> {
        // Any error from the DAO flow is logged and turned into one null emission, after which the
        // flow ends; flowOn puts the query upstream on IO.
        return db.userDao().getUser()
            .catch { e ->
                e.printStackTrace()
                emit(null)
            }
            .flowOn(Dispatchers.IO)
    }

    /**
     * A failed read gives null, the same as having no stored user.
     */
    suspend fun getUserSync(): UserEntity? {
        return withContext(Dispatchers.IO) {
            try { db.userDao().getUserSync() } catch (e: Exception) { null }
        }
    }

    /**
     * Removes the stored user before inserting, so this method leaves at most one user row;
     * passing null simply signs the user out locally.
     */
    suspend fun saveUser(user: UserEntity?) {
        withContext(Dispatchers.IO) {
            db.userDao().clearUser()
            user?.let { db.userDao().insertUser(it) }
        }
    }

    // --- Dashboard & Model Related Data ---
    suspend fun fetchDashboardInfo(token: String, scCode: String, session: String, slot: String): DashboardData? {
        // Not cached: the result is null on a non-2xx response, an empty body or any exception.
        try {
            val response = api.getDashboardInfo("Bearer $token", scCode, DashboardRequest(session, slot))
            if (response.isSuccessful) return response.body()?.data
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }

    /**
     * Replaces the assigned classes for one user, school, session and slot: the old rows are
     * deleted first and the new list is then inserted.
     */
    suspend fun saveAssignedClasses(classes: List<ClassTeacherInfo>, userId: Long, scCode: Int, session: String, slot: String) {
        withContext(Dispatchers.IO) {
            db.areaDao().deleteAssignedClasses(userId, scCode, session, slot)
            // The row id is the hash of the joined key, for example scCode 101, userId 7, session
            // "2024", slot "Day", area "Six", subarea "A" gives the hash of
            // "101_7_2024_Day_Six_A", so saving the same assignment again produces the same id.
            val entities = classes.map { info ->
                val hash = "${scCode}_${userId}_${session}_${slot}_${info.areaname}_${info.subarea}".hashCode()
                // Each row is stamped with the save time in yyyy-MM-dd HH:mm:ss, in Latin digits
                // whatever the device locale.
                AreaEntity(hash, slot, info.areaname, info.subarea, session, userId, scCode, SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date()))
            }
            // Inserts run after the delete inside the same IO block, so the new list is not
            // removed by the cleanup.
            db.areaDao().insertAreas(entities)
        }
    }

    /**
     * A live DAO flow; the result of saveAssignedClasses shows up here without another call.
     */
    fun getAssignedClasses(userId: Long, scCode: Int, session: String, slot: String): Flow<List<AreaEntity>> {
        return db.areaDao().getAssignedClasses(userId, scCode, session, slot)
    }

    /**
     * The clock is read only once, when the method is called. The returned flow keeps filtering by
     * that same HH:mm:ss string, so a caller must call again to pick up a later period.
     */
    fun getCurrentPeriod(scCode: Int, sessionYear: String, slot: String): Flow<ClassScheduleEntity?> {
        val currentTime = SimpleDateFormat("HH:mm:ss", Locale.US).format(Date())
        return db.classScheduleDao().getCurrentPeriod(scCode, sessionYear, slot, currentTime)
    }

    // --- Exams ---
    suspend fun fetchExams(token: String, scCode: String, session: String, slot: String): List<ExamInfo>? {
        // Network first, then cache: exams from a successful call are written locally, but the
        // return value always comes from the local table.
        try {
            val response = api.getExams(
                "Bearer $token",
                scCode,
                ExamsRequest(session, slot)
            )
            // The fields passed as 1 and null are fixed for every exam saved here and are not
            // taken from the response.
            if (response.isSuccessful) {
                response.body()?.data?.let { list ->
                    val entities = list.map { dto ->
                        ExamEntity(dto.id, scCode.toInt(), session, slot, dto.examtitle, dto.examcode, dto.examType, dto.datestart, 1, null)
                    }
                    // Inserts without clearing first, so exams that the server no longer lists
                    // stay in the table.
                    db.examDao().insertExams(entities)
                }
            }
        } catch (e: Exception) {
            // A failed call is only logged, and the cached exams below are still returned.
            e.printStackTrace()
        }

        // firstOrNull takes the first list the DAO flow emits and turns it back into API objects;
        // scCode must be numeric, or toInt throws here outside the try.
        return db.examDao().getExams(scCode.toInt(), session, slot).firstOrNull()
            ?.map { ExamInfo(it.id, it.examtitle, it.examcode, it.exam_type, it.datestart) }
    }

    /**
     * Errors become an empty list, so observers see "no exams" instead of a crash.
     */
    fun getExamsLocal(scCode: Int, session: String, slot: String): Flow<List<ExamEntity>> {
        return db.examDao().getExams(scCode, session, slot)
            .catch { e ->
                e.printStackTrace()
                emit(emptyList())
            }
            .flowOn(Dispatchers.IO)
    }

    // --- Class Setup (Sections) ---
    suspend fun fetchClassesSections(token: String, scCode: String, session: String, slot: String): List<ClassSectionInfo>? {
        // Unlike fetchExams, this returns the server list itself and null on any failure, without
        // falling back to the cache.
        try {
            val response = api.getClassesSections("Bearer $token", scCode, ClassesSectionsRequest(session, slot))
            if (response.isSuccessful) {
                // An empty body returns null before anything is deleted, so the cached sections
                // remain.
                val list = response.body()?.data ?: return null
                // Delete and then insert, so the local sections match this response exactly.
                db.classSectionDao().deleteClassSections(scCode.toInt(), session, slot)
                val entities = list.map { dto ->
                    ClassSectionEntity(
                        sccode = scCode.toInt(),
                        sessionyear = session,
                        slot = slot,
                        classname = dto.classname ?: "",
                        sectionname = dto.sectionname
                    )
                }
                db.classSectionDao().insertClassSections(entities)
                return list
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Sections saved by fetchClassesSections take priority. Only when none exist for this school,
     * session and slot does it fall back to the subject setup, filtered by teacher when isTeacher
     * is true and tid is set.
     */
    suspend fun getClassesFromSetup(scCode: Int, session: String, slot: String, tid: Long?, isTeacher: Boolean): List<String> {
        val sections = db.classSectionDao().getClassSections(scCode, session, slot).firstOrNull()

        // Classes repeat once per section, so distinct reduces them to one entry per class name.
        if (!sections.isNullOrEmpty()) {
            return sections.map { it.classname }.distinct()
        }

        if (!isTeacher || tid == null) {
            return db.subjectDao().getClassesFromSetup(scCode, session, slot)
        }
        return db.subjectDao().getClassesFromSetupForTeacher(scCode, session, slot, tid)
    }

    /**
     * Follows the same source priority as getClassesFromSetup, then limits the result to the given
     * class.
     */
    suspend fun getSectionsFromSetup(scCode: Int, session: String, slot: String, className: String?, tid: Long?, isTeacher: Boolean): List<String> {
        val sections = db.classSectionDao().getClassSections(scCode, session, slot).firstOrNull()

        // A null className matches no stored class name, so this branch then gives an empty list;
        // a null section name becomes "".
        if (!sections.isNullOrEmpty()) {
            return sections.filter { it.classname == className }.map { it.sectionname ?: "" }.distinct()
        }

        val result = if (!isTeacher || tid == null) {
            db.subjectDao().getSectionsFromSetup(scCode, session, slot, className ?: "")
        } else {
            db.subjectDao().getSectionsFromSetupForTeacher(scCode, session, slot, className ?: "", tid)
        }
        // Null sections from the subject setup also become "", so a class without sections shows
        // up as one blank entry.
        return result.map { it ?: "" }.distinct()
    }

    // --- Mark Entry Related Data ---
    suspend fun fetchSubjects(token: String, scCode: String, session: String, slot: String, className: String, section: String?): List<SubjectSetupInfo>? {
        // A null section is sent to the server and used in the local query as "".
        try {
            val response = api.getSubjectsForMarkEntry("Bearer $token", scCode, SubjectsRequest(session, slot, className, section ?: ""))
            // Like fetchExams, the result always comes from the local table, whether or not the
            // call worked.
            if (response.isSuccessful) {
                response.body()?.data?.let { list ->
                    val entities = list.map { dto ->
                        SubjectEntity(dto.id, scCode.toInt(), session, slot, className, section, dto.subcode, dto.subname, dto.fullmarks, dto.ctest, dto.mtest, dto.subj, dto.obj, dto.pra, dto.ca, dto.camanual, dto.ctmt, dto.passAlgorithm.safeToInt(), null, null)
                    }
                    // The pass algorithm field may arrive as a number or a string; safeToInt
                    // reduces it to an Int, with 0 when it can't be read.
                    db.subjectDao().insertSubjects(entities)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return db.subjectDao().getSubjects(scCode.toInt(), session, slot, className, section ?: "").firstOrNull()?.map { SubjectSetupInfo(it.id, it.subcode, it.subname, it.fullmarks, it.ctest, it.mtest, it.subj, it.obj, it.pra, it.ca, it.camanual, it.ctmt, it.pass_algorithm) }
    }

    /**
     * Whether the call succeeds or fails, the result comes from getMarksDataLocal, so the caller
     * always gets the local roster with whatever marks are stored.
     */
    suspend fun fetchMarksData(context: Context, token: String, scCode: String, session: String, slot: String, examId: Int, className: String, section: String?, subCode: Int): List<StudentMarkData>? {
        try {
            val response = api.getMarksEntryData("Bearer $token", scCode, MarksDataRequest(session, slot, examId, className, section ?: "", subCode))
            if (response.isSuccessful) {
                // A missing body counts as an empty list, and it is still passed on to the caching
                // step.
                val remoteData = response.body()?.data ?: emptyList()
                withContext(Dispatchers.IO) {
                    // Cache the fetched students, their session rows and marks locally (the roster
                    // below is read from them); marks not yet synced are kept.
                    fetchMarksData(remoteData, context, scCode, section ?: "", session, slot, className, examId, subCode)
                }
                // Read after caching, so freshly fetched students and marks are part of the
                // result.
                return getMarksDataLocal(context, scCode.toInt(), session, slot, examId, className, section, subCode)
            }
        } catch (e: Exception) { e.printStackTrace() }

        return getMarksDataLocal(context, scCode.toInt(), session, slot, examId, className, section, subCode)
    }

    /**
     * Builds one row for each student enrolled in the class and section, and joins in that
     * student's mark for this exam and subject when one exists.
     */
    suspend fun getMarksDataLocal(context: Context, scCode: Int, session: String, slot: String, examId: Int, className: String, section: String?, subCode: Int): List<StudentMarkData> {
        return withContext(Dispatchers.IO) {
            // Students with no mark still appear, with every score at 0.0 and a null grade letter
            // and server id.
            val students = db.sessionInfoDao().getStudentsWithDetailsSync(className, section, scCode, session, slot)
            val localMarks = db.markDao().getMarksSync(scCode, examId, subCode)
            students.map { st ->
                val m = localMarks.find { it.stid == st.stid }
                // A photo file saved on the device takes priority over the photo value stored for
                // the student.
                val persistentPath = ImageUtils.getLocalStudentPhotoPath(context, st.stid)
                StudentMarkData(
                    st.stid,
                    st.rollno,
                    st.stnameeng,
                    st.stnameben,
                    persistentPath ?: st.photo,
                    m?.serverId,
                    m?.ctest ?: 0.0,
                    m?.mtest ?: 0.0,
                    m?.subj ?: 0.0,
                    m?.obj ?: 0.0,
                    m?.pra ?: 0.0,
                    m?.ca ?: 0.0,
                    m?.sub_final ?: 0.0,
                    m?.obj_final ?: 0.0,
                    m?.pra_final ?: 0.0,
                    m?.markobt ?: 0.0,
                    m?.on100 ?: 0.0,
                    m?.gp ?: 0.0,
                    m?.gl
                )
            }
        }
    }

    /**
     * Only reports whether the server accepted the marks; it writes nothing locally, and any
     * exception gives false.
     */
    suspend fun saveMarks(token: String, scCode: String, request: SaveMarksRequest): Boolean {
        return try {
            val response = api.saveMarks("Bearer $token", scCode, request)
            response.isSuccessful
        } catch (e: Exception) { false }
    }

    // --- Slots & GPA ---
    suspend fun fetchSlots(token: String, scCode: String): List<SlotInfo>? {
        // Network first, then cache, as in fetchExams: fetched slots are inserted without clearing
        // first, and the cached slots for the school are returned.
        try {
            val response = api.getSlots("Bearer $token", scCode)
            if (response.isSuccessful) {
                response.body()?.data?.let { list ->
                    db.slotDao().insertSlots(list.map { SlotEntity(it.id, it.slotname, it.merit, it.decimalMark, scCode.toInt()) })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return db.slotDao().getSlots(scCode.toInt()).firstOrNull()?.map { SlotInfo(it.id, it.slotname, it.merit, it.decimal_mark) }
    }

    /**
     * Grade bands keep the school code and slot sent by the server, while the local sync and the
     * read use the values passed in.
     */
    suspend fun fetchGpaScale(token: String, scCode: String, slot: String): List<GpaEntity>? {
        try {
            val response = api.getGpaScale("Bearer $token", scCode, GpaScaleRequest(slot))
            if (response.isSuccessful) {
                response.body()?.data?.let { remoteData ->
                    val entities = remoteData.map { dto ->
                        GpaEntity(
                            sccode = dto.sccode,
                            slot = dto.slot,
                            minvalues = dto.minvalues,
                            maxvalues = dto.maxvalues,
                            gp = dto.gp,
                            gl = dto.gl,
                            remark = dto.remark,
                            colorcode = dto.colorcode
                        )
                    }
                    // Hands over the whole list for this school and slot at once; a failed call
                    // leaves the stored scale unchanged.
                    db.gpaDao().syncGpaScale(scCode.toInt(), slot, entities)
                }
            }
        } catch (e: Exception) { e.printStackTrace() }
        return db.gpaDao().getGpaScale(scCode.toInt(), slot)
    }

    suspend fun getGpaScaleLocal(scCode: Int, slot: String?): List<GpaEntity> {
        return db.gpaDao().getGpaScale(scCode, slot)
    }

    /**
     * Uses 33.0 when no threshold is stored for the school.
     */
    suspend fun getFailThreshold(scCode: Int): Double {
        return db.gpaDao().getFailThreshold(scCode) ?: 33.0
    }

    // --- Attendance Related Data ---

    suspend fun fetchAttendanceFromServer(token: String, scCode: String, session: String, className: String, section: String, slot: String, date: String): List<StudentAttendanceInfo>? {
        // Not cached here; callers pass the students to syncRemoteStudentsToLocal. The result is
        // null on a non-2xx response or on an exception.
        try {
            val response = api.getAttendanceList("Bearer $token", scCode, AttendanceListRequest(session, className, section, slot, date))
            if (response.isSuccessful) return response.body()?.data?.students
        } catch (e: Exception) { e.printStackTrace() }
        return null
    }

    /**
     * Null or empty input writes nothing. Every entry is expected to carry a stid, since the !!
     * below throws otherwise.
     */
    suspend fun syncRemoteStudentsToLocal(context: Context, students: List<StudentAttendanceInfo>?, scCode: Int, session: String, className: String, section: String?, slot: String?) {
        withContext(Dispatchers.IO) {
            if (students.isNullOrEmpty()) return@withContext
            val studentEntities = students.map { info ->
                StudentEntity(
                    stid = info.stid!!,
                    stnameeng = info.stnameeng,
                    stnameben = info.stnameben,
                    photo = ImageUtils.getLocalStudentPhotoPath(context, info.stid) ?: info.photo,
                    sccode = scCode,
                    modifieddate = null
                )
            }
            // Each student is enrolled with status 1 in the given class, section and session; a
            // null slot is stored as "".
            val sessionEntities = students.map { info ->
                SessionInfoEntity(
                    stid = info.stid!!,
                    sccode = scCode,
                    sessionyear = session,
                    classname = className,
                    sectionname = section,
                    slot = slot ?: "",
                    rollno = info.rollno,
                    status = 1,
                    modifieddate = null
                )
            }
            // Students are written before their session rows, so the enrollment points to rows
            // that already exist.
            db.studentDao().insertStudents(studentEntities)
            db.sessionInfoDao().insertSessionInfos(sessionEntities)
        }
    }

    suspend fun syncAttendanceFromServer(entities: List<AttendanceEntity>?) {
        withContext(Dispatchers.IO) {
            // Null is passed on as an empty list, so the DAO always gets a list.
            db.attendanceDao().syncServerUpdates(entities.orEmpty())
        }
    }

    fun getStudentsForAttendance(className: String, sectionName: String, scCode: Int, sessionYear: String, slot: String): Flow<List<StudentWithSession>> {
        // An empty section name is passed as null, while getLocalAttendance passes sectionName
        // exactly as given.
        return db.sessionInfoDao().getStudentsWithDetails(className, if (sectionName.isEmpty()) null else sectionName, scCode, sessionYear, slot)
    }

    fun getLocalAttendance(date: String, className: String, sectionName: String, scCode: Int): Flow<List<AttendanceEntity>> {
        return db.attendanceDao().getAttendanceByClassAndDate(date, className, sectionName, scCode)
    }

    suspend fun saveAttendanceToServer(token: String, scCode: String, request: SaveAttendanceRequest): Boolean {
        // Reports only success or failure and never throws; keeping the local copy is up to
        // saveAttendanceLocally.
        return try { api.saveAttendance("Bearer $token", scCode, request).isSuccessful } catch (e: Exception) { false }
    }

    suspend fun saveAttendanceLocally(entities: List<AttendanceEntity>) {
        withContext(Dispatchers.IO) {
            // Runs on IO so callers can save from any coroutine.
            db.attendanceDao().insertAttendance(entities)
        }
    }
}
