/*
 * Describes a drawable star: its model, full size, pixel size, cut rectangle and painting into a
 * given area.
 */
package jp.fenretor.postar.star;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;

public interface StarViewIF extends StarGroupIF {

  /**
   * Defaults read by StarFactory through reflection; a class without its own TARGET_EXT or
   * TARGET_DESCRIPTION inherits these.
   */
  public static final String[] TARGET_EXT = {".*"};
  public static final String TARGET_DESCRIPTION = StarViewIF.class.getName();

  /**
   * 最上位(?)のモデルの格納。
   */
  public void setModel(Object model);
  /**
   * 最上位(?)のモデルの取得。
   */
  public Object getModel();

  /**
   * 外周サイズの取得<br>
   */
  public Dimension getFullSize();

  /**
   * 画像描画範囲
   */
  public void setCutRect(Rectangle rect);
  public Rectangle getCutRect();

  /**
   * ファイルの横ドット数取得<br>
   */
  public int getWidth();
  /**
   * ファイルの縦ドット数取得<br>
   */
  public int getHeight();

  /**
   * 指定範囲に描画<br>
   */
  public void paintStar(Graphics g, int x, int y, int width, int height);

}
