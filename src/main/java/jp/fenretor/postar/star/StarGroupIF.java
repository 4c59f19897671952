/*
 * Links groups into a tree through parent and child references, each group having rectangular
 * bounds.
 */
package jp.fenretor.postar.star;

import java.awt.Rectangle;

public interface StarGroupIF {

  public void setParent(StarGroupIF group);
  public StarGroupIF getParent();

  public void addChild(StarGroupIF group);
  public StarGroupIF[] getChildren();
  public boolean isChild(StarGroupIF group);

  public void setBounds(Rectangle r);
  public Rectangle getBounds();
}
