/*
 * Drives the real game headless through TestGame's helpers, from the loading bar through each menu
 * job: Play, sound, settings, rules, exit and settings kept over a restart. Each test but the
 * first starts with startToMenu, which clears the recorded ad, link, exit and store state.
 * GameScreen's static fields are not reset, so tests read and set them directly. Taps go through
 * the stage's own touch input, and frames advance the game 0.05 s each.
 */
package game.loading;

import static game.loading.TestGame.*;
import static org.junit.Assert.*;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

import org.junit.Test;

import screens.GameScreen;

public class MenuJobsTest {
    @Test
    public void startShowsLoadingProgressThenFadesToMenu() {
        // This test builds its own game instead of calling startToMenu, so it can watch the
        // loading screen before the menu replaces it.
        boot();
        game = new GameScreen(ads);
        game.create();
        LoadingScreen loading = (LoadingScreen) game.getScreen();
        frames(3);
        // Three frames in, the percentage is read once; forty frames later it must have grown.
        int first = percent(loading.percentLabel);
        frames(40);
        int later = percent(loading.percentLabel);
        assertTrue(first + " then " + later, later > first);
        runUntil(() -> game.getScreen() instanceof MenuScreen, 1000);
        // The loading screen's label is still readable after the switch, and its last value is
        // full.
        assertEquals(100, percent(loading.percentLabel));
    }

    private static int percent(Label label) {
        // Every non-digit is stripped, so a text such as "42%" gives 42; a text with no digits
        // would throw NumberFormatException.
        return Integer.parseInt(label.getText().toString().replaceAll("[^0-9]", ""));
    }

    @Test
    public void playFadesToTheTable() {
        MenuScreen menu = startToMenu();
        Actor play = menu.mainGroup.findActor("play");
        // A second tap within the press bounce makes no second table.
        tapAt(menu.stage, play.localToStageCoordinates(new Vector2(10, 10)));
        frames(1);
        tap(menu.stage, play);
        runUntil(() -> game.getScreen() instanceof game.loading.GameScreen, 30);
        Object table = game.getScreen();
        frames(20);
        // Twenty frames later the screen is still the same object, so the second tap did not make
        // another table.
        assertSame(table, game.getScreen());
        // The menu's group is detached from its stage once the table is shown.
        assertNull(menu.mainGroup.getStage());
    }

    @Test
    public void soundButtonTogglesStateColourAndClicks() {
        MenuScreen menu = startToMenu();
        Sound click = mock(Sound.class);
        // A mock takes the place of the static click sound so its plays can be counted.
        GameScreen.clickSound = click;
        Actor button = menu.mainGroup.findActor("son");

        // The store was cleared, so sound starts off; the first tap turns it on and renames the
        // button to its opposite, "soff".
        tap(menu.stage, button);
        assertTrue(GameScreen.soundOn);
        assertEquals("soff", button.getName());
        assertEquals(Color.DARK_GRAY, button.getColor());

        tap(menu.stage, button);
        assertFalse(GameScreen.soundOn);
        assertEquals("son", button.getName());
        assertEquals(Color.WHITE, button.getColor());
        // Only the first tap, made while the flag was still off, clicked.
        verify(click, times(1)).play();
        // The flag is off again before this third tap, so it clicks and the count reaches two.
        tap(menu.stage, button);
        verify(click, times(2)).play();
    }

    @Test
    public void settingsCycleBackgroundsAndToggleCardBack() {
        MenuScreen menu = startToMenu();
        tap(menu.stage, menu.mainGroup.findActor("setting"));
        frames(20);
        // The preview is found once by its first name and kept, because its name changes with each
        // pick.
        Image preview = menu.settingsDialog.findActor("bg0.jpg");
        // Four taps go round bg1, bg2, bg3 and back to bg0.
        for (String next : new String[]{"bg1.jpg", "bg2.jpg", "bg3.jpg", "bg0.jpg"}) {
            tap(menu.stage, preview);
            assertEquals(next, GameScreen.bgImage);
            assertEquals(next, preview.getName());
            Texture loaded = game.resources.get(GameScreen.assetFolder + next, Texture.class);
            assertSame(loaded, texture(preview));
            // The preview and the menu background must share the one texture the asset manager
            // loaded from assetFolder plus the name.
            assertSame(loaded, texture(menu.background));
        }
        // The back key leaves the open settings alone.
        menu.keyDown(Input.Keys.BACK);
        frames(20);
        assertNull(menu.exitDialog);
        Image back = menu.settingsDialog.findActor("back0.png");
        // The card back toggles between back0 and back1.
        tap(menu.stage, back);
        assertEquals("back1.png", GameScreen.backImage);
        tap(menu.stage, back);
        assertEquals("back0.png", GameScreen.backImage);

        tap(menu.stage, menu.settingsDialog.findActor("close"));
        assertNull(menu.settingsDialog);
        // After close, the main group again passes touches to its children.
        assertEquals(Touchable.childrenOnly, menu.mainGroup.getTouchable());
    }

