/*
 * Shows a vertical list of Drawables inside a rectangle and steers it from MainCanvas key masks
 * each frame. In mode 0 update() moves the selection one element per 250 ms; in mode 1 it scrolls
 * 6 pixels per 50 ms. Two label slots turn key presses into a queued (action, value) pair that
 * reaches onChange() on the following update. Selection and scroll offset are kept per layer in
 * arrays sized by capacity and picked by selectedIndex. Content is rebuilt by layout(), then
 * addElement() calls, a mode assignment and measure(), which sets the contentHeight that paint()
 * relies on.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * List of drawables showing one or all elements, with scrolling
 */
public abstract class ScrollList
{
 public int state = 0; /*	0 - active, 1 - change pending, 2 - waiting to become active	*/
 public int tick;      /*	Time accumulated for key repeat	*/

 public boolean active;


 public static int borderColor = 13615259;
 public static int fillColor   = 13615259;


 public int selectedIndex; /*	Index into the per-layer arrays	*/
 private int capacity;  /*	Size of the per-layer arrays	*/

 /* Run time */
 public int mode; /*	Show one (0) or multiple (1) elements	*/
 public int areaX; /* 	List area origin	*/
 public int areaY;
 public int viewHeight;

 public int areaWidth;

 public int margin; /*	Gap between content and scroll bar	*/
 public int contentWidth; /*	Computed content width	*/


 public int scrollBarX; /*	X scroll bar origin */
 public int scrollBarY; /*	Y scroll bar origin */
 public int scrollBarHeight; /*	Scroll bar height	*/
 public int thumbOffset; /*	Scroll thumb offset	*/
 public int thumbHeight; /*	Scroll thumb height	*/

 public int elementX; /*	X where elements are drawn	*/
 public int alignment;    /*	Anchor used to draw elements	*/

 public int[] scrollOffsets; /*	Scroll offset per layer	*/
 public int contentHeight;  /*	Sum of element heights	*/
 private int maxElementWidth;


 public Vector elements;     /*	Content collection		*/
 public Vector elementExtras; /*	Navigation pairs added with elements	*/
 private int[] labelWidths;
 public int[] selectedIndices; /*	Selected element per layer	*/
 public String[] labels;      /*	Label titles, empty when unused	*/
 private int[] labelCodes;     /*	First queueAction() argument per label	*/
 private int[] labelArgs;      /*	Second queueAction() argument per label	*/

 public MainCanvas canvas;
 public int pendingAction, pendingValue;      /*	Arguments of the pending onChange() call	*/


 /**
  * capacity fixes the length of the per-layer arrays, so selectedIndex must stay below it; there
  * are always two label slots, whatever the capacity.
  */
 public ScrollList(MainCanvas canvas, int capacity)
 {
  this.capacity = capacity;
  active = true;
  this.canvas = canvas;
  elements = null;
  elementExtras = null;

  labelWidths      = new int [this.capacity];
  selectedIndices = new int [this.capacity];
  scrollOffsets       = new int [this.capacity];

  for (int i = 0; i < this.capacity; i++) 
  {
   labelWidths[i]      = 0;
   selectedIndices[i] = 0;
   scrollOffsets[i]       = 0;
  }

  // An empty title marks a label slot as unused, and selectLabel() ignores such slots.
  labels          = new String [] {"", ""};
  labelCodes      = new int [] {-1, -1};
  labelArgs       = new int [] {-1, -1};
  elements        = new Vector();
  elementExtras   = new Vector();
  margin          = 2;

  // The default area is a 128-pixel square, so viewHeight starts at 128 minus one font line.
  setBounds(0, 0, 128, 128);
  alignment       = Graphics.TOP|Graphics.HCENTER;
 }


 /** 
  * Selects an element
  * @param idx element index
  */
 public final void selectIndex(int idx)
 {
  // Only forwards to the subclass with column -1; the stored selection changes only if onSelect()
  // changes it.
  onSelect(idx, -1);
 }


