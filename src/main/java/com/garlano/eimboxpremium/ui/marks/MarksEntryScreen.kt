/*
 * Shows an editable mark sheet for one subject, with one card per student, and returns every
 * student's edited marks when Save is pressed. MarksEntryScreen keeps all entries in one state map
 * keyed by student id and hands each card its entry and a callback that replaces it.
 * StudentMarkCard asks the view model for the total, grade point and grade letter on every
 * recomposition and highlights failing components. MarkInputField turns typed text into a Double
 * within the component's maximum, then reports it back up the same path. Because the view model
 * reads the edited inputs, each keystroke updates that student's totals at once.
 */
package com.garlano.eimboxpremium.ui.marks

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Save
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.garlano.eimboxpremium.data.remote.StudentMarkData
import com.garlano.eimboxpremium.data.remote.StudentMarkInput
import com.garlano.eimboxpremium.data.remote.SubjectSetupInfo

/**
 * Builds the entry screen; the caller receives edits only through onSave, since the map that holds
 * them is private to this composable.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MarksEntryScreen(
    subject: SubjectSetupInfo,
    initialStudents: List<StudentMarkData>,
    onBack: () -> Unit,
    onSave: (List<StudentMarkInput>) -> Unit,
    viewModel: MarksViewModel
) {
    // Built once, because remember has no key, so later changes to initialStudents do not reset
    // typed marks. If two students share an stid, the later one's marks win and both cards edit
    // that single entry.
    val studentMarks = remember {
        mutableStateMapOf<String, StudentMarkInput>().apply {
            initialStudents.forEach { stud ->
                this[stud.stid] = StudentMarkInput(
                    stid = stud.stid,
                    ctest = stud.ctest,
                    mtest = stud.mtest,
                    subj = stud.subj,
                    obj = stud.obj,
                    pra = stud.pra,
                    ca = stud.ca
                )
            }
        }
    }

    // The top bar's Save action hands over a snapshot list of every entry in the map, including
    // students whose marks were never touched.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Column {
                        Text("${subject.subcode} - ${subject.subname}", fontWeight = FontWeight.Bold, fontSize = 18.sp)
                    }
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                    }
                },
                actions = {
                    IconButton(onClick = { onSave(studentMarks.values.toList()) }) {
                        Icon(imageVector = Icons.Default.Save, contentDescription = "Save")
                    }
                }
            )
        }
    ) { innerPadding ->
        LazyColumn(
            modifier = Modifier
                .padding(innerPadding)
                .fillMaxSize(),
            contentPadding = PaddingValues(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Rows come from initialStudents, but a card is drawn only when the map holds that
            // stid. A student added to the list after the first composition has no entry, so no
            // card is shown for them.
            items(initialStudents) { student ->
                studentMarks[student.stid]?.let { input ->
                    StudentMarkCard(
                        student = student,
                        setup = subject,
                        input = input,
                        onInputChange = { updated -> studentMarks[student.stid] = updated },
                        viewModel = viewModel
                    )
                }
            }
        }
    }
}

/**
 * Renders one student's header, totals and input fields. Each edit goes out through onInputChange
 * as a copied StudentMarkInput with one component replaced, never as a change to the input in
 * place.
 */
