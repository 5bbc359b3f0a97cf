/*
 * Runs a memory-match game for one unit: each word becomes two cards, shuffled and laid out five
 * to a row. Cards report taps through cardTapped, and each card's selected and matched flags are
 * the whole game state. When two unmatched cards are selected, they are either locked as a pair
 * (same word, different tag) or turned back. Sounds, bee bounces and re-enabling input run on
 * delay modifiers. Once every card is matched, a grow animation is queued and the scene returns to
 * the unit screen.
 */
package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOPendingAnimations;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.models.LOWord;
import com.solsatia.app.kids.objects.LOCarouselView;
import com.solsatia.app.kids.objects.LOLearningBee;
import com.solsatia.app.kids.objects.LOLearningCard;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOWordContentView;
import com.solsatia.app.kids.services.LOFeedbackAudioService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.LOConfig;
import com.solsatia.app.kids.utils.LayoutSprite;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.RotationModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.util.modifier.IModifier;

public class LOLearningScene extends LOBaseGameScene implements LOLearningCard.OnLearningCardEventListener {

    public static float kCardWidth = 80;
    public static float kCardHeight = 120;
    /**
     * Horizontal and vertical gap between cards in the grid.
     */
    public static float kCardSpacing = 20;
    public static float kSpacing = 10;
    /**
     * Number of cards per word; gameOver multiplies the word count by it.
     */
    public static int kItemsInAPair = 2;

    /**
     * Every card in layout order; cardTapped and gameOver scan the whole list each time.
     */
    private ArrayList<LOLearningCard> items;
    private LOLearningBee bee;
    private LOWordContentView wordContent;
    private LayoutSprite backBtn;

    public LOLearningScene(LOUnit aUnit) {
        super(aUnit);
    }

    @Override
    public void load(GameActivity myActivity) {
        super.load(myActivity);
        final Sprite bg = new Sprite(0, 0, context.imageUINamed(LOConfig.kGenericBackground), context.getVertexBufferObjectManager());
        bg.setAnchorCenter(0, 0);
        scene.attachChild(bg);

        final LOPlantView plantView = new LOPlantView(unit, context);
        scene.attachChild(plantView);

        plantView.setPercentage(unit.percentageComplete(), false);
        plantView.setBottom(0);
        plantView.setLeft(0);

        items = new ArrayList<>(unit.words.size());
        float cardXPos = 300;
        float xPos = cardXPos;
        float yPos = 270;
        int cardCount = 0;

        // Every word appears twice so that it can be matched in pairs
        ArrayList<LOWord> wordsToDisplay = new ArrayList<>();
        wordsToDisplay.addAll(unit.words);
        wordsToDisplay.addAll(unit.words);

        // Seeding from nanoTime gives a different card order on each load.
        long seed = System.nanoTime();
        Collections.shuffle(wordsToDisplay, new Random(seed));

        for (int i = 0; i < wordsToDisplay.size(); i++) {

            LOWord word = wordsToDisplay.get(i);
            // The shuffled index i goes to the card, which lets the two cards that share a word be
            // told apart in cardTapped.
            LOLearningCard card = new LOLearningCard(context, word, i);
            card.setLeft(xPos);
            card.setTop(yPos);

            scene.registerTouchArea(card);
            card.setOnLearningCardEventListener(this);
            scene.attachChild(card);

            items.add(card);

            // Moves the next card one card width plus 20 to the right.
            xPos += card.getWidth() + kCardSpacing;

            cardCount++;
            // A new row starts after every fifth card. Example: 6 words give 12 cards, in rows of
            // 5, 5 and 2, each row card height + 20 higher.
            if (cardCount == 5) {
                cardCount = 0;
                xPos = cardXPos;
                yPos += card.getHeight() + kCardSpacing;
            }
        }

        bee = new LOLearningBee(context);
        scene.attachChild(bee);
        bee.setRight(1080);
        bee.setTop(645);
        // Called after setTop so the bee sees its final placement.
        bee.updateInitialYPos();
        // An endless sway from -3 to 3 degrees and back, half a second each way.
        bee.registerEntityModifier(new LoopEntityModifier(new SequenceEntityModifier(new RotationModifier(0.5f, -3, 3), new RotationModifier(0.5f, 3, -3))));


        wordContent = new LOWordContentView(context);
        scene.attachChild(wordContent);
        wordContent.centerHorizontallyInCamera();
        wordContent.setY(740);
        // Keeps the word panel drawn above the cards and the bee.
        wordContent.bringToFront();

        backBtn = new LayoutSprite(context.imageUINamed(LOConfig.kBackSignImage), context.getVertexBufferObjectManager());
        backBtn.setTop(GameActivity.CAMERA_HEIGHT);
        backBtn.setLeft(0);
        backBtn.setOnClickEventListener(new LayoutSprite.OnClickEventListener() {
            @Override
            public void onClick(LayoutSprite sprite) {
                showLoadingFrame();
                // Returns to the unit screen for this same unit.
                context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
            }
        });

        scene.attachChild(backBtn);
        scene.registerTouchArea(backBtn);
    }

