/*
 * Plays sounds from the app's assets through LOAudioPlayer instances cached by path, so a sound
 * that is already playing is not started twice and a finished one can be replayed. The service is
 * the completion and error listener of every player it creates. On completion it notifies
 * registered listeners with the player's tag, then drops the player unless it persists. On error
 * it clears every non-persistent player. Tags give callers a second handle for starting, stopping
 * and checking a sound.
 */
package com.solsatia.app.kids.services;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Singleton holding one player per asset path ("mfx/" + name). Players marked persist are never
 * removed by completion, removal or error; a stopped one is replaced when it is played again.
 */
public class LOAudioService implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,MediaPlayer.OnPreparedListener{
	private final Context context;
	private HashMap<String, LOAudioPlayer> playerCache;
    private ArrayList<OnSoundDidStopEventListener> listeners;
	private static LOAudioService INSTANCE;

	public interface OnSoundDidStopEventListener{
		void onSoundDidStop(String aTag);
	}

	private LOAudioService(Context context){
		this.context = context;
		this.playerCache = new HashMap<String, LOAudioPlayer>();
		this.listeners = new ArrayList<OnSoundDidStopEventListener>();
	}
	/**
	 * Double-checked creation; the context from the first call is kept, and any later context is
	 * ignored.
	 */
	public static LOAudioService getInstance(Context context){
		if(INSTANCE==null){
			synchronized(LOAudioService.class){
				if(INSTANCE==null)
					INSTANCE = new LOAudioService(context);
			}
		}
		return INSTANCE;
	}
	public Context getContext(){
		return context;
	}

	/**
	 * The sound plays untagged, not persistent and not looping.
	 */
	public void playSoundWithName(String aSound) {		
		this.playSoundWithName(aSound, null, false);
	}
	
	public void playSoundWithName(String aSound, String aTag, boolean persist) {
		this.playSoundWithName(aSound, aTag, persist, false);
	}
	
	public void playSoundWithName(String aSound, String aTag, boolean persist, boolean repeat) {
		if(aSound!=null){
			// The key matches player.path, which setDataSourceFromAsset sets to the same string,
			// so lookups and puts agree.
			LOAudioPlayer player = this.playerCache.get("mfx/"+aSound);
			// No cached player means one is built; a cached player that is already playing makes
			// the call do nothing.
			if(player==null){
				Log.i("AUDIO PLAYER CREATE", aSound);
				try{
					player = new LOAudioPlayer();
					player.setDataSourceFromAsset(this.context.getAssets(), "mfx/"+aSound);
					player.setOnCompletionListener(this);
					player.setOnErrorListener(this);
					player.tag = aTag;
					player.persist = persist;
					if (repeat){
						player.setLooping(true);
					}
					// Preparation here is synchronous, so the player is marked prepared and
					// playPlayer starts it at once instead of deferring.
					player.prepare();
					playPlayer(player);
				}catch(Exception e){
					e.printStackTrace();
					// Any failure while building the player, including a missing asset, ends with
					// the player reset and released.
					player.reset();
					player.release();
					player = null;
				}
				// A sound that fails to load is not played and not cached.
				if (player != null){
					Log.i("AUDIO PLAYER ADD", player.path+" playerCache size= "+playerCache.values().size());
					playerCache.put(player.path, player);
				}
			} else if (!player.isPlaying()){
				// A cached player that is prepared is replayed. Otherwise, as after a stop, it is
				// released and dropped even if it persists, and the call runs again with a new one.
				if (player.isPrepared){
					playPlayer(player);					
				} else if (!player.isPrepared){
					Log.i("AUDIO PLAYER NOT PREPARED", player.path);
					player.release();
					playerCache.remove(player.path);
					playSoundWithName(aSound, aTag, persist, repeat);				
				}
			}
		}
	}
	
	/**
	 * Uses the first player found with the tag; because start goes through LOAudioPlayer, an
	 * unprepared player plays once it is prepared.
	 */
	public void playSoundWithTag(String aTag){
		LOAudioPlayer player = playerWithTag(aTag);
		player.start();		
	}
	
