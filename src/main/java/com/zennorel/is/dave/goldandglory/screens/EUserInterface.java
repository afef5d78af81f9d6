/*
 * Maps each interface image to its path under the images folder, covering the directional pad,
 * menu buttons, screen backgrounds, animation sprites and option toggles. Each constant passes its
 * path to the constructor, which stores it, and getFileName returns that path.
 */
package com.zennorel.is.dave.goldandglory.screens;

/**
 * This enum describes the game's user interface elements.
 */
public enum EUserInterface {
    /**
     * The plain pad and its four direction variants give one image per pressed direction.
     */
    DPAD("images/dpad.png"),
    DPAD_DOWN("images/dpad_down.png"),
    DPAD_LEFT("images/dpad_left.png"),
    DPAD_RIGHT("images/dpad_right.png"),
    DPAD_UP("images/dpad_up.png"),
    SIDEBAR("images/sidebar.png"),
    BOARD_BORDER("images/boardborder.png"),

    PLAY_BUTTON("images/playbutton.png"),
    HELP_BUTTON("images/helpbutton.png"),
    /**
     * File names mix capitalisation, so each must be copied exactly as the asset is named.
     */
    SERVICES_BUTTON("images/playServicesbutton.png"),
    QUIT_BUTTON("images/quitButton.png"),
    OPTIONS_BUTTON("images/optionsbutton.png"),
    PLAYING_SCREEN_BACKGROUND("images/playingScreenBackground.png"),
    HELP_SCREEN_BACKGROUND("images/helpScreenBackground.png"),
    PLAY_SERVICES_BACKGROUND("images/googlePlayServicesBackground.png"),
    TITLE("images/title.png"),
    OPTIONS_SCREEN_BACKGROUND("images/optionsScreenBackground.png"),
    MAIN_SCREEN_BACKGROUND("images/mainscreen.png"),
    SPARKLE("images/sparkle.png"),

    BLACK_SCREEN("images/blackscreen.png"),

    // Animation sprites
    MONEY_BAG("images/moneybag.png"),
    CROWN("images/crown.png"),
    MISSED("images/missed.png"),
    HEART("images/heart.png"),

    // Options menu sprites
    BACK_BUTTON("images/options_backButton.png"),
    THANK_YOU_BUTTON("images/options_thankYouButton.png"),
    /**
     * Unlike the other options images, this path has no options_ prefix.
     */
    ALREADY_THANKED_BUTTON("images/thankyou.png"),
    /**
     * Each toggleable sound setting has a separate on and off image.
     */
    AMBIANCE_ON_BUTTON("images/options_ambienceOnButton.png"),
    AMBIANCE_OFF_BUTTON("images/options_ambienceOffButton.png"),
    MUSIC_ON_BUTTON("images/options_musicOnButton.png"),
    MUSIC_OFF_BUTTON("images/options_musicOffButton.png"),
    SOUNDS_ON_BUTTON("images/options_soundOnButton.png"),
    SOUNDS_OFF_BUTTON("images/options_soundOffButton.png"),

    /**
     * The sign-in and sign-out images form a pair.
     */
    SIGN_OUT_BUTTON("images/signOutButton.png"),
    SIGN_IN_BUTTON("images/signInButton.png"),
    ACHIEVEMENTS_BUTTON("images/achievementsButton.png"),
    LEADERBOARDS_BUTTON("images/leaderboardsButton.png");

   /**************************************************************************\
    * Members
    \**************************************************************************/
    // The UI element's file name.
    private final String mFileName;

    /**
     * Constructor.
     *
     * @param uiElementName The image file name of the user interface element.
     */
    EUserInterface(final String uiElementName) {
        // Paths are relative and case-sensitive on many file systems, so quitButton.png and
        // quitbutton.png would name different files.
        mFileName = uiElementName;
    }

    /**************************************************************************\
    * Accessor Methods
    \**************************************************************************/
    /**
     * @return The user interface image file name.
     */
    public final String getFileName() { return mFileName; }
}
