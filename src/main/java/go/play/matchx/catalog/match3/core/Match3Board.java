package go.play.matchx.catalog.match3.core;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.common.config.LevelConfig;
import go.play.matchx.common.core.Board;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.Piece.Type;

import java.util.Random;

import static go.play.matchx.common.config.GemSwapConfig.SIZE;

/**
 * Stones on the level's blocks, random gems of its item kinds elsewhere, and no line.
 */
public final class Match3Board extends Board {
    private final Random random = new Random();
    private final int kinds;

    public Match3Board(AbstractMainGame aApp, LevelConfig aLevel, Fall aFall) {
        super(SIZE, aFall);
        kinds = aLevel.items.length;
        for (int block : aLevel.blocks) {
            setPiece(block % SIZE, block / SIZE, new Piece(Type.sqNA, true));
        }
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // A line can only close on the newest gem: draw it again.
                while (getPiece(x, y) == null || !getPiece(x, y).isObstacle() && !collectMatches().isEmpty()) {
                    setPiece(x, y, newPiece());
                }
            }
        }
    }

    @Override
    protected final Piece newPiece() {
        return new Piece(Type.values()[1 + random.nextInt(kinds)], false);
    }
}
