/*
 * Draws a growing plant from four stacked images: a dirt pile, a stem wrapped in a clipping
 * entity, a placeholder head, and a final head that stays hidden until growth is complete.
 * setPercentage sets the stem's visible height as a fraction of its full height, either at once or
 * through modifiers, and keeps both heads riding on the stem top. Reaching exactly 1 fades and
 * pops in the final head. heightToSet, the last requested height, is shared with setAlpha, which
 * uses it to decide whether the final head may be shown.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.utils.HeightModifier;
import com.solsatia.app.kids.utils.LayoutClipEntity;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveByModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCircularOut;

public class LOPlantView extends LayoutEntity {

	LayoutClipEntity bodyImageView;
	LayoutSprite headImageView;
	LayoutSprite finalHeadImageView;
	LayoutSprite baseImageView;
	private LayoutSprite bodySprite;
	private float heightToSet;
	private GameActivity context;
	/**
	 * Full, unclipped stem height captured after layout; every percentage is scaled against it.
	 */
	float bodyHeight;

	private static final float kBaseOffset = 24;
	private static final float kAnimationDuration = 0.5f;

	public LOPlantView(LOUnit unit, GameActivity context) {
		this(context.imagePlantElementNamed(unit.plantHeadImage()), context);
	}

	public LOPlantView(ITextureRegion plantHeadImage, GameActivity aContext) {
		
		context = aContext;
		baseImageView = new LayoutSprite(context.imagePlantElementNamed("DirtPile.png") ,this.context.getVertexBufferObjectManager());

		finalHeadImageView = new LayoutSprite(plantHeadImage ,this.context.getVertexBufferObjectManager());
		
		bodySprite = new LayoutSprite(context.imagePlantElementNamed("PlantBody.png"), this.context.getVertexBufferObjectManager());
		// The clip entity starts at the size of the stem sprite, so shrinking its height later
		// hides the top of the stem instead of squashing it.
		bodyImageView = new LayoutClipEntity(0, 0, bodySprite.getWidth(), bodySprite.getHeight());
		bodyImageView.setClippingEnabled(true);
		bodyImageView.attachChild(bodySprite);
		bodySprite.centerInSuperView();
		// Anchoring the wrapper at its bottom centre keeps the stem base fixed while its height
		// changes.
		bodyImageView.setAnchorCenter(0.5f, 0.0f);

		headImageView = new LayoutSprite(context.imagePlantElementNamed("PlantHead-Placeholder.png"), this.context.getVertexBufferObjectManager());

		attachChild(baseImageView);
		attachChild(bodyImageView);
		attachChild(headImageView);
		attachChild(finalHeadImageView);
		// Total height stacks the base, the stem sunk kBaseOffset into the pile, and the upper
		// half of the head, which sits centred on the stem top.
		setHeight(baseImageView.getHeight() + bodyImageView.getHeight() - kBaseOffset + finalHeadImageView.getHeight() / 2);
		setWidth(Math.max(baseImageView.getWidth()	, finalHeadImageView.getWidth()));
		
		finalHeadImageView.setAlpha(0);
		
		baseImageView.centerHorizontallyInSuperView();
		finalHeadImageView.centerHorizontallyInSuperView();
		headImageView.centerHorizontallyInSuperView();
		bodyImageView.centerHorizontallyInSuperView();
		

		// Head and stem are nudged 10 units left of centre; the dirt pile is not.
		finalHeadImageView.setLeft(finalHeadImageView.getLeft() - 10);
		headImageView.setLeft(headImageView.getLeft() - 10);
		bodyImageView.setLeft(bodyImageView.getLeft() - 10);
		baseImageView.setBottom(0);
		// Sinks the stem kBaseOffset into the top of the dirt pile, the same overlap subtracted in
		// the height above.
		bodyImageView.setBottom(baseImageView.getTop() - kBaseOffset);
		headImageView.setBottom(bodyImageView.getTop() - headImageView.getHeight() / 2);
		finalHeadImageView.setBottom(bodyImageView.getTop() - finalHeadImageView.getHeight() / 2);
		
		bodyHeight = bodyImageView.getHeight();
		// The final head starts at a tenth of its size so the completion animation can grow it.
		finalHeadImageView.setScale(0.1f);
		// Starts with no visible stem, which pulls both heads down onto the dirt pile.
		setPercentage(0, false);
		
		
	}

	/**
	 * Sets alpha on the child sprites, and on the stem sprite rather than its clipping wrapper. The
	 * final head follows only once the plant is complete; before that it stays hidden.
	 */
	@Override
	public void setAlpha(float pAlpha) {
		baseImageView.setAlpha(pAlpha);
		bodySprite.setAlpha(pAlpha);
		headImageView.setAlpha(pAlpha);
		// This exact float comparison holds only after setPercentage(1, ...), since bodyHeight * 1
		// equals bodyHeight.
		if (heightToSet == bodyHeight) {
			finalHeadImageView.setAlpha(pAlpha);
		}
		
	}

	public void setPercentage(float percentage, boolean animated) {
		// For example, a 200-unit stem at 0.4 gives a target of 80.
		heightToSet = bodyHeight * percentage;
		if (animated) {

			// The height change and both head moves start from the current clipped height, so the
			// heads travel by the same delta as the stem top; growing from 0 to 80 moves them up
			// 80.
			bodyImageView.registerEntityModifier(new HeightModifier(animated ? kAnimationDuration : 0, bodyImageView.getHeight(), heightToSet));
			headImageView.registerEntityModifier(new MoveByModifier(animated ? kAnimationDuration : 0, 0, heightToSet - bodyImageView.getHeight()));
			finalHeadImageView.registerEntityModifier(new MoveByModifier(animated ? kAnimationDuration : 0, 0, heightToSet - bodyImageView.getHeight()));
			
		} else {
			// Immediate path: set the height, then centre the placeholder head on the stem top and
			// place the final head with a third of its height below it.
			bodyImageView.setHeight(bodyHeight * percentage);
			headImageView.setBottom(bodyImageView.getY() + bodyImageView.getHeight() - headImageView.getHeight() / 2);
			finalHeadImageView.setBottom(bodyImageView.getY() + bodyImageView.getHeight() - finalHeadImageView.getHeight() / 3);
			
		}
		
		// The reveal runs only when the plant reaches 1 while the final head is not yet fully
		// opaque.
		if (percentage == 1 && finalHeadImageView.getAlpha() < 1 && animated) {
			
			// Waits out the stem growth before revealing the head.
			this.registerEntityModifier(new DelayModifier(kAnimationDuration, new IEntityModifierListener() {
				
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					
				}
				
				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					// Fade-in and scale-up run together over 0.3 s.
					finalHeadImageView.registerEntityModifier(new AlphaModifier(kAnimationDuration * 0.6f, 0, 1));
					
					// Overshoots to 1.1 with a circular ease-out, then the nested modifier settles
					// back to 1 over another 0.3 s.
					finalHeadImageView.registerEntityModifier(new ScaleModifier(kAnimationDuration * 0.6f, 0.1f, 1.1f, new IEntityModifierListener() {
						
						@Override
						public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
							
						}
						
						@Override
						public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
							finalHeadImageView.registerEntityModifier(new ScaleModifier(kAnimationDuration * 0.6f, 1.1f, 1));
							
						}
					}, EaseCircularOut.getInstance()));
					
					// This offset is measured when the delay ends, not when setPercentage was
					// called.
					finalHeadImageView.registerEntityModifier(new MoveByModifier(kAnimationDuration * 0.6f, 0, heightToSet - bodyImageView.getHeight()));
				}
			}));
		} else if (percentage == 1 && finalHeadImageView.getAlpha() < 1) {
			// Without animation, the final head appears at full size and opacity, placed as in the
			// immediate path.
			finalHeadImageView.setAlpha(1);
			finalHeadImageView.setScale(1);
			finalHeadImageView.setBottom(bodyImageView.getY() + bodyImageView.getHeight() - finalHeadImageView.getHeight() / 3);
		}

	}

}
