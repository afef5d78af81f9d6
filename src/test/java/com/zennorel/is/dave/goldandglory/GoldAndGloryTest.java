/*
 * Starts the whole game on the headless harness and checks its first moments: every tile and
 * interface asset is loaded, the main menu shows, the purchase preference follows what the helper
 * reports, the title sparkle moves and turns, and Esc on the menu stops the application. Both
 * tests build their game through newGame, so they share the one headless application that start
 * sets up.
 */
package com.zennorel.is.dave.goldandglory;

import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.PrefsMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.zennorel.is.dave.goldandglory.screens.EUserInterface;
import com.zennorel.is.dave.goldandglory.screens.MainMenuScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.graphics.g2d.Sprite;
import org.junit.Test;

import static com.zennorel.is.dave.goldandglory.GameHarness.*;
import static org.junit.Assert.*;

public class GoldAndGloryTest
{
    @Test
    public void startLoadsEveryAssetAndShowsTheMainMenu()
    {
        start();
        // PURCHASED is reset first, so the OFF asserted below can only have been written by create
        // from the helper's answer.
        PrefsMan.INSTANCE.setPref(EPrefs.PURCHASED, EPrefs.EValues.UNSET);
        GoldAndGlory game = newGame(new RecordingHelper());

        for (ETileType t : ETileType.values())
        {
            // The enum name is the failure message, so a missing asset is named in the report.
            assertNotNull(t.name(), AssetMan.INSTANCE.get(t));
        }
        for (EUserInterface e : EUserInterface.values())
        {
            assertNotNull(e.name(), AssetMan.INSTANCE.get(e));
        }
        assertTrue(game.getScreen() instanceof MainMenuScreen);
        // the stand-in reports nothing bought
        assertTrue(PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.OFF));
        // past two seconds a sparkle lands on a yellow pixel of the title, and turns no further than its target
        Sprite sparkle = field(game.getScreen(), "mSparkle");
        // Only the largest rotation over the 60 frames of three seconds is checked, not the last
        // one, so the bound holds at every frame.
        float turned = 0f;
        for (float t = 0; t < 3f; t += STEP)
        {
            game.getScreen().render(STEP);
            turned = Math.max(turned, sparkle.getRotation());
        }
        assertNotEquals(-50f, sparkle.getX(), 0f);
        assertTrue(turned > 0f && turned <= MainMenuScreen.TARGET_ROTATION);
    }

    @Test
    public void escapeOnTheMenuExitsTheApplication()
    {
        GoldAndGlory game = newGame(new RecordingHelper());
        // One second of rendering lets the menu settle before the key is sent.
        run(game, 1f);

        key(Keys.ESCAPE);
        ((HeadlessApplication) Gdx.app).executeRunnables();

        assertFalse((Boolean) field(Gdx.app, "running"));
    }
}
