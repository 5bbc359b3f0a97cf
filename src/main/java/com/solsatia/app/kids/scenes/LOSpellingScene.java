/*
 * Runs a drag-and-drop spelling game for one unit. load filters the unit's words, shuffles them,
 * keeps at most three, and builds the clouds, back button and plant. After a delay, the clouds
 * grow in. Then setWord, loadWord and loadAnts pick a word, lay out its grey phonic slots and
 * bring in three ants, each carrying one phonic. When a carried letter is released, onTouch calls
 * hitTestWithLetterView, which snaps it into a slot, self-solves it, or sends it back to its ant.
 * chechGameStatus advances through the word's phonics, and cleanBoard moves to the next word;
 * gameOver leaves for the unit scene after the last one. The scene shares state through the
 * parallel ant lists, wordLetters, letterSolved and lettersSolved.
 */
package com.solsatia.app.kids.scenes;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOPhonic;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.objects.LOCarouselView;
import com.solsatia.app.kids.objects.LOPhonicView;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOSpellingAnt;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ParallelEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

/**
 * Registers itself as the touch listener of every ant letter, so onTouch receives drags of carried
 * phonics only.
 */
public class LOSpellingScene extends LOBaseGameScene implements LayoutEntity.OnTouchEventListener {

	//ui
	public static float kLetterSpacing = 40;
	public static float kAntWaitDuration = 0.03f;
	public static float kFastAnimationDuration = 0.2f;
	public static float kNormalAnimationDuration = 0.4f;
	public static float kWaitDuration = 0.2f;
	public static int kCharactersForLongWord = 4;
	public static float kSpacing = 10.0f;
	public static float kAntPadding = 40.0f;
	public static float kAntOffset = 60.0f;
	public static float kLargeCloudOffset = 80.0f;
	public static float kCloudLeftOffset = 100.0f;
	/**
	 * Any word with a phonic longer than this many characters is dropped in load.
	 */
	public static int kMaxPhonicLength = 3;
	/**
	 * Upper bound on fullWord length; the larger exception limit applies only when
	 * isExerciseException returns true.
	 */
	public static int kMaxLettersInWord = 7;
	public static int kMaxLettersInWordException = 10;
	
	/**
	 * Colour of the empty solution slots drawn by loadWord.
	 */
	public final static int kGreyTextColour = Color.argb(0xff, 0xa8, 0xaa, 0xa8);
	
	
	public static final Point kCloudLargeSize = new Point(559,291);
	public static final Point kBackButtonSize = new Point(80,80);
	private LayoutSprite backBtn;
	/**
	 * Word currently being spelled; it stays null until setWord runs, which is why the cloud tap
	 * handler checks it.
	 */
	LOWord word;
	LayoutSprite cloudSmall;
	LayoutSprite cloudLarge;
	/**
	 * One image per kept word, in the same order as wordsToSolve, so index 0 always matches the
	 * word that setWord takes next or has just taken.
	 */
	ArrayList<LayoutSprite> items;
	/**
	 * Grey slot views for the current word; each is tagged with its phonic index.
	 */
	ArrayList<LOPhonicView> solutionLetters;
	ArrayList<LOWord> wordsToSolve;
	/**
	 * Kept parallel to antLetters when they are loaded: the ant and its letter share a 1-based tag
	 * and the same list position.
	 */
	ArrayList<LOSpellingAnt> ants;
	ArrayList<LOPhonicView> antLetters;
	/**
	 * Ant letters already placed in the word; they are detached together when the word is
	 * complete.
	 */
	ArrayList<LOPhonicView> solvedLetters;
	/**
	 * Phonics still to be placed; element 0 is the one the next set of ants must contain.
	 */
	ArrayList<LOPhonic> wordLetters;
	LayoutSprite currentWordImageView;
	ArrayList<String> wordBlackList;
	/**
	 * Set by hitTestWithLetterView when a letter is placed and consumed by chechGameStatus, so
	 * each placement advances wordLetters once.
	 */
	boolean letterSolved;
	/**
	 * Count of finished placement animations for the current word; reset by setWord.
	 */
	int lettersSolved;
	boolean complete;
	boolean loadingNextWord;
	/**
	 * True until the first set of ants is loaded, so the tutorial drag runs only once per scene.
	 */
	boolean performDemo;
	
