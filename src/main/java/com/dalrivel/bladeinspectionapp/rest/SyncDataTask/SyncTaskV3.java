/*
 * Runs one background synchronisation pass for the signed-in user. doInBackground pings the
 * server, starts SyncReportQueueService and calls getTemplates, which refreshes the stored site
 * list and, when isNeedToLoadReports is set, uploads and downloads data for each report in the
 * reports list. Reports known only on the device are created on the server by sendCreatedWorkpack,
 * and resetDataForNewWorkpack remaps their local ids to server ids; other reports go through
 * doSync. Each step folds its outcome into a SyncState through setSyncState or handleThrowable, so
 * the first failure is kept, while setErrorMsg keeps the first error text, which onPostExecute
 * shows ahead of the state code. Reports that ended in SUCCESS are then passed to syncWithHermes
 * in a second loop.
 */
package com.dalrivel.bladeinspectionapp.rest.SyncDataTask;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.dao.change.ChangeDao;
import com.dalrivel.bladeinspectionapp.db.DatabaseHelperFactory;
import com.dalrivel.bladeinspectionapp.entity.Checklist;
import com.dalrivel.bladeinspectionapp.entity.ChecklistInspectionType;
import com.dalrivel.bladeinspectionapp.entity.ChecklistStatus;
import com.dalrivel.bladeinspectionapp.entity.ChecklistType;
import com.dalrivel.bladeinspectionapp.entity.CreateWorkpackResponse;
import com.dalrivel.bladeinspectionapp.entity.DisplayField;
import com.dalrivel.bladeinspectionapp.entity.Equipment;
import com.dalrivel.bladeinspectionapp.entity.EquipmentChecklist;
import com.dalrivel.bladeinspectionapp.entity.EquipmentType;
import com.dalrivel.bladeinspectionapp.entity.IAttachment;
import com.dalrivel.bladeinspectionapp.entity.IEntityObject;
import com.dalrivel.bladeinspectionapp.entity.IProperty;
import com.dalrivel.bladeinspectionapp.entity.Location;
import com.dalrivel.bladeinspectionapp.entity.LocationProperty;
import com.dalrivel.bladeinspectionapp.entity.LocationResponse;
import com.dalrivel.bladeinspectionapp.entity.ObjectType;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.entity.SortField;
import com.dalrivel.bladeinspectionapp.entity.change.IEntityChange;
import com.dalrivel.bladeinspectionapp.entity.change.IServerEntity;
import com.dalrivel.bladeinspectionapp.entity.change.LocationPropertyValueChange;
import com.dalrivel.bladeinspectionapp.eventbus.ChangeNotificationTitleEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ForceLogoutEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshObjectListEvent;
import com.dalrivel.bladeinspectionapp.eventbus.RefreshWorkpackListEvent;
import com.dalrivel.bladeinspectionapp.eventbus.ReportIdChangedEvent;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractAttachmentManager;
import com.dalrivel.bladeinspectionapp.manager.entity.AbstractPropertyManager;
import com.dalrivel.bladeinspectionapp.manager.entity.ChangedEntityObjectManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentChecklistManager;
import com.dalrivel.bladeinspectionapp.manager.entity.EquipmentTypeManager;
import com.dalrivel.bladeinspectionapp.manager.service.PrefManager;
import com.dalrivel.bladeinspectionapp.model.GetSitesResponse;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.SiteFromServer;
import com.dalrivel.bladeinspectionapp.model.Turbine;
import com.dalrivel.bladeinspectionapp.model.Workpack;
import com.dalrivel.bladeinspectionapp.report.rest.ReportApiController;
import com.dalrivel.bladeinspectionapp.report.service.SyncReportQueueService;
import com.dalrivel.bladeinspectionapp.rest.dto.AbstractEntityData;
import com.dalrivel.bladeinspectionapp.rest.dto.AbstractEntityObjectData;
import com.dalrivel.bladeinspectionapp.rest.dto.AttachmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.ChecklistData;
import com.dalrivel.bladeinspectionapp.rest.dto.ChecklistItemData;
import com.dalrivel.bladeinspectionapp.rest.dto.ConfigData;
import com.dalrivel.bladeinspectionapp.rest.dto.EqChecklistItemData;
import com.dalrivel.bladeinspectionapp.rest.dto.EquipmentData;
import com.dalrivel.bladeinspectionapp.rest.dto.LocationData;
import com.dalrivel.bladeinspectionapp.rest.dto.PropertyData;
import com.dalrivel.bladeinspectionapp.rest.dto.ShareData;
import com.dalrivel.bladeinspectionapp.rest.dto.ShareDataLocal;
import com.dalrivel.bladeinspectionapp.rest.dto.SyncData;
import com.dalrivel.bladeinspectionapp.rest.dto.SyncDataIds;
import com.dalrivel.bladeinspectionapp.rest.dto.UserCredentialRequestData;
import com.dalrivel.bladeinspectionapp.rest.service.AttachmentApiController;
import com.dalrivel.bladeinspectionapp.rest.service.BaseApiControllerKt;
import com.dalrivel.bladeinspectionapp.rest.service.ConfigApiController;
import com.dalrivel.bladeinspectionapp.rest.service.DataApiController;
import com.dalrivel.bladeinspectionapp.rest.service.ShareApiController;
import com.dalrivel.bladeinspectionapp.rest.service.UserApiController;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;
import com.dalrivel.bladeinspectionapp.utils.MutableBoolean;
import com.dalrivel.bladeinspectionapp.utils.NetworkUtils;
import com.dalrivel.bladeinspectionapp.utils.PrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.misc.TransactionManager;

import java.io.File;
import java.net.SocketTimeoutException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import java9.util.Optional;
import java9.util.stream.StreamSupport;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.functions.Func1;

/**
 * The AsyncTask takes no input, publishes ProgressInfo values to the progress dialog and returns a
 * SyncState code, which onPostExecute turns back into a SyncState through SyncState.from to pick
 * the message it shows.
 */
public class SyncTaskV3 extends AsyncTask<Void, ProgressInfo, Integer> {

    public static final String SYNC_WAKE_LOCK_TAG = "syncWakeLock";
    public static final int CONFLIC_NOTIFICATION_ID = 4234;

    private static final String TAG = SyncTaskV3.class.getSimpleName();
    /**
     * Batch size for ids that are downloaded: with 1, Observable.buffer emits single-element
     * lists, so every server id gets its own getData request and its own save transaction before
     * the next id is handled.
     */
    private static final int INCOMING_BUFFER_SIZE = 1;
    /**
     * Batch size for outgoing changes: with 1, each Location or Equipment entry of the change map
     * is sent in its own sendData request, and only that entry's changes are deleted when its
     * response is saved.
     */
    private static final int OUTGOING_BUFFER_SIZE = 1;
    /**
     * Media type attached to every uploaded file in buildRequestBody, whether the original or the
     * resized image is sent.
     */
    public static final MediaType CONTENT_TYPE_IMAGE_JPG = MediaType.parse("image/jpg");

    /**
     * Static, so it is shared by every instance; onPreExecute sets it and onPostExecute clears it,
     * and callers read it through isSyncInProcess().
     */
    private static AtomicBoolean isSyncInProcess = new AtomicBoolean(false);

    /**
     * Result codes of a sync pass; doInBackground returns the code and SyncState.from maps it
     * back. No constant has code 3, so from(3), like any unknown code, yields NONE, which
     * handleErrorMsg answers with no message.
     */
    public enum SyncState {
        NONE(0),
        SUCCESS(1),
        LOAD_CHECKLIST_FAILED(2),
        SEND_LOCATION_FAILED(4),
        SEND_EQUIPMENT_FAILED(5),
        CONNECTION_FAILED(6),
        CREATE_WORK_PACK_FAILED(7),
        RECEIVE_COMPANY_FAILED(8),
        SEND_PHOTO_FAILED(9),
        TOKEN_UPDATE_FAILED(10),
        GET_SITE_FAILED(11),
        SOCKET_TIMEOUT(12),
        SYNC_FAILED(13);

        private int code;

        SyncState(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }


        /**
         * Only SUCCESS counts as success; NONE is not a success, so a step that reports NONE stops
         * doSync and sendData just like a failure would.
         */
        public boolean isSuccess() {
            return this == SUCCESS;
        }

        /**
         * Linear search over values(); a code matching no constant falls back to NONE rather than
         * throwing.
         */
        public static SyncState from(int code) {
            for (SyncState state : values()) {
                if (state.code == code) {
                    return state;
                }
            }
            return NONE;
        }

    }

    protected Context context;
    private ProgressDialog dialog;
    /**
     * When set, saveAttachment downloads server files for attachments that have no local uri yet;
     * when clear, only the attachment records are stored.
     */
    private boolean loadPhoto;
    private List<Report> reports;
    /**
     * Forces doSync to drop local report data and reload the checklist even if the report already
     * has its data loaded.
     */
    private boolean force;
    /**
     * Set by resetDataForNewWorkpack when the server gave the new workpack an id different from
     * the local one; the next getData call sees it, skips the location and equipment download once
     * and clears it again.
     */
    private boolean isForCreationWorkpack = false;

    private PrefManager prefManager;
    private Logger logger;

    /**
     * Holds the first error text of the pass; setErrorMsg only writes while it is empty, and
     * doInBackground turns a SUCCESS pass into SYNC_FAILED when it holds any text.
     */
    private AtomicReference<String> errorMsg = new AtomicReference<>();

    private boolean isNeedToLoadReports;
    /**
     * Result of the credential check done for syncWithHermes; null means not yet checked in this
     * pass, so the check runs at most once per pass.
     */
    private SyncState hermesConnectionStatus = null;

    private final AttachmentApiController attachmentApiController = new AttachmentApiController(false);
    private final ConfigApiController configApiController = new ConfigApiController();
    private final ReportApiController reportApiController = new ReportApiController();
    private final DataApiController dataApiController = new DataApiController();

    /**
     * Set by getData when a download fails with an auth error; getTemplates posts ForceLogoutEvent
     * after all reports are handled if it was set.
     */
    private final AtomicReference<Boolean> hasAuthError = new AtomicReference<>(false);


    /**
     * The logger created here has no report; createLogger replaces it with a per-report logger
     * before each report is synced, so later log lines belong to the current report.
     */
    public SyncTaskV3(
            Context context,
            List<Report> reports,
            boolean force,
            boolean loadPhoto,
            boolean isNeedToLoadReports
    ) {
        this.context = context;
        this.reports = reports;
        this.force = force;
        this.loadPhoto = loadPhoto;
        this.isNeedToLoadReports = isNeedToLoadReports;
        this.logger = Logger.Companion.newInstance(null);
    }

    /**
     * Runs on the UI thread before doInBackground, so the per-pass state reset here is in place
     * before any network work starts.
     */
    @Override
    protected void onPreExecute() {
        prefManager = new PrefManager();
        // A fresh reference empties the error text, so the SYNC_FAILED check in doInBackground and
        // the message in handleErrorMsg only see errors from this pass.
        errorMsg = new AtomicReference<>();

        // The dialog starts indeterminate and not cancelable; onProgressUpdate later switches it
        // to counted progress and onPostExecute dismisses it.
        dialog = new ProgressDialog(context);
        dialog.setTitle(R.string.p_dialog_rest_task_title);
        dialog.setMessage(context.getString(R.string.p_dialog_sync_connecting));
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setProgressNumberFormat(null);
        dialog.setProgressPercentFormat(null);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        // Resetting to null makes syncWithHermes check the credentials again in this pass instead
        // of reusing a result from an earlier one.
        this.hermesConnectionStatus = null;
        isSyncInProcess.set(true);
        hasAuthError.set(false);
    }