 /* Called by selectIndex() */
 public abstract void onSelect(int index, int column);
 /* Called by update() */
 public abstract void onChange(int index, int column);


 public void update(long mcsec)
 {
  switch (state) 
  {
  case 0: 
    // A fresh press of any of the eight navigation masks, here or in the next test, sets tick to
    // the full 250 ms. The held-key check below then steps at once, and later steps wait another
    // 250 ms.
    if (canvas.wasPressed(16) || canvas.wasPressed(8) ||
        canvas.wasPressed(512) || canvas.wasPressed(32768))
    {
      tick = 250; /* First step happens at once */
    }

   if (canvas.wasPressed(32) || canvas.wasPressed(64) ||
       canvas.wasPressed(2048)  || canvas.wasPressed(8192)) 
   {
    tick = 250; /* First step happens at once */
   }

   switch (mode) 
   {
   case 0:
    if (elements.size() > 0)
    {
     // Masks 8, 512, 32 and 2048 step to the previous element; tick accumulates frame time, so a
     // held key repeats once per 250 ms.
     if (canvas.isHeld(8) || canvas.wasPressed(8) ||
         canvas.isHeld(512)  || canvas.wasPressed(512)  ||
         canvas.isHeld(32) || canvas.wasPressed(32) ||
         canvas.isHeld(2048)   || canvas.wasPressed(2048))
     {
      tick += mcsec;

      if (tick >= 250) 
      {
       tick = 0;

       // resetAnimation() runs on the element being left and markSelected() on the one reached,
       // both before updateScroll() recomputes the thumb.
       resetAnimation(selectedIndices[selectedIndex]);

       // When all content fits, stepping back from the first element wraps to the last with no
       // scrolling.
       if (contentHeight <= viewHeight) 
       {
        if (selectedIndices[selectedIndex] > 0) 
         selectedIndices[selectedIndex]--;
        else 
         selectedIndices[selectedIndex] = elements.size() - 1;
       } 
       else 
       {
        // With scrolling, pos becomes the top of the new selection, the sum of the earlier
        // heights. The view scrolls up only if that top, less one font line of context, is above
        // the current offset. Example: 20-pixel rows, new index 3 and a 12-pixel font give pos 60,
        // so an offset above 48 drops to 48, and never below 0.
        if (selectedIndices[selectedIndex] > 0) 
        {
         selectedIndices[selectedIndex]--;
         int pos = 0;

         for (int i = 0; i < selectedIndices[selectedIndex]; i++)
          pos += (((Drawable) elements.elementAt(i)).height);

         if (scrollOffsets[selectedIndex] > pos - GameResources.font.getHeight()) 
         {
          scrollOffsets[selectedIndex] = pos - GameResources.font.getHeight();
          if (scrollOffsets[selectedIndex] < 0) scrollOffsets[selectedIndex] = 0;
         }
        } 
        else 
        {
         // Wrapping to the last element: with a positive font height the cap below always wins, so
         // the offset ends at contentHeight - viewHeight, the bottom.
         selectedIndices[selectedIndex] = elements.size() - 1;
         scrollOffsets[selectedIndex] = contentHeight + GameResources.font.getHeight() - viewHeight;

         if (scrollOffsets[selectedIndex] > contentHeight - viewHeight) 
          scrollOffsets[selectedIndex] = contentHeight - viewHeight;
        }
       }

       markSelected(selectedIndices[selectedIndex]);
       updateScroll();
      }
     }

     // Masks 16, 32768, 64 and 8192 step to the next element and share the same tick as the
     // backward keys.
     if (canvas.isHeld(16)     || canvas.wasPressed(16)   ||
         canvas.isHeld(32768)   || canvas.wasPressed(32768) ||
         canvas.isHeld(64)    || canvas.wasPressed(64)  ||
         canvas.isHeld(8192) || canvas.wasPressed(8192)) 
     {
      tick += mcsec;

      if (tick >= 250) 
      {
       tick = 0;

       resetAnimation(selectedIndices[selectedIndex]);

       if (contentHeight <= viewHeight) 
       {
        if (selectedIndices[selectedIndex] < elements.size() - 1) 
         selectedIndices[selectedIndex]++;
        else 
         selectedIndices[selectedIndex] = 0;
       } 
       else 
       {
        // Here pos is the bottom edge of the new selection, with heights summed through it. The
        // view scrolls down just far enough to show that edge plus one font line, capped at the
        // lowest scroll offset.
        if (selectedIndices[selectedIndex] < elements.size() - 1) 
        {
         selectedIndices[selectedIndex]++;
         int pos = 0;
         
         for (int i = 0; i < selectedIndices[selectedIndex] + 1; i++)
          pos += ((Drawable) elements.elementAt(i)).height;
         
         if (scrollOffsets[selectedIndex] + viewHeight < pos + GameResources.font.getHeight()) 
         {
          scrollOffsets[selectedIndex] = pos + GameResources.font.getHeight() - viewHeight;
          if (scrollOffsets[selectedIndex] > contentHeight - viewHeight)
           scrollOffsets[selectedIndex] = contentHeight - viewHeight;
         }
        } 
        else 
        {
         // Wrapping past the last element returns to the first element and to the top of the list.
         selectedIndices[selectedIndex] = 0;
         scrollOffsets[selectedIndex] = 0;
        }
       }

       markSelected(selectedIndices[selectedIndex]);
       updateScroll();
      }
     }
    }
    break;
   case 1:
    // Free scrolling acts only when content is taller than the view, and it ignores the selection.
    if ((elements.size() > 0) && (contentHeight > viewHeight)) 
    {
     if (canvas.isHeld(8) || canvas.wasPressed(8) ||
         canvas.isHeld(512)  || canvas.wasPressed(512)) 
     {
      tick += mcsec;
      // For each 50 ms of holding, the offset moves 6 pixels, clamped at 0.
      if (tick >= 50) 
      {
       tick = 0;

       if (scrollOffsets[selectedIndex] > 0) 
       {
        scrollOffsets[selectedIndex] -= 6;
        if (scrollOffsets[selectedIndex] < 0) scrollOffsets[selectedIndex] = 0;
       }
       updateScroll();
      }
     }

     if (canvas.isHeld(16) || canvas.wasPressed(16) ||
         canvas.isHeld(32768) || canvas.wasPressed(32768)) 
     {
      tick += mcsec;
      if (tick >= 50) 
      {
       tick = 0;

       // The lower limit here is contentHeight - 1 - viewHeight, one pixel short of the limit used
       // in mode 0.
       if (scrollOffsets[selectedIndex] < contentHeight - 1 - viewHeight) 
       {
        scrollOffsets[selectedIndex] += 6;
        if (scrollOffsets[selectedIndex] > contentHeight - 1 - viewHeight)
         scrollOffsets[selectedIndex] = contentHeight - 1 - viewHeight;
       }
       updateScroll();
      }
     }
    }
    break;
   }

   // Label 0 answers masks 1, 4 and 4096, and label 1 answers masks 2 and 4194304; each queues an
   // action only if its title is set.
   if (canvas.wasPressed(1) || canvas.wasPressed(4) || canvas.wasPressed(4096))
    selectLabel(0);

   if (canvas.wasPressed(2) || canvas.wasPressed(4194304))
    selectLabel(1);

   break;
  case 1:
   // The queued pair is delivered once. If the subclass cleared active meanwhile, the list parks
   // in state 2 until active is true again, and neither state handles keys.
   onChange(pendingAction, pendingValue);
   if (active) 
    state = 0; 
   else 
    state = 2;

   break;
  case 2:
   if (active) 
   {
    state = 0;
   }
   
   break;
  }
 }


