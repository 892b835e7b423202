/*
 * Decides whether a Throwable counts as an authentication failure, which drives the controllers'
 * force-logout path.
 */
@file:JvmName("BaseApiControllerKt")

package com.dalrivel.bladeinspectionapp.rest.service

import com.dalrivel.bladeinspectionapp.utils.containErrorMsg
import java.net.HttpURLConnection
import retrofit2.HttpException

/**
 * Returns true only for a Retrofit HttpException whose code is 401 or 403, or whose HTTP status
 * message matches one of the four phrases below through containErrorMsg. A null message gives
 * false through the == true checks, and any other exception type is never an auth error.
 */
fun isAuthError(error: Throwable): Boolean {
    return (error is HttpException
            && (error.code() == HttpURLConnection.HTTP_UNAUTHORIZED
            || error.code() == HttpURLConnection.HTTP_FORBIDDEN
            || error.message()?.containErrorMsg(PART_AUTH_ERROR_MSG_1) == true
            || error.message()?.containErrorMsg(PART_AUTH_ERROR_MSG_2) == true
            || error.message()?.containErrorMsg(PART_AUTH_ERROR_MSG_3) == true
            || error.message()?.containErrorMsg(PART_AUTH_ERROR_MSG_4) == true))
}

const val PART_AUTH_ERROR_MSG_1 = "Cannot login to"
const val PART_AUTH_ERROR_MSG_2 = "Can't login to"
const val PART_AUTH_ERROR_MSG_3 = "Access Denied"
const val PART_AUTH_ERROR_MSG_4 = "Bad credential"
