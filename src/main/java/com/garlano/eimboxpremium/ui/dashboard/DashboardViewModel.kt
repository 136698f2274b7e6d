/*
 * Builds the dashboard screen state by merging local database flows with session values saved in
 * preferences, and starts a background refresh of assigned classes from the server.
 * loadDashboardData reads those values, launches a fetch whose saved classes later reach the UI
 * through the repository flow, then replaces a single collection job that combines the user,
 * assigned classes, current period and an unsynced-record total into uiState. updateSession stores
 * a new session and slot only once the server accepts them, then reloads so every flow is
 * re-queried with the new pair. uiState starts as Loading and moves to Success or Error.
 */
package com.garlano.eimboxpremium.ui.dashboard

import android.app.Application
import android.widget.Toast
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.eimboxpremium.GarlaNoApplication
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import com.garlano.eimboxpremium.data.remote.ClassTeacherInfo
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.SetSessionRequest
import com.garlano.eimboxpremium.data.repository.DataRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

class DashboardViewModel(application: Application) : AndroidViewModel(application) {

    private val app = application as GarlaNoApplication
    private val repository: DataRepository = app.repository
    private val db = app.database
    private val prefs = PreferenceManager(application)

    /**
     * Holds the job collecting the combined flows; it is replaced on every load so that only one
     * collector writes uiState.
     */
    private var dataCollectionJob: Job? = null

    private val _uiState = MutableStateFlow<DashboardState>(DashboardState.Loading)
    val uiState: StateFlow<DashboardState> = _uiState

    /**
     * Loading starts at construction, so no caller has to trigger the first load.
     */
    init { loadDashboardData() }

    fun loadDashboardData() {
        val sccode = prefs.getInt("sccode")
        val session = prefs.getData("session_year")
        val slot = prefs.getData("slot_name")
        val userId = prefs.getLong("user_id", 0L)
        val instName = prefs.getData("inst_name")
        val token = prefs.getData("auth_token")

        // A missing token or a zero school code ends the load here with Error, before any fetch or
        // new collection job is started.
        if (token.isEmpty() || sccode == 0) {
            _uiState.value = DashboardState.Error("Session expired. Please login again.")
            return
        }

        // The network refresh is not awaited: saved classes show up through the getAssignedClasses
        // flow collected below. Failures are only printed, so the dashboard still shows cached
        // data.
        viewModelScope.launch {
            try {
                val response = repository.fetchDashboardInfo(token, sccode.toString(), session, slot)
                response?.assignedClasses?.let {
                    repository.saveAssignedClasses(it, userId, sccode, session, slot)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Cancelling the earlier collector before launching a new one keeps flows queried for an
        // old session or slot from overwriting the new state.
        dataCollectionJob?.cancel()

        // Total of records not yet synced across attendance, marks and teacher attendance
        val unsyncedCountFlow = combine(
            db.attendanceDao().getUnsyncedCount(),
            db.markDao().getUnsyncedCount(),
            db.teacherAttendanceDao().getUnsyncedCount()
        ) { a, m, t -> a + m + t }

        // combine emits only after each of the four flows has emitted at least once, then emits
        // again whenever any one of them changes.
        dataCollectionJob = viewModelScope.launch {
            combine(
                repository.getUser(),
                repository.getAssignedClasses(userId, sccode, session, slot),
                repository.getCurrentPeriod(sccode, session, slot),
                unsyncedCountFlow
            ) { user, classes, activePeriod, pendingCount ->
                if (user == null) {
                    // A null user gives Error even when classes exist.
                    DashboardState.Error("User data missing.")
                } else {
                    // classTeacherInfo keeps only the classes whose class teacher is this user,
                    // one per area name and subarea, so two subject rows for the same class and
                    // section become a single entry.
                    val info = DashboardUserInfo(
                        email = user.email ?: "",
                        userId = user.userid,
                        profileName = user.profilename ?: "User",
                        scCode = user.sccode,
                        scName = instName,
                        userLevel = user.userlevel ?: "Member",
                        currentSession = session,
                        currentSlot = slot,
                        classTeacherInfo = classes.filter { it.classteacher == user.userid }
                            .distinctBy { "${it.areaname}|${it.subarea}" }
                            .map { ClassTeacherInfo(it.areaname, it.subarea) }
                    )

                    // remainingSeconds is worked out once per emission, so it changes only when
                    // one of the combined flows emits, not as time passes.
                    DashboardState.Success(
                        userInfo = info,
                        // One entry per class/section pair
                        assignedClasses = classes.distinctBy { "${it.areaname}|${it.subarea}" },
                        currentPeriod = activePeriod,
                        remainingSeconds = calculateRemainingSeconds(activePeriod),
                        unsyncedCount = pendingCount
                    )
                }
            }.catch { e ->
                _uiState.value = DashboardState.Error("Error: ${e.message}")
            }.collect { newState ->
                _uiState.value = newState
            }
        }
    }

    fun updateSession(sessionYear: String, slotName: String) {
        viewModelScope.launch {
            try {
                val token = prefs.getData("auth_token")
                // The saved token is sent with a Bearer prefix, and the school code is sent as a
                // string.
                val response = RetrofitClient.apiService.setSession(
                    "Bearer $token", prefs.getInt("sccode").toString(),
                    SetSessionRequest(sessionyear = sessionYear, slotname = slotName)
                )
                // Session and slot are stored only after the server accepts them. The reload then
                // queries the flows for the new pair; a refusal is shown as the main app shows it.
                if (response.isSuccessful && response.body()?.status == "success") {
                    prefs.saveData("session_year", sessionYear)
                    prefs.saveData("slot_name", slotName)
                    loadDashboardData()
                } else {
                    Toast.makeText(getApplication(), "Failed: ${response.body()?.message}", Toast.LENGTH_LONG).show()
                }
            } catch (e: CancellationException) {
                // Rethrowing cancellation lets viewModelScope stop the coroutine instead of
                // showing an error Toast.
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(getApplication(), "Error: ${e.message}", Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun calculateRemainingSeconds(period: ClassScheduleEntity?): Int {
        // No current period, or a period without an end time, gives 0.
        val timeEnd = period?.timeend ?: return 0
        return try {
            // Both values are parsed as time of day only, so they share a base date. For example,
            // an end of 10:45:00 and a current time of 10:30:15 give 885 seconds. Past the end
            // time the result is coerced to 0, and a parse failure also gives 0.
            val format = SimpleDateFormat("HH:mm:ss", Locale.US)
            val endTime = format.parse(timeEnd)
            val nowTime = format.parse(format.format(Date()))
            if (endTime != null && nowTime != null) {
                ((endTime.time - nowTime.time) / 1000).toInt().coerceAtLeast(0)
            } else 0
        } catch (e: Exception) { 0 }
    }
}
