/*
 * Runs swap-to-match play on a Match3Board through a state machine shared by the touch handlers,
 * which moves from Wait to SelectedGem to SwappingGems. The first gem is kept in selected and the
 * second in swapTarget. swapAndCheck swaps the two pieces and reports whether findMatches found
 * anything. collectSwapMatches puts groups created by boosts on the swapped pair ahead of the
 * ordinary board matches. markBoosts turns long matches into boost pieces, and boost events
 * increment achievements through GameService.
 */
package go.play.matchx.catalog.match3.swap;

import go.play.matchx.AbstractMainGame;
import go.play.matchx.AbstractMainGame.Difficult;
import go.play.matchx.catalog.match3.core.Match3Board;
import go.play.matchx.common.config.GameService;
import go.play.matchx.common.config.AchievementBoost;
import go.play.matchx.common.core.Board;
import go.play.matchx.common.core.Board.Fall;
import go.play.matchx.common.core.CellPosition;
import go.play.matchx.common.core.Match;
import go.play.matchx.common.core.MultipleMatch;
import go.play.matchx.common.core.Piece.Boost;
import go.play.matchx.common.core.Piece.Type;
import go.play.matchx.common.screen.GuideTable;
import go.play.matchx.common.screen.StateGame.State;

public final class SwapGame extends MatchGameBase {
    public SwapGame(AbstractMainGame aApp, Difficult aDifficult, Fall aFallType) {
        super(aApp, aDifficult, aFallType);
    }

    @Override
    protected final Board createBoard() {
        return new Match3Board(app, levelData.getLevel(levelIndex), fallType);
    }

    @Override
    protected final boolean isPlayable(int i, int j) {
        // A cell is playable only when it lies in one of the current matches and its tile is not
        // blocked.
        return currentMatches.containsCell(new CellPosition(i, j)) && !tileLayer.getTile(i, j).isBlocked();
    }

    @Override
    public final boolean selectGem(CellPosition aCoord) {
        // A tap on a locked or moving piece is consumed without changing the selection or the
        // state.
        if (board.getPiece(aCoord.x, aCoord.y).isLocked() || board.getPiece(aCoord.x, aCoord.y).isMoving()) {
            return true;
        }
        if (state == State.Wait) {
            state = State.SelectedGem;
            selected.x = aCoord.x;
            selected.y = aCoord.y;
        } else if (state == State.SelectedGem) {
            // When the new cell can swap with the current one, the old selection is saved in
            // pendingSelection so that onTouchDrag can restore it if the touch turns into a drag.
            // In both branches the selection moves to the tapped cell and the state stays
            // SelectedGem.
            if (canSwap(selected, aCoord)) {
                pendingSelection = new CellPosition(selected.x, selected.y);
                selected.x = aCoord.x;
                selected.y = aCoord.y;
            } else {
                selected.x = aCoord.x;
                selected.y = aCoord.y;
            }
        }
        return true;
    }

