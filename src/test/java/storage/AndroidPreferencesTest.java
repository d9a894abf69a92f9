/*
 * Runs the storage wrapper over a real SharedPreferences under Robolectric to check that puts wait
 * for flush and that a missing int reads as 0.
 */
package storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AndroidPreferencesTest {
    @Test
    public void putsCollectUntilFlushAndMissingIntIsZero() {
        SharedPreferences shared = RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE);
        AndroidPreferences prefs = new AndroidPreferences(shared);
        // The key is unwritten and getInt takes no default, so zero comes back.
        assertEquals(0, prefs.getInt("open"));

        prefs.putBoolean("sound", true).putInt("open", 3).putString("bg", "bg2.jpg");
        assertFalse(prefs.getBoolean("sound", false));
        assertEquals("bg0.jpg", prefs.getString("bg", "bg0.jpg"));

        prefs.flush();
        assertTrue(prefs.getBoolean("sound", false));
        assertEquals(3, prefs.getInt("open"));
        // A fresh wrapper over the same SharedPreferences sees the value, so flush reached the
        // store itself.
        assertEquals("bg2.jpg", new AndroidPreferences(shared).getString("bg", "bg0.jpg"));

        // A put after flush starts a new batch that again waits for flush.
        prefs.putInt("open", 4);
        assertEquals(3, prefs.getInt("open"));
        prefs.flush();
        assertEquals(4, prefs.getInt("open"));
    }
}
