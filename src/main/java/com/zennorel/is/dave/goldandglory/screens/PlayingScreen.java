package com.zennorel.is.dave.goldandglory.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;

import com.zennorel.is.dave.goldandglory.brandt.Coord;
import com.zennorel.is.dave.goldandglory.helpers.AchievementHolder;
import com.zennorel.is.dave.goldandglory.helpers.HighScoreData;
import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.helpers.Score;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.ENoiseType;
import com.zennorel.is.dave.goldandglory.managers.ETextType;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.NoiseMan;
import com.zennorel.is.dave.goldandglory.managers.RoomMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.managers.TextMan;
import com.zennorel.is.dave.goldandglory.managers.TreasureMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.map.GameMap;
import com.zennorel.is.dave.goldandglory.map.GraphPathImpl;
import com.zennorel.is.dave.goldandglory.map.Room;
import com.zennorel.is.dave.goldandglory.map.Tile;
import com.zennorel.is.dave.goldandglory.objects.ADynamicObject;
import com.zennorel.is.dave.goldandglory.objects.EHaloMessageType;
import com.zennorel.is.dave.goldandglory.objects.EObjectType;
import com.zennorel.is.dave.goldandglory.objects.HaloTextAccessor;
import com.zennorel.is.dave.goldandglory.objects.ObjectAccessor;
import com.zennorel.is.dave.goldandglory.objects.Player;
import com.zennorel.is.dave.goldandglory.objects.SpriteAccessor;
import com.zennorel.is.dave.goldandglory.objects.Treasure;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.BitmapFontCache;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;

/**
 * 
 * The playing screen. All movement is based on the user's interaction with objects in the room. The map is randomly generated room by room.
 * Once more than 25 rooms have been explored the artifact may be planted in a newly entered room.
 * 
 */
public class PlayingScreen extends AGameScreen {
	/** The player. */
	private Player mPlayer;
	/** The current room. This is always the Room that the player is in. */
	private Room mCurrentRoom;
	/** the map. Used to track which rooms the player has visited. */
	private GameMap mGameMap;
	/** The room currently being drawn on the minimap. */
	private Room mMinimapRoom;

	/** The heart icon next to the health bar. */
	private Sprite mHeart;
	/** The Dpad for moving. */
	private Sprite mDpad;
	/** The moneybag icon. */
	private Sprite mMoneybag;
	/** The artifact icon. */
	private Sprite mArtifactSign;
	
	/** The rectangle around the up control. */
	private Rectangle mUpControlRegion;
	/** The rectangle around the down control. */
	private Rectangle mDownControlRegion;
	/** The rectangle around the left control. */
	private Rectangle mLeftControlRegion;
	/** The rectangle around the right control. */
	private Rectangle mRightControlRegion;
	/** The reusable Timeline to make the movement look reasonable. */
	private Timeline mTimeline;
	/** True if we are to draw the minimap. */
	private boolean mDrawMinimap;
	
	/** The button to show the minimap. */
	private Sprite mMinimapOpenButton;
	/** The button to close the minimap. */
	private Sprite mMinimapCloseButton;
	/** Used to draw blank, player and exit tiles on the minimap. */
	private Sprite mMinimapTile;
	
	/** The current x coordinate of the minimap. */
	private int mMinimapTileX;
	/** The current y coordinate of the minimap. */
	private int mMinimapTileY;
	/** The minimap logical start coordinates. */
	private Vector2 mMinimapStartCoord;
	
	/** used to indicate whether the artifact has been found. */
	protected GlyphLayout mArtifactLayout;
	/** used to indicate the amount of treasure found. */
	protected GlyphLayout mTreasureLayout;

	/** The font used to render the amount of treasure found. */
	private BitmapFont mTreasureScoreFont;
	/** The font used to render whether the artifact has been found or not. */
	private BitmapFont mArtifactFont;
	
	/** The bitmap font cache used to render Halo text. */
	private BitmapFontCache mHaloCache;
	/** The font used to render all halo text. */
	private BitmapFont mHaloFont;
	/** A sprite for halos. */
	private Sprite mHaloSprite;
	
	/** A reusable capable of rendering a Tile sprite. */
	private Tile mThisRenderSprite;
	/** The sprite used to render the dpad background on the hud. */
	private Sprite mBackground;
	/** A highlighter tile drawn under the artifact. */
	private Sprite mArtifactHighlightTile;

	/** The text written to the sidebar before the most recent. */
	private String mMessage2;
	/** The most recent text written to the sidebar. */
	private String mMessage3;
	/** Every treasure touched in this game. */
	private Array<Treasure> mTreasureFound;
	
	/** Layout used for the oldest text written to the sidebar. */
	protected GlyphLayout mMessageLayout1;
	/** Layout used for the previous text written to the sidebar. */
	protected GlyphLayout mMessageLayout2;
	/** Layout used for the most recent text written to the sidebar. */
	protected GlyphLayout mMessageLayout3;

	/** used to render the health bar. */
	private ShapeRenderer mShapeRenderer;
	/** used by the Dpad to animate moves. */
	private static final float DPAD_ANIMATION_DURATION = 0.03f;
	/** Offset for the dpad. */
	private static final float DPAD_OFFSET = 7f;
	/** Size of a Dpad button. */
	private static final float DPAD_BUTTON_DIM = 54f;

	/** distance-based alpha for light. */
	private static final float MEDIUM_ALPHA = 0.5f;
	/** distance-based alpha for light. */
	private static final float HIGH_ALPHA = 0.8f;
	/** Number of rooms that must be explored before the artifact can be planted. */
	private static final int ROOM_COUNT_REQUIREMENT = 25;
	/** For Tweens. */
	private static final float YOYO_DELAY = 0.07f;
	/** For Tweens. */
	private static final float BLOCKED_ANIMATION_OFFSET = 20f;
	/** max logical distance (in tiles) for light to spread. */
	private static final int MAX_LIGHT_DISTANCE = 5;
	/** minimum distance for light to spread. */
	private static final int MIN_LIGHT_DISTANCE = 3;
	/** top and left window borders. */
	private static final float BORDER_SIZE = 4f;
	/** minimap tile size. */
	private static final float TILE_SIZE = 32f;

	// alpha values
	/** Full alpha. */
	private static final float MAX_ALPHA = 1.0f;
	/** low alpha. */
	private static final float MIN_ALPHA = 0.15f;
	/** minimum view distance for light. */
	private static final int MIN_VIEW_DISTANCE = 2;

	/** Duration for short animations. */
	private static final float DURATION = 0.07f;
	/** Duration of the halo animation. */
	private static final float INTERACTION_DURATION = 0.8f;
	/** The enemy awareness. (logical distance the mob can trigger tweens from). */
	private static final float ATTENTION_RANGE = 4f;
	/** Distance at which a mob can strike the player. */
	private static final int STRIKING_DISTANCE = 1;
	/** Distance scale. */
	private static final int DISTANCE_SCALE = 1;

	/** True if we are dying. */
	private boolean mDying = false;
	/** true if we lost the artifact. */
	private boolean mLostArtifact = false;


	/** The widest span of the sidebar text. */
	private static final float SIDEBAR_TEXT_WIDTH = 141f;
	/** The amount awarded to the player for escaping with the artifact. */
	private static final int ARTIFACT_BONUS = 500;
	/** medium view distance for light. */
	private static final int MEDIUM_VIEW_DISTANCE = 3;
	/** max view distance for light. */
	private static final int MAX_VIEW_DISTANCE = 5;

