package com.solsatia.app.kids.scenes;

import com.solsatia.app.kids.GameDriver;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOCheckGnome;
import com.solsatia.app.kids.objects.LOCheckItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckGameTest {

    @Test
    public void explore() {
        GameDriver game = GameDriver.openGame(0, LOCarouselType.LOCarouselTypeCheck);
        LOCheckGnome gnome = GameDriver.find(game.scene(), LOCheckGnome.class);
        game.advance(3.6f);
        for (int round = 0; round < 6 && game.activity.sceneType == com.solsatia.app.kids.activity.GameActivity.SceneTypes.CHECKGAME; round++) {
            String w = gnome.word.fullWord;
            LOCheckItem wrong = null, right = null;
            for (LOCheckItem item : GameDriver.findAll(game.scene(), LOCheckItem.class)) {
                if (item.word.fullWord.equals(w)) right = item; else wrong = item;
            }
            game.tap(wrong);
            System.out.println("word " + w + " wrong-> heads " + game.sprites("Gnome-Head-Wrong.png").size() + " neutral " + game.sprites("Gnome-Head-Neutral.png").size() + " word " + gnome.word.fullWord);
            game.advance(1.6f);
            System.out.println("  after: heads wrong " + game.sprites("Gnome-Head-Wrong.png").size() + " neutral " + game.sprites("Gnome-Head-Neutral.png").size() + " playing " + game.soundPlaying(gnome.word.soundNameWithPath()) + " " + gnome.word.soundNameWithPath());
            game.tap(right);
            System.out.println("  right-> heads right " + game.sprites("Gnome-Head-Right.png").size() + " word " + gnome.word.fullWord);
            game.advance(1.6f);
            System.out.println("  after: word " + gnome.word.fullWord + " neutral " + game.sprites("Gnome-Head-Neutral.png").size() + " over " + gnome.gameOver + " scene " + game.activity.sceneType);
        }
        game.advance(2f);
        System.out.println(game.describe());
    }
}
