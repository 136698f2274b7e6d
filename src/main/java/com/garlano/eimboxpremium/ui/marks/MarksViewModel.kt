/*
 * Drives a cascading choice of slot, session, exam, class, section and subject, then loads
 * students' marks for entry, grades them, and saves them both remotely and to the local database.
 * Picking a slot or session reloads exams and classes, picking a class loads sections, and picking
 * a section loads subjects. Each level stores its pick in PreferenceManager and restores a saved
 * pick if it is still offered. _selectionData gathers the lists and is pushed into uiState after
 * each stage, so the screen can return to it through resetToSelection. loadMarksEntry must run
 * before grading, because it fills the GPA scale and the fail threshold that calculateComplexGrade
 * receives.
 */
package com.garlano.eimboxpremium.ui.marks

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.garlano.eimboxpremium.data.local.AppDatabase
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.local.entities.GpaEntity
import com.garlano.eimboxpremium.data.local.entities.MarkEntity
import com.garlano.eimboxpremium.data.remote.ExamInfo
import com.garlano.eimboxpremium.data.remote.SaveMarksRequest
import com.garlano.eimboxpremium.data.remote.SlotInfo
import com.garlano.eimboxpremium.data.remote.StudentMarkInput
import com.garlano.eimboxpremium.data.remote.SubjectSetupInfo
import com.garlano.eimboxpremium.data.repository.DataRepository
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class MarksViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Assigned in init before loadInitialData runs, because every load below goes through it.
     */
    private val repository: DataRepository
    private val prefs = PreferenceManager(application)
    
    /**
     * Backing state the screen observes; it moves between Loading, the cached SelectionData,
     * EntryData, Success and Error.
     */
    private val _uiState = MutableStateFlow<MarksUiState>(MarksUiState.Idle)
    val uiState: StateFlow<MarksUiState> = _uiState

    // Selection States
    var selectedSlot = MutableStateFlow<SlotInfo?>(null)
    /**
     * Current picks, read by every load below; a null slot, session, class or subject makes the
     * loads that need it return without doing anything.
     */
    var selectedSession = MutableStateFlow<String?>(null)
    var selectedExam = MutableStateFlow<ExamInfo?>(null)
    var selectedClass = MutableStateFlow<String?>(null)
    var selectedSection = MutableStateFlow<String?>(null)
    var selectedSubject = MutableStateFlow<SubjectSetupInfo?>(null)

    /**
     * Cache of all selection lists, updated level by level with copy and republished to uiState;
     * it keeps the lists while uiState shows Loading, EntryData or a message.
     */
    private val _selectionData = MutableStateFlow(MarksUiState.SelectionData())

    /**
     * The repository is created first because loadInitialData launches work that uses it at once.
     */
    init {
        val db = AppDatabase.getDatabase(application)
        repository = DataRepository(db)
        loadInitialData()
    }

    /**
     * Picks a session and a slot, preferring saved ones that are still offered, and publishes the
     * lists. It then moves on to exams and classes only when both picks exist. A missing user
     * stops here with an Error state.
     */
    private fun loadInitialData() {
        viewModelScope.launch {
            _uiState.value = MarksUiState.Loading
            try {
                val localUser = repository.getUserSync() ?: run {
                    _uiState.value = MarksUiState.Error("User not found")
                    return@launch
                }

                // Load Sessions, preferring the saved one if it is still available
                val sessions = prefs.getList("available_sessions")
                val savedSession = prefs.getData("session_year")
                // The saved session wins only if it is non-empty and in the list; otherwise the
                // first session is used, or null when the list is empty, which stops the cascade
                // below.
                selectedSession.value = if (savedSession.isNotEmpty() && sessions.contains(savedSession)) savedSession else sessions.firstOrNull()

                // Load Slots
                val slots = repository.fetchSlots(localUser.token ?: "", localUser.sccode.toString()) ?: emptyList()
                // A failed slot fetch shows up here as an empty list, and the sessions are stored
                // alongside it.
                _selectionData.value = _selectionData.value.copy(slots = slots, sessions = sessions)
                
                // Set Defaults if available
                val savedSlot = prefs.getData("slot_name")
                // Matches the saved slot by slotname and falls back to the first slot, or to null
                // when none came back.
                selectedSlot.value = slots.find { it.slotname == savedSlot } ?: slots.firstOrNull()

                // Publishes the lists before exams and classes load, so the selectors appear even
                // if that load fails.
                _uiState.value = _selectionData.value
                
                if (selectedSlot.value != null && selectedSession.value != null) {
                    loadExamsAndClasses()
                }
            } catch (e: Exception) {
                _uiState.value = MarksUiState.Error("Error loading data: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Persists the slot name and reloads everything below it; nothing reloads unless a session is
     * already set.
     */
    fun onSlotSelected(slot: SlotInfo) {
        selectedSlot.value = slot
        prefs.saveData("slot_name", slot.slotname)
        loadExamsAndClasses()
    }

    /**
     * Persists the session year and reloads exams and classes for the current slot.
     */
    fun onSessionSelected(session: String) {
        selectedSession.value = session
        prefs.saveData("session_year", session)
        loadExamsAndClasses()
    }

    /**
     * Loads exams and the class list for the current slot and session, clears sections and
     * subjects, and restores the saved exam. It then selects a class, which goes on to sections
     * and subjects. Failures are only printed, so uiState stays as it was.
     */
    private fun loadExamsAndClasses() {
        val slot = selectedSlot.value ?: return
        val session = selectedSession.value ?: return
        
        viewModelScope.launch {
            try {
                val user = repository.getUserSync() ?: return@launch
                // A null userlevel counts as not a teacher; the flag is passed to the setup
                // queries that build the class and section lists.
                val isTeacher = user.userlevel?.contains("Teacher", ignoreCase = true) == true
                
                // Fetch Exams
                var exams = repository.fetchExams(user.token ?: "", user.sccode.toString(), session, slot.slotname)
                
                // Fallback to local if API fails
                if (exams == null) {
                    // Used only when the remote call returns null: the first emission of the local
                    // exam flow is mapped to ExamInfo. If that is null too, the exam list ends up
                    // empty.
                    exams = repository.getExamsLocal(user.sccode, session, slot.slotname).firstOrNull()?.map {
                        ExamInfo(it.id, it.examtitle, it.examcode, it.exam_type, it.datestart)
                    }
                }
                
                // Fetch Setup
                repository.fetchClassesSections(user.token ?: "", user.sccode.toString(), session, slot.slotname)

                // Load Classes
                val classes = repository.getClassesFromSetup(user.sccode, session, slot.slotname, user.userid, isTeacher)
                
                // Sections and subjects are emptied because they belonged to the previous class,
                // slot or session.
                _selectionData.value = _selectionData.value.copy(
                    exams = exams ?: emptyList(),
                    classes = classes,
                    sections = emptyList(),
                    subjects = emptyList()
                )
                
                // 0 counts as no saved exam and leaves the earlier exam in place; a saved id
                // missing from the new list sets selectedExam to null.
                val savedExamId = prefs.getInt("last_exam_id")
                if (savedExamId != 0) {
                    selectedExam.value = _selectionData.value.exams.find { it.id == savedExamId }
                }

                val savedClass = prefs.getData("last_class")
                // Restores the saved class if it is still offered, else takes the first; with no
                // classes nothing is selected and sections stay empty.
                if (savedClass.isNotEmpty() && classes.contains(savedClass)) {
                    onClassSelected(savedClass)
                } else if (classes.isNotEmpty()) {
                    onClassSelected(classes.first())
                }
                
                // onClassSelected has only launched its own coroutine by this point, so the
                // section and subject lists may arrive in a later publish.
                _uiState.value = _selectionData.value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Persists the class, loads its sections for the current session and slot, and always selects
     * a section, so subjects load next.
     */
    fun onClassSelected(className: String) {
        selectedClass.value = className
        prefs.saveData("last_class", className)
        
        viewModelScope.launch {
            try {
                val user = repository.getUserSync() ?: return@launch
                val isTeacher = user.userlevel?.contains("Teacher", ignoreCase = true) == true
                val session = selectedSession.value ?: return@launch
                val slotName = selectedSlot.value?.slotname ?: return@launch
                val sections = repository.getSectionsFromSetup(user.sccode, session, slotName, className, user.userid, isTeacher)
                // Subjects are cleared because they belonged to the previous class or section.
                _selectionData.value = _selectionData.value.copy(sections = sections, subjects = emptyList())
                
                val savedSection = prefs.getData("last_section")
                if (savedSection.isNotEmpty() && sections.contains(savedSection)) {
                    onSectionSelected(savedSection)
                } else if (sections.isNotEmpty()) {
                    onSectionSelected(sections.first())
                } else {
                    // When the class has no sections, an empty section is still selected, so
                    // loadSubjects runs with an empty section name.
                    onSectionSelected("")
                }
                
                _uiState.value = _selectionData.value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Persists the section, even an empty one, and reloads the subject list.
     */
    fun onSectionSelected(section: String) {
        selectedSection.value = section
        prefs.saveData("last_section", section)
        loadSubjects()
    }

    /**
     * Fetches subjects for the current class and section, sending a null section as empty, and
     * restores the saved subject code when one is stored.
     */
    private fun loadSubjects() {
        val className = selectedClass.value ?: return
        val section = selectedSection.value ?: ""
        
        viewModelScope.launch {
            try {
                val user = repository.getUserSync() ?: return@launch
                
                val session = selectedSession.value ?: return@launch
                val slot = selectedSlot.value ?: return@launch
                
                // A null response is treated as no subjects.
                val subjects = repository.fetchSubjects(
                    user.token ?: "", 
                    user.sccode.toString(), 
                    session, 
                    slot.slotname, 
                    className, 
                    section
                ) ?: emptyList()
                
                _selectionData.value = _selectionData.value.copy(subjects = subjects)
                
                val savedSubjectCode = prefs.getInt("last_subject_code")
                if (savedSubjectCode != 0) {
                    // A saved code missing from the new list sets selectedSubject to null; a
                    // stored 0 leaves the previous subject untouched.
                    selectedSubject.value = subjects.find { it.subcode == savedSubjectCode }
                }
                
                _uiState.value = _selectionData.value
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Filled by loadMarksEntry. Until then the scale is empty and the threshold is 33.0, so every
     * grading falls back to the built-in F entry.
     */
    var currentGpaScale: List<GpaEntity> = emptyList()
    var currentFailThreshold: Double = 33.0

    /**
     * Needs an exam, a class and a subject chosen. It stores the exam id and subject code so later
     * selections restore them, refreshes the GPA scale and fail threshold, then loads the
     * students' marks into EntryData.
     */
    fun loadMarksEntry() {
        val exam = selectedExam.value ?: return
        val className = selectedClass.value ?: return
        val section = selectedSection.value ?: ""
        val subject = selectedSubject.value ?: return
        
        prefs.saveInt("last_exam_id", exam.id)
        prefs.saveInt("last_subject_code", subject.subcode)
        
        viewModelScope.launch {
            _uiState.value = MarksUiState.Loading
            try {
                val user = repository.getUserSync() ?: return@launch
                val session = selectedSession.value ?: return@launch
                val slot = selectedSlot.value ?: return@launch
                
                // Fetch dependencies
                repository.fetchGpaScale(user.token ?: "", user.sccode.toString(), slot.slotname)
                // Read back from local storage after the remote fetch, whose return value is not
                // used.
                currentGpaScale = repository.getGpaScaleLocal(user.sccode, slot.slotname)
                currentFailThreshold = repository.getFailThreshold(user.sccode)

                // Fetch Students & Marks
                val marks = repository.fetchMarksData(
                    getApplication(),
                    user.token ?: "",
                    user.sccode.toString(),
                    session,
                    slot.slotname,
                    exam.id,
                    className,
                    section,
                    subject.subcode
                )

                // null means the load failed and gets a connection message; an empty list means
                // the query worked but found no students.
                if (marks != null) {
                    if (marks.isEmpty()) {
                        _uiState.value = MarksUiState.Error("No students found. Please check section and class information.")
                    } else {
                        _uiState.value = MarksUiState.EntryData(subject, marks)
                    }
                } else {
                    _uiState.value = MarksUiState.Error("Failed to load student list. Please check your internet connection.")
                }
            } catch (e: Exception) {
                _uiState.value = MarksUiState.Error("An error occurred: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Republishes the cached selection lists without refetching, taking the screen from entry or a
     * message back to the selectors.
     */
    fun resetToSelection() {
        _uiState.value = _selectionData.value
    }

    data class CalculationResult(
        val ca: Double,
        val subFinal: Double,
        val objFinal: Double,
        val praFinal: Double,
        val markObt: Double,
        val on100: Double,
        val gp: Double,
        val gl: String,
        val failBySub: Boolean,
        val failByObj: Boolean,
        val failByPra: Boolean
    )

    /**
     * Grades one student. Each raw part is scaled by (100 - ca%). When camanual is 0 and ca% is
     * above 0, the ca share is taken from the raw parts, so the parts plus ca still add up to the
     * raw sum. Example: ca% 20, subj 50, obj 20, pra 0 gives 40 + 16 + 14 = 70, and with full
     * marks 100, on100 is 70. The student fails when on100, or the part checks chosen below, fall
     * more than 0.01 under the threshold.
     */
    fun calculateComplexGrade(
        input: StudentMarkInput,
        setup: SubjectSetupInfo,
        gpaScale: List<GpaEntity>,
        failThreshold: Double
    ): com.garlano.eimboxpremium.ui.marks.CalculationResult {
        val caPercent = setup.ca
        
        val subFinal = input.subj * ((100.0 - caPercent) / 100.0)
        val objFinal = input.obj * ((100.0 - caPercent) / 100.0)
        val praFinal = input.pra * ((100.0 - caPercent) / 100.0)
        
        /**
         * When ca is manual or its percent is 0, the entered ca is used as it is.
         */
        val autoCa = if (setup.camanual == 0 && caPercent > 0) {
            (input.subj + input.obj + input.pra) * (caPercent / 100.0)
        } else input.ca
        
        val markObt = subFinal + objFinal + praFinal + autoCa + input.ctest + input.mtest
        /**
         * Full marks of 0 or less fall back to 100, so the division below never divides by zero.
         */
        val fullMarks = if (setup.fullmarks > 0) setup.fullmarks else 100.0
        val on100 = (markObt / fullMarks) * 100.0

        /**
         * The 0.01 margin lets 32.99 pass a threshold of 33, since 32.99 is not below 32.99; every
         * fail check here uses the same margin.
         */
        var isFail = on100 < (failThreshold - 0.01)
        var failSub = false
        var failObj = false
        var failPra = false

        // Part-wise Pass Algorithm
        val passAlgo = setup.passAlgorithm.toString().toDoubleOrNull()?.toInt()
        /**
         * passAlgorithm is read through its string form, so 1 and 1.0 both select the part-wise
         * check; anything else, including text that does not parse, uses the combined check.
         */
        if (passAlgo == 1) {
            // Check each part if they have percentage requirements
            if (setup.subj > 0) {
                // Example: 20 out of a 70-mark part is 28.57%, below 32.99, so the student fails
                // and failSub is set even when on100 passes.
                val subPercent = (input.subj / setup.subj) * 100.0
                if (subPercent < (failThreshold - 0.01)) {
                    isFail = true
                    failSub = true
                }
            }
            if (setup.obj > 0) {
                val objPercent = (input.obj / setup.obj) * 100.0
                if (objPercent < (failThreshold - 0.01)) {
                    isFail = true
                    failObj = true
                }
            }
            if (setup.pra > 0) {
                val praPercent = (input.pra / setup.pra) * 100.0
                if (praPercent < (failThreshold - 0.01)) {
                    isFail = true
                    failPra = true
                }
            }
        } else {
            // Aggregate Theory + Practical
            val totalObt = input.subj + input.obj + input.pra
            // Parts worth no marks add nothing. With no parts at all, only the on100 check
            // decides. This branch never sets a part flag.
            val totalPossible = setup.subj + setup.obj + setup.pra
            if (totalPossible > 0 && (totalObt / totalPossible) * 100.0 < (failThreshold - 0.01)) {
                isFail = true
            }
        }

        /**
         * A fail takes the first scale row whose trimmed gl is F, in any case. A pass takes the
         * first row whose range holds on100 within 0.01, so list order settles overlaps. If
         * nothing matches either way, a built-in F row with 0.0 is used.
         */
        val gpaResult = if (isFail) {
            gpaScale.find { it.gl.trim().equals("F", ignoreCase = true) }
        } else {
            gpaScale.find { on100 >= (it.minvalues - 0.01) && on100 <= (it.maxvalues + 0.01) }
        } ?: GpaEntity(
            0, 0, "", minvalues = 0.0, maxvalues = 32.99, gp = 0.0, gl = "F", remark = "Fail", colorcode = "#F44336"
        )

        return com.garlano.eimboxpremium.ui.marks.CalculationResult(
            autoCa, subFinal, objFinal, praFinal, markObt, on100, gpaResult.gp, gpaResult.gl, failSub, failObj, failPra
        )
    }

    /**
     * Grades one input with the current scale and threshold and inserts it into the local database
     * as unsynced, without touching uiState. A missing session, slot or exam is stored as empty
     * text or 0.
     */
    fun updateSingleMarkLocally(input: StudentMarkInput, subject: SubjectSetupInfo) {
        // Fetch user in background within the coroutine
        viewModelScope.launch {
            try {
                val user = repository.getUserSync() ?: return@launch
                val result = calculateComplexGrade(input, subject, currentGpaScale, currentFailThreshold)
                val entity = MarkEntity(
                    0L,
                    null,
                    sccode = user.sccode,
                    stid = input.stid,
                    sessionyear = selectedSession.value ?: "",
                    slot = selectedSlot.value?.slotname ?: "",
                    examid = selectedExam.value?.id ?: 0,
                    subject = subject.subcode,
                    fullmark = subject.fullmarks,
                    ctest = input.ctest,
                    mtest = input.mtest,
                    subj = input.subj,
                    obj = input.obj,
                    pra = input.pra,
                    ca = result.ca,
                    sub_final = result.subFinal,
                    obj_final = result.objFinal,
                    pra_final = result.praFinal,
                    markobt = result.markObt,
                    on100 = result.on100,
                    gp = result.gp,
                    gl = result.gl,
                    isSynced = false,
                    entrydate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
                )
                AppDatabase.getDatabase(getApplication()).markDao().insertMarks(listOf(entity))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Needs an exam, a class and a subject selected. It regrades every input, sends them all in
     * one request, and records each row locally with the remote outcome as its flag. An exception
     * before the insert skips the local write and shows Error.
     */
    fun saveMarks(studentMarks: List<StudentMarkInput>) {
        val exam = selectedExam.value ?: return
        val className = selectedClass.value ?: return
        val section = selectedSection.value ?: ""
        val subject = selectedSubject.value ?: return
        
        viewModelScope.launch {
            _uiState.value = MarksUiState.Loading
            try {
                val user = repository.getUserSync() ?: return@launch
                val session = selectedSession.value ?: return@launch
                val slot = selectedSlot.value ?: return@launch

                // Apply Grade Calculation Logic one last time for all students
                val finalMarks = studentMarks.map { input ->
                    val result = calculateComplexGrade(input, subject, currentGpaScale, currentFailThreshold)
                    // copy keeps the entered raw parts and overwrites only the derived fields, so
                    // the request and the local rows carry the same results.
                    input.copy(
                        ca = result.ca,
                        sub_final = result.subFinal,
                        obj_final = result.objFinal,
                        pra_final = result.praFinal,
                        markobt = result.markObt,
                        on100 = result.on100,
                        gp = result.gp,
                        gl = result.gl
                    )
                }

                val request = SaveMarksRequest(
                    sessionyear = session,
                    slot = slot.slotname,
                    examid = exam.id,
                    classname = className,
                    sectionname = section,
                    subject = subject.subcode,
                    fullmark = subject.fullmarks,
                    exam = exam.examtitle,
                    sccode = user.sccode,
                    entryby = user.email,
                    marks = finalMarks
                )

                // The boolean this returns is stored on every local row below and picks the
                // success message.
                val isSynced = repository.saveMarks(user.token ?: "", user.sccode.toString(), request)
                
                // ALWAYS save to local database with the correct sync status
                val entities = finalMarks.map { input ->
                    MarkEntity(
                        0L,
                        null,
                        sccode = user.sccode,
                        stid = input.stid,
                        sessionyear = session,
                        slot = slot.slotname,
                        examid = exam.id,
                        subject = subject.subcode,
                        fullmark = subject.fullmarks,
                        ctest = input.ctest,
                        mtest = input.mtest,
                        subj = input.subj,
                        obj = input.obj,
                        pra = input.pra,
                        ca = input.ca,
                        sub_final = input.sub_final,
                        obj_final = input.obj_final,
                        pra_final = input.pra_final,
                        markobt = input.markobt,
                        on100 = input.on100,
                        gp = input.gp,
                        gl = input.gl,
                        isSynced = isSynced,
                        entrydate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(Date())
                    )
                }
                AppDatabase.getDatabase(getApplication()).markDao().insertMarks(entities)
                
                if (isSynced) {
                    _uiState.value = MarksUiState.Success("Marks saved and synced successfully")
                } else {
                    _uiState.value = MarksUiState.Success("Marks saved locally (Offline mode)")
                }
            } catch (e: Exception) {
                _uiState.value = MarksUiState.Error("Failed to save: ${e.localizedMessage}")
            }
        }
    }
}
