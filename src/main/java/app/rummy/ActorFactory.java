/*
 * Builds scene2d images, labels and label containers from textures held by an AssetManager or from
 * font files, and attaches each to a caller-supplied group. The image builders share one path:
 * loadTexture fetches the already-loaded texture and switches it to linear filtering, then the
 * actor is positioned, sized, given a centred origin, scaled, shown or hidden, made touchable or
 * not, and added to the group. The label builders wrap a fresh LabelStyle around the given font
 * and colour, and the container builders put that label inside a transform-enabled Container so it
 * can be rotated.
 */
package app.rummy;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Container;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;


/**
 * Static builders that create an actor, configure it, add it to the given group and return it.
 * Every texture named here must already be loaded in the AssetManager, because each builder fetches
 * it with get.
 */
public class ActorFactory
{
    /**
     * Wraps the whole texture in a new Sprite; the linear filter is set on the shared managed
     * texture, so it also applies to every other actor drawing that file.
     */
    public static Sprite loadRegion(String file,AssetManager assets)
    {
        Texture texture = assets.get(file, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        return new Sprite(texture);
    }

    /**
     * Returns the managed instance itself, so disposing it here would unload it for every other
     * user; AssetManager.get throws if the file was never loaded.
     */
    public static Texture loadTexture(String file,AssetManager assets)
    {
        Texture texture = assets.get(file, Texture.class);
        texture.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        return texture;
    }

    /**
     * Reads the font file directly instead of going through the AssetManager. Each call builds a
     * new BitmapFont that the caller has to dispose.
     */
    public static BitmapFont loadFont(String file,float scale)
    {
        BitmapFont font = new BitmapFont(Gdx.files.internal(file));
        // The scale lives on this font's own data, so it changes every label that later uses this
        // font instance.
        font.getData().setScale(scale,scale);
        // Only the first page texture gets linear filtering; glyphs on any further pages keep
        // their default filter.
        font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
        return font;
    }

    /**
     * Takes separate x and y scale factors, unlike the other image builders, which take one
     * uniform scale.
     */
    public static Image newImage(Group group,String file,float x,float y,float width,float height,float scaleX,float scaleY,boolean visible,Touchable touchable,AssetManager assets)
    {
        Image image = new Image(loadTexture(file,assets));
        image.setPosition(x,y);
        image.setSize(width,height);
        // The origin is taken after setSize, so it is the centre of the requested box rather than
        // of the texture: for width 100 and height 50 it is (50, 25), and scaling then grows the
        // image around that point.
        image.setOrigin(image.getWidth() / 2,image.getHeight() / 2);
        image.setScale(scaleX,scaleY);
        image.setVisible(visible);
        image.setTouchable(touchable);
        group.addActor(image);
        return image;
    }

    /**
     * Same as newScaledImage but also sets a name, so the image can later be found with
     * Group.findActor.
     */
    public static Image newNamedImage(Group group,String file,float x,float y,float width,float height,float scale,boolean visible,Touchable touchable,String name,AssetManager assets)
    {
        Image image = new Image(loadTexture(file,assets));
        image.setPosition(x,y);
        image.setSize(width,height);
        image.setOrigin(image.getWidth() / 2,image.getHeight() / 2);
        image.setScale(scale,scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    public static Image newScaledImage(Group group,String file,float x,float y,float width,float height,float scale,boolean visible,Touchable touchable,AssetManager assets)
    {
        Image image = new Image(loadTexture(file,assets));
        image.setPosition(x,y);
        image.setSize(width,height);
        image.setOrigin(image.getWidth() / 2,image.getHeight() / 2);
        image.setScale(scale,scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        group.addActor(image);
        return image;
    }

    /**
     * Identical to newNamedImage except that the name parameter comes after the AssetManager.
     */
    public static Image newNamedScaledImage(Group group,String file,float x,float y,float width,float height,float scale,boolean visible,Touchable touchable,AssetManager assets,String name)
    {
        Image image = new Image(loadTexture(file,assets));
        image.setPosition(x,y);
        image.setSize(width,height);
        image.setOrigin(image.getWidth() / 2,image.getHeight() / 2);
        image.setScale(scale,scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    public static Image newTintedImage(Group group,String file,Color color,float x,float y,float width,float height,float scale,boolean visible,Touchable touchable,String name,AssetManager assets)
    {
        Image image = new Image(loadTexture(file,assets));
        image.setPosition(x,y);
        image.setSize(width,height);
        image.setOrigin(image.getWidth() / 2,image.getHeight() / 2);
        image.setScale(scale,scale);
        image.setVisible(visible);
        image.setTouchable(touchable);
        // The colour multiplies the texture's pixels when drawn, tinting the image.
        image.setColor(color);
        image.setName(name);
        group.addActor(image);
        return image;
    }

    public static Label newLabel(Group group,String text,BitmapFont font,Color color,float x,float y,float width,float height,int halign,boolean visible,Touchable touchable,boolean wrap)
    {
        // Each call builds a new LabelStyle, so restyling one label through getStyle does not
        // affect any other label.
        Label label = new Label(text,new Label.LabelStyle(font,color));
        label.setPosition(x,y);
        label.setSize(width,height);
        label.setOrigin(label.getWidth() / 2,label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touchable);
        // With wrap on, text breaks at the label's width, which here is the width argument.
        label.setWrap(wrap);
        label.setAlignment(halign);
        group.addActor(label);
        return label;
    }

    /**
     * Uses one size for both width and height and never sets wrap, so the label keeps its default
     * of no wrapping.
     */
    public static Label newSquareLabel(Group group,String text,BitmapFont font,Color color,float x,float y,float size,int halign,boolean visible,Touchable touchable)
    {
        Label label = new Label(text,new Label.LabelStyle(font,color));
        label.setPosition(x,y);
        label.setSize(size,size);
        label.setOrigin(label.getWidth() / 2,label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setAlignment(halign);
        group.addActor(label);
        return label;
    }

    /**
     * Same square sizing as newSquareLabel, with wrapping chosen by the caller.
     */
    public static Label newWrappedLabel(Group group,String text,BitmapFont font,Color color,float x,float y,float size,boolean visible,Touchable touchable,boolean wrap,int halign)
    {
        Label label = new Label(text,new Label.LabelStyle(font,color));
        label.setPosition(x,y);
        label.setSize(size,size);
        label.setOrigin(label.getWidth() / 2,label.getHeight() / 2);
        label.setVisible(visible);
        label.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(halign);
        group.addActor(label);
        return label;
    }

    public static Container<Label> newRotatedContainer(Group group,String text,BitmapFont font,Color color,float x,float y,float size,boolean visible,Touchable touchable,boolean wrap,int halign,float rotation)
    {
        Label label = new Label(text,new Label.LabelStyle(font,color));
        Container container = new Container<Label>(label);
        // Transform must be on for the container's rotation to be applied to its child when drawn;
        // without it the rotation has no visible effect.
        container.setTransform(true);
        container.setPosition(x,y);
        container.setSize(size,size);
        container.setRotation(rotation);
        // The origin is the centre of the square, so for size 80 the container turns about (40,
        // 40) relative to its position.
        container.setOrigin(container.getWidth() / 2,container.getHeight() / 2);
        container.setVisible(visible);
        container.setTouchable(touchable);
        // Wrap and alignment go on the inner label, which the container sizes and places.
        label.setWrap(wrap);
        label.setAlignment(halign);
        group.addActor(container);
        return container;
    }

    public static Container<Label> newNamedContainer(Group group,String text,BitmapFont font,Color color,float x,float y,float size,boolean visible,Touchable touchable,boolean wrap,int halign,String name)
    {
        Label label = new Label(text,new Label.LabelStyle(font,color));
        Container container = new Container<Label>(label);
        container.setTransform(true);
        container.setPosition(x,y);
        container.setSize(size,size);
        container.setOrigin(container.getWidth() / 2,container.getHeight() / 2);
        container.setVisible(visible);
        container.setTouchable(touchable);
        label.setWrap(wrap);
        label.setAlignment(halign);
        // The name is given to the inner label, while the container is what gets added to the
        // group and returned.
        label.setName(name);
        group.addActor(container);
        return container;
    }
}
