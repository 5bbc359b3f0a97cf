/*
 * A clipping container as large as its fill image, with both anchored bottom-left, so lowering the
 * container's height hides the image from the top down. drainWaterForUnit lowers the height to 60,
 * either at once or animated from the current height.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.utils.HeightModifier;
import com.solsatia.app.kids.utils.LayoutClipEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

public class LOWaterView extends LayoutClipEntity
{
	private GameActivity context;
	public LOWaterView(float x, float y, GameActivity context)
	{
		super(x, y);
		this.context = context;
		
		LayoutSprite waterFillSprite = new LayoutSprite(this.context.imageUnitNamed("WaterFill.png"), this.context.getVertexBufferObjectManager());
		this.setSize(waterFillSprite.getWidth(), waterFillSprite.getHeight());
		this.setClippingEnabled(true);
		this.attachChild(waterFillSprite);
		
		this.setAnchorCenter(0, 0);
		waterFillSprite.setAnchorCenter(0, 0);
		waterFillSprite.setPosition(0, 0);
	}
	
	public void drainWaterForUnit(int unit, float aDuration){
		// A zero duration sets the height directly, because a modifier is only registered for a
		// non-zero duration.
		if(aDuration == 0)
		{
			this.setHeight(60f);
		}
		else
		{
			this.registerEntityModifier(new HeightModifier(aDuration, this.getHeight(), 60f));
		}
	}
	

}
