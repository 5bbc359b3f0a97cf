/*
 * Shows one unit's five activities as pages of a vertical paginated scroll, with a water-pour
 * effect drawn above them. Pages are added in reverse, so the page index equals 4 minus the
 * activity index, and every activity-to-page conversion uses that rule. Tapping an enabled page
 * records it as the last game and switches to that activity's scene.
 * beginPouringForCompletedActivity drives a timed chain: select the page, save completion, tilt
 * the button and pour, then straighten it. Afterwards it either advances to the next activity or,
 * after the production activity, tells the listener the unit is done.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.activity.GameActivity.SceneTypes;
import com.solsatia.app.kids.models.LOPendingAnimations.PendingAnimType;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutEntity;

import java.util.ArrayList;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class LOUnitScrollView extends LayoutEntity implements ISVerticalPaginatedScrollView.IOnScrollScenePageListener {

	private static final float kDegrees = 10;
	private static final int kActivitiesPerUnit = 5;
	private static final float kInnerSpacing = 60.0f;
	private static final float kOuterSpacing = 86.0f;
	private static final float kCanHeight = 445;
	private static final float kWaterDrainDuration = 1.5f;
	private static final float kAnimationDuration = 0.5f;
	public interface OnScrollUnitEventListener {
		void unitCompleted();
	}
	
	private OnScrollUnitEventListener onScrollUnitListener = null;
	private GameActivity context;
	private LOUnit unit;
	ISVerticalPaginatedScrollView scroll;
	LOWaterPourView waterPourView;

	/**
	 * Set when the completed activity is production; it decides whether pouring ends by advancing
	 * a page or by reporting unit completion.
	 */
	boolean shouldReturnToRoot;
	ArrayList<LOActivityButton> btnArray;
	 
	public LOUnitScrollView(LORect frame, LOUnit aUnit,GameActivity aContext) {
		super(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeigth());

		this.context = aContext;
		unit = aUnit;

		this.setColor(0);

		shouldReturnToRoot = false;
		// The scroll is kInnerSpacing taller than the frame.
		scroll = new ISVerticalPaginatedScrollView(frame.getWidth(), frame.getHeigth() + kInnerSpacing);

		waterPourView = new LOWaterPourView(context);
		this.attachChild(waterPourView);
		waterPourView.centerInSuperView();
		waterPourView.setPosition(20, 490);
		waterPourView.setAnchorCenter(0.0f, 0.0f);
		

		btnArray = new ArrayList<LOActivityButton>(kActivitiesPerUnit);
		// Counting down adds activity 4 as page 0 and activity 0 as page 4.
		for (int i = kActivitiesPerUnit - 1; i >= 0; i--) {

			LOActivityButton btn = new LOActivityButton(unit, i, context);
			
			// Activity 0 is always enabled; each later one is enabled only if the previous one is
			// marked done.
			btn.setEnabled(i == 0 ? true : unit.activities.get(i-1));
			// Tags are 1-based; onPageClick subtracts 1 to index LOCarouselType.
			btn.setTag(i + 1);
			scroll.addPage(btn);
			btnArray.add(btn);

		}

		this.attachChild(scroll);

		// The water view was attached before the scroll, so it is raised to draw above the
		// buttons.
		waterPourView.bringToFront();
		// Positioning the Scroll
		scroll.setPosition(kInnerSpacing, this.getHeight() / 2);
		scroll.setAnchorCenterX(0.0f);

		LOCarouselType lastGame = LOTopicService.getInstance(context).getLastGameEntered();
		if(lastGame == null){
			// With no last game, the scroll opens on page 4, which holds activity 0.
			scroll.selectPage(kActivitiesPerUnit -1);
			
		}
		else {
			
			// For example, a last game of ordinal 2 selects page 2, and ordinal 0 selects page 4.
			scroll.selectPage(kActivitiesPerUnit -1 - lastGame.ordinal());
		}
		
		scroll.registerScrollScenePageListener(this);		

	}

	public void selectPage(int page) {
		scroll.selectPage(page);
		
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Touches go straight to the scroll, which handles paging and page clicks.
		return scroll.onAreaTouched(pSceneTouchEvent, pTouchAreaLocalX, pTouchAreaLocalY);
	}

	@Override
	public void onMoveToPageStarted(int pPageNumber) {
	}

	@Override
	public void onMoveToPageFinished(int pPageNumber) {
	}

	// page clicked
	@Override
	public void onPageClick(IEntity page) {

		// Disabled pages ignore taps.
		if (((LOActivityButton) page).isEnabled()) {
			// Tag 3, for example, maps to LOCarouselType.values()[2]; this relies on the enum
			// order matching the activity index used at construction.
			LOCarouselType clickedGame = LOCarouselType.values()[page.getTag() - 1];
			LOTopicService.getInstance(context).setLastGameEntered(clickedGame);
			switch (clickedGame) {
			
				case LOCarouselTypeDiscovery:
					context.changeSceneTo(SceneTypes.DISCOVERYGAME, unit);
					break;
				case LOCarouselTypeLearning:
					context.changeSceneTo(SceneTypes.LEARNINGGAME, unit);

					break;
				case LOCarouselTypeCheck:
					context.changeSceneTo(SceneTypes.CHECKGAME, unit);
					break;
				case LOCarouselTypeSpelling:
					context.changeSceneTo(SceneTypes.SPELLINGGAME , unit);
					break;
				case LOCarouselTypeProduction:
					context.changeSceneTo(SceneTypes.PRODUCTIONGAME , unit);
					break;
				default:
					break;
			
			}

		}

	}

	// Pouring water for the completed activity
	public void beginPouringForCompletedActivity(LOCarouselType activity) {
		
		LOTopicService topic = LOTopicService.getInstance(context);
		if(activity ==LOCarouselType.LOCarouselTypeProduction){
			shouldReturnToRoot = true;
		}
		else{
			shouldReturnToRoot = false;
		}
		
		// The page must be selected first, because buttonForActivity answers with the current
		// page.
		scroll.selectPage( kActivitiesPerUnit - 1 - activity.ordinal());
		
		// Marks completion and persists it before any animation runs.
		unit.completedIndex(activity.ordinal());
		
		topic.saveState();
		
		LOAudioService.getInstance(context).playSoundWithName("Soundtrack/unitoverview_waterpouring.mp3");
		LOActivityButton btn = buttonForActivity(activity);
		// Enables the completed activity's button before the pour starts.
		btn.setEnabled(true);
		beginPouring(btn);

	}

	private LOActivityButton buttonForActivity(LOCarouselType activity) {

		// Answers with the current page, so it matches the activity only right after that
		// activity's page was selected.
		return (LOActivityButton) scroll.getCurrentPage();

	}

	private void beginPouring(LOActivityButton btn) {
		// Input stays off until didFinishPouringForUnit turns it back on.
		context.disableUserInteraction();
		
		// Timeline from this call: tilt to -10 degrees over 0.5 s, then drain the button's water
		// and start the particles.
		btn.registerEntityModifier(new RotationModifier(kAnimationDuration, btn.getRotation(), -kDegrees,new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					
					((LOActivityButton)pItem).drainWaterView(kWaterDrainDuration);
					waterPourView.setIsEmitting(true);
					
					
				}
			}));
			
		
		// This delay is counted from this call, not from the end of the tilt, so water flows from
		// 0.5 s to 1.5 s.
		this.registerEntityModifier(new DelayModifier(kWaterDrainDuration, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				waterPourView.setIsEmitting(false);
			}
		}));
		
		// At 3.0 s the pour is wrapped up.
		this.registerEntityModifier(new DelayModifier(kAnimationDuration + 2.5f, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				didFinishPouringForUnit(pItem.getTag());
				
				
			}
		}));
		
		
		

	}

	private void didFinishPouringForUnit(int btnTag) {

		// Re-enables input one second later, as well as when the straightening ends.
		this.registerEntityModifier(new DelayModifier(1, new IEntityModifierListener() {
			
			@Override
			public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
				
			}
			
			@Override
			public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
				context.enableUserInteraction();
				
			}
		}));
		 LOActivityButton unitBtn = (LOActivityButton)scroll.getCurrentPage();
		 
		 // Queues a ROOTGROW pending animation for this unit.
		 LOTopicService.getInstance(context).addPendingAnimation(unit, PendingAnimType.ROOTGROW);
		
			
		// Straightens the tilted button over 0.5 s.
		unitBtn.registerEntityModifier(new RotationModifier(kAnimationDuration, unitBtn.getRotation(), 0.0f, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					
					if(shouldReturnToRoot == false)
					{
						// Because of the reversed order, the previous page holds the next
						// activity; for example, page 3 (activity 1) moves to page 2 (activity 2),
						// which is then enabled.
						scroll.moveToPreviousPage();
						
						((LOActivityButton)scroll.getCurrentPage()).setEnabled(true);
					}
					else 
					{
						
						// After production, waits another 0.5 s before reporting the unit as
						// completed.
						scroll.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifierListener() {

							@Override
							public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
								
							}

							@Override
							public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
								// If no listener is set, completion goes unreported.
								if(onScrollUnitListener !=null){
									onScrollUnitListener.unitCompleted();
								}
							}
							
						}));
						
						
					}
					
					context.enableUserInteraction();
				}
			}));
		
		
	}
	
	public void setOnScrollUnitEventListener(OnScrollUnitEventListener listener){
		onScrollUnitListener = listener;
	}

}