 public void paint(Graphics g)
 {
  switch (state) 
  {
  case 0:
   int pos = 0;
   
   // Elements are clipped to the list rectangle at contentWidth, which excludes the scroll bar
   // column whenever content overflows.
   g.setClip(areaX, areaY, contentWidth, viewHeight);
   if (mode == 1) 
   {
    Drawable element;
    int initial = 0;
    // Short content is centred vertically: for example, 60 pixels in a 100-pixel view start 20
    // pixels down.
    if (contentHeight < viewHeight) 
     initial = (viewHeight - contentHeight) / 2;

    for (int i = 0; i < elements.size(); i++) 
    {
     element = (Drawable) elements.elementAt(i);
     // Each element's screen y is areaY + initial + its running top minus the layer's scroll
     // offset. Only elements overlapping the view are painted, and only those get top updated; the
     // rest keep their last painted value.
     if (element.overlapsRange(areaY + initial + (pos - scrollOffsets[selectedIndex]), areaY, viewHeight)) 
     {
      element.paint(g, elementX, areaY + initial + (pos - scrollOffsets[selectedIndex]), alignment);
      element.top = areaY + initial + (pos - scrollOffsets[selectedIndex]);
     }
     pos += element.height;
    }

    // The clip then widens to the full 128-pixel square so the scroll bar outside the content
    // column can be drawn.
    g.setClip(0, 0, 128, 128);

    if (contentHeight > viewHeight) 
    {
     Log.log("elementsX " + elementX + " areaLeft " + areaX + " contentWidth " + contentWidth +
      " scroll bar - " + scrollBarX + " " + scrollBarY);
     // The bar is a 6-pixel-wide outline, and the 2-pixel-wide thumb sits 2 pixels inside it,
     // shifted down by thumbOffset.
     g.setColor(borderColor);
     g.drawRect(scrollBarX, scrollBarY, 5, scrollBarHeight - 1);
     g.setColor(fillColor);
     g.fillRect(scrollBarX + 2, scrollBarY + 2 + thumbOffset, 2, thumbHeight);
    }
   } 
   else 
   {
    // Outside mode 1 only the current selection is drawn, centred in the view; elementAt needs
    // that index to exist, so the list must not be empty here.
    Drawable element = (Drawable) elements.elementAt(selectedIndices[selectedIndex]);
    int offset = areaY + viewHeight / 2 - element.height / 2;
    element.paint(g, elementX, offset, alignment);
    element.top = offset;
   }
   break;
  case 1:
   break;
  }
 }


