package com.solsatia.app.kids.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.scenes.LOAboutScene;
import com.solsatia.app.kids.scenes.LOCheckScene;
import com.solsatia.app.kids.scenes.LODiscoveryScene;
import com.solsatia.app.kids.scenes.LOInAppPurchaseScene;
import com.solsatia.app.kids.scenes.LOLearningScene;
import com.solsatia.app.kids.scenes.LOProductionScene;
import com.solsatia.app.kids.scenes.LORootScene;
import com.solsatia.app.kids.scenes.LOSpellingScene;
import com.solsatia.app.kids.scenes.LOSplashScene;
import com.solsatia.app.kids.scenes.LOUnitScene;
import com.solsatia.app.kids.services.LOAudioService;
import com.solsatia.app.kids.services.LOImageCache;
import com.solsatia.app.kids.services.LOInAppPurchaseService;
import com.solsatia.app.kids.services.LOTopicService;
import com.solsatia.app.kids.utils.ISAndengineTransitionHelper;
import com.solsatia.app.kids.utils.LOSingleTouchController;
import com.testflightapp.lib.TestFlight;

import java.io.IOException;
import java.util.List;

import org.andengine.audio.music.Music;
import org.andengine.audio.music.MusicFactory;
import org.andengine.audio.sound.Sound;
import org.andengine.audio.sound.SoundFactory;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.FillResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.util.FPSLogger;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.TextureRegion;
import org.andengine.opengl.view.RenderSurfaceView;
import org.andengine.ui.activity.SimpleBaseGameActivity;
import org.andengine.util.debug.Debug;

public class GameActivity extends SimpleBaseGameActivity {

    // ===========================================================
    // Constants
    // ===========================================================
    public enum SceneTypes {
        SPLASH,
        ROOT, //Menu principal
        UNIT, //Menu de unidad
        INAPP, //Compra in-app
        ABOUT, //Acerca de
        CHECKGAME,
        DISCOVERYGAME,
        LEARNINGGAME,
        PRODUCTIONGAME,
        SPELLINGGAME,
    };

    // ===========================================================
    // Audio Tags
    // ===========================================================

    public static final String kBackgroundAudioTag = "Background";
    public static final String kAmbienceAudioTag = "Ambience";

    // ===========================================================
    // Variables
    // ===========================================================
    private ProgressDialog pd = null;
    private ProgressBar progressBar;

    private ISAndengineTransitionHelper transitionHelper;

    private String btnInfoPath = "gfx/btninfo.png";
    private TextureRegion btnInfoTextureRegion;

    private Sound correctSound, pickSound;

    private boolean soundEnabled = true;

    private boolean BACKPRESSED = false;

    private SceneManager sceneManager;
    public SceneTypes sceneType;

    private Music mMusic;
    private Music mBird;

    private Camera mCamera;

    /**
     * These are world units for the camera, not device pixels.
     */
    public final static float CAMERA_WIDTH = 1280;
    public final static float CAMERA_HEIGHT = 800;

    public final static String GAMETYPE_KEY = "gameType";  //key para transferir el tipo del juego
    /**
     * These codes arrive through GAMETYPE_KEY in the launching intent and are stored in gameType.
     */
    public final static int GAMETYPE_ENGLISH = 0;   //codigo para juego de Ingles
    public final static int GAMETYPE_SPANISH = 1;   //codigo para juego de Español

    public int gameType;    //variable usada para definir el tipo de juego

    public final static String BASE64_PUBLICKEY = "base64publickey";    //key para transferir la llave publica de In-App Purchase

    //Path para administrador de imagenes de las unidades
    private static final String CONTENTS_IMAGE_PATH = "Activities/Content/";
    /**
     * These prefixes end in "/" so they can be joined directly to an image name.
     */
    private static final String ACTIVITIES_IMAGE_PATH = "Activities/";
    private static final String UI_IMAGE_PATH = "UI Elements/";
    private static final String UNIT_IMAGE_PATH = "Unit/";
    private static final String MAINMENU_IMAGE_PATH = "Main Menu/";
    private static final String PLANT_ELEMENTS_IMAGE_PATH = "Plant Elements/";
    /**
     * This folder sits inside MAINMENU_IMAGE_PATH, so sign images also live under "Main Menu/".
     */
    private static final String SIGN_IMAGE_PATH = "Main Menu/SignElements/";

