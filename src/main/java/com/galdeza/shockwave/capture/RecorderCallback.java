/*
 * Hooks for starting recording, toggling flash, checking recording state and hearing of saved
 * video and finish.
 */
package com.galdeza.shockwave.capture;

public interface RecorderCallback {
	
	public void startRecording();
	
	public void setFlashEnabled(boolean enabled);
	
	public boolean isRecording();
	
	public void onVideoSaved(String savedVideoPath);
	
	public void onRecordingFinished();
}
