/*
 * Shows a help screen with a back button and a thank-you button that both drop in from above the
 * world with a bouncing ease, over a fading-in background. show builds the sprites and starts the
 * tweens, and render draws them each frame. Input arrives through keyUp and touchUp, which pass
 * button taps to doButton. Leaving the screen by the back key or the back button fades out and
 * then asks GameMan to show the main menu screen. The thank-you button starts an in-app purchase
 * while nothing has been bought yet; otherwise it shows an already-thanked texture.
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

public class HelpScreen extends AGameScreen {

  /**
   * Resting positions of the buttons in world units; both sit on the same row, 8 units above the
   * bottom edge.
   */
  private static final float BACK_BUTTON_X = 8.0f;
  private static final float BACK_BUTTON_Y = 8.0f;
  private static final float THANK_YOU_BUTTON_X = 504.0f;
  private static final float THANK_YOU_BUTTON_Y = 8.0f;
  /**
   * Length in seconds of each drop-in tween and of the fade-in.
   */
  private static final float DURATION = 1.0f;

  private Sprite mThankYouButton;
  private Sprite mBackButton;
  private Sprite mBackground;

  @Override
  protected void setupFonts() {
  }

  @Override
  public void show() {
    // Main music plays here and the ambient track is stopped.
    NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.MUSIC);
    NoiseMan.INSTANCE.stopMusic(ENoiseType.EMusicType.AMBIENT);

    // Registers the accessor that lets Tween.to drive Sprite properties; it must run before the
    // tweens below are built.
    Tween.registerAccessor(Sprite.class, new SpriteAccessor());

    mThankYouButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.THANK_YOU_BUTTON));
    // The already-thanked texture replaces the default when either the handler reports a purchase
    // or the stored PURCHASED preference is ON.
    if (GameMan.INSTANCE.getGpsHandler().purchasePurchased()
      || PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.ON)) {
      mThankYouButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.ALREADY_THANKED_BUTTON));
    }

    mBackButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.BACK_BUTTON));

    mBackground = new Sprite(AssetMan.INSTANCE.get(EUserInterface.HELP_SCREEN_BACKGROUND));

    // A parallel timeline starts both button tweens at the same moment, each lasting DURATION.
    final Timeline seq = Timeline.createParallel();

    final Vector3 thankYouVect = new Vector3(THANK_YOU_BUTTON_X, THANK_YOU_BUTTON_Y, 0.0f);

    // Each button starts one own height above WORLD_HEIGHT, fully off the top, at its final x, so
    // the tween only moves it downward.
    mThankYouButton.setY(mThankYouButton.getHeight() + WORLD_HEIGHT);
    mThankYouButton.setX(thankYouVect.x);

    seq.push(Tween.to(mThankYouButton, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(thankYouVect.x, thankYouVect.y).ease(TweenEquations.easeOutBounce));

    final Vector3 backVect = new Vector3(BACK_BUTTON_X, BACK_BUTTON_Y, 0.0f);

    mBackButton.setY(mBackButton.getHeight() + WORLD_HEIGHT);
    mBackButton.setX(backVect.x);

    seq.push(Tween.to(mBackButton, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(backVect.x, backVect.y).ease(TweenEquations.easeOutBounce));

    seq.start(aTweenManager);

    // Input must be routed to this screen for keyUp and touchUp to be called.
    Gdx.input.setInputProcessor(this);

    fadeIn(DURATION);
  }

  @Override
  public void render(final float aDelta) {
    super.render(aDelta);

    aSpriteBatch.begin();
    mBackground.draw(aSpriteBatch);
    mBackButton.draw(aSpriteBatch);
    mThankYouButton.draw(aSpriteBatch);
    // Drawn last so it lies over everything drawn before it.
    aBlackScreen.draw(aSpriteBatch);
    aSpriteBatch.end();
  }

  @Override
  protected void renderFonts() {
  }

  @Override
  public void resize(int width, int height) {
  }

  @Override
  public void writeMessage(String message) {
  }

  @Override
  public void writeHaloText(EHaloMessageType aHaloMessageType, String aDisplayText) {
  }

  @Override
  public boolean keyUp(final int aKeycode) {
    boolean keyUp = false;

    // Both the device back key and Escape leave the screen; any other key falls through to the
    // base class.
    if (aKeycode == Keys.BACK || aKeycode == Keys.ESCAPE) {
      fadeOut(1.0f, new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
          GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
        }
      });
      keyUp = true;
    } else {
      keyUp = super.keyUp(aKeycode);
    }

    return keyUp;
  }

  @Override
  public boolean touchUp(final int aScreenX, final int aScreenY, final int aPointer, final int aButton) {
	// Converts the touch from screen pixels to world coordinates so it can be tested against the
	// sprite rectangles.
	final Vector3 touchPos = new Vector3(aScreenX, aScreenY, 0.0f);
    aCamera.unproject(touchPos);

    boolean eventHandled = false;

    // A button still in the tween manager is still moving in, so taps on it are ignored until its
    // drop ends; the back button wins if both rectangles contain the point.
    if (!aTweenManager.containsTarget(mBackButton) && mBackButton.getBoundingRectangle()
      .contains(touchPos.x, touchPos.y)) {
      eventHandled = doButton(EMainButton.BACK);
    } else if (!aTweenManager.containsTarget(mThankYouButton) && mThankYouButton.getBoundingRectangle()
        .contains(touchPos.x, touchPos.y)
      && !GameMan.INSTANCE.getGpsHandler().purchasePurchased()) {
      // The thank-you tap is only taken while the handler reports no purchase.
      eventHandled = doButton(EMainButton.THANKS);
    }

    return eventHandled;
  }

  private boolean doButton(final EMainButton aWhichButton) {
    boolean eventHandled = true;

    // The click sound plays for every button, before the switch.
    NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.TREASURE);
    switch (aWhichButton) {
      case BACK: {
        // The screen change is nested inside both the button animation callback and the fade-out
        // callback, so it waits for both.
        animateButton(mBackButton, new TweenCallback() {
          @Override
          public void onEvent(int type, BaseTween<?> source) {
            fadeOut(1.0f, new TweenCallback() {
              @Override
              public void onEvent(int type, BaseTween<?> source) {
                GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
              }
            });
          }
        });
        break;
      }
      case THANKS: {
        // Both checks must agree that nothing was bought; otherwise the tap does nothing but still
        // counts as handled.
        if (!GameMan.INSTANCE.getGpsHandler().purchasePurchased()
          && PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.OFF)) {
          animateButton(mThankYouButton, new TweenCallback() {
            @Override
            public void onEvent(int type, BaseTween<?> source) {
              // After the button animation, the purchase is started and the button changes to the
              // already-thanked texture.
              GameMan.INSTANCE.doInAppPurchase();
              mThankYouButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.ALREADY_THANKED_BUTTON));
            }
          });
        }
        break;
      }
      default:
        eventHandled = false;
    }

    return eventHandled;
  }

  private enum EMainButton {
    BACK, THANKS
  }
}
