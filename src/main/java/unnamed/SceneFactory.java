/*
 * Supplies the application's scene, which is always a new GameManager bound to the given canvas.
 */
package unnamed;

public final class SceneFactory
{
  public static final Scene createScene(MainCanvas canvas) {
    return new GameManager(canvas);
  }
}