	private void playPlayer(LOAudioPlayer aPlayer){
		Log.i("AUDIO PLAYER PLAY", aPlayer.path);
		aPlayer.start();		
	}
	
	public void stopSoundWithTag(String aTag, boolean fadeOut){
		LOAudioPlayer player = playerWithTag(aTag);
		if (player != null){
			if (fadeOut){
				// A fading player stays cached; the fade stops it on its own thread.
				player.fadeOut();
			} else {
				player.stop();
				// Without a fade, a non-persistent player is released and removed at once.
				checkAndRemovePlayer(player);
			}
		}
	}
	
	public boolean tagIsPlaying(String aTag){
		return playerWithTag(aTag) != null && playerWithTag(aTag).isPlaying();
	}
	
	private LOAudioPlayer playerWithTag(String aTag){
		if(aTag != null ){
			// Matching ignores case and returns the first hit; when several players share a tag,
			// HashMap iteration order decides which one.
			for(LOAudioPlayer player : this.playerCache.values()){
				if(player.tag!=null && player.tag.equalsIgnoreCase(aTag)){
					return player;
				}
			}
		}
		return null;
	}

    public void addListener(OnSoundDidStopEventListener aListener){
        this.listeners.add(aListener);
    }
    public void removeListener(OnSoundDidStopEventListener aListener){
        this.listeners.remove(aListener);
    }

	@Override
	public void onCompletion(MediaPlayer mp) {
		LOAudioPlayer aPlayer = (LOAudioPlayer)mp;
		Log.i("AUDIO PLAYER COMPLETION", aPlayer.path);
		// Untagged sounds notify no listener.
		if (aPlayer.tag != null){
			for(OnSoundDidStopEventListener listener : this.listeners){
				if (listener != null){
					listener.onSoundDidStop(aPlayer.tag);
				}
			}	  	
		}			
		// Releases and forgets a finished player unless it persists, so a persistent one can be
		// played again.
		checkAndRemovePlayer(aPlayer);	
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LOAudioPlayer aPlayer = (LOAudioPlayer)mp;
		Log.e("AUDIO PLAYER ERROR", aPlayer.tag+" - "+what+" - "+extra);
		// Clears every non-persistent player, not only the one that failed; persistent players
		// stay cached.
		for(LOAudioPlayer aPlayerToClear : playerCache.values()){
			if (!aPlayerToClear.persist){
			  aPlayerToClear.reset();
			  aPlayerToClear.release();	  
			}		  
		}

		Iterator<Map.Entry<String, LOAudioPlayer>> it = playerCache.entrySet().iterator();

		while(it.hasNext()){
		  Map.Entry<String, LOAudioPlayer> item = it.next();
		  if (!item.getValue().persist){
			  it.remove();
		  }
		}
		// Returning true marks the error as handled, so MediaPlayer does not also call
		// onCompletion.
		return true;
	}
	
	private void checkAndRemovePlayer(LOAudioPlayer aPlayer){
		// Persistent players are left untouched and stay in the cache.
		if (!aPlayer.persist){
			aPlayer.release();
			LOAudioPlayer player = playerCache.remove(aPlayer.path);
			if (player != null){
				Log.i("AUDIO PLAYER REMOVE", player.path+" playerCache size= "+playerCache.values().size());
				player.release();
			}
		}			
	}
	
	public void clearCache() {
		// Releases the players, playing or not, before forgetting them.
		for(LOAudioPlayer aPlayer : playerCache.values()){
			aPlayer.release();
		}
		playerCache.clear();
	}
	
	public void pausePlayers(){
		for(LOAudioPlayer aPlayer : playerCache.values()){
			if (aPlayer.isPlaying()){
				aPlayer.pause();
			}
		}
	}
	
	public void resumePlayers(){
		// Starts every cached player that is not playing, not only the ones pausePlayers paused;
		// an unprepared player only records the request.
		for(LOAudioPlayer aPlayer : playerCache.values()){
			if (!aPlayer.isPlaying()){
				aPlayer.start();
			}
		}
	}

	@Override
	public void onPrepared(MediaPlayer player) {
		playPlayer((LOAudioPlayer) player);
	}
}
