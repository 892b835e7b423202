/*
 * Retrofit declarations for the report backend, each returning an RxJava 1 Observable: fetch the
 * report form configurations for a view, post a generation request, list queued files, and
 * download one file by its code. Paths are relative to the client's base URL.
 */
package com.dalrivel.bladeinspectionapp.report.rest;

import com.dalrivel.bladeinspectionapp.report.dto.PrintReportRequestData;
import com.dalrivel.bladeinspectionapp.report.dto.PrintReportUiData;
import com.dalrivel.bladeinspectionapp.rest.dto.ReportQueueData;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Streaming;

import rx.Observable;

public interface ReportService {

    String SYNC_REPORT = "sync/report/";

    @GET(SYNC_REPORT + "configuration/")
    Observable<List<PrintReportUiData>> getReportConfiguration(@Query("view") String view);

    @POST(SYNC_REPORT + "generate/")
    Observable<Void> generate(@Body PrintReportRequestData reportRequest);

    @GET("sync/files/")
    Observable<List<ReportQueueData>> getFilesList();

    @Streaming
    @GET("sync/download/{code}")
    Observable<Response<ResponseBody>> getFile(@Path("code") String code);
}
