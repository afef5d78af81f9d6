package com.zennorel.is.dave.goldandglory.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.TweenManager;

import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.objects.SpriteAccessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

/**
 * Base for every screen. It owns the camera, the sprite batch, the tween manager and the black
 * fade sprite. Subclasses call render(delta) before drawing, so the clear happens first.
 */
abstract public class AGameScreen extends InputAdapter implements Screen, TextWriterObserver {

    /**************************************************************************\
    * Constants
    \**************************************************************************/
    protected static final int WORLD_HEIGHT = 360;
    /**
     * The world is a fixed 640 by 360 area in world units, whatever the window size. Layout code
     * in subclasses is written against these numbers.
     */
    protected static final int WORLD_WIDTH = 640;

    /**************************************************************************\
    * Members
    \**************************************************************************/
    // Flag describing the screen's fading state.
    protected boolean mFading = false;

    // The camera, to simulate the user's view.
    protected OrthographicCamera aCamera;

    // The sprite batch to draw the drawable elements of the game
    protected SpriteBatch aSpriteBatch;

    // The tween manager.
    protected TweenManager aTweenManager;

    // A handle to the black screen sprite
    protected Sprite aBlackScreen;

    // Latest sidebar text font.
    protected BitmapFont mLatestSidebarTextFont;
    // Previous sidebar text font.
    protected BitmapFont mPreviousSidebarTextFont;

    public AGameScreen() {

        // Caught so the Android back key reaches keyUp instead of being handled by the system.
        Gdx.input.setCatchBackKey(true);

        // Create the camera and set its view.
        aCamera = new OrthographicCamera(WORLD_WIDTH, WORLD_HEIGHT);
        // Passing false keeps y pointing up, with (0,0) at the lower left corner of the world.
        aCamera.setToOrtho(false, WORLD_WIDTH, WORLD_HEIGHT);

        // Create the sprite batch.
        aSpriteBatch = new SpriteBatch();

        // Enable blending.
        aSpriteBatch.enableBlending();
        // Standard alpha blending. Without it, the black screen sprite would draw as solid black
        // at every alpha instead of fading.
        aSpriteBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // Create the tween manager.
        aTweenManager = new TweenManager();

        // Create the black screen sprite
        aBlackScreen = new Sprite(AssetMan.INSTANCE.get(EUserInterface.BLACK_SCREEN));
        // Starts fully opaque, so a new screen is black until a fadeIn lowers the alpha.
        aBlackScreen.setAlpha(1f);

        // Configure the background clear color.
        Gdx.gl.glClearColor(0, 0, 0, 1);
    }

    /**
     * Render
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void render(float delta) {
        // Update the camera and sprite batch
        aCamera.update();
        // Runs every frame before subclasses begin the batch. Tweens advance before the clear, so
        // each frame draws the current tween values.
        aSpriteBatch.setProjectionMatrix(aCamera.combined);

        // Update the tween manager.
        aTweenManager.update(delta);

        // Clear the screen.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * Pause
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void pause() {}

    /**
     * Resume
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void resume() {}

    /**
     * Hide
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void hide() {}

    /**
     * Dispose
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void dispose() {
        // Dispose the sprite batch.
        aSpriteBatch.dispose();

        // Dispose the bitmap font.
        if (mPreviousSidebarTextFont != null) {
            mPreviousSidebarTextFont.dispose();
            if (mLatestSidebarTextFont != null) {
                mLatestSidebarTextFont.dispose();
            }
        }

    }

    /**************************************************************************\
    * Input/Touch Event Methods
    \**************************************************************************/

    @Override
    public boolean keyUp(int keycode) {
        boolean result;
        // Escape on desktop and Back on Android quit the whole app from any screen that does not
        // override this. Returning true marks the key as handled.
        if ((keycode == Input.Keys.ESCAPE) || (keycode == Input.Keys.BACK)) {
            result = true;
            Gdx.app.exit();
        } else {
            result = super.keyUp(keycode);
        }
        return result;
    }

    /**************************************************************************\
    * Common animation and fade methods.
    \**************************************************************************/

    /**
     * Plays the press animation on a button.
     *
     * @param whichButton
     * @param tweenCallback
     */
    protected void animateButton(final Sprite whichButton, final TweenCallback tweenCallback) {
        // Shrinks the sprite to 80% over 0.2 s, then yoyos back once, so the press takes about 0.4
        // s in total. The callback fires on completion, after the return to full size.
        Tween.to(whichButton, SpriteAccessor.SCALE, 0.2f)
             .target(0.8f,0.8f)
             .ease(TweenEquations.easeInOutExpo)
             .setCallback(tweenCallback)
             .repeatYoyo(1,0)
             .start(aTweenManager);
    }

    /**
     * Fades out. Screen will be completely black at end of the tween.
     *
     * @param duration
     * @param tweenCallback
     */
    protected void fadeOut(float duration, TweenCallback tweenCallback) {
        // Only set to true in this class; nothing here clears it.
        mFading = true;
        // Alpha is forced to 0 first, so a fade out always starts fully clear, even if an earlier
        // fade left the screen partly black.
        aBlackScreen.setAlpha(0f);
        // easeOutCubic does most of the darkening early and slows near full black.
        Tween.to(aBlackScreen, SpriteAccessor.ALPHA, duration)
             .target(1f)
             .ease(TweenEquations.easeOutCubic)
             .setCallback(tweenCallback)
             .start(aTweenManager);
    }

    /**
     * Fades out. Screen will be completely black at end of the tween.
     *
     * @param duration
     */
    protected void fadeOut(float duration) {
        mFading = true;
        aBlackScreen.setAlpha(0f);
        Tween.to(aBlackScreen, SpriteAccessor.ALPHA, duration)
             .target(1f)
             .ease(TweenEquations.easeOutCubic)
             .start(aTweenManager);
    }

    /**
     * Fades in. Screen starts completely black and is clear at the end of the tween.
     *
     * @param duration
     */
    protected void fadeIn(float duration) {
        // Forced to full black first, whatever the current alpha, so the fade always covers the
        // whole range.
        mFading = true;
        aBlackScreen.setAlpha(1f);
        Tween.to(aBlackScreen, SpriteAccessor.ALPHA, duration)
             .target(0f)
             .ease(TweenEquations.easeOutCubic)
             .start(aTweenManager);
    }

    /**
     * Fades in. Screen starts completely black and is clear at the end of the tween.
     *
     * @param duration
     * @param tweenCallback
     */
    protected void fadeIn(float duration, TweenCallback tweenCallback) {
        mFading = true;
        aBlackScreen.setAlpha(1f);
        Tween.to(aBlackScreen, SpriteAccessor.ALPHA, duration)
             .target(0f)
             .ease(TweenEquations.easeOutCubic)
             .setCallback(tweenCallback)
             .start(aTweenManager);
    }

    /**************************************************************************\
    * Abstract Methods
    \**************************************************************************/
    /**
     * Render the screen fonts.
     */
    protected abstract void renderFonts();

    /**
     * Setup the screen fonts for use.
     */
    protected abstract void setupFonts();

    /**
     * Show
     * <p/>
     * {@inheritDoc}
     */
    abstract public void show();

    /**
     * @param screenX
     * @param screenY
     * @param pointer
     * @param button
     *
     * @return
     */
    abstract public boolean touchUp(int screenX, int screenY, int pointer, int button);

}
