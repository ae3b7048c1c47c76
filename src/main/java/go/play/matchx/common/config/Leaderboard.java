/*
 * Enum with a single constant, HighStar, and no other members.
 */
package go.play.matchx.common.config;

public enum Leaderboard { HighStar }
