/*
 * Mutable score breakdown whose total is the plain sum of its four parts, recomputed on every
 * call.
 */
package com.zennorel.is.dave.goldandglory.helpers;

public class Score {
    public int mTreasureFound = 0;
    public int mArtifactBonus = 0;
    public int mRoomsExploredBonus = 0;
    public int mHealthBonus = 0;
    public int getTotalScore() {
        return mTreasureFound + mArtifactBonus + mRoomsExploredBonus + mHealthBonus;
    }
}
