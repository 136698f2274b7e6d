/*
 * Recovers a failing user flow by emitting null, dropping the error.
 */
package com.garlano.eimboxpremium.data.repository

import com.garlano.eimboxpremium.data.local.entities.UserEntity

import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<UserEntity?>.handleUserError(e: Throwable) {
    emit(null)
}
