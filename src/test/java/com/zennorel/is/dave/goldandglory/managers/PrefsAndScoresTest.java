/*
 * Checks that the preferences manager returns what was set, both as enum values and as plain
 * strings, and that GameMan.saveHighScores stores a score only when it beats the stored one. A
 * stored value that is not a number is left as it is. The game is created once for the class so
 * that the managers exist before any test.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.GameHarness;
import com.zennorel.is.dave.goldandglory.helpers.HighScoreData;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.*;

public class PrefsAndScoresTest
{
    @BeforeClass
    public static void startGame()
    {
        GameHarness.newGame(new GameHarness.RecordingHelper());
    }

    private static void save(int score)
    {
        // Only mHighScore is filled in; the other fields keep their defaults.
        HighScoreData data = new HighScoreData();
        data.mHighScore = score;
        GameMan.INSTANCE.saveHighScores(data);
    }

    @Test
    public void prefsRoundTrip()
    {
        PrefsMan.INSTANCE.setPref(EPrefs.MUSIC, EPrefs.EValues.OFF);
        assertTrue(PrefsMan.INSTANCE.prefEquals(EPrefs.MUSIC, EPrefs.EValues.OFF));
        assertFalse(PrefsMan.INSTANCE.prefEquals(EPrefs.MUSIC, EPrefs.EValues.ON));
        assertEquals("OFF", PrefsMan.INSTANCE.getPref(EPrefs.MUSIC));

        PrefsMan.INSTANCE.setPref(EPrefs.HIGH_SCORE, "1234");
        assertEquals("1234", PrefsMan.INSTANCE.getPref(EPrefs.HIGH_SCORE));
        assertTrue(PrefsMan.INSTANCE.prefEquals(EPrefs.HIGH_SCORE, "1234"));
    }

    @Test
    public void saveHighScoresKeepsTheHigherScore()
    {
        // UNSET clears the stored score, so the first save of 7 is kept.
        PrefsMan.INSTANCE.setPref(EPrefs.HIGH_SCORE, EPrefs.EValues.UNSET);
        save(7);
        assertEquals("7", PrefsMan.INSTANCE.getPref(EPrefs.HIGH_SCORE));
        // 150 and then 100: the later, lower score must not replace 150.
        save(150);
        save(100);
        assertEquals("150", PrefsMan.INSTANCE.getPref(EPrefs.HIGH_SCORE));
    }

    @Test
    public void saveHighScoresSurvivesAStoredValueThatIsNotANumber()
    {
        // A stored value that is not a number must neither be overwritten nor make the save throw.
        PrefsMan.INSTANCE.setPref(EPrefs.HIGH_SCORE, "lots");
        save(10);
        assertEquals("lots", PrefsMan.INSTANCE.getPref(EPrefs.HIGH_SCORE));
    }
}
