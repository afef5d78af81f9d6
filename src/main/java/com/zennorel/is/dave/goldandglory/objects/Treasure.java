package com.zennorel.is.dave.goldandglory.objects;

import com.zennorel.is.dave.goldandglory.helpers.RandomHelper;
import com.zennorel.is.dave.goldandglory.managers.AssetMan;
import com.zennorel.is.dave.goldandglory.map.ETileType;

public class Treasure extends ADynamicObject {
    private int mValue;
    private boolean mHasArtifact = false;
    private boolean mBoobyTrapped;
    private int mBoobyTrapDamage;


    public Treasure(EUniqueness howUnique, ETileType tileType) {
        super(AssetMan.INSTANCE.get(tileType));

        mTileType = tileType;
        mUniqueness = howUnique;
        mValue = (mUniqueness.ordinal() + 1) * 10 + 1 + (RandomHelper.INSTANCE.nextInt(((mUniqueness.ordinal() + 1) * 10)));

        setType(EObjectType.TREASURE);
        mBlocking = !(mTileType.name().toLowerCase().contains("gold") || mTileType.name().toLowerCase().contains("gems"));
        // Gold and gems are non-blocking so they can be picked up.
    }


    public int getBoobyTrapDamage() {
        return mBoobyTrapDamage;
    }


    public void setBoobyTrapDamage(int boobyTrapDamage) {
        this.mBoobyTrapDamage = boobyTrapDamage;
    }


    public boolean isBoobyTrapped() {
        return mBoobyTrapped;
    }


    public final boolean getHasArtifact() {
        return mHasArtifact;
    }


    public final void setHasArtifact(boolean doesThisTreasureHaveTheArtifact) {
        this.mHasArtifact = doesThisTreasureHaveTheArtifact;
        this.mValue = RandomHelper.INSTANCE.nextInt(500) + 100;
    }


    public final int getValue() {
        return mValue;
    }


    @Override
    public void interactWith(ADynamicObject targetObject) {

    }


    @Override
    public ETileType getTileType() {
        return this.mTileType;
    }


    /**
     * Sets the uniqueness even if it was randomly generated.
     *
     * @param u - How unique should this treasure be?
     */
    public void setUniqueness(EUniqueness u) {
        mUniqueness = u;
    }


    /**
     * Mainly sets the amount of damage that the Boobytrap might do when triggered.
     * Also sets the booby trap bool value.
     *
     * @param isTrapped - Booby trapped?
     * @param damage    - How much damage?
     */
    public void configureBoobyTrap(boolean isTrapped, int damage) {
        this.mBoobyTrapped = isTrapped;
        this.mBoobyTrapDamage = damage;
    }
}
