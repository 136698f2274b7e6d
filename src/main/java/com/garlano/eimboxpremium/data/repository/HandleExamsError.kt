/*
 * Recovers a failing exam flow by emitting an empty list, dropping the error.
 */
package com.garlano.eimboxpremium.data.repository

import com.garlano.eimboxpremium.data.local.entities.ExamEntity

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<List<ExamEntity>>.handleExamsError(e: Throwable) {
    emit(emptyList())
}
