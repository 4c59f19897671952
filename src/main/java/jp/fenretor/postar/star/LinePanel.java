/*
 * Panel that draws a star stretched over its inner area, with a cut rectangle the user edits by
 * mouse. It works in two coordinate spaces: _starFull and _starCut are in star pixels, and
 * _dispRect and _dispCut are in panel pixels. _starCut holds the real value, and
 * _updateDispCutRect maps it to panel space by proportion. Nine hit areas around the display cut
 * choose the cursor and the drag mode. LineMouseAdapter records the press point and the starting
 * cut; each drag or release scales the pixel offset to star units, and _moveRect rebuilds the cut
 * from the starting cut. paintComponent recomputes the display rectangles only when the panel size
 * changes.
 */
package jp.fenretor.postar.star;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;
import javax.swing.event.MouseInputListener;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.util.MgMath;

/**
 * 輪郭を扱うパネル
 */
public class LinePanel extends JPanel
{

  /////////////////////////////////////////////////////
  //    定数
  /////////////////////////////////////////////////////

  /** _dragRect の並びに対応するカーソル。最後は通常カーソル。 */
  private static final Cursor[] ARROW_CURSOR =
  { new Cursor(Cursor.SW_RESIZE_CURSOR), new Cursor(Cursor.S_RESIZE_CURSOR),
   new Cursor(Cursor.SE_RESIZE_CURSOR), new Cursor(Cursor.W_RESIZE_CURSOR),
   new Cursor(Cursor.MOVE_CURSOR), new Cursor(Cursor.E_RESIZE_CURSOR),
   new Cursor(Cursor.NW_RESIZE_CURSOR), new Cursor(Cursor.N_RESIZE_CURSOR),
   new Cursor(Cursor.NE_RESIZE_CURSOR), new Cursor(Cursor.DEFAULT_CURSOR) };

  /////////////////////////////////////////////////////
  //    定数
  /////////////////////////////////////////////////////
  public static final int TOP = 1;

  /**
   * Side numbers 1 to 4; SheetStatus passes the same pairs, (2, 4) and (1, 3), to getFrameValue
   * for width and height.
   */
  public static final int LEFT = 2;

  public static final int BOTTOM = 3;

  public static final int RIGHT = 4;

  /////////////////////////////////////////////////////
  //    field
  /////////////////////////////////////////////////////
  private JPanel[] _cutLine;
  /**
   * Nine hit areas around the display cut: 0-2 along the bottom edge, 3-5 the left edge, interior
   * and right edge, 6-8 the top edge, each row ordered left, middle, right to match ARROW_CURSOR.
   */
  private Rectangle[] _dragRect;
  /** 画面に密着させるのに必要な余白 */
  Insets _insets;
  /** 登録星 */
  StarIF _star;
  /** パネルサイズ */
  Dimension _stageSize;
  /** 通常時の星サイズ */
  Dimension _starFull;
  /** 通常時のカットサイズ */
  Rectangle _starCut;
  /** 画面サイズに合わせたサイズ */
  Rectangle _dispRect;
  /** 画面サイズにあわせたカットサイズ */
  Rectangle _dispCut;

  /////////////////////////////////////////////////////
  //    コンストラクタ
  /////////////////////////////////////////////////////

  /**
   * コンストラクタ
   */
  LinePanel()
  {
    setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
    // Read after the border is set, so the insets include the bevel; they are not read again
    // later.
    _insets = getInsets();
    // マウス関係
    MouseInputListener mouseListener = new LineMouseAdapter(this);
    addMouseListener(mouseListener);
    addMouseMotionListener(mouseListener);
    // 廻りの四角だか
    _stageSize = new Dimension();
    _starCut = new Rectangle();
    _dispCut = new Rectangle();
    _dispRect = new Rectangle();
    _dragRect = new Rectangle[9];
    for (int i = 0; i < _dragRect.length; i++)
    {
      _dragRect[i] = new Rectangle();
    }
  }

  /////////////////////////////////////////////////////
  //    切り出し
  /////////////////////////////////////////////////////

