/*
 * A MediaPlayer that remembers whether it is prepared, so that calling start() before preparation
 * only records a request, which the prepared listener from prepareAsync then carries out. fadeOut
 * lowers the volume on a background thread until it reaches zero, then stops the player.
 * LOAudioService reads the public tag, path and persist fields to find, key and keep players.
 */
package com.solsatia.app.kids.services;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class LOAudioPlayer extends MediaPlayer{
	public String tag = null;
	float volume = 1;

	private Thread mThread;
	private boolean isPaused = false;
	public boolean playRequested = false;
	public boolean isPrepared = false;
	public String path = null;
	
	boolean persist;
	boolean isFadingOut;
	
	public void fadeOut(){
		if (!isFadingOut){
			isFadingOut = true;
			// The volume drops by 0.1 every 50 ms, so from 1 the fade takes about ten steps,
			// roughly half a second.
			mThread = new Thread(new Runnable() {
	      	@Override
	      	public void run() {
	      		try {
	      			while (isFadingOut){
	      				Thread.sleep(50);
	      				fadeOutCallback();
	      			}
	      		} 
	      		catch (InterruptedException e) { e.printStackTrace();} 
	      		catch (IllegalStateException e) { e.printStackTrace();} 
	      		catch (IOException e) { e.printStackTrace(); } 
	      	}
	  		});
			mThread.start();		
		}
	}
	
	private void fadeOutCallback() throws IllegalStateException, IOException{
		if (volume > 0){
			volume-= 0.1f;
			setVolume(volume, volume);
		} else {
			// Once the volume is no longer above zero, the loop flag is cleared, the player is
			// stopped and the thread is dropped.
			isFadingOut = false;
			isPaused = true;
			stop();
			mThread.interrupt();
			mThread = null;
		}
	}	

	@Override
	public void prepare() throws IOException, IllegalStateException {
		super.prepare();
		isPrepared = true;
	}
	
	@Override
	public void prepareAsync() throws IllegalStateException {
		isPrepared = false;
		// Replaces any prepared listener set earlier, so a start requested during preparation runs
		// as soon as preparation ends.
		setOnPreparedListener(new OnPreparedListener() { 
			@Override
			public void onPrepared(MediaPlayer mp) {
				isPrepared = true;
				if (playRequested){
					start();
				}
			}
		});
		super.prepareAsync();		
	}

	@Override
	public void start() throws IllegalStateException {
		if (isPrepared){
			playRequested = false;
			super.start();
		} else {
			// Not prepared yet, so the request is kept for the prepared listener set in
			// prepareAsync.
			playRequested = true;
		}
	}
	
	@Override
	public void stop() throws IllegalStateException {
		if (playRequested){
			playRequested = false;
		}
		// A stopped player has to be prepared again before it can start. Marked first, as a fade
		// stops it on its own thread.
		isPrepared = false;
		super.stop();
	}
	
	@Override
	public void release() {
		isPrepared = false;
		super.release();
	}

	public void setDataSourceFromAsset(AssetManager assetMgr, String path) throws IOException{
		this.path = path;
		AssetFileDescriptor fd = assetMgr.openFd(path);
		// The offset and length limit the data source to this asset's bytes within the package
		// file.
		setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
		fd.close();
	}
	
}
