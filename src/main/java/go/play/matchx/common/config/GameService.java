/*
 * Static helpers that turn game events into leaderboard and achievement calls on a GameHost. The
 * achievement tables hold rows of id and target, read through the ordinals of Achievement.ID and
 * Achievement.TARGET. Counter achievements unlock only on an exact target number, boost
 * achievements increment by one per event in the row chosen by the AchievementBoost ordinal, and
 * size achievements all increment by the given amount.
 */
package go.play.matchx.common.config;

import go.play.platform.GameHost;

public final class GameService {
    private static String[] leaderboardIds = {
            "YOUR_LEADERBOARD_ID",
    };
    private static String[][] counterAchievements = {
            {"YOUR_ACHIEVEMENT_ID_1", "5",},
            {"YOUR_ACHIEVEMENT_ID_2", "20",},
            {"YOUR_ACHIEVEMENT_ID_3", "40",},
            {"YOUR_ACHIEVEMENT_ID_4", "60",},
            {"YOUR_ACHIEVEMENT_ID_5", "90",},
    };
    private static String[][] boostAchievements = {
            {"YOUR_ACHIEVEMENT_ID_6", "30",},
            {"YOUR_ACHIEVEMENT_ID_7", "30",},
            {"YOUR_ACHIEVEMENT_ID_8", "30",},
    };
    private static String[][] sizeAchievements = {
            {"YOUR_ACHIEVEMENT_ID_9", "60",},
            {"YOUR_ACHIEVEMENT_ID_10", "120",},
            {"YOUR_ACHIEVEMENT_ID_11", "150",},
    };

    public static String leaderboardId(int i) {
        // An out-of-range index yields "default", which showLeaderboard treats as a request for
        // the default board.
        return leaderboardIds.length > i ? leaderboardIds[i] : "default";
    }

    public static void showLeaderboards(GameHost aPlayServices) {
        showLeaderboard(aPlayServices, "default");
    }

    public static void unlockCounterAchievements(GameHost aPlayServices, int aNumber) {
        for (String[] ga : counterAchievements) {
            // The number is compared as a string against each target, so only exact hits unlock;
            // 20 unlocks the second row, while 21 unlocks nothing.
            if (String.valueOf(aNumber).equals(
                    ga[Achievement.TARGET.ordinal()])) {
                aPlayServices.unlockAchievement(ga[Achievement.ID.ordinal()]);
            }
        }
    }

    public static void unlockBoostAchievement(GameHost aPlayServices, AchievementBoost aType) {
        // A boost type whose ordinal has no row is silently ignored.
        if (boostAchievements.length > aType.ordinal()) {
            aPlayServices.incrementAchievement(
                    boostAchievements[aType.ordinal()][Achievement.ID.ordinal()],
                    1);
        }
    }

    public static void showLeaderboard(GameHost aPlayServices, String aLeaderboardId) {
        if ("default".equals(aLeaderboardId)) {
            // With exactly one id, "default" resolves to the row at the Leaderboard.HighStar
            // ordinal; with any other count, all leaderboards are shown instead.
            if (leaderboardIds.length == 1) {
                aLeaderboardId = leaderboardIds[Leaderboard.HighStar.ordinal()];
            } else {
                aPlayServices.showAllLeaderboards();
                return;
            }
        }
        aPlayServices.showLeaderboard(aLeaderboardId);
    }

    public static void showAchievements(GameHost aPlayServices) {
        aPlayServices.showAchievements();
    }

    public static void unlockSizeAchievements(GameHost googlePlayServices, int aSize) {
        for (String[] ga : sizeAchievements) {
            // The target column is not read here; every size achievement gets the same increment.
            googlePlayServices.incrementAchievement(
                    ga[Achievement.ID.ordinal()],
                    aSize);
        }
    }
}
