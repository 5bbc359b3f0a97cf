/*
 * Shows the fox image as a single sprite inside an entity sized to that image; flipFox mirrors it
 * horizontally.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

public class LOProductionFox extends LayoutEntity {

	private GameActivity context;
	private LayoutSprite bg;

	public LOProductionFox(GameActivity context) {

		this.context = context;
		init();
	}

	private void init() {
		// load bg
		this.bg = new LayoutSprite(this.context.imageActivitiesNamed("Fox.png"),this.context.getVertexBufferObjectManager());
		attachChild(this.bg);
		this.setSize(this.bg.getWidth(), this.bg.getHeight());
		// Sprites are positioned by their centre, so offsetting by half the size makes the image
		// fill the entity's bounds exactly.
		this.bg.setPosition(this.bg.getWidth() / 2.0f, this.bg.getHeight() / 2.0f);
	}

	public void flipFox() {
		this.bg.setFlippedHorizontal(true);
	}

}
