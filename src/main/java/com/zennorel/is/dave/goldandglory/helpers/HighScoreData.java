/*
 * Plain mutable record of high score, rooms explored and wins, for submitScores.
 */
package com.zennorel.is.dave.goldandglory.helpers;

public class HighScoreData {
    public int mHighScore;
    public int mRoomsExplored;
    public int mWins;
}