  /**
   * 準備
   */
  public void setStar(StarIF star)
  {
    // The panel edits a clone, so the caller's star keeps its cut until it applies getCut. The
    // starting cut is read from the argument before the clone's cut is widened to the whole image,
    // so the clone paints the full picture while _starCut holds the area being edited.
    _star = (StarIF) star.clone();
    // フルサイズに設定 カットを全範囲、原寸状態に
    _starFull = _star.getFullSize();
    _starCut.setBounds(star.getCutRect());
    _star.setCutRect(new Rectangle(0, 0, _starFull.width, _starFull.height));
    // サイズ強制的に変わらせる。
    _stageSize.setSize(0, 0);
  }

  /**
   * 認識している星を取得する
   */
  public StarIF getStar()
  {
    return _star;
  }

  //////////////////////////////////////////////////////
  //    パネル
  //////////////////////////////////////////////////////

  /**
   * JPanel#paintComponentの実装
   */
  public void paintComponent(Graphics g)
  {

    // 実サイズに合わせ外枠を計算
    if (_stageSize.width != getWidth() || _stageSize.height != getHeight())
    {
      // 外枠修正
      _stageSize = getSize();
      // RECT
      _updateDispRect(_stageSize);
      // The display cut depends on the new display rectangle, and the hit areas depend on the new
      // display cut, so these calls must run in this order.
      _updateDispCutRect();
      _updateCursorRect();
    }
    // 原寸で書く
    _star.paintStar(g, _dispRect.x, _dispRect.y, _dispRect.width,
      _dispRect.height);
    _drawDragLine(g);

    AppliInfo.println("***** paintComponent *****");
  }

  /**
   * 画面サイズから画像サイズ RECT
   */
  private void _updateDispRect(Dimension d)
  {
    // サイズから使える部分計算
    int x = _insets.left;
    int y = _insets.top;
    // Inner area inside the border, in panel pixels.
    int w = d.width - (_insets.left + _insets.right);
    int h = d.height - (_insets.top + _insets.bottom);

    _dispRect.setBounds(x, y, w, h);
  }

  /**
   * カットサイズは画像サイズの位置を決定する。
   */
  private void _updateDispCutRect()
  {
    // 実サイズ
    int x1 = (int) MgMath.getProportion(_starFull.width, _starCut.x,
      _dispRect.width);
    // Maps star coordinates to panel coordinates. For a star 400 wide on a 200-pixel display, a
    // cut from x 100 to 300 gives x1 = 50 and x2 = ceil(150) = 150. The start is truncated and the
    // end rounded up, so the outline covers the whole mapped span.
    int y1 = (int) MgMath.getProportion(_starFull.height, _starCut.y,
      _dispRect.height);
    int x2 = (int) Math.ceil(MgMath.getProportion(_starFull.width, _starCut.x
      + _starCut.width, _dispRect.width));
    int y2 = (int) Math.ceil(MgMath.getProportion(_starFull.height, _starCut.y
      + _starCut.height, _dispRect.height));

    _dispCut.setRect(_dispRect.x + x1, _dispRect.y + y1, x2 - x1, y2 - y1);
  }

  /**
   * マウスが動かしていいエリア rectdrag
   */
  private void _updateCursorRect()
  {
    Rectangle rect = _dispCut;
    // 周りの端の境界幅
    final int LEN = 5;
    // Each hit area is a 10-pixel band straddling an edge or corner: for a cut at (50, 50, 100,
    // 80), area 0 is (45, 125, 10, 10) at the bottom-left corner.
    _dragRect[0].setRect(rect.x - LEN, rect.y + rect.height - LEN, LEN * 2,
      LEN * 2);
    _dragRect[1].setRect(rect.x + LEN, rect.y + rect.height - LEN, rect.width
      - LEN * 2, LEN * 2);
    _dragRect[2].setRect(rect.x + rect.width - LEN, rect.y + rect.height - LEN,
      LEN * 2, LEN * 2);
    _dragRect[3].setRect(rect.x - LEN, rect.y + LEN, LEN * 2, rect.height - LEN
      * 2);
    _dragRect[4].setRect(rect.x + LEN, rect.y + LEN, rect.width - LEN * 2,
      rect.height - LEN * 2);
    _dragRect[5].setRect(rect.x + rect.width - LEN, rect.y + LEN, LEN * 2,
      rect.height - LEN * 2);
    _dragRect[6].setRect(rect.x - LEN, rect.y - LEN, LEN * 2, LEN * 2);
    _dragRect[7].setRect(rect.x + LEN, rect.y - LEN, rect.width - LEN * 2,
      LEN * 2);
    _dragRect[8].setRect(rect.x + rect.width - LEN, rect.y - LEN, LEN * 2,
      LEN * 2);

  }

