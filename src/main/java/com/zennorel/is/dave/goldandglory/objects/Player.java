/*
 * Tracks the player's health, treasure, artifact, torch and death flags, and changes them when it
 * meets another object. interactWith picks one private handler by the target's EObjectType.
 * Handlers roll RandomHelper, play sounds through NoiseMan, and report through the inherited
 * message and halo writers. All damage ends in the same zero-clamp that sets the dead flag. The
 * move methods change only the logical cell, so the sprite's drawn position must be set
 * separately, for example with setLogicalXY.
 */
package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.managers.ENoiseType.ESoundType;
import com.zennorel.is.dave.goldandglory.managers.ETextType;
import com.zennorel.is.dave.goldandglory.managers.NoiseMan;
import com.zennorel.is.dave.goldandglory.managers.TextMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;

/**
 * The actual player, who moves around the cave, encounters items and foes.
 * <p>
 * Handles hit points, treasure found, etc.
 * <p>
 * The player also handles where it moves, up, down, or whatever.
 */
public class Player extends ADynamicObject {


    /**
     * Starting health; health is private with no setter, so it only falls from here.
     */
    public static final int MAX_HEALTH = 100;

    private int mTreasureFound = 0;
    private boolean mArtifactFound = false;
    private int mHealth = MAX_HEALTH;
    private boolean mTorchLit = true;
    /**
     * Latches once the torch is blown out; relighting at a fire pit does not clear it.
     */
    private boolean mTorchExtinguished = false;
    private boolean mIsDead = false;
    /**
     * Set when a theft empties a non-empty stash; never cleared.
     */
    private boolean mLostAllTreasure = false;


    public Player() {
        super(AssetMan.INSTANCE.get(ETileType.PLAYER));
        this.mType = EObjectType.PLAYER;
        this.mBlocking = true;
    }


    public boolean isDead() {
        return mIsDead;
    }


    public void setDead(boolean dead) {
        mIsDead = dead;
    }


    /**
     * Up raises logical Y and down lowers it; none of the moves check bounds or blocking objects.
     */
    public final void up() {
        this.mLogicalY++;
    }


    public final void down() {
        this.mLogicalY--;
    }


    public final void left() {
        this.mLogicalX--;
    }


    public final void right() {
        this.mLogicalX++;
    }


    /**
     * Rock obstacles and any other unlisted types fall through with no effect, and consumed
     * treasure or traps are ignored. The casts rely on the type tags matching the Mob, Misc and
     * Treasure classes.
     */
    @Override
    public void interactWith(ADynamicObject targetObject) {
        // Do something based on whatever the player is facing.  PAIN FOR MANY!!
        // This is where its a little hairy, because of all the different effects that
        // occur based on whatever type of object it happens to be interacting with.
        if (EObjectType.GROUND_MOB.equals(targetObject.getType())) {
            handleGroundMob((Mob) targetObject);
        } else if (EObjectType.FLYING_MOB.equals(targetObject.getType())) {
            handleFlyingMob((Mob) targetObject);
        } else if (EObjectType.OBSTACLE.equals(targetObject.getType()) && targetObject.getTileType().name().toLowerCase().contains
                ("fire")) {
            handleFirepit();
        } else if (EObjectType.TREASURE.equals(targetObject.getType()) && !targetObject.isConsumed()) {
            handleTreasure(targetObject);
        } else if (EObjectType.TRAP.equals(targetObject.getType()) && !targetObject.isConsumed()) {
            handleTrap((Misc) targetObject);
        }
    }


