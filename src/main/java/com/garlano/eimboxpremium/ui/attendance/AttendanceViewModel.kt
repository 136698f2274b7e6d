/*
 * Loads, edits and saves a class section's attendance for one date. The shown list is built only
 * from local data: stored students are combined with the local attendance rows for that date. A
 * server fetch runs alongside and writes into those same local tables, which refreshes the list.
 * Toggles change the in-memory list and record which students were edited, so later refreshes keep
 * those edits. Saving sends the selected period (or the full day) to the server, writes every
 * period locally with the server result as the sync flag, and queues a background sync;
 * loadAttendance must run first so there is a list to save.
 */
package com.garlano.eimboxpremium.ui.attendance

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.Constraints
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import com.garlano.eimboxpremium.GarlaNoApplication
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import com.garlano.eimboxpremium.data.remote.StudentAttendanceInfo
import com.garlano.eimboxpremium.data.repository.syncRemoteStudentsToLocal
import com.garlano.eimboxpremium.data.sync.SyncWorker
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class AttendanceViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The cast requires the running Application to be GarlaNoApplication; any other Application
     * type throws when the view model is created.
     */
    private val repository = (application as GarlaNoApplication).repository
    private val workManager = WorkManager.getInstance(application)

    /**
     * Holds one entry per student. A value of 1 means present and 0 means absent, and missing
     * values default to present with no bunk.
     */
    private val _attendanceList = MutableStateFlow<List<StudentAttendanceInfo>>(emptyList())
    val attendanceList: StateFlow<List<StudentAttendanceInfo>> = _attendanceList

    /**
     * Parent coroutine of the latest load. The server fetch and the local collection are both
     * launched inside it, so cancelling it stops both.
     */
    private var loadJob: Job? = null

    // Students toggled since the last load or save: a new emission of the local rows keeps their
    // unsaved values instead of the stored ones.
    private val editedStids = mutableSetOf<String?>()

    private val _selectedPeriod = MutableStateFlow<Int?>(null) // null = full day
    val selectedPeriod: StateFlow<Int?> = _selectedPeriod

    /**
     * Besides reporting load progress, Loading is also the guard that makes saveAttendance return
     * without doing anything.
     */
    private val _uiState = MutableStateFlow<AttendanceState>(AttendanceState.Idle)
    val uiState: StateFlow<AttendanceState> = _uiState



    /**
     * Reads the school code, session, slot and token from preferences, then starts two paths in
     * one job: a server fetch that caches data locally, and a collection of the local queries that
     * builds the list. Only the second path sets attendanceList and uiState.
     */
    fun loadAttendance(prefs: PreferenceManager, className: String, sectionName: String, date: String) {
        val scCode = prefs.getInt("sccode")
        val sessionYear = prefs.getData("session_year")
        val slotName = prefs.getData("slot_name")
        val token = prefs.getData("auth_token")

        // This check comes before the previous job is cancelled, so an empty class or section
        // leaves the earlier load running and its list on screen.
        if (className.isEmpty() || sectionName.isEmpty()) return

        // Cancel previous job if running
        loadJob?.cancel()

        loadJob = viewModelScope.launch {
            // Clear the list immediately to prevent showing old data
            _attendanceList.value = emptyList()
            // Clearing the edits here stops toggles made for a previous class or date from
            // overriding the new rows.
            editedStids.clear()
            // Until the first local emission arrives, saveAttendance refuses to run because the
            // state stays Loading.
            _uiState.value = AttendanceState.Loading

            // 1. Background fetch from server
            launch {
                try {
                    // A null result skips all local writes. The school code is sent as a string
                    // here but stored as an Int below.
                    val remoteData = repository.fetchAttendanceFromServer(
                        token, scCode.toString(), sessionYear, className, sectionName, slotName, date
                    )
                    if (remoteData != null) {
                        // Cache remote students for offline access (Save in background)
                        // This argument order selects the extension version, which also stores
                        // each student's photo as a local file.
                        repository.syncRemoteStudentsToLocal(remoteData, getApplication(), scCode, sectionName, sessionYear, slotName, className)

                        // Save to local database (Save in background)
                        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
                        // Rows without a stid are dropped. Missing fields are stored as present
                        // (status and every period 1), bunk 0 and roll 0, and each row is marked
                        // synced because it came from the server.
                        val attendanceEntities = remoteData
                            .filter { it.stid != null }
                            .map { info ->
                                AttendanceEntity(
                                    sccode = scCode,
                                    stid = info.stid!!,
                                    adate = date,
                                    sessionyear = sessionYear,
                                    yn = info.status ?: 1,
                                    bunk = info.bunk ?: 0,
                                    period1 = info.period1 ?: 1,
                                    period2 = info.period2 ?: 1,
                                    period3 = info.period3 ?: 1,
                                    period4 = info.period4 ?: 1,
                                    period5 = info.period5 ?: 1,
                                    period6 = info.period6 ?: 1,
                                    period7 = info.period7 ?: 1,
                                    period8 = info.period8 ?: 1,
                                    classname = className,
                                    sectionname = sectionName,
                                    rollno = info.rollno ?: 0,
                                    stname = info.stnameeng,
                                    entryby = null,
                                    entrytime = null,
                                    modifieddate = timestamp,
                                    isSynced = true
                                )
                            }
                        // Writing these rows makes the local attendance flow emit again, so server
                        // data reaches the screen through the combine below rather than directly.
                        repository.syncAttendanceFromServer(attendanceEntities)
                    }
                } catch (e: Exception) {
                    // A failed fetch is only printed: the state stays as the local path set it,
                    // and the cached rows are still shown.
                    e.printStackTrace()
                }
            }

            // 2. Observe Local Data - Instant and Offline Reliable
            try {
                // combine emits each time either flow emits and pairs the latest student list with
                // the latest attendance rows. Students are matched to rows by stid.
                repository.getStudentsForAttendance(className, sectionName, scCode, sessionYear, slotName).combine(
                    repository.getLocalAttendance(date, className, sectionName, scCode)
                ) { students: List<com.garlano.eimboxpremium.data.local.dao.StudentWithSession>, localAtt: List<com.garlano.eimboxpremium.data.local.entities.AttendanceEntity> ->
                    
                    students.map { s ->
                        val att = localAtt.find { a -> a.stid == s.stid }
                        
                        // Prefer the locally cached photo, fall back to the stored one
                        val displayPhoto = com.garlano.eimboxpremium.utils.ImageUtils.getLocalStudentPhotoPath(getApplication(), s.stid) 
                            ?: s.photo

                        // A student with no row for the date appears with status 1, bunk 0 and
                        // periods 1 through 8 all 1, which is fully present.
                        StudentAttendanceInfo(
                            stid = s.stid,
                            rollno = s.rollno,
                            stnameeng = s.stnameeng,
                            stnameben = s.stnameben,
                            photo = displayPhoto, 
                            status = att?.yn ?: 1,
                            bunk = att?.bunk ?: 0,
                            period1 = att?.period1 ?: 1,
                            period2 = att?.period2 ?: 1,
                            period3 = att?.period3 ?: 1,
                            period4 = att?.period4 ?: 1,
                            period5 = att?.period5 ?: 1,
                            period6 = att?.period6 ?: 1,
                            period7 = att?.period7 ?: 1,
                            period8 = att?.period8 ?: 1
                        )
                    }
                }.collect { merged ->
                    // Sorted by roll number and distinct by student ID for absolute safety
                    val finalizedList = merged.distinctBy { it.stid }.sortedBy { it.rollno }
                    // Every emission from either local query rebuilds the list. The server fetch
                    // and saveAttendance both write to those tables, so they can trigger this;
                    // students toggled and not yet saved keep the values shown.
                    val current = _attendanceList.value.associateBy { it.stid }
                    // Example: student A is toggled to absent (status 0), and the server write
                    // then re-emits A with status 1 from the table. Because A is in editedStids,
                    // the shown 0 is kept. An edited stid with no entry in the current list takes
                    // the fresh row. Students with a null stid collapse into one entry because of
                    // distinctBy.
                    _attendanceList.value = finalizedList.map { if (it.stid in editedStids) current[it.stid] ?: it else it }
                    // This is set on every emission, so a refresh after a save also ends in
                    // Success.
                    _uiState.value = AttendanceState.Success
                }
            } catch (e: Exception) {
                // Only failures from the local queries reach here. A remote failure never sets
                // Error, and a load cancelled for a newer one is no failure.
                if (e is CancellationException) throw e
                // Only a failure in the local queries ends here, and it stops the collection, so
                // the list keeps its last value.
                _uiState.value = AttendanceState.Error(e.message ?: "Failed to load")
            }
        }
    }

    /**
     * The period, timestamp and preferences are read before launching. Changing the period while a
     * save is running does not change what is sent.
     */
    fun saveAttendance(prefs: PreferenceManager, className: String, sectionName: String, date: String) {
        // Prevent double-tap duplication
        if (_uiState.value is AttendanceState.Loading) return
        
        val scCode = prefs.getInt("sccode")
        val sessionYear = prefs.getData("session_year")
        val token = prefs.getData("auth_token")
        // The user id is read as a Long and stored as text in entryby.
        val markedByStr = prefs.getLong("user_id").toString()
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        val period = _selectedPeriod.value

        viewModelScope.launch {
            _uiState.value = AttendanceState.Loading
            
            // 1. Prepare data for Server (Online Copy)
            val serverItems = _attendanceList.value.map { info ->
                val status = when (period) {
                    // With period 3 selected, each student's period3 value is sent. With no period
                    // (null) or any number outside 1–8, the full-day status is sent. A null value
                    // is sent as 1.
                    1 -> info.period1
                    2 -> info.period2
                    3 -> info.period3
                    4 -> info.period4
                    5 -> info.period5
                    6 -> info.period6
                    7 -> info.period7
                    8 -> info.period8
                    else -> info.status
                } ?: 1
                
                // The force-unwrapped stid requires every listed student to have an ID. A missing
                // bunk or roll number is sent as 0, and a missing name as an empty string.
                com.garlano.eimboxpremium.data.remote.AttendanceItem(
                    stid = info.stid!!,
                    status = status,
                    bunk = info.bunk ?: 0,
                    rollno = info.rollno ?: 0,
                    stname = info.stnameeng ?: ""
                )
            }

            // period tells the server which value the students' status refers to; null means the
            // full day.
            val saveRequest = com.garlano.eimboxpremium.data.remote.SaveAttendanceRequest(
                date = date,
                sessionName = sessionYear,
                className = className,
                sectionName = sectionName,
                period = period,
                students = serverItems
            )

            // 2. Try Server Sync
            val serverSuccess = repository.saveAttendanceToServer(token, scCode.toString(), saveRequest)

            // 3. Prepare data for Local DB (Offline Copy)
            try {
                // The server call runs outside the try, so its result only sets isSynced here. A
                // rejected or failed upload is still stored locally with isSynced false.
                val entities = _attendanceList.value.map { info ->
                // Always store ALL periods (1-8) regardless of current period selection
                    AttendanceEntity(
                        sccode = scCode,
                        stid = info.stid!!,
                        adate = date,
                        sessionyear = sessionYear,
                        yn = info.status ?: 1,
                        bunk = info.bunk ?: 0,
                        period1 = info.period1 ?: 1,
                        period2 = info.period2 ?: 1,
                        period3 = info.period3 ?: 1,
                        period4 = info.period4 ?: 1,
                        period5 = info.period5 ?: 1,
                        period6 = info.period6 ?: 1,
                        period7 = info.period7 ?: 1,
                        period8 = info.period8 ?: 1,
                        classname = className,
                        sectionname = sectionName,
                        rollno = info.rollno ?: 0,
                        stname = info.stnameeng,
                        entryby = markedByStr,
                        entrytime = timestamp,
                        modifieddate = timestamp,
                        isSynced = serverSuccess // Mark as synced if server accepted it
                    )
                }
                // Write to local database
                repository.saveAttendanceLocally(entities)
                // Edits are cleared only after the local write succeeds. From then on, refreshes
                // show the stored values, which now match the edits.
                editedStids.clear()

                // 4. Always trigger offline sync to ensure data reliability
                triggerOfflineSync()
                // Success follows the local write whether or not the server accepted the data.
                _uiState.value = AttendanceState.Success
            } catch (e: Exception) {
                // A local write failure reports Error and keeps editedStids, so the unsaved
                // toggles survive the next refresh.
                _uiState.value = AttendanceState.Error(e.message ?: "Failed to save")
            }
        }
    }

    /**
     * Queues one SyncWorker run that needs a connected network and retries with exponential
     * backoff starting at 30 seconds. The unique name with REPLACE means a request still pending
     * from an earlier save is replaced rather than queued twice.
     */
    private fun triggerOfflineSync() {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(androidx.work.NetworkType.CONNECTED)
            .build()

        val syncRequest = OneTimeWorkRequestBuilder<SyncWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(
                androidx.work.BackoffPolicy.EXPONENTIAL,
                30,
                java.util.concurrent.TimeUnit.SECONDS
            )
            .build()

        workManager.enqueueUniqueWork(
            "offline_sync_trigger",
            androidx.work.ExistingWorkPolicy.REPLACE,
            syncRequest
        )
    }

    /**
     * Flips the value for the selected period, or the full-day status when no period is selected.
     * Only a value of exactly 1 becomes 0; 0 or null becomes 1. Example: with period 2 selected
     * and period2 = 1, the result is 0. A period outside 1–8 changes nothing but still marks the
     * student as edited.
     */
    fun toggleAttendance(stid: String?) {
        val period = _selectedPeriod.value
        editedStids.add(stid)
        _attendanceList.value = _attendanceList.value.map {
            if (it.stid == stid) {
                when (period) {
                    1 -> it.copy(period1 = if (it.period1 == 1) 0 else 1)
                    2 -> it.copy(period2 = if (it.period2 == 1) 0 else 1)
                    3 -> it.copy(period3 = if (it.period3 == 1) 0 else 1)
                    4 -> it.copy(period4 = if (it.period4 == 1) 0 else 1)
                    5 -> it.copy(period5 = if (it.period5 == 1) 0 else 1)
                    6 -> it.copy(period6 = if (it.period6 == 1) 0 else 1)
                    7 -> it.copy(period7 = if (it.period7 == 1) 0 else 1)
                    8 -> it.copy(period8 = if (it.period8 == 1) 0 else 1)
                    null -> it.copy(status = if (it.status == 1) 0 else 1)
                    else -> it
                }
            } else it
        }
    }

    /**
     * Flips bunk for the student whatever period is selected. The bunk value is saved with every
     * save, including period saves.
     */
    fun toggleBunk(stid: String?) {
        editedStids.add(stid)
        _attendanceList.value = _attendanceList.value.map {
            if (it.stid == stid) it.copy(bunk = if (it.bunk == 1) 0 else 1)
            else it
        }
    }

    /**
     * Every student is marked as edited. For the full day, bunk is also cleared; for a single
     * period, bunk and the other periods stay as they are.
     */
    fun markAllPresent() {
        val period = _selectedPeriod.value
        editedStids.addAll(_attendanceList.value.map { it.stid })
        _attendanceList.value = _attendanceList.value.map {
            when (period) {
                1 -> it.copy(period1 = 1)
                2 -> it.copy(period2 = 1)
                3 -> it.copy(period3 = 1)
                4 -> it.copy(period4 = 1)
                5 -> it.copy(period5 = 1)
                6 -> it.copy(period6 = 1)
                7 -> it.copy(period7 = 1)
                8 -> it.copy(period8 = 1)
                null -> it.copy(status = 1, bunk = 0)
                else -> it
            }
        }
    }

    /**
     * Only changes which field toggles, markAllPresent and saveAttendance use. The list is not
     * reloaded, so each period keeps its own values.
     */
    fun setPeriod(period: Int?) {
        _selectedPeriod.value = period
    }
}
