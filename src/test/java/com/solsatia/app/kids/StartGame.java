package com.solsatia.app.kids;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game in its host, Robolectric, lets it run a few seconds and prints what the screen
 * holds. Run it with the README's start command; the test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartGame {

    @Test
    public void start() {
        GameDriver game = GameDriver.start();
        game.advance(Float.parseFloat(System.getProperty("seconds", "3")));
        System.out.println(game.describe());
        System.out.println("music playing: " + game.trackPlaying("mMusic") + ", ambience playing: " + game.trackPlaying("mBird"));
    }
}
