/*
 * Adds no members of its own; it only extends Fonts.
 */
package unnamed;

public class Container extends Fonts {
}
