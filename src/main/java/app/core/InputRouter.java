package app.core;

import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;

public class InputRouter extends InputMultiplexer
{
    public InputRouter() { }

    public InputRouter(InputProcessor... processors) { super(processors); }
}
