/*
 * A GameHost for tests: each call is appended to calls as a string, in order, so tests can compare
 * the exact sequence.
 */
package go.play.platform;

import java.util.ArrayList;
import java.util.List;

public final class RecordingHost implements GameHost {
    /**
     * SwapGameTest clears it after setup so that loading calls do not count.
     */
    public final List<String> calls = new ArrayList<>();

    @Override
    public void unlockAchievement(String aId) {
        calls.add("unlock " + aId);
    }

    @Override
    public void incrementAchievement(String aId, int aSteps) {
        calls.add("increment " + aId + " " + aSteps);
    }

    @Override
    public void showLeaderboard(String aLeaderboardId) {
        calls.add("leaderboard " + aLeaderboardId);
    }

    @Override
    public void showAllLeaderboards() {
        calls.add("all leaderboards");
    }

    @Override
    public void showAchievements() {
        calls.add("achievements");
    }
}