    private void handleGroundMob(Mob targetObject) {
        // Two coin flips give three outcomes: hit 50%, robbery 25%, miss 25%.
        if (RandomHelper.INSTANCE.nextBoolean()) {
            NoiseMan.INSTANCE.playSound(ESoundType.PUNCH);
            writeMessage(TextMan.INSTANCE.getRandomText(ETextType.HURT));
            reduceHealth((targetObject).getDamage());
        } else if (RandomHelper.INSTANCE.nextBoolean()) {                   // Can't be both hit AND robbed!
            // Taking the artifact replaces the treasure theft, so one robbery never takes both.
            if (targetObject.canStealArtifact() && isArtifactFound()) {    // Mobs need to be told if the artifact is still up
                // for grabs.  Otherwise, they don't try to grab it.
                NoiseMan.INSTANCE.playSound(ESoundType.LOSE_ARTIFACT);
                writeMessage(TextMan.INSTANCE.getRandomText(ETextType.LOST_ARTIFACT));
                setArtifactFound(false);
                writeHaloText(EHaloMessageType.LOST_ARTIFACT, TextMan.INSTANCE.getRandomText(ETextType.LOST_ARTIFACT));
            } else {
                // The bound grows with the mob's rarity: RARE (ordinal 3) gives bound 12, so 0 to
                // 11 is stolen, and a roll of 0 shows "-0".
                final int treasureStolen = RandomHelper.INSTANCE.nextInt((targetObject.getUniqueness().ordinal() + 1) * 3);
                // Ouch!!  Going to get pickpocketed...
                boolean lostAllTreasure = getTreasureFound() > 0; // Had any treasure before the theft.
                // Strict comparison: with 5 treasure and 5 stolen, the else branch zeroes it with
                // no halo text, then the lost-all message fires.
                if (getTreasureFound() > treasureStolen) {      // Some treasure still left...
                    mTreasureFound -= treasureStolen;
                    writeMessage(TextMan.INSTANCE.getRandomText(ETextType.TREASURE_STOLEN));
                    writeHaloText(EHaloMessageType.LOST_TREASURE, "-" + String.valueOf(treasureStolen));
                } else {    // The thief takes everything that's left.
                    mTreasureFound = 0;
                }
                if (lostAllTreasure && mTreasureFound <= 0) {   // Lost it all...
                    writeMessage(TextMan.INSTANCE.getRandomText(ETextType.LOST_ALL_TREASURE));
                    mLostAllTreasure = true;
                }
            }
        } else {
            NoiseMan.INSTANCE.playSound(ESoundType.WHOOSH_MISS);
            writeHaloText(EHaloMessageType.MISSED, "Miss!");
        }
    }


    /**
     * On a flying mob's non-hit half with a lit torch, a failed second flip does nothing, not even
     * a miss; only an unlit torch turns that half into a miss.
     */
    private void handleFlyingMob(Mob targetObject) {
        if (RandomHelper.INSTANCE.nextBoolean()) {
            NoiseMan.INSTANCE.playSound(ESoundType.PUNCH);
            writeMessage(TextMan.INSTANCE.getRandomText(ETextType.HURT));
            reduceHealth(targetObject.getDamage());
        } else {
            if (mTorchLit) {
                if (RandomHelper.INSTANCE.nextBoolean()) { // 50% chance of putting out torch if FLYING!!
                    NoiseMan.INSTANCE.playSound(ESoundType.TORCH_OUT);
                    mTorchExtinguished = true;
                    writeMessage(TextMan.INSTANCE.getRandomText(ETextType.TORCH_EXTINGUISHED));
                    mTorchLit = false;
                    // Swapping the texture keeps the picture in step with mTorchLit; handleFirepit
                    // swaps it back.
                    setTexture(AssetMan.INSTANCE.get(ETileType.PLAYER_NO_TORCH)); // Different picture for no torch
                }
            } else {
                NoiseMan.INSTANCE.playSound(ESoundType.WHOOSH_MISS);
                writeHaloText(EHaloMessageType.MISSED, "Miss!");
            }
        }
    }


    /**
     * Fires only when the torch is out, so standing by a fire with a lit torch is silent.
     */
    private void handleFirepit() {
        if (!this.mTorchLit) {
            NoiseMan.INSTANCE.playSound(ESoundType.TORCH_LIT);
            this.mTorchLit = true;
            setTexture(AssetMan.INSTANCE.get(ETileType.PLAYER)); // Back to the picture with a lit torch
            writeMessage(TextMan.INSTANCE.getRandomText(ETextType.TORCH_LIT));
        }
    }


