package app.core;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.files.FileHandle;

/**
 * The screens' platform services. platform is set by the launcher before the game is created.
 */
public class Engine
{
    public static Platform platform;
    public static final FileService files = new FileService();
    public static final InputService input = new InputService();
    public static final GlService gl = new GlService();

    public static class FileService
    {
        public FileHandle resolve(String path) { return Gdx.files.internal(path); }
    }

    public static class InputService
    {
        public void setRouter(InputRouter router) { Gdx.input.setInputProcessor(router); }

        public void setCatchBack(boolean catchBack) { Gdx.input.setCatchKey(Input.Keys.BACK,catchBack); }
    }

    public static class GlService
    {
        public void clearColor(float r,float g,float b,float a) { Gdx.gl.glClearColor(r,g,b,a); }

        public void clear(int mask) { Gdx.gl.glClear(mask); }
    }
}
