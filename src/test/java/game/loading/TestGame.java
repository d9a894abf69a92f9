/*
 * Runs the real game with no window: libGDX's headless backend, a mocked GL20, and a mocked
 * Graphics that reports a 1280 by 720 screen and 0.05 s per frame. boot does this setup once per
 * JVM and installs a platform and ad host that record what the game asks for into static lists and
 * counters. The helpers then create the game as a launcher would, advance it one render at a time,
 * send taps through a stage's own input, and reach the table's private seats by reflection. All
 * state here is static and shared by every test class.
 */
package game.loading;

import static org.junit.Assert.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Graphics;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;

import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.core.Engine;
import app.core.Platform;
import app.core.Preferences;
import app.core.Size;
import app.rummy.CardActor;
import app.rummy.PlayerHand;
import screens.AdService;
import screens.GameScreen;

/**
 * Runs the real program without a window: libGDX's headless backend with a mocked GL20, a graphics
 * mock that gives each frame 0.05 s, and a platform and ad host that record what the game asks.
 */
class TestGame {
    /**
     * Each ad call is recorded as a string such as "banner false" or "interstitial".
     */
    static final List<String> adCalls = new ArrayList<>();
    static final List<String> opened = new ArrayList<>();
    static int exits;
    /**
     * Holds only flushed settings; every Store reads from this one map.
     */
    static final Map<String, Object> stored = new HashMap<>();
    static GameScreen game;
    /**
     * Set at the end of boot, so later calls return at once.
     */
    private static boolean booted;

    static final AdService ads = new AdService() {
        @Override
        public void showBanner(boolean visible, boolean top) {
            adCalls.add("banner " + visible);
        }

        @Override
        public void showInterstitial() {
            adCalls.add("interstitial");
        }

        @Override
        public String getRateLink() {
            adCalls.add("rate");
            return "rate-link";
        }
    };

    /** A settings store whose puts show only after flush, like the real ones. */
    static class Store implements Preferences {
        /**
         * Puts wait here until flush copies them to stored.
         */
        final Map<String, Object> pending = new HashMap<>();

        public Preferences putString(String key, String value) { pending.put(key, value); return this; }
        public Preferences putInt(String key, int value) { pending.put(key, value); return this; }
        public Preferences putBoolean(String key, boolean value) { pending.put(key, value); return this; }
        public String getString(String key, String def) { return (String) stored.getOrDefault(key, def); }
        /**
         * A stored value of another type than the one asked for would throw ClassCastException.
         */
        public boolean getBoolean(String key, boolean def) { return (Boolean) stored.getOrDefault(key, def); }
        public int getInt(String key) { return (Integer) stored.getOrDefault(key, 0); }
        public void flush() { stored.putAll(pending); pending.clear(); }
    }

    static void boot() {
        if (booted)
            return;
        HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
        // A negative rate keeps the headless loop from ever calling render, so only frames and
        // runUntil advance the game.
        config.updatesPerSecond = -1;
        // The empty listener just brings up the backend's Gdx services; the game itself is created
        // and rendered by hand.
        new HeadlessApplication(new ApplicationAdapter() {}, config);
        GL20 gl = mock(GL20.class);
        // Each GL object request gets handle 1, which is enough for Texture, buffers and shaders
        // to be made.
        when(gl.glGenTexture()).thenReturn(1);
        when(gl.glGenBuffer()).thenReturn(1);
        when(gl.glCreateProgram()).thenReturn(1);
        when(gl.glCreateShader(anyInt())).thenReturn(1);
        // Shader and program status queries report success, so shader compile and link checks
        // pass.
        doAnswer(i -> status(i.getArgument(1), i.getArgument(2), GL20.GL_COMPILE_STATUS)).when(gl).glGetShaderiv(anyInt(), anyInt(), any());
        doAnswer(i -> status(i.getArgument(1), i.getArgument(2), GL20.GL_LINK_STATUS)).when(gl).glGetProgramiv(anyInt(), anyInt(), any());
        Gdx.gl = Gdx.gl20 = gl;
        Graphics graphics = mock(Graphics.class);
        // A fixed 0.05 s per frame makes 20 frames one second of game time.
        when(graphics.getDeltaTime()).thenReturn(0.05f);
        when(graphics.getWidth()).thenReturn(1280);
        when(graphics.getHeight()).thenReturn(720);
        // The back buffer matches the screen, so stage-to-screen conversion in tapAt uses 1280 by
        // 720.
        when(graphics.getBackBufferWidth()).thenReturn(1280);
        when(graphics.getBackBufferHeight()).thenReturn(720);
        Gdx.graphics = graphics;
        Engine.platform = new Platform() {
            @Override
            public void openUrl(String url) { opened.add(url); }

            @Override
            public void exit() { exits++; }

            @Override
            public Preferences getPreferences(String name) { return new Store(); }
        };
        booted = true;
    }

