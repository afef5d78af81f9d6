/*
 * Central audio player for the game, held in a single enum constant. loadNoises fills one list per
 * kind of sound effect from internal ogg files. playSound picks a random entry from the list that
 * matches the requested type. playMusic and stopMusic start and stop two looping music tracks.
 * Sound effects and each music track are gated by separate preference switches, read through
 * PrefsMan at call time. The expected order is loadNoises once, then any number of play and stop
 * calls, then disposeAll at the end.
 */
package com.zennorel.is.dave.goldandglory.managers;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.Array;

/**
 * Using an enum with one constant gives a single lazily created instance; every caller goes
 * through INSTANCE, so all lists and music objects are shared program-wide.
 */
public enum NoiseMan {
    INSTANCE;

    /**
     * Each list holds every variant of one effect. playSound treats the variants as
     * interchangeable and picks one at random, so adding a variant only needs one more add call in
     * loadNoises.
     */
    private final Array<Sound> mTreasureSounds = new Array<Sound>();
    private final Array<Sound> mDieSounds = new Array<Sound>();
    private final Array<Sound> mHurtPitSounds = new Array<Sound>();
    private final Array<Sound> mHurtSounds = new Array<Sound>();
    private final Array<Sound> mLoseSounds = new Array<Sound>();
    private final Array<Sound> mPunchSounds = new Array<Sound>();
    private final Array<Sound> mTorchOutSounds = new Array<Sound>();
    private final Array<Sound> mStepSounds = new Array<Sound>();
    private final Array<Sound> mTorchLitSounds = new Array<Sound>();
    private final Array<Sound> mWinSounds = new Array<Sound>();
    private final Array<Sound> mWhooshMissSounds = new Array<Sound>();
    private final Array<Sound> mArtifactFoundSounds = new Array<Sound>();

    /**
     * Unlike the sound lists, both music tracks are opened in field initializers. These run when
     * INSTANCE is first touched, so that first access must come after libGDX has set up Gdx.audio
     * and Gdx.files.
     */
    private final Music mBackgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/danger_zone2.ogg"));
    private final Music mAmbientMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/cave_ambience_loop.ogg"));

    /**
     * Appends to the lists rather than replacing them, so a second call would load every file
     * again and double each list. playSound depends on this having run first so that no list is
     * empty.
     */
    public void loadNoises(){
        //load treasure sounds
        mTreasureSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/coins1.ogg")));
        mTreasureSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/coins2.ogg")));
        mTreasureSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/coins3.ogg")));
        mTreasureSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/coins4.ogg")));
        mTreasureSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/coins5.ogg")));

        //load death sounds
        mDieSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/die1.ogg")));
        mDieSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/die2.ogg")));

        //load hurt pit sounds
        mHurtPitSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt_pit1.ogg")));
        mHurtPitSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt_pit2.ogg")));
        mHurtPitSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt_pit3.ogg")));

        //load hurt sounds
        mHurtSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt1.ogg")));
        mHurtSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt2.ogg")));
        mHurtSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt3.ogg")));
        mHurtSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt4.ogg")));

        //load lose artifact sounds
        mLoseSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/lose1.ogg")));
        // The second lose sound uses the same hurt4 file as the hurt list; it is loaded as a
        // separate Sound, so each list owns and disposes its own instance.
        mLoseSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/hurt4.ogg")));

        //load punch sounds
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch1.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch2.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch3.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch4.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch5.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch6.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch7.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch8.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch9.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch10.ogg")));
        mPunchSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/punch11.ogg")));

        //load step sounds
        mStepSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/step1.ogg")));
        mStepSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/step2.ogg")));
        mStepSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/step3.ogg")));

        //load torch out sounds
        mTorchOutSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/torch_extinguish1.ogg")));
        mTorchOutSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/torch_extinguish2.ogg")));

        //load torch lit sounds
        mTorchLitSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/torch_light1.ogg")));
        mTorchLitSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/torch_light2.ogg")));
        mTorchLitSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/torch_light3.ogg")));

        //load win sounds
        mWinSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/win_cheer1.ogg")));
        mWinSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/win_cheer2.ogg")));
        mWinSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/win_cheer3.ogg")));
        mWinSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/win_coins1.ogg")));
        mWinSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/win_coins2.ogg")));
        mWinSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/win_coins3.ogg")));

        //load whoosh miss sounds
        mWhooshMissSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/woosh_miss1.ogg")));
        mWhooshMissSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/woosh_miss2.ogg")));
        mWhooshMissSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/woosh_miss3.ogg")));

        //artifact found
        mArtifactFoundSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/artifact_found1.ogg")));
        mArtifactFoundSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/artifact_found2.ogg")));
        mArtifactFoundSounds.add(Gdx.audio.newSound(Gdx.files.internal("sounds/artifact_found3.ogg")));
    }

