/*
 * Sets up the match-3 mode. createLevelConfig hands back a Match3LevelParser, and main plays a
 * SwapGame on a ConsoleHost.
 */
package go.play.matchx.catalog.match3;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.catalog.match3.swap.SwapGame;
import go.play.matchx.common.config.GemSwapConfig;
import go.play.matchx.common.core.Board.Fall;
import go.play.platform.ConsoleHost;
import go.play.platform.GameHost;

public final class Match3Game extends AbstractMainGame {
    public Match3Game(GameHost aGameHost) {
        super(aGameHost);
    }

    @Override
    public final GemSwapConfig createLevelConfig(Fall aFall) {
        return new Match3LevelParser(this, aFall);
    }

    public static void main(String[] args) {
        // Optional arguments are an exact Difficult name, then an exact Fall name. An unknown name
        // makes valueOf throw IllegalArgumentException, and a missing one gives Normal or Down.
        Difficult difficult = args.length > 0 ? Difficult.valueOf(args[0]) : Difficult.Normal;
        Fall fall = args.length > 1 ? Fall.valueOf(args[1]) : Fall.Down;
        ConsoleHost host = new ConsoleHost();
        host.run(new SwapGame(new Match3Game(host), difficult, fall));
    }
}