 public void queueAction(int action, int value)
 {
  // Only the last pair queued before the next update() survives, and state 1 also suspends key
  // handling and painting.
  pendingAction = action;
  pendingValue = value;
  state = 1;
 }


 public final void setLabel(int id, String title, int column, int index)
 {
  // id must be 0 or 1; column and index become the pair passed to queueAction() when the label
  // fires.
  labels[id]    = title;
  labelCodes[id] = column;
  labelArgs[id]  = index;
 }


 public final void selectLabel(int id)
 {
  // The test is a reference comparison against the "" literal, which the empty titles stored by
  // the constructor and layout() match.
  if (labels[id] != "") 
   queueAction(labelCodes[id], labelArgs[id]);
 }


 public final void updateScroll()
 {
  if (contentHeight > viewHeight) 
  {
   // Thumb position and length scale the track (scrollBarHeight - 3) by offset and by view over
   // contentHeight. Example: a 100-pixel bar, 200 of content and offset 50 give thumbOffset
   // 97*50/200 = 24 and thumbHeight 97*100/200 = 48.
   thumbOffset = (scrollBarHeight - 3) * scrollOffsets[selectedIndex] / contentHeight;
   thumbHeight = (scrollBarHeight - 3) * viewHeight / contentHeight;
  } 
  else 
  {
   // When nothing scrolls, the thumb fills the whole track.
   thumbOffset = 0;
   thumbHeight = scrollBarHeight - 3;
  }
 }


 public final void markSelected(int index)
 {
  Drawable element;
  element = (Drawable) elements.elementAt(index);
  
  Element gui_elm;
  
  // Images and spacers carry no color; any other drawable must be an Element or the cast fails.
  if ((element instanceof ImageSprite) || (element instanceof Spacer))
   return;
  
  gui_elm = (Element) element;
  gui_elm.color = 0;
 }

