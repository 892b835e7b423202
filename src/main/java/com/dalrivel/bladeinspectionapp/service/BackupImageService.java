/*
 * IntentService that copies the image file given in the file extra, on its worker thread, to a
 * path that FileUtils.generateImageOriginName derives from the original path.
 */
package com.dalrivel.bladeinspectionapp.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalrivel.bladeinspectionapp.utils.FileUtils;

import java.io.File;

public class BackupImageService extends IntentService {

    private static final String TAG = BackupImageService.class.getSimpleName();

    public static final String FILE_EXTRA = "file";

    public BackupImageService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The extra must hold a non-null File, because its path is read directly.
        File file = (File) intent.getSerializableExtra(FILE_EXTRA);
        File backup = new File(FileUtils.generateImageOriginName(file.getAbsolutePath()));
        FileUtils.copy(file, backup);
    }
}
