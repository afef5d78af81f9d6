/*
 * Plays the game screen through keys, taps and dpad touches, with a fresh game for each test. It
 * checks movement, pickups and traps, a mob that closes in, doors between rooms, the minimap, a
 * win by leaving with the artifact, the gremlin's theft, and the ways a game ends. Each test opens
 * the playing screen directly and rearranges its current room: emptyRoom keeps only the player,
 * and place adds objects on chosen tiles. The screen's private state is read by reflection, and
 * what a finished game sends out is read from the recording helper's HighScoreData and
 * AchievementHolder.
 */
package com.zennorel.is.dave.goldandglory.screens;

import com.zennorel.is.dave.goldandglory.GoldAndGlory;
import com.zennorel.is.dave.goldandglory.brandt.Coord;
import com.zennorel.is.dave.goldandglory.helpers.AchievementHolder;
import com.zennorel.is.dave.goldandglory.helpers.HighScoreData;
import com.zennorel.is.dave.goldandglory.managers.GameMan;
import com.zennorel.is.dave.goldandglory.managers.PrefsMan;
import com.zennorel.is.dave.goldandglory.managers.ScreenMan;
import com.zennorel.is.dave.goldandglory.managers.TreasureMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;
import com.zennorel.is.dave.goldandglory.map.GameMap;
import com.zennorel.is.dave.goldandglory.map.Room;
import com.zennorel.is.dave.goldandglory.objects.EHaloMessageType;
import com.zennorel.is.dave.goldandglory.objects.EObjectType;
import com.zennorel.is.dave.goldandglory.objects.EUniqueness;
import com.zennorel.is.dave.goldandglory.objects.Misc;
import com.zennorel.is.dave.goldandglory.objects.Mob;
import com.zennorel.is.dave.goldandglory.objects.Player;
import com.zennorel.is.dave.goldandglory.objects.Treasure;
import com.zennorel.is.dave.goldandglory.preferences.EPrefs;
import aurelienribon.tweenengine.TweenManager;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import org.junit.Before;
import org.junit.Test;

import static com.zennorel.is.dave.goldandglory.GameHarness.*;
import static org.junit.Assert.*;

public class PlayingScreenTest
{
    private RecordingHelper mHelper;
    private GoldAndGlory mGame;
    private PlayingScreen mScreen;

