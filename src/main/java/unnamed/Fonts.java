/*
 * Declares no members; it only extends GameResources and inherits its contents.
 */
package unnamed;

public class Fonts extends GameResources {
}
