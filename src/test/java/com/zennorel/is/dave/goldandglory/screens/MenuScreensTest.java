/*
 * Drives the menu screens as a player would: taps on the 640 by 360 world and keys go to the
 * current input processor, with rendering in between so that the buttons can drop in and screen
 * changes can finish. It checks the way between the main menu and the help, options and play
 * services screens, the option toggles and how they are stored, the sign-in and show calls made on
 * the helper, and the thank-you button on three screens. Button pictures are checked by reading
 * the private sprite fields and comparing their textures with the asset manager's.
 */
package com.zennorel.is.dave.goldandglory.screens;

import com.zennorel.is.dave.goldandglory.GoldAndGlory;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.PrefsMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Base64Coder;
import org.junit.Test;

import static com.zennorel.is.dave.goldandglory.GameHarness.*;
import static org.junit.Assert.*;

public class MenuScreensTest
{
    private static void assertPicture(EUserInterface expected, Object screen, String button)
    {
        // The texture must be the very one the asset manager holds, compared by identity.
        assertSame(AssetMan.INSTANCE.get(expected), ((Sprite) field(screen, button)).getTexture());
    }

    /** The menu's buttons drop in; a tap on one then leads to its screen. */
    private static GoldAndGlory tapOnTheMenu(RecordingHelper helper, float worldX, float worldY)
    {
        GoldAndGlory game = newGame(helper);
        // 1.6 seconds lets the buttons arrive before the tap, and 1.2 seconds lets the change of
        // screen finish. The menu points used are 176,57 for help, 320,57 for options and 466,57
        // for play services.
        run(game, 1.6f);
        tap(worldX, worldY);
        run(game, 1.2f);
        return game;
    }

    @Test
    public void helpOpensFromTheMenuAndBackReturns()
    {
        GoldAndGlory game = tapOnTheMenu(new RecordingHelper(), 176, 57);
        assertTrue(game.getScreen() instanceof HelpScreen);

        run(game, 1.1f);
        // The help screen's back button at 70,40, tapped once its own buttons have arrived.
        tap(70, 40);
        run(game, 1.6f);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void eachOptionTogglesItsPreferenceAndPictureAndTheChoiceIsKept()
    {
        // The application is started before the preferences are touched; all three are set ON so
        // that one tap on each turns it OFF.
        start();
        for (EPrefs pref : new EPrefs[] {EPrefs.SOUND_EFFECTS, EPrefs.MUSIC, EPrefs.AMBIANCE})
        {
            PrefsMan.INSTANCE.setPref(pref, EPrefs.EValues.ON);
        }
        GoldAndGlory game = tapOnTheMenu(new RecordingHelper(), 320, 57);
        OptionsScreen options = (OptionsScreen) game.getScreen();
        run(game, 1.6f);

        // The options sit in a row at y 177: sounds at 464, music at 320 and ambiance at 176.
        tap(464, 177);
        tap(320, 177);
        tap(176, 177);
        run(game, 0.5f);
        assertPicture(EUserInterface.SOUNDS_OFF_BUTTON, options, "mSoundsButton");
        assertPicture(EUserInterface.MUSIC_OFF_BUTTON, options, "mMusicButton");
        assertPicture(EUserInterface.AMBIANCE_OFF_BUTTON, options, "mAmbianceButton");

        // The file that the headless backend writes under .prefs/ is read directly. Keys and
        // values are Base64-encoded, so the key is encoded for the lookup and the value decoded to
        // compare with OFF, which shows that the choice was written out and not only held in
        // memory.
        HeadlessPreferences stored = new HeadlessPreferences("com.zennorel.is.dave.goldandgloryprefs", ".prefs/");
        for (EPrefs pref : new EPrefs[] {EPrefs.SOUND_EFFECTS, EPrefs.MUSIC, EPrefs.AMBIANCE})
        {
            assertEquals("OFF", Base64Coder.decodeString(stored.getString(Base64Coder.encodeString(pref.key()))));
        }

        // A second tap on sounds turns it back ON, both in the preference and in the picture.
        tap(464, 177);
        run(game, 0.5f);
        assertTrue(PrefsMan.INSTANCE.prefEquals(EPrefs.SOUND_EFFECTS, EPrefs.EValues.ON));
        assertPicture(EUserInterface.SOUNDS_ON_BUTTON, options, "mSoundsButton");

        // F1 leads from options back to the menu.
        key(Keys.F1);
        run(game, 1.2f);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void playServicesSignsInAndOutAndShowsLeaderboardsAndAchievements()
    {
        RecordingHelper helper = new RecordingHelper();
        GoldAndGlory game = tapOnTheMenu(helper, 466, 57);
        PlayServicesScreen services = (PlayServicesScreen) game.getScreen();
        run(game, 1.6f);

        // The sign-in button at 176,177 toggles: its picture becomes sign-out after signing in,
        // and sign-in again after signing out.
        tap(176, 177);
        run(game, 0.5f);
        assertTrue(helper.isSignedIn());
        assertPicture(EUserInterface.SIGN_OUT_BUTTON, services, "mSignInButton");
        tap(176, 177);
        run(game, 0.5f);
        assertFalse(helper.isSignedIn());
        assertPicture(EUserInterface.SIGN_IN_BUTTON, services, "mSignInButton");

        // Leaderboards at 320 and achievements at 464 each reach the helper exactly once.
        tap(320, 177);
        tap(464, 177);
        run(game, 0.5f);
        assertEquals(1, helper.mLeaderboardsShown);
        assertEquals(1, helper.mAchievementsShown);

        // Esc leads from play services back to the menu.
        key(Keys.ESCAPE);
        run(game, 1.2f);
        assertTrue(game.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void theThankYouButtonsReachThePurchaseAndNothingCountsAsPaid()
    {
        // Each row holds a screen and the world point of its thank-you button; the help screen
        // keeps it at another spot than the other two.
        Object[][] screens = {
                {ScreenMan.Screens.HELP_SCREEN, 566f, 40f},
                {ScreenMan.Screens.OPTIONS_MENU_SCREEN, 554f, 56f},
                {ScreenMan.Screens.PLAY_SERVICES_SCREEN, 554f, 56f}};
        for (Object[] s : screens)
        {
            // a fresh preferences file
            start();
            // PURCHASED is reset before newGame, whose create writes OFF from the helper.
            PrefsMan.INSTANCE.setPref(EPrefs.PURCHASED, EPrefs.EValues.UNSET);
            RecordingHelper helper = new RecordingHelper();
            GoldAndGlory game = newGame(helper);
            // The screen is opened directly through GameMan, without taps on the menu.
            GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen((ScreenMan.Screens) s[0]));
            run(game, 1.6f);
            assertPicture(EUserInterface.THANK_YOU_BUTTON, game.getScreen(), "mThankYouButton");

            tap((Float) s[1], (Float) s[2]);
            run(game, 0.5f);

            // One tap makes one purchase attempt and shows the already-thanked picture, while the
            // helper still reports nothing bought and PURCHASED stays OFF, so the picture changes
            // on the tap and not on payment.
            assertEquals(s[0].toString(), 1, helper.mPurchaseTries);
            assertPicture(EUserInterface.ALREADY_THANKED_BUTTON, game.getScreen(), "mThankYouButton");
            assertFalse(helper.purchasePurchased());
            assertTrue(PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.OFF));
        }
    }
}
