package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.garlano.eimboxpremium.SessionChangeDialog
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
                SessionChangeDialog(
                    prefs,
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