  /**
   * カット範囲の枠線を描く。
   */
  private void _drawDragLine(Graphics g)
  {
    int len = 2;
    // A panel larger than 300 pixels on both sides gets a third outline.
    if (Math.min(getWidth(), getHeight()) > 300)
    {
      len = 3;
    }
    g.setColor(Color.red);
    for (int i = 0; i < len; i++)
    {

      if (i == 0)
      {
        g.setColor(Color.yellow);
      } else if (i == 1)
      {
        g.setColor(Color.red);
      }
      // Each pass steps one pixel inward, and the -1 keeps the outline inside the cut because
      // drawRect covers width + 1 pixels.
      g.drawRect(_dispCut.x + i, _dispCut.y + i, _dispCut.width - i * 2 - 1,
        _dispCut.height - i * 2 - 1);
    }

  }

  ///////////////////////////////////////////////////////
  //    移動処理。 rectdrag
  ///////////////////////////////////////////////////////

  /**
   * 移動処理。<br>
   * type は _dragRect の番号 (0-2 下辺, 3-5 中段, 6-8 上辺、4 は全体移動)。
   */
  private void _moveRect(int type, Rectangle base, int dx, int dy)
  {
    // サイズや移動量の計算。
    dx = (int) MgMath.getProportion(_dispRect.width, dx, _starFull.width);
    // Offsets arrive in panel pixels and are scaled to star pixels. They are measured from the
    // press point and applied to base, the cut at press time, so repeated drag events do not pile
    // up rounding.
    dy = (int) MgMath.getProportion(_dispRect.height, dy, _starFull.height);
    int cx = base.x;
    int cy = base.y;
    int cw = base.width;
    int ch = base.height;

    if (type == 4)
    {
      // 上下左右の端が行って良い領域に移動
      if (cx + dx < 0)
      {
        dx = -cx;
      }
      // A move shifts the whole cut but keeps it inside the star: with a full width of 400, cx
      // 300, cw 80 and dx 50, dx is cut to 20 and cx becomes 320.
      if (cx + cw + dx > _starFull.width)
      {
        dx = _starFull.width - cx - cw;
      }
      if (cy + dy < 0)
      {
        dy = -cy;
      }
      if (cy + ch + dy > _starFull.height)
      {
        dy = _starFull.height - cy - ch;
      }
      cx += dx;
      cy += dy;
    } else
    {
      if (type == 6 || type == 7 || type == 8)
      {
        // The top edge moves while the bottom stays put, and the height stays at least 10 here:
        // with ch 100 and dy 95, cy advances by 90 and ch becomes 10.
        if (dy < ch - 10)
        {
          cy += dy;
          ch -= dy;
        } else
        {
          cy += ch - 10;
          ch = 10;
        }
      }
      if (type == 0 || type == 1 || type == 2)
      {
        // For the bottom edge the test reduces to ch + dy > 10; otherwise the height is held at
        // 10.
        if (cy + ch + dy > cy + 10)
        {
          ch += dy;
        } else
        {
          ch = 10;
        }
      }
      // The left edge works like the top edge, on x and the width.
      if (type == 0 || type == 3 || type == 6)
      {
        if (dx < cw - 10)
        {
          cx += dx;
          cw -= dx;
        } else
        {
          cx += cw - 10;
          cw = 10;
        }
      }
      if (type == 2 || type == 5 || type == 8)
      {
        // The right edge works like the bottom edge, on the width.
        if (cx + cw + dx > cx + 10)
        {
          cw += dx;
        } else
        {
          cw = 10;
        }
      }
      // 値がおかしい場合は回避。
      if (cx < 0)
      {
        cw += cx;
        cx = 0;
      }
      if (cy < 0)
      {
        ch += cy;
        cy = 0;
      }
      if (cx + cw > _starFull.width)
      {
        cw = _starFull.width - cx;
      }
      if (cy + ch > _starFull.height)
      {
        ch = _starFull.height - cy;
      }
    }

    AppliInfo.println("審査伊豆=" + cx + "," + cy + "," + cw + "," + ch);

    // _starCut stays the real value; the display cut and hit areas are rebuilt from it.
    _starCut.setRect(cx, cy, cw, ch);
    //修正を終えたら、この矩形をフルサイズに適合する。
    _updateDispCutRect();
    _updateCursorRect();
    repaint();
  }

