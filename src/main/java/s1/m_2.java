package s1;

/**
 * A width and height pair.
 */
public class m_2
{
    public float width;
    public float height;

    public m_2(float width,float height)
    {
        this.width = width;
        this.height = height;
    }
}
