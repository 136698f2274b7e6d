/*
 * Declares operations on the stored user record: a Flow to observe it, a one-shot read, insert and
 * clear.
 */
package com.garlano.eimboxpremium.data.local.dao

import com.garlano.eimboxpremium.data.local.entities.UserEntity

import kotlinx.coroutines.flow.Flow

interface UserDao {
    fun getUser(): Flow<UserEntity?>

    suspend fun getUserSync(): UserEntity?

    suspend fun insertUser(user: UserEntity)
    
    suspend fun clearUser()
}
