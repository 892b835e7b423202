/*
 * Forwards report calls to a Retrofit service that is built once for each controller and returns
 * each RxJava Observable unchanged. The calls are configuration for a view, generation from a
 * payload with no body expected back, the queued report list, and a file by code. The file comes
 * back as a raw Response, so callers can read its headers and body stream.
 */
package com.dalrivel.bladeinspectionapp.report.rest

import com.dalrivel.bladeinspectionapp.report.dto.PrintReportRequestData
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportUiData
import com.dalrivel.bladeinspectionapp.rest.dto.ReportQueueData
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import com.dalrivel.bladeinspectionapp.rest.service.BaseApiController
import okhttp3.ResponseBody
import retrofit2.Response
import rx.Observable

class ReportApiController : BaseApiController() {
    private val reportService = RetrofitFactory.createService(ReportService::class.java)

    fun getReportConfiguration(view: String): Observable<List<PrintReportUiData>> {
        return reportService.getReportConfiguration(view)
    }

    fun generate(payload: PrintReportRequestData): Observable<Void> {
        return reportService.generate(payload)
    }

    fun getFilesList(): Observable<List<ReportQueueData>> {
        return reportService.getFilesList()
    }

    fun getFile(code: String): Observable<Response<ResponseBody>> {
        return reportService.getFile(code)
    }
}
