/*
 * Android SharedPreferences adapter: reads go straight to the preferences, while puts collect in
 * one lazily created editor until flush applies them and drops it. Pending puts are not visible to
 * gets before flush.
 */
package storage;

import android.content.SharedPreferences;

import app.core.Preferences;

public class AndroidPreferences implements Preferences
{
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    public AndroidPreferences(SharedPreferences prefs) { this.prefs = prefs; }

    private void ensureEditor()
    {
        // Created on the first put and reused until flush, so several puts land in one batch.
        if (editor == null) { editor = prefs.edit(); }
    }

    @Override
    public Preferences putString(String key,String value) { ensureEditor(); editor.putString(key,value); return this; }

    @Override
    public boolean getBoolean(String key,boolean defaultValue) { return prefs.getBoolean(key,defaultValue); }

    @Override
    public Preferences putInt(String key,int value) { ensureEditor(); editor.putInt(key,value); return this; }

    @Override
    public String getString(String key,String defaultValue) { return prefs.getString(key,defaultValue); }

    @Override
    public Preferences putBoolean(String key,boolean value) { ensureEditor(); editor.putBoolean(key,value); return this; }

    /**
     * Missing keys read as 0.
     */
    @Override
    public int getInt(String key) { return prefs.getInt(key,0); }

    @Override
    public void flush()
    {
        if (editor != null)
        {
            editor.apply();
            // Cleared so the next put starts a fresh editor.
            editor = null;
        }
    }
}
