/*
 * Retrofit declarations for server information, the UI configuration of one report, and the list
 * of reports assigned to a device. Each call is returned as an RxJava Observable.
 */
package com.dalrivel.bladeinspectionapp.rest.service;

import com.dalrivel.bladeinspectionapp.rest.dto.ConfigData;
import com.dalrivel.bladeinspectionapp.rest.dto.ReportData;
import com.dalrivel.bladeinspectionapp.rest.dto.ServerInfoData;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigService {

  @GET("sync/serverinfo")
  Observable<ServerInfoData> getInfo();

  @GET("sync/config/workpack('{reportId}')")
  Observable<ConfigData> getUiConfig(@Path("reportId") Integer reportId);

  /**
   * The view string is passed through unchanged as a query value; Retrofit leaves the parameter
   * out when it is null.
   */
  @GET("sync/device('{deviceId}')/workpacks")
  Observable<List<ReportData>> getReports(@Path("deviceId") String deviceId, @Query("view") String view);
}
