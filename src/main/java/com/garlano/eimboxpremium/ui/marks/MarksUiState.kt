/*
 * Screen states for marks entry: idle, loading, the selection lists, the student list for one
 * subject, and a success or error message.
 */
package com.garlano.eimboxpremium.ui.marks

import com.garlano.eimboxpremium.data.remote.ExamInfo
import com.garlano.eimboxpremium.data.remote.SlotInfo
import com.garlano.eimboxpremium.data.remote.StudentMarkData
import com.garlano.eimboxpremium.data.remote.SubjectSetupInfo

sealed class MarksUiState {
    object Idle : MarksUiState()
    object Loading : MarksUiState()
    /**
     * Every list defaults to empty, so copy can fill in one level at a time.
     */
    data class SelectionData(
        val slots: List<SlotInfo> = emptyList(),
        val sessions: List<String> = emptyList(),
        val exams: List<ExamInfo> = emptyList(),
        val classes: List<String> = emptyList(),
        val sections: List<String> = emptyList(),
        val subjects: List<SubjectSetupInfo> = emptyList()
    ) : MarksUiState()
    /**
     * Carries the chosen subject's setup together with the students whose marks are being entered.
     */
    data class EntryData(
        val subject: SubjectSetupInfo,
        val students: List<StudentMarkData>
    ) : MarksUiState()
    data class Success(val message: String) : MarksUiState()
    data class Error(val message: String) : MarksUiState()
}
