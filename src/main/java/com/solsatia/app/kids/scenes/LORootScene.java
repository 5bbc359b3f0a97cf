/*
 * Builds the scrollable home screen of unit buttons over stacked, tinted background tiles, and
 * turns drags into scrolling with momentum and taps into scene changes. load must run first: it
 * builds everything inside one wrapper entity, sets WRAPPER_HEIGHT and items, and starts a 120 Hz
 * timer; run then places the wrapper for the last unit entered or for a pending root-grow
 * animation. Touches go through onSceneTouchEvent to a scroll detector and a click detector.
 * onScroll and the timer's doSetPos share mCurrentY, the speed fields and m_state: a drag sets the
 * speed, and each tick moves the wrapper and lets that speed decay.
 */
package com.solsatia.app.kids.scenes;

import android.graphics.Color;
import android.graphics.Point;
import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.ISToggleButton;
import com.solsatia.app.kids.objects.ISToggleButtonInterface;
import com.solsatia.app.kids.objects.LOUnitButton;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.List;

import org.andengine.engine.handler.timer.ITimerCallback;
import org.andengine.engine.handler.timer.TimerHandler;
import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.IOnSceneTouchListener;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.input.touch.detector.ClickDetector;
import org.andengine.input.touch.detector.ScrollDetector;
import org.andengine.input.touch.detector.SurfaceScrollDetector;
import org.andengine.util.modifier.IModifier;

/**
 * Serves as its own scroll, click and scene-touch listener, so every scene touch reaches both
 * detectors through onSceneTouchEvent.
 */
