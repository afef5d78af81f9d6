/*
 * Keeps one libGDX Screen per Screens constant in a singleton cache, keyed by the constant's
 * ordinal. getScreen builds a screen through its constant's factory method on first request and
 * returns that same object afterwards. dispose releases every cached screen and empties the cache,
 * so a later getScreen builds fresh instances.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.screens.GameTransitionScreen;
import com.zennorel.is.dave.goldandglory.screens.HelpScreen;
import com.zennorel.is.dave.goldandglory.screens.MainMenuScreen;
import com.zennorel.is.dave.goldandglory.screens.OptionsScreen;
import com.zennorel.is.dave.goldandglory.screens.PlayServicesScreen;
import com.zennorel.is.dave.goldandglory.screens.PlayingScreen;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.utils.IntMap;

public enum ScreenMan {
   INSTANCE;

   /**
    * Capacity matches the number of constants, since at most one entry per ordinal is ever stored.
    */
   private IntMap<Screen> mScreenMap = new IntMap<Screen>(Screens.values().length);

   public Screen getScreen(Screens screen) {
      // For example, the first call with HELP_SCREEN (ordinal 4) stores a new HelpScreen, and
      // later calls return that stored object.
      if (!mScreenMap.containsKey(screen.ordinal()))
         mScreenMap.put(screen.ordinal(), screen.getScreenInstance());

      return mScreenMap.get(screen.ordinal());
   }

   public void dispose() {
      for (Screen screen : mScreenMap.values()) {
         if (screen != null)
            screen.dispose();
      }
      // Clearing after disposal stops getScreen from handing out screens that were already
      // disposed.
      mScreenMap.clear();
   }

   public enum Screens {
      GAME_TRANSITION_SCREEN {
         @Override
         protected Screen getScreenInstance() {
            return new GameTransitionScreen();
         }
      },
      PLAYING_SCREEN {
         @Override
         protected Screen getScreenInstance() {
            return new PlayingScreen();
         }
      },
      MAIN_MENU_SCREEN {
         @Override
         protected Screen getScreenInstance() {
            return new MainMenuScreen();
         }
      },
      PLAY_SERVICES_SCREEN {
         @Override
         protected Screen getScreenInstance() {
            return new PlayServicesScreen();
         }
      },
      HELP_SCREEN {
         @Override
         protected Screen getScreenInstance() {
            return new HelpScreen();
         }
      },
      OPTIONS_MENU_SCREEN {
         @Override
         protected Screen getScreenInstance() {
            return new OptionsScreen();
         }
      };

      /**
       * Each constant overrides this to construct its own screen type, and getScreen calls it only
       * when that ordinal is not yet cached.
       */
      protected abstract Screen getScreenInstance();
   }
}
