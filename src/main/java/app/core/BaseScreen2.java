package app.core;

import com.badlogic.gdx.InputAdapter;

/**
 * Base of the screens: they take keys through the input router.
 */
public class BaseScreen2 extends InputAdapter
{
}
