/*
 * For each remote mark record, stores the student's photo locally, writes student and session
 * rows, then writes the mark as synced. A mark is not written when the local mark for that school,
 * student, exam and subject is still unsynced. All writes go through the repository's `db`, one
 * record at a time.
 */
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
 * `scCode` must parse as an integer, or `toInt` throws and stops the loop, leaving earlier records
 * already written.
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
                stid = data.stid, sccode = scCode.toInt(), stnameeng = data.stnameeng, stnameben = data.stnameben,
                photo = savedPhotoUrl ?: data.photo, modifieddate = ""
            )
        )
        // Session info is written even when the mark is skipped below; an empty section is stored
        // as null.
        db.sessionInfoDao().insertSessionInfo(
            SessionInfoEntity(
                stid = data.stid, sccode = scCode.toInt(), sessionyear = session, slot = slot,
                classname = className, sectionname = section.ifEmpty { null }, rollno = data.rollno, status = 1, modifieddate = ""
            )
        )
        // Keep local marks that have not been synced yet
        val existing = db.markDao().getMark(scCode.toInt(), data.stid, examId, subCode)
        // `return@forEach` skips only this record and moves to the next one.
        if (existing != null && !existing.isSynced) return@forEach
        // A missing grade letter is stored as "F".
        val gl = data.gl ?: "F"
        // Records the local write time, formatted with a US locale.
        val lmd = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
        // Full mark is always 100.0.
        db.markDao().insertMarks(listOf(
            MarkEntity(
                serverId = data.markId, sccode = scCode.toInt(), stid = data.stid, sessionyear = session, slot = slot,
                examid = examId, subject = subCode, fullmark = 100.0, ctest = data.ctest, mtest = data.mtest,
                subj = data.subj, obj = data.obj, pra = data.pra, ca = data.ca, sub_final = data.sub_final,
                obj_final = data.obj_final, pra_final = data.pra_final, markobt = data.markobt, on100 = data.on100,
                gp = data.gp, gl = gl, modifieddate = lmd, isSynced = true
            )
        ))
    }
}
