package go.play.matchx.common.core;

import go.play.matchx.common.config.LevelConfig;

import java.util.Arrays;

import static go.play.matchx.common.config.GemSwapConfig.SIZE;

/**
 * The tiles under the board: a level's block is blocked until its stone has taken its hits.
 */
public final class TileLayer {
    public static final class Tile {
        public int hits;

        public boolean isBlocked() {
            return hits > 0;
        }
    }

    private final Tile[][] tiles = new Tile[SIZE][SIZE];

    public TileLayer(LevelConfig aLevel) {
        for (Tile[] column : tiles) {
            Arrays.setAll(column, j -> new Tile());
        }
        // "index" takes one hit, "index@N" N + 1.
        for (int k = 0; k < aLevel.blocks.length; k++) {
            getTile(aLevel.blocks[k] % SIZE, aLevel.blocks[k] / SIZE).hits = aLevel.blockValues[k] + 1;
        }
    }

    public Tile getTile(int i, int j) {
        return tiles[i][j];
    }
}
