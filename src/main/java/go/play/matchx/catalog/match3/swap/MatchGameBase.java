/*
 * Runs the move cycle shared by the match modes as a state machine that advances one frame for
 * each update() call. Once the state becomes SwappingGems, update() checks the swap, clears the
 * lines, lets the board fall a cell per frame and scans again for cascades until nothing moves.
 * loadLevel() rebuilds the level, its Board, its TileLayer and the optional guide together; the
 * constructor calls it, so createBoard and createGuide run while the subclass is still being
 * built. Clearing fires boosts, takes hits off nearby stones and reports cleared sizes and
 * finished levels to GameService.
 */
package go.play.matchx.catalog.match3.swap;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.AbstractMainGame.Difficult;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.config.GemSwapConfig;
import go.play.matchx.common.config.LevelConfig;
import go.play.matchx.common.core.Board;
import go.play.matchx.common.core.Board.Fall;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.MultipleMatch;
import go.play.matchx.common.core.Piece;
import go.play.matchx.common.core.Piece.Boost;
import go.play.matchx.common.core.TileLayer;
import go.play.matchx.common.screen.GuideTable;
import go.play.matchx.common.screen.StateGame;
import go.play.platform.GameHost;

import java.util.stream.IntStream;

/**
 * Base of the match modes: the level, its board and tiles, and the move cycle, a frame an update().
 */
public abstract class MatchGameBase extends StateGame {
    protected final AbstractMainGame app;
    protected final GameHost gameHost;
    protected final GemSwapConfig levelData;
    protected final Fall fallType;
    private final Difficult difficult;
    protected final boolean boostsDisabled;
    /**
     * Starts at 0; update() advances it modulo the level count, so after the last level it wraps
     * back to the first.
     */
    protected int levelIndex;
    private LevelConfig level;
    protected Board board;
    protected TileLayer tileLayer;
    /**
     * Non-null only when the level has a target, and update() drops it for the rest of the level
     * once a swap starts.
     */
    protected GuideTable guide;
    /**
     * The two cells of the current swap; update() exchanges them back when swapAndCheck() returns
     * false.
     */
    protected final CellPosition selected = new CellPosition(0, 0);
    protected final CellPosition swapTarget = new CellPosition(0, 0);
    protected CellPosition pendingSelection;
    protected MultipleMatch foundMatches;
    /**
     * The matches being cleared, plus the boost area that clearMatches appends as one extra Match.
     */
    protected MultipleMatch currentMatches;
    /**
     * getHint() returns hint only while this is true, because hint keeps the last pair tried even
     * when none made a line.
     */
    protected boolean hintVisible;
    private CellPosition[] hint;

    protected MatchGameBase(AbstractMainGame aApp, Difficult aDifficult, Fall aFallType) {
        app = aApp;
        gameHost = aApp.gameHost;
        levelData = aApp.createLevelConfig(aFallType);
        fallType = aFallType;
        difficult = aDifficult;
        boostsDisabled = aDifficult == Difficult.Hard;
        // Calls createBoard() and, for a level with a target, createGuide() before the subclass
        // constructor body has run.
        loadLevel();
    }

    protected abstract Board createBoard();

    protected abstract boolean isPlayable(int i, int j);

    public abstract boolean selectGem(CellPosition aCoord);

    protected abstract MultipleMatch collectSwapMatches();

    public abstract boolean onTouchUp(CellPosition aCoord);

    protected abstract void markBoosts();

    public abstract boolean onTouchDrag(CellPosition aCoord);

    protected abstract boolean swapAndCheck();

    protected abstract GuideTable createGuide();

    /**
     * The order matters: SwapGuideTable reads getLevel(), so level must be set before
     * createGuide(), and showHint() needs the new board.
     */
    protected final void loadLevel() {
        level = levelData.getLevel(levelIndex);
        board = createBoard();
        tileLayer = new TileLayer(level);
        guide = level.target != null ? createGuide() : null;
        showHint();
    }

    /**
     * Only orthogonal neighbours pass: (2,1) and (2,0) give 0 + 1 = 1, a diagonal gives 2 and the
     * same cell gives 0.
     */
    protected final boolean canSwap(CellPosition aFirst, CellPosition aSecond) {
        return Math.abs(aFirst.x - aSecond.x) + Math.abs(aFirst.y - aSecond.y) == 1;
    }

