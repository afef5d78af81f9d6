package com.zennorel.is.dave.goldandglory.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.zennorel.is.dave.goldandglory.helpers.Score;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.ENoiseType;
import com.zennorel.is.dave.goldandglory.managers.ETextType;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.NoiseMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.managers.TextMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.objects.EHaloMessageType;
import com.zennorel.is.dave.goldandglory.objects.SpriteAccessor;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Align;

/**
 * Shows either an end-of-game score breakdown or a short message between screens. Call one of the
 * customize methods before show(), because they set the mode, the durations, the font and the
 * sprites that show and render use.
 */
public class GameTransitionScreen extends AGameScreen {

    /**************************************************************************\
    * Constants
    \**************************************************************************/
    private static final float BACK_BUTTON_X = 20.0f;
    /**
     * Where the back button comes to rest, in world units. It starts above the screen and drops to
     * here.
     */
    private static final float BACK_BUTTON_Y = 24.0f;

    /**************************************************************************\
    * Members
    \**************************************************************************/
    // Whether or not this screen is results from a completed room/game or just an intention
    // message.
    private boolean mGameEnd = false;

    // The transition type.
    private ETransitionType mTransitionType;

    // The glyph layout object for drawing text.
    private GlyphLayout mGlyphLayout;

    // Result sprite (reaper or win).
    private Sprite mResultSprite;

    // Back button
    private Sprite mBackButton;

    // Score breakdown glyphs
    private GlyphLayout mEnd1Left;
    private GlyphLayout mEnd1Right;
    private GlyphLayout mEnd2Left;
    private GlyphLayout mEnd2Right;
    private GlyphLayout mEnd3Left;
    private GlyphLayout mEnd3Right;
    private GlyphLayout mEnd4Left;
    private GlyphLayout mEnd4Right;
    private GlyphLayout mEnd5Left;
    private GlyphLayout mEnd5Right;
    /**
     * The win or death saying drawn above the score rows. Each numbered Left and Right pair shares
     * one row in renderFonts.
     */
    private GlyphLayout mEnd0Text;

    // The duration for the black screen to appear.
    private float mAppearDuration;
    // The duration for the black screen to disappear.
    private float mDisappearDuration;

    /**************************************************************************\
    * Stage And Touch Handling
    \**************************************************************************/
    // Buttons on the screen.
    private enum EMainButton {
        // Back to main menu.
        BACK
    }

