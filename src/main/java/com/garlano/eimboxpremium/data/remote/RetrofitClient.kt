package com.garlano.eimboxpremium.data.remote

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * One shared Retrofit service for the whole app, built on first use.
 */
object RetrofitClient {
    val apiService: ApiService by lazy {
        Retrofit.Builder()
            // The server address is a setting, never a fixed address in the code: it comes from
            // the system property api.base.url (with its trailing slash), read on first use, and
            // falls back to a placeholder host.
            .baseUrl(System.getProperty("api.base.url", "http://school.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
