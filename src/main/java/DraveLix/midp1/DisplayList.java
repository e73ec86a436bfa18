package DraveLix.midp1;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Instance of a list drawn on a canvas.
 */
public abstract class DisplayList extends Canvas {

   public static final int DEFAULT_COLOR_BACKGROUND = 0xFFFFFF;
   public static final int DEFAULT_COLOR_BORDER = 0x808080;
   public static final int DEFAULT_COLOR_TEXT = 0x000000;
   public static final int DEFAULT_COLOR_SELECTED_TEXT = 0xFFFFFF;
   public static final int DEFAULT_COLOR_SELECTED_BACKGROUND = 0xC08888;
   public static final int DEFAULT_COLOR_ARROW = 0x5050A0;
   public static final int DEFAULT_COLOR_LIST = 0x8888EE;
   public static final int DEFAULT_COLOR_LIST_TEXT = 0xFFFFFF;

   public int colorBackground = DEFAULT_COLOR_BACKGROUND;
   public int colorBorder = DEFAULT_COLOR_BORDER;
   public int colorText = DEFAULT_COLOR_TEXT;
   public int colorSelectedText = DEFAULT_COLOR_SELECTED_TEXT;
   public int colorSelectedBackground = DEFAULT_COLOR_SELECTED_BACKGROUND;
   public int colorArrow = DEFAULT_COLOR_ARROW;
   public int colorList = DEFAULT_COLOR_LIST;
   public int colorListText = DEFAULT_COLOR_LIST_TEXT;
   
   protected String leftButtonText = "Ok";
   protected String rightButtonText = "Cancel";
   
   protected int padding = 3;
   
   protected Font font;
   protected int fontHeight;
   
   protected Displayable nextScreen;

   protected int currItem;
   protected int topItem;
   protected int maxItemCount;
   protected int textHeight;
   
   protected static Display display;
   
   protected boolean drawBorder = false;
   protected int top = -1, bottom = -1, left = -1, right = -1;
      
   protected boolean displayList = true;
   protected String[] items;
   protected String[] shortcuts;

