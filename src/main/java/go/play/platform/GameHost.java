package go.play.platform;

/**
 * The platform's game services: achievements and leaderboards.
 */
public interface GameHost {
    void unlockAchievement(String aId);

    void incrementAchievement(String aId, int aSteps);

    void showLeaderboard(String aLeaderboardId);

    void showAllLeaderboards();

    void showAchievements();
}
