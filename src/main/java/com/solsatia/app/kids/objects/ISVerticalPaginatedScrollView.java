/*
 * Pages vertically: pages added to it are stacked as children at multiples of (page height minus
 * offset), and the whole entity moves along Y so that one page sits at the origin. onAreaTouched
 * drags the entity once the finger passes a slide threshold, then on release snaps to the current,
 * next or previous page through moveToPage. moveToPage animates with a single MoveYModifier that
 * is reused across moves. A tap that never starts sliding is reported as a page click. A
 * registered listener receives clicks and the start and finish of each animated move, while
 * selectPage jumps without animation.
 */
package com.solsatia.app.kids.objects;

import android.util.Log;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.adt.list.SmartList;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.IModifier.IModifierListener;
import org.andengine.util.modifier.ease.EaseLinear;
import org.andengine.util.modifier.ease.IEaseFunction;

public class ISVerticalPaginatedScrollView extends Entity {
	
	/**
	 * Distances along Y in scene units: 30 of movement starts a drag, and on release 100 of drag
	 * is needed to change page.
	 */
	private static final float MINIMUM_TOUCH_LENGTH_TO_SLIDE_DEFAULT = 30;
	private static final float MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE_DEFAULT = 100;
	private static final float SLIDE_DURATION_DEFAULT = 0.3f;
	private enum ScrollState
	{
		IDLE,
		SLIDING
	}
	
	public interface IOnScrollScenePageListener
	{
			
		public void onPageClick(final IEntity pPage);
		public void onMoveToPageStarted(int pageNo);
		public void onMoveToPageFinished(int pageNo);
	}
	

	/**
	 * Stored and returned, but the layout uses only the height.
	 */
	private float mPageWidth;
	private float mPageHeight;
	/**
	 * Subtracted from the page height to give the step between pages, so a positive offset places
	 * pages closer than mPageHeight; an offset equal to the height makes the step zero.
	 */
	private float mOffset;
	private float mMinimumTouchLengthToSlide;
	private float mMinimumTouchLengthToChagePage;
	private IOnScrollScenePageListener mOnScrollScenePageListener;
	private IEaseFunction mEaseFunction;
	/**
	 * Set by setEaseFunction so that moveToPage discards the existing modifier and builds the next
	 * one with the new ease.
	 */
	private boolean mEaseFunctionDirty;
	private SmartList<IEntity> mPages = new SmartList<IEntity>();
	private ScrollState mState;
	private MoveYModifier mMoveYModifier;
	private int mCurrentPage;
	private IModifierListener<IEntity> mMoveYModifierListener;
	/**
	 * Finger Y where the current gesture began, re-based when sliding starts.
	 */
	private float mStartSwipe;
	/**
	 * This entity's Y at ACTION_DOWN, the base that drag offsets are added to.
	 */
	private float lastY;


	public ISVerticalPaginatedScrollView(float pPageWidth, float pPageHeight, float pMinimumTouchLengthToSlide, float pMinimumTouchLengthToChangePage) {
		this.mEaseFunctionDirty = false;
		this.mPageWidth = pPageWidth;
		this.mPageHeight = pPageHeight;
		this.mMinimumTouchLengthToSlide = pMinimumTouchLengthToSlide;
		this.mMinimumTouchLengthToChagePage = pMinimumTouchLengthToChangePage;
		this.mEaseFunction = EaseLinear.getInstance();
		this.mCurrentPage = 0;
		this.setColor(0);

	}
	
	public ISVerticalPaginatedScrollView()
	{
		this(0, 0, MINIMUM_TOUCH_LENGTH_TO_SLIDE_DEFAULT, MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE_DEFAULT);
	}
	
	public ISVerticalPaginatedScrollView(float pPageWidth, float pPageHeight)
	{
		this(pPageWidth, pPageHeight, MINIMUM_TOUCH_LENGTH_TO_SLIDE_DEFAULT, MINIMUM_TOUCH_LENGTH_TO_CHANGE_PAGE_DEFAULT);
	}
	
	public int getPagesCount()
	{
		return this.mPages.size();
	}
	
	public float getPageWidth()
	{
		return this.mPageWidth;
	}
	
	public float getPageHeight()
	{
		return this.mPageHeight;
	}
	
	public void registerScrollScenePageListener(IOnScrollScenePageListener pOnScrollScenePageListener)
	{
		this.mOnScrollScenePageListener = pOnScrollScenePageListener;
	}
	
	public void setEaseFunction(IEaseFunction pEaseFunction)
	{
		this.mEaseFunction = pEaseFunction;
		this.mEaseFunctionDirty = true;
	}
	
	public void setPageWidth(float pageWidth) {
		this.mPageWidth = pageWidth;
	}

	public void setPageHeight(float pageHeight) {
		this.mPageHeight = pageHeight;
	}
	
	public void setOffset(float offset) {
		this.mOffset = offset;
	}

