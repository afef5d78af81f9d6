package com.zennorel.is.dave.goldandglory;

import com.zennorel.is.dave.goldandglory.helpers.IGooglePlayServicesHelper;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.PrefsMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.badlogic.gdx.Game;

/**
 * The game: hands the play services helper to the managers, loads the assets and opens the main menu.
 */
public class GoldAndGlory extends Game
{
    private final IGooglePlayServicesHelper mGpsHandler;

    public GoldAndGlory(IGooglePlayServicesHelper gpsHandler)
    {
        mGpsHandler = gpsHandler;
    }

    @Override
    public void create()
    {
        GameMan.INSTANCE.initialize(this, mGpsHandler);
        AssetMan.INSTANCE.loadAssets();
        // the thank-you buttons read what the store reports
        PrefsMan.INSTANCE.setPref(EPrefs.PURCHASED, mGpsHandler.purchasePurchased() ? EPrefs.EValues.ON : EPrefs.EValues.OFF);
        setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
    }

    @Override
    public void dispose()
    {
        ScreenMan.INSTANCE.dispose();
        AssetMan.INSTANCE.disposeAll();
    }
}
