/*
 * Builds a tappable can-shaped button for one activity of a unit. From back to front it stacks a
 * water animation, the can image, a carousel preview chosen by the activity index, and a dimming
 * overlay, in that attachment order. When the unit's flag for this activity is set, the
 * constructor drains the water at once with zero duration. After that, setEnabled and isEnabled
 * both work only through the overlay's alpha.
 */
package com.solsatia.app.kids.objects;

import android.graphics.Point;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

public class LOActivityButton extends LayoutEntity {

	private GameActivity context;
	int activity;
	LOUnit unit;
	LOWaterView waterView;
	LayoutSprite backgroundImageView;
	LayoutSprite overlay;

	/**
	 * @param aUnit
	 * @param anActivity
	 *            - the type of activity this button represents
	 * @param aContext
	 */
	public LOActivityButton(LOUnit aUnit, int anActivity, GameActivity aContext) {
		super(0, 0);
		this.context = aContext;
		this.activity = anActivity;
		this.unit = aUnit;

		// View for the water animation
		waterView = new LOWaterView(0, 0, context);
		attachChild(waterView);

		backgroundImageView = new LayoutSprite(context.imageUnitNamed("Can-Blank.png"),
				context.getVertexBufferObjectManager());
		attachChild(backgroundImageView);

		// The button takes the background image's size, and the children are centered afterwards
		// so they center within those bounds.
		this.setSize(backgroundImageView.getWidth(), backgroundImageView.getHeight());

		backgroundImageView.centerInSuperView();

		// Carousel View
		LOCarouselView carouselView = new LOCarouselView(unit, LOCarouselView.LOCarouselType.values()[anActivity],
				context);
		// The carousel type above is LOCarouselType.values()[anActivity], so anActivity must be 0
		// to 4; 0 picks Discovery and 4 picks Production.
		attachChild(carouselView);
		carouselView.centerInSuperView();
		// Overlay for the button that shows if not tapable
		overlay = new LayoutSprite(context.imageUnitNamed("Can-Blank-Overlay.png"),
				context.getVertexBufferObjectManager());
		attachChild(overlay);
		overlay.setAlpha(0.f);
		overlay.centerInSuperView();

		if (unit.activities.get(anActivity)) {
			drainWaterView(0);
		}
	}

	public void drainWaterView(float duration) {
		waterView.drainWaterForUnit(unit.unitId, duration);
	}
	
	
	public void setEnabled(boolean enabled){
		overlay.bringToFront();
		overlay.setAlpha(enabled ? 0.f : 1.f);
	}
	
	public boolean isEnabled(){
		// Reads back the alpha that setEnabled writes: 0 means enabled and 1 means disabled.
		return overlay.getAlpha() < 0.5f ? true : false;
	}
	

	public boolean pointInside(Point point) {
		return this.contains(point.x, point.y);
	}
}
