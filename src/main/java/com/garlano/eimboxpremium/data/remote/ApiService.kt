/*
 * Declares the app's server calls for Retrofit: each is a suspend function that POSTs to a PHP
 * endpoint and returns a Retrofit Response, so callers check the HTTP status and read the body
 * themselves. The two login calls send only a body and yield LoginResponse. All other calls also
 * carry an Authorization header and an X-SCCode header, both passed in as strings. Read endpoints
 * wrap lists in DataResponse, while write endpoints answer with GenericResponse.
 */
package com.garlano.eimboxpremium.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface ApiService {
    /**
     * Takes no Authorization or X-SCCode header, and its result type is the same LoginResponse
     * that googleLogin returns.
     */
    @POST("login.php")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    @POST("google_login.php")
    suspend fun googleLogin(@Body request: GoogleLoginRequest): Response<LoginResponse>

    @POST("get_dashboard_info.php")
    suspend fun getDashboardInfo(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: DashboardRequest
    ): Response<DashboardResponse>

    /**
     * Retrofit puts each header value on the request unchanged, so any prefix the token needs must
     * already be in the string.
     */
    @POST("set_session.php")
    suspend fun setSession(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: SetSessionRequest
    ): Response<GenericResponse>

    @POST("sync_data.php")
    suspend fun syncData(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: SyncRequest
    ): Response<SyncResponse>

    /**
     * The result is a DataResponse around a list, the same wrapper used by every read from here
     * through getMarksEntryData.
     */
    @POST("get_classes_sections_by_session_slot.php")
    suspend fun getClassesSections(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: ClassesSectionsRequest
    ): Response<DataResponse<List<ClassSectionInfo>>>

    /**
     * This is the only call with headers but no request body: it sends just the two headers.
     */
    @POST("get_slots.php")
    suspend fun getSlots(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String
    ): Response<DataResponse<List<SlotInfo>>>

    @POST("get_exams.php")
    suspend fun getExams(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: ExamsRequest
    ): Response<DataResponse<List<ExamInfo>>>

    @POST("get_subjects_for_mark_entry.php")
    suspend fun getSubjectsForMarkEntry(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: SubjectsRequest
    ): Response<DataResponse<List<SubjectSetupInfo>>>

    @POST("get_gpa_scale.php")
    suspend fun getGpaScale(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: GpaScaleRequest
    ): Response<DataResponse<List<GpaInfo>>>

    @POST("get_marks_entry_data.php")
    suspend fun getMarksEntryData(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: MarksDataRequest
    ): Response<DataResponse<List<StudentMarkData>>>

    /**
     * Write calls such as this one, changePassword, updateMfa and saveAttendance reply with
     * GenericResponse rather than data.
     */
    @POST("save_marks.php")
    suspend fun saveMarks(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: SaveMarksRequest
    ): Response<GenericResponse>

    @POST("change_password.php")
    suspend fun changePassword(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: ChangePasswordRequest
    ): Response<GenericResponse>

    @POST("update_mfa.php")
    suspend fun updateMfa(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: UpdateMfaRequest
    ): Response<GenericResponse>

    /**
     * Unlike the other list reads, this returns its own AttendanceListResponse instead of
     * DataResponse.
     */
    @POST("get_attendance_list.php")
    suspend fun getAttendanceList(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: AttendanceListRequest
    ): Response<AttendanceListResponse>

    @POST("save_attendance.php")
    suspend fun saveAttendance(
        @Header("Authorization") token: String,
        @Header("X-SCCode") sccode: String,
        @Body request: SaveAttendanceRequest
    ): Response<GenericResponse>
}