@Composable
fun StudentMarkCard(
    student: StudentMarkData,
    setup: SubjectSetupInfo,
    input: StudentMarkInput,
    onInputChange: (StudentMarkInput) -> Unit,
    viewModel: MarksViewModel
) {
    // Recomputed on every recomposition from the current input, so the totals and fail flags below
    // always follow the latest keystroke. The scale and threshold are read from the view model at
    // this moment.
    val markResult = viewModel.calculateComplexGrade(
        input,
        setup,
        viewModel.currentGpaScale,
        viewModel.currentFailThreshold
    )

    // The same focus manager is passed to every field, so the keyboard's Next action can step from
    // one field to the next across the card.
    val focusManager = androidx.compose.ui.platform.LocalFocusManager.current
    val context = androidx.compose.ui.platform.LocalContext.current

    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth(),
        elevation = CardDefaults.elevatedCardElevation(defaultElevation = 2.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Student photo, falling back to a placeholder image on error
                val photoUrlState = remember(student.stid) {
                    // Keyed by stid, so a reused card for a different student starts again from
                    // that student's photo rather than an earlier fallback.
                    mutableStateOf("https://school-portal.example/students/${student.stid}.jpg")
                }
                // Coil's error callback changes the state, which rebuilds the request with the
                // fallback address.
                AsyncImage(
                    model = ImageRequest.Builder(context)
                        .data(photoUrlState.value)
                        .crossfade(true)
                        .build(),
                    contentDescription = "Student Photo",
                    modifier = Modifier
                        .size(50.dp)
                        .clip(CircleShape)
                        .border(1.dp, MaterialTheme.colorScheme.outlineVariant, CircleShape),
                    contentScale = androidx.compose.ui.layout.ContentScale.Crop,
                    onError = {
                        val fallbackUrl = "https://school-portal.example/students/noimg.jpg"
                        if (photoUrlState.value != fallbackUrl) {
                            // The equality check stops a retry loop. If the fallback image also
                            // fails, the state is already equal, no change happens and no new
                            // request starts.
                            photoUrlState.value = fallbackUrl
                        }
                    }
                )
                Spacer(modifier = Modifier.width(12.dp))
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        text = "${student.rollno}. ${student.stnameeng}",
                        fontWeight = FontWeight.Bold,
                        fontSize = 16.sp,
                        maxLines = 1
                    )
                    // The second name line is omitted for null or empty values, so the header
                    // height varies between cards.
                    if (!student.stnameben.isNullOrEmpty()) {
                        Text(
                            text = student.stnameben,
                            color = Color.Gray,
                            fontSize = 13.sp
                        )
                    }
                }
                Column(horizontalAlignment = Alignment.End) {
                    // Shown with one decimal through the format extension below; for example,
                    // 72.46 shows as "Total: 72.5".
                    Text(text = "Total: ${markResult.markObt.format(1)}", color = MaterialTheme.colorScheme.primary, fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
                    // Only the letter "F" turns red. Any other grade letter is shown in green.
                    Text(
                        text = "GP: ${markResult.gp} | GL: ${markResult.gl}", 
                        color = if (markResult.gl == "F") Color.Red else Color(0xFF2E7D32), 
                        fontSize = 13.sp, 
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            Spacer(modifier = Modifier.height(12.dp))
            HorizontalDivider(thickness = 0.5.dp, color = MaterialTheme.colorScheme.outlineVariant)
            Spacer(modifier = Modifier.height(12.dp))

            // First row for Test fields (CT / MT) if active
            if (setup.ctest > 0 || setup.mtest > 0) {
                // The CT/MT row and its trailing spacer appear only if at least one test has a
                // positive maximum. A field is drawn only when its own maximum is above zero.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // CT and MT pass no isFail, so these fields are never shown as failing,
                    // whatever their value.
                    if (setup.ctest > 0) {
                        MarkInputField(
                            label = "CT",
                            value = input.ctest,
                            max = setup.ctest,
                            focusManager = focusManager,
                            modifier = Modifier.weight(1f),
                            onValueChange = { onInputChange(input.copy(ctest = it)) }
                        )
                    }
                    if (setup.mtest > 0) {
                        MarkInputField(
                            label = "MT",
                            value = input.mtest,
                            max = setup.mtest,
                            focusManager = focusManager,
                            modifier = Modifier.weight(1f),
                            onValueChange = { onInputChange(input.copy(mtest = it)) }
                        )
                    }
                }
                Spacer(modifier = Modifier.height(8.dp))
            }

            // Second row for the main mark components
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Subjective, objective and practical fields take their fail flag from the grade
                // result, which tints the field red.
                if (setup.subj > 0) {
                    MarkInputField(
                        label = "Subjective",
                        value = input.subj,
                        max = setup.subj,
                        focusManager = focusManager,
                        isFail = markResult.isSubjFail,
                        modifier = Modifier.weight(1f),
                        onValueChange = { onInputChange(input.copy(subj = it)) }
                    )
                }
                if (setup.obj > 0) {
                    MarkInputField(
                        label = "Objective",
                        value = input.obj,
                        max = setup.obj,
                        focusManager = focusManager,
                        isFail = markResult.isObjFail,
                        modifier = Modifier.weight(1f),
                        onValueChange = { onInputChange(input.copy(obj = it)) }
                    )
                }
                if (setup.pra > 0) {
                    MarkInputField(
                        label = "Practical",
                        value = input.pra,
                        max = setup.pra,
                        focusManager = focusManager,
                        isFail = markResult.isPraFail,
                        modifier = Modifier.weight(1f),
                        onValueChange = { onInputChange(input.copy(pra = it)) }
                    )
                }
                // CA has no fail flag, so it is never highlighted, just like the test fields.
                if (setup.ca > 0) {
                    MarkInputField(
                        label = "CA / LA",
                        value = input.ca,
                        max = setup.ca,
                        focusManager = focusManager,
                        modifier = Modifier.weight(1f),
                        onValueChange = { onInputChange(input.copy(ca = it)) }
                    )
                }
            }
        }
    }
}

/**
 * Shows one numeric mark. It holds its own text so that partial input, such as a trailing decimal
 * point, survives, and it reports only values that parse or are empty.
 */
