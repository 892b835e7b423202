/*
 * Sets up the Datadog SDK and sends log records through one lazily created Logger. init must run
 * before INSTANCE is first read. The constructor builds the logger only if the SDK is already
 * initialized, and INSTANCE is created once, so an earlier read leaves logging off for the whole
 * process. log sends error-level records with an Event attribute, and logInfo sends info-level
 * records.
 */
package com.dalrivel.bladeinspectionapp.rest.SyncDataTask

import android.content.Context
import android.util.Log
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Configuration
import com.datadog.android.log.Logger
import com.datadog.android.log.Logs
import com.datadog.android.log.LogsConfiguration
import com.datadog.android.privacy.TrackingConsent

internal class DataDogUtil private constructor() {

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so simultaneous first reads still create a single
         * instance.
         */
        val INSTANCE: DataDogUtil by lazy {
            DataDogUtil()
        }

        fun init(context: Context) {
            val token = "YOUR_DATADOG_CLIENT_TOKEN"
            val configuration = Configuration.Builder(
                clientToken = token,
                env = "Android",
                variant = "internalBladeInspection"
            ).useSite(DatadogSite.EU1).build()

            // Consent is granted at startup, so collected records are uploaded without any later
            // consent step; data goes to the EU1 site.
            val core = Datadog.initialize(
                context = context,
                configuration = configuration,
                trackingConsent = TrackingConsent.GRANTED
            )


            Log.d("DataDog", "isCoreActive " + core?.isCoreActive())
        }
    }

    private var dataDogLogger: Logger? = null

    init {
        if (Datadog.isInitialized()) {
            Logs.enable(LogsConfiguration.Builder().build())
            dataDogLogger = Logger.Builder()
                .setNetworkInfoEnabled(true)
                .setLogcatLogsEnabled(true)
                .setRemoteSampleRate(100F)
                .setBundleWithTraceEnabled(true)
                .setService("com.dalrivel.bladeinspectionapp.android")
                .build()
        }
    }

    fun log(event: String, throwable: Throwable?, msg: String) {
        dataDogLogger?.let {
            Log.d("DataDog", "send log")
            it.e(msg, throwable, attributes = mapOf("Event" to event))
        }
    }

    fun logInfo(msg: String) {
        dataDogLogger?.let {
            Log.d("DataDog", "send logInfo")
            it.log(Log.INFO, msg)
        }
    }
}
