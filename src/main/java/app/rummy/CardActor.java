/*
 * Card image that starts out showing its back and derives suit, rank, colour code and point value
 * from a card id. It takes touch input only when its hand's ruleId is 0, and showFace switches it
 * to the face sprite.
 */
package app.rummy;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

public class CardActor extends Image
{
    public byte suit;
    public byte rank;
    public Sprite backTexture;
    public Sprite faceTexture;
    public Group parent;
    public byte colorCode;
    public byte pointValue;
    public PlayerHand hand;

    public CardActor(Group parent,Sprite backTexture,Sprite faceTexture,PlayerHand hand,byte cardId,float x,float y,float width,float height,boolean visible)
    {
        super(backTexture);
        this.setPosition(x,y);
        this.setSize(width,height);
        this.setOrigin(this.getWidth() / 2,this.getHeight() / 2);
        this.setScale(1f);
        this.setVisible(visible);
        parent.addActor(this);
        this.hand = hand;
        // 13 cards per suit: the id gives the suit and a rank from 1 to 13
        suit = (byte)(cardId / 13);
        // For cardId 27: suit is 27 / 13 = 2 and rank is 27 % 13 + 1 = 2.
        rank = (byte)(cardId % 13 + 1);
        if (rank == 0) { rank = 13; }
        this.backTexture = backTexture;
        this.faceTexture = faceTexture;
        this.parent = parent;
        // Even suits get colour code 0 and odd suits get 1.
        if (suit % 2 == 0) { colorCode = 0; }
        else { colorCode = 1; }
        // Ranks 9 to 13 score 10 points, and ranks 1 to 8 score 5.
        if (rank >= 9) { pointValue = 10; }
        else { pointValue = 5; }

        if (hand.ruleId == 0) { this.setTouchable(Touchable.enabled); }
        else { this.setTouchable(Touchable.disabled); }
    }

    /**
     * Builds a new drawable on each call.
     */
    public void showFace() { this.setDrawable(new SpriteDrawable(faceTexture)); }

    public String suitName(byte suit)
    {
        return (suit == 0 ? "Spade" : suit == 1 ? "Heart" : suit == 2 ? "Club" : "Diamond");
    }

    public String rankName(byte rank)
    {
        // Below 10 it prints rank plus one, so rank 1 gives "2" and rank 9 gives "10"; 10 to 12
        // map to J, Q and K, and anything else, including 13, maps to A.
        return (rank < 10 ? "" + (rank + 1) : rank == 10 ? "J" : rank == 11 ? "Q" : rank == 12 ? "K" : "A");
    }

    @Override
    public String toString()
    {
        return rankName(rank) + " - " + suitName(suit) + "  ";
    }
}
