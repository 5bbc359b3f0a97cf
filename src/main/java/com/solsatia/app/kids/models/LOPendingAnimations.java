/*
 * Holds, for one unit, four animation flags (water, root grow, root unlock, sound) plus the
 * carousel type they belong to. It is a plain mutable record: the constructor sets every field,
 * and each getter/setter pair reads or overwrites one field, with no checks or derived state.
 */
package com.solsatia.app.kids.models;

import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;

public class LOPendingAnimations {
	
	/**
	 * One constant per kind of pending animation; the class itself never uses these constants and
	 * keeps its flags as separate booleans.
	 */
	public enum PendingAnimType{
		UNITGROW,
		ROOTGROW,
		ROOTUNLOCK,
		UNITSOUND
	}
	
	private int unitId;
	private boolean unitWaterAnimation;
	private boolean rootGrowAnimation;
	private boolean rootUnlockAnimation;
	private boolean unitSoundAnimation;
	/**
	 * Stored exactly as given, null included; neither accessor checks it.
	 */
	private LOCarouselType carrouselType;

	
	/**
	 * The four booleans are positional, so swapping two arguments still compiles but sets the
	 * wrong flags.
	 */
	public LOPendingAnimations(int aUnitId, boolean aUnitWaterAniamtion, boolean aRootGrowAnimation, boolean aRootUnlockAnimation, boolean aUnitSoundAnimation, LOCarouselType aCarrouselType)
	{
		super();
		this.unitId = aUnitId;
		this.unitWaterAnimation = aUnitWaterAniamtion;
		this.rootGrowAnimation = aRootGrowAnimation;
		this.rootUnlockAnimation = aRootUnlockAnimation;
		this.unitSoundAnimation = aUnitSoundAnimation;
		this.carrouselType = aCarrouselType;
	}
	
	public int getUnitId() {
		return unitId;
	}

	public void setUnitId(int unitId) {
		this.unitId = unitId;
	}

	public boolean isUnitWaterAnimation() {
		return unitWaterAnimation;
	}

	public void setUnitWaterAnimation(boolean unitWaterAnimation) {
		this.unitWaterAnimation = unitWaterAnimation;
	}

	public boolean isRootGrowAnimation() {
		return rootGrowAnimation;
	}

	public void setRootGrowAnimation(boolean rootGrowAnimation) {
		this.rootGrowAnimation = rootGrowAnimation;
	}

	public boolean isRootUnlockAnimation() {
		return rootUnlockAnimation;
	}

	public void setRootUnlockAnimation(boolean rootUnlockAnimation) {
		this.rootUnlockAnimation = rootUnlockAnimation;
	}

	public boolean isUnitSoundAnimation() {
		return unitSoundAnimation;
	}

	public void setUnitSoundAnimation(boolean unitSoundAnimation) {
		this.unitSoundAnimation = unitSoundAnimation;
	}

	public LOCarouselType getCarrouselType() {
		return carrouselType;
	}

	public void setCarrouselType(LOCarouselType carrouselType) {
		this.carrouselType = carrouselType;
	}


}