	public LOSpellingScene(LOUnit aUnit) {
		super(aUnit);
	}

	@Override
	public void load(GameActivity myActivity) {
		super.load(myActivity);
		//base scene
		Sprite bg = new Sprite(0, 0, context.imageUINamed(LOConfig.kGenericBackground), context.getVertexBufferObjectManager());
		bg.setAnchorCenter(0, 0);
		scene.attachChild(bg);
		
		int maxNumOfLetters = kMaxLettersInWord;
		// isExerciseException currently returns false, so kMaxLettersInWord is the limit used.
		if(isExerciseException()) maxNumOfLetters = kMaxLettersInWordException;
		
		items = new ArrayList<LayoutSprite>();
		ants = new ArrayList<LOSpellingAnt>();
		antLetters = new ArrayList<LOPhonicView>();
		solutionLetters = new ArrayList<LOPhonicView>();
		wordLetters = new ArrayList<LOPhonic>();
		solvedLetters = new ArrayList<LOPhonicView>();
		
		float xPos = kBackButtonSize.x/2;
		
		wordsToSolve = new ArrayList<LOWord>();
		// Copies the unit's list so the removals below do not change unit.words itself.
		wordsToSolve.addAll(unit.words);
		wordBlackList = new ArrayList<String>();
		wordBlackList.add("one");
		wordBlackList.add("two");
		wordBlackList.add("eight");
		wordBlackList.add("uno");
		wordBlackList.add("dos");
		//remove undesirables
		
		for(String badWord : wordBlackList) {
			for(int i = 0; i < wordsToSolve.size(); i++) {
				LOWord aWord = wordsToSolve.get(i);
				if(badWord.equalsIgnoreCase(aWord.fullWord)) {
					wordsToSolve.remove(i);
					i--;
				}
			}
		}
		
		// remove tough words from list
		boolean performRemove;
		// Iterates over a copy because removing from wordsToSolve inside its own for-each would
		// throw ConcurrentModificationException.
		ArrayList<LOWord> wordsToSolveTemp = new ArrayList<LOWord>(wordsToSolve);
		for(LOWord aWord : wordsToSolveTemp) {
			performRemove = false;
			for(LOPhonic phonic : aWord.phonics) {
				if(phonic.phonic.length() > kMaxPhonicLength) {
					performRemove = true;
				}
			}
			// With the limit of 7, an 8-letter word is removed even if all its phonics are short.
			performRemove |= aWord.fullWord.length() > maxNumOfLetters;
			if(performRemove)
				wordsToSolve.remove(aWord);
		}
		
		long seed = System.nanoTime();
		Collections.shuffle(wordsToSolve, new Random(seed));

		// Randomly drops entries until three remain; a list of three or fewer is left unchanged.
		while(wordsToSolve.size() > 3) {
			if(wordsToSolve.size() == 0) {
				break;
			}
			wordsToSolve.remove(new Random().nextInt(wordsToSolve.size()));
		}
		
		// Images are built for every kept word now, but only the first is shown in the small
		// cloud; later ones are attached by cleanBoard.
		for (int i = 0; i < wordsToSolve.size(); i++) {
			LayoutSprite imageView = new LayoutSprite(context.imageActivityContentNamed(unit.title, wordsToSolve.get(i).imageName()), context.getVertexBufferObjectManager());
			items.add(imageView);
			
			if (i == 0) {
				cloudSmall = new LayoutSprite(context.imageActivitiesNamed("Cloud-Small.png"), context.getVertexBufferObjectManager());
				scene.attachChild(cloudSmall);
				
				imageView.setAlpha(1.0f);
				cloudSmall.attachChild(imageView);
				imageView.centerInSuperView();
				animateItemImageView(imageView, false);
				xPos += (imageView.getRight() + imageView.getWidth());
			}
		}
		
		// The large cloud holds the solution slots, and loadWord may widen it to fit them.
		cloudLarge = new LayoutSprite(context.imageActivitiesNamed("Cloud-Large.png"), context.getVertexBufferObjectManager());
		scene.attachChild(cloudLarge);
		cloudLarge.centerInCamera();
		
		// The small cloud is placed above the large cloud's top edge and shifted left by
		// kCloudLeftOffset before the large cloud itself is moved.
		cloudSmall.bringToFront();
		// set position
		cloudSmall.centerHorizontallyInCamera();
		cloudSmall.setLeft(cloudSmall.getLeft() - kCloudLeftOffset);
		cloudSmall.setBottom(cloudLarge.getTop());
		
		cloudLarge.setTop(cloudLarge.getTop()+100);
		cloudLarge.setLeft(cloudLarge.getLeft() + kLargeCloudOffset);
		
		// Both clouds start invisible at 10% scale so introAnimation can grow and fade them in.
		cloudLarge.setAlpha(0.0f);
		cloudLarge.setScale(0.1f);
		
		cloudSmall.setAlpha(0.0f);
		cloudSmall.setScale(0.1f);
		
		
		// Tapping the large cloud replays the current word's sound.
		cloudLarge.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
			@Override
			public void onClick(LayoutSprite sprite) {
				if(word != null && context != null)
					LOAudioService.getInstance(context).playSoundWithName(word.soundNameWithPath());
			}
		});
		scene.registerTouchArea(cloudLarge);
		
		
		backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage), context.getVertexBufferObjectManager());
		// Aligns the button's top with CAMERA_HEIGHT and its left with 0.
		backBtn.setTop(GameActivity.CAMERA_HEIGHT);
		backBtn.setLeft(0);
		
		backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
			@Override
			public void onClick(LayoutSprite sprite) {
				// Leaving here does not add the completion animation that complete() adds.
				showLoadingFrame();
				context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
			}
		});
		
		scene.attachChild(backBtn);
		scene.registerTouchArea(backBtn);
		
		// load plant
		LOPlantView plantView = new LOPlantView(unit, context);
		scene.attachChild(plantView);
		// Shows the unit's current completion percentage.
		plantView.setPercentage(unit.percentageComplete(), false);
		plantView.setBottom(0);
		plantView.setLeft(0);
		performDemo = true;
		
		// Binding the touched area on down and move keeps drag events going to the grabbed letter
		// even when the finger outruns its bounds.
		scene.setTouchAreaBindingOnActionDownEnabled(true);
		scene.setTouchAreaBindingOnActionMoveEnabled(true);
		onSceneAppear();
		
	}
	
	private void onSceneAppear() {
		// Waits one second after load before the clouds appear.
		scene.registerEntityModifier(new DelayModifier(1.0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				introAnimation();
			}
		}));
	}
	
	
	protected void introAnimation() {
		LOAudioService.getInstance(context).playSoundWithName("Activity/spelling_cloudappear.mp3");
		
		cloudSmall.registerEntityModifier(new ParallelEntityModifier(
				new ScaleModifier(1.5f, 0.1f, 1.0f),
				new AlphaModifier(1.5f, 0.0f, 1.0f)));
		
		// Only the large cloud's fade has a finish listener, so the first word is set up exactly
		// once, after both 1.5 s animations.
		cloudLarge.registerEntityModifier(new ParallelEntityModifier(new ScaleModifier(1.5f, 0.1f, 1.0f),
				new AlphaModifier(1.5f, 0.0f, 1.0f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						// Order matters: setWord picks word, loadWord reads word.phonics and fills
						// wordLetters, and loadAnts reads wordLetters.get(0).
						setWord();
						loadWord();
						loadAnts();
					}
		})));
	}
	
	protected void loadAnts() {
		// The target is the first phonic not yet placed, so every set of three ants includes one
		// usable letter.
		LOPhonic letterToSolve = wordLetters.get(0);
		ArrayList<LOPhonic> phonicTemp = new ArrayList<LOPhonic>();
		phonicTemp.add(letterToSolve);
		LOPhonic randomPhonic;
		// Draws two distractors; phonicCompare rejects a candidate that shares text (ignoring
		// case) or soundId with any phonic of the word or with one already chosen, and the draw
		// repeats until one passes.
		for (int i = 0; i < 2; i ++) {
			randomPhonic = LOTopicService.getInstance(context).randomPhonic();
			while (phonicCompare(randomPhonic, phonicTemp)) {
				Log.i("LOTopicService", "Compare again");
				randomPhonic = LOTopicService.getInstance(context).randomPhonic();
			}
			phonicTemp.add(randomPhonic);
		}
		
		// Shuffles so the correct ant is not always in the first position.
		Collections.shuffle(phonicTemp);
		
		for (int j = 0; j < 3; j ++) {
			LOPhonic aPhonic = phonicTemp.get(j);
			this.loadAnt(aPhonic);
		}
		//squeek
		scene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				LOAudioService.getInstance(context).playSoundWithName("Activity/spelling_antsqueak2.mp3");
			}
		}));
		
		//perform demo
		if(performDemo) {
			context.disableUserInteraction();
			scene.registerEntityModifier(new DelayModifier(1.2f, new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
					performDemo();
				}
			}));
			// Cleared at once, so later calls from loadNextWord and cleanBoard skip the demo.
			performDemo = false;
		}
	}
	
	//tutorial
	protected void performDemo() {
		// Finds the ant letter whose phonic equals the first slot's phonic and runs the demo with
		// the ant at the same list position.
		LOPhonicView phonicToSolve = solutionLetters.get(0);
		for(LOPhonicView phonicView : antLetters) {
			if(phonicView.phonic.equals(phonicToSolve.phonic)) {
				int index = antLetters.indexOf(phonicView);
				runDemo(ants.get(index), phonicView);
			}
		}
	}
	
	private void runDemo(LOSpellingAnt ant, LOPhonicView phonic) {
		//grab letter
		LOPhonicView phonicToSolve = solutionLetters.get(0);
		// Remembers the ant's start so it can walk back after reaching the slot.
		ant.initialAntOrigin = new Point((int) ant.getX(), (int) ant.getY());
		
		// Moves the letter onto the first slot in 0.5 s, pauses 0.5 s, then hit-tests it exactly
		// as if the user had dropped it there.
		phonic.registerEntityModifier(new SequenceEntityModifier(
				new MoveModifier(0.5f, phonic.getX(), phonic.getY(), phonicToSolve.getX(), phonicToSolve.getY()),
				new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
					@Override 
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
					hitTestWithLetterView((LOPhonicView) pItem);
					context.enableUserInteraction();
					}
				})));
		// The ant walks alongside the letter for 0.5 s, then returns to initialAntOrigin.
		ant.registerEntityModifier(new MoveModifier(0.5f, ant.getX(), ant.getY(), phonicToSolve.getX(), phonicToSolve.getY(), new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				LOSpellingAnt ant = (LOSpellingAnt) pItem;
				ant.registerEntityModifier(new MoveModifier(0.5f, ant.getX(), ant.getY(), ant.initialAntOrigin.x, ant.initialAntOrigin.y));
			}
		}));
	}
	
	/**
	 * Decides the outcome of one drop: correct placement, self-solve after repeated misses, or
	 * return to the ant.
	 */
	private void hitTestWithLetterView(LOPhonicView aLetterView) {
		boolean isCorrect = false;
		boolean selfSolve = false;
		boolean drop = false;
		boolean nonIntersectDrop = false;
		boolean intersects = false;
		LOPhonicView solutionLetterToReplace = null;
		//increment the number of attempts
		aLetterView.attempts ++;
		
		// Slots that do not overlap are skipped; the first overlapping slot decides the outcome
		// and the break ends the loop.
		for (int i = 0; i < solutionLetters.size(); i++) {
			LOPhonicView phonicView = solutionLetters.get(i);
			intersects = phonicView.collidesWith(aLetterView);
			
			//no intersection
			if (!intersects) {
				drop = true;
				nonIntersectDrop = true;
				continue;
			}
			
			//letter matches intersecting letter
			if (aLetterView.phonic.phonic.equalsIgnoreCase(phonicView.phonic.phonic)) {
				if (!phonicView.solved) {
					phonicView.solved = true;
					isCorrect = true;
					LOAudioService.getInstance(context).playSoundWithName("Phonics/"+aLetterView.phonic.soundId+".mp3");
					drop = false;
					solutionLetterToReplace = phonicView;
					letterSolved = true;
					removeLetterViewFromAnt(aLetterView);
				} else {
					//already solved
					if (aLetterView.attempts > 2){
						selfSolve = true;
						drop = false;
					} else {
						drop = true;
					}
				}
			} else {
				//letter doesnt match
				if (aLetterView.attempts > 2) {
					selfSolve = true;
					drop = false;
				} else {
					drop = true;
				}
			}
			break;
		}
		
		// Unregistering the touch area stops a placed letter from being dragged again. The counter
		// and status check run only after the snap animation and a kWaitDuration pause.
		if (isCorrect && solutionLetterToReplace != null) {
			scene.unregisterTouchArea(aLetterView);
			aLetterView.registerEntityModifier(new MoveModifier(kFastAnimationDuration, aLetterView.getX(), aLetterView.getY(), solutionLetterToReplace.getX(), solutionLetterToReplace.getY(),
					new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
					lettersSolved ++;
					scene.registerEntityModifier(new DelayModifier(kWaitDuration, new IEntityModifier.IEntityModifierListener() {
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
							chechGameStatus();
						}
					}));
				}
			}));
			
			// items holds one entry only on the last word. wordComplete sees the solved flags set
			// above right away, so the final letter of the final word schedules gameOver.
			if (items.size() == 1) {
				if (wordComplete()) {
					gameOver();
				}
			}
		}
		
		// A drop that overlaps no slot is not counted as an attempt.
		if (nonIntersectDrop) {
			if (!intersects)
				aLetterView.attempts --;
		}
		
		Point solutionFrame = null;
		boolean frameFound = false;
		
		// Self-solve places the dragged letter into an unsolved slot with an equal phonic.
		// Distractors never match a phonic of the word, so for them no slot is found and they are
		// dropped back instead.
		if (selfSolve) {
			for(int i = 0; i < solutionLetters.size(); i++) {
				LOPhonicView letterView = solutionLetters.get(i);
				if(letterView.phonic.equals(aLetterView.phonic)) {
					if(!letterView.solved) {
						//remove ant & move
						removeLetterViewFromAnt(aLetterView);
						letterView.solved = true;
						solutionFrame = new Point((int) letterView.getX(), (int) letterView.getY());
						frameFound = true;
						letterSolved = true;
						break;
					}
				}
			}
			if (frameFound) {
				scene.unregisterTouchArea(aLetterView);
				aLetterView.registerEntityModifier(new MoveModifier(kFastAnimationDuration, aLetterView.getX(), aLetterView.getY(), solutionFrame.x, solutionFrame.y,
						new IEntityModifier.IEntityModifierListener() {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
					@Override
					public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
						LOAudioService.getInstance(context).playSoundWithName("Activity/spelling_letterplace.mp3");
						lettersSolved ++;
						scene.registerEntityModifier(new DelayModifier(kWaitDuration, new IEntityModifier.IEntityModifierListener() {
							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
								chechGameStatus();
							}
						}));
					}
				}));
				
				if (items.size() == 1)
					if (wordComplete())
						gameOver();
			} else {
				drop = true;
			}
		}
		
		// Sends the letter back above the ant with the same tag: centred horizontally on the ant,
		// at ant height plus 20, the same height loadAnt lifts it to.
		if (drop) {
			//letter doesnt match or is not in word
			frameFound = false;
			Point resetFrame = null;
			for (LOSpellingAnt ant : ants) {
				if (aLetterView.getTag() == ant.getTag()) {
					float left = Math.round(ant.getLeft() + (ant.getWidth() - aLetterView.getWidth()) * 0.5);
					float top = ant.getHeight() + 20;
					resetFrame = new Point((int) (left + aLetterView.getWidth() / 2), (int) top);
					frameFound = true;
					break;
				}
			}
			if (frameFound) {
				aLetterView.registerEntityModifier(new MoveModifier(kFastAnimationDuration, aLetterView.getX(), aLetterView.getY(), resetFrame.x, resetFrame.y));
			}
			
			return;
		}
	}
	
	private void gameOver(){
		// The 3 s delay lets the final word's placement, sound and board cleanup play before the
		// scene changes.
		scene.registerEntityModifier(new DelayModifier(3.0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				complete();
			}
		}));
	}
	
	protected void complete() {
		showLoadingFrame();
		// Queues the unit's grow animation for the spelling carousel before returning to the unit
		// scene.
		LOTopicService.getInstance(context).addPendingAnimation(unit, LOPendingAnimations.PendingAnimType.UNITGROW, LOCarouselView.LOCarouselType.LOCarouselTypeSpelling);
		context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
	}
	
	/**
	 * Only the first status check after a placement acts, because it clears letterSolved. Removing
	 * wordLetters[0] makes the next phonic the target. If phonics remain, a fresh set of ants is
	 * loaded; otherwise the word completes once all placements have been counted.
	 */
	private void chechGameStatus() {
		if (letterSolved) {
			letterSolved = false;
			wordLetters.remove(0);
			
			if (wordLetters.size() > 0) {
				loadNextWord();
			} else {
				if (lettersSolved == word.phonics.size()) {
					completeGame();
				}
			}
		}
	}
	
	private void completeGame() {
		LOAudioService.getInstance(context).playSoundWithName(word.soundNameWithPath());
		
		for (int i = 0; i < solvedLetters.size(); i++) {
			final LOPhonicView letterView = solvedLetters.get(i);
			// Detaching is queued with runOnUpdateThread, so it runs on the engine's update thread
			// rather than inside the modifier callback that called this.
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					letterView.detachSelf();
				}
			});
		}
		
		solvedLetters.clear();
		
		scene.registerEntityModifier(new DelayModifier(kWaitDuration,  new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				cleanBoard();
			}
		}));
	}
	
	/**
	 * Clears the slots, slides the ants off screen, and fades the current image over 0.8 s before
	 * the next word is set up.
	 */
	protected void cleanBoard() {
		for (int i = 0; i < solutionLetters.size(); i++) {
			final LOPhonicView letterView = solutionLetters.get(i);
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					letterView.detachSelf();
				}
			});
			
		}
		
		solutionLetters.clear();
		LOAudioService.getInstance(context).playSoundWithName("Activity/all_correctaction.mp3");
		
		LayoutSprite itemView = items.get(0);
		removeAllAnts();
		itemView.registerEntityModifier(new AlphaModifier(kNormalAnimationDuration * 2.0f, 1.0f, 0.0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				// After the last word, items is empty, so items.get(0) throws and the catch ends
				// this callback; setWord has already returned early, and the scene change
				// scheduled by gameOver takes over.
				try {
					items.remove(0);
					removeAllAntsFromView();
					setWord();
					LayoutSprite imageView = items.get(0);
					imageView.setAlpha(0.0f);
					cloudSmall.attachChild(imageView);
					imageView.centerInSuperView();
					imageView.registerEntityModifier(new AlphaModifier(kNormalAnimationDuration * 2.0f, 0.0f, 1.0f));
					loadWord();
					loadAnts();
				}
				catch(Exception e){}
			}
		}));
	}
	
	private void removeAllAnts() {
		for (int i = 0; i < antLetters.size(); i++) {
			LOPhonicView letterView = antLetters.get(i);
			// Slides each letter to x equal to minus its width, past the left edge, over 0.8 s.
			letterView.registerEntityModifier(new MoveXModifier(kNormalAnimationDuration * 2.0f, letterView.getX(), -letterView.getWidth()));
		}
		
		for (int j = 0; j < ants.size(); j++) {
			LOSpellingAnt ant = ants.get(j);
			ant.registerEntityModifier(new MoveXModifier(kNormalAnimationDuration * 2.0f, ant.getX(), -ant.getWidth()));
		}
	}
	
	
	/**
	 * Between phonics of one word, the current ants and their letters move to the negative of
	 * their y over 0.3 s. The 0.4 s delay lets that motion finish before they are removed and
	 * replaced.
	 */
	private void loadNextWord() {
		LOAudioService.getInstance(context).playSoundWithName("Activity/spelling_antsqueak1.mp3");
		
		for (LOPhonicView letterView : antLetters) {
			if (!letterView.solved) {
				letterView.registerEntityModifier(new MoveYModifier(0.3f, letterView.getY(), -letterView.getY()));
			}
		}
		
		for (LOSpellingAnt ant : ants) {
			ant.registerEntityModifier(new MoveYModifier(0.3f, ant.getY(), -ant.getY(), new IEntityModifier.IEntityModifierListener() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){}
			}));
		}
		
		scene.registerEntityModifier(new DelayModifier(0.4f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				removeUnsolvedAntsFromView();
				loadAnts();
			}
		}));
	}
	
	/**
	 * Detaches only letters still carried, since placed letters now belong to the word. Both lists
	 * are cleared so loadAnt numbers new tags from 1 again.
	 */
	protected void removeUnsolvedAntsFromView() {
		for (int i = 0; i < antLetters.size(); i++) {
			LOPhonicView letterView = antLetters.get(i);
			if (!letterView.solved) {
				scene.unregisterTouchArea(letterView);
				letterView.detachSelf();
			}
		}
		
		antLetters.clear();
		
		for (int j= 0; j < ants.size(); j++) {
			LOSpellingAnt ant = ants.get(j);
			ant.detachSelf();
		}
		
		ants.clear();
	}
	
	/**
	 * Unlike removeUnsolvedAntsFromView, this removes every ant letter and queues the detaches on
	 * the update thread.
	 */
	protected void removeAllAntsFromView() {
		for (int i = 0; i < antLetters.size(); i++) {
			final LOPhonicView letterView = antLetters.get(i);
			scene.unregisterTouchArea(letterView);
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					letterView.detachSelf();
				}
			});
		}
		
		antLetters.clear();
		
		for (int j= 0; j < ants.size(); j++) {
			final LOSpellingAnt ant = ants.get(j);
			context.runOnUpdateThread(new Runnable() {
				@Override
				public void run() {
					ant.detachSelf();
				}
			});
		}
		
		ants.clear();
	}
	
	/**
	 * Counts slots whose solved flag is set; for example, a word with three phonics is complete
	 * when three slots are solved.
	 */
	private boolean wordComplete() {
		int count = 0;
		
		for (LOPhonicView phonicView : solutionLetters) {
			if (phonicView.solved)
				count ++;
		}		
		
		return (count == word.phonics.size());
	}
	
	/**
	 * Matches by tag and moves the letter from antLetters to solvedLetters, so later resets and
	 * reloads do not touch it.
	 */
	private void removeLetterViewFromAnt(LOPhonicView aLetterView){
		for(int i = 0; i < antLetters.size(); i++) {
			LOPhonicView letterView = antLetters.get(i);
			if (letterView.getTag() == aLetterView.getTag()) {
				antLetters.remove(i);
				solvedLetters.add(letterView);
				return;
			}
		}
	}
	
	/**
	 * Creates one letter and its ant, with the letter registered for touch and routed to onTouch.
	 */
	private void loadAnt(LOPhonic loPhonic) {
		final LOPhonicView phonicView = new LOPhonicView(context, loPhonic);
		scene.attachChild(phonicView);
		scene.registerTouchArea(phonicView);
		phonicView.setOnTouchEventListener(this);
		
		antLetters.add(phonicView);
		phonicView.setY(-phonicView.getHeight() / 2.0f);
		// The n-th ant letter (n from 1 to 3) gets its left at n times a quarter of CAMERA_WIDTH
		// plus kAntOffset, so the three ants stand evenly spaced.
		phonicView.setLeft(antLetters.size() * (GameActivity.CAMERA_WIDTH / 4) + kAntOffset);
		
		final LOSpellingAnt ant = new LOSpellingAnt(context, loPhonic);
		
		scene.attachChild(ant);
		ants.add(ant);
		
		phonicView.bringToFront();
		ant.bringToFront();
		
		// The shared tag links the letter to its ant for drop-back and for
		// removeLetterViewFromAnt.
		ant.setTag(ants.size());
		phonicView.setTag(ant.getTag());
		
		ant.setX(phonicView.getX());
		ant.setTop(phonicView.getY());
		// Both start half below the bottom edge and rise over 0.8 s: the ant to half its height,
		// and the letter to ant height plus 20, above the ant.
		ant.registerEntityModifier(new MoveYModifier(0.8f, ant.getY(), ant.getHeight() / 2.0f));
		
		phonicView.registerEntityModifier(new MoveYModifier(0.8f, phonicView.getY(), ant.getHeight() + 20));
	}
	
	/**
	 * Lays out the word's phonics as grey slots starting at x 0, then widens the cloud and shifts
	 * the row into place. The gap between slots is kLetterSpacing divided by the phonic count, so
	 * 4 phonics give a gap of 10.
	 */
	protected void loadWord() {
		float xPos = 0.0f;
		float height = 0.0f;
		
		for (int i = 0; i < word.phonics.size(); i++) {
			final LOPhonic aPhonic = word.phonics.get(i);
			wordLetters.add(aPhonic);
			LOPhonicView letterView = new LOPhonicView(context, aPhonic, kGreyTextColour);
			letterView.setTag(i);
			scene.attachChild(letterView);
			solutionLetters.add(letterView);
			letterView.setLeft(xPos);
			letterView.setTop(cloudLarge.getTop() - (letterView.getHeight() / 2));
			xPos = letterView.getRight() + kLetterSpacing / word.phonics.size();
			height = Math.max(letterView.getHeight(), height);
		}
		
		//get first and last letter
		LOPhonicView firstLetter = solutionLetters.get(0);
		LOPhonicView lastLetter = solutionLetters.get(solutionLetters.size() - 1);
		// The cloud grows only when needed: the row span plus 20 per phonic plus 60, so 4 phonics
		// need the span plus 140.
		float cloudWidth = Math.max(cloudLarge.getWidth(), lastLetter.getRight() - firstLetter.getLeft() + 20.0f * word.phonics.size() + 60.0f);
		cloudLarge.setWidth(cloudWidth);
		// The first letter sits at 0, so this shift is half the spare camera width plus
		// kLargeCloudOffset. That centres the row, then offsets it by the same amount the cloud
		// was moved.
		float leftShift = (GameActivity.CAMERA_WIDTH - lastLetter.getRight() - firstLetter.getLeft()) / 2.0f + kLargeCloudOffset;
		for(LOPhonicView letterView : solutionLetters) {
			letterView.setLeft(letterView.getLeft() + leftShift);
		}
	}
	
	/**
	 * Takes the front word of the shuffled queue and resets the placement counter. When the queue
	 * is empty, word and the counter stay as they were.
	 */
	protected void setWord() {
		if(wordsToSolve.size() == 0) {
			return;
		}
		lettersSolved = 0;
		word = wordsToSolve.get(0);
		wordsToSolve.remove(word);
		LOAudioService.getInstance(context).playSoundWithName(word.soundNameWithPath());
	}
	
	/**
	 * Fades the image to 0 or 1 over kNormalAnimationDuration and detaches it if it ends at or
	 * below 0.1 alpha. load passes false, so the first image fades in and stays.
	 */
	private void animateItemImageView(LayoutSprite image, boolean isHidden) {
		image.registerEntityModifier(new AlphaModifier(kNormalAnimationDuration, image.getAlpha(), isHidden ? 0.0f : 1.0f, new IEntityModifier.IEntityModifierListener() {
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem){}
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem){
				if (pItem.getAlpha() <= 0.1f)
					pItem.detachSelf();
			}
		}));
	}
	
	private boolean isExerciseException() {
		return false;
	}
	
	/**
	 * Returns true when a candidate phonic would duplicate a phonic of the current word or one
	 * already in the container, by text (ignoring case) or by soundId.
	 */
	private boolean phonicCompare(LOPhonic aPhonic, ArrayList<LOPhonic> container) {
		for (int i = 0; i < word.phonics.size(); i++) {
			LOPhonic phonic = word.phonics.get(i);
			if (phonic.phonic.equalsIgnoreCase(aPhonic.phonic) || (phonic.soundId == aPhonic.soundId)) {
				return true;
			}
		}
		for (int i = 0; i < container.size(); i++) {
			LOPhonic phonic = container.get(i);
			if (phonic.phonic.equalsIgnoreCase(aPhonic.phonic) || (phonic.soundId == aPhonic.soundId)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onTouch(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY, LayoutEntity sprite) {
		switch (touchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				sprite.mGrabbed = true;
				LOAudioService.getInstance(context).playSoundWithName("Phonics/" + (((LOPhonicView)sprite).phonic.soundId) +".mp3");
				break;
			case TouchEvent.ACTION_MOVE:
				if(sprite.mGrabbed) {
					sprite.setPosition(touchEvent.getX(), touchEvent.getY());
				}
				break;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
			case TouchEvent.ACTION_OUTSIDE:
				if(sprite.mGrabbed) {
					sprite.mGrabbed = false;
					hitTestWithLetterView((LOPhonicView) sprite);
				}
				break;
		}
	}
	
}
