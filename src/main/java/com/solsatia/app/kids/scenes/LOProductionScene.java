/*
 * Runs a drag-and-drop word activity in which each word of the unit gets a fixed placeholder image
 * and a draggable item, laid out in a row, and the child drags items onto a book. load builds the
 * scene, and after a one-second delay the intro has the fox carry one randomly chosen item to the
 * book. Each release of a grabbed item leaves it where it was dropped and locks it if it touches
 * the book. It also spawns a fresh copy in the item's slot, so a word can be used again. When
 * items for each tag 0 to 4 touch the book, complete dims the screen, pulses the back button and
 * queues a carousel grow animation for the unit, only once per scene.
 */
package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.objects.LOCarouselView;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOProductionFox;
import com.solsatia.app.kids.objects.LOProductionItemView;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LORect;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier.IEntityModifierListener;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveXModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.modifier.IModifier;

public class LOProductionScene extends LOBaseGameScene implements
        LayoutSprite.OnTouchEventListener {

    /**
     * Horizontal offset from the book's left edge where the intro sets down the demo item and the
     * fox beside it.
     */
    private static final float kItemLeftOffset = 150f;
    /**
     * Extra rightward shift applied to the book after it has been centred in the camera.
     */
    private static final float kBookPadding = 50f;
    private static final float kFoxAnimationDuration = 0.5f; //half a second

    private LayoutSprite book;
    private LOProductionFox fox;
    /**
     * Every draggable item in the scene, which is one original per word from load plus each copy
     * added in onTouch when a grabbed item is released; checkIfGameIsComplete scans all of them.
     */
    private ArrayList<LOProductionItemView> items;
    private boolean allComplete;
    /**
     * Full-camera dark rectangle kept at alpha 0 until completion; onTouch also uses its bounds to
     * tell whether a drag point is on screen.
     */
    private Rectangle overlay;
    /**
     * Guards complete so the dimming, pulsing and pending animation happen only on the first
     * completion.
     */
    private boolean glowing;
    /**
     * Starting slots, one per word in the order of unit.words; an item's tag is its index here,
     * used to put a fresh copy back into the same slot.
     */
    private ArrayList<LayoutSprite> placeholders;
    private LayoutSprite backBtn;

    public LOProductionScene(LOUnit aUnit) {
        super(aUnit);
    }

    /**
     * Builds the scene back to front, then uses bringToFront calls to settle draw order, with
     * placeholders, plant and book below the back button and items, the overlay above those, and
     * the fox on top.
     */
    @Override
    public void load(GameActivity myActivity) {
        super.load(myActivity);

        float yPos, xPos;
        items = new ArrayList<LOProductionItemView>();
        placeholders = new ArrayList<LayoutSprite>();

        // background
        Sprite bg = new Sprite(0, 0, context.imageUINamed(LOConfig.kGenericBackground),
                context.getVertexBufferObjectManager());
        bg.setAnchorCenter(0, 0);
        scene.attachChild(bg);

        // wasshingline
        Sprite washingline = new Sprite(0, 0,
                context.imageUINamed("WashingLine.png"),
                context.getVertexBufferObjectManager());
        washingline.setAnchorCenter(0, 0);
        scene.attachChild(washingline);
        // back button
        backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage),
                context.getVertexBufferObjectManager());
        // Pinned to the top-left corner; tapping it shows the loading frame and returns to the
        // unit scene for the same unit.
        backBtn.setTop(GameActivity.CAMERA_HEIGHT);
        backBtn.setLeft(0);
        backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
            @Override
            public void onClick(LayoutSprite sprite) {
                showLoadingFrame();
                context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
            }
        });
        scene.attachChild(backBtn);
        scene.registerTouchArea(backBtn);

        // plant view
        LOPlantView plantView = new LOPlantView(unit, context);
        scene.attachChild(plantView);
        plantView.setPercentage(unit.percentageComplete(), false);
        plantView.setBottom(0);
        plantView.setLeft(0);

        // Book
        xPos = 300f;
        // The first slot's left edge starts at x 300, and every slot's top edge sits at y 730.
        yPos = 730f;

        book = new LayoutSprite(context.imageActivitiesNamed("Book.png"),
                context.getVertexBufferObjectManager());
        scene.attachChild(book);
        book.setAnchorCenterY(1);
        book.setTop(0);
        book.centerHorizontallyInCamera();
        book.setLeft(book.getLeft() + kBookPadding);

        glowing = false;

        // place items
        ArrayList<LOWord> words = unit.words;
        for (int i = 0; i < words.size(); i++) {
            final LOWord loWord = words.get(i);

            // The placeholder uses the same image as the item and never moves, so a slot stays
            // filled after its item is dragged away.
            LayoutSprite placeholder =  new LayoutSprite(context.imageNamed(loWord.imageNameWithPath()),
                    context.getVertexBufferObjectManager());
            scene.attachChild(placeholder);
            placeholders.add(placeholder);

            placeholder.setTop(yPos);
            placeholder.setLeft(xPos);

            LOProductionItemView item = new LOProductionItemView(context.imageNamed(loWord.imageNameWithPath()),
                    context.getVertexBufferObjectManager(), loWord);
            // The tag is the word's index, and both placeholders and the completion array look
            // items up by it.
            item.setTag(i);
            item.setTop(yPos);
            item.setLeft(xPos);
            items.add(item);
            scene.attachChild(item);
            scene.registerTouchArea(item);
            item.setOnTouchEventListener(this);

            // Slots are packed edge to edge at first; the gaps between them are added in the next
            // pass.
            xPos += placeholder.getWidth();
        }
        // With binding on action-down, moves and the release keep going to the item that was
        // pressed even when the finger outruns it; front-to-back traversal gives the topmost
        // overlapping item the touch.
        scene.setTouchAreaBindingOnActionDownEnabled(true);
        scene.setOnAreaTouchTraversalFrontToBack();

        // spread items across screen in even intervals
        float spacing = (GameActivity.CAMERA_WIDTH - items.get(items.size() - 1).getRight())
                / items.size();

        // The leftover width right of the last item is split into items.size() equal gaps. For
        // example, with a 1280-wide camera, five items and the last right edge at 1100, spacing is
        // 36, item i moves right by i*36, and the last item ends at 1244. unit.words must not be
        // empty here.
        for (int i = 0; i < items.size(); i++) {
            LayoutSprite imageView = placeholders.get(i);
            LOProductionItemView item = items.get(i);

            imageView.setLeft(imageView.getLeft() + (i * spacing));
            item.setLeft(item.getLeft() + (i * spacing));
        }

        // Fox
        fox = new LOProductionFox(context);
        scene.attachChild(fox);
        fox.setAnchorCenter(0, 0);
        fox.flipFox();
        // Starts at the camera's right edge so the intro can walk it in toward the book.
        fox.setLeft(GameActivity.CAMERA_WIDTH);
        fox.setTop(0);

        backBtn.bringToFront();
        for (int i = 0; i < items.size(); i++) {
            items.get(i).bringToFront();
        }

        // The rectangle is coloured 60% black, then its alpha is zeroed, so it stays invisible
        // until complete fades it in.
        overlay = new Rectangle(0f, 0f, GameActivity.CAMERA_WIDTH, GameActivity.CAMERA_HEIGHT, context.getVertexBufferObjectManager());
        overlay.setColor(0, 0, 0, 0.6f);
        overlay.setAnchorCenter(0,0);
        scene.attachChild(overlay);
        overlay.setAlpha(0f);

        // Raised last so the fox draws above the items and the overlay during the intro.
        fox.bringToFront();

        onSceneAppear();
    }

    /**
     * Schedules introAnimation one second after load through a DelayModifier on the scene itself.
     */
    private void onSceneAppear() {
        scene.registerEntityModifier(new DelayModifier(1f,
                new IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier,
                                                  IEntity pItem) {
                    }

                    @Override
                    public void onModifierFinished(
                            IModifier<IEntity> pModifier, IEntity pItem) {
                        introAnimation();
                    }
                }));

    }

    /**
     * Plays the demo as a chain of modifiers, each started from the previous one's
     * onModifierFinished. The fox walks to the book's right edge, jumps to the chosen item,
     * carries it to the book, then returns. User input stays disabled throughout.
     */
    protected void introAnimation() {
        final Random rand = new Random();
        // Picks one of the first five items, so load must have made at least five.
        final LOProductionItemView view = items.get(rand.nextInt(5));

        context.disableUserInteraction();
        // Moves the book's Y to its own height; with anchor Y at 1 the position is its top edge,
        // so its bottom ends at y 0.
        book.registerEntityModifier(new MoveYModifier(0.5f, book.getY(), book
                .getHeight()));
        fox.registerEntityModifier(new MoveXModifier(kFoxAnimationDuration, fox
                .getX(), book.getRight(), new IEntityModifierListener() {

            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier,
                                          IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier,
                                           IEntity pItem) {
                // The fox lands at the item's X, lowered by half its own height from the item's Y.
                fox.registerEntityModifier(new MoveModifier(
                        kFoxAnimationDuration, fox.getX(), fox.getY(), view
                        .getX(), view.getY()
                        - (fox.getHeight() / 2.0f),
                        new IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(
                                    IModifier<IEntity> pModifier,
                                    IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(
                                    IModifier<IEntity> pModifier,
                                    IEntity pItem) {
                                // Fox and item move together over the same duration, with the item
                                // half a fox-height above the fox, the same offset used when the
                                // fox reached it.
                                fox.registerEntityModifier(new MoveModifier(kFoxAnimationDuration,
                                        fox.getX(), fox.getY(), book.getLeft()
                                        + kItemLeftOffset, 250));
                                // The chain continues from the item's listener, since the fox's
                                // parallel move has no listener and ends at the same time.
                                view.registerEntityModifier(new MoveModifier(kFoxAnimationDuration,
                                        view.getX(), view.getY(),
                                        book.getLeft() + kItemLeftOffset, 250 + fox.getHeight() / 2, new IEntityModifierListener() {
                                    @Override
                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                                    @Override
                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                        fox.registerEntityModifier(new MoveModifier(
                                                kFoxAnimationDuration, fox.getX(), fox.getY(),
                                                book.getRight(), 0,
                                                new IEntityModifierListener() {
                                                    @Override
                                                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                                                    }

                                                    @Override
                                                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                                        // Locks the demo item on the book as a drop would,
                                                        // plays its word and puts a fresh copy in its slot
                                                        // so the word can still be dragged.
                                                        view.locked = true;
                                                        view.play();
                                                        LayoutSprite placeHolder = placeholders.get(view.getTag());
                                                        LOProductionItemView productionItemView = new LOProductionItemView(context.imageNamed(view.word.imageNameWithPath()),
                                                                context.getVertexBufferObjectManager(), view.word);
                                                        productionItemView.setTag(view.getTag());
                                                        productionItemView.setPosition(placeHolder);
                                                        scene.attachChild(productionItemView);
                                                        scene.registerTouchArea(productionItemView);
                                                        productionItemView.setOnTouchEventListener(LOProductionScene.this);
                                                        // Input returns only after the whole chain, so no
                                                        // item can be dragged during the demo.
                                                        context.enableUserInteraction();
                                                        fox.bringToFront();
                                                    }
                                                }));
                                    }
                                }));
                            }
                        }));
            }
        }));
    }

    @Override
    public void unload() {
        super.unload();
    }

    /**
     * Handles every item's touches. Down and move make the item follow the finger. For a grabbed
     * item, release leaves it in place, locks it if it touches the book and spawns a copy in its
     * slot.
     */
    @Override
    public void onTouch(TouchEvent touchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY, LayoutSprite sprite) {
        switch (touchEvent.getAction()) {
            case TouchEvent.ACTION_DOWN:
            case TouchEvent.ACTION_MOVE:
                // Stops any modifier still moving the sprite so that only the finger sets its
                // position.
                sprite.clearEntityModifiers();

                LORect itemFrame = new LORect(sprite);
                LORect newItemFrame = new LORect(itemFrame.getX() + pTouchAreaLocalX, itemFrame.getY() + pTouchAreaLocalY,
                        itemFrame.getWidth(), itemFrame.getHeigth());

                // The test point is the sprite's frame origin plus the touch's local offset, and
                // the drag counts only while that point lies inside the full-screen overlay.
                if (overlay.contains(newItemFrame.getX(), newItemFrame.getY())) {
                    sprite.mGrabbed = true;
                    // An item already locked on the book can be dragged only while the finger is
                    // on the book, so it cannot be pulled back off.
                    if (((LOProductionItemView) sprite).locked
                            && !book.contains(touchEvent.getX(), touchEvent.getY()))
                        sprite.mGrabbed = false;
                    if (sprite.mGrabbed)
                        sprite.setPosition(touchEvent.getX(), touchEvent.getY());
                }
                break;
            case TouchEvent.ACTION_CANCEL:
            case TouchEvent.ACTION_UP:
            case TouchEvent.ACTION_OUTSIDE:
                // A touch that never passed the grab checks above leaves the scene unchanged on
                // release.
                if (sprite.mGrabbed) {
                    sprite.mGrabbed = false;
                    LOProductionItemView productionSprite = (LOProductionItemView) sprite;
                    if (sprite.collidesWith(book)) {
                        productionSprite.locked = true;
                        // Cancel and outside still lock an item dropped on the book, but only a
                        // real ACTION_UP plays its word and checks for completion.
                        if (touchEvent.getAction() == TouchEvent.ACTION_UP) {
                            productionSprite.play();
                            checkIfGameIsComplete();
                        }
                    }

                    // The released sprite stays where it was dropped. A new item for the same word
                    // and tag fills the slot, takes this listener and joins items, so later
                    // completion checks see it.
                    LayoutSprite placeHolder = placeholders.get(sprite.getTag());
                    LOProductionItemView productionItemView = new LOProductionItemView(context.imageNamed(productionSprite.word.imageNameWithPath()),
                            context.getVertexBufferObjectManager(), productionSprite.word);
                    productionItemView.setTag(productionSprite.getTag());
                    productionItemView.setPosition(placeHolder);
                    scene.attachChild(productionItemView);
                    scene.registerTouchArea(productionItemView);
                    productionItemView.setOnTouchEventListener(LOProductionScene.this);
                    items.add(productionItemView);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks each tag that has at least one item touching the book, then requires all five tags.
     * Several copies of one word on the book just set the same flag again.
     */
    private void checkIfGameIsComplete() {
        // Tags index this array directly, so every tag must be below 5. items holds the originals
        // and the copies made on release.
        boolean complete[] = new boolean[5];
        for (int i = 0; i < items.size(); i++) {
            LOProductionItemView productionItemView = items.get(i);
            if (productionItemView.collidesWith(book)) {
                complete[productionItemView.getTag()] = true;
            }
        }
        allComplete = true;
        for (int i = 0; i < 5; i++) {
            allComplete &= complete[i];
        }

        if (allComplete) {
            complete();
        }

    }

    /**
     * Brings the overlay above everything by z-index, then raises the back button over it. The
     * overlay fades to 0.6 in 0.5 s, eases to 0.5 over 1.6 s while the button pulses, then fades
     * out in 0.5 s.
     */
    private void complete() {
        if (!glowing) {
            overlay.setZIndex(1000);
            scene.sortChildren();
            backBtn.bringToFront();
            overlay.registerEntityModifier(new AlphaModifier(0.5f, 0f, 0.6f,
                    new IEntityModifierListener() {
                        @Override
                        public void onModifierStarted(
                                IModifier<IEntity> pModifier, IEntity pItem) {
                        }

                        @Override
                        public void onModifierFinished(
                                IModifier<IEntity> pModifier, IEntity pItem) {
                            backBtn.startPulsing();
                            overlay.registerEntityModifier(new AlphaModifier(1.6f, 0.6f, 0.5f,
                                    new IEntityModifierListener() {
                                        @Override
                                        public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}

                                        @Override
                                        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                            overlay.registerEntityModifier(new AlphaModifier(0.5f, 0.5f, 0f));
                                        }
                                    }));
                        }
                    }));

            // Add pending animation type for carousel
            LOTopicService.getInstance(context).addPendingAnimation(unit,
                    LOPendingAnimations.PendingAnimType.UNITGROW,
                    LOCarouselView.LOCarouselType.LOCarouselTypeProduction);
            // Set after the UNITGROW animation for this unit is queued in the topic service, so
            // later drops onto the book repeat none of this.
            glowing = true;
        }
    }
}