   /**
    * Prepares on canvas "this" to to be shown on display <code>display</code>,
    * before switching to this screen. Screen nextScreen will be shown once
    * the list is left.
    * 
    * @param display
    *            Display on which this screen is to be shown on.
    * @param nextScreen
    *            Screen to be displayed after a user has selected an item.
    * @param fullScreenMode
    *            Whether the list takes the whole screen, soft keys included.
    */
   public void prepareShow(Display display, Displayable nextScreen,
         boolean fullScreenMode) {
      prepareShow(display, nextScreen, fullScreenMode, 
            Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
   }
   
   /**
    * Same as above, but can be used to indicate the font.
    * 
    * @param display
    *            Display on which this screen is to be shown on.
    * @param nextScreen
    *            Screen to be displayed after a user has selected an item.
    * @param fullScreenMode
    *            Whether the list takes the whole screen, soft keys included.
    * @param fontFace Font face.
    * @param fontStyle Font style.
    * @param fontSize Font size.
    */
   public void prepareShow(Display display, Displayable nextScreen,
         boolean fullScreenMode, int fontFace, int fontStyle, int fontSize) {
      prepareShow(display, nextScreen, fullScreenMode,
            Font.getFont(fontFace, fontStyle, fontSize));
   }
   
   /**
    * Same as above, but takes the font directly.
    * 
    * @param display
    *            Display on which this screen is to be shown on.
    * @param nextScreen
    *            Screen to be displayed after a user has selected an item.
    * @param fullScreenMode
    *            Whether the list takes the whole screen, soft keys included.
    * @param font
    *            Font to be used for displaying list items.
    */
   public void prepareShow(Display display, Displayable nextScreen,
         boolean fullScreenMode, Font font) {
      this.display = display;
      this.nextScreen = nextScreen;
      this.font = font;
      setFullScreenMode(fullScreenMode);
   }

   protected void switchToNextScreen() {
      display.setCurrent(nextScreen);
   }
   
   protected abstract void handleKeyPress(int keyNum, boolean alreadyHandled);
   
   protected boolean internalHandleKey(int keyCode) {
      boolean handled = false;
      switch (getGameAction(keyCode)) {
         case UP:
            currItem--;
            handled = true;
            break;
            
         case DOWN:
            currItem++;
            handled = true;
            break;

         default:
            break;
      }

      if (handled) {
         if (currItem < 0) {
            currItem = items.length - 1;
         }
         if (currItem > items.length - 1) {
            currItem = 0;
         }
         if (currItem < topItem) {
            topItem = currItem;
         }
         if (currItem > topItem + maxItemCount - 1) {
            topItem = currItem - maxItemCount + 1;
         }
         repaint();
      }
      
      return handled;
   }
   
   private int positionToItem(int x, int y) {
      if (x >= left && x <= right && y >= top && y <= bottom) {
         int item = (y - padding / 2 - (drawBorder ? 1 : 0) - top) / textHeight
               + topItem;
         // Empty space below the last item selects nothing
         if (item < items.length) {
            return item;
         }
      }
      return -1;
   }
   
   public void keyPressed(int keyCode) {
      boolean handled = internalHandleKey(keyCode);
      int key = Key.keyCode2Key(keyCode, this);
      if (!displayList || key != Key.KEY_SOFTLEFT) {
         switch (key) {
            case Key.KEY_BACK:
            case Key.KEY_SOFTLEFT:
            case Key.KEY_SOFTRIGHT:
               handled = true;
               switchToNextScreen();
               break;
         }
      }
      handleKeyPress(key,handled);
   }
   
   public void keyReleased(int keyCode) {
     //Nothing to do here, all is done in keyPressed
   }

   public void keyRepeated(int keyCode) {
      internalHandleKey(keyCode);
   }
   
   public void pointerPressed(int x, int y) {
      int i = positionToItem(x,y);
      if (i >= 0) {
         currItem = i;
         handleKeyPress(Key.KEY_FIRE,false);
      } else {
         if (displayList && y > bottom - textHeight) {
            if (x < (left + right) / 2) {
               handleKeyPress(Key.KEY_SOFTLEFT,false);
            } else {
               switchToNextScreen();
            }
         } else {
            switchToNextScreen();
         }
      }
   }

   public void pointerDragged(int x, int y) {
      int i = positionToItem(x,y);
      if (i >= 0) {
         currItem = i;
         repaint();
      } else {
         super.pointerDragged(x, y);
      }
   }
   
   public void pointerReleased(int x, int y) {
   }

   protected void sizeChanged(int w, int h) {
	   fontHeight = font.getHeight();
	   textHeight = fontHeight + 2 * (padding / 2);

      top = 0;
      left = 0;
      
      bottom = getHeight();
      if (displayList) {
         bottom -= textHeight + 2;
      }
      
      maxItemCount = (bottom - (drawBorder ? 2 : 0)) / textHeight;
      topItem = 0;
      
      right = getWidth();
      
      if (currItem > topItem + maxItemCount - 1) {
         topItem = currItem - maxItemCount + 1;
      }
   }
   
   public void paint(Graphics g) {
      int border = drawBorder ? 1 : 0;
      int height = bottom - top;
      int width = right - left;
      
      g.setClip(left, top, getWidth(), getHeight());
      g.setColor(colorBackground);
      g.fillRect(left, top, width, height);

      if (displayList) {
         g.setColor(colorList);
         g.fillRect(0, bottom, getWidth(), getHeight() - bottom);
         g.setColor(colorBorder);
         g.drawLine(0, bottom, getWidth(), bottom);
         g.setColor(colorListText);
         g.drawString(leftButtonText, padding, getHeight(),
               Graphics.LEFT | Graphics.BOTTOM);
         g.drawString(rightButtonText, getWidth() - padding, getHeight(),
               Graphics.RIGHT | Graphics.BOTTOM);
         g.setClip(left, top, width, height);
      }
      
      if (drawBorder) {
         g.setColor(colorBorder);
         g.drawRect(left, top, width - 1, height - 1);
      }
      g.setClip(left, top, width - 1, height - 1);

      for (int i = topItem; i < items.length; i++) {
         int currPos = top + (i - topItem) * textHeight + border;
         if (i == currItem) {
            g.setColor(colorSelectedBackground);
            g.fillRect(left + border, currPos, width - 2 * border, textHeight
                  + padding / 2);
         }
      }
      
      g.setColor(colorArrow);
      if (topItem > 0) {
         g.drawLine(left + width / 2, top, left + (width - textHeight) / 2, top
               + textHeight);
         g.drawLine(left + (width - textHeight) / 2, top + textHeight, left
               + (width + textHeight) / 2, top + textHeight);
         g
               .drawLine(left + (width + textHeight) / 2, top + textHeight, left
                     + width / 2, top);
      }
      if (topItem < items.length - maxItemCount) {
         g.drawLine(left + width / 2, bottom, left + (width - textHeight) / 2,
               bottom - textHeight);
         g.drawLine(left + (width - textHeight) / 2, bottom - textHeight, left
               + (width + textHeight) / 2, bottom - textHeight);
         g
               .drawLine(left + (width + textHeight) / 2, bottom - textHeight,
                     left + width / 2, bottom);
      }

      g.setFont(font);
      for (int i = topItem; i < items.length; i++) {
         int currPos = top + (i - topItem) * textHeight + border + padding / 2;
         if (i == currItem) {
            g.setColor(colorSelectedText);
         } else {
            g.setColor(colorText);
         }
         g.drawString(items[i], left + border + padding, currPos, Graphics.LEFT
               | Graphics.TOP);
         if (shortcuts != null && shortcuts[i] != null && !shortcuts[i].equals("")) {
            g.drawString(shortcuts[i] ,right - padding, currPos,
               Graphics.RIGHT | Graphics.TOP);
         }
      }
   }
}
