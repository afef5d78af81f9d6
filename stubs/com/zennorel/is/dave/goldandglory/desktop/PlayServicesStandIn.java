/*
 * A stand-in for Google Play Games and Google Play billing, which are sign-in and billing
 * services and are not rebuilt here. It keeps a signed-in flag, the best score submitted and the
 * last achievements processed, and logs them when asked to show them. Nothing is ever paid for:
 * purchasePurchased() is always false and buyPurchase() declines.
 */
package com.zennorel.is.dave.goldandglory.desktop;

import com.zennorel.is.dave.goldandglory.helpers.AchievementHolder;
import com.zennorel.is.dave.goldandglory.helpers.HighScoreData;
import com.zennorel.is.dave.goldandglory.helpers.IGooglePlayServicesHelper;
import com.badlogic.gdx.Gdx;

public class PlayServicesStandIn implements IGooglePlayServicesHelper
{
    private static final String TAG = "Play Services stand-in";

    private boolean mSignedIn = false;
    private HighScoreData mBestScore;
    private AchievementHolder mAchievements;

    @Override
    public void showAchievements()
    {
        Gdx.app.log(TAG, "achievements: " + mAchievements);
    }

    @Override
    public void showLeaderboards()
    {
        Gdx.app.log(TAG, mBestScore == null ? "leaderboards: no score yet"
                : "leaderboards: high score " + mBestScore.mHighScore + ", rooms explored " + mBestScore.mRoomsExplored
                + ", wins " + mBestScore.mWins);
    }

    @Override
    public void processAchievements(AchievementHolder achievements)
    {
        mAchievements = achievements;
    }

    @Override
    public void processLeaderboards() {}

    @Override
    public void submitScores(HighScoreData data)
    {
        if (mBestScore == null || data.mHighScore > mBestScore.mHighScore)
        {
            mBestScore = data;
        }
    }

    @Override
    public void signIn()
    {
        // Signing in here succeeds at once with no account prompt, unlike Google Play Games, where
        // sign-in runs asynchronously and can fail.
        mSignedIn = true;
    }

    @Override
    public void signOut()
    {
        mSignedIn = false;
    }

    @Override
    public boolean isConnecting()
    {
        return false;
    }

    @Override
    public boolean isSignedIn()
    {
        return mSignedIn;
    }

    @Override
    public void buyPurchase()
    {
        Gdx.app.log(TAG, "purchase declined: there is no store here");
    }

    @Override
    public boolean purchasePurchased()
    {
        return false;
    }

    @Override
    public void rateGame() {}

    @Override
    public void showDialogMessage(String message) {}
}
