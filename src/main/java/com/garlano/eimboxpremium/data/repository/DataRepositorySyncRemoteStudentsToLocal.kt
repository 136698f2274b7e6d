/*
 * Copies remote student attendance records into the local database, one student at a time. For
 * each student it first stores the photo, then inserts a student row, then inserts a session-info
 * row tied to the given school code, session, slot and class.
 */
package com.garlano.eimboxpremium.data.repository

import android.content.Context
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import com.garlano.eimboxpremium.data.remote.StudentAttendanceInfo
import com.garlano.eimboxpremium.utils.ImageUtils

internal suspend fun DataRepository.syncRemoteStudentsToLocal(
    students: List<StudentAttendanceInfo>,
    context: Context,
    scCode: Int,
    section: String,
    session: String,
    slot: String,
    className: String
) {
    students.forEach { student ->
        val stid = student.stid ?: return@forEach
        // If saveStudentPhoto returns null, the raw remote photo value is stored instead.
        val storedPhoto = ImageUtils.saveStudentPhoto(
            context = context,
            stid = stid,
            base64Data = student.photo
        ) ?: student.photo

        db.studentDao().insertStudent(
            StudentEntity(
                stid = stid,
                sccode = scCode,
                stnameeng = student.stnameeng ?: "",
                stnameben = student.stnameben,
                photo = storedPhoto,
                modifieddate = ""
            )
        )

        // An empty section is stored as null, and a missing roll number becomes 0; status is fixed
        // at 1.
        db.sessionInfoDao().insertSessionInfo(
            SessionInfoEntity(
                stid = stid,
                sccode = scCode,
                sessionyear = session,
                slot = slot,
                classname = className,
                sectionname = section.ifEmpty { null },
                rollno = student.rollno ?: 0,
                status = 1,
                modifieddate = ""
            )
        )
    }
}
