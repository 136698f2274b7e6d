/*
 * Registers the "mark_selection" route, where a single MarksViewModel drives two screens picked
 * from its state. While the state is EntryData, marks are entered and saved through that view
 * model. In any other state, the selection screen is shown and asks the view model to load entry
 * data. A Success state shows its message as a toast and leaves the route.
 */
package com.garlano.eimboxpremium

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.composable
import com.garlano.eimboxpremium.data.remote.StudentMarkInput
import com.garlano.eimboxpremium.ui.marks.MarkSelectionScreen
import com.garlano.eimboxpremium.ui.marks.MarksEntryScreen
import com.garlano.eimboxpremium.ui.marks.MarksUiState
import com.garlano.eimboxpremium.ui.marks.MarksViewModel

internal fun NavGraphBuilder.marksDestination(
    context: Context,
    navController: NavHostController
) {
    composable(route = "mark_selection") {
        val marksViewModel: MarksViewModel = viewModel()
        val uiState by marksViewModel.uiState.collectAsState()

        // The effect restarts on every state change, so each new Success value triggers one toast
        // and one back-stack pop.
        LaunchedEffect(uiState) {
            if (uiState is MarksUiState.Success) {
                Toast.makeText(context, (uiState as MarksUiState.Success).message, Toast.LENGTH_SHORT).show()
                navController.popBackStack()
            }
        }

        // Copying the delegated state into a local value allows the smart cast to EntryData below.
        val currentState = uiState
        if (currentState is MarksUiState.EntryData) {
            // Backing out of entry only resets the view model to selection and stays on this
            // route, rather than popping it.
            val onReset = remember(marksViewModel) {
                { marksViewModel.resetToSelection() }
            }
            val onSaveClick = remember(marksViewModel) {
                { marks: List<StudentMarkInput> -> marksViewModel.saveMarks(marks) }
            }
            MarksEntryScreen(
                subject = currentState.subject,
                initialStudents = currentState.students,
                onBack = onReset,
                onSave = onSaveClick,
                viewModel = marksViewModel
            )
        } else {
            // The explicit Unit type discards the Boolean returned by popBackStack, so the lambda
            // fits onBack.
            val onBackClick: () -> Unit = remember(navController) { { navController.popBackStack() } }
            val onContinueClick = remember(marksViewModel) { { marksViewModel.loadMarksEntry() } }
            MarkSelectionScreen(
                onBack = onBackClick,
                onContinueClick = onContinueClick,
                viewModel = marksViewModel
            )
        }
    }
}
