/*
 * Handles login, password reset and access requests through a UserService built without
 * authorization, taking the user name and password only at construction. None of its calls route
 * errors through handleResponse, so a 401 or 403 here reaches the subscriber without posting
 * ForceLogoutEvent.
 */
package com.dalrivel.bladeinspectionapp.rest.service

import com.dalrivel.bladeinspectionapp.rest.dto.ForgoPassRequest
import com.dalrivel.bladeinspectionapp.rest.dto.MessageResponse
import com.dalrivel.bladeinspectionapp.rest.dto.RequestAccessData
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialDataV2
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialRequestData
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import rx.Observable

class UserApiController(userName: String?, password: String?) : BaseApiController() {

    /**
     * The credentials are passed to createServiceWithoutAuthorization as given, nulls included.
     */
    private val userService: UserService =
        RetrofitFactory.createServiceWithoutAuthorization(
            UserService::class.java,
            userName,
            password)

    fun getUserCredential(request: UserCredentialRequestData?): Observable<UserCredentialDataV2> {
        return userService.getUserCredential(request)
    }

    fun forgotPassword(forgoPassRequest: ForgoPassRequest?): Observable<MessageResponse> {
        return userService.forgotPassword(forgoPassRequest)
    }

    fun requestAccess(accessData: RequestAccessData?): Observable<MessageResponse> {
        return userService.requestAccess(accessData)
    }
}
