/*
 * Lists the stored preferences, each paired with its default value of on, off or unset.
 */
package com.zennorel.is.dave.goldandglory.preferences;

public enum EPrefs {
    MUSIC(EValues.ON),
    AMBIANCE(EValues.ON),
    SOUND_EFFECTS(EValues.ON),
    HIGH_SCORE(EValues.UNSET),
    PREFS_SET(EValues.OFF),
    PURCHASED(EValues.UNSET);

    private EValues mSetting;

    EPrefs(EValues defaultSetting) {
        mSetting = defaultSetting;
    }
    public EValues getSetting() { return mSetting; }
    /**
     * The storage key is the constant's own name.
     */
    public String key() { return name(); }

    public enum EValues {
        ON, OFF, UNSET
    }
}
