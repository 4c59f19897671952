/*
 * Declares no members; its type is merged into StarIF.
 */
package jp.fenretor.postar.star;

public interface StarPropertyIF {
}
