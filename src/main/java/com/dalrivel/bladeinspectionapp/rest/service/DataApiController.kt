/*
 * Wraps the data-sync endpoints as Rx observables over one DataService: fetching record IDs,
 * fetching the data for those IDs, sending local changes, and handling checklists, workpacks,
 * companies and sites. Most calls route errors through handleResponse, so a 401 or 403 or a
 * matching message posts a forced logout. checkRefreshToken and syncHermes do not, so their
 * failures only reach the subscriber.
 */
package com.dalrivel.bladeinspectionapp.rest.service

import com.dalrivel.bladeinspectionapp.entity.CreateWorkpackResponse
import com.dalrivel.bladeinspectionapp.model.CompanyModel
import com.dalrivel.bladeinspectionapp.model.GetSitesResponse
import com.dalrivel.bladeinspectionapp.model.Workpack
import com.dalrivel.bladeinspectionapp.rest.dto.ChecklistData
import com.dalrivel.bladeinspectionapp.rest.dto.SyncData
import com.dalrivel.bladeinspectionapp.rest.dto.SyncDataIds
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory
import okhttp3.ResponseBody
import rx.Observable

class DataApiController : BaseApiController() {

    /**
     * Uses the factory's single-argument overload, unlike the credential and logBody variants that
     * the other controllers use.
     */
    private val dataService: DataService = RetrofitFactory.createService(DataService::class.java)

    fun getDataIds(deviceId: String?, reportId: Int?, force: Boolean): Observable<SyncDataIds> {
        // The fourth argument is fixed to false, so callers of this method cannot set it.
        return dataService.getDataIds(deviceId, reportId, force, false)
                .doOnError { e -> handleResponse(e) }
    }

    /**
     * Takes a SyncDataIds payload, the same type that getDataIds emits, so the two calls can be
     * chained.
     */
    fun getData(deviceId: String?, reportId: Int?, force: Boolean, payload: SyncDataIds?): Observable<SyncData> {
        return dataService.getData(deviceId, reportId, force, payload)
                .doOnError { e -> handleResponse(e) }
    }

    fun sendData(deviceId: String?, reportId: Int?, payload: SyncData?): Observable<SyncData> {
        return dataService.sendData(deviceId, reportId, payload)
                .doOnError { e -> handleResponse(e) }
    }

    fun getChecklist(reportId: Int?): Observable<ChecklistData> {
        return dataService.getChecklist(reportId)
                .doOnError { e -> handleResponse(e) }
    }

    fun createOrUpdateWorkpack(workPack : Workpack?) : Observable<CreateWorkpackResponse>{
        return dataService.createOrUpdateWorkpack(workPack)
                .doOnError { e -> handleResponse(e) }
    }

    fun getCompanies(): Observable<List<CompanyModel>> {
        return dataService.getCompanies()
                .doOnError { e -> handleResponse(e) }
    }

    fun getSitesFormServer(versionId: String?): Observable<GetSitesResponse> {
        return dataService.getSitesFormServer(versionId)
                .doOnError { e -> handleResponse(e) }
    }

    fun checkRefreshToken(): Observable<ResponseBody> {
        return dataService.checkRefreshToken()
    }

    fun detachUser(workPackId: String?): Observable<ResponseBody> {
        return dataService.detachUser(workPackId)
            .doOnError { e -> handleResponse(e) }
    }

    fun markInspectionCompleted(workPackId: String?): Observable<ResponseBody> {
        return dataService.markInspectionCompleted(workPackId)
            .doOnError { e -> handleResponse(e) }
    }

    /**
     * workPackId is a non-null Int here, unlike the nullable String ids taken by detachUser and
     * markInspectionCompleted.
     */
    fun syncHermes(workPackId: Int, workPackCompleted: Boolean): Observable<ResponseBody> {
        return dataService.syncHermes(workPackId, workPackCompleted)
    }
}
