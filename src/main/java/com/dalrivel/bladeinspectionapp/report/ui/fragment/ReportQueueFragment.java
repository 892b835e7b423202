/*
 * Shows the report queue for the report currently selected in the shared state. It combines
 * entries stored locally with a file list fetched from the server, and lets the user download
 * files. onCreateView builds the list and triggers the first load, and each pull-to-refresh calls
 * updateReportQueue. That method refills the adapter, fetches the server list on an IO thread and
 * starts SyncReportQueueService. The adapter handles downloads: a click fetches the file once to
 * read its name from the headers, then hands the URL to the system DownloadManager with an auth
 * header.
 */
package com.dalrivel.bladeinspectionapp.report.ui.fragment;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.State;
import com.dalrivel.bladeinspectionapp.dao.DaoFactory;
import com.dalrivel.bladeinspectionapp.report.rest.ReportService;
import com.dalrivel.bladeinspectionapp.report.service.SyncReportQueueService;
import com.dalrivel.bladeinspectionapp.rest.dto.ReportQueueData;
import com.dalrivel.bladeinspectionapp.rest.retrofit.RetrofitFactory;
import com.dalrivel.bladeinspectionapp.rest.retrofit.interceptor.BasicAutorizator;
import com.dalrivel.bladeinspectionapp.ui.fragment.AbstractFragment;
import com.dalrivel.bladeinspectionapp.utils.CollectionsUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public final class ReportQueueFragment extends AbstractFragment {

    /**
     * Created in onCreateView with an empty list and refilled by updateReportQueue on each load.
     */
    private ReportQueueAdapter adapter;
    /**
     * Starts as an empty subscription so onDestroyView can unsubscribe even if no request was ever
     * made; each refresh replaces it with the newest server request.
     */
    private Subscription filesList = Subscriptions.empty();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_report_queue, container, false);

        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        adapter = new ReportQueueAdapter(new ArrayList<>());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        SwipeRefreshLayout swipe = rootView.findViewById(R.id.fragmentReportQueueSwipe);
        swipe.setOnRefreshListener(() -> updateReportQueue(swipe));
        // The first load is posted rather than called directly, so it runs on the UI thread's
        // queue after onCreateView has returned; the spinner is switched on by hand because no
        // swipe gesture started it.
        swipe.post(() -> {
            swipe.setRefreshing(true);
            updateReportQueue(swipe);
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The file-list request must not outlive the views it fills.
        filesList.unsubscribe();
        super.onDestroyView();
    }

    private void updateReportQueue(SwipeRefreshLayout swipe) {
        // state is inherited from AbstractFragment; without a selected report there is no id to
        // query, so the method stops here and turns the spinner off itself, since no request will
        // reach doAfterTerminate.
        if (state.getReport() == null) {
            App.getInstance().toast(R.string.toast_no_report_selected);
            swipe.setRefreshing(false);
            return;
        }

        // Clearing first means a refresh replaces the list instead of appending to the previous
        // one; local entries are added at once, and server entries are appended when the request
        // returns.
        adapter.clear();

        // Local queue rows for the report's id are converted with ReportQueueData.valueOf so both
        // sources share one item type.
        adapter.addAll(CollectionsUtils.transform(DaoFactory.getReportQueueDao()
                .getByReportId(state.getReport().getId()), ReportQueueData::valueOf));

        // observeOn puts the callbacks on the main thread, where the adapter may be changed, and
        // doAfterTerminate stops the spinner after both success and error.
        filesList = RetrofitFactory.createService(ReportService.class)
                .getFilesList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> swipe.setRefreshing(false))
                .subscribe(
                        reportQueuesList -> {
                            // Reversed before appending, so the server's entries show in the
                            // opposite order to the one they arrive in: A, B, C is displayed as C,
                            // B, A below the local entries.
                            Collections.reverse(reportQueuesList);
                            adapter.addAll(reportQueuesList);
                        },
                        throwable -> App.getInstance().toast(getString(R.string.exception_get_reports_queue))
                );

        // The sync service is started on every refresh that has a report, whatever the outcome of
        // the server request.
        startSyncReportQueueService();
    }

    private void startSyncReportQueueService() {
        Intent startServiceIntent = new Intent(getContext(), SyncReportQueueService.class);
        getActivity().startService(startServiceIntent);
    }

    /**
     * Adapter over a mutable list of ReportQueueData; the fragment fills it through clear and
     * addAll, and a row gets a download button when its item has a code.
     */
    private static class ReportQueueAdapter extends RecyclerView.Adapter<ReportQueueAdapter.ViewHolder> {

        /**
         * Read from the app state at construction and used for the credentials in each download
         * request.
         */
        private State state;
        private List<ReportQueueData> dataSet;
        /**
         * Both this and context are set in onCreateViewHolder from the parent's context, so they
         * exist once the first row has been created, which is before any download button can be
         * clicked.
         */
        private DownloadManager downloadManager;
        private Context context;

        public ReportQueueAdapter(List<ReportQueueData> dataSet) {
            this.dataSet = dataSet;
            this.state = App.getInstance().getState();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            context = parent.getContext();
            downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            View view = LayoutInflater.from(context).inflate(R.layout.fragment_report_queue_list_item, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            final ReportQueueData reportQueuesData = dataSet.get(position);
            holder.text.setText(createItemText(reportQueuesData));
            // Holders are recycled, so visibility is set in both branches and the click listener
            // is rebound to the current item's code each time; an item without a code shows no
            // button.
            if (reportQueuesData.getCode() == null) {
                holder.download.setVisibility(View.GONE);
            } else {
                holder.download.setVisibility(View.VISIBLE);
                holder.download.setOnClickListener(view -> downloadReport(reportQueuesData.getCode()));
            }
        }

        /**
         * The file is requested here only to read its response headers; the download itself is
         * made again by DownloadManager from the URL built in getDownloadUri, and a failed request
         * only shows a toast.
         */
        private void downloadReport(String code) {
            RetrofitFactory.createService(ReportService.class).getFile(code)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            responseBodyResponse -> enqueueDownload(code, responseBodyResponse),
                            throwable -> App.getInstance().toast(R.string.toast_error_download_file)
                    );
        }

        private void enqueueDownload(String code, Response<ResponseBody> responseBodyResponse) {
            Uri uri = getDownloadUri(code);
            // The name is guessed from the Content-Disposition header alone, with no URL or MIME
            // type passed to URLUtil.guessFileName.
            String filename = URLUtil.guessFileName(null, responseBodyResponse.raw().header("Content-Disposition"), null);
            downloadManager.enqueue(createDownloadRequest(uri, filename));
            App.getInstance().toast(R.string.toast_download_enqueue);
        }

        private Uri getDownloadUri(String code) {
            // The endpoint (the server URL, ending in "/server/") is followed by "sync/download/" and
            // the code, as ReportService.getFile requests it.
            return Uri.parse(RetrofitFactory.getEndpoint() + "sync/download/" + code);
        }

        private DownloadManager.Request createDownloadRequest(Uri uri, String filename) {
            // The pair's first element is used as the header name and the second as its value,
            // both built from the user name and password kept in the state.
            Pair<String, String> auth = BasicAutorizator.createAuthPair(state.getUserName(), state.getUserPassword());
            // The notification stays visible while running and after completion, and the file is
            // written to the public Downloads directory under the guessed name.
            return new DownloadManager.Request(uri)
                    .addRequestHeader(auth.first, auth.second)
                    .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                    .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
        }

        @NonNull
        private String createItemText(ReportQueueData reportQueuesData) {
            // Builds four labelled lines; the date uses the default locale's date-time format.
            return "Title: " + reportQueuesData.getReportType()
                    + "\nDate: " + DateFormat.getDateTimeInstance().format(reportQueuesData.getDate())
                    + "\nAuthor: " + reportQueuesData.getAuthor()
                    + "\nStatus: " + reportQueuesData.getStatus();
        }

        @Override
        public int getItemCount() {
            return dataSet.size();
        }

        /**
         * notifyDataSetChanged redraws every row, since the change is not reported by position.
         */
        public void addAll(List<ReportQueueData> data) {
            dataSet.addAll(data);
            notifyDataSetChanged();
        }

        public void clear() {
            dataSet.clear();
            notifyDataSetChanged();
        }

        /**
         * Looks up the text view and the download icon once per created row, so binding does not
         * search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView text;
            private ImageView download;

            public ViewHolder(@NonNull View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.fragmentReportQueueText);
                download = itemView.findViewById(R.id.fragmentReportQueueDownload);
            }

        }
    }

}
