/*
 * Holds one phonic and draws it as an ant avatar in an entity of fixed 118 by 217 size;
 * initialAntOrigin is a public field that this class never sets.
 */
package com.solsatia.app.kids.objects;

import android.graphics.Point;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPhonic;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

public class LOSpellingAnt extends LayoutEntity {
	public static Point kAntSize = new Point(118, 217);

	public Point initialAntOrigin;

	private GameActivity context;
	public LOPhonic phonic;

	public LOSpellingAnt(GameActivity context, LOPhonic aPhonic) {
		this.context = context;
		this.phonic = aPhonic;
		setSize(kAntSize.x, kAntSize.y);

		// load bg
		LayoutSprite bg = new LayoutSprite(this.context.imageActivitiesNamed("AntAvatar.png"), this.context.getVertexBufferObjectManager());
		attachChild(bg);
		// The half-size offset puts the centred sprite flush with the entity's bounds.
		bg.setPosition(bg.getWidth() / 2, bg.getHeight() / 2);

	}

}
