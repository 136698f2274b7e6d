package com.garlano.eimboxpremium.ui.attendance

// অবস্থা বর্ণনা করার জন্য একটি Sealed Class
sealed class AttendanceState {
    // কোনো কাজ চলছে না
    object Idle : AttendanceState()
    // কাজ চলছে
    object Loading : AttendanceState()
    // কাজ সফলভাবে শেষ হয়েছে
    object Success : AttendanceState()
    // কোনো ত্রুটি হয়েছে
    data class Error(val message: String) : AttendanceState()
}
