/*
 * Parses one semicolon-separated level record into a LevelConfig. Field 0 is the level number,
 * field 1 an optional comma list of blocked cells, field 2 an optional target cell pair and field
 * 4 the item list; field 3 is not read. Cell indices in the record are 1-based and are stored
 * 0-based.
 */
package go.play.matchx.catalog.match3;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.config.GemSwapConfig;
import go.play.matchx.common.config.LevelConfig;
import go.play.matchx.common.core.Board.Fall;

public final class Match3LevelParser extends GemSwapConfig {

    public Match3LevelParser(AbstractMainGame aApp, Fall fall) {
        super(aApp, fall);
    }

    @Override
    protected final LevelConfig parseLevel(String level) {
        LevelConfig lev = new LevelConfig(this);
        String[] lev_data = level.split(";");

        lev.number = Integer.parseInt(lev_data[0].trim());

        // Items are split on commas but not trimmed, so any spaces around an entry are kept.
        lev.items = lev_data[4].split(",");

        if (lev_data[1].trim().length() > 0) {
            String[] block_data = lev_data[1].trim().split(",");
            lev.blocks = new int[block_data.length];
            lev.blockValues = new int[block_data.length];
            lev.initialBlocks = new int[block_data.length];
            // Entries are "index" or "index@value"; indices are stored 0-based
            for (int i = 0; i < block_data.length; i++) {
                String data = block_data[i].trim();
                if (data.contains("@")) {
                    lev.blocks[i] = Integer.parseInt(data.substring(0, data.indexOf("@")));
                    lev.blockValues[i] = Integer.parseInt(data.substring(data.indexOf("@") + 1));
                } else {
                    lev.blocks[i] = Integer.parseInt(data);
                }
                // The decrement runs after either parse branch; for example "5@2" gives block 4
                // with value 2, and a plain "5" gives block 4 with value 0, the array default.
                lev.blocks[i]--;
                lev.initialBlocks[i] = lev.blocks[i];
            }
        } else {
            // With an empty field only blocks is assigned; blockValues and initialBlocks are left
            // as they were.
            lev.blocks = new int[0];
        }

        // An empty target field leaves lev.target unset.
        if (lev_data[2].trim().length() > 0) {
            String[] target_data = lev_data[2].trim().split(",");
            lev.target = new int[target_data.length];
            // Only the first two entries are read, each made 0-based; for example "3,7" gives
            // target {2,6}.
            lev.target[0] = Integer.parseInt(target_data[0].trim());
            lev.target[0]--;
            lev.target[1] = Integer.parseInt(target_data[1].trim());
            lev.target[1]--;
        }
        return lev;
    }
}
