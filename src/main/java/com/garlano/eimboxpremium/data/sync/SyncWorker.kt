/*
 * Uploads locally changed attendance and pulls server changes made since the stored last sync
 * time, as a WorkManager coroutine job. doWork first checks the saved token and sccode, tries to
 * run in the foreground, then sends the unsynced rows with the last sync time in one syncData
 * call. On a "success" reply a single Room transaction marks the sent rows as synced and writes
 * the returned tables, attendance directly and the other five through syncTable. The server time
 * is saved only after that transaction commits, and each failure path ends in retry or failure.
 */
package com.garlano.eimboxpremium.data.sync

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.pm.ServiceInfo
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.room.withTransaction
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import com.garlano.eimboxpremium.data.local.AppDatabase
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.data.local.entities.AttendanceEntity
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import com.garlano.eimboxpremium.data.local.entities.SubjectEntity
import com.garlano.eimboxpremium.data.remote.OfflineAttendanceRecord
import com.garlano.eimboxpremium.data.remote.RetrofitClient
import com.garlano.eimboxpremium.data.remote.SyncRequest
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.net.UnknownHostException

class SyncWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    companion object {
        const val TAG = "SyncWorker"
        const val CHANNEL_ID = "sync_channel"
        const val NOTIFICATION_ID = 101
    }

    /**
     * Used to convert the loosely typed update values of the response into typed entity lists.
     */
    private val gson = Gson()
    private val notificationManager =
        appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    override suspend fun doWork(): Result {
        val db = AppDatabase.getDatabase(applicationContext)
        val preferenceManager = PreferenceManager(applicationContext)

        val token = preferenceManager.getData("auth_token")
        val sccode = preferenceManager.getInt("sccode")

        // Returns success rather than retry, so WorkManager does not keep rescheduling while the
        // user is logged out.
        if (token.isEmpty() || sccode == 0) {
            Log.w(TAG, "Sync skipped: User not logged in (Token/SCCode missing)")
            return Result.success()
        }

        try {
            // A failure here is only logged, and the sync continues as ordinary background work.
            setForeground(createForegroundInfo())
        } catch (e: Exception) {
            Log.e(TAG, "Foreground service failed to start", e)
        }

        try {
            // The fallback time is used when no sync time has been stored yet.
            val lastSyncTime = preferenceManager.getData("last_sync_time", "2000-01-01 00:00:00")
            Log.d(TAG, "Sync Started. Last sync: $lastSyncTime")

            // 1. Get unsynced attendance records
            val attendanceDao = db.attendanceDao()
            // Records are read once, before the upload; those of this list still unchanged after
            // it are later marked as synced.
            val unsyncedList = attendanceDao.getUnsyncedAttendance()
            Log.d(TAG, "Found ${unsyncedList.size} unsynced attendance records")

            // An empty list is turned into null, so the request carries no attendance field value
            // rather than an empty array.
            val attendanceToSync = unsyncedList.map {
                OfflineAttendanceRecord(
                    stid = it.stid, adate = it.adate, yn = it.yn, bunk = it.bunk,
                    period1 = it.period1, period2 = it.period2, period3 = it.period3, period4 = it.period4,
                    period5 = it.period5, period6 = it.period6, period7 = it.period7, period8 = it.period8,
                    classname = it.classname, sectionname = it.sectionname, rollno = it.rollno, stname = it.stname,
                    sessionyear = it.sessionyear, modifieddate = it.modifieddate
                )
            }.ifEmpty { null }

            // 2. Make API call (Sending data to server)
            val apiService = RetrofitClient.apiService
            val request = SyncRequest(lastSyncTime, attendanceToSync)
            // The token is sent with a "Bearer " prefix and the sccode as a string.
            val response = apiService.syncData(
                "Bearer $token",
                sccode.toString(),
                request
            )

            if (response.isSuccessful) {
                val syncResponse = response.body()
                // A missing body gives a null status, which falls to the business-error branch
                // below.
                if (syncResponse?.status == "success") {
                    val serverData = syncResponse.data
                    Log.d(TAG, "Server sync successful. Processing updates...")

                    // Marking and server updates commit together; a rethrown parse error rolls
                    // back the marks too, so those records are sent again next run and
                    // last_sync_time is not advanced, because the exception escapes to the outer
                    // catch.
                    db.withTransaction {
                        // 3. Mark successfully uploaded records as SYNCED locally
                        if (unsyncedList.isNotEmpty()) {
                            // A record edited while the upload was in flight differs from the one sent,
                            // so it stays unsynced for the next run. The rest are grouped by date
                            // because markAsSyncedBulk takes one date at a time.
                            val uploaded = unsyncedList.filter { attendanceDao.getAttendanceByPk(it.sccode, it.stid, it.adate) == it }
                            // For example, stid 5 and 7 on date A and stid 9 on date B give two
                            // calls: (A, [5, 7]) and (B, [9]).
                            val groupedByDate = uploaded.groupBy { it.adate }
                            for ((adate, records) in groupedByDate) {
                                db.attendanceDao().markAsSyncedBulk(sccode, adate, records.map { it.stid })
                            }
                            Log.d(TAG, "Marked uploaded records as synced locally")
                        }

                        // 4. Update local database with fresh data from the server response
                        if (serverData?.updates != null) {
                            val updates = serverData.updates

                            // Sync stattnd table
                            updates["stattnd"]?.let { stattndData ->
                                try {
                                    val stattndType = TypeToken.getParameterized(List::class.java, AttendanceEntity::class.java).type
                                    // The value is serialized back to JSON and parsed as
                                    // List<AttendanceEntity>, whatever object shape it had in the
                                    // response.
                                    val stattndList: List<AttendanceEntity> = gson.fromJson(gson.toJson(stattndData), stattndType)
                                    db.attendanceDao().syncServerUpdates(stattndList)
                                    Log.d(TAG, "Synced ${stattndList.size} attendance records from server")
                                } catch (e: Exception) {
                                    Log.e(TAG, "Attendance parsing error", e)
                                    // Rethrown so the transaction rolls back and these updates are
                                    // fetched again.
                                    throw e
                                }
                            }

                            // Map of other tables expected from server & their insert operations
                            syncTable<AreaEntity>(updates["areas"], db) { db.areaDao().insertAreas(it) }
                            syncTable<StudentEntity>(updates["students"], db) { db.studentDao().insertStudents(it) }
                            syncTable<ClassScheduleEntity>(updates["classschedule"], db) { db.classScheduleDao().insertSchedules(it) }
                            syncTable<SessionInfoEntity>(updates["sessioninfo"], db) { db.sessionInfoDao().insertSessionInfos(it) }
                            syncTable<SubjectEntity>(updates["subsetup"], db) { db.subjectDao().insertSubjects(it) }
                        }
                    }

                    // Always update last sync time if data sync is successful OR if server responded (but no data changed)
                    serverData?.serverTime?.let {
                        // Runs only after the transaction has committed; if the server sends no
                        // serverTime, the stored time stays and the next run asks for the same
                        // window again.
                        preferenceManager.saveData("last_sync_time", it)
                        Log.d(TAG, "Last sync time updated to: $it")
                    }

                    Log.i(TAG, "Sync completed successfully")
                    return Result.success()
                } else {
                    Log.e(TAG, "Server business error: ${syncResponse?.message}")
                    // Business and HTTP errors always retry, with no runAttemptCount limit.
                    return Result.retry()
                }
            } else {
                Log.e(TAG, "HTTP error: ${response.code()} ${response.message()}")
                return Result.retry()
            }
        } catch (e: UnknownHostException) {
            Log.w(TAG, "Sync failed: No internet/Server unreachable")
            // Caught before the general Exception handler, so an unreachable server always
            // retries.
            return Result.retry()
        } catch (e: Exception) {
            Log.e(TAG, "Sync process failed with exception", e)
            // runAttemptCount starts at 0, so runs 0, 1 and 2 retry and the fourth run (count 3)
            // reports failure.
            return if (runAttemptCount < 3) Result.retry() else Result.failure()
        }
    }

    /**
     * Generic helper to parse and insert any type of table data from server.
     */
    private suspend inline fun <reified T> syncTable(data: Any?, db: AppDatabase, insertFunc: suspend (List<T>) -> Unit) {
        // The function is inline with reified T so the element class is known at runtime for the
        // TypeToken.
        val entityClass = T::class.java // Get the class of the generic type (T)
        data?.let {
            try {
                // Convert the API response part into proper List<T>
                val type = TypeToken.getParameterized(List::class.java, entityClass).type
                // Same JSON round trip as the attendance block, parsing the value as List<T>.
                val list: List<T> = gson.fromJson(gson.toJson(it), type)

                // If list is not empty, call the insertFunc (e.g. in StudentDao)
                if (list.isNotEmpty()) {
                    insertFunc(list)
                    Log.d(TAG, "Synced ${list.size} records for ${entityClass.simpleName}")
                }
            } catch (e: Exception) {
                // Reaches here on malformed JSON for T or on an insert failure from insertFunc.
                Log.e(TAG, "Error parsing table ${entityClass.simpleName}", e)
                // Rethrown so the caller's transaction rolls back and the table is fetched again.
                throw e
            }
        }
    }

    private fun createForegroundInfo(): ForegroundInfo {
        // Notification channels exist only from API 26; creating a channel whose id already exists
        // does not add a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Data Sync", NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(channel)
        }

        // The low priority and low channel importance keep the notification quiet while the sync
        // runs.
        val notification = NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle("GarlaNo Data Sync")
            .setContentText("Updating records...")
            .setSmallIcon(android.R.drawable.stat_notify_sync)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setOngoing(true)
            .build()

        // From API 29 the foreground service type is passed as data sync; older versions use the
        // two-argument constructor.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ForegroundInfo(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
        } else {
            ForegroundInfo(NOTIFICATION_ID, notification)
        }
    }
}
