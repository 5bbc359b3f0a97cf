/*
 * Picks a random praise or correction clip and plays it through LOAudioService. Positive clips
 * play under kFeedbackTag, so callers can check or stop them by tag; negative clips are untagged.
 * Neither kind persists, so each player is released once its clip completes.
 */
package com.solsatia.app.kids.services;

import android.content.Context;

import java.util.ArrayList;
import java.util.Random;

public class LOFeedbackAudioService{
	private final Context context;
	private static LOFeedbackAudioService INSTANCE;

	private ArrayList<String> positiveSounds;
	private ArrayList<String> negativeSounds;

	public final static String kFeedbackTag = "Feedback";

	private LOFeedbackAudioService(Context context){
		this.context = context;
		this.positiveSounds = new ArrayList<String>();
		this.positiveSounds.add("Feedback/Excellent.mp3");
		this.positiveSounds.add("Feedback/Great.mp3");
		this.positiveSounds.add("Feedback/Very-Good.mp3");
		this.positiveSounds.add("Feedback/Well-Done.mp3");
		
		this.negativeSounds = new ArrayList<String>();
		this.negativeSounds.add("Feedback/Nearly-There.mp3");
		this.negativeSounds.add("Feedback/Try-Again.mp3");
		this.negativeSounds.add("Feedback/Opps.mp3");
	}
	/**
	 * Double-checked creation; the context from the first call is kept.
	 */
	public static LOFeedbackAudioService getInstance(Context context){
		if(INSTANCE==null){
			synchronized(LOFeedbackAudioService.class){
				if(INSTANCE==null)
					INSTANCE = new LOFeedbackAudioService(context);
			}
		}
		return INSTANCE;
	}
	public Context getContext(){
		return context;
	}
	
	private void playPositiveSoundFromService(){
		// nextInt(4) picks each of the four positive clips with equal chance.
		LOAudioService.getInstance(context).playSoundWithName(positiveSounds.get(new Random().nextInt(positiveSounds.size())), kFeedbackTag, false);
	}
	
	private void playNegativeSoundFromService(){
		// Played untagged, so tagIsPlaying and stopSoundWithTag cannot reach these clips.
		LOAudioService.getInstance(context).playSoundWithName(negativeSounds.get(new Random().nextInt(negativeSounds.size())));
	}
	
	public void playPositiveSound(){
		playPositiveSoundFromService();
	}
	
	public void playNegativeSound(){
		playNegativeSoundFromService();
	}
}
