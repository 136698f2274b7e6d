package com.garlano.eimboxpremium.ui.dashboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garlano.eimboxpremium.data.local.entities.AreaEntity
import com.garlano.eimboxpremium.data.local.entities.ClassScheduleEntity
import java.util.Locale

@Composable
fun UserCard(userInfo: DashboardUserInfo, onChangeSession: () -> Unit) {
    ElevatedCard(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(userInfo.profileName, style = MaterialTheme.typography.titleLarge, fontWeight = FontWeight.Bold)
            Text(userInfo.email)
            Text(userInfo.scName)
            Text(userInfo.userLevel)
            Spacer(Modifier.height(8.dp))
            Text("Session: ${userInfo.currentSession}")
            Text("Slot: ${userInfo.currentSlot}")
            TextButton(onClick = onChangeSession) { Text("Change Session") }
        }
    }
}

/**
 * remainingSeconds is shown as minutes:seconds, e.g. 885 gives "Time left: 14:45".
 */
@Composable
fun CurrentPeriodTile(period: ClassScheduleEntity?, remainingSeconds: Int) {
    Card(Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            if (period == null) {
                Text("No class now")
            } else {
                Text("Period ${period.period ?: "-"}", style = MaterialTheme.typography.titleMedium)
                Text("${period.timestart ?: "--"} - ${period.timeend ?: "--"}")
                Text("Time left: " + String.format(Locale.ROOT, "%02d:%02d", remainingSeconds / 60, remainingSeconds % 60))
            }
        }
    }
}

@Composable
fun SyncStatusTile(unsyncedCount: Int) {
    Card(Modifier.fillMaxWidth()) {
        Text(
            if (unsyncedCount > 0) "$unsyncedCount records waiting to sync" else "All data synced",
            Modifier.padding(16.dp)
        )
    }
}

/**
 * Null names fall back to "Unknown" and "General", as the attendance route does.
 */
@Composable
fun ClassListItem(area: AreaEntity, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(Modifier.padding(16.dp)) {
            Text(area.areaname ?: "Unknown", style = MaterialTheme.typography.titleMedium)
            Text("Section: ${area.subarea ?: "General"}")
        }
    }
}

@Composable
fun AttendanceButton(title: String, subtitle: String, onClick: () -> Unit) {
    Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column {
            Text(title)
            Text(subtitle, style = MaterialTheme.typography.bodySmall)
        }
    }
}