	public void setMinimumLengthToSlide(float pMinimumTouchLengthToSlide) {
		this.mMinimumTouchLengthToSlide = pMinimumTouchLengthToSlide;
	}

	public void setMinimumLengthToChangePage(float pMinimumTouchLengthToChangePage) {
		this.mMinimumTouchLengthToChagePage = pMinimumTouchLengthToChangePage;
	}
	
	public boolean isFirstPage(IEntity pPage)
	{
		return this.mPages.getFirst().equals(pPage);
	}

	public boolean isLastPage(IEntity pPage)
	{
		return this.mPages.getLast().equals(pPage);
	}
	
	public IEntity getCurrentPage()
	{
		return this.mPages.get(this.mCurrentPage);
	}

	public int getCurrentPageNumber()
	{
		return this.mCurrentPage;
	}
	
	@Override
	public boolean onAreaTouched(final TouchEvent pSceneTouchEvent, final float pTouchAreaLocalX, final float pTouchAreaLocalY) {
		boolean isTouchHandled = true;
		final float y = pSceneTouchEvent.getY();
		switch(pSceneTouchEvent.getAction()) {
			case TouchEvent.ACTION_DOWN:
				// Each gesture resets to IDLE, so it must cross the slide threshold again before
				// the entity follows the finger.
				this.mStartSwipe = y;
				this.lastY = this.getY();
				this.mState = ScrollState.IDLE;
				break;
			case TouchEvent.ACTION_MOVE:
				// The first move past the threshold only switches to SLIDING and re-bases
				// mStartSwipe, so the page does not jump by the threshold distance. With threshold
				// 30, down at 200 and a move to 235, sliding begins and offsets are then measured
				// from 235.
				if(this.mState != ScrollState.SLIDING && Math.abs(y - this.mStartSwipe) >= this.mMinimumTouchLengthToSlide) {
					this.mState = ScrollState.SLIDING;
					this.mStartSwipe = y;
				} else if(this.mState == ScrollState.SLIDING){
					final float offsetY = y - this.mStartSwipe;

					this.setY(this.lastY + offsetY);
				}else {
					// Small moves are not consumed, so other touch areas can still receive them.
					isTouchHandled = false;
				}

				break;
			case TouchEvent.ACTION_UP:
			case TouchEvent.ACTION_CANCEL:
				if(this.mState == ScrollState.SLIDING) {
					int selectedPage = this.mCurrentPage;
					// diff is measured from where sliding began; a negative diff advances a page.
					// On page 0 of 3 with threshold 100, a diff of -120 selects page 1, while -80
					// snaps back to page 0.
					final float diff = y - mStartSwipe;

					if(Math.abs(diff) >= mMinimumTouchLengthToChagePage) {
						if(diff < 0 && selectedPage < mPages.size() - 1) {
							selectedPage++;
						} else if(diff > 0 && selectedPage > 0) {
							selectedPage--;
						}
					}

					// Called even when the page is unchanged, so a partial drag animates back into
					// place.
					this.moveToPage(selectedPage);

				} else {
					// Only a real ACTION_UP counts as a click, not CANCEL. Every page containing
					// the scene point gets onPageClick, so overlapping pages can each receive one.
					if(pSceneTouchEvent.isActionUp()) {
						for (IEntity mPage : this.mPages) {

							if (mPage.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
								Log.i("Unit can button touched", "Unit button touched = " + mPage.getTag());
								if (this.mOnScrollScenePageListener != null) {
									this.mOnScrollScenePageListener.onPageClick(mPage);
								}
							}
						}
					}

				}
				break;
			default:
				isTouchHandled = false;
				break;
		}
		return isTouchHandled;
	}

	public void updatePages()
	{
		int i=0;
		for (IEntity mPage : this.mPages) {

			// Page i sits at i times (height minus offset): height 400 with offset 50 puts page 2
			// at Y 700, matching positionForPageWithNumber(2) = -700 for the container.
			mPage.setPosition(0, i * (this.mPageHeight - mOffset));
			// Anchoring at (0,0) makes the position above refer to the page's corner rather than
			// its centre.
			mPage.setAnchorCenter(0,0);
			i++;
		}
	}
	
	public void addPage(IEntity pPage)
	{
		this.mPages.add(pPage);
		
		this.attachChild(pPage);
		// Every add re-lays out all pages, so each page's position follows its index.
		this.updatePages();
	}
	
	public void addPage(IEntity pPage, int pPageNumber)
	{
		// Inserting shifts the indices of later pages, and mCurrentPage is not adjusted, so it may
		// now refer to a different page.
		this.mPages.add(pPageNumber, pPage);
		this.attachChild(pPage);
		this.updatePages();
	}
	
	public void removePage(IEntity pPage)
	{
		this.detachChild(pPage);
		this.mPages.remove(pPage);
		this.updatePages();
		// Keeps the current index on a page that still exists, or at 0 once none is left.
		this.mCurrentPage = Math.max(0, Math.min(this.mCurrentPage, this.mPages.size() - 1));
		if (this.mPages.size() > 0) {
			this.moveToPage(this.mCurrentPage);
		}
	}
	