public class LORootScene extends
                                                                LOBaseScene
		implements 
				ScrollDetector.IScrollDetectorListener, IOnSceneTouchListener,LayoutSprite.OnClickEventListener,ClickDetector.IClickDetectorListener {

	public static final float CAMERA_WIDTH  = 1280.0f;
	public static final float CAMERA_HEIGHT =  800.0f;

	/**
	 * Repeating timer that calls doSetPos; it is registered on the scene at the end of load.
	 */
	private TimerHandler thandle;

	private SurfaceScrollDetector mScrollDetector;
	private IEntity mWrapper;
	/**
	 * Bottom image and tile heights plus 110; the wrapper's y is clamped between -WRAPPER_HEIGHT,
	 * which shows the logo end, and 0, which shows the bottom image.
	 */
	private int WRAPPER_HEIGHT = 0;
	private ClickDetector mClickDetector;

	/**
	 * Wrapper y; each drag subtracts its distance from it.
	 */
	private float mCurrentY;
	/**
	 * Speed in pixels per second, the mean of the newest sample and the two before it held in
	 * accel0 and accel1; its sign follows pDistanceY.
	 */
	private double accel;
	private double accel0;
	private double accel1;
	/**
	 * Time in milliseconds of the previous scroll sample.
	 */
	private long t0;
	/**
	 * Timer ticks per second; also the divisor that turns speed into a per-tick step.
	 */
	private static final float FREQ_D   = 120.0f;
	private static final float MAX_ACCEL = 5000.0f;
	/**
	 * Speed is multiplied by this after each momentum step, losing 4% per tick.
	 */
	private static final double FRICTION = 0.96f;

	private static final int STATE_WAIT = 0;
	private static final int STATE_SCROLLING = 1;
	private static final int STATE_MOMENTUM = 2;
	private static final int STATE_DISABLE = 3;

	/**
	 * Starts disabled so touches are ignored until load has built the content and sets STATE_WAIT.
	 */
	private int m_state = STATE_DISABLE;

	/**
	 * Buttons in creation order; item 0 holds the unit at index 29 and sits at the lower right.
	 */
	private ArrayList<LOUnitButton> items = new ArrayList<LOUnitButton>();
	/**
	 * Tile masks take index i/3, the top mask takes the last entry, and a tap on a locked unit in
	 * row r takes index r-1.
	 */
	private ArrayList<Integer> rowColours = new ArrayList<Integer>();

	private static final float kButtonLeftPadding = 100.0f;
	/**
	 * Right edge each button row starts from: 1280 - 100 = 1180.
	 */
	private static final float kButtonRightPadding = CAMERA_WIDTH-kButtonLeftPadding;
	private static final float kButtonHorizontalPadding = 60.0f;
	private static final float kButtonVerticalPadding = 40.0f;
	/**
	 * y of the lowest button row.
	 */
	private static final float kButtonTopPadding = 160.0f;
		
	private static final float kParentButtonRightOffset = 40.0f;
	/**
	 * Vertical gap between button rows.
	 */
	private static final float kParentButtonTopOffset = 40.0f;
	
	private static final float kSpacing =  128.0f;
	
	@Override
	public void load(GameActivity myActivity) {
		super.load(myActivity);
		rowColours.add(LOConfig.PurpleColour);
		rowColours.add(Color.BLUE);
		rowColours.add(LOConfig.GreenColour);
		rowColours.add(Color.TRANSPARENT);
		rowColours.add(LOConfig.OrangeColour);
		rowColours.add(Color.RED);
		rowColours.add(LOConfig.PurpleColour);
		rowColours.add(Color.BLUE);
		rowColours.add(LOConfig.GreenColour);
		rowColours.add(Color.YELLOW);
		rowColours.add(LOConfig.OrangeColour);
		rowColours.add(Color.RED);
		this.mScrollDetector = new SurfaceScrollDetector(this);
		this.mClickDetector = new ClickDetector(this);
		
		this.scene.setOnSceneTouchListener(this);

		this.mWrapper = new Entity(0,0);
		// With anchor 0,0 a position is the lower-left corner and y grows upward, so content is
		// stacked from the bottom by adding each height to WRAPPER_HEIGHT.
		this.mWrapper.setAnchorCenter(0, 0);

		LayoutSprite bottomImageView = new LayoutSprite(0, 0, this.context.imageMainMenuNamed("Home-Screen-End.jpg"),this.context.getVertexBufferObjectManager());
		this.mWrapper.attachChild(bottomImageView);
		bottomImageView.setAnchorCenter(0, 0);
		this.WRAPPER_HEIGHT +=bottomImageView.getHeight();


		final LOTopicService topicService = LOTopicService.getInstance(this.context);

		// With 30 units n is 21.
		int n = (topicService.unitsArray.size() - 9);
		
		// With n = 21, i runs 0, 3, ..., 18, giving 7 tiles tinted with rowColours 0 to 6, each
		// placed on top of the last.
		for (int i = 0; i < n-1; i += 3) {
			
			LayoutSprite tileImageView = new LayoutSprite(0, this.WRAPPER_HEIGHT, this.context.imageMainMenuNamed("Home-Screen-Tile.jpg"),this.context.getVertexBufferObjectManager());
			this.mWrapper.attachChild(tileImageView);
			tileImageView.setAnchorCenter(0, 0);

			
			LayoutSprite tileMaskImageView = new LayoutSprite(0, this.WRAPPER_HEIGHT, this.context.imageMainMenuNamed("Home-Screen-Tile-Mask.png"),this.context.getVertexBufferObjectManager());
            this.mWrapper.attachChild(tileMaskImageView);
            tileMaskImageView.setAnchorCenter(0, 0);
			
			int currentColour = this.rowColours.get(i/3);
			tileMaskImageView.setColor(currentColour);
			tileMaskImageView.setAlpha(0.3f);
			this.WRAPPER_HEIGHT += tileImageView.getHeight();
		}

		LayoutSprite topImageView = new LayoutSprite(0, this.WRAPPER_HEIGHT, this.context.imageMainMenuNamed("Home-Screen-Start.jpg"),this.context.getVertexBufferObjectManager());
		this.mWrapper.attachChild(topImageView);
		topImageView.setAnchorCenter(0, 0);
		
		
		LayoutSprite topMaskImageView = new LayoutSprite(0, this.WRAPPER_HEIGHT, this.context.imageMainMenuNamed("Home-Screen-Start-Mask.png"),this.context.getVertexBufferObjectManager());
        this.mWrapper.attachChild(topMaskImageView);
        topMaskImageView.setAnchorCenter(0,0);
		
		topMaskImageView.setColor(this.rowColours.get(this.rowColours.size()-1));
		topMaskImageView.setAlpha(0.3f);
		
		// Grows by 110 rather than the top image's height; the sound button, logo and help button
		// below are placed from this value.
		this.WRAPPER_HEIGHT += 110;

		// Units are laid out from the last one, right to left, three per row
		float currentButtonX = kButtonRightPadding;
		float currentButtonY = kButtonTopPadding;
		int col = 0;
		// Runs once per unit (n + 9), reading indices from 29 downward; the tag keeps the unit's
		// index for the row arithmetic in the click handler.
		for(int v = 0; v < (n+9); v++)
		{
			LOUnitButton buttonSprite = new LOUnitButton(
							topicService.unitsArray.get(29-v),
							this.context
							);
	        buttonSprite.setAnchorCenter(0, 0);
			buttonSprite.setTag(29-v);
			// Buttons go right to left: the first sits at x = 1180 - kUnitSize, and each next one
			// kUnitSize + 60 further left.
			buttonSprite.setPosition(currentButtonX-LOUnitButton.kUnitSize, currentButtonY);
			this.mWrapper.attachChild(buttonSprite);

			currentButtonX = buttonSprite.getX()-kButtonHorizontalPadding;
			// After three buttons the row moves up by the button height plus 40 and x returns to
			// the right edge.
			if(++col >= 3)
			{
				col = 0;
				currentButtonY = buttonSprite.getY() + buttonSprite.getHeight() + kParentButtonTopOffset;
				
				currentButtonX = kButtonRightPadding;
			}

			items.add(buttonSprite);
		}
		
        // The +720, +730 and +700 offsets put the controls above WRAPPER_HEIGHT, in the view shown
        // when mCurrentY is -WRAPPER_HEIGHT.
        ISToggleButton soundButton = new ISToggleButton(kSpacing, this.WRAPPER_HEIGHT+720, ISToggleButton.generateTextureFromPaths("UI Elements/AudioOn.png", "UI Elements/AudioOff.png", this.context),this.context.getVertexBufferObjectManager());
        soundButton.setAnchorCenterY(0.5f);
        soundButton.setOnToggleClickListener(new ISToggleButtonInterface(){

			@Override
			public void onOnClick(
					ISToggleButton pButtonSprite,
					float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				// onOnClick turns ambience, music and sound off together; onOffClick turns all
				// three back on.
				LORootScene.this.context.setAmbienceEnabled(false);
				LORootScene.this.context.setBackgroundMusicEnabled(false);
				LORootScene.this.context.setSoundEnabled(false);
			}

			@Override
			public void onOffClick(
					ISToggleButton pButtonSprite,
					float pTouchAreaLocalX,
					float pTouchAreaLocalY) {
				LORootScene.this.context.setAmbienceEnabled(true);
				LORootScene.this.context.setBackgroundMusicEnabled(true);
				LORootScene.this.context.setSoundEnabled(true);
			}
        	
        });
        // The starting toggle state follows the stored sound setting.
        if(this.context.isSoundEnabled()){
        	soundButton.setState(ISToggleButton.ToggleState.ON);
        }
        else
        {
        	soundButton.setState(ISToggleButton.ToggleState.OFF);
        }
        this.mWrapper.attachChild(soundButton);
        this.scene.registerTouchArea(soundButton);
        
        
        
        
        
        Sprite logoSprite = new Sprite(CAMERA_WIDTH/2, this.WRAPPER_HEIGHT+730, this.context.imageUINamed("Logo.png"),this.context.getVertexBufferObjectManager());
		logoSprite.setAnchorCenter(0.5f, 0.5f);
		this.mWrapper.attachChild(logoSprite);
		 

		LayoutSprite helpButton = new LayoutSprite(1150, this.WRAPPER_HEIGHT+700, this.context.imageUINamed("ParentPageIcon.png"),this.context.getVertexBufferObjectManager());
	        	
        this.mWrapper.attachChild(helpButton);
        this.scene.registerTouchArea(helpButton);
        helpButton.setOnClickEventListener(new LayoutSprite.OnClickEventListener(){

			@Override
			public void onClick(final LayoutSprite sprite) {
				LORootScene.this.showLoadingFrame();
				LORootScene.this.context.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Unit id 0 is at most 3, so on return run leaves the view at the top
						// instead of scrolling to a unit.
						LOTopicService.getInstance(LORootScene.this.context).setLastUnitEntered(0);
						LORootScene.this.context.changeSceneTo(GameActivity.SceneTypes.ABOUT);
					}
				});
			}
        	
        });

		this.scene.attachChild(this.mWrapper);
		// The momentum steps run FREQ_D times a second.
		this.thandle = new TimerHandler(1.0f / FREQ_D, true, new ITimerCallback() {
			@Override
			public void onTimePassed(TimerHandler pTimerHandler) {
				LORootScene.this.doSetPos();
			}
		});
		this.scene.registerUpdateHandler(this.thandle);
		// Touches are accepted only from here on; the view starts at the logo end.
		this.m_state = STATE_WAIT;
		this.mCurrentY = -(this.WRAPPER_HEIGHT );
		this.mWrapper.setPosition(0, this.mCurrentY);
	}

	@Override
	public Scene run() {
		// Music and ambience follow the stored sound setting each time the scene is shown.
		if(this.context.isSoundEnabled()){
			this.context.setBackgroundMusicEnabled(true);
			this.context.setAmbienceEnabled(true);
		}
		else{
			this.context.setBackgroundMusicEnabled(false);
			this.context.setAmbienceEnabled(false);
		}
		
		final LOPendingAnimations pendingAnimation = LOTopicService.getInstance(this.context).getPendingAnimationForRootGrow();
		// Without a pending root-grow animation, the buttons are laid out at once and the view is
		// restored to the last unit entered.
		if(pendingAnimation == null){
			for (LOUnitButton unitButton : this.items) {
				unitButton.layout(false);
			}
			int lastUnitEntered = LOTopicService.getInstance(this.context).getLastUnitEntered();
			Point unitPoint = this.getPointForUnitId(lastUnitEntered, false);
			// Ids up to 3 keep the top view; otherwise the unit's y is brought to half a button
			// height above the wrapper origin, e.g. button y 1000 and height 200 give mCurrentY
			// -900.
			if(lastUnitEntered > 3){
				this.mCurrentY = -(unitPoint.y)+ (this.items.get(0).getHeight()/2f);
			}
			else{
				this.mCurrentY = -(this.WRAPPER_HEIGHT );
			}
			this.mWrapper.setPosition(0, this.mCurrentY);
		}
		else{
			this.runAnimation(pendingAnimation);
			// Removed after playing so it runs once.
			LOTopicService.getInstance(this.context).removePendingAnimation(pendingAnimation);
		}
		
		return super.run();
	}
	
	private void runAnimation(final LOPendingAnimations pendingAnimation){
		// Other animation types change nothing, not even button layout.
		if(pendingAnimation.isRootGrowAnimation()){
			Point unitPoint = this.getPointForUnitId(pendingAnimation.getUnitId(), true);
			
			if(pendingAnimation.getUnitId() > 3){
				this.mCurrentY = -(unitPoint.y)+ (this.items.get(0).getHeight()/2f);
			}
			else{
				this.mCurrentY = -(this.WRAPPER_HEIGHT );
			}
			this.mWrapper.setPosition(0, this.mCurrentY);
		}
	}
	
	/**
	 * Lays out every button and returns the lower-left point of the one whose unit id matches;
	 * when animated, that one is first laid out at its completion minus 0.2 and, after a 2 s
	 * delay, laid out again with animation. With no match it returns (0, -WRAPPER_HEIGHT).
	 */
	private Point getPointForUnitId(final int unitId, boolean animated){
		Point unitPoint = null;
		for (LOUnitButton unitButton : this.items) {
			if(unitButton.unit.unitId == unitId){
				if(animated){
					unitButton.layout(false, unitButton.unit.percentageComplete() - 0.2f);
					unitButton.registerEntityModifier(new DelayModifier(2, new IEntityModifier.IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							LOUnitButton unit = (LOUnitButton)pItem;
							unit.layout(true);
							
						}
					}));
				}
				else{
					unitButton.layout(false);
				}
				unitPoint = new Point((int)unitButton.getX(), (int)unitButton.getY());
			}
			else{
				unitButton.layout(false);
			}
		}
		if(unitPoint == null){
			unitPoint = new Point(0,-this.WRAPPER_HEIGHT);
		}
		return unitPoint;
	}

	@Override
	public boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent) {
		// While disabled, touches are consumed but ignored; a touch during momentum stops it at
		// once.
		if(this.m_state != STATE_DISABLE) {
			if(this.m_state == STATE_MOMENTUM) {
				this.accel = this.accel0 = this.accel1 = 0;
				this.m_state = STATE_WAIT;
			}
			this.mScrollDetector.onTouchEvent(pSceneTouchEvent);
			this.mClickDetector.onTouchEvent(pSceneTouchEvent);
		}
		return true;
	}

	@Override
	public void onScrollStarted(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
		this.t0 = System.currentTimeMillis();
		this.m_state = STATE_SCROLLING;
	}

	@Override
	public void onScroll(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
		// dt is 0 when two events fall in the same millisecond; that event is skipped, distance
		// included.
		long dt = System.currentTimeMillis()-this.t0;
		if(dt != 0) {
			// speed in pixels per second, averaged over the last three samples
			double s = pDistanceY;
			// Example: 12 px over 16 ms is 750 px/s; with both earlier samples 0, accel becomes
			// 250.
			this.accel = (this.accel0 + this.accel1 + (s/dt*1000.0))/3.0;
			this.accel0 = this.accel1;
			this.accel1 = this.accel;
			this.t0 = System.currentTimeMillis();
			this.m_state = STATE_SCROLLING;
			
			// The bounds are checked before this event's distance is applied, so the new value is
			// shown on the next event or tick and any overshoot is clamped then.
			if(this.mCurrentY > 0.0f) {
				this.mCurrentY = 0.0f;
				this.m_state = STATE_WAIT;
				this.accel = 0;
				this.accel0 = this.accel1 = 0;
			}
			if(this.mCurrentY < -(this.WRAPPER_HEIGHT )) {
				this.mCurrentY = -(this.WRAPPER_HEIGHT );
				this.m_state = STATE_WAIT;
				this.accel = 0;
				this.accel0 = this.accel1 = 0;
			}
			this.mWrapper.setPosition(0, this.mCurrentY);
			this.mCurrentY -= pDistanceY;

		}
	}

	@Override
	public void onScrollFinished(final ScrollDetector pScollDetector, final int pPointerID, final float pDistanceX, final float pDistanceY) {
		this.m_state = STATE_MOMENTUM;
	}
	
	/**
	 * Called on each timer tick; it acts whenever accel is non-zero, whatever m_state is. It
	 * clamps and shows mCurrentY, caps the speed, then moves one step and decays the speed.
	 */
	protected synchronized void doSetPos() {
		if(this.accel != 0) {
			if(this.mCurrentY > 0.0f) {
				this.mCurrentY = 0.0f;
				this.m_state = STATE_WAIT;
				this.accel = 0;
				this.accel0 = this.accel1 = 0;
			}
			if(this.mCurrentY < -(this.WRAPPER_HEIGHT )) {
				this.mCurrentY = -(this.WRAPPER_HEIGHT );
				this.m_state = STATE_WAIT;
				this.accel = 0;
				this.accel0 = this.accel1 = 0;
			}
			this.mWrapper.setPosition(0, this.mCurrentY);
			if((this.accel < 0.0f) && (this.accel < -MAX_ACCEL)) {
				this.accel = this.accel0 = this.accel1 = -MAX_ACCEL;
			}
			if((this.accel > 0.0f) && (this.accel > MAX_ACCEL)) {
				this.accel = this.accel0 = this.accel1 = MAX_ACCEL;
			}
			// Pixels per tick, e.g. 3000 px/s gives 25 px, after which accel is 2880 and the next
			// step is 24 px.
			double ny = this.accel/FREQ_D;

			// Stops once a step is at most one pixel, that is |accel| of 120 or less; from the
			// 5000 cap that takes about 92 ticks.
			if((ny >= -1.0f) && (ny <= 1.0f)) {
				this.m_state = STATE_WAIT;
				this.accel = this.accel0 = this.accel1 = 0;
			}
			else {
				// A NaN or infinite step moves nothing, but the speed still decays.
				if(!Double.isNaN(ny) && !Double.isInfinite(ny)) {
					this.mCurrentY -= ny;
				}
				this.accel *= FRICTION;
			}
		}

	}

	@Override
	public void onClick(final LayoutSprite sprite) {
		
		// Only logs the tag.
		Log.i("Clicked on item",""+sprite.getTag());
		
	}

	@Override
	public void onClick(ClickDetector pClickDetector, int pPointerID,
			float pSceneX, float pSceneY) {
		Log.i("Clicked  detected","on scene x ="+pSceneX+" and on scene y="+pSceneY);		
		for (final LOUnitButton sprite : this.items) {
			// Only in STATE_WAIT, so a touch that scrolled or stopped momentum opens nothing; the
			// first button containing the point is handled.
			if(sprite.contains(pSceneX,pSceneY) &&  this.m_state == STATE_WAIT){
				Log.i("Clicked on unit",""+sprite.unit.title);
				// Recorded first so run scrolls back to this unit on return.
				LOTopicService.getInstance(this.context).setLastUnitEntered(sprite.unit.unitId);
				if(sprite.unit.locked){
					// Example: tag 7 gives row 2, units 6 to 8, and colour and product ident index
					// 1.
					final int row = (int)(sprite.getTag()/3);
					final int startIndex = (row*3);
					final List<LOUnit> array = LOTopicService.getInstance(this.context).unitsArray.subList(startIndex,startIndex+3);
	
					LORootScene.this.showLoadingFrame();
					this.context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LORootScene.this.context.changeSceneToInApp(array,rowColours.get(row-1), LOConfig.getProductIdents(LORootScene.this.context)[row-1]);
						}
					});
				}
				else{
					LORootScene.this.showLoadingFrame();
	
					this.context.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							LORootScene.this.context.setBackgroundMusicEnabled(false);
							// Queues a UNITSOUND animation for the unit scene to pick up.
							LOTopicService.getInstance(LORootScene.this.context).addPendingAnimation(sprite.unit, LOPendingAnimations.PendingAnimType.UNITSOUND);
							LORootScene.this.context.changeSceneTo(GameActivity.SceneTypes.UNIT,sprite.unit);
					
						}
					});
				}
				break;
			}
		}		
	}

}
