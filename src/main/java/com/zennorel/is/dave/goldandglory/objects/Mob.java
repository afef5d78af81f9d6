package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;

/**
 * A monster in the maze. It always blocks its cell, and its strength scales with its uniqueness.
 */
public class Mob extends ADynamicObject {


    private int mHealth;
    private int mDamage;


    private boolean mCanStealArtifact;


    public Mob(EUniqueness howUnique, ETileType tileType) {
        super(AssetMan.INSTANCE.get(tileType));

        mTileType = tileType;
        mUniqueness = howUnique;
        // Health is ordinal * 10 + 2 plus a random roll bounded by ordinal * 10 + 1. The bound is
        // never below 1. For ordinal 1 that is a base of 12 and a bound of 11.
        mHealth = mUniqueness.ordinal() * 10 + 1 + 1 + (RandomHelper.INSTANCE.nextInt((mUniqueness.ordinal() * 10 + 1)));
        mBlocking = true;

        // Damage is fixed from the starting health: half, rounded down, plus one. For example,
        // health 15 gives damage 8. Later health changes do not alter it.
        mDamage = ((mHealth / 2) + 1);
    }

    @Override
    public void interactWith(ADynamicObject targetObject) {
        if (EObjectType.TRAP.equals(targetObject.getType())) {
            if (EObjectType.GROUND_MOB.equals(mType)) { // Flying mobs don't get destroyed by traps.  Or benefit from them.
                final int damage = ((Misc) targetObject).getDamage();  // one roll for the check and the harm
                // Health is clamped at 0 rather than going negative.
                if (getHealth() - damage > 0) {
                    setHealth(getHealth() - damage);
                } else {
                    mHealth = 0;
                }
            }
        } else if (EObjectType.PLAYER.equals(targetObject.getType())) {
            // Hands control to the player, whose interactWith picks the outcome from this mob's
            // type. The player side never calls back, so this does not loop.
            targetObject.interactWith(this);    // Invert logic to deduce whether the mob or player gets affected.
        }
    }


    public final int getHealth() {
        return mHealth;
    }


    public final void setHealth(int health) {
        this.mHealth = health;
    }


    @Override
    public ETileType getTileType() {
        return this.mTileType;
    }


    public final int getDamage() {
        return mDamage;
    }


    public boolean canStealArtifact() {
        return mCanStealArtifact;
    }


    /**
     * Sets whether this mob is allowed to steal the artifact.
     *
     * @param stealArtifact - Is the artifact still available to be stolen?
     */
    public void setCanStealArtifact(boolean stealArtifact) {
        mCanStealArtifact = stealArtifact;
    }
}
