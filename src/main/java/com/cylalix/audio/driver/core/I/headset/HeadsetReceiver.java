/*
 * Reacts to broadcasts with a "state" int extra: on 1 it saves the music-stream volume and sets it
 * to the stream maximum, and on 0 it restores the saved volume; other values do nothing. A
 * "microphone" extra only triggers a toast. The saved volume and the plugged flag are instance
 * fields, so a restore needs this same receiver object to have seen the plug event.
 */
package com.cylalix.audio.driver.core.I.headset;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.Toast;

public class HeadsetReceiver extends BroadcastReceiver {
	
	private int previousVolume,maxVolume;
	private boolean headsetPlugged;
	private AudioManager audioManager;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		if(intent.hasExtra("microphone")){
			Toast.makeText(context, intent.getIntExtra("microphone",0) ==1?"已检测到麦克风":"没有检测到麦克风", Toast.LENGTH_LONG).show();
		}
		
		if(intent.hasExtra("state")){
			if(intent.getIntExtra("state",0) ==0){
				// Without an earlier plug event, previousVolume is still 0, so the restore is
				// skipped rather than muting the stream.
				if(headsetPlugged){
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, previousVolume, AudioManager.FLAG_SHOW_UI);					
				}
				Toast.makeText(context, "headset not connected", Toast.LENGTH_LONG).show();
				headsetPlugged = false;
			}else if(intent.getIntExtra("state",0) ==1){
				headsetPlugged = true;
				previousVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
				maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, AudioManager.FLAG_SHOW_UI);
				Toast.makeText(context, "headset connected", Toast.LENGTH_LONG).show();
				
			}
		}
	}

	
}