    //Escena de compra in-app de la aplicacion
    private LOInAppPurchaseScene inAppScene;

    // ===========================================================
    // Getter & Setter
    // ===========================================================
    public ISAndengineTransitionHelper getTransitionHelper() {
        return transitionHelper;
    }

    // ===========================================================
    // Methods for/from SuperClass/Interfaces
    // ===========================================================

    @Override
    public EngineOptions onCreateEngineOptions() {
        Log.i("ACTIVITY LIFECYCLE", "onCreateEngineOptions entered");

        // The camera has a fixed 1280x800 world size. FillResolutionPolicy stretches it to fill
        // the screen whatever the device aspect ratio is.
        mCamera = new Camera(0, 0, CAMERA_WIDTH, CAMERA_HEIGHT);
        // Entities with a Z outside -100..100 are clipped.
        mCamera.setZClippingPlanes(-100, 100);
        EngineOptions engineOptions = new EngineOptions(true,
                ScreenOrientation.LANDSCAPE_SENSOR, new FillResolutionPolicy(), mCamera);

        // Enable background and sound music
        engineOptions.getAudioOptions().setNeedsMusic(true);
        engineOptions.getAudioOptions().setNeedsSound(true);

        // Disable multi touch
        engineOptions.getTouchOptions().setNeedsMultiTouch(false);

        return engineOptions;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent pSceneTouchEvent) {
        return super.onTouchEvent(pSceneTouchEvent);
    }

