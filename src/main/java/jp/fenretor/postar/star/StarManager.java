/*
 * Holds the star list, whose first slot is the active spot. Construction sets up the star feature:
 * a fresh BaseStar becomes the current star in ValueCatalog, ImageStar is registered with
 * StarFactory, and a StarActionManager joins the shared action manager.
 */
package jp.fenretor.postar.star;

import java.util.ArrayList;
import java.util.List;

import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.star.image.ImageStar;

public class StarManager {

  public StarIF WHITY_STAR = new BaseStar();
  private static StarManager _this;

  private List _starList = new ArrayList();

  public StarManager() {
      clear();
      ValueCatalog.getInstance().setStar(new BaseStar());
      StarFactory.getInstance().regist(ImageStar.class);
      _initAction();
  }

  private void _initAction() {
      StarActionManager sam = new StarActionManager();
      ValueCatalog.getInstance().getActionManager().addActions(sam.getActions());
      ValueCatalog.getInstance().getActionManager().addMgActionPerformer(sam);
  }

  public List getStarList() { return _starList; }

  public StarIF getTopStar() { return getStar(0); }

  public StarIF getStar(int n) { return (StarIF)getStarList().get(n); }

  public void clear() {
      _starList.clear();
      // The list is never left empty, so getTopStar still works after clear.
      _starList.add(WHITY_STAR);
  }

  /**
   * アクティブなＩＦの指定
   */
  public void casting(StarIF star) {
      _starList.set( getSpot(), star);
  }

  /**
   * アクティブなＩＦの場所の指定
   */
  public int getSpot() { return 0; }

  public StarIF getSpotStar() { return getStar(getSpot()); }

}