    /**************************************************************************\
    * Methods
    \**************************************************************************/
    /**
     * @param transitionType The transition type.
     * @param appearDuration
     * @param disappearDuration
     * @param message
     */
    public void customizeForGameEnd(ETransitionType transitionType,
                                    float appearDuration,
                                    float disappearDuration,
                                    Score message) {
        // Switches render, renderFonts and touchUp into end-of-game mode, which draws and accepts
        // the back button.
        mGameEnd = true;

        // Registered here as well as in show, so tweens work whichever runs first. A repeat
        // registration just replaces the earlier accessor.
        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Setup fonts for the screen.
        this.setupFonts();

        // Store the transition type.
        mTransitionType = transitionType;
        mAppearDuration = appearDuration;
        mDisappearDuration = disappearDuration;
       // Starting message.
        String endingSaying = TextMan.INSTANCE.getRandomText(ETextType.WIN);
        // The win saying is fetched first and replaced only for a loss. Any type other than
        // END_GAME_LOSE shows a win saying.
        if (ETransitionType.END_GAME_LOSE.equals(transitionType)) {
            endingSaying = TextMan.INSTANCE.getRandomText(ETextType.DIE);
        }

        // setupFonts above creates these layouts and the font, so it must run first. Centre
        // alignment within the full 640 width centres the text on screen when drawn at x = 0.
        mEnd0Text.setText(mLatestSidebarTextFont,
                          endingSaying,
                          Color.GOLDENROD,
                          WORLD_WIDTH,
                          Align.center,
                          true);

        // Starting information
        mEnd1Left.setText(mLatestSidebarTextFont,
                          "Treasure Found: ",
                          Color.GOLD,
                          WORLD_WIDTH,
                          Align.left,
                          true);
        // Right alignment inside a 640-wide box pushes the value to the box's right edge.
        // renderFonts then shifts the box left by a quarter width.
        mEnd1Right.setText(mLatestSidebarTextFont,
                          "$" + message.mTreasureFound,
                          Color.GOLD,
                          WORLD_WIDTH,
                          Align.right,
                          true);
        mEnd2Left.setText(mLatestSidebarTextFont,
                          "Health Bonus: ",
                          Color.GOLD,
                          WORLD_WIDTH,
                          Align.left,
                          true);
        mEnd2Right.setText(mLatestSidebarTextFont,
                           "$" + message.mHealthBonus,
                           Color.GOLD,
                           WORLD_WIDTH,
                           Align.right,
                           true);
        mEnd3Left.setText(mLatestSidebarTextFont,
                          "Rooms Bonus: ",
                          Color.GOLD,
                          WORLD_WIDTH,
                          Align.left,
                          true);
        mEnd3Right.setText(mLatestSidebarTextFont,
                           "$" + message.mRoomsExploredBonus,
                           Color.GOLD,
                           WORLD_WIDTH,
                           Align.right,
                           true);
        mEnd4Left.setText(mLatestSidebarTextFont,
                          "Artifact Bonus: ",
                          Color.GOLD,
                          WORLD_WIDTH,
                          Align.left,
                          true);
        mEnd4Right.setText(mLatestSidebarTextFont,
                           "$" + message.mArtifactBonus,
                           Color.GOLD,
                           WORLD_WIDTH,
                           Align.right,
                           true);
        mEnd5Left.setText(mLatestSidebarTextFont,
                          "Total Score: ",
                          Color.GOLD,
                          WORLD_WIDTH,
                          Align.left,
                          true);
        // Shows getTotalScore rather than a field, so the total may differ from a plain sum of the
        // rows above.
        mEnd5Right.setText(mLatestSidebarTextFont,
                           "$" + message.getTotalScore(),
                           Color.GOLD,
                           WORLD_WIDTH,
                           Align.right,
                           true);

        // Set up the result sprite.
        mResultSprite = new Sprite((ETransitionType.END_GAME_LOSE.equals(transitionType)) ?
                                   AssetMan.INSTANCE.get(ETileType.REAPER) :
                                   AssetMan.INSTANCE.get(ETileType.WIN));
        // Centred horizontally, with its top edge 20 units below the top of the world. For
        // example, a 64-wide, 64-high sprite lands at x = 320 - 32 = 288 and y = 360 - 64 - 20 =
        // 276.
        mResultSprite.setX((WORLD_WIDTH / 2.0f) - (mResultSprite.getWidth() / 2.0f));
        mResultSprite.setY(WORLD_HEIGHT - mResultSprite.getHeight() - 20.0f);

        // The back button starts above the screen and drops in once the fade in ends.
        mBackButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.BACK_BUTTON));
        // Only x is used here; the y value becomes the drop target when show runs the tween.
        Vector3 adjustedPosition = new Vector3(BACK_BUTTON_X, BACK_BUTTON_Y, 0.0f);
        // y = 360 + height puts the button a full height above the top edge, so it is out of view
        // until it drops.
        mBackButton.setY(WORLD_HEIGHT + mBackButton.getHeight());
        mBackButton.setX(adjustedPosition.x);

        // Input reaches this screen only once it has been customized.
        Gdx.input.setInputProcessor(this);
    }

    /**
     * @param transitionType The transition type.
     * @param appearDuration
     * @param disappearDuration
     * @param message
     */
    public void customizeForMessage(ETransitionType transitionType,
                                       float appearDuration,
                                       float disappearDuration,
                                       String message) {
        // Message mode: no back button is drawn, and touches are ignored.
        mGameEnd = false;

        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Setup fonts for the screen.
        this.setupFonts();

        // Store the transition type.
        mTransitionType = transitionType;
        mAppearDuration = appearDuration;
        mDisappearDuration = disappearDuration;

        mGlyphLayout.setText(mLatestSidebarTextFont,
                             message,
                             Color.GOLD,
                             WORLD_WIDTH,
                             Align.center,
                             true);

        // Set up the result sprite.
        mResultSprite = new Sprite((ETransitionType.END_GAME_LOSE.equals(transitionType)) ?
                                   AssetMan.INSTANCE.get(ETileType.REAPER) :
                                   AssetMan.INSTANCE.get(ETileType.WIN));
        mResultSprite.setX((WORLD_WIDTH / 2.0f) - (mResultSprite.getWidth() / 2.0f));
        // Sits 60 units below the top, 40 lower than in the end-of-game layout.
        mResultSprite.setY(WORLD_HEIGHT - mResultSprite.getHeight() - 60.0f);

        Gdx.input.setInputProcessor(this);
    }

    /**
     * Creates the glyph layouts and the screen's text font.
     */
    @Override
    protected void setupFonts() {
        // Generate the bitmap font for the screen messages
        FreeTypeFontGenerator generator = new
                FreeTypeFontGenerator(Gdx.files.internal("PressStart2P.ttf"));

        FreeTypeFontGenerator.FreeTypeFontParameter parameters =
                new FreeTypeFontGenerator.FreeTypeFontParameter();

        mGlyphLayout = new GlyphLayout();

        mEnd0Text = new GlyphLayout();

        mEnd1Left = new GlyphLayout();
        mEnd1Right = new GlyphLayout();
        mEnd2Left = new GlyphLayout();
        mEnd2Right = new GlyphLayout();
        mEnd3Left = new GlyphLayout();
        mEnd3Right = new GlyphLayout();
        mEnd4Left = new GlyphLayout();
        mEnd4Right = new GlyphLayout();
        mEnd5Left = new GlyphLayout();
        mEnd5Right = new GlyphLayout();

        // Generate the latest text font.
        parameters.minFilter = Texture.TextureFilter.Linear;
        parameters.magFilter = Texture.TextureFilter.Linear;
        parameters.shadowOffsetX = 1;
        parameters.shadowOffsetY = 1;
        parameters.shadowColor = Color.DARK_GRAY;
        // Every customize call regenerates the font, so the previous one is disposed first to keep
        // only one live font.
        if (mLatestSidebarTextFont != null) {
            mLatestSidebarTextFont.dispose();
        }
        mLatestSidebarTextFont = generator.generateFont(parameters);
        // Layouts are measured after this point, so their widths and heights already reflect the
        // 0.8 scale.
        mLatestSidebarTextFont.getData().setScale(0.8f);

        // The generator is only needed to build the font, so it is released straight away.
        generator.dispose();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void show() {

        Tween.registerAccessor(Sprite.class, new SpriteAccessor());

        // Runs when the fade in completes. At game end, the back button drops in and the screen
        // waits for a tap. Otherwise the screen fades straight back out and moves on.
        TweenCallback displayButtons = new TweenCallback() {
            @Override
            public void onEvent(int i, BaseTween<?> baseTween) {
                // Are we victor... or must we die again? (display button(s)).
                if (ETransitionType.END_GAME_LOSE.equals(mTransitionType) ||
                    ETransitionType.END_GAME_WIN.equals(mTransitionType)) {

                    Vector3 adjustedPosition = new Vector3(BACK_BUTTON_X, BACK_BUTTON_Y, 0.0f);
                    // A parallel timeline holding a single tween; it behaves the same as starting
                    // that tween alone.
                    Timeline textSequence =  Timeline.createParallel();

                    // During this 1 s bounce, touchUp ignores the button because the tween manager
                    // still targets it.
                    float duration = 1.0f;
                    textSequence = textSequence.push(Tween.to(mBackButton,
                                                              SpriteAccessor.MOVEMENT_XY,
                                                              duration)
                                         .target(adjustedPosition.x, adjustedPosition.y)
                                         .ease(TweenEquations.easeOutBounce));
                    textSequence.start(aTweenManager);
                }

                else {
                    // Only START_GAME and OPTIONS lead to another screen. Any other message type
                    // stays on a black screen after the fade out.
                    fadeOut(mDisappearDuration, new TweenCallback() {
                        @Override
                        public void onEvent(int type, BaseTween<?> source) {
                            if (ETransitionType.START_GAME.equals(mTransitionType)) {
                                GameMan.INSTANCE.setScreen(
                                      ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.PLAYING_SCREEN));
                            }
                            else if (ETransitionType.OPTIONS.equals(mTransitionType)) {
                                GameMan.INSTANCE.setScreen(
                                   ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.OPTIONS_MENU_SCREEN));
                            }
                        }
                    });
                }
            }
        };

        // Everything on this screen is chained from this fade in. mAppearDuration comes from the
        // last customize call.
        fadeIn(mAppearDuration, displayButtons);
    }

    /**
     * Render
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public void render(float delta) {
        // Clears the screen and advances the tweens before anything is drawn.
        super.render(delta);

        // Render all of the screen elements.
        aSpriteBatch.begin();
        // Draw the winner/loser sprite.
        mResultSprite.draw(aSpriteBatch);

        // Must stay between begin and end, because renderFonts draws into the same batch.
        this.renderFonts();

        if(mGameEnd){
            mBackButton.draw(aSpriteBatch);
        }

        // Drawn last, so the fade covers the sprite, the text and the button.
        aBlackScreen.draw(aSpriteBatch);
        aSpriteBatch.end();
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
        super.dispose();
    }

    /**************************************************************************\
    * Input/Touch Event Methods
    \**************************************************************************/

    /**
     * Key Up
     * <p/>
     * {@inheritDoc}
     */
    @Override
    public boolean keyUp(int keycode) {
        boolean result;
        if ((keycode == Input.Keys.ESCAPE) || (keycode == Input.Keys.BACK)) {

            // Overrides the base behaviour: instead of quitting the app, a 2 s fade leads back to
            // the main menu.
            fadeOut(2.0f, new TweenCallback() {
                @Override
                public void onEvent(int type, BaseTween<?> source) {

                    // Switch to the menu screen.
                    GameMan.INSTANCE.setScreen(
                            ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
                }
            });

            result = true;
        } else {
            result = super.keyUp(keycode);
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
         // Stays false when not at game end, when the touch misses the button, or while the button
         // is still tweening.
         boolean result = false;
        // Scale the touch coordinates.
        Vector3 adjustedPosition = new Vector3(screenX, screenY, 0f);
        // Converts window pixels, with y pointing down, into world units with y pointing up, so
        // the point can be tested against sprite bounds.
        aCamera.unproject(adjustedPosition);
        // The back button is only shown at the end of a game.
        if(mGameEnd){
            // Back button?
            if (!aTweenManager.containsTarget(mBackButton) &&
                (mBackButton.getBoundingRectangle().contains(adjustedPosition.x,
                                                                  adjustedPosition.y) &&
                doButton(EMainButton.BACK))) {
                // Reached only when the button is idle. containsTarget is true during both the
                // drop in and the press animation, so taps during either fall through.
                result = true;
            }
        }
        return result;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void resize(int width, int height) {
    }

    /**
     * @param whichButton
     *
     * @return
     */
    private boolean doButton(EMainButton whichButton) {
        boolean result = true;

        // The sound plays for any button, before the switch picks an action.
        NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.TREASURE);

        switch (whichButton) {
            case BACK: {
                // Animate the button
                animateButton(mBackButton, new TweenCallback() {
                    @Override
                    public void onEvent(int i, BaseTween<?> baseTween) {
                        // Starts only after the whole press and release, about 0.4 s, has
                        // finished.
                        fadeOut(1.0f, new TweenCallback() {
                            @Override
                            public void onEvent(int type, BaseTween<?> source) {
                                // Switch to the menu screen.
                                GameMan.INSTANCE.setScreen(
                                        ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN));
                            }
                        });
                    }
                });

            } break;
            default:
                // False tells touchUp that the touch was not handled.
                result = false;
            break;
        }
        return result;
    }

    /**
     * Draws either the score breakdown or the transition message.
     */
    @Override
    protected void renderFonts() {
        // Draw the text to the screen.
        if(mGameEnd){
            // Rows sit at y = 250, 225, 200 and 175, 25 apart. The total drops to 130, leaving a
            // 45-unit gap. In BitmapFont.draw, y is the top of the text.
            mLatestSidebarTextFont.draw(aSpriteBatch, mEnd0Text, 0.0f, 280.0f);
            // Left column starts a quarter width in from the left edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd1Left,
                                        (WORLD_WIDTH / 4.0f),
                                        250.0f);
            // Right column ends a quarter width in from the right edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd1Right,
                                        (-(WORLD_WIDTH / 4.0f)),
                                        250.0f);
            // Left column starts a quarter width in from the left edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd2Left,
                                        (WORLD_WIDTH / 4.0f),
                                        225.0f);
            // Right column ends a quarter width in from the right edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd2Right,
                                        (-(WORLD_WIDTH / 4.0f)),
                                        225.0f);
            // Left column starts a quarter width in from the left edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd3Left,
                                        (WORLD_WIDTH / 4.0f),
                                        200.0f);
            // Right column ends a quarter width in from the right edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd3Right,
                                        (-(WORLD_WIDTH / 4.0f)),
                                        200.0f);
            // Left column starts a quarter width in from the left edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd4Left,
                                        (WORLD_WIDTH / 4.0f),
                                        175.0f);
            // Right column ends a quarter width in from the right edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd4Right,
                                        (-(WORLD_WIDTH / 4.0f)),
                                        175.0f);
            // Left column starts a quarter width in from the left edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd5Left,
                                        (WORLD_WIDTH / 4.0f),
                                        130.0f);
            // Right column ends a quarter width in from the right edge
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mEnd5Right,
                                        (-(WORLD_WIDTH / 4.0f)),
                                        130.0f);
        }
        else{
            // y marks the top of the text block, so adding half its height to 180 centres it
            // vertically. For example, a 40-high block drawn at y = 200 spans 200 down to 160.
            mLatestSidebarTextFont.draw(aSpriteBatch,
                                        mGlyphLayout, 0,
                                        (WORLD_HEIGHT / 2.0f) + (mGlyphLayout.height / 2.0f));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeMessage(String message) {
        // Not used by this class.
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeHaloText(EHaloMessageType messageType, String message) {
        // Not used by this class.
    }
}
