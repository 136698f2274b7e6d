/*
 * Pairs a status and message with dashboard data that may be null.
 */
package com.garlano.eimboxpremium.data.remote

data class DashboardResponse(
    val status: String,
    val message: String,
    val data: DashboardData?
)
