package com.solsatia.app.kids;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.pelbeza.app.kids.enc.MainTestActivity;
import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.objects.LOActivityButton;
import com.solsatia.app.kids.objects.LOCarouselView.LOCarouselType;
import com.solsatia.app.kids.objects.LOPlantView;
import com.solsatia.app.kids.objects.LOUnitButton;
import com.solsatia.app.kids.services.LOAudioPlayer;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOFeedbackAudioService;
import com.solsatia.app.kids.services.LOFontService;
import com.solsatia.app.kids.services.LOImageCache;
import com.solsatia.app.kids.services.LOInAppPurchaseService;
import com.solsatia.app.kids.services.LOTopicService;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.andengine.audio.music.Music;
import org.andengine.entity.IEntity;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.FontManager;
import org.andengine.opengl.texture.bitmap.AssetBitmapTexture;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part: starts the game as MainTestActivity does, runs its engine on the main looper
 * and sends touches as MotionEvents through the game's view.
 */
public class GameDriver {

    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;

    private GameDriver(ActivityController<GameActivity> controller) {
        this.controller = controller;
        this.activity = controller.get();
    }

    /** Starts the game afresh: new services, MainTestActivity, then the GameActivity it starts. */
    public static GameDriver start() {
        clearServices();
        // A device plays the game's sound assets; Robolectric's MediaPlayer needs each one's length.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(300, 0));
        MainTestActivity main = Robolectric.buildActivity(MainTestActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        GameDriver driver = new GameDriver(Robolectric.buildActivity(GameActivity.class, next).setup());
        driver.advance(0.1f);
        return driver;
    }

    /** From the splash screen: waits for the flower, taps it and waits for the home screen. */
    public void openHome() {
        advance(1.5f);
        tap(find(scene(), LOPlantView.class));
        advance(1.5f);
        if (activity.sceneType != GameActivity.SceneTypes.ROOT) {
            throw new AssertionError("Not home:\n" + describe());
        }
    }

    /** On the home screen, the button of the unit at this index of the units array. */
    public LOUnitButton unitButton(int index) {
        for (LOUnitButton button : findAll(scene(), LOUnitButton.class)) {
            if (button.getTag() == index) {
                return button;
            }
        }
        throw new AssertionError("No unit button " + index);
    }

    /** From the home screen: taps the unit's button and waits for the screen it opens. */
    public void openUnit(int index) {
        tap(unitButton(index));
        advance(1.0f);
    }

    /** The activity can shown on the unit screen. */
    public LOActivityButton shownCan() {
        for (LOActivityButton can : findAll(scene(), LOActivityButton.class)) {
            float y = center(can)[1];
            if (y > 0 && y < GameActivity.CAMERA_HEIGHT) {
                return can;
            }
        }
        throw new AssertionError("No can on screen:\n" + describe());
    }

    /**
     * Starts the game, marks the unit's activities before this one done, opens the unit and taps
     * the can of this activity.
     */
    public static GameDriver openGame(int unitIndex, LOCarouselType game) {
        return openGame(unitIndex, game, 0);
    }

    /** As openGame, with the unit given this many more words, the next unit's first ones. */
    public static GameDriver openGame(int unitIndex, LOCarouselType game, int moreWords) {
        GameDriver driver = start();
        driver.openHome();
        List<LOUnit> units = LOTopicService.getInstance(driver.activity).unitsArray;
        LOUnit unit = units.get(unitIndex);
        unit.words.addAll(units.get(unitIndex + 1).words.subList(0, moreWords));
        for (int i = 0; i < game.ordinal(); i++) {
            unit.completedIndex(i);
        }
        driver.openUnit(unitIndex);
        driver.tap(driver.shownCan());
        driver.advance(0.5f);
        return driver;
    }

    /** On the home screen, how opaque the padlock on this unit's button is. */
    public float padlockAlpha(int index) {
        return sprite(unitButton(index), "Padlock.png").getAlpha();
    }

    public static <T> T find(IEntity root, Class<T> type) {
        List<T> found = findAll(root, type);
        if (found.isEmpty()) {
            throw new AssertionError("No " + type.getSimpleName());
        }
        return found.get(0);
    }

    public static <T> List<T> findAll(IEntity root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        findAll(root, type, found);
        return found;
    }

    private static <T> void findAll(IEntity entity, Class<T> type, List<T> found) {
        if (type.isInstance(entity)) {
            found.add(type.cast(entity));
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            findAll(entity.getChildByIndex(i), type, found);
        }
    }

    /** The services are singletons that keep the first activity. */
    static void clearServices() {
        for (Class<?> service : new Class<?>[]{LOAudioService.class, LOFeedbackAudioService.class,
                LOFontService.class, LOImageCache.class, LOInAppPurchaseService.class, LOTopicService.class}) {
            try {
                Field instance = service.getDeclaredField("INSTANCE");
                instance.setAccessible(true);
                instance.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void advance(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    public Scene scene() {
        return activity.getEngine().getScene();
    }

    public void touch(int action, float sceneX, float sceneY) {
        View view = activity.getRenderSurfaceView();
        float x = sceneX * view.getWidth() / GameActivity.CAMERA_WIDTH;
        float y = (GameActivity.CAMERA_HEIGHT - sceneY) * view.getHeight() / GameActivity.CAMERA_HEIGHT;
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float sceneX, float sceneY) {
        touch(MotionEvent.ACTION_DOWN, sceneX, sceneY);
        advance(0.05f);
        touch(MotionEvent.ACTION_UP, sceneX, sceneY);
        advance(0.05f);
    }

    public void tap(IEntity entity) {
        float[] center = center(entity);
        tap(center[0], center[1]);
    }

    /**
     * Drags from one point to another in the given number of moves, each a frame apart. The moves
     * also take a finger's real time, as the home screen times them with the wall clock.
     */
    public void drag(float fromX, float fromY, float toX, float toY, int steps) {
        touch(MotionEvent.ACTION_DOWN, fromX, fromY);
        for (int i = 1; i <= steps; i++) {
            advance(0.016f);
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            touch(MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / steps, fromY + (toY - fromY) * i / steps);
        }
        touch(MotionEvent.ACTION_UP, toX, toY);
        advance(0.05f);
    }

    public void drag(IEntity entity, float toX, float toY) {
        float[] center = center(entity);
        drag(center[0], center[1], toX, toY, 10);
    }

    /** The Android back key, pressed and released. */
    public void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        advance(0.1f);
    }

    /** Whether GameActivity's track (mMusic for the music, mBird for the ambience) is playing. */
    public boolean trackPlaying(String field) {
        try {
            Field track = GameActivity.class.getDeclaredField(field);
            track.setAccessible(true);
            return ((Music) track.get(activity)).isPlaying();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Whether LOAudioService is playing the sound with this name (under mfx/). */
    public boolean soundPlaying(String name) {
        MediaPlayer player = player(name);
        return player != null && player.isPlaying();
    }

    /** LOAudioService's player of the sound with this name (under mfx/), or null. */
    @SuppressWarnings("unchecked")
    public LOAudioPlayer player(String name) {
        try {
            Field cache = LOAudioService.class.getDeclaredField("playerCache");
            cache.setAccessible(true);
            return ((Map<String, LOAudioPlayer>) cache.get(LOAudioService.getInstance(activity))).get("mfx/" + name);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How many fonts the engine holds loaded. */
    public int loadedFonts() {
        try {
            Field fonts = FontManager.class.getDeclaredField("mFontsManaged");
            fonts.setAccessible(true);
            return ((List<?>) fonts.get(activity.getFontManager())).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** An entity's centre in scene coordinates. */
    public static float[] center(IEntity entity) {
        return entity.convertLocalCoordinatesToSceneCoordinates(entity.getWidth() / 2, entity.getHeight() / 2);
    }

    public static String imageName(Sprite sprite) {
        return ((AssetBitmapTexture) sprite.getTextureRegion().getTexture()).getAssetPath();
    }

    /** The visible sprites of the current scene whose image path ends with the given name. */
    public List<Sprite> sprites(String imageEnd) {
        List<Sprite> found = new ArrayList<Sprite>();
        collect(scene(), imageEnd, found);
        return found;
    }

    public Sprite sprite(String imageEnd) {
        List<Sprite> found = sprites(imageEnd);
        if (found.isEmpty()) {
            throw new AssertionError("No visible sprite " + imageEnd + " on:\n" + describe());
        }
        return found.get(0);
    }

    /** The first sprite under this entity whose image path ends with the given name. */
    public static Sprite sprite(IEntity root, String imageEnd) {
        for (Sprite sprite : findAll(root, Sprite.class)) {
            if (imageName(sprite).endsWith(imageEnd)) {
                return sprite;
            }
        }
        throw new AssertionError("No sprite " + imageEnd);
    }

    private static void collect(IEntity entity, String imageEnd, List<Sprite> found) {
        if (!entity.isVisible()) {
            return;
        }
        if (entity instanceof Sprite && imageName((Sprite) entity).endsWith(imageEnd)) {
            found.add((Sprite) entity);
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            collect(entity.getChildByIndex(i), imageEnd, found);
        }
    }

    /** What the screen holds: the shown sprites with their images, places and sizes, and the texts. */
    public String describe() {
        StringBuilder out = new StringBuilder(scene().getClass().getSimpleName() + " (" + activity.sceneType + ")\n");
        describe(scene(), "", out);
        return out.toString();
    }

    private static void describe(IEntity entity, String indent, StringBuilder out) {
        if (!entity.isVisible()) {
            return;
        }
        float[] c = center(entity);
        boolean onScreen = c[0] > -100 && c[0] < GameActivity.CAMERA_WIDTH + 100 && c[1] > -100 && c[1] < GameActivity.CAMERA_HEIGHT + 100;
        if ((entity instanceof Sprite || entity instanceof Text) && entity.getAlpha() > 0 && onScreen) {
            String what = entity instanceof Sprite ? imageName((Sprite) entity) : "text \"" + ((Text) entity).getText() + "\"";
            out.append(String.format("%s%s at (%.0f, %.0f) size %.0fx%.0f%n", indent, what, c[0], c[1],
                    entity.getWidth() * entity.getScaleX(), entity.getHeight() * entity.getScaleY()));
        }
        for (int i = 0; i < entity.getChildCount(); i++) {
            describe(entity.getChildByIndex(i), indent + "  ", out);
        }
    }
}
