package anim;

import com.badlogic.gdx.math.Interpolation;

public class Easing
{
    public static final Interpolation arrange = Interpolation.pow2Out;
    public static final Interpolation slide = Interpolation.sineOut;
}