  /////////////////////////////////////////////////////
  //    設定
  /////////////////////////////////////////////////////

  /**
   * 最大サイズに設定
   */
  public void setMax()
  {
    // Covers the whole star.
    _starCut.setRect(0, 0, _starFull.width, _starFull.height);
    //修正を終えたら、この矩形をフルサイズに適合する。
    _updateDispCutRect();
    _updateCursorRect();
    repaint();
  }

  /**
   * 最適化サイズに設定
   */
  public void setJust(Dimension d)
  {
    // No clamping here: the given size is used as is, at the origin.
    _starCut.setLocation(0, 0);
    _starCut.setSize(d);
    //修正を終えたら、この矩形をフルサイズに適合する。
    _updateDispCutRect();
    _updateCursorRect();
    repaint();
  }

  /**
   * 切り出し範囲を取得する。
   */
  public Rectangle getCut()
  {
    // This is the live rectangle, not a copy, so later drags change it.
    return _starCut;
  }

  /////////////////////////////////////////////////////
  //    マウスアダプター
  /////////////////////////////////////////////////////

  /**
   * マウス状況
   */
  static class LineMouseAdapter extends MouseInputAdapter
  {
    /** 押された最後の場所 */
    Point _pressed;
    /** 押し始めたカーソルの種類 */
    int _cursorType;
    /** 押し始めた最初の状態 */
    Rectangle _base;
    private final LinePanel panel;

    /**
     * コンストラクタ
     */
    LineMouseAdapter(LinePanel panel)
    {
      this.panel = panel;
      _base = new Rectangle();
    }

    /**
     * MouseInputListenerの実装
     */
    public void mouseMoved(MouseEvent e)
    {
      // Plain moves only change the cursor; the cut changes only while dragging.
      panel.setCursor(ARROW_CURSOR[_getCursorType(e.getPoint())]);
    }

    /**
     * MouseInputListenerの実装<br>
     * マウスがドラッグされた。
     * @see java.awt.event.MouseMotionListener#mouseDragged(MouseEvent)
     */
    public void mouseDragged(MouseEvent e)
    {
      Point p = e.getPoint();
      // Each event passes the total offset from the press point, since _moveRect rebuilds from
      // _base.
      panel._moveRect(_cursorType, _base, (p.x - _pressed.x), (p.y - _pressed.y));
    }

    /**
     * 立ち位置からカーソルの種類を調べる。ついてなきゃ通常のカーソルだけど。
     */
    private int _getCursorType(Point p)
    {
      // Returns the first hit area that contains the point, or 9 (the default cursor) when none
      // does.
      for (int i = 0; i < panel._dragRect.length; i++)
      {
        if (panel._dragRect[i].contains(p))
        {
          return i;
        }
      }
      return ARROW_CURSOR.length - 1;
    }

    /**
     * MouseInputListenerの実装
     */
    public void mousePressed(MouseEvent e)
    {
      // カーソル決まり
      _pressed = e.getPoint();
      // Copies the cut at press time into _base, so every later drag applies to the same start.
      _base.setRect(panel._starCut);
      _cursorType = _getCursorType(_pressed);
    }

    /**
     * MouseInputListenerの実装
     */
    public void mouseReleased(MouseEvent e)
    {
      Point p = e.getPoint();
      // The release applies the final offset once more, then clears the press point.
      panel._moveRect(_cursorType, _base, (p.x - _pressed.x), (p.y - _pressed.y));
      _pressed = null;
    }
  }
}
