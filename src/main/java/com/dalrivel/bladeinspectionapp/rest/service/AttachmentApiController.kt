/*
 * Exposes attachment download and upload as Rx observables over a Retrofit service built once per
 * controller. Errors pass through handleResponse, so an auth failure can post a forced logout.
 */
package com.dalrivel.bladeinspectionapp.rest.service

import com.dalrivel.bladeinspectionapp.entity.IAttachment
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import okhttp3.RequestBody
import okhttp3.ResponseBody
import rx.Observable

class AttachmentApiController(logBody : Boolean = false) : BaseApiController() {

    /**
     * logBody defaults to false here and is handed to the factory when the service is created.
     */
    private var attachmentService: AttachmentService =
        RetrofitFactory.createService(
            AttachmentService::class.java,
            logBody
        )

    fun getAttachment(attachmentId: String?): Observable<ResponseBody> {
        return attachmentService.getAttachment(attachmentId)
                .doOnError { e -> handleResponse(e) }
    }

    fun sendAttachment(params: Map<String, RequestBody>?, attachmentType : IAttachment.Type?): Observable<Int> {
        return attachmentService.sendAttachment(params, attachmentType)
                .doOnError { e -> handleResponse(e) }
    }
}
