/*
 * Stores game settings in a libGDX Preferences file, Base64-encoding both each key and each value
 * before writing and decoding them on read. The single enum instance fills in any missing setting
 * on first use: ambiance, music and sound effects default to ON, and every other setting to UNSET.
 * Each write flushes immediately, and reads either return the decoded string or compare it with an
 * expected value.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.utils.Base64Coder;

public enum PrefsMan {
    INSTANCE;

    /**
     * Opened when the enum constant is initialised, so Gdx.app must already exist by then.
     */
    private Preferences mPrefs = Gdx.app.getPreferences("com.zennorel.is.dave.goldandgloryprefs");

    PrefsMan(){
        for(EPrefs pref : EPrefs.values()){
            if(!mPrefs.contains(Base64Coder.encodeString(pref.key()))){
                if(EPrefs.AMBIANCE.equals(pref)){
                    setPref(EPrefs.AMBIANCE, EPrefs.EValues.ON);
                }else if(EPrefs.MUSIC.equals(pref)){
                    setPref(EPrefs.MUSIC, EPrefs.EValues.ON);
                }else if(EPrefs.SOUND_EFFECTS.equals(pref)){
                    setPref(EPrefs.SOUND_EFFECTS, EPrefs.EValues.ON);
                }else {
                    setPref(pref, EPrefs.EValues.UNSET.name());
                }
            }
        }
        mPrefs.flush();
    }

    public void setPref(EPrefs whichPref, EPrefs.EValues whichValue){
        setPref(whichPref, whichValue.name());
    }

    public void setPref(EPrefs whichPref, String whichValue){
        commitPref(whichPref, whichValue);
    }

    private void commitPref(EPrefs whichPref, String whichValue){
        mPrefs.putString(Base64Coder.encodeString(whichPref.key()), Base64Coder.encodeString(whichValue));
        mPrefs.flush();
    }

    public boolean prefEquals(EPrefs whichPref, String whichValue){
        return arePrefsEqual(whichPref, whichValue);
    }

    public boolean prefEquals(EPrefs whichPref, EPrefs.EValues whichValue){
        return prefEquals(whichPref, whichValue.name());
    }

    private boolean arePrefsEqual(EPrefs whichPref, String whichValue){
        // A missing key falls back to the encoded "0", so the comparison is made against "0"
        // instead of failing.
        return whichValue.equals(Base64Coder.decodeString(mPrefs.getString(Base64Coder.encodeString(whichPref.key()), Base64Coder.encodeString("0"))));
    }

    public String getPref(EPrefs whichPref){
        return retrievePref(whichPref);
    }

    private String retrievePref(EPrefs whichPref){
        // Unlike arePrefsEqual, no default is supplied for an absent key.
        return Base64Coder.decodeString(mPrefs.getString(Base64Coder.encodeString(whichPref.key())));
    }
}