    /**
     * Saves the version id first, so the next getSitesFormServer call sends it; then, per site,
     * deletes the rows stored under that site name and adds each of its locations, so a site in
     * the response fully replaces its stored blades. A null or empty site list only updates the
     * version id.
     */
    public void saveListOfSites(GetSitesResponse sites){
        PrefUtils.getInstance().setVersionId(sites.getVersionId());
        if (sites.getSites() != null && sites.getSites().size() != 0) {
            for (SiteFromServer s : sites.getSites()) {
                DaoFactory.getSiteDao().deleteGetBySiteName(s.getSiteName());
                for (LocationToCreateModel l : s.getLocations()) {
                    DaoFactory.getSiteDao().addBlade(l);
                }
            }
        }
    }

    /**
     * Writes newStatus only while the current value is null, SUCCESS or NONE, so the first real
     * failure sticks. Example: SUCCESS then SEND_PHOTO_FAILED gives SEND_PHOTO_FAILED; a later
     * SUCCESS or SEND_LOCATION_FAILED leaves it unchanged.
     */
    private void setSyncState(AtomicReference<SyncState> status, SyncState newStatus) {
        if (status.get() == null
                || status.get().equals(SyncState.SUCCESS)
                || status.get().equals(SyncState.NONE)
                ) {
            status.set(newStatus);
        }
    }

    /**
     * Drives the whole pass and returns the combined state. All work happens in the subscribe
     * callbacks, and status.get() at the end reflects only what those callbacks set before
     * subscribe returned.
     */
    private SyncState getTemplates() {
        final AtomicReference<SyncState> status = new AtomicReference<>(SyncState.SUCCESS);

        // Asks for sites newer than the version id that saveListOfSites stored on the previous
        // pass.
        dataApiController.getSitesFormServer(PrefUtils.getInstance().getVersionId())
                .subscribe(response -> {
                    saveListOfSites(response);
                    // The companies the preview's company spinner offers (PrefUtils.getUserCompanies)
                    dataApiController.getCompanies().subscribe(PrefUtils.getInstance()::setUserCompany,
                            e -> handleThrowable(status, e, SyncState.RECEIVE_COMPANY_FAILED));
                    // Without isNeedToLoadReports only sites and companies are refreshed and the
                    // pass is closed through finishSync in the else branch.
                    if (isNeedToLoadReports) {
                        // Keyed by local report id, so the second loop can tell which reports
                        // synced successfully before anything is sent by syncWithHermes.
                        Map<Integer, SyncState> syncStateMap = new HashMap<>();
                        // Refreshes the stored report list and the print report configuration
                        // before the per-report loop; their failures are only logged and do not
                        // change status.
                        updateReports();
                        getPrintReportUiConfig();
                        for (Report report : reports) {

                            Log.d(TAG,"getTemplates->report->middleServerId->"+report.getMiddleServerId()+" clientId->"+ report.getId()+" "+report.isDeleted()+" "+report.isDetached());
                            SyncState newStatus;
                            // A report listed as local in preferences, or one without a positive
                            // server id, has to be created on the server first; all others take
                            // the normal doSync path.
                            if (isReportCreatedLocal(report)) {
                                // sendCreatedWorkpack does not create a logger itself, unlike
                                // doSync, so the per-report logger is set up here.
                                createLogger(report);
                                newStatus = sendCreatedWorkpack(report.getId());
                                setSyncState(status, newStatus);
                            } else {
                                newStatus = doSync(report);
                                setSyncState(status, newStatus);
                            }
                            // Stores each report's own state, while status keeps only the first
                            // failure across all reports.
                            syncStateMap.put(report.getId(), newStatus);
                        }
                        // Runs only after every report has been uploaded and downloaded, so
                        // isSyncWithHermes sees the change and photo state left by the whole first
                        // loop.
                        for (Report report : reports) {
                            SyncState reportStatus = syncStateMap.get(report.getId());
                            // Only reports whose own step returned SUCCESS are passed on; the
                            // others are just logged.
                            if (reportStatus == SyncState.SUCCESS) {
                                syncWithHermes(report);
                            } else {
                                logger.logInfo(Logger.Event.Sync, "Upload SyncState->" + status.toString());
                            }
                        }
                        // Checked once after all reports, so a single ForceLogoutEvent is posted
                        // no matter how many getData calls failed with an auth error.
                        if(hasAuthError.get()){
                            EventBus.getDefault().post(new ForceLogoutEvent());
                        }


                    }
                    else{
                        // The logger gets no report here; finishSync then writes and closes the
                        // log of this short pass.
                        createLogger(null);
                        finishSync();
                    }
                },doOnError -> {
                            // A site list failure ends the pass at once: status becomes
                            // GET_SITE_FAILED, or SOCKET_TIMEOUT for a timeout, and no report is
                            // synced.
                            createLogger(null);
                            handleThrowable(status, doOnError, SyncState.GET_SITE_FAILED);
                            logger.logError(doOnError, "getSitesFormServer");
                            Log.e("getTemplates", doOnError.toString());
                            finishSync();
                            return;
                        });

        return status.get();
    }

    /**
     * Runs off the UI thread; the returned code reaches onPostExecute.
     */
    @Override
    protected Integer doInBackground(Void... unused) {
        Log.e(TAG,"doInBackground");
        // With no answer from the ping the pass stops before any service is started or any state
        // is touched, returning CONNECTION_FAILED (6).
        if(!NetworkUtils.pingGetInfo(context)){
            return SyncState.CONNECTION_FAILED.code;
        }

        // The queue service is started before the sync itself, whatever the outcome of the pass.
        startSyncReportQueueService();
        EventBus.getDefault().post(new ChangeNotificationTitleEvent("Sync in progress"));
        SyncState status;
        status = getTemplates();
        // A SUCCESS state can still hide errors that did not change status, such as a failed
        // share, detach or download, which only set errorMsg; in that case SYNC_FAILED (13) is
        // returned instead of SUCCESS (1).
        if (status.code == SyncState.SUCCESS.code){
            if (!TextUtils.isEmpty(errorMsg.get())) {
                return SyncState.SYNC_FAILED.code;
            }
        }
        return status.code;
    }

    /**
     * Checks the refresh token; only when that call errors does doOnError ask for new credentials
     * through getUserCredentialToHermes and record its state. The empty error callback in
     * subscribe keeps the error from propagating further.
     */
    private SyncState checkUserCredentialToHermes() {
        final AtomicReference<SyncState> status = new AtomicReference<>(SyncState.SUCCESS);

        dataApiController.checkRefreshToken()
                .doOnError(doOnError -> {
                    logger.logError(doOnError, "checkUserCredentialToHermes");
                    setSyncState(status, getUserCredentialToHermes());
                    return;
                })
                .subscribe(response -> { }, throwable -> { });

        return status.get();
    }

    /**
     * Requests credentials with the user name and password held in State. An auth error posts
     * ForceLogoutEvent; any error is recorded through handleThrowable as TOKEN_UPDATE_FAILED, or
     * SOCKET_TIMEOUT for a timeout.
     */
    private SyncState getUserCredentialToHermes() {
        final AtomicReference<SyncState> status = new AtomicReference<>(SyncState.SUCCESS);
        final State state = App.getInstance().getState();
        final String username = state.getUserName();
        final String password = state.getUserPassword();
        final UserApiController usersApiController = new UserApiController(username, password);
        usersApiController.getUserCredential(UserCredentialRequestData.create(username, password))
                .doOnError(doOnError -> {
                    logger.logError(doOnError, "getUserCredentialToHermes");
                    if (BaseApiControllerKt.isAuthError(doOnError)) {
                        EventBus.getDefault().post(new ForceLogoutEvent());
                    }
                    handleThrowable(status, doOnError, SyncState.TOKEN_UPDATE_FAILED);
                    return;
                })
                .subscribe(response -> { }, throwable -> { });

        return status.get();
    }

