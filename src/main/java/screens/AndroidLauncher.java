/*
 * Starts the game on Android by installing a Platform in Engine.platform and then handing a
 * GameScreen to libGDX. The platform is an anonymous object whose methods go to libGDX's Gdx.net
 * and Gdx.app and to Android's SharedPreferences. The ad host given to the game is a PrintingAds.
 */
package screens;

import android.os.Bundle;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.core.Engine;
import app.core.Platform;
import app.core.Preferences;
import host.PrintingAds;
import storage.AndroidPreferences;

/**
 * The start on a phone. AndroidApplication has a getPreferences of libGDX's type, so the game's
 * platform is a separate object.
 */
public class AndroidLauncher extends AndroidApplication {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This assignment has to come before initialize below, since the screens read
        // Engine.platform once the game is created.
        Engine.platform = new Platform() {
            @Override
            public void openUrl(String url) {
                Gdx.net.openURI(url);
            }

            @Override
            public void exit() {
                Gdx.app.exit();
            }

            @Override
            public Preferences getPreferences(String name) {
                // Each call wraps Android's store of that name in a new AndroidPreferences;
                // MODE_PRIVATE keeps that store to this app.
                return new AndroidPreferences(getSharedPreferences(name, MODE_PRIVATE));
            }
        };
        // initialize is the last step of onCreate, so the platform is already set when libGDX
        // starts the game.
        initialize(new GameScreen(new PrintingAds()), new AndroidApplicationConfiguration());
    }
}
