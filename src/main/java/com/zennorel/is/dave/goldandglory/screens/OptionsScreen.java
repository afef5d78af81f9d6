/*
 * Shows the options menu: sound effects, music and ambiance toggle buttons, a back button and a
 * thank-you purchase button, all drawn as sprites over a background. show builds the sprites,
 * drops them in from above the display with bounce tweens on the inherited tween manager, and
 * makes this screen the input processor. touchUp maps a tap to a button and passes it to doButton,
 * which plays a sound and starts an inherited button animation whose callback writes the
 * preference and refreshes textures through setButtonsFromPrefs. Back, by tap, Android back key or
 * F1, fades out and switches to the main menu screen.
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

public class OptionsScreen extends AGameScreen {

	/**
	 * Names the button that was hit; touchUp chooses the value and doButton switches on it.
	 */
	private enum EMainButton {
		SOUNDS,
		AMBIANCE,
		MUSIC,
		BACK,
		THANKS
	};

	private Sprite mAmbianceButton;
	private Sprite mMusicButton;
	private Sprite mSoundsButton;
	private Sprite mThankYouButton;
	private Sprite mBackButton;
	private Sprite mBackground;

	/**
	 * Resting positions in camera world units, the same space as the unprojected touch points
	 * tested in touchUp. The three audio toggles share y 145 and sit 144 apart at x 114, 258 and
	 * 402.
	 */
	private static final float THANK_YOU_BUTTON_X = 492.0f;
	private static final float THANK_YOU_BUTTON_Y = 24.0f;

	private static final float BACK_BUTTON_X = 20.0f;
	private static final float BACK_BUTTON_Y = 24.0f;

	private static final float SOUNDS_BUTTON_X = 402.0f;
	private static final float SOUNDS_BUTTON_Y = 145.0f;

	private static final float MUSIC_BUTTON_X = 258.0f;
	private static final float MUSIC_BUTTON_Y = 145.0f;
	
	private static final float AMBIANCE_BUTTON_X = 114.0f;
	private static final float AMBIANCE_BUTTON_Y = 145.0f;
	
	private static final float APPEAR_DURATION = 2.0f;
	private static final float DISAPPEAR_DURATION = 1.0f;
	
	/**
	 * Seconds used for each drop-in tween and for the fades in and out.
	 */
	private static final float DURATION = 1.0f;
	@Override
	public void show() {

		// Music is requested and the ambient track stopped each time this screen is shown.
		NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.MUSIC);
		NoiseMan.INSTANCE.stopMusic(ENoiseType.EMusicType.AMBIENT);
		
		// The accessor lets Tween.to move a Sprite through SpriteAccessor.MOVEMENT_XY, so it is
		// registered before any tween below is built.
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());

		mThankYouButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.THANK_YOU_BUTTON));

		// The already-thanked texture is used when either the purchase service or the stored
		// PURCHASED preference reports a purchase.
		if (GameMan.INSTANCE.getGpsHandler().purchasePurchased() 
				|| PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.ON)) {
			mThankYouButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.ALREADY_THANKED_BUTTON));
		}
		
		// Every toggle starts with its ON texture; setButtonsFromPrefs at the end of show swaps in
		// OFF textures where the preferences say so.
		mSoundsButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.SOUNDS_ON_BUTTON));
		mMusicButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.MUSIC_ON_BUTTON));
		mAmbianceButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.AMBIANCE_ON_BUTTON));
		mBackButton = new Sprite(AssetMan.INSTANCE.get(EUserInterface.BACK_BUTTON));
		mBackground = new Sprite(AssetMan.INSTANCE.get(EUserInterface.OPTIONS_SCREEN_BACKGROUND));
		

		
		Timeline mainTimeline = Timeline.createParallel();
		Timeline lowerTimeline = Timeline.createParallel();

		// One Vector3 is reused for every target; target receives the x and y floats by value as
		// each tween is built, so later set calls do not move earlier tweens.
		Vector3 position = new Vector3(SOUNDS_BUTTON_X, SOUNDS_BUTTON_Y, 0.0f);

		// buttons start above the screen and bounce down into place
		mSoundsButton.setX(position.x);
		// The sounds button starts 100 pixels above the display height and the others one sprite
		// height above it, so each falls from off screen into place.
		mSoundsButton.setY(GameMan.EConfig.DISPLAY_HEIGHT_PIXELS + 100);
		mainTimeline
				.push(Tween.to(mSoundsButton, SpriteAccessor.MOVEMENT_XY,
						DURATION).target(position.x, position.y).ease(TweenEquations.easeOutBounce));

		position.set(MUSIC_BUTTON_X, MUSIC_BUTTON_Y, 0.0f);
		mMusicButton.setY(GameMan.EConfig.DISPLAY_HEIGHT_PIXELS
				+ mMusicButton.getHeight());
		mMusicButton.setX(position.x);
		mainTimeline
				.push(Tween.to(mMusicButton, SpriteAccessor.MOVEMENT_XY,
						DURATION).target(position.x, position.y).ease(TweenEquations.easeOutBounce));
		
		position.set(AMBIANCE_BUTTON_X, AMBIANCE_BUTTON_Y, 0.0f);
		mAmbianceButton.setY(GameMan.EConfig.DISPLAY_HEIGHT_PIXELS
				+ mAmbianceButton.getHeight());
		mAmbianceButton.setX(position.x);
		mainTimeline
				.push(Tween.to(mAmbianceButton, SpriteAccessor.MOVEMENT_XY,
						DURATION).target(position.x, position.y).ease(TweenEquations.easeOutBounce));
		
		// The three audio buttons fall together; once started they are targets in aTweenManager,
		// which touchUp checks so a moving button ignores taps.
		mainTimeline.start(aTweenManager);

		// The back and thank-you buttons fall together, half a second after the audio row.
		lowerTimeline.delay(0.5f);
		position.set(THANK_YOU_BUTTON_X, THANK_YOU_BUTTON_Y, 0.0f);
		mThankYouButton.setY(GameMan.EConfig.DISPLAY_HEIGHT_PIXELS
				+ mThankYouButton.getHeight());
		mThankYouButton.setX(position.x);
		lowerTimeline.push(Tween.to(mThankYouButton, SpriteAccessor.MOVEMENT_XY,
				DURATION).target(position.x, position.y).ease(TweenEquations.easeOutBounce));

		position.set(BACK_BUTTON_X, BACK_BUTTON_Y, 0.0f);
		mBackButton.setY(GameMan.EConfig.DISPLAY_HEIGHT_PIXELS
				+ mBackButton.getHeight());
		mBackButton.setX(position.x);
		lowerTimeline.push(Tween.to(mBackButton, SpriteAccessor.MOVEMENT_XY,
				DURATION).target(position.x, position.y).ease(TweenEquations.easeOutBounce));

		lowerTimeline.start(aTweenManager);

		Gdx.input.setInputProcessor(this);
		
		fadeIn(DURATION);

		// Runs after all sprites exist, because it only swaps their textures.
		setButtonsFromPrefs();
	}

	private void setButtonsFromPrefs() {

		// A preference never stored (UNSET) shows the same texture as ON.
		if (PrefsMan.INSTANCE.prefEquals(EPrefs.AMBIANCE, EPrefs.EValues.ON)
				|| PrefsMan.INSTANCE.prefEquals(EPrefs.AMBIANCE, EPrefs.EValues.UNSET)) {
			mAmbianceButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.AMBIANCE_ON_BUTTON));
		} else {
			mAmbianceButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.AMBIANCE_OFF_BUTTON));
		}		
		if (PrefsMan.INSTANCE.prefEquals(EPrefs.MUSIC, EPrefs.EValues.ON)
				|| PrefsMan.INSTANCE.prefEquals(EPrefs.MUSIC, EPrefs.EValues.UNSET)) {
			mMusicButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.MUSIC_ON_BUTTON));
		} else {
			mMusicButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.MUSIC_OFF_BUTTON));
		}		
		if (PrefsMan.INSTANCE.prefEquals(EPrefs.SOUND_EFFECTS, EPrefs.EValues.ON)
				|| PrefsMan.INSTANCE.prefEquals(EPrefs.SOUND_EFFECTS, EPrefs.EValues.UNSET)) {
			mSoundsButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.SOUNDS_ON_BUTTON));
		} else {
			mSoundsButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.SOUNDS_OFF_BUTTON));
		}		
	}

	@Override
	public void render(float delta) {
		super.render(delta);
		// Sprites are drawn back to front, and aBlackScreen comes last so the fade overlay covers
		// every button.
		aSpriteBatch.begin();
		mBackground.draw(aSpriteBatch);
		mSoundsButton.draw(aSpriteBatch);
		mMusicButton.draw(aSpriteBatch);
		mAmbianceButton.draw(aSpriteBatch);
		mBackButton.draw(aSpriteBatch);
		mThankYouButton.draw(aSpriteBatch);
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
	public boolean keyUp(int keycode) {
		boolean handled = true;

		// back key or F1 (131) returns to the main menu
		if (keycode == Keys.BACK || keycode == Keys.F1) {
			handled = true;
			fadeOut(DURATION, new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					GameMan.INSTANCE.setScreen((ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN)));
				}
			});
		} else {
			// Keys other than back and F1 are left to the base screen's keyUp.
			handled = super.keyUp(keycode);
		}
		return handled;
	}

	@Override
	public void writeMessage(String message) {

	}
	
	@Override
	public void writeHaloText(EHaloMessageType messageType, String message) {
		
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// unproject converts the touch from screen pixels, with y growing downward, into the
		// camera's world coordinates used by the button constants.
		Vector3 position = new Vector3(screenX, screenY, 0.0f);
		aCamera.unproject(position);

		// Checks run in order and the first match wins. A button still tweening is skipped, so a
		// tap on the sounds button during its one-second bounce reaches the later checks and, if
		// it hits no other ready button, ends with false.
		if (!aTweenManager.containsTarget(mSoundsButton)
				&& mSoundsButton.getBoundingRectangle().contains(position.x,
						position.y)) {
			return doButton(EMainButton.SOUNDS);
		} else if (!aTweenManager.containsTarget(mMusicButton)
				&& mMusicButton.getBoundingRectangle().contains(position.x,
						position.y)) {
			return doButton(EMainButton.MUSIC);
		} else if (!aTweenManager.containsTarget(mAmbianceButton)
				&& mAmbianceButton.getBoundingRectangle().contains(position.x,
						position.y)) {
			return doButton(EMainButton.AMBIANCE);
		} else if (!aTweenManager.containsTarget(mBackButton)
				&& mBackButton.getBoundingRectangle().contains(position.x,
						position.y)) {
			return doButton(EMainButton.BACK);
		} else if (!aTweenManager.containsTarget(mThankYouButton)
				&& mThankYouButton.getBoundingRectangle().contains(position.x,
						position.y)
						&& !GameMan.INSTANCE.getGpsHandler().purchasePurchased()) {
			return doButton(EMainButton.THANKS);
		}


		// Reached when the tap hit no button that has finished moving.
		return false;
	}

	private boolean doButton(EMainButton whichButton) {

		boolean handled = true;

		// The sound plays on every press before the action, including the press that turns sound
		// effects off.
		NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.TREASURE);

		switch (whichButton) {
		case MUSIC:
			// animateButton is inherited; the preference change happens in its callback, so the
			// toggle takes effect only when that callback fires.
			animateButton(mMusicButton, new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					
					// Only an exact ON becomes OFF; any other stored value, UNSET included,
					// becomes ON. setButtonsFromPrefs then redraws all three toggles from the
					// stored values.
					if (PrefsMan.INSTANCE.prefEquals(EPrefs.MUSIC, EPrefs.EValues.ON)) {
						PrefsMan.INSTANCE.setPref(EPrefs.MUSIC, EPrefs.EValues.OFF);
						NoiseMan.INSTANCE.stopMusic(ENoiseType.EMusicType.MUSIC);
					} else {
						PrefsMan.INSTANCE.setPref(EPrefs.MUSIC, EPrefs.EValues.ON);
						NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.MUSIC);
					}
					setButtonsFromPrefs();
					
				}
				
			});

			break;
			
		case AMBIANCE:
			animateButton(mAmbianceButton, new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					
					if (PrefsMan.INSTANCE.prefEquals(EPrefs.AMBIANCE, EPrefs.EValues.ON)) {
						PrefsMan.INSTANCE.setPref(EPrefs.AMBIANCE, EPrefs.EValues.OFF);
						NoiseMan.INSTANCE.stopMusic(ENoiseType.EMusicType.AMBIENT);
					} else {
						// Turning ambiance on only stores the preference; this screen does not
						// start the ambient track that show stopped.
						PrefsMan.INSTANCE.setPref(EPrefs.AMBIANCE, EPrefs.EValues.ON);
					}
					setButtonsFromPrefs();
					
				}
				
			});
			break;
			
		case SOUNDS:
			animateButton(mSoundsButton, new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {

					if (PrefsMan.INSTANCE.prefEquals(EPrefs.SOUND_EFFECTS, EPrefs.EValues.ON)) {
						PrefsMan.INSTANCE.setPref(EPrefs.SOUND_EFFECTS, EPrefs.EValues.OFF);
					} else {
						PrefsMan.INSTANCE.setPref(EPrefs.SOUND_EFFECTS, EPrefs.EValues.ON);
					}
					setButtonsFromPrefs();
					
				}
				
			});
			
			
			
			break;
		case BACK:
			animateButton(mBackButton, new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					// Nested callbacks: the screen switch waits for the button animation and then
					// for the full fade out.
					fadeOut(DURATION, new TweenCallback() {
						
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							GameMan.INSTANCE.setScreen((ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.MAIN_MENU_SCREEN)));
						}
					});
					
				}
			});

			break;
		case THANKS:
			// only if they haven't already purchased it...thanks!
			if (!GameMan.INSTANCE.getGpsHandler().purchasePurchased() && PrefsMan.INSTANCE.prefEquals(EPrefs.PURCHASED, EPrefs.EValues.OFF)) {
				
				animateButton(mThankYouButton, new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						GameMan.INSTANCE.doInAppPurchase();
						
						// The texture changes as soon as doInAppPurchase returns, inside the
						// animation callback.
						mThankYouButton.setTexture(AssetMan.INSTANCE.get(EUserInterface.ALREADY_THANKED_BUTTON));

					}
				});


			}

			break;
		default:
			handled = false;
		}
		return handled;
	}

	@Override
	protected void setupFonts() {
		
	}
}
