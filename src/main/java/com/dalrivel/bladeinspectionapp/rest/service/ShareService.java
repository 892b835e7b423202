/*
 * Retrofit declaration that posts a finding-share body and emits the server's ShareDataResult.
 */
package com.dalrivel.bladeinspectionapp.rest.service;

import com.dalrivel.bladeinspectionapp.rest.dto.ShareData;
import com.dalrivel.bladeinspectionapp.rest.dto.ShareDataResult;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ShareService {

    @POST("sync/share/finding")
    rx.Observable<ShareDataResult> share(@Body ShareData body);
}
