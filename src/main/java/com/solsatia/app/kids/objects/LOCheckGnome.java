/*
 * Runs a listening game around a gnome sprite. Each word is drawn at random from the vocabulary,
 * removed, spoken, and passed to the listener. compareWithWordTapped shows a right or wrong head
 * and plays feedback. After a 1.5 second delay modifier on the scene, it either loads the next
 * word or repeats the current one, and both paths ask the listener to re-enable items. When the
 * vocabulary is empty, gameComplete fires once. The gnome registers with the audio service in init
 * and unregisters in onDetached.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOFeedbackAudioService;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.util.modifier.IModifier;

public class LOCheckGnome extends LayoutEntity implements LOAudioService.OnSoundDidStopEventListener {

	public enum LOGnomeStatus {
		gnome_Neutral, gnome_Right, gnome_Wrong
	};

	public static float kMaxWidth = 100.f;
	public static float kWaitDuration = 1.5f;
	public static float kSpacing = 10.f;
	public static float kHeadOffset = 28.f;
	public static float kSpeechBubbleXOffset = 110.f;
	public static float kViewHeight = 127.f;
	public static float kViewWidth = 130.f;
	public static LORect kGnomeHeadSize = new LORect(0, 0, 130.f, 194.f);
	public static String kRepeatWordTag = "RepeatWord";

	public interface OnGnomeChangeEventListener {
		public void currentWordChanged(LOWord word);

		public void enableItemInteraction();

		public void gameComplete();
	}

	private OnGnomeChangeEventListener onGnomeChangeListener = null;

	public enum LOCheckGnomeState {

	};

	private final GameActivity context;

	private Scene scene;

	LayoutSprite head;

	public boolean soundEnabled;

	public LOWord word;

	public boolean gameOver;

	public LOCheckGnome(GameActivity context, Scene scene) {

		this.context = context;
		this.scene = scene;
		init();
	}

	ArrayList<LOWord> vocabulary;
	ArrayList<LOWord> sounds;

	private void init() {

		this.gameOver = false;

		LayoutSprite bg = new LayoutSprite(this.context.imageActivitiesNamed("Gnome-Body.png"), context.getVertexBufferObjectManager());
		this.attachChild(bg);

		// Head y is 194 + 28 = 222, and updateGnomeForState reuses this position for each
		// replacement head.
		head = new LayoutSprite(0, kGnomeHeadSize.getHeigth() + kHeadOffset, this.context.imageActivitiesNamed("Gnome-Head-Neutral.png"), this.context.getVertexBufferObjectManager());
		
		this.attachChild(head);

		this.soundEnabled = true;

		this.setHeight(kViewHeight);
		this.setWidth(kViewWidth);

		LOAudioService.getInstance(this.context).addListener(this);
		
		
	}

	/**
	 * Stores the caller's list itself, not a copy, so drawn words are removed from that same list.
	 */
	public void setVocabulary(ArrayList<LOWord> anArray) {
		this.vocabulary = anArray;
	}

	public void setSounds(ArrayList<LOWord> anArray) {
		this.sounds = anArray;
	}

	/**
	 * Call after the vocabulary is set and non-empty. The listener gets the word before this.word
	 * is updated, so during the callback this.word still holds the previous word.
	 */
	public void startRound() {
		final LOWord aWord = randomWordFromVocabulary();
		if (onGnomeChangeListener != null)
			onGnomeChangeListener.currentWordChanged(aWord);
		this.word = aWord;
	}

	public void compareWithWordTapped(LOWord tappedWord) {
		// Interaction stays off until the delayed path reaches setSpeechText, which asks the
		// listener to re-enable items.
		this.context.disableUserInteraction();

		// Matches by fullWord ignoring case, so two word objects with the same spelling count as
		// right.
		if (this.word.fullWord.equalsIgnoreCase(tappedWord.fullWord)) {
			scene.registerEntityModifier(new DelayModifier(kWaitDuration, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
					loadNextWord();
				}
			}));
			updateGnomeForState(LOGnomeStatus.gnome_Right);
			LOFeedbackAudioService.getInstance(this.context).playPositiveSound();
		} else {
			scene.registerEntityModifier(new DelayModifier(kWaitDuration, new IEntityModifier.IEntityModifierListener() {

				@Override
				public void onModifierStarted(IModifier<IEntity> iModifier, IEntity iEntity) {
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> iModifier, IEntity iEntity) {
					showWordReminder();
				}
			}));
			updateGnomeForState(LOGnomeStatus.gnome_Wrong);
			LOFeedbackAudioService.getInstance(this.context).playNegativeSound();
		}
	}

	/**
	 * Replays this.word, the current round's word, tagged kRepeatWordTag; aWord is not read.
	 */
	public void playAndDisplayWord(LOWord aWord) {
		LOAudioService.getInstance(this.context).playSoundWithName(this.word.soundNameWithPath(), kRepeatWordTag, false);
	}

	/**
	 * Removing the chosen word means each word is asked at most once. On an empty list nextInt
	 * throws IllegalArgumentException, which loadNextWord avoids by checking the size first.
	 */
	private LOWord randomWordFromVocabulary() {
		final LOWord aWord = this.vocabulary.get(new Random().nextInt(this.vocabulary.size()));
		this.vocabulary.remove(aWord);
		LOAudioService.getInstance(this.context).playSoundWithName(aWord.soundNameWithPath());

		return aWord;
	}

	/**
	 * newText is not used; the method only re-enables item interaction.
	 */
	private void setSpeechText(final String newText) {
		enableInteraction();
	}

	private void enableInteraction() {
		if (onGnomeChangeListener != null)
			onGnomeChangeListener.enableItemInteraction();
	}

	@Override
	public void onSoundDidStop(String tag) {
	}

	private void loadNextWord() {
		if (this.vocabulary.size() > 0) {
			final LOWord aWord = randomWordFromVocabulary();
			if (onGnomeChangeListener != null)
				onGnomeChangeListener.currentWordChanged(aWord);
			this.word = aWord;
			setSpeechText(this.word.fullWord);
			updateGnomeForState(LOGnomeStatus.gnome_Neutral);
		} else if (!this.gameOver) {
			// gameOver makes the completion path run once, so a later call with an empty
			// vocabulary does nothing.
			this.gameOver = true;
			enableInteraction();
			if (onGnomeChangeListener != null)
				onGnomeChangeListener.gameComplete();
		}
	}

	private void showWordReminder() {
		setSpeechText(this.word.fullWord);
		updateGnomeForState(LOGnomeStatus.gnome_Neutral);
		if (this.soundEnabled)
			LOAudioService.getInstance(this.context).playSoundWithName(this.word.soundNameWithPath());
	}

	public void setOnGnomeEventListener(OnGnomeChangeEventListener listener) {
		onGnomeChangeListener = listener;
	}

	/**
	 * The head is swapped, not retextured: the old sprite is detached, and a new one is built at
	 * the same spot from the state's image and attached last.
	 */
	private void updateGnomeForState(LOGnomeStatus state) {
		String imageName = "";
		switch (state) {
		case gnome_Neutral:
			imageName = "Gnome-Head-Neutral.png";
			break;
		case gnome_Right:
			imageName = "Gnome-Head-Right.png";
			break;
		case gnome_Wrong:
			imageName = "Gnome-Head-Wrong.png";
			break;
		default:
			break;
		}
		this.head.detachSelf();
		this.head = new LayoutSprite(0, kGnomeHeadSize.getHeigth() + kHeadOffset, this.context.imageActivitiesNamed(imageName), this.context.getVertexBufferObjectManager());
		this.attachChild(this.head);
	}

	@Override
	public void onDetached() {
		// Unregisters from the audio service so it no longer holds this gnome as a listener.
		LOAudioService.getInstance(this.context).removeListener(this);
		super.onDetached();
	}

	
}