    @Override
    protected final MultipleMatch collectSwapMatches() {
        MultipleMatch r;
        // Boost groups for the swapped pair are built only during a swap; any other state returns
        // just the board's own matches.
        if (state == State.SwappingGems) {
            CellPosition first = selected;
            CellPosition second = swapTarget;
            // First gem is boost
            r = new MultipleMatch();
            // The first branch handles a boost swapped with a boost, the second a boost on the
            // first gem only.
            if (board.getPiece(first.x, first.y).getBoost() != Boost.stNone) {
                if (board.getPiece(second.x, second.y).getBoost() != Boost.stNone) {
                    // Boost swapped with boost
                    if ((board.getPiece(first.x, first.y).getBoost() == Boost.stBoost1) &&
                            (board.getPiece(second.x, second.y).getBoost() == Boost.stBoost1)) {
                        // The order of the two checks matters. After this line the first piece is
                        // stBoost11 while the second is still stBoost1, so the next check does not
                        // undo the change. Two equal line boosts therefore always end up as one of
                        // each kind.
                        board.getPiece(first.x, first.y).setBoost(Boost.stBoost11);
                    }
                    if ((board.getPiece(first.x, first.y).getBoost() == Boost.stBoost11) &&
                            (board.getPiece(second.x, second.y).getBoost() == Boost.stBoost11)) {
                        board.getPiece(first.x, first.y).setBoost(Boost.stBoost1);
                    }
                    // Boost change type
                    if ((board.getPiece(first.x, first.y).getBoost() == Boost.stBoost3) &&
                            (board.getPiece(second.x, second.y).getBoost() != Boost.stBoost3)) {
                        board.getPiece(first.x, first.y).setType(board.getPiece(second.x, second.y).getType());
                    }
                    if ((board.getPiece(second.x, second.y).getBoost() == Boost.stBoost3) &&
                            (board.getPiece(first.x, first.y).getBoost() != Boost.stBoost3)) {
                        board.getPiece(second.x, second.y).setType(board.getPiece(first.x, first.y).getType());
                    }
                    // Each boost becomes its own one-cell group, so both are cleared even though
                    // they form no colour match.
                    Match group1 = new Match();
                    group1.add(new CellPosition(first.x, first.y));
                    r.add(group1);
                    Match group2 = new Match();
                    group2.add(new CellPosition(second.x, second.y));
                    r.add(group2);
                    GameService.unlockBoostAchievement(gameHost, AchievementBoost.SWAP);
                } else {
                    // A stBoost3 on the first gem takes the colour of any non-obstacle partner and
                    // is grouped with it. Other boosts swapped with a plain gem add no group here.
                    if ((board.getPiece(first.x, first.y).getBoost() == Boost.stBoost3) &&
                            (!board.getPiece(second.x, second.y).isObstacle())) {
                        board.getPiece(first.x, first.y).setType(board.getPiece(second.x, second.y).getType());
                        Match group1 = new Match();
                        group1.add(new CellPosition(first.x, first.y));
                        group1.add(new CellPosition(second.x, second.y));
                        r.add(group1);
                    }
                }
            } else {
                // Mirror case: the stBoost3 is on the target cell and the plain gem is the one
                // that was moved.
                if (board.getPiece(second.x, second.y).getBoost() == Boost.stBoost3 &&
                        !board.getPiece(first.x, first.y).isObstacle()) {
                    board.getPiece(second.x, second.y).setType(board.getPiece(first.x, first.y).getType());
                    Match group1 = new Match();
                    group1.add(new CellPosition(second.x, second.y));
                    group1.add(new CellPosition(first.x, first.y));
                    r.add(group1);
                }
            }
            // Ordinary matches are appended after the boost groups, so a swap can yield both.
            r.addAll(board.collectMatches());
        } else {
            r = board.collectMatches();
        }

        return r;
    }

    @Override
    public final boolean onTouchUp(CellPosition aCoord) {
        if (state == State.SelectedGem) {
            if (board.getPiece(aCoord.x, aCoord.y).isLocked() || board.getPiece(aCoord.x, aCoord.y).isMoving()) {
                return true;
            }

            // Releasing on the selected cell returns false and keeps the selection for a later tap
            // or drag.
            if ((selected.x == aCoord.x) && (selected.y == aCoord.y)) {
                return false;
            }

            // Releasing on a swappable cell starts the swap and hides any visible hint.
            if (canSwap(selected, aCoord)) {
                swapTarget.x = aCoord.x;
                swapTarget.y = aCoord.y;
                state = State.SwappingGems;
                if (hintVisible) {
                    hintVisible = false;
                }
            }
        }
        return true;
    }

