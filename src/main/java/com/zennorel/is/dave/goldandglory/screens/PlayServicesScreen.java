/*
 * Runs the online-services menu. show builds a background and five button sprites, drops the three
 * top buttons into place with bouncing tweens in one parallel timeline, drops the two bottom
 * buttons in a second timeline that starts later, and then fades the screen in. render draws
 * everything under the black fade overlay and, on each frame, matches the sign-in button's texture
 * to the handler's signed-in state. touchUp maps a tap to a button and ignores any button that
 * still has tweens running, and doButton plays a sound and runs that button's action from an
 * animateButton callback. The Back or Escape key, or the back button, fades out and then returns
 * to the main menu.
 */
package com.zennorel.is.dave.goldandglory.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.ENoiseType;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.NoiseMan;
import com.zennorel.is.dave.goldandglory.managers.PrefsMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.objects.EHaloMessageType;
import com.zennorel.is.dave.goldandglory.objects.SpriteAccessor;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector3;

public class PlayServicesScreen extends AGameScreen
{
    /**
     * Tells doButton which button was hit, so that one switch can choose the action.
     */
    private enum EServicesButton
    {
        LEADERBOARDS,
        ACHIEVEMENTS,
        SIGN_IN,
        BACK, THANKS;
    }

    /**
     * APPEAR_DURATION is used here only to get the delay on the bottom row, 2.0 / 4 = 0.5 seconds.
     * DISAPPEAR_DURATION sets the length of both the fade-in and the fade-out.
     */
    public static final float APPEAR_DURATION = 2.0f;
    public static final float DISAPPEAR_DURATION = 1.0f;
    
    /**
     * Length of each button's drop-in tween, in seconds.
     */
    private static final float DURATION = 1.0f;

    /**
     * World-space resting positions. The top row shares y = 145 and is spaced 144 apart (114, 258,
     * 402), and the back and thank-you buttons sit at y = 24 on opposite sides.
     */
    private static final float ACHIEVEMENTS_BUTTON_X = 402.0f;
    private static final float ACHIEVEMENTS_BUTTON_Y = 145.0f;
    private static final float LEADERBOARDS_BUTTON_X = 258.0f;
    private static final float LEADERBOARDS_BUTTON_Y = 145.0f;
    private static final float SIGN_IN_BUTTON_X = 114.0f;
    private static final float SIGN_IN_BUTTON_Y = 145.0f;
    private static final float BACK_BUTTON_X = 20.0f;
    private static final float BACK_BUTTON_Y = 24.0f;
    private static final float THANK_YOU_BUTTON_X = 492.0f;
    private static final float THANK_YOU_BUTTON_Y = 24.0f;

    /**
     * These sprites are created only in show, so render and touchUp depend on show having run
     * first.
     */
    private Sprite mBackground;
    private Sprite mLeaderboardsButton;
    private Sprite mAchievementsButton;
    private Sprite mSignInButton;
    private Sprite mThankYouButton;
    private Sprite mBackButton;

    @Override
    protected void setupFonts() {}

    @Override
    public void show()
    {
        NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.MUSIC);

        // Tween.to on a Sprite with MOVEMENT_XY relies on this accessor being registered first.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        mThankYouButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.THANK_YOU_BUTTON));
        
