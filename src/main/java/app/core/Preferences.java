/*
 * Typed key-value settings store; put methods return the store so calls can chain, and getInt
 * takes no default.
 */
package app.core;

public interface Preferences
{
    Preferences putString(String key,String value);
    boolean getBoolean(String key,boolean defaultValue);
    Preferences putInt(String key,int value);
    String getString(String key,String defaultValue);
    Preferences putBoolean(String key,boolean value);
    int getInt(String key);
    void flush();
}
