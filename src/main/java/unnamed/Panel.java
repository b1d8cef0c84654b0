package unnamed;

/** 
 * Empty panel
 */

public final class Panel extends Container
{
}