        // The thank-you sprite switches to the already-thanked image if either the handler or the
        // stored preference records a purchase.
        if(GameMan.INSTANCE.getGpsHandler().purchasePurchased()
                || PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.ON))
        {
            mThankYouButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.ALREADY_THANKED_BUTTON));
        }

        mLeaderboardsButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.LEADERBOARDS_BUTTON));
        mAchievementsButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.ACHIEVEMENTS_BUTTON));
        mSignInButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.SIGN_IN_BUTTON));
        mBackButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.BACK_BUTTON));
        mBackground = new Sprite(AssetMan.INSTANCE.get(EUserInterface.PLAY_SERVICES_BACKGROUND));

        Timeline timeline = Timeline.createParallel();
        Timeline bottomTimeline = Timeline.createParallel();

        // One Vector3 is reused as scratch for every target. target() takes plain floats, so each
        // tween keeps its own values even after location is overwritten.
        Vector3 location = new Vector3(LEADERBOARDS_BUTTON_X, LEADERBOARDS_BUTTON_Y, 0.0f);
        mLeaderboardsButton.setX(location.x);
        // The leaderboards button starts at a fixed y of 460, while every other button starts one
        // sprite height above WORLD_HEIGHT.
        mLeaderboardsButton.setY(460.0f);
        timeline.push(Tween.to(mLeaderboardsButton, SpriteAccessor.MOVEMENT_XY, DURATION).target(location.x, location.y)
                .ease(TweenEquations.easeOutBounce));

        location.set(ACHIEVEMENTS_BUTTON_X, ACHIEVEMENTS_BUTTON_Y, 0.0f);
        mAchievementsButton.setY(mAchievementsButton.getHeight() + WORLD_HEIGHT);
        mAchievementsButton.setX(location.x);
        timeline.push(Tween.to(mAchievementsButton, SpriteAccessor.MOVEMENT_XY, DURATION).target(location.x, location.y)
                .ease(TweenEquations.easeOutBounce));

        location.set(SIGN_IN_BUTTON_X, SIGN_IN_BUTTON_Y, 0.0f);
        mSignInButton.setY(mSignInButton.getHeight() + WORLD_HEIGHT);
        mSignInButton.setX(location.x);
        timeline.push(Tween.to(mSignInButton, SpriteAccessor.MOVEMENT_XY, DURATION).target(location.x, location.y)
                .ease(TweenEquations.easeOutBounce));
        
        // The top row starts at once. The bottom timeline is started separately so it can have its
        // own delay.
        timeline.start(aTweenManager);

        // Holds the back and thank-you buttons for 0.5 s, so they land after the top row has begun
        // to fall.
        bottomTimeline.delay(APPEAR_DURATION / 4.0f);

        location.set(THANK_YOU_BUTTON_X, THANK_YOU_BUTTON_Y, 0.0f);
        mThankYouButton.setY(mThankYouButton.getHeight() + WORLD_HEIGHT);
        mThankYouButton.setX(location.x);
        bottomTimeline.push(Tween.to(mThankYouButton, SpriteAccessor.MOVEMENT_XY, DURATION).target(location.x, location.y)
                .ease(TweenEquations.easeOutBounce));

        location.set(BACK_BUTTON_X, BACK_BUTTON_Y, 0.0f);
        mBackButton.setY(mBackButton.getHeight() + WORLD_HEIGHT);
        mBackButton.setX(location.x);
        bottomTimeline.push(Tween.to(mBackButton, SpriteAccessor.MOVEMENT_XY, DURATION).target(location.x, location.y)
                .ease(TweenEquations.easeOutBounce));

        bottomTimeline.start(aTweenManager);

        // Sends key and touch events to this screen's keyUp and touchUp.
        Gdx.input.setInputProcessor(this);

        fadeIn(DISAPPEAR_DURATION);
        
        // Sets the sign-in texture from the current state before the first frame is drawn.
        setButtonsFromPrefs();
    }

    /**
     * Reads only the services handler's isSignedIn and no preference: signed out shows the sign-in
     * image, signed in shows the sign-out image.
     */
    private void setButtonsFromPrefs()
    {
        if(!GameMan.INSTANCE.getGpsHandler().isSignedIn())
        {
            mSignInButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.SIGN_IN_BUTTON));
        }
        else
        {
            mSignInButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.SIGN_OUT_BUTTON));
        }
    }

    @Override
    public void render(float delta)
    {
        super.render(delta);

        aSpriteBatch.begin();

        mBackground.draw(aSpriteBatch);
        mLeaderboardsButton.draw(aSpriteBatch);
        mAchievementsButton.draw(aSpriteBatch);
        mSignInButton.draw(aSpriteBatch);
        mBackButton.draw(aSpriteBatch);
        mThankYouButton.draw(aSpriteBatch);

        // The black overlay is drawn last, so during a fade it covers the background and every
        // button.
        aBlackScreen.draw(aSpriteBatch);

        aSpriteBatch.end();
        
        // Running this on each frame keeps the button in step with sign-in state changes that
        // happen after a tap's callback has already set a texture.
        setButtonsFromPrefs();
    }

    @Override
    public void resize(int width, int height) {}

    @Override
    public boolean keyUp(int keycode)
    {
        // Back and Escape are consumed here. Every other key goes to the parent's keyUp, whose
        // result is returned.
        boolean returnMe = true;

        switch(keycode)
        {
        case Keys.BACK:
        case Keys.ESCAPE:

            // The screen changes only in the fade's callback, so the main menu appears after the
            // fade-out has finished.
            fadeOut(DISAPPEAR_DURATION, new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
                }
            });
            break;
        default:

            returnMe = super.keyUp(keycode);
            break;
        }

        return returnMe;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button)
    {
        // unproject turns window pixel coordinates into the camera's world coordinates, the same
        // space as the button rectangles.
        Vector3 touchPos = new Vector3(screenX, screenY, 0.0f);
        aCamera.unproject(touchPos);

        // The first match wins, checked in this order. A button that still has tweens in
        // aTweenManager, for example during its drop-in bounce, does not respond to taps.
        if(!aTweenManager.containsTarget(mLeaderboardsButton)
                && mLeaderboardsButton.getBoundingRectangle().contains(touchPos.x, touchPos.y))
        {
            return doButton(EServicesButton.LEADERBOARDS);
        }
        else if(!aTweenManager.containsTarget(mAchievementsButton)
                && mAchievementsButton.getBoundingRectangle().contains(touchPos.x, touchPos.y))
        {
            return doButton(EServicesButton.ACHIEVEMENTS);
        }
        else if(!aTweenManager.containsTarget(mSignInButton)
                && mSignInButton.getBoundingRectangle().contains(touchPos.x, touchPos.y))
        {
            return doButton(EServicesButton.SIGN_IN);
        }
        else if(!aTweenManager.containsTarget(mBackButton)
                && mBackButton.getBoundingRectangle().contains(touchPos.x, touchPos.y))
        {
            return doButton(EServicesButton.BACK);
        }
        else if(!aTweenManager.containsTarget(mThankYouButton)
                && mThankYouButton.getBoundingRectangle().contains(touchPos.x, touchPos.y)
                && !GameMan.INSTANCE.getGpsHandler().purchasePurchased())
        {
            return doButton(EServicesButton.THANKS);
        }
        
        // Returning false marks the touch as unhandled when it hits no active button.
        return false;
    }

    private boolean doButton(EServicesButton whichButton)
    {
        boolean returnMe = true;

        // The sound plays for every button, even for THANKS when the purchase check below blocks
        // the action.
        NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.TREASURE);

        switch(whichButton)
        {
        case LEADERBOARDS:

            animateButton(mLeaderboardsButton, new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    GameMan.INSTANCE.getGpsHandler().showLeaderboards();
                    // Resets the sign-in texture from the live state after the leaderboard call.
                    setButtonsFromPrefs();
                }
            });

            break;

        case ACHIEVEMENTS:

            animateButton(mAchievementsButton, new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    GameMan.INSTANCE.getGpsHandler().showAchievements();
                    setButtonsFromPrefs();
                }
            });
            break;

        case SIGN_IN:
            
            // The callback switches the sign-in state and sets the matching texture at once. The
            // setButtonsFromPrefs call after it can overwrite that texture if isSignedIn has not
            // changed yet.
            animateButton(mSignInButton, new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    if(!GameMan.INSTANCE.getGpsHandler().isSignedIn())
                    {
                        GameMan.INSTANCE.getGpsHandler().signIn();
                        mSignInButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.SIGN_OUT_BUTTON));
                    }
                    else
                    {
                        GameMan.INSTANCE.getGpsHandler().signOut();
                        mSignInButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.SIGN_IN_BUTTON));
                    }
                    
                    setButtonsFromPrefs();
                }
            });
            break;

        case BACK:

            // The button animation runs first, then the fade-out, and only after that the switch
            // to the main menu.
            animateButton(mBackButton, new TweenCallback()
            {
                @Override
                public void onEvent(int type, BaseTween<?> source)
                {
                    fadeOut(DISAPPEAR_DURATION, new TweenCallback()
                    {
                        @Override
                        public void onEvent(int type, BaseTween<?> source)
                        {
                            GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
                        }
                    });
                }
            });
            break;

        case THANKS:

            // A purchase starts only if the handler reports none and the PURCHASED preference
            // equals OFF. If either check fails, nothing happens, but true is still returned.
            if(!GameMan.INSTANCE.getGpsHandler().purchasePurchased()
                    && PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.OFF))
            {
                animateButton(mThankYouButton, new TweenCallback()
                {
                    @Override
                    public void onEvent(int type, BaseTween<?> source)
                    {
                        GameMan.INSTANCE.doInAppPurchase();
                        // The image switches to already-thanked right after doInAppPurchase is
                        // called, whatever that call's result.
                        mThankYouButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.ALREADY_THANKED_BUTTON));
                    }
                });
            }
            break;

        default:

            // Any value not handled above reports the tap as unhandled.
            returnMe = false;
            break;
        }

        return returnMe;
    }

    @Override
    protected void renderFonts() {}

    @Override
    public void writeMessage(String message) {}

    @Override
    public void writeHaloText(EHaloMessageType messageType, String message) {}
}
