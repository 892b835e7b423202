/*
 * Keeps the app's persisted settings and offline queues in one private SharedPreferences file,
 * reached through a lazily created singleton. Lists and maps (workpacks waiting to be created,
 * local report ids, the new-to-old report id map, user companies) are stored as Gson JSON strings.
 * Each mutator reads the whole value, changes it in memory and writes it all back with apply(), so
 * the last write of a key wins. Scalar settings such as the server URL, SMTP host, probe address,
 * version id and UI flags are plain typed entries whose defaults are supplied at read time.
 */
package com.dalrivel.bladeinspectionapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.entity.Report;
import com.dalrivel.bladeinspectionapp.model.CompanyModel;
import com.dalrivel.bladeinspectionapp.model.LeadingEdgeSide;
import com.dalrivel.bladeinspectionapp.model.LocationToCreateModel;
import com.dalrivel.bladeinspectionapp.model.Workpack;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrefUtils {

    private static PrefUtils instance;
    /**
     * Name of the preferences file; changing it makes every previously stored value unreachable.
     */
    private static final String PREF_NAME = "com.inspection.utils.PrefUtils";
    public static final String KEY_START_LOGIN = "start login";
    public static final String KEY_LIST_OF_LOCAL_REPORTS_IDS = "local report ids";
    public static final  String KEY_REPORTS_LOCAL_IDS =  "local ids map";
    private static final String KEY_COMPANY_LIST = "company_list";
    private static final String KEY_IS_TEMPLATES_SAVED = "is templates saved";
    private static final String KEY_WORKPACK_TO_CREATE = "workpack to create";
    private static final String KEY_VERSION_ID = "version id";
    private static final String KEY_LEADING_EDGE = "key_leading_edge";
    private static final String KEY_SELECTED_INSPECTION = "selected inspection";
    /**
     * The leading space is part of the stored key, so trimming it would orphan existing values.
     */
    private static final String KEY_SHOW_OR_HIDE_ID = " show or hide id";
    private static final String KEY_CONNECTION_PROBE_ADDRESS = "connection probe address";
    private static final String KEY_SMTP_SERVER = "smtp server";

    /**
     * Shared by all JSON reads and writes here; it stays null until the first getInstance() call
     * creates it, unless setmGson() supplies one earlier.
     */
    private static Gson mGson;
    private SharedPreferences preferences;

    public static Gson getmGson() {
        return mGson;
    }

    public static void setmGson(Gson mGson) {
        PrefUtils.mGson = mGson;
    }

    /**
     * Creates the instance and the default Gson together on first use, with the application
     * context from App, so App must already be initialised.
     */
    public static PrefUtils getInstance() {
        if (instance == null) {
            instance = new PrefUtils(App.getInstance());
            mGson = new GsonBuilder().create();
        }
        return instance;
    }

    private PrefUtils(Context context) {
        this.preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }


    /**
     * Appends without checking for an existing entry, so queuing the same workpack twice stores it
     * twice.
     */
    public void setWorkpackToCreate(Workpack workpack) {

        List<Workpack> workpackList = getWorkpacksToCreate();
        if(workpackList == null){
            workpackList = new ArrayList<>();
        }

        workpackList.add(workpack);

        preferences.edit().putString(KEY_WORKPACK_TO_CREATE, mGson.toJson(workpackList)).apply();

    }

    /**
     * Every queued workpack whose client id equals the report id gets the new locations appended
     * and its server id reassigned; the whole list is then written back, even when nothing
     * matched.
     */
    public void updateCreatedWorkpack(List<LocationToCreateModel> locations , Report report) {
        List<Workpack> workpackList = getWorkpacksToCreate();
        if(workpackList!= null) {

            for(Workpack workpack : workpackList){

                if(workpack.getWorkPackClientId().equals(report.getId())){
                    List<LocationToCreateModel> workPackLocationToCreateList = workpack.getLocations();
                    workPackLocationToCreateList.addAll(locations);
                    workpack.setLocations(workPackLocationToCreateList);

                    // A server id above 1000 is replaced by the report's middle server id, and a
                    // null id or one of 1000 or less becomes null; for example 1500 becomes
                    // report.getMiddleServerId(), and 7 becomes null.
                    if(workpack.getServerId() != null && workpack.getServerId() > 1000){

                        workpack.setServerId(report.getMiddleServerId());

                    }else{
                        workpack.setServerId(null);
                    }

                }

            }
        }
        preferences.edit().putString(KEY_WORKPACK_TO_CREATE, mGson.toJson(workpackList)).apply();

    }

    public void clearWorkpackToCreate() {
        preferences.edit().putString(KEY_WORKPACK_TO_CREATE, mGson.toJson(new ArrayList<>())).apply();
    }

    public void addLocalReportId(Integer reportId) {
        List<Integer> listLocalReportsIds = getListOfLocalReports();
        if(listLocalReportsIds == null){
            listLocalReportsIds = new ArrayList<>();
        }

        listLocalReportsIds.add(reportId);

        preferences.edit().putString(KEY_LIST_OF_LOCAL_REPORTS_IDS, mGson.toJson(listLocalReportsIds)).apply();
    }

    public void addAllLocalReportId(List<Integer> reportId) {

        preferences.edit().putString(KEY_LIST_OF_LOCAL_REPORTS_IDS, mGson.toJson(reportId)).apply();
    }

    public void clearLocalReportIds() {
        preferences.edit().putString(KEY_LIST_OF_LOCAL_REPORTS_IDS, mGson.toJson(new ArrayList<>())).apply();
    }

    /**
     * Returns an empty list when nothing is stored; the result is a freshly deserialized list, so
     * changes to it persist only when written back.
     */
    public List<Integer> getListOfLocalReports(){

        String json = preferences.getString(KEY_LIST_OF_LOCAL_REPORTS_IDS, null);
        if(TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<List<Integer>>() {}.getType();
            return  mGson.fromJson(json, type);
        }
    }

    /**
     * The loop keeps the index of the last equal id, so one occurrence is removed; for example [5,
     * 9, 5] with 5 becomes [5, 9].
     */
    public void removeIdLocalReports(Integer reportId){

        List<Integer> localReportIdsList = getListOfLocalReports();
        int indexInt = -1;
        for (Integer id : localReportIdsList){
            if(id.equals(reportId)){
                indexInt = localReportIdsList.indexOf(id);
            }
        }

        if(indexInt != -1){
            // indexInt is a primitive int, so this calls remove(int index); passing an Integer
            // would call remove(Object) and remove by value instead.
            localReportIdsList.remove(indexInt);
        }

        preferences.edit().putString(KEY_LIST_OF_LOCAL_REPORTS_IDS, mGson.toJson(localReportIdsList)).apply();

    }

    /**
     * Matches on client id only and removes the last matching entry, following the same pattern as
     * removeIdLocalReports.
     */
    public void removeLocalWorkpack(Workpack workpack) {
        List<Workpack> workpackList = getWorkpacksToCreate();

        int indexInt = -1;
        for (Workpack workpackObject : workpackList){
            if(workpackObject.getWorkPackClientId().equals(workpack.getWorkPackClientId())){
                indexInt = workpackList.indexOf(workpackObject);
            }
        }

        if(indexInt != -1){
            workpackList.remove(indexInt);
        }

        preferences.edit().putString(KEY_WORKPACK_TO_CREATE, mGson.toJson(workpackList)).apply();
    }



    public List<Workpack> getWorkpacksToCreate() {
        String json = preferences.getString(KEY_WORKPACK_TO_CREATE, null);
        if(TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<List<Workpack>>() {}.getType();
            return mGson.fromJson(json, type);
        }
    }

    public List<CompanyModel> getUserCompanies() {
        String json = preferences.getString(KEY_COMPANY_LIST, null);
        if(TextUtils.isEmpty(json)) {
            return new ArrayList<>();
        } else {
            Type type = new TypeToken<List<CompanyModel>>() {}.getType();
            return  mGson.fromJson(json, type);
        }
    }

    /**
     * Replaces the stored company list as a whole; getUserCompanies reads it back, or returns an
     * empty list when none is stored.
     */
    public void setUserCompany(List<CompanyModel> companyList) {
        preferences.edit().putString(KEY_COMPANY_LIST, mGson.toJson(companyList)).apply();
    }

    public void setVersionId(String id){
        preferences.edit().putString(KEY_VERSION_ID, id).apply();
    }

    /**
     * Falls back to a fixed default string until setVersionId stores a value.
     */
    public String getVersionId(){
        return preferences.getString(KEY_VERSION_ID, "16");
    }

    /**
     * Stores the constant's toString(), which getLeadingEdge turns back with valueOf, so the two
     * only agree while toString returns the constant name.
     */
    public void setLeadingEdge(LeadingEdgeSide id){
        preferences.edit().putString(KEY_LEADING_EDGE, id.toString()).apply();
    }

    /**
     * Returns Left when nothing is stored, and also when the stored text is not a constant name;
     * in that case valueOf throws and the error is only logged.
     */
    public LeadingEdgeSide getLeadingEdge(){
        LeadingEdgeSide resultValue = LeadingEdgeSide.Left;
        String stringValueFromStore = preferences.getString(KEY_LEADING_EDGE, null);

        if(stringValueFromStore != null) {
            try {
                resultValue = LeadingEdgeSide.valueOf(stringValueFromStore);
            } catch (Exception e) {
                Log.e("getLeadingEdge",e.toString());
            }
        }
        return resultValue;
    }

    public void setKeyShowOrHideId(boolean show){
        preferences.edit().putBoolean(KEY_SHOW_OR_HIDE_ID, show).apply();
    }

    public boolean getKeyShowOrHideId(){
        return preferences.getBoolean(KEY_SHOW_OR_HIDE_ID, false);
    }

    /**
     * Needs an exact match with the hard-coded test URL, unlike isTestEnvironment, which accepts
     * any URL containing "test".
     */
    public static boolean isTestServer() {
        return PrefUtils.getInstance().getServerUrl()
                .equals("https://inspection-test.example/server/");

    }

    /**
     * The key comes from string resources; with nothing stored, the default is the test URL once
     * the changed flag is set and the production URL otherwise.
     */
    public String getServerUrl() {
        return preferences.getString(
                App.getInstance().getString(R.string.pref_key_server_url),
                isServerUrlWasChanged() ?  "https://inspection-test.example/server/" : "https://inspection.example/server/");
    }

    public boolean isTestEnvironment() {
        return getServerUrl().contains("test");
    }

    public void setServerUrl(String newUrl) {
        preferences.edit().putString(
                App.getInstance().getString(R.string.pref_key_server_url), newUrl).apply();
    }

    /**
     * The "host:port" that NetworkUtils connects to when it checks for a working connection.
     */
    public String getConnectionProbeAddress() {
        return preferences.getString(KEY_CONNECTION_PROBE_ADDRESS, "8.8.8.8:53");
    }

    public void setConnectionProbeAddress(String hostAndPort) {
        preferences.edit().putString(KEY_CONNECTION_PROBE_ADDRESS, hostAndPort).apply();
    }

    /**
     * The SMTP host ("host" or "host:port") the feedback mail goes through; R.string.smtp_server
     * until one is stored.
     */
    public String getSmtpServer() {
        return preferences.getString(KEY_SMTP_SERVER, App.getInstance().getString(R.string.smtp_server));
    }

    public void setSmtpServer(String hostAndPort) {
        preferences.edit().putString(KEY_SMTP_SERVER, hostAndPort).apply();
    }

    /**
     * Uses a literal key rather than one of the constants above.
     */
    public boolean isServerUrlWasChanged() {
        return preferences.getBoolean("is_server_url_changed", false);
    }

    public void setServerUrlWasChanged(boolean val) {
        preferences.edit().putBoolean("is_server_url_changed",val).apply();
    }

    /**
     * Null until an inspection name has been stored.
     */
    public String getSelectedInspection() {
        return preferences.getString(KEY_SELECTED_INSPECTION,null);
    }

    public void setSelectedInspection(String newInspectionName) {
        preferences.edit().putString(
                KEY_SELECTED_INSPECTION, newInspectionName).apply();
    }

    public boolean isTemplatesSaved() {
        return preferences.getBoolean(KEY_IS_TEMPLATES_SAVED, false);
    }

    public void setTemplatesSaved(boolean saved) {
        preferences.edit().putBoolean(KEY_IS_TEMPLATES_SAVED, saved).apply();
    }

    /**
     * The map key is the new id and the value the old one, so saving the same new id again
     * overwrites its old id.
     */
    public void saveReportsIds(Integer oldReportId, Integer newReportId){
        String json  = preferences.getString(KEY_REPORTS_LOCAL_IDS, null);

        Type type = new TypeToken<HashMap<Integer, Integer>>() {}.getType();
        HashMap<Integer, Integer> mapLocalIds  = mGson.fromJson(json, type);
        if(mapLocalIds == null){
            mapLocalIds = new HashMap<>();
        }

        mapLocalIds.put(newReportId, oldReportId);
        // The map is serialized with a new default Gson rather than the shared mGson.
        String json1=new Gson().toJson(mapLocalIds);

        preferences.edit().putString(KEY_REPORTS_LOCAL_IDS, json1).apply();
    }

    /**
     * Returns -1 when no map is stored, because size() on the null map throws and the catch
     * answers -1, and also when the map is empty or has no entry for this id.
     */
    public Integer getOldReportId(Integer  reportId){
        String json  = preferences.getString(KEY_REPORTS_LOCAL_IDS, null);

        Type type = new TypeToken<HashMap<Integer, Integer>>() {}.getType();
        HashMap<Integer, Integer> mapLocalIds  = mGson.fromJson(json, type);

        try {
            if(mapLocalIds.size() ==0){
                return -1;
            }else{
                if(mapLocalIds.get(reportId)== null){
                    return -1;
                }else {
                    return mapLocalIds.get(reportId);
                }
            }
        }catch (Exception e){
            return -1;
        }
    }


}