    @Before
    public void startPlaying()
    {
        start();
        // The stored high score starts at 0, so any positive total of this test's game replaces
        // it, as the win test checks.
        PrefsMan.INSTANCE.setPref(EPrefs.HIGH_SCORE, "0");
        mHelper = new RecordingHelper();
        mGame = newGame(mHelper);
        // a game that a failed test left ending must not end this one
        ((TweenManager) field(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.PLAYING_SCREEN), "aTweenManager")).killAll();
        // The screen killed above is the same one opened here, so no tween from an earlier game is
        // still running when this one starts.
        GameMan.INSTANCE.setScreen(ScreenMan.INSTANCE.getScreen(ScreenMan.Screens.PLAYING_SCREEN));
        mScreen = (PlayingScreen) mGame.getScreen();
    }

    private Player player()
    {
        return field(mScreen, "mPlayer");
    }

    private Room room()
    {
        return field(mScreen, "mCurrentRoom");
    }

    /** Takes everything out of the current room but the player, who stands at x, y. */
    private Room emptyRoom(int x, int y)
    {
        Room room = room();
        // Clearing removes the player too, so he is added back before being placed.
        room.getDynamicObjects().clear();
        room.addObjectToRoom(player());
        player().setLogicalXY(x, y);
        return room;
    }

    private <T extends com.zennorel.is.dave.goldandglory.objects.ADynamicObject> T place(T object, int x, int y)
    {
        // The position is set before the object joins the room.
        object.setLogicalXY(x, y);
        room().addObjectToRoom(object);
        return object;
    }

    private void press(int keycode)
    {
        key(keycode);
        // Half a second of rendering after each key lets the move, and anything it sets off,
        // finish.
        run(mGame, 0.5f);
    }

    private void touchDpad(float worldX, float worldY)
    {
        // The dpad reacts to touchDown rather than touchUp; the world y is flipped to screen y
        // with 359 - y, as tap does.
        Gdx.input.getInputProcessor().touchDown((int) worldX, (int) (359 - worldY), 0, 0);
        run(mGame, 0.5f);
    }

    private void assertAt(int x, int y)
    {
        assertEquals("x", x, player().logicalX());
        assertEquals("y", y, player().logicalY());
    }

    /** After a game ends: the transition screen of that kind, then its back button to the menu. */
    private void assertEndScreenLeadsToTheMenu(ETransitionType type)
    {
        // 2.7 seconds after the end the transition screen of the given type shows; 3.7 seconds
        // later it is still there, waiting for its back button at 82,56.
        run(mGame, 2.7f);
        assertEquals(type, field(mGame.getScreen(), "mTransitionType"));
        run(mGame, 3.7f);
        assertTrue(mGame.getScreen() instanceof GameTransitionScreen);
        tap(82, 56);
        run(mGame, 1.6f);
        assertTrue(mGame.getScreen() instanceof MainMenuScreen);
    }

    @Test
    public void playLeadsThroughTheStartMessageToTheFirstRoom()
    {
        GoldAndGlory game = newGame(new RecordingHelper());
        run(game, 1.6f);
        // Play is tapped at 320,138 on the menu; the START_GAME message leads into the first room.
        tap(320, 138);
        run(game, 1.2f);
        assertEquals(ETransitionType.START_GAME, field(game.getScreen(), "mTransitionType"));
        run(game, 3.2f);

        PlayingScreen playing = (PlayingScreen) game.getScreen();
        Room room = field(playing, "mCurrentRoom");
        Player player = field(playing, "mPlayer");
        // The first game starts in map room 0,0 with the exit at 0,1 and the player beside it at
        // 1,1.
        assertEquals(ETileType.EXIT, room.getRoomTile(0, 1).type());
        assertEquals(1, player.logicalX());
        assertEquals(1, player.logicalY());
        assertEquals(Coord.at(0, 0), ((GameMap) field(playing, "mGameMap")).getCurrentLogicalLocation());
    }

    @Test
    public void arrowKeysAndTheDpadMoveThePlayerWhereWallsAndObstaclesLetHim()
    {
        emptyRoom(1, 1);
        // Row 0 is the bottom wall, so down from 1,1 is refused; right moves to 2,1, and the dpad
        // point 558,142 moves up.
        press(Keys.DOWN);
        assertAt(1, 1);
        press(Keys.RIGHT);
        assertAt(2, 1);
        touchDpad(558, 142);
        assertAt(2, 2);

        // The rock at 3,2 blocks the move right; the dpad point 504,88 moves left.
        place(new Misc(EUniqueness.COMMON, ETileType.ROCK1), 3, 2);
        press(Keys.RIGHT);
        assertAt(2, 2);
        touchDpad(504, 88);
        assertAt(1, 2);
    }

    @Test
    public void treasureIsPickedUpIntoTheTotalAndTrapsHurt()
    {
        Room room = emptyRoom(1, 1);
        Treasure gold = place(new Treasure(EUniqueness.COMMON, ETileType.GOLD1), 2, 1);
        press(Keys.RIGHT);
        assertAt(2, 1);
        assertEquals(gold.getValue(), player().getTreasureFound());
        // The picked-up gold leaves the room's objects and its value joins the player's total.
        assertFalse(room.getDynamicObjects().contains(gold, true));

        place(new Misc(EUniqueness.COMMON, ETileType.PIT), 3, 1);
        press(Keys.RIGHT);
        assertTrue(player().getHealth() < Player.MAX_HEALTH);
    }

    @Test
    public void aMobThatNoticesThePlayerComesCloserAlongThePathAndStrikes()
    {
        // Whether the snake notices the player is random, so the room is rebuilt for up to 100
        // attempts until it moves.
        for (int attempt = 0; attempt < 100; attempt++)
        {
            emptyRoom(1, 1);
            player().setTreasureFound(1000);
            Mob snake = new Mob(EUniqueness.COMMON, ETileType.BLACK_SNAKE);
            snake.setType(EObjectType.GROUND_MOB);
            place(snake, 4, 1);
            // The halo sprite is read before the step, so a different object afterwards shows that
            // a new halo was written.
            Object halo = field(mScreen, "mHaloSprite");

            // the player steps to 2,1, two tiles from the snake
            press(Keys.RIGHT);

            if (snake.logicalX() != 4)
            {
                assertEquals(3, snake.logicalX());
                assertEquals(1, snake.logicalY());
                // next to him it struck: a hurt, a theft or a miss each show a halo
                assertNotSame(halo, field(mScreen, "mHaloSprite"));
                return;
            }
        }
        fail("the snake never came closer");
    }

    @Test
    public void aDoorLeadsToANewRoomThatMatchesItsNeighboursAndBackToTheSameRoom()
    {
        // show is called again until the current room has an east door.
        while (!room().eDoor())
        {
            mScreen.show();
        }
        // 13,5 is the tile beside the east door at 14,5.
        Room first = emptyRoom(13, 5);
        GameMap map = field(mScreen, "mGameMap");

        // Stepping into the door moves the map to 1,0, into a room with a west door, and puts the
        // player at 1,5 beside that door.
        press(Keys.RIGHT);
        Room second = room();
        assertNotSame(first, second);
        assertEquals(Coord.at(1, 0), map.getCurrentLogicalLocation());
        assertTrue(second.wDoor());
        assertAt(1, 5);

        // Going back returns the same room with the player at 13,5, and the map holds only these 2
        // rooms.
        press(Keys.LEFT);
        assertSame(first, room());
        assertEquals(Coord.at(0, 0), map.getCurrentLogicalLocation());
        assertAt(13, 5);
        assertEquals(2, map.getRoomCount());
    }

    @Test
    public void theScrollButtonOpensTheMinimapTheArrowsScrollItAndTheCloseButtonClosesIt()
    {
        emptyRoom(1, 1);
        // The button at 468,20 opens the minimap; while it is open the arrow keys change
        // mMinimapStartCoord and leave the player at 1,1.
        tap(468, 20);
        run(mGame, 0.5f);
        assertTrue((Boolean) field(mScreen, "mDrawMinimap"));

        press(Keys.UP);
        press(Keys.LEFT);
        assertEquals(new Vector2(1, -1), field(mScreen, "mMinimapStartCoord"));
        assertAt(1, 1);

        // The same button closes the minimap again.
        tap(468, 20);
        run(mGame, 0.5f);
        assertFalse((Boolean) field(mScreen, "mDrawMinimap"));
    }

    @Test
    public void leavingWithTheArtifactWinsTheGame()
    {
        emptyRoom(1, 1);
        Treasure artifact = place((Treasure) TreasureMan.INSTANCE.getArtifact(), 2, 1);

        // without the artifact the exit stays shut
        press(Keys.LEFT);
        assertSame(mScreen, mGame.getScreen());
        assertNull(mHelper.mSubmitted);

        // Right picks up the artifact at 2,1, left goes back to 1,1, and the next left leaves
        // through the exit.
        press(Keys.RIGHT);
        assertTrue(player().isArtifactFound());
        press(Keys.LEFT);
        key(Keys.LEFT);
        HighScoreData won = mHelper.mSubmitted;

        // input of the same frame still reaches the screen, but neither a move beyond the exit nor Esc acts;
        // later input waits for the win screen
        mScreen.keyUp(Keys.LEFT);
        mScreen.touchDown(504, 359 - 88, 0, 0);
        mScreen.keyUp(Keys.ESCAPE);
        run(mGame, 0.5f);
        key(Keys.ESCAPE);
        // The same submitted object shows that no later input ended the game a second time.
        assertSame(won, mHelper.mSubmitted);

        // Read with the other end tests: at full health and with no treasure, a lost game scores
        // MAX_HEALTH * 2 + 5; at zero health it scores 5; a win adds 500 and the artifact's value.
        int total = artifact.getValue() + Player.MAX_HEALTH * 2 + 5 + 500;
        assertEquals(total, mHelper.mSubmitted.mHighScore);
        assertEquals(1, mHelper.mSubmitted.mWins);
        assertEquals(1, mHelper.mSubmitted.mRoomsExplored);
        assertEquals(String.valueOf(total), PrefsMan.INSTANCE.getPref(EPrefs.HIGH_SCORE));

        AchievementHolder achievements = mHelper.mAchievements;
        assertTrue(achievements.isWon());
        assertFalse(achievements.isDied());
        assertTrue(achievements.isUnscathed());
        assertTrue(achievements.isTorchNeverExtinguished());
        // The artifact is the only treasure taken, and the player was never hurt and never lost
        // the torch.
        assertTrue(achievements.isNoOtherTreasurePickedUp());
        assertEquals(1, (int) achievements.getRoomsExplored());
        assertEquals(1, (int) achievements.getGamesPlayed());
        assertEquals(artifact.getValue(), (int) achievements.getTreasureFound());

        assertEndScreenLeadsToTheMenu(ETransitionType.END_GAME_WIN);
    }

    @Test
    public void aTorchThatWentOutAndWasRelitIsNotNeverExtinguished()
    {
        emptyRoom(1, 1);
        Mob bat = new Mob(EUniqueness.COMMON, ETileType.BLACK_BAT);
        bat.setType(EObjectType.FLYING_MOB);
        // Bats put the torch out only on some interactions, so they are repeated, up to 200 times,
        // until it goes out; the fire at 1,2 relights it on the step up.
        for (int i = 0; i < 200 && player().isTorchLit(); i++)
        {
            player().interactWith(bat);
        }
        place(new Misc(EUniqueness.COMMON, ETileType.FIRE1), 1, 2);
        press(Keys.UP);
        assertTrue(player().isTorchLit());

        place((Treasure) TreasureMan.INSTANCE.getArtifact(), 2, 1);
        press(Keys.RIGHT);
        press(Keys.LEFT);
        press(Keys.LEFT);
        assertTrue(mHelper.mAchievements.isWon());
        // The torch was relit before the win, yet the achievement still records that it went out.
        assertFalse(mHelper.mAchievements.isTorchNeverExtinguished());
    }

    @Test
    public void aGremlinThatStealsTheArtifactTakesItAndTheExitStaysShut()
    {
        // The theft is random, so each try restarts the screen with a fresh room, a player holding
        // the artifact and a gremlin at 2,1 to bump into, until mLostArtifact is set.
        for (int i = 0; i < 200 && !(Boolean) field(mScreen, "mLostArtifact"); i++)
        {
            mScreen.show();
            emptyRoom(1, 1);
            player().setArtifactFound(true);
            Mob gremlin = new Mob(EUniqueness.COMMON, ETileType.GREMLIN);
            gremlin.setType(EObjectType.GROUND_MOB);
            gremlin.setCanStealArtifact(true);
            place(gremlin, 2, 1);
            press(Keys.RIGHT);
        }
        assertFalse(player().isArtifactFound());
        // Without the artifact, leaving by the exit submits nothing.
        press(Keys.LEFT);
        assertNull(mHelper.mSubmitted);
    }

    @Test
    public void theNextGameStartsWithTheArtifactAndMinimapOfItsOwn()
    {
        emptyRoom(1, 1);
        // The first game ends with a lost-artifact halo written and the minimap open, and Esc ends
        // it.
        mScreen.writeHaloText(EHaloMessageType.LOST_ARTIFACT, "");
        tap(468, 20);
        run(mGame, 0.5f);
        key(Keys.ESCAPE);
        assertTrue(mHelper.mAchievements.isLostArtifact());
        run(mGame, 2.7f);

        // The same screen object plays the next game. The move to 2,1 shows that the minimap is
        // closed and no longer takes the arrows, and the full win total shows that the artifact
        // counts again.
        GameMan.INSTANCE.setScreen(mScreen);
        emptyRoom(1, 1);
        Treasure artifact = place((Treasure) TreasureMan.INSTANCE.getArtifact(), 2, 1);
        press(Keys.RIGHT);
        assertAt(2, 1);
        press(Keys.LEFT);
        press(Keys.LEFT);
        assertEquals(artifact.getValue() + Player.MAX_HEALTH * 2 + 5 + 500, mHelper.mSubmitted.mHighScore);
    }

    @Test
    public void escapeDuringPlayEndsTheGameAndCountsTheRoomOnce()
    {
        emptyRoom(1, 1);
        key(Keys.ESCAPE);

        // A game quit with Esc at full health and with no treasure scores MAX_HEALTH * 2 + 5,
        // counts as a death with no win, and counts its one room once.
        assertEquals(Player.MAX_HEALTH * 2 + 5, mHelper.mSubmitted.mHighScore);
        assertEquals(0, mHelper.mSubmitted.mWins);
        assertTrue(mHelper.mAchievements.isDied());
        assertEquals(1, (int) mHelper.mAchievements.getRoomsExplored());
        assertEndScreenLeadsToTheMenu(ETransitionType.END_GAME_LOSE);
    }

    @Test
    public void healthAtZeroEndsTheGame()
    {
        emptyRoom(1, 1);
        Treasure chest = place(new Treasure(EUniqueness.COMMON, ETileType.CHEST1), 2, 1);
        // A trap of 1000 is far above the player's health; health stops at zero, which ends the
        // game with a score of 5.
        chest.configureBoobyTrap(true, 1000);

        press(Keys.RIGHT);

        assertTrue(player().isDead());
        assertTrue(mHelper.mAchievements.isDied());
        assertEquals(5, mHelper.mSubmitted.mHighScore);
        assertEndScreenLeadsToTheMenu(ETransitionType.END_GAME_LOSE);
    }
}
