/*
 * Sets up app-wide state as public static fields: settings, fonts, sounds, the random source and
 * the board grid. create() fills them and then hands the shared asset manager and a
 * stretch-viewport stage to a LoadingScreen. Settings are read from the "common" preferences on
 * create and resume, and written back on pause. create must run before resize or dispose, since
 * the stage, sounds and fonts stay null until then.
 */
package screens;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import app.core.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.StretchViewport;

import app.core.Engine;
import app.core.Size;
import app.rummy.ActorFactory;
import game.loading.LoadingScreen;

import java.util.Random;

public class GameScreen extends Game {
    public static String assetFolder = "hazari/";
    public static BitmapFont bodyFont;
    public static String bgImage;
    public static int[][] boardGrid;
    public static Sound clickSound;
    public static Size cardSize;
    public static int cellCount;
    public static BitmapFont headerFont;
    public static GameScreen instance;
    public static Sound passSound;
    public static Sound handSound;
    public static Sound throwSound;
    public static Sound shuffleSound;
    /**
     * Design resolution that sizes are derived from, e.g. unitScale = 0.01 * 1280 = 12.8.
     */
    public static final float designWidth = 1280;
    public static final float designHeight = 720;
    public static Random random;
    public static byte turnSeat;
    public static String backImage;
    public static boolean soundOn, musicOn;
    public static int openCount;
    public static BitmapFont smallFont;
    public static Stage overlayStage;
    public static BitmapFont titleFont, tinyFont;
    public static float unitScale;
    public AdService host;
    /**
     * The ad service may be null; create() checks it before showing the banner.
     */
    public GameScreen(AdService ads) {
        host = ads;
    }

    /**
     * When no preferences are returned, the fields keep their current values. Defaults are sound
     * and music off, "bg0.jpg" and "back0.png".
     */
    public static void loadSettings() {
        Preferences p = Engine.platform.getPreferences("common");
        if (p != null) {
            soundOn = p.getBoolean("sound", false);
            musicOn = p.getBoolean("music", false);
            openCount = p.getInt("open");
            bgImage = p.getString("bg", "bg0.jpg");
            backImage = p.getString("back", "back0.png");
        }
    }

    /**
     * flush() is what persists the values put here; without it they may stay in memory only.
     */
    public static void saveSettings() {
        Preferences p = Engine.platform.getPreferences("common");
        p.putBoolean("sound", soundOn);
        p.putBoolean("music", musicOn);
        p.putInt("open", openCount);
        p.putString("bg", bgImage);
        p.putString("back", backImage);
        p.flush();
    }

    private Stage stage;
    private OrthographicCamera camera;
    public static float zoomFactor = 2;

    @Override
    public void resume() {
        super.resume();
        loadSettings();
    }

    @Override
    public void pause() {
        super.pause();
        saveSettings();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height);
        // Keep the camera centred on the 1280x720 design area
        stage.getCamera().position.x = 640;
        stage.getCamera().position.y = 360;
        stage.getCamera().update();
    }

    @Override
    public void render() {
        super.render();
    }

    @Override
    public void dispose() {
        // Releases the stages, every sound and font created in create(), and finally the asset
        // manager that the loading screen was given.
        super.dispose();
        stage.clear();
        stage.dispose();
        passSound.dispose();
        clickSound.dispose();
        handSound.dispose();
        throwSound.dispose();
        shuffleSound.dispose();
        overlayStage.dispose();
        titleFont.dispose();
        headerFont.dispose();
        bodyFont.dispose();
        smallFont.dispose();
        tinyFont.dispose();
        resources.dispose();
    }

    /**
     * Created with the instance, so it already exists when create() passes it to the
     * LoadingScreen.
     */
    public AssetManager resources = new AssetManager();

    @Override
    public void create() {
        // Published first so other code can reach this game through the static field.
        instance = this;
        // 15 rows of 4 cells, all starting at zero.
        boardGrid = new int[15][4];
        unitScale = 0.01f * designWidth;
        random = new Random();
        loadSettings();
        // At 1280 wide this gives cards of 96 by 124.8 design units.
        cardSize = new Size(0.1f * designWidth * 0.75f, 0.13f * designWidth * 0.75f);
        // The same font file is loaded five times at scales from 1.92 down to 0.64 (0.0015 to
        // 0.0005 times 1280).
        titleFont = ActorFactory.loadFont(assetFolder + "wf.fnt", 0.0015f * designWidth);
        headerFont = ActorFactory.loadFont(assetFolder + "wf.fnt", 0.001f * designWidth);
        bodyFont = ActorFactory.loadFont(assetFolder + "wf.fnt", 0.0008f * designWidth);
        smallFont = ActorFactory.loadFont(assetFolder + "wf.fnt", 0.0006f * designWidth);
        tinyFont = ActorFactory.loadFont(assetFolder + "wf.fnt", 0.0005f * designWidth);
        if(host !=null) host.showBanner(false, false);
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.ogg"));
        passSound = Gdx.audio.newSound(Gdx.files.internal("sound/pass.ogg"));
        handSound= Gdx.audio.newSound(Gdx.files.internal("sound/hand.mp3"));
        throwSound= Gdx.audio.newSound(Gdx.files.internal("sound/throw.wav"));
        shuffleSound= Gdx.audio.newSound(Gdx.files.internal("sound/shuffle.wav"));
        // Content is laid out in 1280x720 units and stretched to fill any window; the first update
        // uses the design size until resize() supplies the real one.
        stage = new Stage(new StretchViewport(designWidth, designHeight));
        stage.getViewport().update((int) designWidth, (int) designHeight);
        stage.getCamera().update();
        overlayStage=new Stage();
        // The overlay stage gets its own design-sized camera centred at (640, 360), matching the
        // main stage's centring in resize().
        camera = new OrthographicCamera(designWidth, designHeight);
        camera.position.set(camera.viewportWidth / 2, camera.viewportHeight / 2, 0);
        camera.update();
        overlayStage.getViewport().setCamera(camera);
        // Control passes to the loading screen, which shares this asset manager and stage.
        setScreen(new LoadingScreen(resources, stage));
    }

}
