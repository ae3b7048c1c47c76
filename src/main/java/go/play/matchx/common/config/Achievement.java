/*
 * Enum of two constants, ID and TARGET, with no other members.
 */
package go.play.matchx.common.config;

public enum Achievement { ID, TARGET }