    protected final void findMatches() {
        foundMatches = collectSwapMatches();
    }

    protected final boolean hasGuide() {
        return guide != null;
    }

    /**
     * SelectedGem and Wait accept input; a guide that is still counting down does not count here.
     */
    public boolean isBusy() {
        return state == State.SwappingGems || state == State.FallingGems;
    }

    /** One frame; true while something happens. */
    public final boolean update() {
        // A guide that is still opening freezes the whole cycle, and each frame only counts it
        // down, for up to its 30 frames after a level loads.
        if (hasGuide() && guide.isBusy()) {
            guide.countDown();
            return true;
        }
        if (state == State.SwappingGems) {
            // Any swap, kept or not, closes the guide.
            guide = null;
            if (swapAndCheck()) {
                clearMatches();
                state = State.FallingGems;
            } else {
                // swapAndCheck() returned false, so the exchange of selected and swapTarget is
                // undone.
                board.swapPieces(selected.x, selected.y, swapTarget.x, swapTarget.y);
                state = State.Wait;
            }
            return true;
        }
        if (state != State.FallingGems) {
            return false;
        }
        // While fall() moves anything, the state stays FallingGems and the next frame falls again.
        // Only a settled board is scanned, so lines made by falling gems clear as a cascade.
        if (!board.fall()) {
            findMatches();
            if (!foundMatches.isEmpty()) {
                clearMatches();
            } else {
                state = State.Wait;
                // A level is finished only when the board settles with no line and no tile is
                // blocked.
                if (isLevelFinished()) {
                    GameService.unlockCounterAchievements(gameHost, level.number);
                    // With 5 levels, index 4 becomes (4 + 1) % 5 = 0.
                    levelIndex = (levelIndex + 1) % levelData.getLevelCount();
                    loadLevel();
                } else {
                    // loadLevel() already shows the hint for a new level, so only the unfinished
                    // case calls showHint here.
                    showHint();
                }
            }
        }
        return true;
    }

    /** Fires boosts, leaves new ones, clears the cells and hits the stones. */
    private void clearMatches() {
        currentMatches = foundMatches;
        Match area = new Match();
        // Fires each matched cell; fire() returns at once for cells without a boost.
        for (Match mt : currentMatches) {
            for (CellPosition xy : mt) {
                fire(xy, area);
            }
        }
        // This is an index loop because fire() appends to area while it runs, so a boost caught in
        // another boost's area fires in turn. Each fire resets its boost to stNone first, so every
        // piece fires at most once and the loop ends, though cells may repeat.
        for (int k = 0; k < area.size(); k++) {
            fire(area.get(k), area);
        }
        // Runs after firing, so a boost left by this move is not fired in the same clear and
        // survives the scan below, which empties only stNone pieces.
        markBoosts();
        // Lets containsCell below see the cells that boosts reached.
        currentMatches.add(area);
        Match hits = new Match();
        int cleared = 0;
        // For each cell that isPlayable accepts, this empties it unless it holds a boost, counts
        // it, and queues its four neighbours as hits. Neighbours may be off the board or repeat,
        // so a stone beside two cleared cells takes two hits.
        for (int i = 0; i < board.size; i++) {
            for (int j = 0; j < board.size; j++) {
                if (isPlayable(i, j)) {
                    Piece piece = board.getPiece(i, j);
                    if (piece != null && piece.getBoost() == Boost.stNone) {
                        board.setPiece(i, j, null);
                        cleared++;
                    }
                    for (int d = -1; d <= 1; d += 2) {
                        hits.add(new CellPosition(i + d, j));
                        hits.add(new CellPosition(i, j + d));
                    }
                } else if (currentMatches.containsCell(new CellPosition(i, j))) {
                    // A cell that isPlayable refuses but that lies inside a match or the boost
                    // area takes the hit itself.
                    hits.add(new CellPosition(i, j));
                }
            }
        }
        // After the scan, so that a stone freed now leaves its cell unplayable.
        for (CellPosition xy : hits) {
            // Off-board cells are skipped and only blocked tiles lose a hit. For example, a stone
            // with 2 hits beside one cleared cell keeps 1 hit and stays, while one with 1 hit
            // reaches 0 and its piece is removed.
            if (Math.min(xy.x, xy.y) >= 0 && Math.max(xy.x, xy.y) < board.size
                    && tileLayer.getTile(xy.x, xy.y).isBlocked()) {
                tileLayer.getTile(xy.x, xy.y).hits--;
                if (!tileLayer.getTile(xy.x, xy.y).isBlocked()) {
                    board.setPiece(xy.x, xy.y, null);
                }
            }
        }
        // cleared counts only emptied cells: a five-cell L that leaves one square boost reports 4.
        GameService.unlockSizeAchievements(gameHost, cleared);
    }

