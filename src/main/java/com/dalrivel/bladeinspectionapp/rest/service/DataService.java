/*
 * Retrofit declarations for syncing report data and for related workpack, company and site calls.
 * getDataIds, getData and sendData use the same device and report path segments. getDataIds emits
 * the SyncDataIds type that getData posts back as its body, and sendData posts a SyncData of the
 * same type that getData emits. The remaining calls mark a workpack completed, detach a user,
 * create or update a workpack, check the refresh token, and fetch companies and sites.
 */
package com.dalrivel.bladeinspectionapp.rest.service;

import com.dalrivel.bladeinspectionapp.entity.CreateWorkpackResponse;
import com.dalrivel.bladeinspectionapp.model.CompanyModel;
import com.dalrivel.bladeinspectionapp.model.GetSitesResponse;
import com.dalrivel.bladeinspectionapp.model.Workpack;
import com.dalrivel.bladeinspectionapp.rest.dto.ChecklistData;
import com.dalrivel.bladeinspectionapp.rest.dto.SyncData;
import com.dalrivel.bladeinspectionapp.rest.dto.SyncDataIds;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface DataService {

  @GET("sync/checksheet('{reportId}')")
  Observable<ChecklistData> getChecklist(@Path("reportId") Integer reportId);

  /**
   * Both flags are primitives, so each request always carries them as true or false query values
   * and never omits them.
   */
  @GET("sync/device('{deviceId}')/workpack('{reportId}')/changes")
  Observable<SyncDataIds> getDataIds(@Path("deviceId") String deviceId, @Path("reportId") Integer reportId, @Query("force") boolean force, @Query("workpackCompleted") boolean workpackCompleted);

  @POST("sync/device('{deviceId}')/workpack('{reportId}')/getdata")
  Observable<SyncData> getData(@Path("deviceId") String deviceId, @Path("reportId") Integer reportId, @Query("force") boolean force, @Body SyncDataIds syncData);

  @POST("sync/device('{deviceId}')/workpack('{reportId}')/savedata")
  Observable<SyncData> sendData(@Path("deviceId") String deviceId, @Path("reportId") Integer reportId, @Body SyncData syncData);

  @GET("sync/hermes")
  Observable<ResponseBody> syncHermes(@Query("workpackId") int workpackId, @Query("workpackCompleted") boolean workpackCompleted);

  @GET("sync/checkRefreshToken")
  Observable<ResponseBody> checkRefreshToken();

  /**
   * Unlike the sync calls above, the workpack id here is a bare path segment and is not wrapped in
   * single quotes.
   */
  @PUT("sync/markAsCompleted/{workPackId}")
  Observable<ResponseBody> markInspectionCompleted(@Path("workPackId") String workPackId);

    @PUT("sync/detachUser/{workPackId}")
    Observable<ResponseBody> detachUser(@Path("workPackId") String workPackId);

    @POST("sync/createData")
  Observable<CreateWorkpackResponse> createOrUpdateWorkpack(@Body Workpack workpack);

  @GET("sync/getCompanyUsers")
  Observable<List<CompanyModel>> getCompanies();

  /**
   * The list version id is inserted into the path as given, so a null value cannot be substituted
   * into the URL.
   */
  @GET("sync/getSites/{listVersionID}")
  Observable<GetSitesResponse> getSitesFormServer(@Path("listVersionID") String listVersionID);
}