	/**
	 * Enum used to determine the player's direction. This is essentially a 'control'.
	 */
	private enum EDirection {
		/** Player is going up.*/
		UP, 
		/** Player is going down. */
		DOWN,
		/** Player is going left. */		
		LEFT,
		/** Player is going right. */
		RIGHT
	}
	
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}
	

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		// No movement once the player is dead or the end sequence has begun.
		if (!mPlayer.isDead() && !mDying) {
			// Screen coordinates are unprojected into world coordinates, the space the control
			// rectangles were built in.
			Vector3 aiTouch = new Vector3(screenX,screenY,0);
			aCamera.unproject(aiTouch);
				
			if (mUpControlRegion.contains(aiTouch.x,aiTouch.y)) {
				return move(EDirection.UP);
			} else if (mDownControlRegion.contains(aiTouch.x,aiTouch.y)) {
				return move(EDirection.DOWN);
			} else if (mLeftControlRegion.contains(aiTouch.x,aiTouch.y)) {
				return move(EDirection.LEFT);
			} else if (mRightControlRegion.contains(aiTouch.x,aiTouch.y)) {
				return move(EDirection.RIGHT);
			}
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}


	/**
	 * Called to make a player move. This method will cause the Player to interact with another object in the room, go through a door,
	 * or scroll the minimap when it is open.
	 * 
	 * @param direction the desired direction
	 * @return always true
	 */
	private boolean move(EDirection direction) {

		// The step sound plays on every press, including minimap scrolling and blocked moves.
		NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.STEP);

		// a reusable timeline object. Everything is added to this then we call .start().		
		mTimeline = Timeline.createSequence();
		
		// the current room's logical location on the map.
		Coord aLogicalCoord = mGameMap.getCurrentLogicalLocation();
		
		animateDpad(direction);

		
		// *****************************************
		// 1. The player wants to move UP
		// *****************************************
		if (EDirection.UP.equals(direction)) {
			// *****************************************
			// 1.1. the minimap is open. Just scroll.
			// *****************************************
			if (mDrawMinimap) {
				// The minimap origin moves against the pressed direction, so the drawn rooms shift
				// one cell the pressed way. The other three directions scroll the same way.
				mMinimapStartCoord.y = mMinimapStartCoord.y - 1f;
				
			} else {
			
				// *****************************************
				// 1.2. the player stands at the north door and goes through it.
				// *****************************************
				if (mCurrentRoom.nDoor() && mPlayer.logicalX() == 7 && mPlayer.logicalY() == 9) {
					// The north door is at (7,9). The player arrives one map row up, on the south
					// door cell (7,1) of that room.
					goThroughDoor(aLogicalCoord.x(), aLogicalCoord.y() + 1, 7, 1);
					

				// *****************************************
				// 1.3. can't go any further! Play the blocked animation. 
				// *****************************************
				} else if (mPlayer.logicalY() == 9) {
					// Example at row 9: (9 + 1) * 32 - 20 = 300, so the player bumps 12 px past
					// his own tile at 288 and yoyos back.
					animateInteractionXY(mPlayer, mPlayer.logicalX() * TILE_SIZE, (mPlayer.logicalY() + 1) * TILE_SIZE - BLOCKED_ANIMATION_OFFSET, EAnimationType.BLOCKED);

				} else {
					// *****************************************
					// 1.4. interact with whatever is on the target tile.
					//      See playerInteraction()
					// *****************************************
					boolean aiBlocked = playerInteraction(mCurrentRoom.getObjectAt(mPlayer.logicalX(), mPlayer.logicalY() + 1), 0, -BLOCKED_ANIMATION_OFFSET);

					// If nothing was blocking then the player's position is updated here
					if (isLegalMove(aiBlocked, mPlayer.logicalX(), mPlayer.logicalY() + 1)) {
						mPlayer.up();
					}
				}
			}
	
		// *****************************************
		// 2. the player wants to move down
		// *****************************************
		} else if (EDirection.DOWN.equals(direction)) {
			// *****************************************
			// 2.1 minimap is open. Scroll down..
			// *****************************************
			if (mDrawMinimap) {
				mMinimapStartCoord.y = mMinimapStartCoord.y + 1f;
				
			} else {
			
				// *****************************************
				// 2.2 can move to a new room
				// *****************************************
				if (mCurrentRoom.sDoor()&&mPlayer.logicalX()==7&&mPlayer.logicalY()==1) {
					// The south door leads one map row down. The player arrives on the north door
					// cell (7,9).
					goThroughDoor(aLogicalCoord.x(), aLogicalCoord.y() - 1, 7, 9);
									
				} else if (mPlayer.logicalY()==1) {
					// *****************************************
					// 2.3 can't go any further
					// *****************************************
					animateInteractionXY(mPlayer, mPlayer.logicalX() * TILE_SIZE, BLOCKED_ANIMATION_OFFSET, EAnimationType.BLOCKED);
				
				} else {
					// *****************************************
					// 2.4 interact with whatever is on the target tile.
					//      See playerInteraction()
					// *****************************************
					boolean aiBlocked = playerInteraction(mCurrentRoom.getObjectAt(mPlayer.logicalX(),mPlayer.logicalY()-1), 0, BLOCKED_ANIMATION_OFFSET);
					// If nothing was blocking then the player's position is updated here
					if (isLegalMove(aiBlocked,mPlayer.logicalX(),mPlayer.logicalY()-1)) {
						mPlayer.down();
					}

				}
			}
		
		// *****************************************
		// 3.1 player wants to move right
		// *****************************************
		} else if (EDirection.RIGHT.equals(direction)) {
			// *****************************************
			// 3.2 minimap is open. Scroll right.
			// *****************************************
			if (mDrawMinimap) {
				mMinimapStartCoord.x = mMinimapStartCoord.x - 1f;
				
			} else {			
				// Unflipped art faces right; only LEFT flips it.
				mPlayer.setFlip(false, false);
				
				// *****************************************
				// 3.3 go through the door on the right.
				// *****************************************
				if (mCurrentRoom.eDoor()&&mPlayer.logicalY()==5&&mPlayer.logicalX()==13) {
					// The east door at (13,5) leads one map column right. The player arrives on
					// the west door cell (1,5).
					goThroughDoor(aLogicalCoord.x() + 1, aLogicalCoord.y(), 1, 5);
					
				} else if (mPlayer.logicalX()==13) {
					// *****************************************
					// 3.4 can't go any further.
					// *****************************************
					animateInteractionXY(mPlayer, ((mPlayer.logicalX()+1 )* TILE_SIZE)-BLOCKED_ANIMATION_OFFSET, mPlayer.logicalY() * TILE_SIZE, EAnimationType.BLOCKED);
				
				} else {
					// *****************************************
					// 3.5 interact with whatever is on the target tile.
					//      See playerInteraction()
					// *****************************************
					boolean aiBlocked = playerInteraction(mCurrentRoom.getObjectAt(mPlayer.logicalX()+1, mPlayer.logicalY()), -BLOCKED_ANIMATION_OFFSET, 0);

					if (isLegalMove(aiBlocked, mPlayer.logicalX()+1, mPlayer.logicalY())) {
						mPlayer.right();
					}
				}
			}
	
		// *****************************************
		// 4.0 player wants to move left
		// *****************************************
		} else if (EDirection.LEFT.equals(direction)) {
			// *****************************************
			// 4.1 minimap is open.
			// *****************************************
			if (mDrawMinimap) {
				mMinimapStartCoord.x =mMinimapStartCoord.x + 1f;
				
			} else {
				// *****************************************
				// 4.2 face the player left.
				// *****************************************
				mPlayer.setFlip(true, false);
			
				// The exit test looks at the tile left of the player. The door and bounds tests
				// below still run after it.
				if (ETileType.EXIT.equals(mCurrentRoom.getRoomTile(mPlayer.logicalX() - 1, mPlayer.logicalY()).type())) {
					// *****************************************
					// 4.3 the player may only leave once the artifact is found.
					// *****************************************
					if (mPlayer.isArtifactFound()) {					
						// The end sequence starts before the step. The mDying flag it sets is what
						// stops further input and the death check in render.
						doEndGameStuff(true); // win
						// actually go through the exit here.
						mPlayer.left();
					} else {
						writeMessage("Find the artifact to leave.");
					}
				}
	
				// *****************************************
				// 4.4 this room will drop the player into a new room.
				// *****************************************
				if (mCurrentRoom.wDoor() && mPlayer.logicalY() == 5 && mPlayer.logicalX() == 1) {
					// The west door at (1,5) leads one map column left. The player arrives on the
					// east door cell (13,5).
					goThroughDoor(aLogicalCoord.x() - 1, aLogicalCoord.y(), 13, 5);
					
				} else if (mPlayer.logicalX() == 1) {
					// *****************************************
					// 4.5 can't go any further.
					// *****************************************
					animateInteractionXY(mPlayer, (mPlayer.logicalX()* TILE_SIZE)-BLOCKED_ANIMATION_OFFSET, mPlayer.logicalY()* TILE_SIZE , EAnimationType.BLOCKED);
				
				} else {
					// *****************************************
					// 4.6 interact with whatever is on the target tile.
					// *****************************************
					boolean aiBlocked=playerInteraction(mCurrentRoom.getObjectAt(mPlayer.logicalX()-1, mPlayer.logicalY()), BLOCKED_ANIMATION_OFFSET, 0);
					if (isLegalMove(aiBlocked, mPlayer.logicalX()-1, mPlayer.logicalY()))
						mPlayer.left();
					}
				}
		}

		// move the mobs that noticed the player and resolve their attacks.
		return moveObjects(mCurrentRoom);
	}


	private void animateDpad(EDirection direction) {

		EUserInterface ui;
		
		if (EDirection.LEFT.equals(direction)) {
			ui = EUserInterface.DPAD_LEFT;
		} else if (EDirection.RIGHT.equals(direction)) {
			ui = EUserInterface.DPAD_RIGHT;
		} else if (EDirection.DOWN.equals(direction)) {
			ui = EUserInterface.DPAD_DOWN;
		} else {
			ui = EUserInterface.DPAD_UP;
		}

		// Rapid presses restart the press animation instead of stacking sequences on the same
		// sprite.
		aTweenManager.killTarget(mDpad);

		Timeline aTimeline = Timeline.createSequence();

		final EUserInterface eui = ui;

		// The callback fires when this tween completes, so the pressed-direction texture shows
		// only after the first dim and back.
		aTimeline.push(Tween.to(mDpad, SpriteAccessor.ALPHA, DPAD_ANIMATION_DURATION).target(0.85f).ease(TweenEquations.easeOutBounce).repeatYoyo(1, 0) 
		.setCallback(new TweenCallback() {
			
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				mDpad.setTexture(AssetMan.INSTANCE.get(eui));
			}
		}));

		// When the second pulse completes, the plain dpad texture returns.
		aTimeline.push(Tween.to(mDpad, SpriteAccessor.ALPHA, DPAD_ANIMATION_DURATION).target(1).ease(TweenEquations.easeOutBounce).repeatYoyo(1, 0)
				.setCallback(new TweenCallback() {

					@Override
					public void onEvent(int type, BaseTween<?> source) {
						mDpad.setTexture(AssetMan.INSTANCE.get(EUserInterface.DPAD));
					}
				}));

		aTimeline.start(aTweenManager);

	}
	
	/**
	 * Moves the player into a new Room. The player is placed on the side of the new room opposite to the side from which he left.
	 *
	 * @param aLogicalMapX the new map x
	 * @param aLogicalMapY the new map y
	 * @param newPlayerPositionX the new player x
	 * @param newPlayerPositionY the new player y
	 */
	private void goThroughDoor(int aLogicalMapX, int aLogicalMapY, int newPlayerPositionX, int newPlayerPositionY) {

		// The room count grows only when getNextRoom generates a room. Comparing before and after
		// tells a first visit from a revisit; the artifact and the ambiance text apply only to
		// first visits.
		int initialRoomCount = mGameMap.getRoomCount();

		// The count must exceed 25 after this room is generated, so the artifact can first appear
		// in the 26th room. nextInt(100) < 13 passes for 13 of its 100 values.
		mGameMap.getNextRoom(Coord.at(aLogicalMapX, aLogicalMapY));

		// Updated before planting so the artifact goes into the room being entered.
		mCurrentRoom = mGameMap.getCurrentRoom();

		// a new room past the requirement has a 13 percent chance of receiving the artifact
		if (initialRoomCount < mGameMap.getRoomCount() && mGameMap.getRoomCount() > ROOM_COUNT_REQUIREMENT
				&& !mGameMap.artifactPlanted() && RandomHelper.INSTANCE.nextInt(100) < 13) {
			// the artifact treasure
			Treasure t = (Treasure) TreasureMan.INSTANCE.getArtifact();
			// on a free tile: under a rock it could never be reached
			while (mCurrentRoom.getObjectAt(t.logicalX(), t.logicalY()) != null) {
				// A new candidate is drawn until its cell holds no object; the loop ends only
				// then.
				t = (Treasure) TreasureMan.INSTANCE.getArtifact();
			}
				
			// add it to the room.
			mCurrentRoom.addObjectToRoom(t);

			// prevent a copy of the artifact from being placed in future rooms
			mGameMap.setArtifactPlanted(true);
			
		}
		
		if (mGameMap.getRoomCount() > initialRoomCount) {
			// a new room has an even chance of showing a piece of ambiance commentary
			if (RandomHelper.INSTANCE.nextBoolean()) {
				
				writeMessage(TextMan.INSTANCE.getRandomText(ETextType.AMBIANCE_COMMENTARY));
			}
		}

		// Set before adding, so the player is already on the arrival cell when he joins the new
		// room.
		mPlayer.setLogicalXY(newPlayerPositionX, newPlayerPositionY);
		mCurrentRoom.addObjectToRoom(mPlayer);

	}
	
	
	/**
	 * animateInteractionXY <br>
	 * Basic method for animating an object move.
	 *
	 * @param objectToBeAnimated the object to be animated
	 * @param x the target x position of the tween
	 * @param y the target y position of the tween
	 * @param eAnimationType the type of animation. The Type will determine how the Tween will play out
	 */
	private void animateInteractionXY(ADynamicObject objectToBeAnimated, float x, float y, EAnimationType eAnimationType) {
		// Each branch kills the object's running tweens first, so a new move, bump or lunge
		// replaces a half-finished one instead of competing for the position.
		if (EAnimationType.BLOCKED.equals(eAnimationType)) {
			aTweenManager.killTarget(objectToBeAnimated);
			// Targets are tile pixels plus the 4 px border: tile (3,2) ends at (3 * 32 + 4, 2 * 32
			// + 4) = (100, 68). repeatYoyo(1, ...) plays forward, then back once, so a bump
			// returns the object to its start.
			mTimeline.push(Tween.to(objectToBeAnimated, ObjectAccessor.POS_XY, DURATION).target(x + BORDER_SIZE, y + BORDER_SIZE).ease(TweenEquations.easeInElastic).repeatYoyo(1, YOYO_DELAY));
		} else if (EAnimationType.MOVE.equals(eAnimationType)) {
			aTweenManager.killTarget(objectToBeAnimated);
			// A MOVE does not yoyo, so the object stays on the new tile.
			mTimeline.push(Tween.to(objectToBeAnimated, ObjectAccessor.POS_XY, DURATION).target(x + BORDER_SIZE, y + BORDER_SIZE).ease(TweenEquations.easeInOutQuint));
		} else if (EAnimationType.ATTACK.equals(eAnimationType)) {
			aTweenManager.killTarget(objectToBeAnimated);
			mTimeline.push(Tween.to(objectToBeAnimated, ObjectAccessor.POS_XY, DURATION).target(x + BORDER_SIZE, y + BORDER_SIZE).ease(TweenEquations.easeOutElastic).repeatYoyo(1, YOYO_DELAY));			
		}
	}
	
	/**
	 * playerInteraction<br>
	 * A player's move cannot be guaranteed simply by pressing up, down, left or right repeatedly. Instead this move is contingent on the interactionTarget you want to interact with and what 
	 * type of game object it is.
	 *
	 * @param interactionTarget the target you are trying to move. This will be one of the 'game' type objects.
	 * @param xDisplacement the amount the player is bumping in the x direction if the move is unsuccessful.
	 * @param yDisplacement the amount the player is bumping in theY direction if the move is unsuccessful.
	 * 
	 * @return true if the interactionTarget is considered to 'block' the player's ability to move into a location with that object.
	 */
	private boolean playerInteraction(ADynamicObject interactionTarget, float xDisplacement, float yDisplacement) {
		boolean playerBlocked = false;
	
		// no interaction while the minimap is drawn.
		if (!mDrawMinimap) {
			// Consumed objects are ignored entirely: they neither block nor count as treasure.
			if (interactionTarget !=null && !interactionTarget.isConsumed()) {
				// The interaction runs before the blocking and consumed checks, so those checks
				// see whatever it changed on the target.
				mPlayer.interactWith(interactionTarget);
	
				if (interactionTarget.isBlocking()) {
					playerBlocked = true;
					// The bump stops short of the obstacle by the caller's displacement. Moving
					// up, the player tweens to 20 px below the target's y and back.
					animateInteractionXY(mPlayer, interactionTarget.getX() + xDisplacement, interactionTarget.getY() + yDisplacement, EAnimationType.BLOCKED);
										
					// A broken chest still blocks, but without the random blocked remark.
					if (!interactionTarget.getTileType().equals(ETileType.BROKEN_CHEST)) {
						writeMessage(TextMan.INSTANCE.getRandomText(ETextType.BLOCKED));
					}						
				}

				// everytime a treasure is touched it must be recorded
				if (interactionTarget instanceof Treasure) {
					// The same treasure is added again on every touch, so the array counts
					// touches, not distinct items. The win achievements in doEndGameStuff read
					// this count.
					mTreasureFound.add((Treasure)interactionTarget);
				}
					
				// once consumed the object is removed from the room
				if (interactionTarget.isConsumed()) {
					// Removed by identity, not equals, so only this exact object leaves the room.
					mCurrentRoom.getDynamicObjects().removeValue(interactionTarget,true);
				}
			}
		}
				
		return playerBlocked;
	}

	/**
	 * Checks to see if the desired player coordinates are within the room bounds and the desired location is not blocked.
	 *
	 * @param targetBlocking the target blocking
	 * @param possibleX the possible x
	 * @param possibleY the possible y
	 * @return true, if the desired location on the grid can by occupied by the player.
	 */
	private boolean isLegalMove(boolean targetBlocking, int possibleX, int possibleY) {
		// The walkable interior is x 1..13 and y 1..9. Rows 0 and 10 and columns 0 and 14 are
		// never entered by a normal step.
		return !targetBlocking && possibleX > 0 && possibleX < 14 && possibleY > 0 && possibleY < 10;
	}
	
	
	/**
	 * Does various endGame tasks. High scores are saved and submitted, achievements are collected and processed, and the
	 * game transition screen is set up for a win or a loss before fading out to it.
	 *
	 * @param gameWon the game won
	 */
	private void doEndGameStuff(boolean gameWon) {

		// the game has ended, won or lost: no further move or Esc acts until the next game
		mDying = true;

		// collects the achievements earned in this game
		AchievementHolder.AchievementBuilder achievementBuilder = new AchievementHolder.AchievementBuilder();
		
		achievementBuilder.roomsExplored(mGameMap.getRoomCount());
		 
		Score finalScore = calculateScore();

		
		HighScoreData aHighScoreData = new HighScoreData();
		
		// The saved and submitted score is the same total that the transition screen receives.
		aHighScoreData.mHighScore = finalScore.getTotalScore();
		aHighScoreData.mRoomsExplored = mGameMap.getRoomCount();
		
		
		// record a win
		if (gameWon) {
			aHighScoreData.mWins = 1;
		}

		GameMan.INSTANCE.saveHighScores(aHighScoreData);
		
		GameMan.INSTANCE.getGpsHandler().submitScores(aHighScoreData);
		

		// the screen to switch to once the fade out completes.
		final Screen aScreenToBeSetInsideTimeLine;
		if (gameWon) {
			// the player won
			
			NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.WIN);
			
			GameTransitionScreen aGameTransitionScreen = (GameTransitionScreen)ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.GAME_TRANSITION_SCREEN);
			aGameTransitionScreen.customizeForGameEnd(ETransitionType.END_GAME_WIN, 2.5f, 5f, finalScore);

			achievementBuilder.won().foundTreasure(finalScore.mTreasureFound).gamesPlayed(1);
			
			// *****************************************
			// End Achievement Stuff
			// *****************************************
			
			if (mPlayer.getHealth()==Player.MAX_HEALTH) {
				achievementBuilder.unscathed();
			}
			boolean sackOpened =false;
			boolean chestOpened = false;
			boolean anyOtherTreasure = false;
			int nChest = 0;
			for (Treasure t:mTreasureFound) {
				
				// Treasure kinds are told apart by the tile type's name. Any constant whose name
				// contains "sack" or "chest" counts as one, so renaming those constants changes
				// which achievements are earned. "sack" is tested first.
				if (t.getTileType().name().toLowerCase().contains("sack")) {
					sackOpened = true;
				} else if (t.getTileType().name().toLowerCase().contains("chest")) {
					chestOpened = true;
					nChest = nChest + 1;
					
				} else {
					// something else was picked up here
					anyOtherTreasure = true;
				}
					
			}
			// Exactly one recorded touch. Touching a single treasure twice already fails this,
			// because every touch is recorded.
			if (mTreasureFound.size == 1) {
				achievementBuilder.noOtherTreasurePickedUp();
			}

			achievementBuilder.chestOpened(nChest);
			
			// these only apply to a WIN and only if one treasure type was found
			if (sackOpened&&!anyOtherTreasure&&!chestOpened) {
				achievementBuilder.onlySackOpened();
			}

			if (chestOpened&&!anyOtherTreasure&&!sackOpened) {
				achievementBuilder.onlyChestsOpened();
			}
			
			
			// torchNeverExtinguished needs the torch never to have gone out. torchExtinguished
			// below needs it to be out at the moment of winning.
			if (!mPlayer.isTorchEverExtinguished()) {
				achievementBuilder.torchNeverExtinguished();
			}
			
			if (!mPlayer.isTorchLit()) {
				achievementBuilder.torchExtinguished();
			} 
			
			if (mPlayer.isLostAllTreasure()) {
				achievementBuilder.lostAllTreasure();
			}
			
			aScreenToBeSetInsideTimeLine = aGameTransitionScreen;

		} else {
			// game over.
			NoiseMan.INSTANCE.playSound(ENoiseType.ESoundType.DIE);
			
			mPlayer.setTexture(AssetMan.INSTANCE.get(ETileType.PLAYER_DEAD));
			
			achievementBuilder.died().gamesPlayed(1).foundTreasure(finalScore.mTreasureFound);

			if (mLostArtifact) {
				achievementBuilder.lostArtifact();
			}

			// Only a real death counts. Quitting with Esc while holding the artifact leaves isDead
			// false.
			if (!mLostArtifact && mPlayer.isArtifactFound() && mPlayer.isDead()) {
				achievementBuilder.diedWithArtifact();
			}
			
			GameTransitionScreen aGameTransitionScreen = (GameTransitionScreen) ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.GAME_TRANSITION_SCREEN);

			aGameTransitionScreen.customizeForGameEnd(ETransitionType.END_GAME_LOSE, 2.5f, 5f, finalScore);

			aScreenToBeSetInsideTimeLine = aGameTransitionScreen;
		}
		
		// up to here the achievements have been captured. Hand them to the GpsHandler.
		
		GameMan.INSTANCE.getGpsHandler().processAchievements(achievementBuilder.build());

		// nothing takes input during the fade out; the end screen takes it once it is shown
		Gdx.input.setInputProcessor(null);

		// Here we use another Tween to change the screens.
		fadeOut(2.5f, new TweenCallback() {

			@Override
			public void onEvent(int type, BaseTween<?> source) {
				// Runs once the 2.5 s fade-out ends.
				NoiseMan.INSTANCE.stopMusic(ENoiseType.EMusicType.AMBIENT);
				GameMan.INSTANCE.setScreen(aScreenToBeSetInsideTimeLine);		
				// The cast holds because both branches choose the GAME_TRANSITION_SCREEN.
				Gdx.input.setInputProcessor((GameTransitionScreen) aScreenToBeSetInsideTimeLine);
			}
		});
	}

	
	@Override
	public void writeMessage(String message) {

		// The log shifts by one slot per message, and layout 1 takes the old mMessage2 before it
		// is overwritten. After messages A, B and C, layouts 1, 2 and 3 show A, B and C. The first
		// message fills only layout 3.
		if (mMessage2 != null) {
			// The text wraps at 141 px; 8 is libGDX's left alignment.
			mMessageLayout1.setText(mPreviousSidebarTextFont, ">".concat(mMessage2), Color.GOLDENROD, SIDEBAR_TEXT_WIDTH, 8, true);
			
		}
		if (mMessage3 != null) {
			mMessage2 = mMessage3;
			mMessageLayout2.setText(mPreviousSidebarTextFont, ">".concat(mMessage2), Color.GOLDENROD, SIDEBAR_TEXT_WIDTH, 8, true);
		}
		mMessage3 = message;
		mMessageLayout3.setText(mLatestSidebarTextFont, ">".concat(mMessage3), Color.GOLD, SIDEBAR_TEXT_WIDTH, 8, true);

	}

	/**
	 * Moves enemy objects if the player is within their range. Also determines if there has been a strike when the player and another object are sufficiently close.
	 *
	 * @param currentRoom the current room
	 * @return always true
	 */
	private boolean moveObjects(Room currentRoom) {
		
		
		if (!mDrawMinimap) {
			
			Array<ADynamicObject> objectsToMove = new Array<ADynamicObject>();
			
			// The player goes first so the step made by up(), down(), left() or right() in move()
			// is animated too. isTargetInStrikingRange never holds for the player against himself,
			// since the offset is zero.
			objectsToMove.add(mPlayer);
			
			
			GraphPathImpl graphPath;
			
			for (int i = 0; i < currentRoom.getDynamicObjects().size; i++) {
				
				ADynamicObject targetObject = currentRoom.getDynamicObjects().get(i);
				if (targetNoticesPlayer(targetObject)) {
					
					// The graph is rebuilt for every noticing mob because mobs handled earlier in
					// this loop already hold their new cell through setLogicalXYOnly, and later
					// paths must see them there.
					RoomMan.INSTANCE.regenerateGraph(currentRoom);

					graphPath = RoomMan.INSTANCE.getPath(currentRoom, mPlayer, targetObject);

					// sometimes a path can't be found because there is no terrain open.
					if (graphPath != null && graphPath.getCount() > 1 && graphPath.get(1) != null
							&& currentRoom.getObjectAt(graphPath.get(1).logicalX(), graphPath.get(1).logicalY()) == null
							&& !ETileType.PLAYER.equals(currentRoom.getRoomTile(graphPath.get(1).logicalX(), graphPath.get(1).logicalY()).type())) {
						
						if (graphPath.get(1).getX() > targetObject.getX()) {
							targetObject.setFlip(false, false);
						} else if (graphPath.get(1).getX() < targetObject.getX()) {
							targetObject.setFlip(true, false);
						}

						// random chance whether the mob actually moves
						if (RandomHelper.INSTANCE.nextInt(100)<(RandomHelper.INSTANCE.nextInt(70)+30)) {
							// Only the logical cell changes here. The on-screen position follows
							// in the second loop through a MOVE tween, so all movers animate in
							// the same timeline.
							targetObject.setLogicalXYOnly(graphPath.get(1).logicalX(), graphPath.get(1).logicalY());
							objectsToMove.add(targetObject);
						}
					}
				}
				
			}

			for (int i=0;i<objectsToMove.size;i++) {
								
				ADynamicObject targetObject = objectsToMove.get(i);
				
				animateInteractionXY(targetObject, targetObject.logicalX() * TILE_SIZE, targetObject.logicalY() * TILE_SIZE, EAnimationType.MOVE);

				// Strikes are orthogonal and at exactly one cell; a mob diagonal to the player
				// never attacks.
				if (isTargetInStrikingRange(targetObject)) {
					
					// an adjacent object lunges half a tile towards the player and interacts with him.
					float tempX = 0;
					float tempY=0;
					if (targetObject.logicalX() < mPlayer.logicalX()) {
						tempX = -TILE_SIZE/2;
					} else if (targetObject.logicalX() > mPlayer.logicalX()) {
						tempX=+TILE_SIZE/2;
					}

					if (targetObject.logicalY()<mPlayer.logicalY()) {
						tempY = -TILE_SIZE/2;

					} else if (targetObject.logicalY()>mPlayer.logicalY()) {
						tempY=+TILE_SIZE/2;

					}
					animateInteractionXY(targetObject, (mPlayer.logicalX() * TILE_SIZE) + tempX, (mPlayer.logicalY() * TILE_SIZE) + tempY, EAnimationType.ATTACK);
					targetObject.interactWith(mPlayer);
	
					// Once the artifact is lost, any gremlin strike ends the game as a loss at
					// once, whatever health remains.
					if (targetObject.getTileType().equals(ETileType.GREMLIN) && mLostArtifact) {
						mPlayer.setDead(true);
						doEndGameStuff(false);
					}
				}
				
			}			
					
			// The single start for everything pushed to mTimeline this turn. With the minimap open
			// nothing is pushed or started, so mobs wait.
			mTimeline.start(aTweenManager);
		}
		
		return true;
	}

	/**
	 * Calculate score. Includes the artifact bonus, a health bonus, a rooms explored bonus and the treasure found.
	 *
	 * @return the score
	 */
	private Score calculateScore() {
		
		Score returnScore = new Score();
		
		// The bonus needs the artifact held at the end and the player alive. A lost artifact or a
		// death scores 0 here.
		returnScore.mArtifactBonus=mPlayer.isArtifactFound() && !mLostArtifact && !mPlayer.isDead() ? ARTIFACT_BONUS : 0;		
		returnScore.mHealthBonus=mPlayer.getHealth() * 2;
		// Example: health 60 and 30 rooms give 120 + 150, plus 500 for escaping with the artifact,
		// alongside the treasure found.
		returnScore.mRoomsExploredBonus=mGameMap.getRoomCount() * 5;
		returnScore.mTreasureFound = mPlayer.getTreasureFound();
		
		return returnScore;
	}

	/**
	 * Determines if a mob notices the player. The mob is considered to have noticed the player if the player falls within the attention range (logical squares).
	 * Mobs only notice the player when the player initiates their move.
	 * 
	 * <p> Targets that are currently part of a tween are ignored.
	 *
	 * @param interactionTarget the interaction target
	 * @return true, if successful
	 */
	private boolean targetNoticesPlayer(ADynamicObject interactionTarget) {
		// Distance is Euclidean in cells and must be strictly under 4. An offset of (3,2) gives
		// about 3.6 and is noticed; (4,0) gives 4 and is not. Mobs still tweening from an earlier
		// move are skipped, so a mob acts at most once per finished animation.
		return interactionTarget !=null && !(interactionTarget instanceof Player)
		&& !aTweenManager.containsTarget(interactionTarget)
		&&
		Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), interactionTarget.logicalX(), interactionTarget.logicalY()) < ATTENTION_RANGE &&
		(interactionTarget.getType().equals(EObjectType.GROUND_MOB)||interactionTarget.getType().equals(EObjectType.FLYING_MOB));
	}

	/**
	 * Checks if the player and possibleTarget are at adjacent logical squares.
	 *
	 * @param possibleTarget the possible target
	 * @return true, if target in striking range
	 */
	private boolean isTargetInStrikingRange(ADynamicObject possibleTarget) {

		return (possibleTarget.logicalX() == mPlayer.logicalX() && (Math.abs(possibleTarget.logicalY() - mPlayer.logicalY())) == STRIKING_DISTANCE) || (possibleTarget.logicalY() == mPlayer.logicalY() && (Math.abs(possibleTarget.logicalX() - mPlayer.logicalX())) == STRIKING_DISTANCE);
	}

	/**
	 * Initializes the various renderers for the Halos. This allows the player to clearly see what is happening with player based reactions.
	 *
	 * @param eHaloMessageType the e halo message type
	 * @param message the message
	 */
	@Override
	public void writeHaloText(EHaloMessageType eHaloMessageType, String message) {
		
		// Every halo starts fully opaque with red text. Only the cases below change the colour:
		// green for missed, treasure and artifact.
		mHaloSprite.setAlpha(MAX_ALPHA);
		mHaloCache.setAlphas(MAX_ALPHA);
		mHaloCache.setColor(MAX_ALPHA, 0, 0, MAX_ALPHA);

		switch (eHaloMessageType) {

		case MISSED:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(EUserInterface.MISSED));
			mHaloCache.setColor(Color.GREEN);
			break;
		case HURT:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(EUserInterface.HEART));
			break;
		case LOST_TREASURE:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(EUserInterface.MONEY_BAG));
			break;
		case DIED:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(ETileType.REAPER));
			break;
			
		case FOUND_ARTIFACT:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(ETileType.WIN));
			mHaloCache.setAlphas(MAX_ALPHA);
			mHaloCache.setColor(0f, MAX_ALPHA, 0, MAX_ALPHA);
			// Marking the artifact planted here stops goThroughDoor from planting another once it
			// is found.
			mGameMap.setArtifactPlanted(true);
			break;
						
		case LOST_ARTIFACT:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(ETileType.REAPER));
			// From here on the artifact bonus is lost and a gremlin strike kills outright.
			mLostArtifact=true;
			break;
			
		case GOT_TREASURE:
			mHaloSprite = new Sprite(AssetMan.INSTANCE.get(EUserInterface.MONEY_BAG));
			mHaloCache.setAlphas(MAX_ALPHA);
			mHaloCache.setColor(0f, MAX_ALPHA, 0, MAX_ALPHA);
			break;
		// Any other type keeps the previous halo sprite and red text.
		default:
			break;
		}
		
		
		// The sprite sits half its width right of the player's x; the text starts at the top of
		// the player.
		mHaloSprite.setX(mPlayer.getX()+ (mHaloSprite.getWidth() / 2));
		mHaloSprite.setY(mPlayer.getY());

		mHaloCache.setText(message, mPlayer.getX(), mPlayer.getY() + mPlayer.getHeight());

		Timeline aTimeline = Timeline.createParallel();
		// cleanup first
		aTweenManager.killTarget(mHaloCache);
		aTweenManager.killTarget(mHaloSprite);

		aTimeline.push(Tween.to(mHaloSprite, SpriteAccessor.ALPHA, INTERACTION_DURATION).target(0).ease(TweenEquations.easeOutCubic));
		aTimeline.push(Tween.to(mHaloCache, HaloTextAccessor.ALPHA, INTERACTION_DURATION).target(0).ease(TweenEquations.easeOutCubic));

		aTimeline.start(aTweenManager);
	}
	

	/**
	 * Creates all Layouts and BitmapFonts used by this screen.
	 */
	@Override
	protected void setupFonts() {
		
		mMessageLayout1 = new GlyphLayout();
		mMessageLayout2 = new GlyphLayout();
		mMessageLayout3 = new GlyphLayout();
		mTreasureLayout = new GlyphLayout();
		mArtifactLayout =new GlyphLayout();

		FreeTypeFontGenerator aFreeTypeFontGenerator = new FreeTypeFontGenerator(Gdx.files.internal("PressStart2P.ttf"));


		FreeTypeFontGenerator.FreeTypeFontParameter aFreeTypeFontParameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		
		aFreeTypeFontParameter.minFilter = Texture.TextureFilter.Linear;
		aFreeTypeFontParameter.magFilter = Texture.TextureFilter.Linear;
		aFreeTypeFontParameter.shadowOffsetX = 1;
		aFreeTypeFontParameter.shadowOffsetY = 1;
		// mono turns off font smoothing.
		aFreeTypeFontParameter.mono = true;
		aFreeTypeFontParameter.shadowColor = Color.DARK_GRAY;
		 
		aFreeTypeFontParameter.size = 11;
		aFreeTypeFontParameter.borderColor = Color.BLACK;
		aFreeTypeFontParameter.borderStraight = true;

		// The parameter object is reused, so order matters. These three fonts use size 11 with a 1
		// px shadow, the next uses size 9, and the halo font gets size 11 with a 2 px shadow.
		mLatestSidebarTextFont = aFreeTypeFontGenerator.generateFont(aFreeTypeFontParameter);
		mTreasureScoreFont = aFreeTypeFontGenerator.generateFont(aFreeTypeFontParameter);
		mArtifactFont = aFreeTypeFontGenerator.generateFont(aFreeTypeFontParameter);

		aFreeTypeFontParameter.size = 9;
		mPreviousSidebarTextFont = aFreeTypeFontGenerator.generateFont(aFreeTypeFontParameter);
		
		
		aFreeTypeFontParameter.shadowOffsetX = 2;
		aFreeTypeFontParameter.shadowOffsetY = 2;

		aFreeTypeFontParameter.size = 11;
		mHaloFont = aFreeTypeFontGenerator.generateFont(aFreeTypeFontParameter);
		mHaloCache = new BitmapFontCache(mHaloFont);
	
		// The generated fonts and the halo cache stay in use after the generator is disposed.
		aFreeTypeFontGenerator.dispose();
	}


	@Override
	public void show() {
		
		// the previous game's fonts and shape renderer are made anew here
		if (mShapeRenderer != null) {
			mShapeRenderer.dispose();
			mLatestSidebarTextFont.dispose();
			mPreviousSidebarTextFont.dispose();
			mTreasureScoreFont.dispose();
			mArtifactFont.dispose();
			mHaloFont.dispose();
		}
		setupFonts();

		NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.AMBIENT);
		NoiseMan.INSTANCE.playMusic(ENoiseType.EMusicType.MUSIC);

		// makes sure the end game sequence can run again (player can only die once per game)
		mDying = false;
		mLostArtifact = false;
		mDrawMinimap = false;
		
		mShapeRenderer = new ShapeRenderer();

		mGameMap = new GameMap(RoomMan.ROOM_WIDTH, RoomMan.ROOM_HEIGHT);
		mCurrentRoom = mGameMap.getCurrentRoom();

		mPlayer = new Player();
		mPlayer.setAlpha(MAX_ALPHA);
		// The player starts at (1,1), the lower-left corner of the walkable interior.
		mPlayer.setLogicalXY(1, 1);
		mPlayer.setTextWriterCallback(this);
		
		// *****************************************
		// Initialize the UI components
		// *****************************************
		mDpad = new Sprite(AssetMan.INSTANCE.get(EUserInterface.DPAD));
		mDpad.setX(WORLD_WIDTH - mDpad.getWidth() - (BORDER_SIZE - 0.5f));
		mDpad.setY(DPAD_OFFSET);
		mDpad.setAlpha(HIGH_ALPHA);
		
		mHeart = new Sprite(AssetMan.INSTANCE.get(EUserInterface.HEART));

		mHeart.setX(mDpad.getX()+DPAD_OFFSET);
		mHeart.setY(mDpad.getY()+mDpad.getHeight()-6f);
		mHeart.setAlpha(HIGH_ALPHA);
		
		mMoneybag = new Sprite(AssetMan.INSTANCE.get(EUserInterface.MONEY_BAG));
		mMoneybag.setX(mHeart.getX());
		mMoneybag.setY(mHeart.getY()+mMoneybag.getHeight()+4f);
		mMoneybag.setAlpha(HIGH_ALPHA);
		
		mArtifactSign = new Sprite(AssetMan.INSTANCE.get(EUserInterface.CROWN));
		mArtifactSign.setX(mMoneybag.getX());
		mArtifactSign.setY(mMoneybag.getY()+mArtifactSign.getHeight()+2f);
		mArtifactSign.setAlpha(HIGH_ALPHA);
		

		mHaloSprite = new Sprite(AssetMan.INSTANCE.get(EUserInterface.HEART));
		// The halo sprite stays invisible until the first halo.
		mHaloSprite.setAlpha(0);
		
		mMinimapOpenButton = new Sprite(AssetMan.INSTANCE.get(ETileType.SCROLL));
		
		// The open and close buttons share one spot. mDrawMinimap decides which one is drawn and
		// which one reacts to touch.
		mMinimapOpenButton.setX(452f);
		mMinimapOpenButton.setY(BORDER_SIZE);
		
		mMinimapCloseButton = new Sprite(AssetMan.INSTANCE.get(ETileType.MM_CLOSE_BUTTON));
		mMinimapCloseButton.setX(452f);

		mMinimapCloseButton.setY(BORDER_SIZE);
		
		
		mArtifactHighlightTile = new Sprite(AssetMan.INSTANCE.get(ETileType.ARTIFACT_TILE));
		
		mBackground = new Sprite(AssetMan.INSTANCE.get(EUserInterface.PLAYING_SCREEN_BACKGROUND));
		
		mMinimapTile = new Sprite(AssetMan.INSTANCE.get(ETileType.MM_BLANK));

		mCurrentRoom.addObjectToRoom(mPlayer);

		// Accessors are registered for the base types, so subclasses of ADynamicObject and Sprite
		// can be tweened through them.
		Tween.registerAccessor(ADynamicObject.class, new ObjectAccessor());
		Tween.registerAccessor(Sprite.class, new SpriteAccessor());
		Tween.registerAccessor(BitmapFontCache.class, new HaloTextAccessor());
		
		
		// Regions are in world coordinates, matching the unprojected touch. Each button is 54 by
		// 54.
		mUpControlRegion = new Rectangle(531f, mDpad.getHeight() + DPAD_OFFSET - DPAD_BUTTON_DIM, DPAD_BUTTON_DIM, DPAD_BUTTON_DIM);
		mDownControlRegion = new Rectangle(531f, 7f, DPAD_BUTTON_DIM, DPAD_BUTTON_DIM);
		mLeftControlRegion = new Rectangle(WORLD_WIDTH - mDpad.getWidth() - DPAD_OFFSET , 61f, DPAD_BUTTON_DIM, DPAD_BUTTON_DIM);
		mRightControlRegion = new Rectangle(579f, 61f, DPAD_BUTTON_DIM, DPAD_BUTTON_DIM);

		// This screen takes input from here until doEndGameStuff clears it.
		Gdx.input.setInputProcessor(this);
		
		fadeIn(1);
		
		// The minimap starts centred on the first room.
		mMinimapStartCoord = new Vector2(mGameMap.getCurrentLogicalLocation().x(), mGameMap.getCurrentLogicalLocation().y());
	
		
		mTreasureFound = new Array<Treasure>();
		

	}

	@Override
	public void render(float delta) {

		super.render(delta);
	
		aSpriteBatch.begin();

		// *****************************************
		// 1. Draw the game graphics first
		// *****************************************
		for(int y=10; y>=0;y--){    
			for (int x=0; x < RoomMan.ROOM_WIDTH; x++) {
					mThisRenderSprite = mCurrentRoom.getRoomTile(x, y);
					// Tile alpha is reset every frame, so the light follows the player with
					// nothing left over from the previous frame.
					mThisRenderSprite.setAlpha(MIN_ALPHA);
					
					// The player's 'light' will illuminate tiles somewhat. This is crude but is accomplished by setting 'radiuses'.
					if (mPlayer.isTorchLit()) {

						// With the torch lit, tiles under 2 cells away are full, under 3 get 0.8,
						// under 5 get 0.5, and the rest stay at 0.15. A tile at offset (2,1),
						// about 2.24 away, gets 0.8.
						if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), mThisRenderSprite.logicalX(), mThisRenderSprite.logicalY()) < MIN_VIEW_DISTANCE) {
							mThisRenderSprite.setAlpha(MAX_ALPHA);
						} else if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), mThisRenderSprite.logicalX(), mThisRenderSprite.logicalY()) < MIN_LIGHT_DISTANCE) {
							mThisRenderSprite.setAlpha(HIGH_ALPHA);
						} else if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), mThisRenderSprite.logicalX(), mThisRenderSprite.logicalY()) < MAX_LIGHT_DISTANCE) {
							mThisRenderSprite.setAlpha(MEDIUM_ALPHA);
						} 
					} else {
						// Without the torch only the 3 by 3 block around the player rises to 0.5;
						// the diagonals are about 1.41 away, which is under 2.
						if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), mThisRenderSprite.logicalX(), mThisRenderSprite.logicalY()) < MIN_VIEW_DISTANCE) {
							mThisRenderSprite.setAlpha(0.5f);
						} 
					}
					
					
					if (mThisRenderSprite!=null) {
						mThisRenderSprite.draw(aSpriteBatch);	
					}
					
					ADynamicObject o = mCurrentRoom.getObjectAt(x, y);

					if (o != null) {
						
						// Fires are recognised by a tile type name containing "fire".
						if (o.getTileType().name().toLowerCase().contains("fire")) {
							// a fire lights itself and its surroundings
							mCurrentRoom.getRoomTile(x, y).setAlpha(MAX_ALPHA);
							mCurrentRoom.getRoomTile(x, y).draw(aSpriteBatch);
							
							o.setAlpha(MAX_ALPHA);
							o.draw(aSpriteBatch);
							
							// The eight neighbours are drawn again at 0.8 on top of what was
							// already painted.
							highlightTile(mCurrentRoom.getRoomTile(x - 1, y), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 1, y), HIGH_ALPHA);
							
							highlightTile(mCurrentRoom.getRoomTile(x - 1, y - 1), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 1, y - 1), HIGH_ALPHA);
							
							highlightTile(mCurrentRoom.getRoomTile(x - 1, y + 1), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 1, y + 1), HIGH_ALPHA);

							
							highlightTile(mCurrentRoom.getRoomTile(x, y - 1), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x, y - 1), HIGH_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x, y + 1), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x, y + 1), HIGH_ALPHA);
	
							highlightTile(mCurrentRoom.getRoomTile(x + 1, y + 1), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 1, y + 1), HIGH_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x + 1, y), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 1, y), HIGH_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x + 1, y - 1), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 1, y - 1), HIGH_ALPHA);
							
						} else if (o instanceof Treasure && ((Treasure)o).getHasArtifact()) {
							/*
							 * okay just the quickest way at highlighting is to set the alphas for these tiles.
							 * alpha can never be greater than 1
							 */
							highlightTile(mCurrentRoom.getRoomTile(x - 1, y), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 1, y), MAX_ALPHA);
							
							// The artifact lights a diamond: full alpha one cell away, 0.8 two
							// cells straight out.
							highlightTile(mCurrentRoom.getRoomTile(x - 2, y), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 2, y), HIGH_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x - 1, y - 1), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 1, y - 1), MAX_ALPHA);
							
							highlightTile(mCurrentRoom.getRoomTile(x - 1, y + 1), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x - 1, y + 1), MAX_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x, y - 1), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x, y - 1), MAX_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x, y - 2), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x, y - 2), HIGH_ALPHA);
							
							highlightTile(mCurrentRoom.getRoomTile(x, y + 1), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x, y + 1), MAX_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x, y + 2), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x, y + 2), HIGH_ALPHA);
	
							highlightTile(mCurrentRoom.getRoomTile(x + 1, y + 1), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 1, y + 1), MAX_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x + 1, y), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 1, y), MAX_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x + 2, y), HIGH_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 2, y), HIGH_ALPHA);

							highlightTile(mCurrentRoom.getRoomTile(x + 1, y - 1), MAX_ALPHA);
							highlightObject(mCurrentRoom.getObjectAt(x + 1, y - 1), MAX_ALPHA);
							
							// artifact - paint it
							o.setAlpha(MAX_ALPHA);
							
							// The highlight tile is drawn before the shared draw below, so the
							// artifact appears on top of it.
							mArtifactHighlightTile.setAlpha(MAX_ALPHA);
							
							mArtifactHighlightTile.setX(o.getX());
							mArtifactHighlightTile.setY(o.getY());
							mArtifactHighlightTile.draw(aSpriteBatch);
							
						} else if (!o.isConsumed() && !ETileType.PLAYER.equals(o.getTileType())) {
							// all other dynamic objects
							
							o.setAlpha(MIN_ALPHA);
							
							if (mPlayer.isTorchLit()) {
								// The player's light will illuminate objects somewhat, depending on the distance.								
								if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), o.logicalX(), o.logicalY()) <= MIN_LIGHT_DISTANCE) {
									o.setAlpha(HIGH_ALPHA);
								} else if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), o.logicalX(), o.logicalY()) <= MAX_LIGHT_DISTANCE) {
									o.setAlpha(MEDIUM_ALPHA);
								} 								
								
							} else {
								// no torch, just illuminate immediate surroundings
								if (Vector2.dst(mPlayer.logicalX(), mPlayer.logicalY(), o.logicalX(), o.logicalY()) < MIN_VIEW_DISTANCE) {
									o.setAlpha(MEDIUM_ALPHA);
								}
							}
						}
		
						// The player is skipped by the alpha pass above but is drawn here and
						// again after the loop, so he ends up above every tile.
						o.draw(aSpriteBatch);
						
					}
				}
			}
		
			// *****************************************
			// 2. Draw the entity (player)
			// *****************************************
			mPlayer.draw(aSpriteBatch);
	
			// The halo is drawn after the player so it overlays him.
			mHaloSprite.draw(aSpriteBatch);
			mHaloCache.draw(aSpriteBatch);
			
			// *****************************************
			// 3. fade out the screen
			// *****************************************
			if (mFading) {
				// The black fade screen is drawn before the minimap and the HUD. Opening the
				// minimap fades out over 0.2 s, which darkens only the room; the minimap, buttons,
				// dpad and stats stay fully visible.
				aBlackScreen.draw(aSpriteBatch);
			}
			
			if (mDrawMinimap) {
				// if we are drawing the minimap then we must draw the button for closing.
				
				mMinimapCloseButton.draw(aSpriteBatch);
				
				
				drawMinimap();
				
			} else {
				mMinimapOpenButton.draw(aSpriteBatch);
			}
			
			mBackground.draw(aSpriteBatch);
			
			mDpad.draw(aSpriteBatch);
			
			mHeart.draw(aSpriteBatch);
			mMoneybag.draw(aSpriteBatch);
			mArtifactSign.draw(aSpriteBatch);
			renderFonts();
			
			aSpriteBatch.end();
		
			// the stats use the shape renderer, so they are drawn outside of the sprite batch.
			renderStats();
				
			// Runs at most once per game: doEndGameStuff sets mDying first, so a dead player seen
			// on later frames does not start the end sequence again.
			if (!mDying) {
				if (mPlayer.isDead()) {
					doEndGameStuff(false);
				}
			}
			

	}
	
	/**
	 * 
	 * Used to highlight a tile surrounding a fire or the artifact.
	 *
	 * @param currentTile the current tile
	 * @param aValue the alpha value
	 */
	private void highlightTile(Tile currentTile, float aValue) {
		if (currentTile!=null) {
			currentTile.setAlpha(aValue);
			currentTile.draw(aSpriteBatch);
		}
	}
	
	/**
	 * Highlight object.
	 *
	 * @param o the object
	 * @param aValue the alpha value
	 */
	private void highlightObject(ADynamicObject o, float aValue) {
		if (o!=null) {
			o.setAlpha(aValue);
			o.draw(aSpriteBatch);
		}
	}

	/**
	 * Adds the minimap to the screen
	 */
	private void drawMinimap() {
		
		// 13 x 9 rooms around mMinimapStartCoord
		for (int y = -4; y < 5; y++) {
			
			for (int x = -6; x < 7; x++) {
			
				// Cells run x -6..6 and y -4..4 and are placed at (x + 7) and (y + 5) tiles plus
				// the border. The centre cell lands at (228, 164) and the left column at x = 36.
				mMinimapTile.setX((TILE_SIZE * (x + 7)) + BORDER_SIZE);
				mMinimapTile.setY((TILE_SIZE * (y + 5)) + BORDER_SIZE);
						
					mMinimapTileX = (int) (mMinimapStartCoord.x + x);
					mMinimapTileY = (int) (mMinimapStartCoord.y + y);
					
					// Cells with no generated room get the blank tile.
					mMinimapRoom = mGameMap.getARoom(mMinimapTileX, mMinimapTileY);
					
						if (mMinimapRoom!=null) {
							mMinimapRoom.getMinimapTile().setX(mMinimapTile.getX());
							mMinimapRoom.getMinimapTile().setY(mMinimapTile.getY());
							
								mMinimapRoom.getMinimapTile().draw(aSpriteBatch);
								// The shared mMinimapTile sprite has its texture swapped per cell,
								// so each draw sets the texture it needs first.
								if (mCurrentRoom.equals(mGameMap.getARoom(mMinimapTileX, mMinimapTileY))) {
									
									// where the player is 								
									mMinimapTile.setTexture(AssetMan.INSTANCE.get(ETileType.MM_PLAYER));
									
									mMinimapTile.draw(aSpriteBatch);
								} else {
						
									// is this the exit room?, if so draw it
									if (mMinimapRoom.equals(mGameMap.getARoom(0, 0))) {
										mMinimapTile.setTexture(AssetMan.INSTANCE.get(ETileType.MM_EXIT));
										mMinimapTile.draw(aSpriteBatch);				
									}
									
								}			
						
					} else {
						mMinimapTile.setTexture(AssetMan.INSTANCE.get(ETileType.MM_BLANK));
						mMinimapTile.draw(aSpriteBatch);
					}
			}
		}	
	}

	/**
	 * Renders player stats. The player's health is rendered using shapes instead of simply a stretched sprite. This allows better color control.
	 */
	private void renderStats() {

		mArtifactLayout.setText(mArtifactFont ,mPlayer.isArtifactFound() ? "Found!" : "Not found", Color.GOLD, 130f, 8, false);
		mTreasureLayout.setText(mTreasureScoreFont , "$".concat(String.valueOf(mPlayer.getTreasureFound())), Color.GOLD, 130f, 8, false);

		// Uses the same camera as the sprite batch, so the bar lines up with the heart icon.
		mShapeRenderer.setProjectionMatrix(aCamera.combined);

		// *****************************************
		// 1. render the player health
		// *****************************************
		mShapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

		// The thresholds are strict: exactly 80 is yellow, exactly 20 is red, and 1 or less is
		// black.
		if (mPlayer.getHealth() > 80) {
			mShapeRenderer.setColor(Color.FOREST);
		} else if (mPlayer.getHealth() > 50) {
			mShapeRenderer.setColor(Color.YELLOW);
		} else if (mPlayer.getHealth() > 20) {
			mShapeRenderer.setColor(Color.ORANGE);
		} else if (mPlayer.getHealth() > 1) {
			mShapeRenderer.setColor(Color.RED);
		} else {
			mShapeRenderer.setColor(Color.BLACK);
		}

		// The width is health + 1 inside a 101 px border. A health of 100 fills the border
		// exactly, and 0 still shows a 1 px sliver.
		mShapeRenderer.rect(mHeart.getX() + 33f, mHeart.getY() + 5f, mPlayer.getHealth() + 1 , mHeart.getHeight() - 10f);
			
		mShapeRenderer.end();
		
		mShapeRenderer.begin(ShapeRenderer.ShapeType.Line);
		mShapeRenderer.setColor(0, 0, 0, 1);
		// draw a black border around the health bar.
		mShapeRenderer.rect(mHeart.getX() + 33f, mHeart.getY() + 5f, 101f, mHeart.getHeight() - 10f);
		
		mShapeRenderer.end();

	}


	@Override
	public void dispose() {
		super.dispose();
		
		if (mShapeRenderer!=null) {
			mShapeRenderer.dispose();
		}
		
		if (mTreasureScoreFont!=null) {
			mTreasureScoreFont.dispose();
			
		}
			
		if (mArtifactFont!=null) {
			mArtifactFont.dispose();
			
		}
		
		if (mHaloFont!=null) {
			mHaloFont.dispose();
			
		}
	}

	@Override
	public boolean keyUp(int keycode) {

		boolean handled = false;

		// exit the game prematurely
		if ((keycode == Input.Keys.BACK || keycode == Input.Keys.ESCAPE) && !mDying) {
			// Esc and back end the game as a loss, at most once because of mDying.
			doEndGameStuff(false);
			handled = true;
		} else if (!mPlayer.isDead() && !aTweenManager.containsTarget(mPlayer)) {
			
			// Moves are refused while the player is still tweening, so mashing keys cannot queue
			// steps faster than the animation.
			if (keycode == Input.Keys.UP) {
				handled = move(EDirection.UP);
			} else if (keycode == Input.Keys.DOWN) {
				handled = move(EDirection.DOWN);
			} else if (keycode == Input.Keys.RIGHT) {
				handled = move(EDirection.RIGHT);
			} else if (keycode == Input.Keys.LEFT) {
				handled = move(EDirection.LEFT);
			}
		}

		return handled;
	}

	@Override
	public boolean touchUp(final int screenX, final int screenY, int pointer, int button) {

		Vector3 aiTouch = new Vector3(screenX, screenY, 0);
		aCamera.unproject(aiTouch);
		
		if (mMinimapOpenButton.getBoundingRectangle().contains(aiTouch.x, aiTouch.y) && !mDrawMinimap) {
			
			Tween.to(mMinimapOpenButton, SpriteAccessor.MOVEMENT_XY, DPAD_ANIMATION_DURATION).ease(TweenEquations.easeInOutElastic).target(mMinimapOpenButton.getX()+2, mMinimapOpenButton.getY()-1).repeatYoyo(1, 0) .setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					
						
						// The toggle happens when the button bounce completes, not on the touch,
						// so the minimap state changes just after the press.
						if (mDrawMinimap) {
							
							fadeIn(0.2f);
							mDrawMinimap = false;
						} else {

							// reset it each time to the current room
							mMinimapStartCoord = new Vector2(mGameMap.getCurrentLogicalLocation().x(), mGameMap.getCurrentLogicalLocation().y());
							// The fade darkens only the room, because the minimap is drawn after
							// the black screen.
							fadeOut(0.2f);
							mDrawMinimap = true;
						}
					}
				}).start(aTweenManager);
			
		}else if (mMinimapCloseButton.getBoundingRectangle().contains(aiTouch.x, aiTouch.y) && mDrawMinimap) {
			Tween.to(mMinimapCloseButton, SpriteAccessor.MOVEMENT_XY, DPAD_ANIMATION_DURATION).ease(TweenEquations.easeInOutElastic).target(mMinimapCloseButton.getX()+2, mMinimapCloseButton.getY()-1).repeatYoyo(1, 0).setCallback(new TweenCallback() {
				
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if (mDrawMinimap) {
						mDrawMinimap = false;
						fadeIn(0.2f);
					} else {
						
						// reset it each time to the current room
						mMinimapStartCoord = new Vector2(mGameMap.getCurrentLogicalLocation().x(), mGameMap.getCurrentLogicalLocation().y());
						mDrawMinimap = true;
						
						fadeOut(0.2f);
					}
				}
			}).start(aTweenManager);
			
		}
		
		return false;
	}

	@Override
	protected void renderFonts() {

		mPreviousSidebarTextFont.draw(aSpriteBatch, mMessageLayout1, 492f, 345f);
		// Each line sits 10 px below the bottom of the one above, so a wrapped message pushes the
		// lines under it down.
		mPreviousSidebarTextFont.draw(aSpriteBatch, mMessageLayout2, 492f, 335f - mMessageLayout1.height);
		mLatestSidebarTextFont.draw(aSpriteBatch, mMessageLayout3 , 492f, 325f - mMessageLayout1.height - mMessageLayout2.height);

		mTreasureScoreFont.draw(aSpriteBatch, mTreasureLayout, mMoneybag.getX() + mMoneybag.getWidth() + 10f, mMoneybag.getY() + mMoneybag.getHeight() / 2 + 2f);
		mArtifactFont.draw(aSpriteBatch, mArtifactLayout, mMoneybag.getX() + mMoneybag.getWidth() + 10f, mArtifactSign.getY() + mArtifactSign.getHeight() / 2 + 2f);

		
	}

	
}
