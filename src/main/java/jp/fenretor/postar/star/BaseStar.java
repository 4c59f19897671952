/*
 * Placeholder StarIF that holds a model object, a full size and a cut rectangle, and paints a flat
 * green rectangle. The constructor and each setModel call reset the full size and cut to 100x100
 * defaults. Width and height report the cut, not the full size. Parent, children and bounds fields
 * are stored for the interface but play no part in painting or sizing.
 */
package jp.fenretor.postar.star;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * ベースになる文字。<br>
 */
public class BaseStar implements StarIF
{

  /////////////////////////////////////////////////////
  //    独自
  /////////////////////////////////////////////////////

  /**
   * コンストラクタ。
   */
  public BaseStar()
  {
    // setModel also installs the default full size and cut, so a new instance always has both.
    setModel(null);
  }

  /**
   * クローンをつくる
   * @return クローン
   */
  public Object clone()
  {
    // The model is shared by reference while size and cut are copied, so editing the clone's cut
    // leaves this star unchanged; parent, children and bounds are not carried over.
    BaseStar bs = new BaseStar();
    bs.setModel(getModel());
    bs.setFullSize(new Dimension(getFullSize()));
    bs.setCutRect(new Rectangle(getCutRect()));
    return bs;
  }

  /////////////////////////////////////////////////////
  //    field
  /////////////////////////////////////////////////////

  private static final Dimension DEFAULT_SIZE = new Dimension(100, 100);
  /**
   * A 100x100 rectangle at the origin; setModel installs copies, so these constants are not
   * changed through the fields.
   */
  private static final Rectangle DEFAULT_RECT = new Rectangle(DEFAULT_SIZE);
  private Object _data;
  private Dimension _fullSize;
  private Rectangle _cutRect;
  private StarGroupIF _parent;
  private List _childrenList = new ArrayList();
  private Rectangle _bounds;

  /**
   * モデルを設定し、サイズとカット範囲を既定値に戻す。
   */
  public void setModel(Object data)
  {
    // Every call resets full size and cut to the defaults, whatever the new model is.
    _data = data;
    setFullSize(new Dimension(DEFAULT_SIZE));
    setCutRect(new Rectangle(DEFAULT_RECT));
  }

  /**
   * ダミー
   * @see StarIF#getModel()
   */
  public Object getModel()
  {
    return _data;
  }

  /**
   * Protected, so code outside subclasses and the package changes the full size only through
   * setModel.
   */
  protected void setFullSize(Dimension d)
  {
    _fullSize = d;
  }

  /**
   * @see StarIF#getFullSize()
   */
  public Dimension getFullSize()
  {
    return _fullSize;
  }

  /**
   * @see StarIF#setCutRect(Rectangle)
   */
  public void setCutRect(Rectangle rect)
  {
    _cutRect = rect;
  }

  /**
   * @see StarIF#getCutRect()
   */
  public Rectangle getCutRect()
  {
    return _cutRect;
  }

  /**
   * @see StarIF#getWidth()
   */
  public int getWidth()
  {
    // Width and height come from the cut rectangle, not from the full size.
    return _cutRect.width;
  }

  /**
   * @see StarIF#getHeight()
   */
  public int getHeight()
  {
    return _cutRect.height;
  }

  /**
   * 仮実装
   * @see StarIF#paintStar(Graphics, int, int, int, int)
   */
  public void paintStar(Graphics g, int x, int y, int w, int h)
  {
    // 手軽な緑色で。
    g.setColor(new Color(128, 255, 128));
    // Fills the requested area with one colour; the model and cut are not used.
    g.fillRect(x, y, w, h);

  }

  //////////////////////////////////////////////////////
  //    親子関係　ダミー
  //////////////////////////////////////////////////////

  /**
   * @see StarIF#setParent(StarGroupIF)
   */
  public void setParent(StarGroupIF sgif)
  {
    _parent = sgif;
    if (!_parent.isChild(this))
    {
      _parent.addChild(this);
    }
  }

  /**
   * @see StarIF#getParent()
   */
  public StarGroupIF getParent()
  {
    return _parent;
  }

  /**
   * @see StarIF#addChild(StarGroupIF)
   */
  public void addChild(StarGroupIF sgif)
  {
    // After adding, the child's parent is set to this unless it already is.
    _childrenList.add(sgif);
    if (sgif.getParent() != this)
    {
      sgif.setParent(this);
    }
  }

  /**
   * @see StarIF#getChildren()
   */
  public StarGroupIF[] getChildren()
  {
    int n = _childrenList.size();
    // Returns a new array on each call, so changing it does not touch the list.
    return (StarGroupIF[])_childrenList.toArray(new StarGroupIF[n]);
  }

  /**
   * @see StarIF#isChild(StarGroupIF)
   */
  public boolean isChild(StarGroupIF sgif)
  {
    for (int i = 0; i < _childrenList.size(); i++)
    {
      // Matches by identity, not by equals.
      if (_childrenList.get(i) == sgif)
      {
        return true;
      }
    }
    return false;
  }

  //////////////////////////////////////////////////////
  //    位置　ダミー
  //////////////////////////////////////////////////////

  /**
   * @see StarIF#setBounds(Rectangle)
   */
  public void setBounds(Rectangle rect)
  {
    // Stored as given, without a copy.
    _bounds = rect;
  }

  /**
   * @see StarIF#getBounds()
   */
  public Rectangle getBounds()
  {
    return _bounds;
  }

  /////////////////////////////////////////////////////
  //    externalizable
  /////////////////////////////////////////////////////

  /**
   * readExternalの実装。何もしない。
   */
  public void readExternal(ObjectInput in) throws IOException
  {

  }

  /**
   * writeExternalの実装。何もしない。
   */
  public void writeExternal(ObjectOutput out) throws IOException
  {

  }
}
