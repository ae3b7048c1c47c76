package go.play.matchx.common.core;

import go.play.matchx.common.core.Piece.Type;

import java.util.Collections;

/**
 * The pieces of a level, null where a cell is empty.
 */
public abstract class Board {
    public enum Fall { Down, Up }

    public final int size;
    private final Fall fall;
    private final Piece[][] pieces;

    protected Board(int aSize, Fall aFall) {
        size = aSize;
        fall = aFall;
        pieces = new Piece[aSize][aSize];
    }

    protected abstract Piece newPiece();

    public final Piece getPiece(int x, int y) {
        return pieces[x][y];
    }

    public final void setPiece(int x, int y, Piece aPiece) {
        pieces[x][y] = aPiece;
    }

    public final void swapPieces(int x1, int y1, int x2, int y2) {
        Piece piece = pieces[x1][y1];
        pieces[x1][y1] = pieces[x2][y2];
        pieces[x2][y2] = piece;
    }

    /** Lines of 3+ gems of one type, rows first; a column joins a row it crosses (L, T). */
    public final MultipleMatch collectMatches() {
        MultipleMatch r = new MultipleMatch();
        for (int dir = 0; dir < 2; dir++) {
            for (int a = 0; a < size; a++) {
                Match line = new Match();
                for (int b = 0; b <= size; b++) {
                    CellPosition xy = dir == 0 ? new CellPosition(b, a) : new CellPosition(a, b);
                    if (b == size || !line.isEmpty() && lineType(xy) != lineType(line.get(0))) {
                        if (line.size() >= 3 && lineType(line.get(0)) != Type.sqNA) {
                            addLine(r, line);
                        }
                        line = new Match();
                    }
                    line.add(xy);
                }
            }
        }
        return r;
    }

    /** sqNA for an empty cell or a stone. */
    private Type lineType(CellPosition aCell) {
        Piece piece = pieces[aCell.x][aCell.y];
        return piece == null || piece.isObstacle() ? Type.sqNA : piece.getType();
    }

    private static void addLine(MultipleMatch aMatches, Match aLine) {
        for (Match mt : aMatches) {
            if (!Collections.disjoint(mt, aLine)) {
                aLine.removeAll(mt);
                mt.addAll(aLine);
                return;
            }
        }
        aMatches.add(aLine);
    }

    /**
     * One frame: a gem with an empty cell on its fall side moves there, and an empty cell at the
     * edge the gems come from, or with a stone on that side, gets a new gem. False if none moved.
     */
    public final boolean fall() {
        int dy = fall == Fall.Down ? 1 : -1;
        boolean moved = false;
        // From the fall edge back, so that a gem moves one cell at most.
        for (int k = size - 1; k >= 0; k--) {
            int y = dy > 0 ? k : size - 1 - k;
            for (int x = 0; x < size; x++) {
                Piece source = k == 0 ? null : pieces[x][y - dy];
                if (pieces[x][y] != null) {
                    pieces[x][y].moving = false;
                } else if (k == 0 || source != null) {
                    if (k == 0 || source.isLocked()) {
                        pieces[x][y] = newPiece();
                    } else {
                        pieces[x][y] = source;
                        pieces[x][y - dy] = null;
                    }
                    pieces[x][y].moving = true;
                    moved = true;
                }
            }
        }
        return moved;
    }
}
