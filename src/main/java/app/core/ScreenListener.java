package app.core;

import com.badlogic.gdx.Screen;

public interface ScreenListener extends Screen
{
}
