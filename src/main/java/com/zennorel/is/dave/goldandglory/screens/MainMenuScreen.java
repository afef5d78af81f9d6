/*
 * Shows the main menu: the title and four buttons drop in from above with a bouncing ease while
 * the screen fades in, and a sparkle then appears on the title about every two seconds. show
 * builds the sprites, starts three timelines and reads the title texture into a pixmap. render
 * draws each frame and counts elapsed time to trigger animateSparkles, which looks for a yellow
 * pixel in that pixmap to place the sparkle. touchUp maps taps to doButton, which animates the
 * tapped button and then opens the game transition, help, options or play services screen. The
 * pixmap is kept from show until the next show or dispose.
 */
package com.zennorel.is.dave.goldandglory.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.ENoiseType;
import com.zennorel.is.dave.goldandglory.managers.ETextType;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.NoiseMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.managers.TextMan;
import com.zennorel.is.dave.goldandglory.objects.EHaloMessageType;
import com.zennorel.is.dave.goldandglory.objects.SpriteAccessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

public class MainMenuScreen extends AGameScreen {

  private static final float TITLE_X = 187.0f;
  private static final float TITLE_Y = 188.0f;
  private static final float PLAY_BUTTON_X = 258.0f;
  private static final float PLAY_BUTTON_Y = 106.0f;
  private static final float HELP_BUTTON_X = 114.0f;
  private static final float HELP_BUTTON_Y = 25.0f;
  private static final float OPTIONS_BUTTON_X = 258.0f;
  private static final float OPTIONS_BUTTON_Y = 25.0f;
  private static final float SERVICES_BUTTON_X = 404.0f;
  private static final float SERVICES_BUTTON_Y = 25.0f;
  private static final float DURATION = 1.0f;
  /**
   * Angle the sparkle turns to during each of its two tween stages.
   */
  public static final int TARGET_ROTATION = 110;

  public static final float DISAPPEAR_DURATION = 1.0f;
  /**
   * Seconds that must pass between sparkles; render uses it as its threshold.
   */
  public static final float APPEAR_DURATION = 2.0f;

  private Sprite mTitle;
  private Sprite mPlayButton;
  private Sprite mHelpButton;
  private Sprite mOptionsButton;
  private Sprite mBackground;
  /**
   * Pixels of the title texture, read in each show and searched by animateSparkles; it holds
   * native memory, so it is disposed in show and dispose.
   */
  private Pixmap mTitlePixmap;
  private Rectangle spriteBounds;
  /**
   * Lower-left corner, in world units, where the last sparkle was placed.
   */
  private Vector3 mRandomVector = new Vector3(0.0f, 0.0f, 0.0f);
  /**
   * Seconds since the last sparkle was started, reset to zero each time one starts.
   */
  private float mDeltaDiff;
  private Sprite mSparkle;
  private Color theColor;
  private Sprite mServicesButton;

  @Override
  protected void setupFonts() {
  }

  @Override
  public void show() {
    NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.MUSIC);
    NoiseMan.INSTANCE.stopMusic(ENoiseType.EMusicType.AMBIENT);

    Tween.registerAccessor(Sprite.class, new SpriteAccessor());

    mBackground = new Sprite(AssetMan.INSTANCE.get(EUserInterface.MAIN_SCREEN_BACKGROUND));

    mPlayButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.PLAY_BUTTON));
    mHelpButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.HELP_BUTTON));
    mOptionsButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.OPTIONS_BUTTON));
    mServicesButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.SERVICES_BUTTON));

    mSparkle = new Sprite(AssetMan.INSTANCE.get(EUserInterface.SPARKLE));

    mTitle = new Sprite(AssetMan.INSTANCE.get(EUserInterface.TITLE));

    // Three timelines give the order: the title falls at once, the play button falls after 0.5 s,
    // and help, options and services fall together after the same 0.5 s, so every button lands
    // about 1.5 s after show.
    final Timeline sequence1 = Timeline.createSequence();
    final Timeline sequence2 = Timeline.createSequence();
    final Timeline parallel = Timeline.createParallel();

    // Parks the sparkle off the lower-left corner until animateSparkles places it on the title.
    mSparkle.setPosition(-50.0f, -50.0f);

    final Vector3 titleVect = new Vector3(TITLE_X, TITLE_Y, 0.0f);

    // Like the buttons, the title starts one own height above WORLD_HEIGHT and tweens straight
    // down to its resting point.
    mTitle.setY(mTitle.getHeight() + WORLD_HEIGHT);
    mTitle.setX(titleVect.x);

    sequence1.push(Tween.to(mTitle, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(titleVect.x, titleVect.y).ease(TweenEquations.easeOutBounce));

    sequence1.start(aTweenManager);

    sequence2.delay(0.5f);

    final Vector3 playVect = new Vector3(PLAY_BUTTON_X, PLAY_BUTTON_Y, 0.0f);

    // The play button starts at a fixed y of 460 rather than at its height above WORLD_HEIGHT.
    mPlayButton.setY(460.0f);
    mPlayButton.setX(playVect.x);

    sequence2.push(Tween.to(mPlayButton, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(playVect.x, playVect.y).ease(TweenEquations.easeOutBounce));

    sequence2.start(aTweenManager);

    parallel.delay(0.5f);

    final Vector3 helpVect = new Vector3(HELP_BUTTON_X, HELP_BUTTON_Y, 0.0f);

    mHelpButton.setY(mHelpButton.getHeight() + WORLD_HEIGHT);
    mHelpButton.setX(helpVect.x);

    parallel.push(Tween.to(mHelpButton, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(helpVect.x, helpVect.y).ease(TweenEquations.easeOutBounce));

    final Vector3 optionsVect = new Vector3(OPTIONS_BUTTON_X, OPTIONS_BUTTON_Y, 0.0f);

    mOptionsButton.setY(mOptionsButton.getHeight() + WORLD_HEIGHT);
    mOptionsButton.setX(optionsVect.x);

    parallel.push(Tween.to(mOptionsButton, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(optionsVect.x, optionsVect.y).ease(TweenEquations.easeOutBounce));

    final Vector3 servicesVect = new Vector3(SERVICES_BUTTON_X, SERVICES_BUTTON_Y, 0.0f);

    mServicesButton.setY(mServicesButton.getHeight() + WORLD_HEIGHT);
    mServicesButton.setX(servicesVect.x);

    parallel.push(Tween.to(mServicesButton, SpriteAccessor.MOVEMENT_XY, DURATION)
      .target(servicesVect.x, servicesVect.y).ease(TweenEquations.easeOutBounce));

    parallel.start(aTweenManager);

    fadeIn(DURATION);

    spriteBounds = mTitle.getBoundingRectangle();
    // TextureData needs prepare before consumePixmap can be called.
    mTitle.getTexture().getTextureData().prepare();
    // show runs each time the menu is entered, so the pixmap from the previous visit is released
    // before it is replaced.
    if (mTitlePixmap != null) {
      mTitlePixmap.dispose();
    }
    mTitlePixmap = mTitle.getTexture().getTextureData().consumePixmap();

    mRandomVector = new Vector3(0.0f, 0.0f, 0.0f);

    Gdx.input.setInputProcessor(this);
  }

  @Override
  public void render(final float aDelta) {
    super.render(aDelta);

    aSpriteBatch.begin();
    mBackground.draw(aSpriteBatch);
    mTitle.draw(aSpriteBatch);
    mPlayButton.draw(aSpriteBatch);
    mHelpButton.draw(aSpriteBatch);
    mOptionsButton.draw(aSpriteBatch);
    mServicesButton.draw(aSpriteBatch);
    aBlackScreen.draw(aSpriteBatch);
    // The sparkle is drawn after the black overlay, so the overlay does not cover it.
    mSparkle.draw(aSpriteBatch);
    aSpriteBatch.end();

    // The check runs before this frame's delta is added, and it needs strictly more than 2 s. With
    // steady 0.5 s frames, the sum reaches 2.0 after the fourth call, which is not above the
    // limit, so the sparkle starts on the sixth call; after the reset that frame's delta is still
    // added, so the next count begins at 0.5.
    if (Float.compare(mDeltaDiff, APPEAR_DURATION) > 0) {
      animateSparkles();

      mDeltaDiff = 0.0f;
    }

    mDeltaDiff += aDelta;
  }

  @Override
  public void dispose() {
    super.dispose();
    // Releases the title pixmap after the base class disposal.
    if (mTitlePixmap != null) {
      mTitlePixmap.dispose();
    }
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
  public boolean touchUp(final int aScreenX, final int aScreenY, final int aPointer, final int aButton) {
    final Vector3 touchPos = new Vector3(aScreenX, aScreenY, 0.0f);
    // Converts screen pixels to world coordinates so the touch can be compared with the sprite
    // rectangles.
    aCamera.unproject(touchPos);

    boolean eventHandled = false;

    // Taps on a button still in the tween manager are ignored, so nothing reacts until that button
    // has landed. The buttons are tested in the order play, help, services, options, and only the
    // first hit acts.
    if (!aTweenManager.containsTarget(mPlayButton) && mPlayButton.getBoundingRectangle()
      .contains(touchPos.x, touchPos.y)) {
      eventHandled = doButton(EMainButton.PLAY);
    } else if (!aTweenManager.containsTarget(mHelpButton) && mHelpButton.getBoundingRectangle()
      .contains(touchPos.x, touchPos.y)) {
      eventHandled = doButton(EMainButton.HELP);
    } else if (!aTweenManager.containsTarget(mServicesButton) && mServicesButton.getBoundingRectangle()
      .contains(touchPos.x, touchPos.y)) {
      eventHandled = doButton(EMainButton.SERVICES);
    } else if (!aTweenManager.containsTarget(mOptionsButton) && mOptionsButton.getBoundingRectangle()
      .contains(touchPos.x, touchPos.y)) {
      eventHandled = doButton(EMainButton.OPTIONS);
    }

    return eventHandled;
  }

  private boolean doButton(final EMainButton aWhichButton) {
    // The sound plays for every call, before the switch.
    NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.TREASURE);
    switch (aWhichButton) {
      case PLAY: {
        animateButton(mPlayButton, new TweenCallback() {
          @Override
          public void onEvent(int type, BaseTween<?> source) {
            fadeOut(0.5f, new TweenCallback() {
              @Override
              public void onEvent(int type, BaseTween<?> source) {
                // The game transition screen is set up with the start-game type, two timing values
                // and a random start text before it is shown.
                final Screen screen = ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.GAME_TRANSITION_SCREEN);
                ((GameTransitionScreen) screen).customizeForMessage(ETransitionType.START_GAME, 2.0f, 1.0f,
                  TextMan.INSTANCE.getRandomText(ETextType.START));
                GameMan.INSTANCE.setScreen(screen);
              }
            });
          }
        });
        break;
      }
      case HELP: {
        animateButton(mHelpButton, new TweenCallback() {
          @Override
          public void onEvent(int type, BaseTween<?> source) {
            fadeOut(0.5f, new TweenCallback() {
              @Override
              public void onEvent(int type, BaseTween<?> source) {
                GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.HELP_SCREEN));
              }
            });
          }
        });
        break;
      }
      case OPTIONS: {
        animateButton(mOptionsButton, new TweenCallback() {
          @Override
          public void onEvent(int type, BaseTween<?> source) {
            fadeOut(0.5f, new TweenCallback() {
              @Override
              public void onEvent(int type, BaseTween<?> source) {
                GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.OPTIONS_MENU_SCREEN));
              }
            });
          }
        });
        break;
      }
      case SERVICES: {
        // Unlike the other buttons, services switches screens right after the button animation,
        // with no fade-out.
        animateButton(mServicesButton, new TweenCallback() {
          @Override
          public void onEvent(int type, BaseTween<?> source) {
            GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.PLAY_SERVICES_SCREEN));
          }
        });
        break;
      }
      default:
        break;
    }

    // Returns false in every case, so touchUp reports even a tap that acted as not handled.
    return false;
  }

  @Override
  protected void renderFonts() {
  }

  private void animateSparkles() {
    final Timeline seq = Timeline.createSequence();

    // The search starts from a random pixel. It scans columns from startI rightwards and, in each
    // one, rows from startJ downwards, so only the area to the right of and below the start is
    // checked; if that area holds no match, no sparkle starts on this call.
    final int startI = RandomHelper.INSTANCE.nextInt(mTitlePixmap.getWidth());
    final int startJ = RandomHelper.INSTANCE.nextInt(mTitlePixmap.getHeight());

    checkSprites: for (int i = startI; i < mTitlePixmap.getWidth(); i++) {

      for (int j = startJ; j < mTitlePixmap.getHeight(); j++) {

        theColor = new Color(mTitlePixmap.getPixel(i, j));

        // Color.toString gives the color as RRGGBBAA hex, so this matches only fully opaque pure
        // yellow pixels.
        if ("ffff00ff".equals(theColor.toString())) {
          // Pixmap rows count down from the top while world y counts up, so j is subtracted from
          // the title's top edge, and half the sparkle size centres it on the pixel. With the
          // title at 187, 188, a height of 100, pixel 10, 20 and a 32 by 32 sparkle, it lands at
          // 181, 252.
          mRandomVector = new Vector3(mTitle.getX() + i - (mSparkle.getWidth() / 2.0f),
            mTitle.getY() + mTitle.getHeight() - j - (mSparkle.getHeight() / 2.0f),
            0.0f);

          mSparkle.setX(mRandomVector.x);
          mSparkle.setY(mRandomVector.y);
          // Starts invisible so that the first stage fades it in.
          mSparkle.setAlpha(0.0f);

          // First stage: over a third of DURATION the sparkle fades in while turning to
          // TARGET_ROTATION, and its rotation is set back to 0 when the rotation tween completes.
          seq.beginParallel();
          seq.push(Tween.to(mSparkle, SpriteAccessor.ALPHA, DURATION / 3.0f)
          .target(1.0f).ease(TweenEquations.easeInQuint));
          seq.push(Tween.to(mSparkle, SpriteAccessor.ROTATION, DURATION / 3.0f)
          .target(TARGET_ROTATION).ease(TweenEquations.easeInQuint).setCallback(new TweenCallback() {
            public void onEvent(final int type, final BaseTween<?> source) {
              mSparkle.setRotation(0.0f);
            }
          }));
          seq.end();

          // Second stage repeats the turn while fading out, so one sparkle lasts two thirds of a
          // second in total.
          seq.beginParallel();
          seq.push(Tween.to(mSparkle, SpriteAccessor.ALPHA, DURATION / 3.0f)
          .target(0.0f).ease(TweenEquations.easeInQuint));
          seq.push(Tween.to(mSparkle, SpriteAccessor.ROTATION, DURATION / 3.0f)
          .target(TARGET_ROTATION).ease(TweenEquations.easeInQuint).setCallback(new TweenCallback() {
            public void onEvent(final int type, final BaseTween<?> source) {
              mSparkle.setRotation(0.0f);
            }
          }));
          seq.end();

          seq.start(aTweenManager);
          // Leaves both loops after the first match, so at most one sparkle is scheduled per call.
          break checkSprites;
        }
      }
    }
  }

  private enum EMainButton {
    PLAY, HELP, OPTIONS, SERVICES
  }

}
