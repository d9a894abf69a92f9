package app.rummy;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The loading bar's fill. It keeps its bounds and draws the texture only as wide as the length
 * given to setProgressPosition, from its left edge.
 */
public class ProgressBarActor extends Actor
{
    private Texture texture;
    private float fillWidth;
    private float fillY;

    public ProgressBarActor(Group parent,Texture texture,float x,float y,float width,float height)
    {
        this.texture = texture;
        this.setBounds(x,y,width,height);
        fillY = y;
        parent.addActor(this);
    }

    public void setProgressPosition(float width,float y)
    {
        fillWidth = width;
        fillY = y;
    }

    @Override
    public void draw(Batch batch,float parentAlpha)
    {
        Color color = getColor();
        batch.setColor(color.r,color.g,color.b,color.a * parentAlpha);
        batch.draw(texture,getX(),fillY,fillWidth,getHeight());
    }
}
