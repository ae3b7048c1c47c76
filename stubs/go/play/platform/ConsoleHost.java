/*
 * Stand-in for the phone: a console for screen and touch; game services in memory.
 */
package go.play.platform;

import go.play.matchx.catalog.match3.swap.MatchGameBase;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.Piece;

import java.util.Map;
import java.util.Scanner;
import java.util.TreeMap;

public final class ConsoleHost implements GameHost {
    /** Steps, or -1 once unlocked. */
    private final Map<String, Integer> progress = new TreeMap<>();

    @Override
    public void unlockAchievement(String aId) {
        progress.put(aId, -1);
        System.out.println("unlocked " + aId);
    }

    @Override
    public void incrementAchievement(String aId, int aSteps) {
        progress.merge(aId, aSteps, Integer::sum);
        System.out.println("incremented " + aId + " by " + aSteps);
    }

    @Override
    public void showLeaderboard(String aLeaderboardId) {
        System.out.println("leaderboard " + aLeaderboardId);
    }

    @Override
    public void showAllLeaderboards() {
        System.out.println("all leaderboards");
    }

    @Override
    public void showAchievements() {
        System.out.println("achievements " + progress);
    }

    public void run(MatchGameBase aGame) {
        Scanner in = new Scanner(System.in);
        show(aGame);
        while (in.hasNextLine()) {
            String[] words = in.nextLine().trim().split("\\s+");
            String line = String.join(" ", words);
            if (line.equals("achievements")) {
                GameService.showAchievements(this);
            } else if (line.equals("leaderboards")) {
                GameService.showLeaderboards(this);
            } else if (line.matches("leaderboard \\d{1,9}")) {
                GameService.showLeaderboard(this, GameService.leaderboardId(Integer.parseInt(words[1])));
            } else if (!line.matches("(down|up|drag) [0-7] [0-7]")) {
                System.out.println("usage: down|up|drag X Y (0-7), achievements, leaderboards, leaderboard N");
            } else if (!aGame.isBusy()) {
                CellPosition cell = new CellPosition(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                if (words[0].equals("down")) {
                    aGame.selectGem(cell);
                } else if (words[0].equals("up")) {
                    aGame.onTouchUp(cell);
                } else {
                    aGame.onTouchDrag(cell);
                }
            }
            show(aGame);
        }
    }

    /** A gem shows its item's first letter and its boost: - row, | column, + square, * colour. */
    private static void show(MatchGameBase aGame) {
        while (aGame.update()) {
            // frames until the game settles
        }
        System.out.println("Level " + aGame.getLevel().number);
        if (aGame.getGuide() != null) {
            System.out.println(aGame.getGuide().getText());
        }
        System.out.print("   0  1  2  3  4  5  6  7");
        for (int y = 0; y < aGame.getBoard().size; y++) {
            System.out.print("\n" + y + " ");
            for (int x = 0; x < aGame.getBoard().size; x++) {
                Piece piece = aGame.getBoard().getPiece(x, y);
                int boost = piece == null ? 0 : piece.getBoost().ordinal();
                System.out.print(piece == null ? " . " : piece.isObstacle() ? " #" + aGame.getTileLayer().getTile(x, y).hits
                        : " " + (boost == Piece.Boost.stBoost3.ordinal() ? '*' : aGame.getLevel().items[piece.getType().ordinal() - 1].charAt(0))
                        + " -|+*".charAt(boost));
            }
        }
        System.out.println();
        CellPosition[] hint = aGame.getHint();
        if (hint != null) {
            System.out.println("hint: " + hint[0].x + " " + hint[0].y + " <-> " + hint[1].x + " " + hint[1].y);
        }
        if (aGame.getSelected() != null) {
            System.out.println("selected: " + aGame.getSelected().x + " " + aGame.getSelected().y);
        }
    }
}
