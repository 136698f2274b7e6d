package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garlano.eimboxpremium.data.local.PreferenceManager
import com.garlano.eimboxpremium.data.local.entities.AreaEntity

@Composable
fun DashboardScreen(onAreaClick: (AreaEntity) -> Unit, onLogout: () -> Unit) {
    val viewModel = viewModel<DashboardViewModel>()
    val state by viewModel.uiState.collectAsState()
    val context = LocalContext.current
    // The session dialog lives here rather than in UserCard so that its confirm reaches the view
    // model.
    var showSessionDialog by remember { mutableStateOf(false) }

    when (val s = state) {
        is DashboardState.Loading -> Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            CircularProgressIndicator()
        }
        is DashboardState.Error -> Column(
            Modifier.fillMaxSize().padding(24.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(s.message)
            Spacer(Modifier.height(16.dp))
            Button(onClick = onLogout) { Text("Logout") }
        }
        is DashboardState.Success -> {
            val userInfo = s.userInfo
            val classTeacherClasses = userInfo?.classTeacherInfo ?: emptyList()
            LazyColumn(
                Modifier.fillMaxSize(),
                contentPadding = PaddingValues(16.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                if (userInfo != null) item { UserCardItem(userInfo, onChangeSession = { showSessionDialog = true })() }
                item { ScheduleHeaderItem(s)() }
                item { SyncStatusItem(s)() }
                // Class-teacher keys are "class|section" strings and area keys are Int ids, so the
                // two sections never share a key.
                if (classTeacherClasses.isNotEmpty()) {
                    item { SectionLabel("Class Teacher") }
                    items(
                        count = classTeacherClasses.size,
                        key = ClassTeacherKeyLookup({ "${it.areaname}|${it.subarea}" }, classTeacherClasses),
                        contentType = ClassTeacherContentTypeLookup(NullItemContentType, classTeacherClasses)
                    ) { ClassTeacherItem(classTeacherClasses, s, userInfo, onAreaClick)(it) }
                }
                item { SectionLabel("My Classes") }
                if (s.assignedClasses.isEmpty()) item { Text("No classes assigned") }
                items(
                    count = s.assignedClasses.size,
                    key = AreaItemKeyLookup({ it.id }, s.assignedClasses),
                    contentType = AreaItemContentTypeLookup(NullItemContentType, s.assignedClasses)
                ) { AreaItem(s.assignedClasses, onAreaClick)(it) }
            }
            if (showSessionDialog && userInfo != null) {
                val prefs = remember { PreferenceManager(context) }
                ChangeSessionDialog(
                    sessions = prefs.getList(PreferenceManager.KEY_AVAILABLE_SESSIONS),
                    slots = prefs.getList(PreferenceManager.KEY_AVAILABLE_SLOTS),
                    currentSession = userInfo.currentSession,
                    currentSlot = userInfo.currentSlot,
                    onDismiss = { showSessionDialog = false },
                    onConfirm = { session, slot ->
                        showSessionDialog = false
                        viewModel.updateSession(session, slot)
                    }
                )
            }
        }
    }
}

@Composable
private fun SectionLabel(text: String) {
    Text(text, style = MaterialTheme.typography.titleMedium)
}

/**
 * Offers the sessions and slots stored at login; the current pair starts selected.
 */
@Composable
private fun ChangeSessionDialog(
    sessions: List<String>,
    slots: List<String>,
    currentSession: String,
    currentSlot: String,
    onDismiss: () -> Unit,
    onConfirm: (String, String) -> Unit
) {
    var session by remember { mutableStateOf(currentSession) }
    var slot by remember { mutableStateOf(currentSlot) }
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text("Select Session and Slot") },
        text = {
            Column(Modifier.verticalScroll(rememberScrollState())) {
                Text("Session", style = MaterialTheme.typography.labelLarge)
                sessions.forEach { option -> OptionRow(option, option == session) { session = option } }
                Spacer(Modifier.height(8.dp))
                Text("Slot", style = MaterialTheme.typography.labelLarge)
                slots.forEach { option -> OptionRow(option, option == slot) { slot = option } }
            }
        },
        confirmButton = { TextButton(onClick = { onConfirm(session, slot) }) { Text("Confirm") } },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
    )
}

@Composable
private fun OptionRow(text: String, selected: Boolean, onSelect: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().selectable(selected = selected, onClick = onSelect, role = Role.RadioButton),
        verticalAlignment = Alignment.CenterVertically
    ) {
        RadioButton(selected = selected, onClick = null)
        Text(text)
    }
}
