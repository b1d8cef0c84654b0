package unnamed;

public final class SceneFactory
{
  public static final Scene createScene(FontSet fonts) {
    return new GameManager(fonts);
  }
}