    /**
     * True when the report id is in the stored list of local reports, or when it has no positive
     * server id. Examples: a server id of 57 gives false unless the id is listed; a null, 0 or
     * negative server id gives true.
     */
    private boolean isReportCreatedLocal(Report report) {
        for (Integer id : PrefUtils.getInstance().getListOfLocalReports()) {
            if (id.equals(report.getId())) {
                return true;
            }
        }
        if (report.getMiddleServerId() != null && report.getMiddleServerId() > 0) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Sends every queued workpack whose client id equals localId. A response that is not
     * successful is only logged and leaves status at SUCCESS; only a request error changes it, to
     * CREATE_WORK_PACK_FAILED or SOCKET_TIMEOUT.
     */
    private SyncState sendCreatedWorkpack(int localId) {
        final AtomicReference<SyncState> status = new AtomicReference<>(SyncState.SUCCESS);
        for (Workpack workpack : PrefUtils.getInstance().getWorkpacksToCreate()) {
            if (workpack.getWorkPackClientId() == localId) {
                dataApiController.createOrUpdateWorkpack(workpack)
                        .subscribe(createWorkpackResponse -> {

                            if (createWorkpackResponse.isSuccess()) {
                                // Counts the workpacks created successfully in this task and is
                                // passed on to resetDataForNewWorkpack.
                                sendWorkpacksCounter++;
                                logger.logInfo(Logger.Event.Sync, "sendCreatedWorkpack success", createWorkpackResponse);
                                // The remapping and the full upload and download of the new
                                // workpack happen inside this success callback, before the state
                                // below is recorded.
                                resetDataForNewWorkpack(createWorkpackResponse,sendWorkpacksCounter,workpack);
                                setSyncState(status, SyncState.SUCCESS);
                            } else {
                                logger.logError(null, "sendCreatedWorkpack not success request ", workpack);
                                logger.logError(null, "sendCreatedWorkpack not success response", createWorkpackResponse);
                            }

                        }, doOnError -> {
                            handleThrowable(status, doOnError, SyncState.CREATE_WORK_PACK_FAILED);
                            logger.logError(doOnError, "sendCreatedWorkpack", workpack);
                            return;
                        });

            }
        }

        return status.get();
    }

    /**
     * Field of the task, so the count carries across all reports handled in one pass.
     */
    int sendWorkpacksCounter = 0;

    /**
     * Collects the reloaded reports from every call of resetDataForNewWorkpack in this pass; the
     * loop at its end matches entries by report id, so only the report just remapped is synced
     * there.
     */
    List<Report> reportTosync = new ArrayList<>();

    /**
     * Moves a locally created workpack onto the server id from the response: it updates the
     * selected turbines, the report, its locations and their attachments, removes the old report
     * data, and then runs the normal send and receive steps for the new report.
     */
    private void resetDataForNewWorkpack(CreateWorkpackResponse response,int counter,Workpack workpack) {
        logger.logInfo(Logger.Event.Sync, "start resetDataForNewWorkpack");
        // Nothing is changed unless the response carries both the new server id and the client id
        // it belongs to.
        Integer newWorkpackId = response.getWorkPackId();
        Integer localId = response.getWorkPackClientId();
        // All reports of the current user are scanned, and the one whose local id equals the
        // response's client id is the one remapped.
        List<Report> reportAvailableList = ManagerFactory.getReportManager().getAll(App.getInstance().getState().getUserName());

        if (newWorkpackId != null && localId != null) {
            for (Report report : reportAvailableList) {
                if (report.getId().equals(localId)) {

                    // Kept because the local report and its locations are stored under this old
                    // server id until they are remapped below.
                    Integer oldMiddleServerReportId = report.getMiddleServerId();
                    State state = App.getInstance().getState();

                    List<Turbine> turbineList = state.getSelectedTurbines();

                    // The selected turbines all get the first turbine's report object, but only
                    // when that report still has the old server id; it then carries the new one.
                    if(turbineList!=null && turbineList.size()>0) {

                        Report reportTemp = turbineList.get(0).getReport();

                        Integer reportId = reportTemp.getMiddleServerId();


                        if (reportId.equals(oldMiddleServerReportId)) {
                            reportTemp.setMiddleServerId(newWorkpackId);
                            for (Turbine turbine1 : turbineList) {
                                turbine1.setReport(reportTemp);
                            }
                        }

                    }

                    state.setSelectedTurbines(turbineList);

                    // Uses the first location's inspection date as yyyy-MM-dd, or today's date
                    // when it is missing or cannot be parsed, to build the label posted with
                    // ReportIdChangedEvent together with the site name.
                    String date = getTimeInCorrectFormat(workpack.getLocations().get(0).getInspectionDate());
                    EventBus.getDefault().post(new ReportIdChangedEvent(oldMiddleServerReportId, newWorkpackId, workpack.getLocations().get(0).getSite()+" "+date));
                    Log.e("88888",oldMiddleServerReportId+" "+newWorkpackId+" "+workpack.getLocations().get(0).getSite()+" "+date);
                    // Records the new and old id pair in preferences and removes the workpack from
                    // the queue, so it is not sent again by a later sendCreatedWorkpack.
                    PrefUtils.getInstance().saveReportsIds(newWorkpackId, oldMiddleServerReportId);
                    PrefUtils.getInstance().removeLocalWorkpack(workpack);
                    report.setMiddleServerId(newWorkpackId);
                    // Marks the data as loaded, so a later doSync of this report sends local
                    // changes instead of reloading the checklist.
                    report.setReportDataLoaded(true);

                    ManagerFactory.getReportManager().update(report);
                    // The report is reloaded by its new server id, and the locations below are
                    // attached to this reloaded instance.
                    Report reportNew = ManagerFactory.getReportManager().getByMiddleServerIdAndUserId(report.getMiddleServerId(), App.getInstance().getState().getUserName());
                    reportTosync.add(reportNew);
                    List<Location> oldLocations;
                    // The old report is looked up by the old server id so its locations can be
                    // found and moved to the new report.
                    Report reportOld = ManagerFactory.getReportManager().getByMiddleServerIdAndUserId(oldMiddleServerReportId, state.getUserName());
                    oldLocations = ManagerFactory.getLocationManager().getAll(reportOld);
                    // Pairs each returned location with the local location whose local id equals
                    // its client id.
                    for (LocationResponse locationResponse : response.getLocations()) {
                        for (Location locationNew : oldLocations) {
                            if (locationNew.getId().equals(locationResponse.getClientId())) {
                                if(locationResponse.getId()!=null) {
                                    // Stores the new location server id per report and location,
                                    // so sendLocationData can restore it later for a location
                                    // whose server id is still null.
                                    prefManager.setLocationId(report.getId(), locationNew.getId(), locationResponse.getId());
                                }
                                Integer middleServerIdOld = locationNew.getMiddleServerId();
                                locationNew.setMiddleServerId(locationResponse.getId());
                                locationNew.setReport(reportNew);
                                ManagerFactory.getLocationManager().update(locationNew);
                                // The new server id is set on each of the location's attachments,
                                // and the taken-attachment directory named after the old location
                                // server id is renamed after the new one.
                                List<IAttachment<Location>> locationAttacments = ManagerFactory.getLocationAttachmentManager().getAttachmentByOwnerId(locationNew.getId());
                                if (locationAttacments != null && locationAttacments.size() > 0) {
                                    for (IAttachment<Location> entity : locationAttacments) {
                                        entity.setMiddleServerId(locationResponse.getId());
                                    }
                                    File attachmentDir = new File("/attachment/taken/" + middleServerIdOld);
                                    attachmentDir.renameTo(new File("/attachment/taken/" + locationNew.getMiddleServerId()));
                                }
                            }
                        }
                    }

                    // The old report's data is deleted only when the server chose a different id;
                    // when both ids match the report was updated in place and must be kept.
                    if (!oldMiddleServerReportId.equals(newWorkpackId)) {
                        if (reportOld != null) {
                            ManagerFactory.getReportManager().deleteReportDataTransactional(reportOld, logger);
                        }
                    }

                    for(Report rep:reportTosync){
                        if(rep.getId().equals(report.getId())){
                            // Order for the new report: upload changes, queued shares, detach and
                            // completion notices, then download and close the log.
                            sendData(report);
                            sendShareData(report);
                            sendDetachWorkpacks();
                            sendCompletedWorkpacks();
                            if(!oldMiddleServerReportId.equals(newWorkpackId)) {
                                // Makes the getData call just below skip the location and
                                // equipment download once.
                                isForCreationWorkpack = true;

                            }

                            getData(report, false);
                            finishSync();
                        }

                    }

                }

            }
        }
        logger.logInfo(Logger.Event.Sync, "end resetDataForNewWorkpack");
    }

    /**
     * For each detached report with a positive server id, tells the server to detach the user; on
     * success the report is marked deleted and its local data removed. A failure only logs and
     * sets the error text, so the report is tried again on the next pass.
     */
    private void sendDetachWorkpacks() {
        List<Report> reports = ManagerFactory.getReportManager().getDetachedReports(App.getInstance().getState().getUserName());

        if(reports != null || reports.size() > 0) {
            for(Report report:reports){
                if(report.getMiddleServerId() > 0) {
                    dataApiController.detachUser(String.valueOf(report.getMiddleServerId())).subscribe(response -> {
                        report.setDeleted(true);
                        ManagerFactory.getReportManager().deleteReportDataTransactional(report, null);
                    }, doOnError -> {
                        logger.logError(doOnError, "detachUser");
                        setErrorMsg(doOnError);
                    });
                }
            }
        }
    }

    /**
     * Parses an ISO timestamp with milliseconds and, if that fails, one without; the parsed time
     * is written as yyyy-MM-dd. A null or unparsable value gives today's date as dd.MM.yyyy
     * instead.
     */
    private String getTimeInCorrectFormat(String s) {

        if (s != null) {

            try {

                // The Z in the pattern is a quoted literal, not a zone, so the string is read in
                // the device's default time zone.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);

                Date date = simpleDateFormat.parse(s);

                long millis = date.getTime();

                // The milliseconds are divided by 1000 here and multiplied by 1000 again in
                // convertToDate, so only whole seconds reach the formatter; the day shown is
                // unaffected.
                return convertToDate(millis / 1000);

            } catch (ParseException e) {

                try {

                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

                    Date date = simpleDateFormat.parse(s);

                    long millis = date.getTime();

                    return convertToDate(millis / 1000);

                } catch (ParseException e1) {

                    e1.printStackTrace();

                }
            }
        }

        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(Calendar.getInstance().getTime());

    }

    /**
     * Takes seconds since the epoch and formats them as yyyy-MM-dd in the default time zone.
     */
    public String convertToDate(long lon) {

        Date date = new Date(lon * 1000);

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        return dateFormat.format(date);

    }

    /**
     * Syncs one report that already exists on the server. A report that needs download has its
     * local data deleted and its checklist reloaded; otherwise local photos and changes are
     * uploaded first. Only when that step succeeds are the UI config, server changes and progress
     * brought in.
     */
    private SyncState doSync(Report report) {
        SyncState status = SyncState.SUCCESS;
        createLogger(report);
        logger.logInfo(Logger.Event.Sync, String.format(
                context.getString(R.string.p_dialog_sync_workpack),
                report.getName(),
                report.getMiddleServerId()
        ));
        // Example: force false and data already loaded gives false, so local changes are uploaded;
        // force true, or data not yet loaded, drops local data and reloads it from the server.
        boolean isNeedDownload = force || !report.isReportDataLoaded();
        if (isNeedDownload) {
            // Deleting before the checklist download clears the old checklist rows, which
            // saveCheckListTransactional does not remove itself.
            deleteReportData(report);
            // Even when the checklist cannot be loaded, the shares, detaches and completions
            // queued for the user are still sent and the log is closed before
            // LOAD_CHECKLIST_FAILED is returned.
            if (!getChecklist(report)) {
                sendShareData(report);
                sendDetachWorkpacks();
                sendCompletedWorkpacks();
                finishSync();
                Log.d(TAG, "doSync->failed to load checklist");
                return SyncState.LOAD_CHECKLIST_FAILED;
            }
        } else {
            status = sendData(report);
        }

        // An upload failure stops the report here; nothing is downloaded, so server data does not
        // overwrite local changes that were not sent.
        if (!status.isSuccess()) {
            return status;
        }
        // The UI config runs before calcReportProgress because saveProgressTypeAndState can clear
        // the progress-calculated flag when the progress type changes.
        getUiConfig(report);
        getData(report, isNeedDownload);
        // getFailedData retries objects still left INCOMING after getData, including those left
        // over from earlier passes.
        getFailedData(report);
        calcReportProgress(report, isNeedDownload);
        checkPermissionsAndUpdateReport(report);
        sendShareData(report);
        sendDetachWorkpacks();
        sendCompletedWorkpacks();
        finishSync();

        return status;
    }

    /**
     * For each completed report with a positive server id, marks the inspection completed on the
     * server; on success the report is marked deleted and its local data removed. A failure only
     * logs and sets the error text.
     */
    private void sendCompletedWorkpacks() {
        List<Report> reports = ManagerFactory.getReportManager().getCompletedReports(App.getInstance().getState().getUserName());

        if(reports != null || reports.size() > 0) {
            for(Report report:reports){
                if(report.getMiddleServerId() > 0) {
                    dataApiController.markInspectionCompleted(String.valueOf(report.getMiddleServerId())).subscribe(response -> {
                        report.setDeleted(true);
                        ManagerFactory.getReportManager().deleteReportDataTransactional(report, null);
                    }, doOnError -> {
                        logger.logError(doOnError, "markInspectionCompleted",report);
                        setErrorMsg(doOnError);
                    });
                }
            }
        }
    }

    /**
     * When the report can no longer be found under the current user after the sync, for example
     * because it was detached or completed in this pass, the stored report id is cleared.
     */
    private void checkPermissionsAndUpdateReport(Report report) {
        Report checkReport = ManagerFactory.getReportManager()
                .getByMiddleServerIdAndUserId(report.getMiddleServerId(), App.getInstance().getState().getUserName());
        if (checkReport == null) {
            ManagerFactory.getPrefManager().setReportId(null);
        }
    }

    /**
     * Closes the current logger; when it reports a failure, the preference that asks the UI to
     * show the sync snack is set.
     */
    private void finishSync() {
        logger.logInfo(Logger.Event.Sync, context.getString(R.string.p_dialog_sync_finished));
        logger.finishLog();

        if (!logger.isSuccess()) {
            PrefManager pref = ManagerFactory.getPrefManager();
            pref.setShowSyncSnack(true);
        }
    }

    private void createLogger(Report report) {
        logger = Logger.Companion.newInstance(report);
    }

    /**
     * Shows an indeterminate step in the dialog, then deletes the report's data in one
     * transaction.
     */
    private void deleteReportData(Report report) {
        postProgress(ProgressInfo.newIndeterminate(
                context.getString(R.string.p_dialog_sync_deleting_workpack_data)
        ));
        ManagerFactory.getReportManager().deleteReportDataTransactional(report, logger);
    }

    /**
     * Fetches the report list for this device and the server view named in resources and saves it
     * in one transaction; errors are only logged.
     */
    private void updateReports() {

        String deviceId = App.getInstance().getState().getDeviceId();
        configApiController.getReports(deviceId, context.getString(R.string.server_view))
                .subscribe(
                        response -> ManagerFactory.getReportManager().saveReportsTransactional(response)
                        , doOnError -> logger.logError(doOnError, "getReports->deviceId->" + App.getInstance().getState().getDeviceId()));
    }

    /**
     * Returns whether the checklist was saved: the success callback sets the report's data-loaded
     * flag and the error callback clears it and records the error text. The flag is stored with
     * update before it is read, so it persists for the next pass either way.
     */
    private boolean getChecklist(final Report report) {
        dataApiController.getChecklist(report.getMiddleServerId())
                .forEach(response -> {
                            saveCheckListTransactional(response, report);
                            report.setReportDataLoaded(true);
                        },
                        doOnError -> {
                            logger.logError(doOnError, "getChecklist");
                            report.setReportDataLoaded(false);
                            setErrorMsg(doOnError);
                        });
        ManagerFactory.getReportManager().update(report);

        return report.isReportDataLoaded();
    }

    /**
     * When isNeedDownload is set, updateProgressCalculated(report, true) runs first; the refresh
     * of equipment and location progress below runs only if report.isProgressCalculated() is still
     * false after that.
     */
    private void calcReportProgress(Report report, boolean isNeedDownload) {
        if (isNeedDownload) {
            ManagerFactory.getReportManager().updateProgressCalculated(report, true);
        }
        if (!report.isProgressCalculated()) {
            postProgress(ProgressInfo.newIndeterminate(
                    context.getString(R.string.p_dialog_sync_calc_progress)
            ));
            ManagerFactory.getEquipmentManager().refreshProgressByReportId(report.getId());
            ManagerFactory.getLocationManager().refreshProgressByReportId(report.getId());
            ManagerFactory.getReportManager().updateProgressCalculated(report, true);
        }
    }

    /**
     * Asks the server for the ids of changed locations and equipment; an auth error sets
     * hasAuthError instead of logging out at once, and other errors are only logged.
     */
    private void getData(final Report report, boolean isNeedDownload) {
        dataApiController.getDataIds(App.getInstance().getState().getDeviceId(), report.getMiddleServerId(), isNeedDownload)
                .subscribe(
                        response -> {
                            // Locations are fetched before equipment, so saveEquipment can link an
                            // equipment to a location that arrived in the same pass.
                            if( !isForCreationWorkpack ) {
                                getLocationData(report, response);
                                getEquipmentData(report, response);
                            }else{
                                isForCreationWorkpack = false;
                            }
                        },
                        doOnError -> {
                            if (BaseApiControllerKt.isAuthError(doOnError)) {
                                hasAuthError.set(true);
                            }
                            logger.logError(doOnError, "getDataIds->" + App.getInstance().getState().getDeviceId());
                        });
    }

    /**
     * For each changed equipment id, creates or updates the local object first and then downloads
     * its data; saveEquipmentData sets it to SYNCHRONIZED, and objects still INCOMING after a
     * failed download are retried by handleFailedSyncEquipmentData.
     */
    private void getEquipmentData(final Report report, SyncDataIds syncDataIds) {
        if (!syncDataIds.getEquipmentIds().isEmpty()) {
            Observable.from(syncDataIds.getEquipmentIds())
                    .buffer(INCOMING_BUFFER_SIZE)
                    .forEach(ids -> {
                        ManagerFactory.getEquipmentManager().createOrUpdateIncomingObjectsByIdsTransactional(ids);
                        final SyncDataIds idsToSync = SyncDataIds.newEquipmentIds(ids);
                        dataApiController.getData(App.getInstance().getState().getDeviceId(), report.getMiddleServerId(), true, idsToSync)
                                .onErrorResumeNext(e -> {
                                    logger.logError(e, "getEquipmentData->onErrorResumeNext", idsToSync);
                                    setErrorMsg(e);
                                    return SyncData.newEmpty();
                                }).concatMap(response -> Observable.from(response.getEquipmentChanges()))
                                .forEach(
                                        response -> saveEquipmentData(response, report),
                                        doOnError -> logger.logError(doOnError, "getEquipmentData->saveEquipmentData->forEach")
                                );
                    }, doOnError -> logger.logError(doOnError, "getEquipmentData", syncDataIds));
        }
    }

    /**
     * Same flow as getEquipmentData, for changed locations.
     */
    private void getLocationData(final Report report, SyncDataIds syncDataIds) {
        if (!syncDataIds.getLocationIds().isEmpty()) {
            Observable.from(syncDataIds.getLocationIds())
                    .buffer(INCOMING_BUFFER_SIZE)
                    .forEach(ids -> {
                        ManagerFactory.getLocationManager().createOrUpdateIncomingObjectsByIdsTransactional(ids);
                        final SyncDataIds idsToSync = SyncDataIds.newLocationIds(ids);
                        dataApiController.getData(App.getInstance().getState().getDeviceId(), report.getMiddleServerId(), true, idsToSync)
                                .onErrorResumeNext(e -> {
                                    logger.logError(e, "getEquipmentData->onErrorResumeNext", idsToSync);
                                    setErrorMsg(e);
                                    return SyncData.newEmpty();
                                })
                                .concatMap(response -> Observable.from(response.getLocationChanges()))
                                .forEach(
                                        response -> saveLocationData(response, report),
                                        doOnError -> logger.logError(doOnError, "getLocationData->saveLocationData->forEach")
                                );
                    }, doOnError -> logger.logError(doOnError, "getLocationData", syncDataIds));
        }
    }

    /**
     * Saves the sort fields, display fields and progress type for this report; a failure is only
     * logged and leaves the previous config in place.
     */
    private void getUiConfig(final Report report) {
        configApiController.getUiConfig(report.getMiddleServerId())
                .subscribe(
                        response -> saveUIConfigTransactional(report, response),
                        doOnError -> logger.logError(doOnError, "getUiConfig")
                );

    }
    /**
     * The print report configuration is shared by all reports, so it is fetched once per pass
     * rather than per report.
     */
    private void getPrintReportUiConfig() {
        reportApiController.getReportConfiguration(context.getString(R.string.server_view))
                .subscribe(
                        response -> ManagerFactory.getPrefManager().setPrintReportConfig(response),
                        doOnError -> logger.logError(doOnError, "getPrintReportUiConfig")
                );

    }

    /**
     * Locations are retried before equipment, matching the order of getData.
     */
    private void getFailedData(Report report) {
        handleFailedSyncLocationData(report);
        handleFailedSyncEquipmentData(report);
    }

    /**
     * Collects the server ids of this report's equipment still in INCOMING state and downloads
     * each one again in the same way as getEquipmentData.
     */
    private void handleFailedSyncEquipmentData(final Report report) {
        final List<Integer> equipmentIds = CollectionsUtils.transform(
                ManagerFactory.getEquipmentManager().getByStateAndReport(IEntityObject.State.INCOMING, report.getId()),
                IServerEntity::getMiddleServerId);
        if (!equipmentIds.isEmpty()) {
            // doOnSubscribe sets the dialog maximum to the number of ids before the first request;
            // each saved item then posts a progress update.
            Observable.from(equipmentIds)
                    .doOnSubscribe(() -> postProgress(ProgressInfo.newProgress(
                                    context.getString(R.string.p_dialog_sync_get_failed_equipment),
                                    equipmentIds.size())
                            ))
                    .buffer(INCOMING_BUFFER_SIZE)
                    .forEach(ids -> {
                        dataApiController.getData(App.getInstance().getState().getDeviceId(), report.getMiddleServerId(), true, SyncDataIds.newEquipmentIds(ids))
                                .onErrorResumeNext(e -> {
                                    Log.e(TAG, "onErrorResumeNext->handleFailedSyncEquipmentData->" + e);
                                    setErrorMsg(e);
                                    return SyncData.newEmpty();
                                })
                                .concatMap(response -> Observable.from(response.getEquipmentChanges()))
                                .forEach(
                                        response -> saveEquipmentData(response, report),
                                        doOnError -> logger.logError(doOnError, "handleFailedSyncEquipmentData->saveEquipmentData->forEach")
                                );
                    }, doOnError -> logger.logError(doOnError, "handleFailedSyncEquipmentData"));
        }
    }

    /**
     * Location counterpart of handleFailedSyncEquipmentData.
     */
    private void handleFailedSyncLocationData(final Report report) {
        final List<Integer> locationIds = CollectionsUtils.transform(
                ManagerFactory.getLocationManager().getByStateAndReport(IEntityObject.State.INCOMING, report.getId()),
                IServerEntity::getMiddleServerId);
        if (!locationIds.isEmpty()) {
            Observable.from(locationIds)
                    .doOnSubscribe(() -> postProgress(ProgressInfo.newProgress(
                            context.getString(R.string.p_dialog_sync_get_failed_locations),
                            locationIds.size())
                    ))
                    .buffer(INCOMING_BUFFER_SIZE)
                    .forEach(ids -> {
                        dataApiController.getData(App.getInstance().getState().getDeviceId(), report.getMiddleServerId(), true, SyncDataIds.newLocationIds(ids))
                                .onErrorResumeNext(e -> {
                                    Log.e(TAG, "onErrorResumeNext->handleFailedSyncLocationData->" + e);
                                    setErrorMsg(e);
                                    return SyncData.newEmpty();
                                })
                                .concatMap(response -> Observable.from(response.getLocationChanges()))
                                .forEach(
                                        response -> saveLocationData(response, report),
                                        doOnError -> logger.logError(doOnError, "handleFailedSyncLocationData->saveLocationData->forEach")
                                );
                    }, doOnError -> logger.logError(doOnError, "handleFailedSyncLocationData"));
        }
    }

    /**
     * Uploads location data and then equipment data. Both steps run even when the first one fails,
     * but the location state is reported first; the report keeps hasLocalChanges set whenever
     * either step fails.
     */
    private SyncState sendData(final Report report) {

        SyncState syncState;
        logger.logInfo(Logger.Event.Sync, "sendData start "+report.getReport()+" "+report.getName(), report);
        // A null or negative server id fails at once with SYNC_FAILED; 0 is let through.
        if (report.getMiddleServerId() == null || report.getMiddleServerId() < 0) {
            return SyncState.SYNC_FAILED;
        }
        syncState = sendLocationData(report);
        SyncState syncState1 = sendEquipmentData(report);
        report.setHasLocalChanges(false);
        if (!syncState.isSuccess()) {
            report.setHasLocalChanges(true);
            return syncState;
        }
        if (!syncState1.isSuccess()) {
            report.setHasLocalChanges(true);
            return syncState1;
        }
        logger.logInfo(Logger.Event.Sync, "sendData finish "+report.getMiddleServerId()+" "+report.getName());
        return SyncState.SUCCESS;
    }

    /**
     * Sends each queued equipment share stored as JSON in State. An entry with equipment id -1
     * takes the server id of its local equipment if it has one, and is skipped while it has none.
     * A share counts as sent only when the response message is not empty.
     */
    private void sendShareData(Report report) {
        String jsonSharedEquipments = App.getInstance().getState().getShareEquipments();
        if (TextUtils.isEmpty(jsonSharedEquipments)) {
            return;
        }
        Gson gson = new Gson();
        ArrayList<ShareDataLocal> publitisedEquipments =
                gson.fromJson(jsonSharedEquipments,
                        new TypeToken<ArrayList<ShareDataLocal>>() {
                        }.getType());
        if (publitisedEquipments.isEmpty()) {
            return;
        }
        final ShareApiController shareApiController = new ShareApiController();

        MutableBoolean isSaveNewUnSharedEquipment = new MutableBoolean(false);
        final ArrayList<ShareDataLocal> sharedEquipments = new ArrayList<>();
        Observable.from(publitisedEquipments).forEach(item -> {
            // -1 marks an entry made before its equipment had a server id.
            if (item.getEquipmentId() == -1) {
                Equipment equipment = ManagerFactory.getEquipmentManager().getById(item.getInternalEquipmentId());
                if (equipment.getMiddleServerId() != null) {
                    item.setEquipmentId(equipment.getMiddleServerId());
                }
            }
            if (item.getEquipmentId() != -1) {
                ShareData shareData = new ShareData();
                shareData.setSubject(item.getSubject());
                shareData.setEquipmentId(item.getEquipmentId());
                shareData.setRecipient(item.getRecipient());

                shareApiController.share(shareData)
                        .subscribe(
                                shareDataResult -> {
                                    if (!TextUtils.isEmpty(shareDataResult.getMessage())) {
                                        sharedEquipments.add(item);
                                    } else {
                                        logger.logError(Logger.Event.Sync, "getTemplates->shareDataResult empty");
                                        isSaveNewUnSharedEquipment.value = true;
                                    }
                                },
                                doOnError -> {
                                    logger.logError(doOnError, "sendShareData->share");
                                    isSaveNewUnSharedEquipment.value = true;
                                    setErrorMsg(doOnError);
                                }
                        );
            }
        }, doOnError -> {
            logger.logError(doOnError, "sendShareData");
            isSaveNewUnSharedEquipment.value = true;
            setErrorMsg(doOnError);
        });

        // The stored list is parsed again from the original JSON text, not built from the items
        // changed above, and every entry in sharedEquipments is removed from it; whatever is left
        // stays queued and marks the report as having local changes.
        ArrayList<ShareDataLocal> list = gson.fromJson(jsonSharedEquipments,
                new TypeToken<ArrayList<ShareDataLocal>>() {
                }.getType());
        list.removeAll(sharedEquipments);
        ManagerFactory.getPrefManager().setShareEquipments(gson.toJson(list));
        if (!list.isEmpty()) {
            report.setHasLocalChanges(true);
        }
        logger.logInfo(Logger.Event.Sync, "sendData start", report);
    }

    /**
     * Uploads equipment photos and equipment checklist photos before the changes, and sends the
     * changes only when both uploads succeed and there are changes. The state returned puts the
     * photo states first, then SEND_EQUIPMENT_FAILED from eqError.
     */
    private SyncState sendEquipmentData(final Report report) {
        SyncState status = uploadPhotos(ManagerFactory.getEquipmentAttachmentManager(), report);
        SyncState syncStateEqCheklist = uploadPhotos(ManagerFactory.getEquipmentCheckListAttachmentManager(), report);
        final Map<Equipment, List<IEntityChange>> changes = ManagerFactory.getReportManager().getEquipmentChanges(report);
        MutableBoolean eqError = new MutableBoolean(false);
        Log.d(TAG,"equipmentChanges->size->"+changes.entrySet().size());
        boolean canSend = !changes.isEmpty() && status.isSuccess() && syncStateEqCheklist.isSuccess();
        if (canSend) {
            Observable.from(changes.entrySet())
                    .buffer(OUTGOING_BUFFER_SIZE)
                    .forEach(
                            list -> {
                                // Each request carries one equipment entry with its change list,
                                // because of OUTGOING_BUFFER_SIZE.
                                dataApiController.sendData(App.getInstance().getState().getDeviceId(),report.getMiddleServerId(),SyncData.newEquipmentDataFromMap(list))
                                        .onErrorResumeNext(e -> {
                                    logger.logError(e, "sendEquipmentData->onErrorResumeNext->", SyncData.newEquipmentDataFromMap(list));
                                    setErrorMsg(e);
                                    return SyncData.newEmpty();
                                }).concatMap(response -> Observable.from(response.getEquipmentChanges())).forEach(
                                                response -> updateEquipmentDataIdAndState(response, list),
                                                doOnError -> {
                                                    logger.logError(doOnError, "sendEquipmentData->forEach");
                                                    // eqError is raised only by this inner error
                                                    // callback, for example when saving a response
                                                    // fails; a failed request is turned into an empty
                                                    // result above and only sets the error text.
                                                    eqError.value = true;
                                                    return;
                                                });
                            }

                            , doOnError ->
                            {
                                logger.logError(doOnError, "sendEquipmentData");
                                return;
                            });
        }

        if (!status.isSuccess()) {
            return status;
        }
        if (!syncStateEqCheklist.isSuccess()){
            return syncStateEqCheklist;
        }
        return eqError.value ? SyncState.SEND_EQUIPMENT_FAILED : SyncState.SUCCESS;
    }

    /**
     * Uploads location photos and then location changes; changes are sent only when the photo
     * upload succeeded. Returns the photo state first, then SEND_LOCATION_FAILED when saving a
     * response failed.
     */
    private SyncState sendLocationData(final Report report) {
        SyncState syncState = uploadPhotos(ManagerFactory.getLocationAttachmentManager(), report);
        final Map<Location, List<IEntityChange>> changes = ManagerFactory.getReportManager().getLocationChanges(report);
        for (Map.Entry<Location, List<IEntityChange>> locationListEntry : changes.entrySet()) {
            Location location = locationListEntry.getKey();
            if(location.getMiddleServerId() == null){
                // A location whose server id is still null takes the one stored by
                // resetDataForNewWorkpack; -1 means nothing was stored, and the location is then
                // sent as it is.
                int middleServerId = prefManager.getLocationId(report.getId(), location.getId());
                Log.d(TAG,"changeLocation->null set new value->"+middleServerId);
                if (middleServerId != -1){
                    location.setMiddleServerId(middleServerId);
                }
            }
        }
        MutableBoolean locError = new MutableBoolean(false);
        Log.d(TAG,"locationChanges->size->"+changes.entrySet().size());
        boolean canSend = !changes.isEmpty() && syncState.isSuccess();
        if (canSend) {
            Observable.from(changes.entrySet())
                    .buffer(OUTGOING_BUFFER_SIZE)
                    .forEach(
                            list -> dataApiController.sendData(App.getInstance().getState().getDeviceId(),report.getMiddleServerId(), SyncData.newLocationDataFromMap(report, list))
                                    .onErrorResumeNext(e -> {
                                logger.logError(e, "sendLocationData->onErrorResumeNext->",  SyncData.newLocationDataFromMap(report, list));
                                setErrorMsg(e);
                                return SyncData.newEmpty();
                            }).concatMap(response -> Observable.from(response.getLocationChanges())).forEach(
                                        response -> updateLocationDataIdAndState(response, list),
                                        doOnError -> {
                                            logger.logError(doOnError, "sendEquipmentData->forEach");
                                            locError.value = true;
                                            return;
                                        }),
                            doOnError -> logger.logError(doOnError, "sendLocationData")
                    );
        }

        if (!syncState.isSuccess()) {
            return syncState;
        }

        return locError.value ? SyncState.SEND_LOCATION_FAILED : SyncState.SUCCESS;
    }

    /**
     * Runs on the UI thread. A positive max resets the bar to 0 before the new maximum is set, so
     * each counted phase starts from empty.
     */
    @Override
    protected void onProgressUpdate(ProgressInfo... values) {
        ProgressInfo value = values[0];
        if (value.getMessage() != null) {
            dialog.setMessage(value.getMessage());
        }
        if (value.isIncrementByOne()) {
            dialog.incrementProgressBy(1);
        }
        if (value.getMax() > 0) {
            dialog.setProgress(0);
            dialog.setMax(value.getMax());
        }
        if (value.isIndeterminate()) {
            dialog.setProgressNumberFormat(null);
        } else {
            // Shows the counter as current/max, for example 3/10 after three saves in a phase of
            // ten ids.
            dialog.setProgressNumberFormat("%1d/%2d");
        }
        dialog.setIndeterminate(value.isIndeterminate());
    }

    /**
     * Clears the running flag first, shows at most one message, asks lists to refresh and closes
     * the dialog.
     */
    @Override
    protected void onPostExecute(Integer s) {
        isSyncInProcess.set(false);
        handleErrorMsg(s);
        Log.d(TAG,"onPostExecute->Sync state code->"+s);
        EventBus.getDefault().post(new RefreshObjectListEvent());
        EventBus.getDefault().post(new RefreshWorkpackListEvent());
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Keeps only the first error text of the pass; a timeout is stored as the localized timeout
     * message. A throwable with a null or empty message leaves errorMsg empty, so a later error
     * can still fill it.
     */
    private void setErrorMsg(Throwable doOnError) {
        if (!TextUtils.isEmpty(errorMsg.get())) {
            return;
        }

        if (doOnError instanceof SocketTimeoutException) {
            errorMsg.set(context.getString(R.string.error_socket_timeout));
        } else {
            errorMsg.set(doOnError.getMessage());
        }

    }

    /**
     * Any stored error text wins over the state code. Otherwise the code picks a localized
     * message; SUCCESS, NONE and RECEIVE_COMPANY_FAILED show nothing.
     */
    private void handleErrorMsg(int s) {
        if (errorMsg.get() != null) {
            Toast.makeText(context, errorMsg.get(), Toast.LENGTH_LONG).show();
        } else {
            switch (SyncState.from(s)) {
                case LOAD_CHECKLIST_FAILED:
                    Toast.makeText(context, R.string.exception_load_checklist, Toast.LENGTH_LONG).show();
                    break;
                case SEND_LOCATION_FAILED:
                    Toast.makeText(context, R.string.exception_send_location, Toast.LENGTH_LONG).show();
                    break;
                case SEND_EQUIPMENT_FAILED:
                    Toast.makeText(context, R.string.exception_send_equipment, Toast.LENGTH_LONG).show();
                    break;
                case CONNECTION_FAILED:
                    Toast.makeText(context, R.string.exception_no_connection, Toast.LENGTH_LONG).show();
                    break;
                case CREATE_WORK_PACK_FAILED:
                    Toast.makeText(context, R.string.exception_create_workpack, Toast.LENGTH_LONG).show();
                    break;
                case SEND_PHOTO_FAILED:
                    Toast.makeText(context, R.string.exception_send_photo, Toast.LENGTH_LONG).show();
                    break;
                case TOKEN_UPDATE_FAILED:
                    Toast.makeText(context, R.string.exception_token_update_failed, Toast.LENGTH_LONG).show();
                    break;
                case GET_SITE_FAILED:
                    Toast.makeText(context, R.string.exception_get_site_failed, Toast.LENGTH_LONG).show();
                    break;
                case SOCKET_TIMEOUT:
                    Toast.makeText(context, R.string.error_socket_timeout, Toast.LENGTH_LONG).show();
                    break;
                case SYNC_FAILED:
                    Toast.makeText(context, R.string.sync_failed, Toast.LENGTH_LONG).show();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the info to the dialog and also writes its message to the local log.
     */
    private void postProgress(ProgressInfo info) {
        publishProgress(info);
        if (info != null) {
            logger.logLocal(info.getMessage());
        }
    }

    /**
     * Skips location data whose path is External Blade Inspection. For all others, saves the
     * location, its properties and attachments and marks it SYNCHRONIZED in one transaction, so a
     * failure leaves the location INCOMING for handleFailedSyncLocationData.
     */
    private void saveLocationData(LocationData data, Report report) {

        if((data.getPathChange().getObject() == null || !((String) data.getPathChange().getObject()).equals("External Blade Inspection"))) {

            postProgress(ProgressInfo.newProgressUpdate());

            try {
                TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(),
                        () -> {
                            Location location = saveLocation(report, data);
                            saveProperty(location, data.getPropertiesChanges(), ManagerFactory.getLocationPropertyManager(), R.string.p_dialog_sync_location);
                            int attAdded = saveAttachment(location, data.getAttachmentsChanges(), ManagerFactory.getLocationAttachmentManager());
                            logger.updateLocationAttachmentAddedQty(attAdded);
                            location.setState(IEntityObject.State.SYNCHRONIZED);
                            ManagerFactory.getLocationManager().update(location);
                            return null;
                        }
                );
            } catch (SQLException e) {
                Log.d(TAG, Log.getStackTraceString(e));
                logger.logError(e, "saveLocationData->", data);
            }
        }
    }

    /**
     * Handles one location in the server's answer to an upload: stores the location's server id
     * and OUTGOING state, copies server ids onto its properties and deletes the changes that were
     * sent, all in one transaction.
     */
    private <O extends IEntityObject> void updateLocationDataIdAndState(
            final LocationData data,
            final List<Map.Entry<O, List<IEntityChange>>> entityChanges) {

        postProgress(ProgressInfo.newProgressUpdate());
        try {
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(),
                    () -> {
                        updateLocationIdAndState(data);
                        updatePropertyId(data.getPropertiesChanges(), ManagerFactory.getLocationPropertyManager());
                        deleteChanges(entityChanges);
                        return null;
                    }
            );
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            logger.logError(e, "updateLocationDataIdAndState", data);
        }
    }

    /**
     * Saves one downloaded equipment with its properties, checklist items, attachments and types
     * in one transaction, then marks it SYNCHRONIZED and refreshes its progress along with its
     * location's. A failed transaction leaves it INCOMING for a later retry.
     */
    private void saveEquipmentData(final EquipmentData data, final Report report) {
        postProgress(ProgressInfo.newProgressUpdate());
        try {
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(),
                    () -> {
                        Equipment equipment = saveEquipment(report, data);
                        saveProperty(equipment, data.getPropertiesChanges(), ManagerFactory.getEquipmentPropertyManager(), R.string.p_dialog_sync_equipment);
                        saveEquipmentCheckList(equipment, data.getChecklistChanges());
                        int attAdded = saveAttachment(equipment, data.getAttachmentsChanges(), ManagerFactory.getEquipmentAttachmentManager());
                        logger.updateEquipmentAttachmentAddedQty(attAdded);
                        saveEquipmentType(data.getTypeChanges(), equipment);
                        equipment.setState(IEntityObject.State.SYNCHRONIZED);
                        ManagerFactory.getEquipmentManager().update(equipment);
                        ManagerFactory.getEquipmentManager().refreshProgressWithLocation(equipment);
                        return null;
                    }
            );

        } catch (SQLException e) {
            logger.logError(e, "saveEquipmentData", data);
        }
    }

    /**
     * Equipment counterpart of updateLocationDataIdAndState; it also copies server ids onto the
     * checklist items that were sent.
     */
    private <O extends IEntityObject> void updateEquipmentDataIdAndState(
            final EquipmentData data,
            final List<Map.Entry<O, List<IEntityChange>>> entityChanges) {
        postProgress(ProgressInfo.newProgressUpdate());
        try {
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(),
                    () -> {
                        updateEquipmentIdAndState(data);
                        updatePropertyId(data.getPropertiesChanges(), ManagerFactory.getEquipmentPropertyManager());
                        updateEquipmentCheckListId(data.getChecklistChanges());
                        deleteChanges(entityChanges);
                        return null;
                    }
            );
        } catch (SQLException e) {
            logger.logError(e, "updateEquipmentDataIdAndState", data);
        }
    }

    /**
     * Deletes every sent change through the DAO made for the change's own class, except changes to
     * the location property named Blade Status; syncWithHermes deletes the changes it sends after
     * a successful syncHermes call.
     */
    private <O extends IEntityObject> void deleteChanges(List<Map.Entry<O, List<IEntityChange>>> entityChanges) {
        StreamSupport.stream(entityChanges).forEach(
                oListEntry -> StreamSupport.stream(oListEntry.getValue()).forEach(
                        change -> {
                            // Blade Status changes are kept in the Change table
                            if (change.getEntity() instanceof LocationProperty) {
                                LocationProperty locationProperty = (LocationProperty) change.getEntity();
                                if ("Blade Status".equals(locationProperty.getName())) {
                                    return;
                                }
                            }

                            //noinspection unchecked
                            ChangeDao dao = (ChangeDao) DaoFactory.createDao(change.getClass());
                            dao.deleteChange(change);
                        }
                )
        );
    }


    /**
     * Returns null for the External Blade Inspection path, the same case saveLocationData filters
     * out before it calls this. Otherwise finds or creates the location by server id and
     * overwrites only the fields the data carries.
     */
    private Location saveLocation(Report report, LocationData data) {
        if(data.getPathChange().getObject() != null && ((String)data.getPathChange().getObject()).equals("External Blade Inspection")){
            return null;
        }
        Location location = ManagerFactory.getLocationManager()
                .getOrCreateObjectByMiddleServerId(data.getId());
        setObjectData(location, report, data);
        if (data.getPathChange() != null) {
            location.setPath((String) data.getPathChange().getObject());
        }
        if (data.isDefaultLocationChange() != null) {
            location.setDefaultLocation(data.isDefaultLocationChange());
        }
        ManagerFactory.getLocationManager().update(location);
        return location;
    }

    /**
     * Finds or creates the equipment by server id and applies the data; the location is looked up
     * by its server id, so it resolves only if that location is already stored. The equipment is
     * written by saveEquipmentData at the end of its transaction.
     */
    private Equipment saveEquipment(Report report, EquipmentData data) {
        Equipment equipment = ManagerFactory.getEquipmentManager()
                .getOrCreateObjectByMiddleServerId(data.getId());
        setObjectData(equipment, report, data);

        if (data.getLocationIdChange() != null) {
            Integer locationId = (Integer) data.getLocationIdChange().getObject();
            equipment.setLocation(ManagerFactory.getLocationManager().getByMiddleServerId(locationId));
        }
        Optional.ofNullable(data.getInspectionTypeChange())
                .ifPresent(wrapper -> equipment.setInspectionType(wrapper.getObject()));
        return equipment;
    }

    /**
     * The location is found by server id or, failing that, by client id; OUTGOING and the server
     * id from the response are then stored.
     */
    private void updateLocationIdAndState(LocationData data) {
        Location location = getObjectById(data, ManagerFactory.getLocationManager());
        location.setState(IEntityObject.State.OUTGOING);
        location.setMiddleServerId(data.getId());
        ManagerFactory.getLocationManager().update(location);
    }

    private Equipment updateEquipmentIdAndState(EquipmentData data) {
        Equipment equipment = getObjectById(data, ManagerFactory.getEquipmentManager());
        equipment.setState(IEntityObject.State.OUTGOING);
        equipment.setMiddleServerId(data.getId());
        ManagerFactory.getEquipmentManager().update(equipment);
        return equipment;
    }

    /**
     * Looks up by server id first and then by the client id the response echoes back, which
     * matters for objects created locally that had no server id when sent; throws when neither
     * matches.
     */
    private <O extends IEntityObject> O getObjectById(AbstractEntityData data, ChangedEntityObjectManager<O> objectManager) {
        O instance = null;
        if (data.getId() != null) {
            instance = objectManager.getByMiddleServerId(data.getId());
        }
        if (instance == null && data.getClientId() != null) {
            instance = objectManager.getById(data.getClientId());
        }

        if (instance == null) {
            throw new IllegalStateException("Can not find object with Client Id: " + data.getId());
        }
        return instance;
    }

    /**
     * Property counterpart of getObjectById, with the same order of lookups and the same exception
     * when nothing matches.
     */
    private <O extends IEntityObject> IProperty<O> getPropertyById(PropertyData data,
                                                                   AbstractPropertyManager<O> propertyManager
    ) {
        IProperty<O> instance = null;
        if (data.getId() != null) {
            instance = propertyManager.getByMiddleServerId(data.getId());
        }
        if (instance == null && data.getClientId() != null) {
            instance = propertyManager.getById(data.getClientId());
        }

        if (instance == null) {
            throw new IllegalStateException("Can not find property with Client Id: " + data.getId());
        }
        return instance;
    }

    /**
     * Copies only the non-null fields, so a partial change from the server leaves the other stored
     * values as they are.
     */
    private void setObjectData(IEntityObject object, Report report, AbstractEntityObjectData data) {
        Optional.ofNullable(report).ifPresent(object::setReport);
        Optional.ofNullable(data.getId()).ifPresent(object::setMiddleServerId);
        Optional.ofNullable(data.getExternalId()).ifPresent(object::setExternalId);
        Optional.ofNullable(data.isDeleteFlagChange()).ifPresent(object::setDeleted);
        Optional.ofNullable(data.getCreatedOn()).ifPresent(object::setCreationDate);
        Optional.ofNullable(data.getUpdatedOn()).ifPresent(object::setUpdateDate);
        Optional.ofNullable(data.getCreatedBy()).ifPresent(object::setCreatedBy);
        Optional.ofNullable(data.getUpdatedBy()).ifPresent(object::setUpdatedBy);
    }

    /**
     * Matches each attachment by server id or creates a new one and overwrites only the fields
     * present. Returns how many downloads were requested. Example: three attachments with
     * loadPhoto set, one already having a local uri, gives 2.
     */
    private <M extends AbstractAttachmentManager<O>, O extends IServerEntity> int saveAttachment(
            O owner, List<AttachmentData> data, M manager) {
        if (data.isEmpty()) return 0;
        int attAdded = 0;
        for (AttachmentData attachmentData : data) {
            IAttachment<O> attachment = (IAttachment<O>) Optional.ofNullable(manager.getByMiddleServerId(attachmentData.getId()))
                    .orElse(manager.createNewInstance());
            Optional.ofNullable(owner).ifPresent(attachment::setOwner);
            Optional.ofNullable(attachmentData.getId()).ifPresent(attachment::setMiddleServerId);
            Optional.ofNullable(attachmentData.isDeleteFlagChange()).ifPresent(attachment::setDeleted);
            Optional.ofNullable(attachmentData.getNoteChange()).ifPresent(note -> attachment.setNote(note.getObject()));
            Optional.ofNullable(attachmentData.getContentType()).ifPresent(attachment::setMimeType);
            Optional.ofNullable(attachmentData.getType()).ifPresent(attachment::setType);
            Optional.ofNullable(attachmentData.getFilename()).ifPresent(attachment::setServerFilename);
            manager.createOrUpdate(attachment);
            // Only attachments without a local file are downloaded; the file is written and its
            // path stored in the callback.
            if (attachment.getUri() == null && loadPhoto) {
                String photoId= getPhotoIdForDownload(attachment);
                attachmentApiController.getAttachment(photoId)
                        .subscribe(
                                photoResponse -> {
                                    String uri = createPhotoFile(owner.getReport(), photoResponse, attachment.getServerFilename());
                                    manager.updatePhotoUrl(uri, attachment);
                                },
                                doOnError -> {
                                    logger.logError(doOnError, "saveAttachment->photo middle Server Id->" + attachment.getMiddleServerId(), attachment);
                                    setErrorMsg(doOnError);
                                }
                        );
                attAdded++;
            }
        }
        return attAdded;
    }

    /**
     * With thumbnails enabled in State, a photo with server id 812 is requested as 812.thumb;
     * other attachment types, or thumbnails disabled, request 812.
     */
    private <O extends IServerEntity> String getPhotoIdForDownload(IAttachment<O> attachment) {
        if (attachment.getType() == IAttachment.Type.PHOTO
                && App.getInstance().getState().isRecieveImageThumbs()
                ) {
            return attachment.getMiddleServerId() + ".thumb";
        }
        return attachment.getMiddleServerId().toString();
    }

    /**
     * Writes the response body to the attachment file path FileUtils builds for the report and
     * server file name, and returns its absolute path.
     */
    private String createPhotoFile(Report report, ResponseBody download, String serverFileName) {
        File target = FileUtils.generateAttachmentLoadedFileFullName(report, serverFileName);
        FileUtils.write(download, target);
        return target.getAbsolutePath();
    }

    /**
     * Matches each property by server id or creates a new one, and overwrites only the fields the
     * data carries before saving it with createOrUpdate.
     */
    private <O extends IEntityObject, K extends AbstractPropertyManager<O>> void saveProperty(
            O owner, List<PropertyData> data, K propertyManager, int messageId) {
        for (PropertyData propertyData : data) {
            IProperty<O> property = Optional.ofNullable(propertyManager.getByMiddleServerId(propertyData.getId()))
                    .orElse(propertyManager.createNewInstance());
            Optional.ofNullable(owner).ifPresent(property::setOwner);
            Optional.ofNullable(propertyData.getGroup()).ifPresent(property::setGroup);
            Optional.ofNullable(propertyData.getName()).ifPresent(property::setName);
            Optional.ofNullable(propertyData.getValueChange())
                    .ifPresent(wrapper -> property.setValue((String) wrapper.getObject()));
            Optional.ofNullable(propertyData.getUnit()).ifPresent(property::setUnit);
            Optional.ofNullable(propertyData.getId()).ifPresent(property::setMiddleServerId);
            Optional.ofNullable(propertyData.getBasePropertyChangeId()).ifPresent(property::setBaseChangeId);
            Optional.ofNullable(propertyData.isDeleteFlagChange()).ifPresent(property::setDeleted);
            Optional.ofNullable(propertyData.getStatusChange()).ifPresent(v -> property.setStatus(propertyData.getStatusChange().getObject()));
            Optional.ofNullable(propertyData.getOptions()).ifPresent(property::setOptions);
            Optional.ofNullable(propertyData.isEquipmentLevel()).ifPresent(property::setEquipmentLevel);
            Optional.ofNullable(propertyData.isConflict()).ifPresent(isConflict -> property.setConflict(isConflict));
            propertyManager.createOrUpdate(property);
        }
    }

    /**
     * Runs after an upload: each sent property takes the server id and base change id from the
     * response; a property found by neither id throws and ends the transaction.
     */
    private <O extends IEntityObject> void updatePropertyId(List<PropertyData> data, AbstractPropertyManager<O> propertyManager) {
        for (PropertyData propertyData : data) {
            IProperty<O> property = getPropertyById(propertyData, propertyManager);
            property.setMiddleServerId(propertyData.getId());
            property.setBaseChangeId(propertyData.getBasePropertyChangeId());
            propertyManager.update(property);
        }
    }

    /**
     * Resolves the status by its server id and the checklist row by checkRowId; a missing
     * checklist row throws, so the surrounding equipment transaction does not complete.
     * Attachments of an item are saved after the item itself.
     */
    private void saveEquipmentCheckList(Equipment equipment, List<EqChecklistItemData> data) {
        EquipmentChecklistManager manager = ManagerFactory.getEquipmentCheckListManager();
        for (EqChecklistItemData checklistData : data) {
            EquipmentChecklist eqChecklist = Optional.ofNullable(manager.getByMiddleServerId(checklistData.getId()))
                    .orElse(new EquipmentChecklist());
            Optional.ofNullable(equipment).ifPresent(eqChecklist::setEquipment);
            Optional.ofNullable(checklistData.getId()).ifPresent(eqChecklist::setMiddleServerId);
            Optional.ofNullable(checklistData.getNoteChange()).ifPresent(wrapper -> eqChecklist.setNote(wrapper.getObject()));
            Optional.ofNullable(checklistData.getStatusChange())
                    .ifPresent(wrapper -> eqChecklist.setStatus(
                            DaoFactory.getChecklistStatusDao().getFirstByMiddleServerId(wrapper.getObject())
                    ));
            Optional.ofNullable(checklistData.getSeverityChange()).ifPresent(wrapper -> eqChecklist.setSeverity(wrapper.getObject()));
            Optional.ofNullable(checklistData.getDisciplineChange()).ifPresent(wrapper -> eqChecklist.setDiscipline(wrapper.getObject()));
            Optional.ofNullable(checklistData.getCorrectiveActionChange()).ifPresent(wrapper -> eqChecklist.setCorrectiveAction(wrapper.getObject()));
            Optional.ofNullable(checklistData.getCorrActionDueDateChange()).ifPresent(wrapper -> eqChecklist.setCorrectiveActionDate(wrapper.getObject()));
            Optional.ofNullable(checklistData.getCheckRowId()).ifPresent(checkRowId ->
                    eqChecklist.setChecklist(Optional.ofNullable(DaoFactory.getCheckListDao().getByMiddleServerId(checkRowId))
                            .orElseThrow(() -> new IllegalStateException("Can not find Checklist with Id: " + String.valueOf(checkRowId)))))
            ;
            manager.createOrUpdate(eqChecklist);
            int attAdded = saveAttachment(eqChecklist, checklistData.getAttachmentsChanges(), ManagerFactory.getEquipmentCheckListAttachmentManager());
            logger.updateEqChecklistAttachmentAddedQty(attAdded);
        }
    }

    /**
     * Each sent checklist item is found by server id or client id and takes the server id from the
     * response.
     */
    private void updateEquipmentCheckListId(List<EqChecklistItemData> data) {
        EquipmentChecklistManager manager = ManagerFactory.getEquipmentCheckListManager();
        for (EqChecklistItemData checklistData : data) {
            EquipmentChecklist eqChecklist = getObjectById(checklistData, manager);
            eqChecklist.setMiddleServerId(checklistData.getId());
            manager.update(eqChecklist);
        }
    }

    /**
     * Each key is a type name and its value whether it applies. Example: {X=true, Y=false} keeps X
     * active and marks Y deleted; a type stored for the equipment but missing from the map, say Z,
     * is marked deleted as well.
     */
    private void saveEquipmentType(Map<String, Boolean> typeChanges, Equipment equipment) {
        EquipmentTypeManager manager = ManagerFactory.getEquipmentTypeManager();
        for (Map.Entry<String, Boolean> locationInfoTypeEntry : typeChanges.entrySet()) {
            String type = locationInfoTypeEntry.getKey();
            EquipmentType equipmentType = Optional.ofNullable(manager.getEquipmentIdAndByType(equipment.getId(), type))
                    .orElse(new EquipmentType());
            equipmentType.setType(type);
            equipmentType.setDeleted(!locationInfoTypeEntry.getValue());
            equipmentType.setEquipment(equipment);
            manager.createOrUpdate(equipmentType);
        }
        for (EquipmentType equipmentType : equipment.getTypes()) {
            if (!typeChanges.containsKey(equipmentType.getType())) {
                equipmentType.setDeleted(true);
                manager.createOrUpdate(equipmentType);
            }
        }
    }

    /**
     * Builds the checklist tree for the report in one transaction: each row with its statuses and
     * types, and each type with its inspection types. A database error is rethrown as
     * IllegalStateException.
     */
    private void saveCheckListTransactional(final ChecklistData data, Report report) {
        try {
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(),
                    () -> {
                        for (ChecklistItemData row : data.getCheckRows()) {
                            Checklist checkList = new Checklist(report, row);
                            //noinspection unchecked
                            DaoFactory.getCheckListDao().create(checkList);

                            for (ChecklistItemData.StatusData status : row.getStatuses()) {
                                //noinspection unchecked
                                DaoFactory.getChecklistStatusDao().create(new ChecklistStatus(report, status, checkList));
                            }
                            for (Map.Entry<String, List<String>> rowType : row.getTypeToInspectionTypes().entrySet()) {
                                String typeName = rowType.getKey();
                                ChecklistType checklistType = new ChecklistType(report, typeName, checkList);
                                //noinspection unchecked
                                DaoFactory.getChecklistTypeDao().create(checklistType);

                                for (String inspectionType : rowType.getValue()) {
                                    //noinspection unchecked
                                    DaoFactory.getChecklistInspectionTypeDao().create(
                                            new ChecklistInspectionType(report, inspectionType, checklistType));
                                }
                            }
                        }
                        return null;
                    });
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * Saves sort fields, display fields and progress type in one transaction.
     */
    public void saveUIConfigTransactional(Report report, ConfigData config) {
        try {
            // A database error is rethrown as IllegalStateException, so the callback in
            // getUiConfig receives no saved state for this report.
            TransactionManager.callInTransaction(DatabaseHelperFactory.getHelper().getConnectionSource(),
                    () -> {
                        saveSortFields(report, config);
                        saveDisplayFields(report, config);
                        saveProgressTypeAndState(report, config);
                        return null;
                    });
        } catch (SQLException e) {
            Log.e(TAG, Log.getStackTraceString(e));
            throw new IllegalStateException(e);
        }
    }

    /**
     * A change of progress type clears the calculated flag, so calcReportProgress recomputes
     * progress for the report.
     */
    private void saveProgressTypeAndState(Report report, ConfigData config) {
        if (report.getProgressType() != config.getProgressCalculationType()) {
            report.setProgressCalculated(false);
        }
        report.setProgressType(config.getProgressCalculationType());
        ManagerFactory.getReportManager().update(report);
    }

    /**
     * Replaces rather than merges: the report's display fields are deleted, then the summary and
     * title fields for equipment and locations are created again.
     */
    private void saveDisplayFields(Report report, ConfigData config) {
        ManagerFactory.getDisplayFieldManager().deleteByReportId(report.getId());
        saveDisplayFields(report, config.getEquipmentListField().getSummaryFields(), ObjectType.EQUIPMENT, DisplayField.ViewType.SUMMARY);
        saveDisplayFields(report, config.getEquipmentListField().getTitleFields(), ObjectType.EQUIPMENT, DisplayField.ViewType.TITLE);
        saveDisplayFields(report, config.getLocationListField().getSummaryFields(), ObjectType.LOCATION, DisplayField.ViewType.SUMMARY);
        saveDisplayFields(report, config.getLocationListField().getTitleFields(), ObjectType.LOCATION, DisplayField.ViewType.TITLE);
    }

    /**
     * Sort fields are replaced in the same way, locations first, then equipment.
     */
    private void saveSortFields(Report report, ConfigData config) {
        ManagerFactory.getSortFieldManager().deleteByReportId(report.getId());
        saveSortField(report, config.getLocationSortFields(), ObjectType.LOCATION);
        saveSortField(report, config.getEquipmentSortFields(), ObjectType.EQUIPMENT);
    }

    private void saveSortField(Report report, List<ConfigData.SortFieldData> data, ObjectType type) {
        for (ConfigData.SortFieldData sortField : data) {
            ManagerFactory.getSortFieldManager().create(new SortField(
                            report, sortField.getPropertyName(), sortField.getPropertyGroup(), type,
                            sortField.getType(), sortField.isAsc()
                    ));
        }
    }

    private void saveDisplayFields(
            Report report,
            List<ConfigData.DisplayFieldData> data,
            ObjectType type,
            DisplayField.ViewType viewType) {
        for (ConfigData.DisplayFieldData displayField : data) {
            ManagerFactory.getDisplayFieldManager().create(new DisplayField(
                            report, displayField.getPropertyName(), displayField.getPropertyGroup(),
                            displayField.getSuffix(), displayField.getType(), viewType, type
                    ));
        }
    }

    /**
     * Uploads the report's pending photos one after another through concatMap. A failed upload
     * becomes -1, which saveMiddleServerId turns into SEND_PHOTO_FAILED; a success stores the
     * returned server id. The first failure is kept by setSyncState, and the upload continues with
     * the next photo.
     */
    private <T extends AbstractAttachmentManager<O>, O extends IServerEntity> SyncState uploadPhotos(
            final T attachmentManager, final Report report) {
        final AtomicReference<SyncState> status = new AtomicReference<>(SyncState.SUCCESS);

        final List<IAttachment<O>> attachments = attachmentManager.getPhotoToUpload(report);
        if(attachments.isEmpty()){
            return SyncState.SUCCESS;
        }
        Log.d(TAG,"uploadPhotos->size->"+attachments.size());
        Observable
                .from(attachments)
                .concatMap(attachment -> buildRequestBody(attachment)
                        .concatMap(body -> attachmentApiController.sendAttachment(body,
                                IAttachment.Type.PHOTO)
                                .onErrorResumeNext(e -> {
                                    Log.e(TAG,"uploadPhotos->"+e);
                                    setErrorMsg(e);
                                    // -1 stands for a failed upload, so the error does not end the
                                    // stream and the next photos are still sent.
                                    return Observable.just(-1);
                                
                                })
                                .map(saveMiddleServerId(attachmentManager, attachment))
                        )
                )
                .subscribe(state -> setSyncState(status, state));

        return status.get();
    }

    /**
     * Maps the upload result to a state: null or negative means failure; otherwise the server id
     * is saved on the attachment.
     */
    private <T extends AbstractAttachmentManager<O>, O extends IServerEntity>
    Func1<Integer, SyncState> saveMiddleServerId(final T attachmentManager, final IAttachment<O> attachment) {
        return response -> {
            if (response == null || response < 0) {
                return SyncState.SEND_PHOTO_FAILED;
            }

            attachmentManager.updateMiddleServerId(attachment, response);
            return SyncState.SUCCESS;
        };
    }

    /**
     * Uses the resized file when resized images are enabled and one exists, otherwise the
     * original. A missing file gives an empty map, which is still sent. The key embeds the file
     * name, so the multipart part carries it as its filename.
     */
    private <O extends IServerEntity> Observable<Map<String, RequestBody>> buildRequestBody(IAttachment<O> attachment) {
        return Observable.just(attachment)
                .map(
                        v -> {
                            String path = App.getInstance().getState().isSendResizedImages() && attachment.hasResizedUri() ? attachment.getResizedUri() : attachment.getUri();
                            File file = new File(path);
                            Map<String, RequestBody> requestMap = new HashMap<>();
                            if (file.exists()) {
                                RequestBody fileBody = RequestBody.create(CONTENT_TYPE_IMAGE_JPG, file);
                                requestMap.put("attachment\"; filename=\"" + attachment.getServerFilename(), fileBody);
                            }
                            return requestMap;
                        }
                );
    }

    /**
     * Starts SyncReportQueueService with a plain intent before the pass does any sync work.
     */
    private void startSyncReportQueueService() {
        Intent syncIntent = new Intent(context, SyncReportQueueService.class);
        context.startService(syncIntent);
    }

    /**
     * True only when the location has no pending photo uploads of its own, of its equipment or of
     * their checklist items, no changes other than Blade Status and Turbine Status, and no
     * equipment changes under it. Example: one equipment photo still waiting gives false.
     */
    private boolean isSyncWithHermes(Report report, Integer locationFieldId) {
        boolean isSyncWithHermes = false;
        Map<Location, List<IEntityChange>> changes = ManagerFactory.getReportManager().getLocationChanges(report);
        boolean isBladeStatus = false;
        for (Map.Entry<Location, List<IEntityChange>> locationListEntry : changes.entrySet()) {
            Location location = locationListEntry.getKey();
            if (!Objects.equals(location.getId(), locationFieldId)) {
                continue;
            }

            // Remove blade status changes
            locationListEntry.getValue().removeIf(change -> {
                if (change.getEntity() instanceof LocationProperty) {
                    return "Blade Status".equals(((LocationProperty)change.getEntity()).getName());
                }
                return false;
            });

            // Remove turbine status changes
            locationListEntry.getValue().removeIf(change -> {
                if (change.getEntity() instanceof LocationProperty) {
                    return "Turbine Status".equals(((LocationProperty)change.getEntity()).getName());
                }
                return false;
            });

            isBladeStatus = !locationListEntry.getValue().isEmpty();
            if (isBladeStatus) {
                break;
            }
        }

        boolean isBladeEquipmentStatus = false;
        Map<Equipment, List<IEntityChange>> equipmentChanges = ManagerFactory.getReportManager().getEquipmentChanges(report);
        for (Map.Entry<Equipment, List<IEntityChange>> e : equipmentChanges.entrySet()) {
            if (e.getKey().getLocation() == null || !Objects.equals(e.getKey().getLocation().getId(), locationFieldId)) {
                continue;
            }
            isBladeEquipmentStatus = !e.getValue().isEmpty();
            if (isBladeEquipmentStatus) {
                break;
            }
        }

        List<? extends IAttachment<Equipment>> equipmentAttachments = ManagerFactory.getEquipmentAttachmentManager().getPhotoToUpload(report);
        List<? extends IAttachment<EquipmentChecklist>> equipmentChecklistAttachments = ManagerFactory.getEquipmentCheckListAttachmentManager().getPhotoToUpload(report);
        List<? extends IAttachment<Location>> locationAttachments = ManagerFactory.getLocationAttachmentManager().getPhotoToUpload(report);

        // Three counts of photos waiting for upload that belong to this location: through
        // equipment, through equipment checklist items, and owned by the location directly; any
        // non-zero count makes the result false.
        long count = equipmentAttachments.stream()
                .filter(a -> a.getOwner().getLocation() != null && Objects.equals(a.getOwner().getLocation().getId(), locationFieldId))
                .count();
        boolean isPhotoToSync = count == 0;

        count = equipmentChecklistAttachments.stream()
                .filter(a -> a.getOwner().getEquipment() != null && a.getOwner().getEquipment().getLocation() != null && Objects.equals(a.getOwner().getEquipment().getLocation().getId(), locationFieldId))
                .count();
        isPhotoToSync &= count == 0;

        count = locationAttachments.stream()
                .filter(a -> a.getOwner() != null && Objects.equals(a.getOwner().getId(), locationFieldId))
                .count();
        isPhotoToSync &= count == 0;

        logger.logInfo(Logger.Event.Sync, "isSyncWithHermes->" + report.getMiddleServerId() + " " + locationFieldId + " " + report.getName() + " "+ isPhotoToSync + " " + isBladeStatus + " " + isBladeEquipmentStatus);

        isSyncWithHermes = isPhotoToSync && !isBladeStatus && !isBladeEquipmentStatus;
        return isSyncWithHermes;
    }

    /**
     * Checks credentials once per pass; if that fails, nothing is sent for any report. Otherwise
     * each location's change list for the report is handled with a freshly loaded report.
     */
    private void syncWithHermes(final Report report) {
        if (hermesConnectionStatus == null) {
            hermesConnectionStatus = checkUserCredentialToHermes();
        }
        if (hermesConnectionStatus != SyncState.SUCCESS) {
            logger.logError(Logger.Event.Sync, "hermesConnectionStatus NOT OK! " +  report.getMiddleServerId() + " " + report.getName());
            return;
        }

        // Outer key is the local report id; the inner map is keyed by location id, as the removal
        // after a successful call shows.
        Map<Integer, List<IEntityChange>> reportHermesData = (Map<Integer, List<IEntityChange>>) SyncData.getSyncWithHermesChangesMap().get(report.getId());
        if (reportHermesData == null || reportHermesData.isEmpty()) {
            return;
        }

        Report freshReport = ManagerFactory.getReportManager().getById(report.getId());

        Collection<List<IEntityChange>> entityChanges = reportHermesData.values();
        for (List<IEntityChange> locationChanges : entityChanges) {

            syncWithHermes(freshReport, locationChanges);

        }
    }


    /**
     * Sends the value of the last change as the location's state: Checked sends true, any other
     * value false. A failed cast or missing value is logged and nothing is sent; a location with
     * other pending work is skipped by isSyncWithHermes.
     */
    private void syncWithHermes(Report report, List<IEntityChange> changes) {
        if (changes == null || changes.isEmpty()) {
            return;
        }
        final IEntityChange lastChange = changes.get(changes.size() - 1);
        Integer mid = null;
        String status = null;
        try {
            mid = report.getMiddleServerId();
            status = ((LocationProperty) lastChange.getEntity()).getValue();
        } catch (Exception e) {
            logger.logError(e, "syncWithHermes " + report.getMiddleServerId());
        }

        if (mid != null && status != null) {
            final Integer locationFieldId = ((LocationProperty) lastChange.getEntity()).getOwner().getId();
            if (!isSyncWithHermes(report, locationFieldId)) {
                return;
            }

            // An auth error posts ForceLogoutEvent; other errors are only logged, and the empty
            // error callback keeps them from propagating.
            dataApiController.syncHermes(mid, "Checked".equals(status))
                    .doOnError(throwable -> {
                        logger.logError(throwable, "syncWithHermes doOnError");
                        if (BaseApiControllerKt.isAuthError(throwable)) {
                            EventBus.getDefault().post(new ForceLogoutEvent());
                        }
                    })
                    .subscribe(response -> {
                        // delete all processed changes from local db
                        for (IEntityChange iEntityChange : changes) {
                            // All changes in the list are deleted through the DAO for
                            // LocationPropertyValueChange, whatever their class.
                            final ChangeDao dao = (ChangeDao) DaoFactory.createDao(LocationPropertyValueChange.class);
                            dao.deleteChange(iEntityChange);
                        }
                        // Removing the location entry keeps the same changes from being sent again
                        // later in this pass.
                        final Map<Integer, List<IEntityChange>> integerListMap = (Map<Integer, List<IEntityChange>>) SyncData.getSyncWithHermesChangesMap().get(report.getId());
                        if (integerListMap != null) {
                            integerListMap.remove(locationFieldId);
                        }
                    }, throwable -> { });

        }

    }


    /**
     * Always records the error text; changes the state only while it is null or SUCCESS, so unlike
     * setSyncState it does not replace NONE. A timeout becomes SOCKET_TIMEOUT whatever state was
     * passed in.
     */
    private void handleThrowable(AtomicReference<SyncState> status, Throwable doOnError, SyncState state) {
        setErrorMsg(doOnError);
        if (status.get() == null || status.get() == SyncState.SUCCESS) {
            if (doOnError instanceof SocketTimeoutException) {
                status.set(SyncState.SOCKET_TIMEOUT);
            } else {
                status.set(state);
            }
        }
    }

    /**
     * Lets other code ask whether any sync task is between onPreExecute and onPostExecute.
     */
    public static boolean isSyncInProcess() {
        return isSyncInProcess.get();
    }
}
