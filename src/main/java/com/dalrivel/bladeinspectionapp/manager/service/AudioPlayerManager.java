/*
 * Plays audio through one reusable MediaPlayer, either from a path or URL string or from a bundled
 * raw resource, and keeps a resume position so playback can be paused and continued. Each play
 * call first runs init, which creates the player on first use or resets the existing one, then
 * sets the source and stream type, prepares synchronously and starts. pause stores the current
 * position, resume seeks back to it, and stop clears it to zero. The class listens for completion
 * itself and forwards it to one optional listener. release frees the player, and the next play
 * creates a new one.
 */
package com.dalrivel.bladeinspectionapp.manager.service;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.util.Log;

import androidx.annotation.NonNull;

import com.dalrivel.bladeinspectionapp.App;
import com.dalrivel.bladeinspectionapp.R;
import com.dalrivel.bladeinspectionapp.manager.ManagerFactory;

import java.io.IOException;

public class AudioPlayerManager implements ManagerFactory.IManager, OnCompletionListener {

	private static final String TAG = "AudioPlayerManager";

	private MediaPlayer player;

	/**
	 * Zero means no pause point, which isOnPause relies on.
	 */
	private int pausePosition;// milliseconds

	/**
	 * Holds the source of the current string-based playback and is null after asset playback, so
	 * callers can tell which kind is playing.
	 */
	private String fileUrl;

	private OnCompletionListener completeListener;

	public void play(@NonNull String fileUrl) {
		init();
		this.fileUrl = fileUrl;
		try {
			player.setDataSource(fileUrl);
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			// prepare blocks the calling thread until the source is ready; a failure is only
			// logged and leaves the player unstarted.
			player.prepare();
			player.start();
		} catch (IllegalStateException | IOException e) {
			Log.e(TAG, "Failed to prepare MediaPlayer!", e);
		}
	}

	// TODO: split play method (reuse duplicate code with usual play method)
	public void play(@NonNull AssetFileDescriptor assetFileDescriptor) {
		init();
		// Cleared so getFileUrl does not keep reporting the previous URL while a sound effect
		// plays.
		this.fileUrl = null;
		try {
			player.setDataSource(assetFileDescriptor.getFileDescriptor(),
					assetFileDescriptor.getStartOffset(),
					assetFileDescriptor.getLength());
			// Asset sounds go to the notification stream, while URL playback above uses the music
			// stream.
			player.setAudioStreamType(AudioManager.STREAM_NOTIFICATION);
			player.prepare();
			player.start();
		} catch (IllegalStateException | IOException e) {
			Log.e(TAG, "Failed to prepare MediaPlayer!", e);
		}
	}

	private void init() {
		if (this.player == null) {
			this.player = new MediaPlayer();
		} else {
			// reset returns the player to the idle state, which setDataSource requires; calling
			// setDataSource on an already prepared player throws IllegalStateException.
			this.player.reset();
		}
		// Registered again after every reset so completion always reaches onCompletion.
		this.player.setOnCompletionListener(this);
	}

	public void seekTo(int position) {
		this.pausePosition = position;
		this.player.seekTo(position);
	}

	public void stop() {
		if (isPlaying()) {
			this.player.stop();
		}
		this.pausePosition = 0;
	}

	public void pause() {
		if (isPlaying()) {
			// The position is saved before pausing, so resume can seek back to it.
			this.pausePosition = getCurrentPosition();
			this.player.pause();
		}
	}

	public void resume() {
		this.player.seekTo(this.pausePosition);
		this.player.start();
	}

	public void release() {
		if (this.player != null) {
			this.player.release();
			this.player = null;
		}
	}

	public boolean isPlaying() {
		return this.player != null && this.player.isPlaying();
	}

	public boolean isOnPause() {
		// A pause taken at position 0 is not reported as paused, because 0 also means no pause
		// point.
		return this.player != null && this.pausePosition > 0 && !this.player.isPlaying();
	}

	public String getFileUrl() {
		return this.fileUrl;
	}

	public int getDuration() {
		return this.player.getDuration();
	}

	public int getCurrentPosition() {
		return this.player.getCurrentPosition();
	}

	public int getPausePosition() {
		return this.pausePosition;
	}

	public void setOnCompleteListener(OnCompletionListener completeListener) {
		this.completeListener = completeListener;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (this.completeListener != null) {
			this.completeListener.onCompletion(mp);
		}
	}

	public static class SoundFX {

		/**
		 * Each descriptor is opened once, when SoundFX is first used, and is passed to
		 * play(AssetFileDescriptor); App.getInstance() must already return the application at that
		 * moment.
		 */
		public static final AssetFileDescriptor CAMERA_SHOT = App.getInstance().getResources()
				.openRawResourceFd(R.raw.camera_shutter_click);

		public static final AssetFileDescriptor ERROR_SOUND = App.getInstance().getResources()
				.openRawResourceFd(R.raw.error_sound);

		public static final AssetFileDescriptor OK_SOUND = App.getInstance().getResources()
				.openRawResourceFd(R.raw.ok_sound);

	}
}