    /**
     * Adds to aArea every cell that the boost on aCell reaches. stBoost1 covers its row, stBoost11
     * its column, stBoost2 the 3x3 square clipped to the board, and stBoost3 every non-stone piece
     * of its own type. The boost is reset before the scan, so the piece cannot trigger again.
     */
    private void fire(CellPosition aCell, Match aArea) {
        Piece piece = board.getPiece(aCell.x, aCell.y);
        if (piece == null || piece.getBoost() == Boost.stNone) {
            return;
        }
        Boost boost = piece.getBoost();
        piece.setBoost(Boost.stNone);
        for (int i = 0; i < board.size; i++) {
            for (int j = 0; j < board.size; j++) {
                Piece other = board.getPiece(i, j);
                if (boost == Boost.stBoost1 && j == aCell.y
                        || boost == Boost.stBoost11 && i == aCell.x
                        || boost == Boost.stBoost2 && Math.abs(i - aCell.x) <= 1 && Math.abs(j - aCell.y) <= 1
                        || boost == Boost.stBoost3 && other != null && !other.isObstacle()
                        && other.getType() == piece.getType()) {
                    aArea.add(new CellPosition(i, j));
                }
            }
        }
    }

    /**
     * k runs over every cell with x = k % size and y = k / size, so a level without blocks is
     * finished after its first settled move.
     */
    private boolean isLevelFinished() {
        return IntStream.range(0, board.size * board.size)
                .noneMatch(k -> tileLayer.getTile(k % board.size, k / board.size).isBlocked());
    }

    /** On Easy, the first swap in scan order (right, then down) making a line. */
    private void showHint() {
        // Reset first, so a board with no swap that makes a line shows no hint.
        hintVisible = false;
        // Runs only on Easy and stops after the first pair that makes a line. k / 2 is the cell
        // and k % 2 picks the neighbour: k = 5 gives cell 2, so a = (2,0) and b = (2,1) below it,
        // while an even k gives the neighbour to the right.
        for (int k = 0; k < 2 * board.size * board.size && difficult == Difficult.Easy && !hintVisible; k++) {
            CellPosition a = new CellPosition(k / 2 % board.size, k / 2 / board.size);
            CellPosition b = new CellPosition(a.x + 1 - k % 2, a.y + k % 2);
            // Skips pairs whose b is off the board and pairs that touch a stone.
            if (Math.max(b.x, b.y) < board.size
                    && !board.getPiece(a.x, a.y).isLocked() && !board.getPiece(b.x, b.y).isLocked()) {
                // This trial swap is undone at once, so the board ends unchanged. hint is set for
                // every pair tried, and the loop exit leaves it on the pair that made a line.
                board.swapPieces(a.x, a.y, b.x, b.y);
                hintVisible = !board.collectMatches().isEmpty();
                board.swapPieces(a.x, a.y, b.x, b.y);
                hint = new CellPosition[] {a, b};
            }
        }
    }

    public final Board getBoard() {
        return board;
    }

    public final TileLayer getTileLayer() {
        return tileLayer;
    }

    public final LevelConfig getLevel() {
        return level;
    }

    public final GuideTable getGuide() {
        return guide;
    }

    public final CellPosition[] getHint() {
        return hintVisible ? hint : null;
    }

    public final CellPosition getSelected() {
        return state == State.SelectedGem ? selected : null;
    }
}
