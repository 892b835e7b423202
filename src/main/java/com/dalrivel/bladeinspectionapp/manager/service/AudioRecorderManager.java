package com.dalrivel.bladeinspectionapp.manager.service;

import android.media.MediaRecorder;
import android.util.Log;

import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;
import com.dalrivel.bladeinspectionapp.utils.FileUtils;

import java.io.IOException;

/**
 * Keeps one MediaRecorder across recordings; each start writes to a newly generated file.
 */
public class AudioRecorderManager implements ManagerFactory.IManager {

	private static final String TAG = "AudioRecorderManager";

	private MediaRecorder recorder;

	private String absolutePath;

	public void startRecording() {
		// Setup and start run on a new thread so that prepare() does not block the caller.
		new Thread(() -> {

			absolutePath = FileUtils.generateAudioFileFullName().getAbsolutePath();

			if (recorder == null) {
				recorder = new MediaRecorder();
			} else {
				recorder.reset();
			}

			// MediaRecorder needs the source set before the output format, and the encoder set
			// after the format.
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setOutputFile(absolutePath);

			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

			try {
				recorder.prepare();
			} catch (IOException e) {
				Log.d(TAG, "Failed on prepare MediaRecorder!", e);
			}
			recorder.start();
		}).start();
	}

	public String stopRecording() {
		if (recorder != null) {
			recorder.stop();
		}
		// Returns the path of the last started recording, or null if none was ever started.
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