    private static Object status(int query, IntBuffer params, int wanted) {
        // Writes 1 only when the query is the wanted status, so a compile status query on shaders
        // reads 1 and any other query reads 0.
        params.put(0, query == wanted ? 1 : 0);
        return null;
    }

    /** Creates the game as a launcher does and runs it until the menu has faded in. */
    static MenuScreen startToMenu() {
        boot();
        // Clears the recorders and the store; GameScreen's static fields are left as they are.
        adCalls.clear();
        opened.clear();
        exits = 0;
        stored.clear();
        game = new GameScreen(ads);
        game.create();
        // Up to 1000 frames, 50 s of game time, for loading to finish, then 25 frames for the
        // menu's fade.
        runUntil(() -> game.getScreen() instanceof MenuScreen, 1000);
        frames(25);
        return (MenuScreen) game.getScreen();
    }

    /** From the menu, taps Play and runs until the deal has ended and the first turn began. */
    static game.loading.GameScreen startToTable() {
        MenuScreen menu = startToMenu();
        tap(menu.stage, menu.mainGroup.findActor("play"));
        // The table's back button appears only once the deal has ended, so waiting for it, up to
        // 400 frames, waits out the deal.
        runUntil(() -> game.getScreen() instanceof game.loading.GameScreen, 100);
        game.loading.GameScreen table = (game.loading.GameScreen) game.getScreen();
        runUntil(() -> table.controlGroup.findActor("back") != null, 400);
        frames(2);
        return table;
    }

    static PlayerHand[] seats(game.loading.GameScreen table) {
        try {
            return (PlayerHand[]) seatsField().get(table);
        } catch (ReflectiveOperationException e) {
            // Reflection failures fail the test as an AssertionError.
            throw new AssertionError(e);
        }
    }

    /** A table that is not shown, with four empty seats named as show() names them. */
    static game.loading.GameScreen tableWithSeats() {
        boot();
        // Only set when absent, so values from an earlier booted game are kept.
        if (GameScreen.overlayStage == null)
            GameScreen.overlayStage = new Stage();
        if (GameScreen.cardSize == null)
            GameScreen.cardSize = new Size(96, 124.8f);
        game.loading.GameScreen table = new game.loading.GameScreen(new Stage(), null);
        PlayerHand[] seats = new PlayerHand[4];
        for (byte i = 0; i < 4; i++)
            seats[i] = new PlayerHand(i, new String[]{"You", "Right", "Top", "Left"}[i]);
        try {
            // The seats field is private, so it is filled through reflection.
            seatsField().set(table, seats);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return table;
    }

    private static Field seatsField() throws NoSuchFieldException {
        Field field = game.loading.GameScreen.class.getDeclaredField("seats");
        // setAccessible lets tests read and write the private field.
        field.setAccessible(true);
        return field;
    }

    /** Adds cards given as suit, rank pairs to the hand's discards. */
    static void thrown(PlayerHand hand, int... suitRank) {
        // The pairs are read two at a time, so an odd count would fail on the last index.
        for (int i = 0; i < suitRank.length; i += 2)
            hand.discards.add(card(hand, suitRank[i], suitRank[i + 1]));
    }

    /** A card as the deal makes it: id = suit * 13 + rank - 1. */
    static CardActor card(PlayerHand hand, int suit, int rank) {
        // Each card gets its own 1 by 1 texture, and the one sprite serves as both face and back.
        Sprite sprite = new Sprite(new Texture(new Pixmap(1, 1, Pixmap.Format.RGBA8888)));
        // For suit 1 and rank 13 the id is 25; the highest, 51, fits in a byte.
        return new CardActor(new Group(), sprite, sprite, hand, (byte) (suit * 13 + rank - 1), 0, 0, 1, 1, true);
    }

    static void frames(int count) {
        for (int i = 0; i < count; i++)
            game.render();
    }

    static void runUntil(BooleanSupplier done, int maxFrames) {
        // The condition is checked before each frame, so no frame runs if it already holds.
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++)
            game.render();
        // Checked once more after the loop, so running out of frames fails with the limit in the
        // message.
        assertTrue("did not happen within " + maxFrames + " frames", done.getAsBoolean());
    }

    /** Touches the centre of the actor through the stage's own input, then lets the press run. */
    static void tap(Stage stage, Actor actor) {
        tapAt(stage, actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        // Eight frames, 0.4 s, let the press's reaction run before the test looks.
        frames(8);
    }

    static void tapAt(Stage stage, Vector2 stagePoint) {
        Vector2 screen = stage.stageToScreenCoordinates(stagePoint);
        // Down and up at the same point with no frame between make a plain click on pointer 0 with
        // no drag.
        stage.touchDown((int) screen.x, (int) screen.y, 0, 0);
        stage.touchUp((int) screen.x, (int) screen.y, 0, 0);
    }
}
