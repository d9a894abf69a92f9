package app.core;

/**
 * What a launcher offers the game: links, quitting and settings stores.
 */
public interface Platform
{
    void openUrl(String url);
    void exit();
    Preferences getPreferences(String name);
}
