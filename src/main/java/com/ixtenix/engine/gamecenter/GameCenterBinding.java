/*
 * Engine-facing achievement, leaderboard and score calls, with onCreate taking the activity and
 * its saved state.
 */
package com.ixtenix.engine.gamecenter;

import android.app.Activity;
import android.os.Bundle;

public interface GameCenterBinding {
    void onCreate(Activity activity, Bundle savedInstanceState);

    /**
     * Increment, leaderboard opening, score submission and unlock each come as two overloads,
     * keyed by an int index or a string id. The index forms of increment and set-steps also take a
     * percentage.
     */
    void incrementAchievement(int index, int steps, float percentage);

    void incrementAchievement(String achievementId, int steps);

    boolean isAvailable();

    void openAchievements();

    void openLeaderboard(int index);

    void openLeaderboard(String gameId);

    void setAchievementSteps(int index, int steps, float percentage);

    void submitGameScore(int index, long score);

    void submitGameScore(String gameId, long score);

    void unlockAchievement(int index);

    void unlockAchievement(String achievementId);
}
