package com.garlano.eimboxpremium.ui.attendance

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import coil.compose.AsyncImage
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.remote.StudentAttendanceInfo
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Today's attendance of one class (courseName) and section (subjectName). The period chips pick
 * what the Present/Absent buttons, "Mark All Present" and "Save" act on: "Full Day" (null) or
 * "Period 1" to "Period 8". Bunk is one flag per student for the day.
 */
@OptIn(ExperimentalMaterial3Api::class, ExperimentalLayoutApi::class)
@Composable
fun AttendanceScreen(courseName: String, subjectName: String, onBack: () -> Unit) {
    val viewModel: AttendanceViewModel = viewModel()
    val context = LocalContext.current
    val prefs = remember { PreferenceManager(context) }
    // The same yyyy-MM-dd date is used for loading and saving, even if the screen stays open past
    // midnight.
    val date = rememberSaveable { SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()) }
    val students by viewModel.attendanceList.collectAsState()
    val period by viewModel.selectedPeriod.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    // Success is set both by loading and by saving; only after Save does it mean "saved".
    var saveClicked by remember { mutableStateOf(false) }

    LaunchedEffect(courseName, subjectName) {
        viewModel.loadAttendance(prefs, courseName, subjectName, date)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("$courseName - $subjectName") },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                }
            )
        },
        bottomBar = {
            Row(
                modifier = Modifier.fillMaxWidth().padding(8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                OutlinedButton(onClick = { viewModel.markAllPresent() }, modifier = Modifier.weight(1f)) {
                    Text("Mark All Present")
                }
                Button(
                    onClick = {
                        saveClicked = true
                        viewModel.saveAttendance(prefs, courseName, subjectName, date)
                    },
                    enabled = uiState !is AttendanceState.Loading,
                    modifier = Modifier.weight(1f)
                ) {
                    Text("Save")
                }
            }
        }
    ) { innerPadding ->
        Column(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 12.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(date, style = MaterialTheme.typography.labelLarge)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                FilterChip(selected = period == null, onClick = { viewModel.setPeriod(null) }, label = { Text("Full Day") })
                for (p in 1..8) {
                    FilterChip(selected = period == p, onClick = { viewModel.setPeriod(p) }, label = { Text("Period $p") })
                }
            }

            when (val state = uiState) {
                is AttendanceState.Loading -> CircularProgressIndicator(modifier = Modifier.align(Alignment.CenterHorizontally))
                is AttendanceState.Error -> Text(state.message, color = MaterialTheme.colorScheme.error)
                is AttendanceState.Success -> {
                    if (saveClicked) Text("Attendance saved", color = MaterialTheme.colorScheme.primary)
                    if (students.isEmpty()) Text("No students found")
                }
                is AttendanceState.Idle -> {}
            }

            students.forEach { student ->
                StudentAttendanceRow(
                    student = student,
                    period = period,
                    onToggle = { viewModel.toggleAttendance(student.stid) },
                    onToggleBunk = { viewModel.toggleBunk(student.stid) }
                )
                HorizontalDivider()
            }
        }
    }
}

/**
 * Roll, photo, name, the Present/Absent button of the chosen period and the Bunk chip, all direct
 * children of one row (so a test can find a student's button as a sibling of the name).
 */
@Composable
private fun StudentAttendanceRow(
    student: StudentAttendanceInfo,
    period: Int?,
    onToggle: () -> Unit,
    onToggleBunk: () -> Unit
) {
    // 1 is present; any other value is shown as absent, as toggleAttendance treats it.
    val value = when (period) {
        1 -> student.period1
        2 -> student.period2
        3 -> student.period3
        4 -> student.period4
        5 -> student.period5
        6 -> student.period6
        7 -> student.period7
        8 -> student.period8
        else -> student.status
    }
    val present = value == 1
    // The photo is either a saved file's path or, when none was saved, the server's raw value;
    // only an existing file is shown.
    val photoFile = remember(student.photo) { student.photo?.let { File(it) }?.takeIf { it.isFile } }

    Row(
        modifier = Modifier.fillMaxWidth().padding(vertical = 4.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text("${student.rollno ?: ""}", style = MaterialTheme.typography.titleMedium)
        if (photoFile != null) {
            AsyncImage(
                model = photoFile,
                contentDescription = "Student Photo",
                modifier = Modifier.size(40.dp).clip(CircleShape),
                contentScale = ContentScale.Crop
            )
        }
        Text(student.stnameeng ?: "", modifier = Modifier.weight(1f))
        Button(
            onClick = onToggle,
            colors = if (present) ButtonDefaults.buttonColors()
            else ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.error)
        ) {
            Text(if (present) "Present" else "Absent")
        }
        FilterChip(selected = student.bunk == 1, onClick = onToggleBunk, label = { Text("Bunk") })
    }
}
