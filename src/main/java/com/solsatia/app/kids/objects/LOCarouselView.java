/*
 * Draws a fixed 440 by 440 preview scene for one activity type of a unit. The constructor sets the
 * size, then the type switch calls one render method. Each render method attaches an avatar sprite
 * and pictures of the unit's words, placing them relative to the avatar, to each other and to this
 * view's edges. Word pictures go through sizeImageview, which fits them into a 92 by 83 box and
 * keeps their aspect ratio.
 */
package com.solsatia.app.kids.objects;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.utils.LayoutEntity;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class LOCarouselView extends LayoutEntity {

	private static final float kBookImageLeftPadding = 8.0f;
	private static final float kAntPadding = 35.0f;
	private static final float kDimensions = 440.0f;
	private static final float kMaxWidth = 92.0f;
	private static final float kMaxHeight = 83.0f;
	private LOUnit unit;
	private GameActivity context;

	/**
	 * Constant order matters: LOActivityButton picks a type by its integer activity index through
	 * values(), so reordering changes which preview each button shows.
	 */
	public enum LOCarouselType {
		LOCarouselTypeDiscovery, LOCarouselTypeLearning, LOCarouselTypeCheck, LOCarouselTypeSpelling, LOCarouselTypeProduction
	};

	public LOCarouselView(LOUnit aUnit, LOCarouselType aType, GameActivity aContext) {
		super();
		// Size is set before any render method runs, because the renders center children and
		// Spelling measures against getHeight().
		setSize(kDimensions, kDimensions);
		this.unit = aUnit;
		this.context = aContext;
		
		switch (aType) {
		case LOCarouselTypeDiscovery:
			this.renderDiscovery();
			break;
		case LOCarouselTypeLearning:
			this.renderLearning();
			break;
		case LOCarouselTypeCheck:
			this.renderCheck();
			break;
		case LOCarouselTypeSpelling:
			this.renderSpelling();
			break;
		case LOCarouselTypeProduction:
			this.renderProduction();
			break;
		default:
			break;
		}
	}

	/**
	 * Needs at least five words, since indexes 0 to 4 are read after shuffling and fewer words
	 * make get throw. Every word's sprite is attached, but only the first five in shuffled order
	 * are sized and placed.
	 */
	private void renderDiscovery() {

		// Image views for the words
		ArrayList<LayoutSprite> imageViews = new ArrayList<LayoutSprite>(unit.words.size());
		for (LOWord word : unit.words) {
			LayoutSprite imageView = new LayoutSprite(context.imageNamed(word.imageNameWithPath()), context.getVertexBufferObjectManager());
			imageViews.add(imageView);
			this.attachChild(imageView);
		}

		// The avatar
		LayoutSprite avatar = new LayoutSprite(context.imageActivitiesNamed("Squirrel.png"), context.getVertexBufferObjectManager());
		avatar.setScale(0.7f);
		this.attachChild(avatar);
		avatar.centerInSuperView();
		avatar.setTop(avatar.getTop()-20.f);

		// Position them
		Collections.shuffle(imageViews);

		// Top center
		LayoutSprite view1 = imageViews.get(0);
		// sizeImageview resizes in place and returns the same sprite, so this reassignment leaves
		// the reference unchanged.
		view1 = sizeImageview(view1);
		view1.setBottom(avatar.getTop() - 20.f);
		view1.centerHorizontallyInSuperView();
		
		// Middle left
		LayoutSprite view2 = imageViews.get(1);
		view2 = sizeImageview(view2);
		view2.setRight(avatar.getLeft());
		view2.centerVerticallyInSuperView();
		view2.setTop(view2.getTop()+20.f);

		// Middle right
		LayoutSprite view3 = imageViews.get(2);
		view3 = sizeImageview(view3);
		view3.setLeft(avatar.getRight());
		view3.centerVerticallyInSuperView();
		view3.setTop(view3.getTop()+20.f);

		// Right, offset from the middle
		LayoutSprite view4 = imageViews.get(3);
		view4 = sizeImageview(view4);
		view4.setLeft(avatar.getRight()-10.f);
		view4.centerVerticallyInSuperView();
		// Centering first and then subtracting 20 plus the picture's own height moves view4 one
		// full picture height and 20 more away from the middle row; imageView5 does the same on
		// the left with a 20 overlap onto the avatar.
		view4.setTop(view4.getTop() - 20.f - view4.getHeight());

		// Left, offset from the middle
		LayoutSprite imageView5 = imageViews.get(4);
		imageView5 = sizeImageview(imageView5);
		imageView5.setRight(avatar.getLeft() + 20.f);
		imageView5.centerVerticallyInSuperView();
		imageView5.setTop(imageView5.getTop() - 20.f - imageView5.getHeight());
	}

	/**
	 * Both cards show the same randomly chosen word; nextInt throws IllegalArgumentException if
	 * the unit has no words.
	 */
	private void renderLearning() {

		// Pick a word at random to use for the cards
		LOWord cardSubject = unit.words.get(new Random().nextInt(unit.words.size()));

		// The avatar, a bee
		LayoutSprite avatar = new LayoutSprite(context.imageActivitiesNamed("BeeAvatar.png"), context.getVertexBufferObjectManager());
		avatar.setScale(0.7f);
		this.attachChild(avatar);
		avatar.centerInSuperView();

		// Card 1
		LayoutSprite cardImageView1 = new LayoutSprite(context.imageUINamed("Card.png"), context.getVertexBufferObjectManager());

		// Add the subject to the card
		LayoutSprite cardSubjectimageView1 = new LayoutSprite(context.imageNamed(cardSubject.imageNameWithPath()), context.getVertexBufferObjectManager());
		cardSubjectimageView1 = sizeImageview(cardSubjectimageView1);
		cardImageView1.attachChild(cardSubjectimageView1);
		cardSubjectimageView1.centerInSuperView();

		this.attachChild(cardImageView1);

		// Card 2
		LayoutSprite cardImageView2 = new LayoutSprite(context.imageUINamed("Card.png"), context.getVertexBufferObjectManager());

		// Add the subject to the card
		LayoutSprite cardSubjectimageView2 = new LayoutSprite(context.imageNamed(cardSubject.imageNameWithPath()), context.getVertexBufferObjectManager());
		cardSubjectimageView2 = sizeImageview(cardSubjectimageView2);
		cardImageView2.attachChild(cardSubjectimageView2);
		cardSubjectimageView2.centerInSuperView();
		this.attachChild(cardImageView2);

		// Position everything
		cardImageView1.centerInSuperView();
		cardImageView2.centerInSuperView();
		// The cards start stacked at the centre. Card 2 then moves 70 along x and card 1 moves 10
		// along y, and the bee's right edge is set 60 past card 1's left edge so the two overlap.
		cardImageView2.setLeft(cardImageView2.getLeft() + 70.f);
		cardImageView1.setTop(cardImageView1.getTop() - 10.f);
		avatar.setRight(cardImageView1.getLeft() + 60.f);

		// Bring the bee in front of the cards
		avatar.bringToFront();

	}

	/**
	 * Needs at least five words. The word sprites are created unattached here, and each of the
	 * five used is attached when placed; the fifth goes on the speech bubble, not on this view.
	 */
	private void renderCheck() {

		// Image views for the words
		ArrayList<LayoutSprite> imageViews = new ArrayList<LayoutSprite>(unit.words.size());
		for (LOWord word : unit.words) {
			LayoutSprite imageView = new LayoutSprite(context.imageNamed(word.imageNameWithPath()), context.getVertexBufferObjectManager());
			imageViews.add(imageView);
		}
		// Position them
		Collections.shuffle(imageViews);

		// The avatar
		LayoutSprite avatar = new LayoutSprite(context.imageActivitiesNamed("Gnome.png"), context.getVertexBufferObjectManager());
		avatar.setScale(0.8f);
		this.attachChild(avatar);
		avatar.centerInSuperView();

		// The "speech bubble" is made up of a tail and a body

		// Bubble tail
		LayoutSprite speechBubbleTail = new LayoutSprite(context.imageUINamed("SpeechBubbleTail.png"), context.getVertexBufferObjectManager());
		this.attachChild(speechBubbleTail);
		speechBubbleTail.centerInSuperView();
		// The tail gets an absolute y of 243 after centering, then moves 50 along x; the body is
		// stacked with its bottom on the tail's top and the same x.
		speechBubbleTail.setY(243.f);
		speechBubbleTail.setLeft(speechBubbleTail.getLeft()+50.f);

		// Bubble body
		LayoutSprite speechBubbleBody = new LayoutSprite(context.imageUINamed("SpeechBubbleBody.png"), context.getVertexBufferObjectManager());
		this.attachChild(speechBubbleBody);
		speechBubbleBody.setBottom(speechBubbleTail.getTop());
		speechBubbleBody.setX(speechBubbleTail.getX());

		
		// Position the images

		// Middle 
		LayoutSprite view1 = imageViews.get(0);
		this.attachChild(view1);
		view1 = sizeImageview(view1);
		view1.setLeft(40.f);
		// View1 anchors the left column at x 40, and view2 and view3 are placed from its top and
		// bottom with 20 units of overlap each, e.g. view2.bottom = view1.top + 20.
		view1.centerVerticallyInSuperView();

		// Top 
		LayoutSprite view2 = imageViews.get(1);
		this.attachChild(view2);
		view2 = sizeImageview(view2);
		view2.setLeft(40.f);
		view2.setBottom(view1.getTop()+20.f);
		
		// Bottom 
		LayoutSprite view3 = imageViews.get(2);
		this.attachChild(view3);
		view3 = sizeImageview(view3);
		view3.setLeft(40.f);
		view3.setTop(view1.getBottom()-20.f);

		// Right of the gnome
		LayoutSprite view4 = imageViews.get(3);
		this.attachChild(view4);
		view4 = sizeImageview(view4);
		view4.setLeft(avatar.getRight()+10.f);
		view4.setBottom(view3.getBottom()+10.f);

		// Inside the speech bubble body
		LayoutSprite view5 = imageViews.get(4);
		view5 = sizeImageview(view5);
		speechBubbleBody.attachChild(view5);
		view5.centerInSuperView();
	}

	/**
	 * Each block draws its word on its own, so the same word may appear on more than one block; an
	 * empty word list makes nextInt throw.
	 */
	private void renderSpelling() {

		// The avatar
		LayoutSprite avatar = new LayoutSprite(context.imageActivitiesNamed("AntAvatar.png"), context.getVertexBufferObjectManager());
		this.attachChild(avatar);
		avatar.centerInSuperView();

		// The three blocks
		LayoutSprite blockImageView1 = new LayoutSprite(context.imageUINamed("BlueBlock.png"), context.getVertexBufferObjectManager());
		// Add the contents after scaling the image
		LayoutSprite contentImageView1 = new LayoutSprite(context.imageNamed(unit.words.get(new Random().nextInt(unit.words.size())).imageNameWithPath()), context.getVertexBufferObjectManager());
		contentImageView1.setScale(0.8f);
		contentImageView1 = sizeImageview(contentImageView1);
		blockImageView1.attachChild(contentImageView1);
		contentImageView1.centerInSuperView();

		this.attachChild(blockImageView1);

		// Block 2

		LayoutSprite blockImageView2 = new LayoutSprite(context.imageUINamed("RedBlock.png"), context.getVertexBufferObjectManager());

		// Add the contents after scaling the image
		LayoutSprite contentImageView2 = new LayoutSprite(context.imageNamed(unit.words.get(new Random().nextInt(unit.words.size())).imageNameWithPath()), context.getVertexBufferObjectManager());

		contentImageView2.setScale(0.8f);
		contentImageView2 = sizeImageview(contentImageView2);
		blockImageView2.attachChild(contentImageView2);
		contentImageView2.centerInSuperView();
		this.attachChild(blockImageView2);

		// Block 3

		LayoutSprite blockImageView3 = new LayoutSprite(context.imageUINamed("GreenBlock.png"), context.getVertexBufferObjectManager());

		LayoutSprite contentImageView3 = new LayoutSprite(context.imageNamed(unit.words.get(new Random().nextInt(unit.words.size())).imageNameWithPath()), context.getVertexBufferObjectManager());
		contentImageView3.setScale(0.8f);
		contentImageView3 = sizeImageview(contentImageView3);
		blockImageView3.attachChild(contentImageView3);
		contentImageView3.centerInSuperView();
		this.attachChild(blockImageView3);

		// Position the blocks
		blockImageView1.centerHorizontallyInSuperView();
		// With a 440 height this puts the first block's top at 420, near the top edge (y grows
		// upward).
		blockImageView1.setTop(getHeight()-20.f);

		// Block 2
		blockImageView2.setTop(blockImageView1.getBottom()+10);
		// Block 2's and block 3's tops sit 10 and 20 past block 1's bottom. Block 2's right edge
		// is half of block 2's width past block 1's right edge, and block 3's left edge is that
		// same half width before block 1's left edge. For example, with 100-wide blocks and block
		// 1 spanning 170 to 270, block 2 spans 220 to 320 and block 3 spans 120 to 220.
		blockImageView2.setRight(blockImageView1.getRight() + (blockImageView2.getWidth() / 2));

		// Block 3
		blockImageView3.setTop(blockImageView1.getBottom()+20);
		blockImageView3.setLeft(blockImageView1.getLeft() - (blockImageView2.getWidth() / 2));
		avatar.setTop(blockImageView3.getBottom()+kAntPadding);

	}

	private void renderProduction() {

		LayoutSprite book = new LayoutSprite(context.imageActivitiesNamed("Book.png"), context.getVertexBufferObjectManager());
		// Add the content to the book, then scale the book
		LayoutSprite contentImageView = new LayoutSprite(context.imageNamed(unit.words.get(new Random().nextInt(unit.words.size())).imageNameWithPath()), context.getVertexBufferObjectManager());
		// The picture is placed in the book's unscaled coordinates, with its right edge at book
		// width minus 180 and its top at book height minus 120. It is attached before
		// setScale(0.5), so it shrinks and moves with the book.
		contentImageView.setRight(book.getWidth() - 180.f);
		contentImageView.setTop(book.getHeight() - 120.f);
		book.attachChild(contentImageView);
		book.setScale(0.5f);
		this.attachChild(book);
		book.centerInSuperView();
		book.setLeft(book.getLeft()-5);

		

		// Add the fox, and scale to fit within the view
		LayoutSprite avatar = new LayoutSprite(context.imageActivitiesNamed("Fox.png"), context.getVertexBufferObjectManager());
		avatar.setScale(0.7f);
		this.attachChild(avatar);
		// The fox is anchored to the book: its bottom sits 40 past the book's bottom and its left
		// edge at kBookImageLeftPadding, 8.
		avatar.setBottom(book.getBottom() + 40.f);
		avatar.setLeft(kBookImageLeftPadding);

	}

	/**
	 * Takes the smaller of the width and height ratios so the picture keeps its aspect ratio and
	 * is never enlarged. 184 by 83 gives scale 92/184 = 0.5 and a result of 92 by 41.5; 100 by 166
	 * gives min(0.92, 0.5) = 0.5 and 50 by 83; a picture already within both caps keeps scale 1.
	 */
	private LayoutSprite sizeImageview(LayoutSprite anImageView) {
		float scale = 1.f;

		// Scale the supplied image view to be no wider than maxWidth and no higher than maxHeight
		if (anImageView.getWidth() > kMaxWidth) {
			scale = kMaxWidth / anImageView.getWidth();
		}
		if (anImageView.getHeight() > kMaxHeight) {
			scale = Math.min(scale, kMaxHeight / anImageView.getHeight());
		}
		anImageView.setWidth(anImageView.getWidth() * scale);
		anImageView.setHeight(anImageView.getHeight() * scale);
		return anImageView;
	}

}
