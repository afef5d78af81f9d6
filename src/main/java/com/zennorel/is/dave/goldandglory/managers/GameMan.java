/*
 * Holds the running Game and the Google Play services helper so that other code can switch
 * screens, start a purchase or record a high score. initialize must be called first; until then
 * doInAppPurchase and setScreen act on null fields.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.helpers.HighScoreData;
import com.zennorel.is.dave.goldandglory.helpers.IGooglePlayServicesHelper;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;

public enum GameMan
{
    INSTANCE;

    /**
     * An enum with no constants, used only as a holder for the display height constant.
     */
    public enum EConfig
    {
        ;
        public static final int DISPLAY_HEIGHT_PIXELS = 360;
    }

    private Game mGame;
    private IGooglePlayServicesHelper mGpsHandler;

    public void initialize(Game currentGame, IGooglePlayServicesHelper gpsHandler)
    {
        mGame = currentGame;
        mGpsHandler = gpsHandler;
    }

    public void doInAppPurchase()
    {
        mGpsHandler.buyPurchase();
    }

    public void saveHighScores(HighScoreData data)
    {
        try
        {
            String oldScore = "0";
            // The stored score defaults to "0" while the preference is UNSET, so a first positive
            // score is saved. Example: with "120" stored, a new 150 is written but a new 120 is
            // not, because only a strictly higher score replaces it.
            if (!PrefsMan.INSTANCE.prefEquals(EPrefs.HIGH_SCORE, EPrefs.EValues.UNSET))
            {
                oldScore = PrefsMan.INSTANCE.getPref(EPrefs.HIGH_SCORE);
            }
            int newHighScore = data.mHighScore;
            int oldHighScore = Integer.parseInt(oldScore);

            if (newHighScore > oldHighScore)
            {
                PrefsMan.INSTANCE.setPref(EPrefs.HIGH_SCORE, String.valueOf(newHighScore));
            }
        }
        catch (NumberFormatException e)
        {
            // A stored value that is not an integer ends up here; the failure is logged and
            // nothing is written.
            Gdx.app.log("Gold and Glory", "Unable to compare high scores :(");
        }
    }

    public IGooglePlayServicesHelper getGpsHandler()
    {
        return mGpsHandler;
    }

    public void setScreen(Screen newScreen)
    {
        mGame.setScreen(newScreen);
    }
}
