package graphics;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Texture;

public class TextureAsset extends Texture
{
    public TextureAsset(FileHandle file) { super(file); }
}
