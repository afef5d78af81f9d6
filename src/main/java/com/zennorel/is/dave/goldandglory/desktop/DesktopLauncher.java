/*
 * Opens a 640 by 360 desktop window titled Gold and Glory and runs GoldAndGlory in it, with a
 * PlayServicesStandIn as its play services helper.
 */
package com.zennorel.is.dave.goldandglory.desktop;

import com.zennorel.is.dave.goldandglory.GoldAndGlory;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher
{
    public static void main(String[] args)
    {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Gold and Glory");
        config.setWindowedMode(640, 360);
        new Lwjgl3Application(new GoldAndGlory(new PlayServicesStandIn()), config);
    }
}