    private static Texture texture(Image image) {
        // Casting throws ClassCastException if the image holds any other drawable.
        return ((SpriteDrawable) image.getDrawable()).getSprite().getTexture();
    }

    @Test
    public void rulesScrollAndClose() {
        MenuScreen menu = startToMenu();
        tap(menu.stage, menu.mainGroup.findActor("rules"));
        ScrollPane pane = null;
        // The last ScrollPane among the stage's top actors is taken; if none is found, pane stays
        // null and the check below fails.
        for (Actor actor : menu.stage.getActors())
            if (actor instanceof ScrollPane)
                pane = (ScrollPane) actor;
        frames(2);
        Vector2 from = menu.stage.stageToScreenCoordinates(new Vector2(500, 200));
        menu.stage.touchDown((int) from.x, (int) from.y, 0, 0);
        // Thirty drags of 10 px each, with a frame between them, move the touch 300 px up the
        // screen, since screen y grows downward.
        for (int dy = 10; dy <= 300; dy += 10) {
            menu.stage.touchDragged((int) from.x, (int) from.y - dy, 0);
            frames(1);
        }
        menu.stage.touchUp((int) from.x, (int) from.y - 300, 0, 0);
        // Ten more frames let the pane settle before its scroll is read.
        frames(10);
        assertTrue(pane.getScrollY() > 0);

        tap(menu.stage, menu.rulesDialog.findActor("close"));
        assertNull(menu.rulesDialog);
        assertNull(pane.getStage());
        assertEquals(Touchable.childrenOnly, menu.mainGroup.getTouchable());
    }

    @Test
    public void exitDialogRatesClosesByKeyAndQuits() {
        MenuScreen menu = startToMenu();
        tap(menu.stage, menu.mainGroup.findActor("exit"));
        frames(20);
        // The dimmer shows while the exit dialog is open.
        assertTrue(menu.dimmer.isVisible());
        tap(menu.stage, menu.exitDialog.findActor("rate"));
        // Rate fetches the link from the ad host and opens it through the platform.
        assertEquals("rate-link", opened.get(0));
        frames(20);
        assertNull(menu.exitDialog);

        menu.keyDown(Input.Keys.ESCAPE);
        frames(20);
        assertNotNull(menu.exitDialog);
        menu.keyDown(Input.Keys.BACK);
        frames(20);
        // Escape opened the dialog; Back closes it again.
        assertNull(menu.exitDialog);

        menu.keyDown(Input.Keys.BACK);
        frames(20);
        tap(menu.stage, menu.exitDialog.findActor("not"));
        frames(20);
        assertNull(menu.exitDialog);
        // The "not" button closes the dialog without quitting.
        assertEquals(0, exits);

        tap(menu.stage, menu.mainGroup.findActor("exit"));
        frames(20);
        tap(menu.stage, menu.exitDialog.findActor("yes"));
        frames(10);
        // "yes" reaches the platform's exit exactly once.
        assertEquals(1, exits);
    }

    @Test
    public void chosenSettingsSurviveARestart() {
        MenuScreen menu = startToMenu();
        // Sound on, background bg0 to bg1, back back0 to back1.
        tap(menu.stage, menu.mainGroup.findActor("son"));
        tap(menu.stage, menu.mainGroup.findActor("setting"));
        frames(20);
        tap(menu.stage, menu.settingsDialog.findActor("bg0.jpg"));
        tap(menu.stage, menu.settingsDialog.findActor("back0.png"));
        // The store shows values only after a flush, so the restart below sees only what was
        // flushed by now.
        game.pause();

        GameScreen.soundOn = false;
        // Clearing the statics makes the checks below prove the values came from the store.
        GameScreen.bgImage = GameScreen.backImage = null;
        game = new GameScreen(ads);
        game.create();
        // The settings are in place right after create, before the loading screen runs.
        assertTrue(GameScreen.soundOn);
        assertEquals("bg1.jpg", GameScreen.bgImage);
        assertEquals("back1.png", GameScreen.backImage);
        runUntil(() -> game.getScreen() instanceof MenuScreen, 1000);
        // The menu is built with sound on, so its button carries the name "soff".
        assertNotNull(((MenuScreen) game.getScreen()).mainGroup.findActor("soff"));
    }
}
