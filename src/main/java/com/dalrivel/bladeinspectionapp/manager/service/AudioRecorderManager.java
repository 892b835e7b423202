/*
 * Records microphone audio to a newly named 3GPP file with AMR-NB encoding, and prepares and
 * starts the MediaRecorder on a background thread. stopRecording joins that thread before
 * stopping, so it never stops a recorder that is still being prepared, and then returns the file
 * path. The started flag records whether start succeeded; after a failed prepare, stop is skipped
 * but the generated path is still returned.
 */
package com.dalrivel.bladeinspectionapp.manager.service;

import android.media.MediaRecorder;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;

import java.io.IOException;

public class AudioRecorderManager implements ManagerFactory.IManager {

	private static final String TAG = "AudioRecorderManager";

	private MediaRecorder recorder;

	private String absolutePath;

	private Thread startThread;

	private boolean started;

	public void startRecording() {
		startThread = new Thread(() -> {

			// A new file name is generated on every start, so each recording gets its own file.
			absolutePath = FileUtils.generateAudioFileFullName().getAbsolutePath();

			if (recorder == null) {
				recorder = new MediaRecorder();
			} else {
				// An existing recorder is reset and reused instead of being created again.
				recorder.reset();
			}

			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setOutputFile(absolutePath);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			try {
				recorder.prepare();
			} catch (IOException e) {
				Log.d(TAG, "Failed on prepare MediaRecorder!", e);
				started = false;
				return;
			}
			recorder.start();
			started = true;
		});
		startThread.start();
	}

	public String stopRecording() {
		if (startThread != null) {
			try {
				// join also makes the worker thread's writes to started and absolutePath visible
				// here.
				startThread.join();
			} catch (InterruptedException e) {
				// Restores the interrupt flag so callers further up can still see it.
				Thread.currentThread().interrupt();
			}
		}
		if (recorder != null && started) {
			recorder.stop();
			started = false;
		}
		return absolutePath;
	}

	public void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
	}

	public void resetRecording(){
		if(recorder != null){
			recorder.reset();
		}
	}

}
