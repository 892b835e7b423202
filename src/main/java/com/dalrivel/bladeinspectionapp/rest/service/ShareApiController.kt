/*
 * Sends share requests through a ShareService and passes failures to handleResponse, so auth
 * errors post a forced logout while still reaching the subscriber.
 */
package com.dalrivel.bladeinspectionapp.rest.service

import com.dalrivel.bladeinspectionapp.rest.dto.ShareData
import com.dalrivel.bladeinspectionapp.rest.dto.ShareDataResult
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import rx.Observable

class ShareApiController: BaseApiController() {

    private val shareService = RetrofitFactory.createService(ShareService::class.java)

    fun share(shareData : ShareData?) : Observable<ShareDataResult> {
        return shareService.share(shareData)
            .doOnError { e -> handleResponse(e) }
    }
}