    /**
     * The preference is read on every call, so toggling sound effects takes effect immediately
     * without reloading anything. When the switch is off the method does nothing. The returned
     * value is always null; the Sound that was played is not handed back.
     */
    public Sound playSound(ENoiseType.ESoundType whichType){
        // When this check fails no list is touched, so an empty or unloaded list only matters
        // while effects are switched on.
        if(PrefsMan.INSTANCE.prefEquals(EPrefs.SOUND_EFFECTS, EPrefs.EValues.ON)) {
            switch (whichType) {
                case STEP:
                    //get random sound
                    mStepSounds.get(RandomHelper.INSTANCE.nextInt(mStepSounds.size)).play();
                    break;
                case DIE:
                    mDieSounds.get(RandomHelper.INSTANCE.nextInt(mDieSounds.size)).play();
                    break;
                case WIN:
                    mWinSounds.get(RandomHelper.INSTANCE.nextInt(mWinSounds.size)).play();
                    break;
                case LOSE_ARTIFACT:
                    mLoseSounds.get(RandomHelper.INSTANCE.nextInt(mLoseSounds.size)).play();
                    break;
                case HURT:
                    mHurtSounds.get(RandomHelper.INSTANCE.nextInt(mHurtSounds.size)).play();
                    break;
                case HURT_PIT:
                    mHurtPitSounds.get(RandomHelper.INSTANCE.nextInt(mHurtPitSounds.size)).play();
                    break;
                case PUNCH:
                    mPunchSounds.get(RandomHelper.INSTANCE.nextInt(mPunchSounds.size)).play();
                    break;
                case TORCH_OUT:
                    mTorchOutSounds.get(RandomHelper.INSTANCE.nextInt(mTorchOutSounds.size)).play();
                    break;
                case TORCH_LIT:
                    mTorchLitSounds.get(RandomHelper.INSTANCE.nextInt(mTorchLitSounds.size)).play();
                    break;
                case TREASURE:
                    mTreasureSounds.get(RandomHelper.INSTANCE.nextInt(mTreasureSounds.size)).play();
                    break;
                case ARTIFACT_FOUND:
                    mArtifactFoundSounds.get(RandomHelper.INSTANCE.nextInt(mArtifactFoundSounds.size)).play();
                    break;
                case WHOOSH_MISS:
                    // This is the last case, so no break is needed; a type without a case here
                    // falls out of the switch silently.
                    mWhooshMissSounds.get(RandomHelper.INSTANCE.nextInt(mWhooshMissSounds.size)).play();
            }
        }

        return null;
    }

    /**
     * Each track has its own preference, checked only when starting it. Looping is set before play
     * so the track repeats until stopMusic is called. Returns null in every case.
     */
    public Music playMusic(ENoiseType.EMusicType whichType){
        switch (whichType){
            case AMBIENT:
                // A track whose switch is off stays silent; calling playMusic again after the
                // switch is turned on starts it.
                if(PrefsMan.INSTANCE.prefEquals(EPrefs.AMBIANCE, EPrefs.EValues.ON)) {
                    mAmbientMusic.setLooping(true);
                    mAmbientMusic.play();
                }
                break;
            case MUSIC:
                if(PrefsMan.INSTANCE.prefEquals(EPrefs.MUSIC, EPrefs.EValues.ON)) {
                    mBackgroundMusic.setLooping(true);
                    mBackgroundMusic.play();
                }
                break;
            default:
                break;
        }

        return null;
    }

    /**
     * No preference check here, so a track can be stopped even after its switch has been turned
     * off. The isPlaying guard skips tracks that are not running; after stop, libGDX restarts the
     * track from the beginning on the next play.
     */
    public void stopMusic(ENoiseType.EMusicType whichType){
        switch (whichType){
            case AMBIENT:
                if(mAmbientMusic.isPlaying()){
                    mAmbientMusic.stop();
                }
                break;
            case MUSIC:
                if(mBackgroundMusic.isPlaying()){
                    mBackgroundMusic.stop();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Frees every loaded sound and both music tracks, but leaves the lists filled and the fields
     * set, so nothing here may be played afterwards; call it only when audio is no longer needed.
     */
    public void disposeAll(){
        for(Sound s : mWhooshMissSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mTreasureSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mTorchLitSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mTorchOutSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mPunchSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mHurtPitSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mHurtSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mLoseSounds){
            if(s != null) {
                s.dispose();
            }
        }
        for(Sound s : mWinSounds){
            if(s != null) {
                s.dispose();
                }
        }
        for(Sound s : mDieSounds){
            if(s != null) {
                s.dispose();
                }
            }
        for(Sound s : mStepSounds){
            if(s != null) {
                s.dispose();
                }
            }
        for(Sound s : mArtifactFoundSounds){
            if(s != null) {
                s.dispose();
            }
        }
        // Disposed after all sound lists; the music objects were created with the instance, so
        // they are released here even if loadNoises never ran.
        if(mAmbientMusic != null){
            mAmbientMusic.dispose();
        }
        if(mBackgroundMusic != null){
            mBackgroundMusic.dispose();
        }
    }
}
