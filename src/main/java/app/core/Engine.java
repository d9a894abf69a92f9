package app.core;

/**
 * The screens' platform services. platform is set by the launcher before the game is created.
 */
public class Engine
{
    public static Platform platform;
}