    @Override
    protected void onCreateResources() {
        Log.i("ACTIVITY LIFECYCLE", "onCreateResources entered");

        // Music and sounds share the "mfx/" base path. The asset names below, such as
        // "Soundtrack/...", are resolved under it.
        MusicFactory.setAssetBasePath("mfx/");
        SoundFactory.setAssetBasePath("mfx/");

        FontFactory.setAssetBasePath("font/");

        // Both tracks load in one try block. An IOException on the soundtrack skips the ambience
        // load, and either field can stay null, which is why onPause checks them.
        try {
            mMusic = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(),
                    this, "Soundtrack/splash_backgroundmusic.mp3");
            // Both tracks loop. setAudioState only plays and pauses them and never rewinds.
            mMusic.setLooping(true);
            mBird = MusicFactory.createMusicFromAsset(this.mEngine.getMusicManager(), this,
                    "Soundtrack/plantpatches_gardenambience.mp3");
            mBird.setLooping(true);
        } catch (final IOException e) {
            Debug.e("Error", e);
        }
    }

    @Override
    protected Scene onCreateScene() {
        Log.i("ACTIVITY LIFECYCLE", "onCreateScene entered");
        this.mEngine.registerUpdateHandler(new FPSLogger());
        // The touch controller is replaced with LOSingleTouchController. The casts in
        // enableUserInteraction, disableUserInteraction and onBackPressed depend on this type.
        this.mEngine.setTouchController(new LOSingleTouchController());

        String gameName = getIntent().getStringExtra("game");
        // String concatenation turns a missing "game" extra into "Opening null" rather than
        // throwing.
        TestFlight.log("Opening " + gameName);

        // create new splash scene
        LOSplashScene splashScene = new LOSplashScene();
        splashScene.load(this);
        return splashScene.run();
    }

    public void disableUserInteraction() {
        //Deshabilitar interaccion del usuario en ciertos escenarios
        if (this.mEngine != null) {
            // This is a no-op while mEngine is null. The cast requires the controller set in
            // onCreateScene.
            LOSingleTouchController singleTouchController = (LOSingleTouchController) this.mEngine.getTouchController();
            singleTouchController.setTouchEnabled(false);
        }
    }

    public void enableUserInteraction() {
        //Habilitar interaccion del usuario en ciertos escenarios
        if (this.mEngine != null) {
            LOSingleTouchController singleTouchController = (LOSingleTouchController) this.mEngine.getTouchController();
            singleTouchController.setTouchEnabled(true);
        }
    }

    @Override
    protected void onCreate(final Bundle pSavedInstanceState) {
        Log.i("ACTIVITY LIFECYCLE", "onCreate entered");
        super.onCreate(pSavedInstanceState);

        // Recibir el tipo de juego (ENGLISH o SPANISH)
        Bundle bundle = getIntent().getExtras();
        // Bundle.getInt returns 0 when the key is absent, which equals GAMETYPE_ENGLISH.
        gameType = bundle.getInt(GAMETYPE_KEY);

        //Recibir llave publica de In-App Purchase
        String base64EncodedPublicKey = bundle.getString(BASE64_PUBLICKEY);

        //Enviar llave al servicio de In-App Purchase
        LOInAppPurchaseService iap = LOInAppPurchaseService.getInstance(this);
        // The public key is handed to the purchase service singleton here, before any scene can
        // start a purchase.
        iap.setBase64EncodedPublicKey(base64EncodedPublicKey);

        // onCreate sets sceneType to SPLASH, which matches the first scene returned by
        // onCreateScene.
        sceneManager = new SceneManager();
        sceneManager.init(this);
        sceneType = SceneTypes.SPLASH;
    }

    // ===========================================================
    // METODOS DE CONTROL DE ESTADO
    // ===========================================================
    @Override
    public synchronized void onPauseGame() {
        //Poner en pausa los reproductores de audio
        Log.i("ACTIVITY LIFECYCLE", "onPauseGame entered");
        // Audio is paused before the engine pauses, and onResumeGame resumes it after the engine
        // resumes, in mirrored order.
        LOAudioService.getInstance(this).pausePlayers();
        super.onPauseGame();
    }

    @Override
    public synchronized void onResumeGame() {
        //Continuar en los reproductores de audio
        Log.i("ACTIVITY LIFECYCLE", "onResumeGame entered");
        super.onResumeGame();
        LOAudioService.getInstance(this).resumePlayers();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                                    final Intent data) {
        Log.i("ACTIVITY LIFECYCLE", "onActivityResult entered");
        // Extraer los datos de la transaccion para determinar exito o fracaso
        LOInAppPurchaseService iap = LOInAppPurchaseService.getInstance(this);
        // super.onActivityResult runs only when the purchase service returns true for this result.
        // Otherwise the result stops here.
        if (iap.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    // ===========================================================
    // FUNCIONES PARA ESCENARIOS Y ESCENAS
    // ===========================================================
    public void changeSceneTo(SceneTypes type) {
        //No se pasan por parametros los objetos necesarios para configuracion
        this.showProgressDialog();
        this.changeSceneTo(type, null);
    }

    public void changeSceneTo(SceneTypes type, LOUnit unit) {
        //Se cambia la escena de acuerdo al tipo de escena dado.
        this.sceneType = type;
        LOAboutScene aboutScene;
        LORootScene rootScene;
        LOUnitScene unitScene;
        switch (type) {
            // SPLASH and INAPP only record the type here. The in-app scene needs units, a colour
            // and a SKU, so it is built through changeSceneToInApp.
            case SPLASH: {
                break;
            }
            case ROOT: {
                rootScene = new LORootScene();
                rootScene.load(this);
                sceneManager.setScene(rootScene.run());
                break;
            }
            case UNIT: {
                unitScene = new LOUnitScene(unit);
                unitScene.load(this);
                sceneManager.setScene(unitScene.run());
                break;
            }
            case INAPP: {
                break;
            }
            case ABOUT: {
                aboutScene = new LOAboutScene();
                aboutScene.load(this);
                sceneManager.setScene(aboutScene.run());
                break;
            }
            // Every type not matched above is one of the five game types, handled by
            // changeSceneToGame.
            default: {
                //La escene dada es el tipo de juego
                changeSceneToGame(type, unit);
                break;
            }
        }
    }

    public void changeSceneToInApp(List<LOUnit> array, Integer color, String skuProduct) {
        this.showProgressDialog(); //Mensaje de progreso/carga

        //Se asignan valores y se cargan, Los parametros especificados son : Unidades, color y producto (SKU)
        this.sceneType = SceneTypes.INAPP;
        // The scene is kept in a field, unlike the other scenes, which are local to changeSceneTo.
        this.inAppScene = new LOInAppPurchaseScene(array, color, skuProduct);
        this.inAppScene.load(this);
        this.sceneManager.setScene(inAppScene.run());
    }

    private void changeSceneToGame(SceneTypes type, LOUnit unit) {
        //Se cambia la escena de acuerdo al tipo de escena dado.
        switch (type) {
            case CHECKGAME: {
                LOCheckScene checkScene = new LOCheckScene(unit);
                checkScene.load(this);
                sceneManager.setScene(checkScene.run());
                break;
            }
            case DISCOVERYGAME: {
                LODiscoveryScene discoveryScene = new LODiscoveryScene(unit);
                discoveryScene.load(this);
                sceneManager.setScene(discoveryScene.run());
                break;
            }
            case LEARNINGGAME: {
                LOLearningScene learningScene = new LOLearningScene(unit);
                learningScene.load(this);
                sceneManager.setScene(learningScene.run());
                break;
            }
            case PRODUCTIONGAME: {
                LOProductionScene productionScene = new LOProductionScene(unit);
                productionScene.load(this);
                sceneManager.setScene(productionScene.run());
                break;
            }
            case SPELLINGGAME: {
                LOSpellingScene spellingScene = new LOSpellingScene(unit);
                spellingScene.load(this);
                sceneManager.setScene(spellingScene.run());
                break;
            }
        }
    }

    // ===========================================================
    // Audio Functions
    // ===========================================================


    public void setAmbienceEnabled(boolean enabled) {
        setAudioState(kAmbienceAudioTag, enabled);
    }

    public void setBackgroundMusicEnabled(boolean enabled) {
        setAudioState(kBackgroundAudioTag, enabled);
    }

    private void setAudioState(String tag, boolean pressed) {
        // Any tag other than kBackgroundAudioTag controls the ambience track, so a mistyped tag
        // falls through to mBird.
        if (pressed) {
            if (tag.equals(kBackgroundAudioTag)) {
                mMusic.play();
            } else {
                mBird.play();
            }
        } else {
            if (tag.equals(kBackgroundAudioTag)) {
                mMusic.pause();
            } else {
                mBird.pause();
            }
        }
    }

    private void setAudioState(String name, String tag, boolean pressed) {

        if (pressed) {
            // The button was pressed, let's make sure the sound has started
            // playing
            if (!LOAudioService.getInstance(this).tagIsPlaying(tag)) {
                LOAudioService.getInstance(this).playSoundWithName(name, tag, true, true);
            }

        } else {
            // Stop the sound with this tag
            LOAudioService.getInstance(this).stopSoundWithTag(tag, true);
        }

    }

    // ===========================================================
    // LOAD IMAGES
    // ===========================================================

    /**
     * Retorna la imagen usada en la Interfaz de usuario mediante un identificador.
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imageUINamed(String imageName) {
        return imageNamed(UI_IMAGE_PATH + imageName);
    }

    /**
     * Retorna la imagen usada en el Menu principal mediante un identificador.
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imageMainMenuNamed(String imageName) {
        return imageNamed(MAINMENU_IMAGE_PATH + imageName);
    }

    /**
     * Retorna la imagen usada en el Menu de unidad mediante un identificador.
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imageUnitNamed(String imageName) {
        return imageNamed(UNIT_IMAGE_PATH + imageName);
    }

    /**
     * Retorna la imagen usada en la unidad de una actividad del menu mediante un
     * identificador.
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imageActivitiesNamed(String imageName) {
        return imageNamed(ACTIVITIES_IMAGE_PATH + imageName);
    }

    /**
     * Retorna la imagen usada en el contenido de una actividad del menu mediante u
     * identificador.
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imageActivityContentNamed(String name,
                                                    String imageName) {
        // The content name becomes a subfolder. For example, name "Colors" and imageName "red.png"
        // give "Activities/Content/Colors/red.png".
        return imageNamed(CONTENTS_IMAGE_PATH + name + "/" + imageName);
    }

    /**
     * Retorna la imagen usada de los elementos de plantas mediante un identificador.
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imagePlantElementNamed(String imageName) {
        return imageNamed(PLANT_ELEMENTS_IMAGE_PATH + imageName);
    }

    public ITextureRegion imageUnitSignNamed(String imageName) {
        return imageNamed(SIGN_IMAGE_PATH + imageName);
    }


    /**
     * Retorna la imagen correspondiente al nombre dado
     *
     * @param imageName - Url de la imagen que se desea recuperar.
     * @return - Objeto de tipo ITextureRegion con la imagen del identificador.
     */
    public ITextureRegion imageNamed(String imageName) {
        // Every image helper funnels into this one LOImageCache singleton, keyed by the full
        // relative path.
        return LOImageCache.getInstance(this).imageNamed(imageName, this);
    }


    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    //Progress Dialog
    public void showProgressDialog() {
    }

    public void hideProgressDialog() {
    }

    // ===========================================================
    //
    // Metodos para el ciclo de vida de la aplicacion
    //
    // ===========================================================

    @Override
    protected void onPause() {
        Log.i("ACTIVITY LIFECYCLE", "onPause entered");
        super.onPause();
        // Reset on every pause, so a later pause is not treated as a back press.
        BACKPRESSED = false;
        TestFlight.passCheckpoint("Log Sended" + TestFlight.sendsLogs());
        // The tracks may be null if loading failed in onCreateResources.
        if (mMusic != null) {
            mMusic.pause();
        }
        if (mBird != null) {
            mBird.pause();
        }

        // Stopping the engine here is paired with the start in onResume.
        if (mEngine != null) {
            if (this.mEngine.isRunning()) {
                this.mEngine.stop();
            }
        }
    }

    @Override
    protected synchronized void onResume() {
        Log.i("ACTIVITY LIFECYCLE", "onResume entered");
        super.onResume();
        if ((mMusic != null) && (mBird != null)) {
            if (isSoundEnabled()) {
                mBird.resume();
            }
            // Background music resumes only on the menu-like scenes. Game scenes get ambience
            // alone, and both depend on isSoundEnabled().
            if (sceneType == SceneTypes.SPLASH || sceneType == SceneTypes.ROOT
                    || sceneType == SceneTypes.INAPP
                    || sceneType == SceneTypes.ABOUT) {
                if (isSoundEnabled()) {
                    mMusic.resume();
                }
            }
        }

        // The engine is restarted only if onPause stopped it. This mirrors the stop in onPause.
        if (mEngine != null) {
            if (!mEngine.isRunning()) {
                this.mEngine.start();
            }
        }
    }

    @Override
    protected void onStart() {
        Log.i("ACTIVITY LIFECYCLE", "onStart entered");
        super.onStart();
    }

    @Override
    protected void onStop() {
        Log.i("ACTIVITY LIFECYCLE", "onStop entered");
        super.onStop();
    }

    @Override
    protected void onRestart() {
        Log.i("ACTIVITY LIFECYCLE", "onRestart entered");
        super.onRestart();
    }

    @Override
    public void onLowMemory() {
        Log.i("ACTIVITY LIFECYCLE", "onLowMemory entered");
        super.onLowMemory();
    }

    @Override
    protected void onDestroy() {
        Log.i("ACTIVITY LIFECYCLE", "onDestroy entered");
        // The image cache and purchase service are singletons, so they are released here before
        // the activity is torn down.
        LOImageCache.getInstance(this).clearCache(); //Limpiar la cache de imagenes
        LOInAppPurchaseService.getInstance(this).onDestroy(); //Liberar el servicio de compras in-app

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With no engine yet, back simply closes the activity.
        if (mEngine != null) {
            LOSingleTouchController touchController = (LOSingleTouchController) mEngine.getTouchController();

            // While touch is disabled the back button is ignored, so disableUserInteraction also
            // blocks navigation during transitions.
            if (touchController.isTouchEnabled()) {
                // sceneType decides where back leads. SPLASH and ROOT leave the activity, menus
                // return to ROOT, and every game type returns to the unit menu.
                switch (sceneType) {
                    case SPLASH:
                    case ROOT: {
                        // This flag is cleared in onPause, so it only marks the pause that
                        // follows a back press from SPLASH or ROOT.
                        this.BACKPRESSED = true;
                        super.onBackPressed();
                        break;
                    }
                    case UNIT:
                    case INAPP:
                    case ABOUT: {
                        changeSceneTo(SceneTypes.ROOT);
                        break;
                    }
                    default:
                        //RETURNING TO UNIT MENU FROM GAMES
                        int lastEnteredID = LOTopicService.getInstance(this).getLastUnitEntered() - 1;
                        LOUnit unit = LOTopicService.getInstance(this).unitsArray.get(lastEnteredID);
                        changeSceneTo(SceneTypes.UNIT, unit);
                        break;
                }
            }
        }else {
            finish();
        }
    }




    /**
     * This exposes the base class render view to scenes.
     */
    public RenderSurfaceView getRenderSurfaceView() {
        return mRenderSurfaceView;
    }

    @Override
    protected void onSetContentView() {
        Log.i("ACTIVITY LIFECYCLE", "onSetContentView entered");

        super.onSetContentView();
    }
}
