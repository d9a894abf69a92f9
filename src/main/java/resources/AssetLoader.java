package resources;

import com.badlogic.gdx.assets.AssetDescriptor;
import com.badlogic.gdx.assets.AssetLoaderParameters;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.SynchronousAssetLoader;
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;

import graphics.TextureAsset;

/**
 * The asset queue. Queued textures load as TextureAsset, step by step as the queue is updated.
 */
public class AssetLoader extends AssetManager
{
    public AssetLoader()
    {
        setLoader(TextureAsset.class,new SynchronousAssetLoader<TextureAsset,AssetLoaderParameters<TextureAsset>>(new InternalFileHandleResolver())
        {
            @Override
            public TextureAsset load(AssetManager manager,String fileName,FileHandle file,AssetLoaderParameters<TextureAsset> parameter) { return new TextureAsset(file); }

            @Override
            public Array<AssetDescriptor> getDependencies(String fileName,FileHandle file,AssetLoaderParameters<TextureAsset> parameter) { return null; }
        });
    }

    /**
     * Blocks until every queued asset is loaded.
     */
    public void finish() { finishLoading(); }
}
