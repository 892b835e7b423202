/*
 * Wraps each OkHttp call so that failures get logged. A thrown exception is logged with the
 * request and then rethrown. A non-successful response is logged with both the request and the
 * response, then returned unchanged. The logBody flag chooses between each object's toString() and
 * a hand-built line of method and URL, or code and message, followed by headers.
 */
package com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor

import com.dalrivel.bladeinspectionapp.rest.SyncDataTask.Logger
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class DataDogInterceptor(private val logBody : Boolean = true) : Interceptor {

    private val logger = Logger.newInstance()

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response: Response
        try {
            // Rethrowing after logging leaves the caller's error handling as it was, so logging
            // stays a side effect only.
            response = chain.proceed(request)
        } catch (e: Exception) {
            logger.logError(e, logMessage(request))
            throw e
        }
        maybeLogError(request, response)
        return response
    }

    private fun maybeLogError(request: Request, response: Response) {
        // isSuccessful covers codes 200 through 299, so a 304 or a 401 is logged here.
        if (!response.isSuccessful) {
            val responseMessage = "request->${logMessage(request)}\nresponse->\n${logMessage(response)}"
            logger.logError(responseMessage)
        }
    }

    private fun logMessage(request: Request): String {
        return if (logBody) {
            request.toString()
        } else {
            val method = request.method
            val url = request.url
            val headers = request.headers
            "$method $url\n$headers"
        }
    }

    private fun logMessage(response: Response) : String {
        return if (logBody){
            response.toString()
        } else {
            "${response.code} ${response.message}\n${response.headers}"
        }
    }
}
