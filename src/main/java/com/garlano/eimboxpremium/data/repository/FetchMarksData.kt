package com.garlano.eimboxpremium.data.repository

import android.content.Context

import com.garlano.eimboxpremium.data.local.entities.MarkEntity
import com.garlano.eimboxpremium.data.local.entities.SessionInfoEntity
import com.garlano.eimboxpremium.data.local.entities.StudentEntity
import com.garlano.eimboxpremium.data.remote.StudentMarkData
import com.garlano.eimboxpremium.utils.ImageUtils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * scCode must parse as an Int, or toInt throws NumberFormatException before anything is stored.
 */
suspend fun DataRepository.fetchMarksData(
    remoteMarks: List<StudentMarkData>,
    context: Context,
    scCode: String,
    section: String,
    session: String,
    slot: String,
    className: String,
    examId: Int,
    subCode: Int
) {
    remoteMarks.forEach { data ->
        val savedPhotoUrl = ImageUtils.saveStudentPhoto(context, data.stid, data.photo)
        db.studentDao().insertStudent(
            StudentEntity(
                id = data.stid, schoolCode = scCode.toInt(), nameEng = data.stnameeng, nameBen = data.stnameben,
                photo = savedPhotoUrl ?: data.photo, phone = ""
            )
        )
        db.sessionInfoDao().insertSessionInfo(
            SessionInfoEntity(
                studentId = data.stid, schoolCode = scCode.toInt(), session = session, slot = slot,
                className = className, section = section.ifEmpty { null }, rollNo = data.rollno, isActive = 1, dOBB = ""
            )
        )
        // Keep local marks that have not been synced yet
        val existing = db.markDao().getMark(scCode.toInt(), data.stid, examId, subCode)
        // Student and session rows are already written, so they refresh even when the local mark
        // is kept.
        if (existing != null && !existing.isSynced) return@forEach
        // A missing grade letter is stored as F.
        val gl = data.gl ?: "F"
        // The timestamp is the device's local time at fetch, not the server's.
        val lmd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
        db.markDao().insertMarks(listOf(
            MarkEntity(
                markId = data.markId, schoolCode = scCode.toInt(), studentId = data.stid, session = session, slot = slot,
                examId = examId, subCode = subCode, fullMarks = 100.0, ctest = data.ctest, mtest = data.mtest,
                subj = data.subj, obj = data.obj, pra = data.pra, ca = data.ca, subFinal = data.sub_final,
                objFinal = data.obj_final, praFinal = data.pra_final, markObt = data.markobt, on100 = data.on100,
                gp = data.gp, gl = gl, lmd = lmd, isSynced = true
            )
        ))
    }
}
