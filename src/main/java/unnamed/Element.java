package unnamed;

/* Basic list element drawn with a font and a color */

public abstract class Element extends Drawable
{
 public Object owner;
 public int color;

 public Element(BitmapFont owner, int color)
 {
  this.owner = owner;
  this.color = color;
  // Each element starts one font line tall; LinesItem multiplies this by its line count.
  height = owner.lineHeight;
 }
}
