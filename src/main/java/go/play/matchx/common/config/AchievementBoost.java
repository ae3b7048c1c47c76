/*
 * Enum of three constants, SWAP, STAR and MAGIC, and nothing else.
 */
package go.play.matchx.common.config;

public enum AchievementBoost { SWAP, STAR, MAGIC }
