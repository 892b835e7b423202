/*
 * Retrofit declarations for downloading an attachment's raw bytes by id and uploading attachment
 * files as multipart parts.
 */
package com.dalrivel.bladeinspectionapp.rest.service;

import com.dalrivel.bladeinspectionapp.entity.IAttachment;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

public interface AttachmentService {

  @GET("sync/attachment('{attachmentId}')")
  Observable<ResponseBody> getAttachment(@Path("attachmentId") String attachmentId);

  /**
   * Each map entry becomes one multipart part, and the type enum is sent as the attachmentType
   * query value.
   */
  @Multipart
  @POST("sync/attachment")
  Observable<Integer> sendAttachment(@PartMap Map<String, RequestBody> partMap, @Query("attachmentType") IAttachment.Type attachmentType);
}
