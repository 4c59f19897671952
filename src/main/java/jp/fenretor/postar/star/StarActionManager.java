/*
 * Handles the star menu actions: opening a file as the current star and changing its drawing area.
 * mgActionPerformed dispatches events by id. Both paths change the star held in ValueCatalog and
 * then fire SHEET_OPTIMIZE through the shared action manager. Opening a file also puts its
 * canonical path at the front of the recent-path list.
 */
package jp.fenretor.postar.star;

import java.io.File;
import java.util.List;

import jp.fenretor.menu.MgAction;
import jp.fenretor.menu.MgActionEvent;
import jp.fenretor.menu.MgActionItemReturnable;
import jp.fenretor.menu.MgActionListener;
import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.HallCatalog;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetActionManager;
import jp.fenretor.postar.util.PostarActionUtilities;
import jp.fenretor.swing.MgFileChooser;
import jp.fenretor.util.MgStringUtilities;

public class StarActionManager implements MgActionListener, MgActionItemReturnable {

  public static final String STAR_READ_DATA = "STAR_READ_DATA";
  public static final String STAR_READ_POSDATA = "STAR_READ_POSDATA";
  public static final String EDIT_SET_AREA = "EDIT_SET_AREA";
  /**
   * Each row holds the action id, label text, a key string and an icon file name; toActions turns
   * the rows into the array that getActions returns.
   */
  private static final String[][] ACTION_LIST = {
      {STAR_READ_DATA, "ファイル#文字／画像の読み込み", "ctrl O", "file_open-e.gif"},
      {EDIT_SET_AREA, "編集#範囲の変更...", "C", "edit_area-e.gif"},
  };
  private MgAction[] _actions = PostarActionUtilities.toActions(ACTION_LIST);
  /**
   * Built when this manager is created, so HallCatalog must already hold a hall; the same window
   * is reused for every area edit.
   */
  private AreaWindow _areaWindow = new AreaWindow(HallCatalog.getInstance().getHall());

  public void mgActionPerformed(MgActionEvent mae) {
      String id = mae.getID();
      if ( id.equals(STAR_READ_DATA) ) {
          _fireRead();
      }
      else if ( id.equals(EDIT_SET_AREA) ) {
          _showAreaWindow();
      }
  }

  public void mgActionDone(MgActionEvent mae) { }

  private void _fireRead() {
      MgFileChooser chooser = HallCatalog.getInstance().getOpenChooser();
      chooser.setTitle("ファイルを開く");
      // Recent paths are reduced to distinct directories and offered as the chooser's history.
      List mru = ValueCatalog.getInstance().getMruPath();
      chooser.setHistoryDirectories(
              MgStringUtilities.getUniqueDirectory((String[])mru.toArray(new String[0]))
              );
      chooser.ready();
      chooser.setVisible(true);
      File[] files = chooser.getSelectedFiles();
      // A null result ends the read with no change; only the first selected file becomes a star.
      if ( files != null ) {
          _addMruPath(files[0]);
          AppliInfo.println(" @@@@@@ @@ files.length-->"+files.length);
          StarIF star = StarFactory.getInstance().create(files[0]);
          // The factory returns null when no registered class could be built, and the current star
          // is then kept.
          if ( star != null ) {
              AppliInfo.println(" @@@@@@ @@ @@ 置き換え-->"+star.getClass().getName());
              ValueCatalog.getInstance().setStar( star);
              _fireSheetOptimized();
          }
      }
  }

  private void _addMruPath(File file) {
      try {
          String path = file.getCanonicalPath();
          List mru = ValueCatalog.getInstance().getMruPath();
          // An existing entry moves to the front instead of being duplicated, then the end is
          // trimmed: [a,b,c] opening b gives [b,a,c], and with mrumax 2 gives [b,a].
          if ( mru.contains(path) ) mru.remove(mru.indexOf(path));
          mru.add(0, path);
          int mruMax = ValueCatalog.getInstance().getConfig().getInt("mrumax", 100);
          while ( mru.size() > mruMax ) mru.remove(mru.size()-1);
      }
      catch ( Exception ex ) {
          ex.printStackTrace();
      }
  }

  private void _fireSheetOptimized() {
      ValueCatalog.getInstance().getActionManager().fireMgPerformed(
              new MgActionEvent(
                      this,
                      SheetActionManager.SHEET_OPTIMIZE,
                      null));
  }

  //-----------------------------------------------------------------------------------------------

  private void _showAreaWindow() {
      _areaWindow.ready(ValueCatalog.getInstance().getStar());
      _areaWindow.setVisible(true);
      // A null cut rectangle leaves the star and the sheet untouched.
      if ( _areaWindow.getCutRect() != null ) {
          ValueCatalog.getInstance().getStar().setCutRect(_areaWindow.getCutRect());
          _fireSheetOptimized();
      }
  }

  //-----------------------------------------------------------------------------------------------

  public MgAction[] getActions() {
      return _actions;
  }

}
