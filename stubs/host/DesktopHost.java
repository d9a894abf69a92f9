/*
 * Stand-in for the phone: does AndroidLauncher's part in a 1280x720 desktop window of libGDX's
 * LWJGL3 backend. Settings go through libGDX's desktop preferences; links are printed and handed
 * to Gdx.net.openURI.
 */
package host;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.core.Engine;
import app.core.Platform;
import app.core.Preferences;
import screens.GameScreen;

public class DesktopHost {
    public static void main(String[] args) {
        Engine.platform = new Platform() {
            @Override
            public void openUrl(String url) {
                System.out.println("open url: " + url);
                Gdx.net.openURI(url);
            }

            @Override
            public void exit() {
                Gdx.app.exit();
            }

            @Override
            public Preferences getPreferences(String name) {
                return new DesktopPreferences(Gdx.app.getPreferences(name));
            }
        };
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Cards");
        config.setWindowedMode(1280, 720);
        new Lwjgl3Application(new GameScreen(new PrintingAds()), config);
    }

    /** The game's settings store over libGDX's own. */
    static class DesktopPreferences implements Preferences {
        final com.badlogic.gdx.Preferences prefs;

        DesktopPreferences(com.badlogic.gdx.Preferences prefs) {
            this.prefs = prefs;
        }

        @Override
        public Preferences putString(String key, String value) {
            prefs.putString(key, value);
            return this;
        }

        @Override
        public boolean getBoolean(String key, boolean defaultValue) {
            return prefs.getBoolean(key, defaultValue);
        }

        @Override
        public Preferences putInt(String key, int value) {
            prefs.putInteger(key, value);
            return this;
        }

        @Override
        public String getString(String key, String defaultValue) {
            return prefs.getString(key, defaultValue);
        }

        @Override
        public Preferences putBoolean(String key, boolean value) {
            prefs.putBoolean(key, value);
            return this;
        }

        @Override
        public int getInt(String key) {
            return prefs.getInteger(key);
        }

        @Override
        public void flush() {
            prefs.flush();
        }
    }
}
