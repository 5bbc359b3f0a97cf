/*
 * Builds a square unit tile: a scaled-down plant showing the unit's progress, and a sign carrying
 * the unit's image and a padlock. The padlock is visible only while the unit is locked. The layout
 * methods push a completion percentage to the plant and fade the padlock to match the unit's
 * current lock state, so callers invoke them after the unit changes.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import org.andengine.entity.modifier.AlphaModifier;

public class LOUnitButton extends LayoutEntity {
	public static final float kUnitSize = 318f;
	private static final float kSignOffset = 65.0f;
	private static final float kPadlockPadding = 20.0f;
	private static final String kSignImage = "Sign.png";
	public LOUnit unit;
	GameActivity context;
	LayoutSprite overlay;
	public LOPlantView plantView;
	LayoutSprite lockedImageView;

	public LOUnitButton(LOUnit aUnit, GameActivity context) {
		super();

		unit = aUnit;
		this.context = context;
		init();
	}

	private void init() {
		setSize(kUnitSize, kUnitSize);

		plantView = new LOPlantView(unit, this.context);
		// The plant is drawn at about half size and sits on a baseline a quarter of the way up the
		// tile.
		plantView.setScale(0.535f);
		plantView.setY(this.getHeight() / 4);
		// The bottom-centre anchor lets the plant grow upward from its Y.
		plantView.setAnchorCenter(0.5f, 0.0f);

		attachChild(plantView);
		plantView.centerHorizontallyInSuperView();

		LayoutSprite sign = new LayoutSprite(this.context.imageMainMenuNamed(kSignImage), this.context.getVertexBufferObjectManager());
		attachChild(sign);

		LayoutSprite unitImageView = new LayoutSprite(this.context.imageUnitSignNamed(unit.signImage()), this.context.getVertexBufferObjectManager());
		sign.attachChild(unitImageView);

		// Padlock image
		lockedImageView = new LayoutSprite(this.context.imageMainMenuNamed("Padlock.png"), this.context.getVertexBufferObjectManager());
		sign.attachChild(lockedImageView);
		// Initial padlock visibility is set without animation; layout fades it later.
		lockedImageView.setAlpha(unit.locked ? 1.0f : 0.0f);
		lockedImageView.setTop(sign.getHeight() / 2 - kPadlockPadding);
		lockedImageView.setRight(sign.getRight() + lockedImageView.getWidth() / 2 - kPadlockPadding);

		unitImageView.centerHorizontallyInSuperView();
		unitImageView.setY(sign.getTop() + kPadlockPadding);
		// The sign overhangs the tile's right edge by kPadlockPadding and sits with its bottom at
		// kSignOffset.
		sign.setRight(this.getWidth() + kPadlockPadding);
		sign.setBottom(kSignOffset);

		setColor(0);

		// The plant starts empty; layout supplies the real percentage.
		plantView.setPercentage(0, false);
		plantView.setTop(plantView.getTop() + 10);
		plantView.setLeft(plantView.getLeft() + 10);

	}

	public void layout(boolean animated) {
		plantView.setPercentage(unit.percentageComplete(), animated);
		// Fades the padlock over 0.3 s from its present alpha, so it moves smoothly from wherever
		// it is.
		lockedImageView.registerEntityModifier(new AlphaModifier(0.3f, lockedImageView.getAlpha(), unit.locked ? 1.0f : 0.0f));

	}
	
	/**
	 * Same as layout(boolean), but with a caller-supplied percentage instead of the unit's own.
	 */
	public void layout(boolean animated, float percent) {
		plantView.setPercentage(percent, animated);
		lockedImageView.registerEntityModifier(new AlphaModifier(0.3f, lockedImageView.getAlpha(), unit.locked ? 1.0f : 0.0f));

	}
}
