/*
 * Retrofit declarations for user accounts. They fetch one user's credentials from a posted
 * request, list all user credentials, and post password-reset and access requests, where the last
 * two are both answered with a MessageResponse.
 */
package com.dalrivel.bladeinspectionapp.rest.service;

import com.dalrivel.bladeinspectionapp.rest.dto.ForgoPassRequest;
import com.dalrivel.bladeinspectionapp.rest.dto.MessageResponse;
import com.dalrivel.bladeinspectionapp.rest.dto.RequestAccessData;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialData;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialDataV2;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialRequestData;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import rx.Observable;

public interface UserService {

    /**
     * Posts a UserCredentialRequestData body and emits the V2 credential type, while the list call
     * below emits the older type.
     */
    @POST("sync/user")
    rx.Observable<UserCredentialDataV2> getUserCredential(@Body UserCredentialRequestData body);

    @GET("sync/users")
    rx.Observable<List<UserCredentialData>> getUserCredentials();

    @POST("sync/hermes/password/reset")
    rx.Observable<MessageResponse> forgotPassword(@Body ForgoPassRequest body);

    @POST("sync/hermes/access")
    rx.Observable<MessageResponse> requestAccess(@Body RequestAccessData body);
}
