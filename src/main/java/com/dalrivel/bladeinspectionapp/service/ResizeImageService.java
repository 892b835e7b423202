/*
 * IntentService that hands the image file from its file extra to BitmapUtils.createResizedImage on
 * the service's worker thread, so the resize stays off the main thread.
 */
package com.dalrivel.bladeinspectionapp.service;

import android.app.IntentService;
import android.content.Intent;

import com.dalrivel.bladeinspectionapp.utils.BitmapUtils;

import java.io.File;

public class ResizeImageService extends IntentService {

    private static final String TAG = ResizeImageService.class.getSimpleName();

    public static final String FILE_EXTRA = "file";

    public ResizeImageService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        File file = (File) intent.getSerializableExtra(FILE_EXTRA);
        BitmapUtils.createResizedImage(file);
    }
}