	void removePageWithNumber(final IEntity pPage, final int pPageNumber)
	{
		// Only pPageNumber selects the page to remove; a number past the end does nothing.
		if(pPageNumber < this.mPages.size()) {
			this.removePage(this.mPages.get(pPageNumber));
		}
	}
	
	private void moveToPage(int pageNumber)
	{
		// Only the upper bound is checked; callers in this class pass numbers already kept inside
		// the page range.
		if(pageNumber >= this.mPages.size()) {
			throw new IndexOutOfBoundsException("moveToPage: " + pageNumber + " - wrong page number, out of bounds.");
		}
		this.mCurrentPage = pageNumber;
		final float toY = positionForPageWithNumber(pageNumber);

		// reset accepts only the duration and the start and end values, so a new ease function
		// needs a fresh modifier, and its listener is dropped with it.
		if(this.mEaseFunctionDirty) {
			if(this.mMoveYModifier != null) {
				if(this.mMoveYModifierListener != null) {
					this.mMoveYModifier.removeModifierListener(this.mMoveYModifierListener);
				}
				this.unregisterEntityModifier(this.mMoveYModifier);
				this.mMoveYModifierListener = null;
				this.mMoveYModifier = null;
			}
			this.mEaseFunctionDirty = false;
		}
		if(this.mMoveYModifier == null) {
			this.mMoveYModifier = new MoveYModifier(SLIDE_DURATION_DEFAULT, this.getY(), toY, this.mEaseFunction);
			// Stays registered after it finishes, so later moves reuse it through reset instead of
			// creating a new one.
			this.mMoveYModifier.setAutoUnregisterWhenFinished(false);
			this.registerEntityModifier(this.mMoveYModifier);
		} else {
			this.mMoveYModifier.reset(SLIDE_DURATION_DEFAULT, this.getY(), toY);
		}
		
		// The listener is attached only once. It reads mCurrentPage when the animation starts and
		// finishes, so it reports the page set above.
		if(this.mOnScrollScenePageListener != null && this.mMoveYModifierListener == null) {
			
			this.mMoveYModifierListener = new IModifierListener<IEntity>() {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
					ISVerticalPaginatedScrollView.this.mOnScrollScenePageListener.onMoveToPageStarted(mCurrentPage);
				}

				@Override
				public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
					ISVerticalPaginatedScrollView.this.mOnScrollScenePageListener.onMoveToPageFinished(mCurrentPage);
				}
			};
			
			this.mMoveYModifier.addModifierListener(this.mMoveYModifierListener);
		}
	}
	
	public void selectPage(int pageNumber)
	{
		if(pageNumber >= this.mPages.size()) {
			throw new IndexOutOfBoundsException("selectPage: " + pageNumber + " - wrong page number, out of bounds.");
		}
		final float toY = positionForPageWithNumber(pageNumber);
		// Jumps straight to the page, with no animation and no listener callbacks.
		this.setY(toY);
		this.mCurrentPage = pageNumber;
	}
	
	public float positionForPageWithNumber(int pageNumber)
	{
		// Negative because later pages lie higher, so the container moves down: page 3 with height
		// 400 and offset 0 gives -1200.
		return pageNumber * (mPageHeight - mOffset) * -1f;
	}
	
	public int pageNumberForPosition(float pPosition)
	{
		// Rounds -position/step to the nearest page: it takes the ceiling, then steps down if that
		// overshoots by 0.5 or more. With step 400 and position -500 the ratio is 1.25, the
		// ceiling is 2, 0.75 is at least 0.5, so the page is 1. The result is then clamped to 0
		// through size-1, which yields -1 when there are no pages.
		int pageNumber = (int)Math.ceil(-pPosition/(mPageHeight - mOffset));
		if ((pageNumber-(-pPosition/(mPageHeight - mOffset))) >= 0.5){
		    pageNumber--;
		}
		pageNumber = Math.max(0, pageNumber);
		pageNumber = Math.min(this.mPages.size()-1,pageNumber);
		return pageNumber;

}
	
	public void moveToNextPage()
	{
		// Holds the page count, not the last index.
		final int pageNo = this.mPages.size();
		if(this.mCurrentPage + 1 < pageNo) {
			this.moveToPage(this.mCurrentPage + 1);
		}
	}
	
	public void moveToPreviousPage()
	{
		if(this.mCurrentPage > 0) {
			this.moveToPage(this.mCurrentPage - 1);
		}
	}
	
	public void clearPages()
	{
		// Walks from the end so that removing by index never shifts the pages still to be visited;
		// mCurrentPage and the container's Y are left unchanged.
		for(int i = this.mPages.size() - 1; i >= 0; i--) {
			IEntity page = this.mPages.remove(i);
			this.detachChild(page);
	    }	
	}
}
