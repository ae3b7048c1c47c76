/*
 * Drives SwapGame through its input methods and update() on a fixed pattern board, where swapping
 * (2,1) with (2,0) makes the row E E E at the top left. It checks the board, the tiles, the guide,
 * the hint and the calls that RecordingHost records. The tests call update() by hand, so asserts
 * right after a swap see the board just cleared and not yet fallen.
 */
package go.play.matchx.catalog.match3.swap;

import go.play.matchx.AbstractMainGame.Difficult;
import go.play.matchx.catalog.match3.Match3Game;
import go.play.matchx.common.core.Board.Fall;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.Piece.Boost;
import go.play.matchx.common.core.Piece.Type;
import go.play.platform.RecordingHost;
import org.junit.Test;

import static org.junit.Assert.*;

public class SwapGameTest {
    private final RecordingHost host = new RecordingHost();
    private SwapGame game;

    public SwapGameTest() {
        board(Difficult.Normal, Fall.Down);
    }

    private void board(Difficult aDifficult, Fall aFall) {
        game = new SwapGame(new Match3Game(host), aDifficult, aFall);
        pattern();
    }

    /** Runs the guide out, lays rows of A B A B over C D C D, no stone, and E on 0 0, 1 0, 2 1. */
    private void pattern() {
        // update() returns true while the guide counts its frames, then false once the state is
        // Wait.
        while (game.update()) {
            // the guide counts down
        }
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                // Rows alternate A B or C D and columns alternate A C or B D, so no three match; E
                // at (0,0), (1,0) and (2,1) makes a line once (2,1) moves up.
                boolean e = y == 0 && x < 2 || x == 2 && y == 1;
                // Zero hits everywhere, so the stones a test adds are the only blocked tiles.
                game.tileLayer.getTile(x, y).hits = 0;
                game.board.setPiece(x, y, new Piece(e ? Type.sqE : Type.values()[1 + x % 2 + 2 * (y % 2)], false));
            }
        }
        // Drops the calls made while loading, so asserts see only the test's move.
        host.calls.clear();
    }

    private Piece piece(int x, int y) {
        return game.board.getPiece(x, y);
    }

    /**
     * The board piece and the tile hits must be set together: the piece makes the stone, and the
     * tile decides whether it is blocked and when it goes.
     */
    private void stone(int x, int y, int aHits) {
        game.board.setPiece(x, y, new Piece(Type.sqNA, true));
        game.tileLayer.getTile(x, y).hits = aHits;
    }

    /**
     * Selects, releases on the neighbour, then runs one frame, which checks and clears the swap
     * but does not fall.
     */
    private void swap(int x, int y, int aToX, int aToY) {
        game.selectGem(new CellPosition(x, y));
        game.onTouchUp(new CellPosition(aToX, aToY));
        game.update();
    }

    @Test
    public void releaseOnANeighbourSwapsAndClearsTheLine() {
        // A blocked tile keeps the level from ending after the move.
        stone(7, 7, 1);
        game.selectGem(new CellPosition(7, 7));
        assertNull(game.getSelected());
        game.selectGem(new CellPosition(2, 1));
        game.onTouchUp(new CellPosition(2, 1));
        assertEquals(new CellPosition(2, 1), game.getSelected());
        swap(2, 1, 2, 0);
        assertNull(piece(0, 0));
        // Three cells are cleared, so a size of 3 is reported.
        assertTrue(host.calls.contains("increment YOUR_ACHIEVEMENT_ID_9 3"));
    }

    @Test
    public void swapThatMakesNoLineIsSwappedBack() {
        // (5,5) holds sqD and (6,5) holds sqC; swapping them makes no line, so update() swaps them
        // back and returns to Wait.
        Piece gem = piece(5, 5);
        swap(5, 5, 6, 5);
        assertSame(gem, piece(5, 5));
        assertFalse(game.isBusy());
    }

    @Test
    public void fallUpMovesGemsOneCellAndBringsNewOnesFromTheBottomAndAboveStones() {
        board(Difficult.Normal, Fall.Up);
        stone(1, 5, 1);
        Piece next = piece(0, 1);
        swap(2, 1, 2, 0);
        // One Fall.Up frame shifts column 0 up a cell, so the gem from (0,1) sits on (0,0) and
        // (0,7) gets a new gem. Column 1 shifts too, and (1,4), above the stone at (1,5), gets a
        // new gem.
        game.update();
        assertSame(next, piece(0, 0));
        assertTrue(next.isMoving());
        assertTrue(piece(0, 7).isMoving());
        assertTrue(piece(1, 4).isMoving());
    }

    @Test
    public void fourLineLeavesARowBoostOnTheSwappedGemButNotOnHard() {
        for (Difficult difficult : new Difficult[] {Difficult.Normal, Difficult.Hard}) {
            board(difficult, Fall.Down);
            // E at (3,0) makes the row four long.
            game.board.setPiece(3, 0, new Piece(Type.sqE, false));
            swap(2, 1, 2, 0);
            assertEquals(difficult == Difficult.Hard ? null : Boost.stBoost1, piece(2, 0) == null ? null : piece(2, 0).getBoost());
        }
    }

    @Test
    public void crossingLinesMakeOneMatchThatLeavesASquareBoost() {
        // E at (2,2) adds a column from (2,0) to (2,2) that crosses the row at (2,0), and
        // collectMatches merges the two into one five-cell match.
        game.board.setPiece(3, 0, new Piece(Type.sqE, false));
        game.board.setPiece(2, 2, new Piece(Type.sqE, false));
        swap(3, 0, 2, 0);
        assertEquals(Boost.stBoost2, piece(2, 0).getBoost());
        assertNull(piece(2, 2));
        assertTrue(host.calls.contains("increment YOUR_ACHIEVEMENT_ID_7 1"));
    }

    @Test
    public void swappedBoostsClearTheirRowAndColumn() {
        // Neither gem makes a line; after the exchange the row boost sits at (5,5) and the column
        // boost at (5,4), so together they cover row 5 and column 5.
        piece(5, 4).setBoost(Boost.stBoost1);
        piece(5, 5).setBoost(Boost.stBoost11);
        swap(5, 5, 5, 4);
        for (int k = 0; k < 8; k++) {
            assertNull(piece(k, 5));
            assertNull(piece(5, k));
        }
        assertNotNull(piece(0, 0));
        assertTrue(host.calls.contains("increment YOUR_ACHIEVEMENT_ID_6 1"));
    }

    @Test
    public void magicSwappedWithAGemClearsThatType() {
        // A sqNA gem that is not a stone carries the colour boost; in the pattern (5,5) and (1,7)
        // hold sqD and (1,6) holds sqB.
        game.board.setPiece(5, 4, new Piece(Type.sqNA, false));
        piece(5, 4).setBoost(Boost.stBoost3);
        swap(5, 5, 5, 4);
        assertNull(piece(5, 4));
        assertNull(piece(1, 7));
        assertNotNull(piece(1, 6));
    }

    @Test
    public void stoneTakesAHitFromAClearBesideItAndGoesAtTheLast() {
        // (3,0) touches only (2,0) of the cleared row, so its 2 hits drop to 1; (0,1) lies under
        // (0,0), and its single hit removes it.
        stone(3, 0, 2);
        stone(0, 1, 1);
        swap(2, 1, 2, 0);
        assertEquals(1, game.tileLayer.getTile(3, 0).hits);
        assertTrue(piece(3, 0).isObstacle());
        assertNull(piece(0, 1));
    }

    @Test
    public void lastStoneGoingEndsTheLevelAndLoadsTheNext() {
        // Loads index 4; once the board settles, the wrap is expected to give level number 1.
        game.levelIndex = 4;
        game.loadLevel();
        pattern();
        // This is the only blocked tile, so clearing the line beside it finishes the level.
        stone(3, 0, 1);
        swap(2, 1, 2, 0);
        while (game.update()) {
            // the board settles
        }
        assertTrue(host.calls.contains("unlock YOUR_ACHIEVEMENT_ID_1"));
        assertEquals(1, game.getLevel().number);
    }

    @Test
    public void levelStartsWithItsStonesNoLineAndAGuideBusyUntilItCountsDownAndGoesWithADragSwap() {
        // A level taken before any update and before pattern(), to check the board as Match3Board
        // builds it.
        SwapGame start = new SwapGame(new Match3Game(host), Difficult.Normal, Fall.Down);
        for (int block : start.getLevel().blocks) {
            assertTrue(start.board.getPiece(block % 8, block / 8).isObstacle());
            assertTrue(start.tileLayer.getTile(block % 8, block / 8).isBlocked());
        }
        assertTrue(start.board.collectMatches().isEmpty());
        assertTrue(start.getGuide().getText().endsWith("3 4"));
        assertTrue(start.isBusy());
        assertFalse(game.isBusy());
        // The guide outlives its countdown, and only the drag swap below removes it.
        assertNotNull(game.getGuide());
        game.selectGem(new CellPosition(2, 1));
        game.onTouchDrag(new CellPosition(2, 0));
        game.update();
        assertNull(game.getGuide());
        assertNull(piece(2, 0));
    }

    @Test
    public void easyHintNamesASwapThatMakesALineAndASwapHidesIt() {
        board(Difficult.Easy, Fall.Down);
        // Keeps the level unfinished, so update() reaches showHint.
        stone(7, 7, 1);
        swap(2, 1, 2, 0);
        // Refilling the cleared cells by hand means the next update has no gem to drop and goes
        // straight to Wait and showHint.
        for (int x = 0; x < 3; x++) {
            game.board.setPiece(x, 0, new Piece(Type.values()[1 + x], false));
        }
        game.update();
        CellPosition[] hint = game.getHint();
        game.selectGem(hint[0]);
        game.onTouchUp(hint[1]);
        // Releasing on the hinted neighbour hides the hint at once.
        assertNull(game.getHint());
        game.update();
        assertTrue(game.isBusy());
    }
}
