/*
 * Background service that plays, one after another, the favourite surahs already saved in the
 * public Downloads folder. onCreate builds the playlist from those that exist and starts the first
 * one. A Timer chain switches to the next item once each item's duration plus 100 ms has passed.
 * The service is only started and cannot be bound.
 */
package com.cynovio.alquran;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.cynovio.alquran.util.GlobalSettings;

import java.io.File;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PlayAudio extends Service implements MediaPlayer.OnCompletionListener{

	private static final String LOGCAT = null;
	private MediaPlayer mp;
	/**
	 * Index in playlist of the item now playing; each timer task moves it forward.
	 */
	private int currentIndex = 0;
	private Timer timer;
	private ArrayList<Uri> playlist;

	@Override
	public void onCreate() {
		super.onCreate();

		playlist = new ArrayList<>();
		// Favourites that are not downloaded are skipped, so playlist positions may differ from
		// positions in favoritSurahs.
		for (String surah: GlobalSettings.favoritSurahs) {
			File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surah);
			if (file.exists()) {
				Uri path = Uri.fromFile(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/" + surah));
				playlist.add(path);
			}
		}

		// With none of them downloaded (for example when the system starts the service again)
		// there is nothing to play, and the service stops itself.
		if (playlist.isEmpty()) {
			stopSelf();
			return;
		}
		// MediaPlayer.create returns an already prepared player, so start can follow at once.
		mp = MediaPlayer.create(this, playlist.get(0));
		mp.start();
		timer = new Timer();
		if (playlist.size() > 1) {
			playNext();
		}


	}

	// Schedules the next downloaded surah to start once the current one has finished
	private void playNext() {
		// Example: with a 180000 ms item, the switch runs at 180100 ms. It runs on the Timer
		// thread, releases the current player, starts the next one, and schedules again while
		// items remain, so three items play indexes 0, 1 and 2 and then the chain ends.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				mp.reset();
				mp.release();
				mp = MediaPlayer.create(PlayAudio.this, playlist.get(++currentIndex));
				mp.start();
				if (playlist.size() > currentIndex + 1) {
					playNext();
				}
			}
		}, mp.getDuration() + 100);
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
        // Moves currentIndex forward and sets it back to 0 once it reaches the number of
        // favourites.
        if(currentIndex < GlobalSettings.favoritSurahs.size()) {
            currentIndex = currentIndex + 1;
        }else{
			currentIndex = 0;
        }
	}
	
	 @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	        // With nothing to play, START_NOT_STICKY keeps the system from starting the service
	        // again.
	        if (mp == null) return START_NOT_STICKY;
	        mp.start();
	        mp.isLooping();

	        // START_STICKY asks the system to start the service again if it kills the service.
	        return START_STICKY;
	    }  
	
	 public void onStop() {
		 mp.stop();
		 mp.release();
	   }

		public void onPause() {
			mp.stop();
			mp.release();
		}

	@Override
	public void onDestroy() {
		// mp and timer stay null when onCreate found nothing to play.
		if (mp != null) {
			if(mp.isPlaying()) mp.stop();
			// Cancelling the timer drops any switch still pending, so no task runs on the released
			// player.
			timer.cancel();
			mp.reset();
			mp.release();
		}
		super.onDestroy();
		
	}

	
	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients cannot bind; the service only runs when started.
		return null;

	}


}
