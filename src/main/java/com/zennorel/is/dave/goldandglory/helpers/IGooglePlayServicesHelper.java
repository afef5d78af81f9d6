/*
 * Declares what game code calls on a platform services layer: sign-in state, achievements,
 * leaderboards, score submission, one purchase, rating and dialog messages.
 */
package com.zennorel.is.dave.goldandglory.helpers;

public interface IGooglePlayServicesHelper {
    void showAchievements();
    void showLeaderboards();
    void processAchievements(AchievementHolder achievements);
    void processLeaderboards();
    void submitScores(HighScoreData data);
    void signIn();
    void signOut();
    boolean isConnecting();
    boolean isSignedIn();
    void buyPurchase();
    boolean purchasePurchased();
    void rateGame();
    void showDialogMessage(String message);
}
