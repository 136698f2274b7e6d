package com.garlano.eimboxpremium

import android.app.Application
import androidx.work.Configuration
import com.garlano.eimboxpremium.data.local.AppDatabase
import com.garlano.eimboxpremium.data.repository.DataRepository

/**
 * Holds the app-wide database and repository. As a Configuration.Provider it lets WorkManager
 * initialise itself on first getInstance, without a startup provider.
 */
class GarlaNoApplication : Application(), Configuration.Provider {

    // Both are built on first use, so nothing touches the disk while the app starts.
    val database: AppDatabase by lazy { AppDatabase.getDatabase(this) }
    val repository: DataRepository by lazy { DataRepository(database) }

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()
}