    /**
     * The first pass marks the tapped card as selected and counts the selected cards that are
     * still unmatched. At exactly two, the second pass looks for the other selected card. A shared
     * word makes a match: both cards are locked, the word is shown, a positive sound plays at 1 s
     * and input comes back at 1.5 s. With no match, both cards are cleared and a negative sound
     * plays. For example, tapping "cat" and then "dog" clears both, while tapping "cat" and then
     * the other "cat" locks the pair.
     */
    @Override
    public void cardTapped(LOLearningCard tappedCard) {
        boolean match = false;
        int selectedCount = 0;
        for (int i = 0; i < items.size(); i++) {
            LOLearningCard card = items.get(i);
            // Checking the tag as well as the word marks only the tapped card, not its twin.
            if (tappedCard.word.equals(card.word) && tappedCard.getTag() == card.getTag()) {
                card.selected = true;
            }

            // Matched cards keep selected set to true, so the matched check keeps earlier pairs
            // out of the count.
            if (card.selected == true && !card.matched) {
                selectedCount += 1;
            }
        }

        // With one card selected, nothing happens until a second card is tapped.
        if (selectedCount == 2) {
            for (int j = 0; j < items.size(); j++) {
                LOLearningCard card = items.get(j);
                if (card.selected && card.getTag() != tappedCard.getTag()) {
                    if (card.word.equals(tappedCard.word)) {
                        // Input stays off until the 1.5 s delay below turns it back on, so no
                        // third card can be tapped during the feedback.
                        context.disableUserInteraction();
                        scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                LOFeedbackAudioService.getInstance(context).playPositiveSound();
                            }
                        }));

                        match = true;
                        // Matched cards lose their touch areas, so they cannot be tapped again.
                        scene.unregisterTouchArea(card);
                        scene.unregisterTouchArea(tappedCard);

                        tappedCard.matched = true;
                        card.matched = true;
                        wordContent.setWord(card.word);

                        scene.registerEntityModifier(new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                context.enableUserInteraction();
                            }
                        }));
                    }
                }
            }
        }

        // Both unmatched selected cards are cleared and given frontPressed at once, while the
        // negative sound waits 1 s and input returns at 1.5 s.
        if (!match && selectedCount == 2) {
            context.disableUserInteraction();
            scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    LOFeedbackAudioService.getInstance(context).playNegativeSound();
                }
            }));

            for (int k = 0; k < items.size(); k++) {
                LOLearningCard currentCard = items.get(k);
                if (currentCard.selected && !currentCard.matched) {
                    currentCard.selected = false;
                    currentCard.frontPressed();
                }
            }

            scene.registerEntityModifier(new DelayModifier(1.5f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    context.enableUserInteraction();
                }
            }));
        }

        // Two bounces, half a second apart, follow each match.
        if (match) {
            bee.bounce();

            scene.registerEntityModifier(new DelayModifier(0.5f, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    bee.bounce();
                }
            }));
        }

        // Checked after every tap. After 1 s it turns input back on, queues the unit's grow
        // animation for the learning carousel and leaves for the unit screen.
        if (gameOver()) {
            scene.registerEntityModifier(new DelayModifier(1, new IEntityModifier.IEntityModifierListener() {
                @Override
                public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                }

                @Override
                public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                    context.enableUserInteraction();
                    LOTopicService.getInstance(context).addPendingAnimation(unit, LOPendingAnimations.PendingAnimType.UNITGROW, LOCarouselView.LOCarouselType.LOCarouselTypeLearning);
                    showLoadingFrame();
                    context.changeSceneTo(GameActivity.SceneTypes.UNIT, unit);
                }
            }));
        }
    }

    /**
     * The game is over when the number of matched cards equals words × 2; for example, 6 words
     * finish at 12 matched cards.
     */
    private boolean gameOver() {
        int count = 0;
        for (int i = 0; i < items.size(); i++) {
            LOLearningCard card = items.get(i);
            if (card.matched) {
                count += 1;
            }
        }

        return count == unit.words.size() * LOLearningScene.kItemsInAPair;
    }

    /**
     * If the bee still points at the reset card, it is set back to -1 so that it points at no
     * card.
     */
    @Override
    public void cardReset(LOLearningCard card) {
        if (bee.lastTappedCardIndex == card.getTag()) {
            bee.lastTappedCardIndex = -1;
        }
    }
}