 public final void resetAnimation(int index)
 {
  Drawable element;
  element = (Drawable) elements.elementAt(index);
  
  Element gui_elm;
  
  if ((element instanceof ImageSprite) || (element instanceof Spacer))
   return;
  
  gui_elm = (Element) element;
  gui_elm.color = 0;
 }


 public final void layout()
 {
  // Assumes a scroll bar is needed; measure() widens contentWidth back to areaWidth when the
  // content fits.
  contentWidth = areaWidth - 5 - margin;
  scrollBarX = areaX + areaWidth - 5;

  // Centred anchors draw at the middle of the content column, and others at its left edge.
  if((alignment & Graphics.HCENTER) != 0)
   elementX = areaX + (contentWidth >> 1);
  else 
   elementX = areaX;

  // Clears content, extras and both labels but keeps the per-layer selections and offsets. It sets
  // mode to -1, so callers must choose mode 0 or 1 after refilling.
  elements.setSize(0);
  elementExtras.setSize(0);
  setLabel(0, "", -1, -1);
  setLabel(1, "", -1, -1);
  mode = -1;
 }

 public final void measure()
 {
  Drawable item;

  /* Evaluate content height and width */
  contentHeight = 0;
  maxElementWidth = 0;

  for(int i = 0; i < elements.size(); i++) 
  {

   item = (Drawable) elements.elementAt(i);
   contentHeight += item.height;
   if (item.width > maxElementWidth) maxElementWidth = item.width;
  }

  // contentWidth takes the whole area only if everything fits; otherwise it leaves room for the
  // margin and the 5-pixel bar.
  if (contentHeight <= viewHeight) 
   contentWidth = areaWidth;
  else 
   contentWidth = areaWidth - 5 - margin;

  if (mode == 0) 
  {
   /* Mark selected item */
   int i, pos = 0;

   if (elements.size() > 0) markSelected(selectedIndices[selectedIndex]);

   // The offset is recomputed only when negative, so a caller sets it to -1 to bring the selection
   // into view with one font line above it; otherwise the previous scroll is kept.
   if (scrollOffsets[selectedIndex] < 0) 
   {
    if (contentHeight > viewHeight) 
    {
     for (i = 0; i < selectedIndices[selectedIndex]; i++)
      pos += (((Drawable) elements.elementAt(i)).height);

     scrollOffsets[selectedIndex] = pos - GameResources.font.getHeight();
     if (scrollOffsets[selectedIndex] < 0) scrollOffsets[selectedIndex] = 0;
     if (scrollOffsets[selectedIndex] > contentHeight - viewHeight)
      scrollOffsets[selectedIndex] = contentHeight - viewHeight;
    } 
    else
     scrollOffsets[selectedIndex] = 0;
   }
  }

  // Free-scrolling lists always start at the top.
  if (mode == 1)
   scrollOffsets[selectedIndex] = 0;

  updateScroll();
 }


 /** 
  * Add custom drawable
  * @param item some drawable
  */
 public final void addElement(Drawable item)
 {
  addElement(item, -1, -1);
 }

 /** Add custom drawable with a navigation pair */
 public final void addElement(Drawable item, int column, int index)
 {
  // Extras are stored only while mode is not 1. Elements added after layout() sets mode -1 and
  // before mode becomes 1 each get a pair, keeping elementExtras index-aligned with elements.
  if (mode != 1) 
  {
   if (elementExtras == null)
    elementExtras = new Vector();
   /* Allocate pair navigation path */
   int navPath[] = new int[] { column, index };
   elementExtras.addElement(navPath);
  }
  elements.addElement(item);
 }


 public final void setBounds(int x, int y, int width, int height)
 {
  areaX = x;
  areaY = y;
  areaWidth = width;
  // One font line is taken off the bottom of the area: with a 12-pixel font, a 128-pixel area
  // leaves a 116-pixel view, which the scroll bar also spans.
  viewHeight = height - GameResources.font.getHeight();
  scrollBarX = areaX + areaWidth - 5;
  scrollBarY = areaY;
  scrollBarHeight = viewHeight;
 }
}