    private void handleTreasure(ADynamicObject targetObject) {
        // A broken chest is never consumed, so this message repeats on every visit.
        if (ETileType.BROKEN_CHEST.equals(targetObject.getTileType())) {
            writeMessage(TextMan.INSTANCE.getRandomText(ETextType.NOTHING_FOUND));
        } else {  // Yes, this is valid treasure!
            // Consuming first makes later visits skip this chest, and setConsumed also clears
            // blocking.
            targetObject.setConsumed(true);

            // The artifact is checked before the booby trap, so an artifact chest's trap never
            // fires; its value (100 to 599) comes from setHasArtifact.
            if (((Treasure) targetObject).getHasArtifact()) {
                NoiseMan.INSTANCE.playSound(ESoundType.ARTIFACT_FOUND);
                setArtifactFound(true);
                writeMessage(TextMan.INSTANCE.getRandomText(ETextType.FOUND_ARTIFACT));
                setTreasureFound(getTreasureFound() + ((Treasure) targetObject).getValue());
                writeHaloText(EHaloMessageType.FOUND_ARTIFACT, "+" + String.valueOf(((Treasure) targetObject).getValue()));
            } else if (((Treasure) targetObject).isBoobyTrapped()) {
                NoiseMan.INSTANCE.playSound(ESoundType.HURT);
                // A booby-trapped chest adds no treasure.
                reduceHealth(((Treasure) targetObject).getBoobyTrapDamage());
                writeMessage(TextMan.INSTANCE.getRandomText(ETextType.BOOBY_TRAPPED));
            } else {
                NoiseMan.INSTANCE.playSound(ESoundType.TREASURE);
                writeMessage(TextMan.INSTANCE.getRandomText(ETextType.FOUND_TREASURE));
                setTreasureFound(getTreasureFound() + ((Treasure) targetObject).getValue());
                writeHaloText(EHaloMessageType.GOT_TREASURE, "+" + String.valueOf(((Treasure) targetObject).getValue()));
            }
        }
    }


    private void handleTrap(Misc targetObject) {
        // Misc.getDamage gives 10 to 29 for traps.
        final int damage = targetObject.getDamage();  // one roll for the check and the harm
        int health = getHealth() - damage;
        // A lethal trap zeroes health silently. A survivable one plays a sound here, and
        // reduceHealth then adds its own HURT sound, message and halo.
        if (health > 0) {
            if (targetObject.getTileType().name().toLowerCase().contains("pit")) {
                NoiseMan.INSTANCE.playSound(ESoundType.HURT_PIT);
            } else {
                NoiseMan.INSTANCE.playSound(ESoundType.HURT);
            }
            reduceHealth(damage);
            writeMessage(TextMan.INSTANCE.getRandomText(ETextType.HURT));
        } else {
            mHealth = 0;
            mIsDead = true;
        }
    }


    /**
     * Damage equal to or above health kills: at 15 health, 15 damage leaves 0 and dead, while 14
     * leaves 1. The lethal case plays no sound and writes no text.
     */
    public void reduceHealth(int damage) {
        final int health = mHealth - damage;
        if (health > 0) {
            NoiseMan.INSTANCE.playSound(ESoundType.HURT);
            mHealth = health;
            writeMessage(TextMan.INSTANCE.getRandomText(ETextType.HURT));
            writeHaloText(EHaloMessageType.HURT, "-" + String.valueOf(damage));
        } else {
            mHealth = 0;
            mIsDead = true;
        }
    }


    public final boolean isArtifactFound() {
        return mArtifactFound;
    }


    public final void setArtifactFound(boolean artifactFound) {
        this.mArtifactFound = artifactFound;
    }


    public final int getTreasureFound() {
        return mTreasureFound;
    }


    public final int getHealth() {
        return mHealth;
    }


    public final void setTreasureFound(int treasureFound) {
        this.mTreasureFound = treasureFound;
    }


    @Override
    public ETileType getTileType() {
        // Always PLAYER, even while the texture shows the unlit torch.
        return ETileType.PLAYER;
    }


    public boolean isTorchLit() {
        return mTorchLit;
    }


    public boolean isTorchEverExtinguished() {
        return mTorchExtinguished;
    }


    /**
     * @return Has the player lost all of their treasure at some point?
     */
    public boolean isLostAllTreasure() {
        return mLostAllTreasure;
    }
}
