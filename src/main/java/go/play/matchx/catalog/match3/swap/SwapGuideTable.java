package go.play.matchx.catalog.match3.swap;

import go.play.matchx.common.screen.GuideTable;

/**
 * The guide of a level with a target: it names the target cell.
 */
public final class SwapGuideTable extends GuideTable {
    public SwapGuideTable(SwapGame aGame) {
        super("Guide: make a line at cell "
                + aGame.getLevel().target[0] + " " + aGame.getLevel().target[1]);
    }
}