@Composable
fun MarkInputField(
    label: String,
    value: Double,
    max: Double,
    focusManager: androidx.compose.ui.focus.FocusManager,
    isFail: Boolean = false,
    modifier: Modifier = Modifier,
    onValueChange: (Double) -> Unit
) {
    // Whole numbers lose their ".0" and zero shows as empty, so the placeholder appears instead.
    // For example, 0.0 gives "", 18.0 gives "18" and 18.5 gives "18.5".
    val initialText = when {
        value == 0.0 -> ""
        value == value.toInt().toDouble() -> value.toInt().toString()
        else -> value.toString()
    }
    // Remembered without a key, so this initial text is used only once. After that, outside
    // changes reach the field only through the effect below.
    var textFieldValue by remember {
        mutableStateOf(
            TextFieldValue(
                text = initialText
            )
        )
    }

    var isFocused by remember { mutableStateOf(false) }

    // Sync if value changes externally but only if it differs numerically to avoid cursor jumping on decimal keys
    LaunchedEffect(value) {
        // Text that does not parse counts as 0. The text is rewritten only when its number differs
        // from value. For example, typed "2.50" against a value of 2.5 is left alone, but a value
        // pushed from outside replaces the text.
        val currentTextValue = textFieldValue.text.toDoubleOrNull() ?: 0.0
        if (currentTextValue != value) {
            val newStrValue = when {
                value == 0.0 -> ""
                value == value.toInt().toDouble() -> value.toInt().toString()
                else -> value.toString()
            }
            // Keep the current selection
            textFieldValue = textFieldValue.copy(text = newStrValue)
        }
    }

    Column(
        modifier = modifier
    ) {
        // Any edit that is rejected leaves textFieldValue unchanged, so the field keeps showing
        // the previous text and the keystroke is dropped.
        OutlinedTextField(
            value = textFieldValue,
            onValueChange = { newValue ->
                val text = newValue.text
                if (text.isEmpty()) {
                    // Clearing the field reports 0.0, which matches the empty text the formatting
                    // rules produce for zero.
                    textFieldValue = newValue
                    onValueChange(0.0)
                } else {
                    val doubleVal = text.toDoubleOrNull()
                    if (doubleVal != null) {
                        // Values above the component maximum are refused. With max 30, typing "5"
                        // after "3" would give 35, so the field stays at "3" and nothing is
                        // reported.
                        if (doubleVal <= max) {
                            textFieldValue = newValue
                            onValueChange(doubleVal)
                        }
                    } else if (text == "." || text.endsWith(".")) {
                        // Allow a trailing decimal point while typing
                        textFieldValue = newValue
                        // A lone point replaces the mark, so it counts as 0 like an empty field.
                        if (text == ".") onValueChange(0.0)
                    }
                }
            },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged { state ->
                    isFocused = state.isFocused
                    // Gaining focus selects all the text, so the next digit replaces the old mark.
                    // Together with the Next action, this lets the user type marks field after
                    // field without clearing each one.
                    if (state.isFocused) {
                        // Select all text on focus
                        textFieldValue = textFieldValue.copy(
                            selection = TextRange(0, textFieldValue.text.length)
                        )
                    }
                },
            label = {
                Text(
                    text = label,
                    modifier = Modifier.fillMaxWidth(),
                    fontSize = if (isFocused) 12.sp else 10.sp,
                    fontWeight = if (isFocused || isFail) FontWeight.Bold else FontWeight.Normal,
                    color = when {
                        // Focus takes priority over failure, so a focused failing field shows its
                        // label in the primary colour, not red.
                        isFocused -> MaterialTheme.colorScheme.primary
                        isFail -> Color.Red
                        else -> MaterialTheme.colorScheme.onSurfaceVariant
                    },
                    textAlign = TextAlign.Center
                )
            },
            placeholder = {
                Text(
                    text = "max $max",
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center,
                    modifier = Modifier.fillMaxWidth()
                )
            },
            textStyle = if (isFocused) {
                // The focused field is drawn larger and bold; a failing value stays red in both
                // focused and unfocused styles.
                MaterialTheme.typography.bodyLarge.copy(
                    fontSize = 24.sp,
                    fontWeight = FontWeight.ExtraBold,
                    textAlign = TextAlign.Center,
                    color = if (isFail) Color.Red else MaterialTheme.colorScheme.primary
                )
            } else {
                MaterialTheme.typography.bodyMedium.copy(
                    fontSize = 14.sp,
                    fontWeight = if (isFail) FontWeight.Bold else FontWeight.Normal,
                    textAlign = TextAlign.Center,
                    color = if (isFail) Color.Red else MaterialTheme.colorScheme.onSurface
                )
            },
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Decimal,
                imeAction = ImeAction.Next
            ),
            keyboardActions = KeyboardActions(
                onNext = { focusManager.moveFocus(androidx.compose.ui.focus.FocusDirection.Next) }
            ),
            singleLine = true,
            colors = if (isFail) {
                // Failing fields get a faint red fill and border, with the border stronger while
                // focused.
                androidx.compose.material3.OutlinedTextFieldDefaults.colors(
                    focusedContainerColor = Color.Red.copy(alpha = 0.05f),
                    unfocusedContainerColor = Color.Red.copy(alpha = 0.05f),
                    focusedBorderColor = Color.Red.copy(alpha = 0.5f),
                    unfocusedBorderColor = Color.Red.copy(alpha = 0.3f)
                )
            } else {
                androidx.compose.material3.OutlinedTextFieldDefaults.colors()
            }
        )
    }
}

/**
 * Rounds with String.format under the default locale, so the decimal separator follows the device
 * locale. For example, 45.0.format(1) gives "45.0" in English locales.
 */
fun Double.format(digits: Int) = String.format("%.${digits}f", this)