    @Override
    protected final void markBoosts() {
        for (Match mt : currentMatches) {
            // Disabling boosts skips the whole body, so no piece has its boost rewritten.
            if (!boostsDisabled) {
                // Matches of three or fewer keep stNone, and this is still written to the match's
                // first cell at the end.
                Boost boost = Boost.stNone;
                CellPosition xy = new CellPosition(mt.get(0).x,
                        mt.get(0).y);
                if (mt.size() > 3) {
                    if (mt.size() == 4) {
                        int count = 1;
                        // Count starts at 1 and grows for each neighbouring pair in list order
                        // that shares y. Cells (0,2),(1,2),(2,2),(3,2) give 4, so stBoost1. Cells
                        // (2,0),(2,1),(2,2),(2,3) give 1, so stBoost11.
                        for (int i = 0; i < mt.size() - 1; i++) {
                            if (mt.get(i).y == mt.get(i + 1).y) {
                                count++;
                            }
                        }
                        if (count > 1) {
                            boost = Boost.stBoost1;
                        } else {
                            boost = Boost.stBoost11;
                        }
                    } else if (mt.size() > 4) {
                        int count = 1;
                        // Five or more in a line give a count of 5, so stBoost3. Cells
                        // (0,0),(1,0),(2,0),(2,1),(2,2) count 3 for shared y and then 3 for shared
                        // x, so stBoost2.
                        for (int i = 0; i < mt.size() - 1; i++) {
                            if (mt.get(i).y == mt.get(i + 1).y) {
                                count++;
                            }
                        }
                        if (count < 5) {
                            count = 1;
                            for (int i = 0; i < mt.size() - 1; i++) {
                                if (mt.get(i).x == mt.get(i + 1).x) {
                                    count++;
                                }
                            }
                        }
                        if (count >= 5) {
                            boost = Boost.stBoost3;
                        } else {
                            boost = Boost.stBoost2;
                        }
                    }

                    // Place the boost on the swapped cell if it is part of the match
                    for (CellPosition xy1 : mt) {
                        int x1 = xy1.x;
                        int y1 = xy1.y;
                        if (((selected.x == x1) && (selected.y == y1)) ||
                                ((swapTarget.x == x1) && (swapTarget.y == y1))) {
                            xy.x = x1;
                            xy.y = y1;
                        }
                    }
                }

                board.getPiece(xy.x, xy.y).setBoost(boost);
                if (boost == Boost.stBoost3) {
                    // A stBoost3 piece is given type sqNA, so it has no colour of its own until a
                    // swap assigns one.
                    board.getPiece(xy.x, xy.y).setType(Type.sqNA);
                }
                if (boost == Boost.stBoost2) {
                    GameService.unlockBoostAchievement(gameHost, AchievementBoost.STAR);
                }
                if (boost == Boost.stBoost3) {
                    GameService.unlockBoostAchievement(gameHost, AchievementBoost.MAGIC);
                }
            }
        }
    }

    @Override
    public final boolean onTouchDrag(CellPosition aCoord) {
        if (state == State.SelectedGem) {
            if (board.getPiece(aCoord.x, aCoord.y).isLocked() || board.getPiece(aCoord.x, aCoord.y).isMoving()) {
                return true;
            }

            // Restoring the saved cell undoes the reselection that selectGem made on the tap, so a
            // drag swaps from the gem that was originally selected.
            if (pendingSelection != null) {
                selected.x = pendingSelection.x;
                selected.y = pendingSelection.y;
                pendingSelection = null;
            }

            if (canSwap(selected, aCoord)) {
                swapTarget.x = aCoord.x;
                swapTarget.y = aCoord.y;
                state = State.SwappingGems;
                if (hintVisible) {
                    hintVisible = false;
                }
            }
        }
        // Drags always return false, whether or not a swap was started.
        return false;
    }

    /**
     * The pieces are swapped on the board before matching, and this method does not swap them back
     * when no match is found.
     */
    @Override
    protected final boolean swapAndCheck() {
        // Swap gems
        board.swapPieces(selected.x, selected.y, swapTarget.x, swapTarget.y);
        // Find matches
        findMatches();
        // The swap is valid only if it produced matches
        return !foundMatches.isEmpty();
    }

    @Override
    public final boolean isBusy() {
        // While a guide exists, its busy state replaces the base check entirely.
        if (hasGuide()) {
            return guide.isBusy();
        } else {
            return super.isBusy();
        }
    }

    @Override
    protected final GuideTable createGuide() {
        return new SwapGuideTable(this);
    }
}
