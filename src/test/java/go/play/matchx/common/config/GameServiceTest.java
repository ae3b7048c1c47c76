/*
 * Calls GameService on a RecordingHost and checks the exact list of host calls, in order.
 */
package go.play.matchx.common.config;

import go.play.platform.RecordingHost;
import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;

public class GameServiceTest {
    @Test
    public void counterUnlocksAtItsExactTargetSizeIncrementsEveryRowDefaultShowsTheOnlyBoard() {
        RecordingHost host = new RecordingHost();
        GameService.unlockCounterAchievements(host, 21);
        // Level numbers 21 and 20 yield only one unlock, so a number other than a target adds no
        // call.
        GameService.unlockCounterAchievements(host, 20);
        // Size 4 is expected to step three counters by 4 each, and showLeaderboards to show its
        // single leaderboard.
        GameService.unlockSizeAchievements(host, 4);
        GameService.showLeaderboards(host);
        assertEquals(List.of("unlock YOUR_ACHIEVEMENT_ID_2", "increment YOUR_ACHIEVEMENT_ID_9 4",
                "increment YOUR_ACHIEVEMENT_ID_10 4", "increment YOUR_ACHIEVEMENT_ID_11 4",
                "leaderboard YOUR_LEADERBOARD_ID"), host.calls);
    }
}
