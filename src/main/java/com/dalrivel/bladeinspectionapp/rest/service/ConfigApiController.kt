/*
 * Fetches reports, UI config and server info through a ConfigService built with explicit
 * credentials and a timeout, and routes errors through handleResponse.
 */
package com.dalrivel.bladeinspectionapp.rest.service

import com.dalrivel.bladeinspectionapp.manager.ManagerFactory
import com.dalrivel.bladeinspectionapp.rest.dto.ConfigData
import com.dalrivel.bladeinspectionapp.rest.dto.ReportData
import com.dalrivel.bladeinspectionapp.rest.dto.ServerInfoData
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import rx.Observable

/**
 * The defaults read the stored user name and password each time the constructor runs without them,
 * so a controller captures the credentials current at its creation. The timeout default is 90 *
 * 1000 = 90000.
 */
class ConfigApiController(userName: String = ManagerFactory.getPrefManager().userName,
                          password: String = ManagerFactory.getPrefManager().password,
                          timeOut: Int = 90 * 1000) : BaseApiController() {

    private val configService: ConfigService =
        RetrofitFactory.createService(ConfigService::class.java, userName, password, timeOut)

    /**
     * doOnError only observes, so the error still reaches the subscriber, and nothing runs until
     * something subscribes.
     */
    fun getReports(deviceId: String?, view: String?): Observable<List<ReportData>> {
        return configService.getReports(deviceId, view)
                .doOnError { e -> handleResponse(e) }
    }

    fun getUiConfig(reportId: Int?): Observable<ConfigData> {
        return configService.getUiConfig(reportId)
                .doOnError { e -> handleResponse(e) }
    }

    fun getInfo(): Observable<ServerInfoData> {
        return configService.getInfo()
                .doOnError { e -> handleResponse(e) }
    }
}
