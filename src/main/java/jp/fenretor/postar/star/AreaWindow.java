/*
 * Modal dialog where the user picks a cut rectangle on a star by dragging on a LinePanel. On first
 * use, ready places and sizes the dialog; it then hands the star to the panel, and a component
 * listener keeps the panel centred and fitted to the star's proportions. Toolbar commands are
 * routed through actionPerformed. The ok command copies the panel's cut into _cutRect and hides
 * the dialog, and cancel clears it; max resets the cut to the whole star, and just sizes it from
 * the sheet layout's total size. Callers call ready, show the dialog, then read getCutRect once it
 * returns.
 */
package jp.fenretor.postar.star;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import jp.fenretor.postar.PostarConst;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.util.PostarActionUtilities;
import jp.fenretor.util.MgMath;

/**
 * 範囲カットウィンドウ。<br>
 */
public class AreaWindow extends JDialog implements ActionListener
{

  /////////////////////////////////////////////////////
  //    static
  /////////////////////////////////////////////////////

  private static final String TITLE_TEXT = "範囲の変更";

  /////////////////////////////////////////////////////
  //    実装
  /////////////////////////////////////////////////////

  /////// フィールド ///////

  private LinePanel _stage;
  /**
   * Kept so that ready can run the refit logic directly when the dialog is reused.
   */
  private ComponentListener _componentListener;
  /**
   * Passed to every createAction call in the toolbar.
   */
  private Map _buttonMap = new HashMap();
  /**
   * Read by the caller after the dialog closes: a copy of the panel's cut after ok, null after
   * cancel or when the dialog is closed otherwise.
   */
  private Rectangle _cutRect;

  /////// コンストラクタ ///////

  /**
   * コンストラクタ。
   */
  public AreaWindow(Frame owner)
  {
    // Modal, so setVisible(true) blocks the caller until ok or cancel hides the dialog.
    super(owner, TITLE_TEXT, true);
    _init();
    // ERROR_LOCATION marks a dialog not yet placed; ready compares against it, so the owner-based
    // position and size are applied on first use only.
    setLocation(PostarConst.ERROR_LOCATION);
    _componentListener = new AreaComponentListener(this);
    addComponentListener(_componentListener);
  }

  /**
   * ウィンドウのインタフェースを作成する。
   */
  private void _init()
  {
    _stage = new LinePanel();
    _stage.setBackground(Color.white);
    // Both panels have no layout manager, so the stage's bounds come only from
    // AreaComponentListener.
    _stage.setLayout(null);
    JPanel floor = new JPanel();
    floor.setLayout(null);
    floor.setBackground(PostarConst.OUTSHEET_COLOR);
    floor.add(_stage);
    getContentPane().add(floor, BorderLayout.CENTER);
    getContentPane().add(_createToolbar(), BorderLayout.NORTH);
  }

  /**
   * ボタン。
   */
  private JToolBar _createToolbar()
  {
    JToolBar toolbar = new JToolBar();
    toolbar.setFloatable(false);
    // The first argument is the action command that actionPerformed compares against.
    toolbar.add(PostarActionUtilities.createAction("ok", "決定", "ok", this,
      _buttonMap));
    toolbar.add(PostarActionUtilities.createAction("cancel", "取り消し",
      "cancel", this, _buttonMap));
    toolbar.add(PostarActionUtilities.createAction("max", "最大サイズ",
      "area_max", this, _buttonMap));
    toolbar.add(PostarActionUtilities.createAction("just", "現在の用紙サイズで最適化",
      "area_just", this, _buttonMap));
    toolbar.addSeparator();
    return toolbar;
  }

  ////////////////////////////////////////////////////
  //    制御
  ////////////////////////////////////////////////////

  /**
   * 準備。
   */
  public void ready(StarIF star)
  {
    // A dialog closed without ok or cancel leaves no cut from an earlier use.
    _cutRect = null;
    // The star is set first, so the refit below uses its proportions.
    _stage.setStar(star);
    // On later uses the dialog keeps the user's position and size, and the stage is only refitted
    // to the current floor.
    if (getLocation().equals(PostarConst.ERROR_LOCATION))
    {
      setLocation(getOwner().getLocation());
      setSize(200, 200);
    } else
    {
      _componentListener.componentResized(null);
    }
  }

  /////////////////////////////////////////////////////
  //    カット範囲
  /////////////////////////////////////////////////////

  /**
   * 作っていたカット範囲を取得する。
   */
  public Rectangle getCutRect()
  {
    return _cutRect;
  }

  //////////////////////////////////////////////////////
  //    ボタン
  //////////////////////////////////////////////////////

  /**
   * ok処理。
   */
  private void _doOk()
  {
    // Copied because getCut returns the panel's live rectangle, which later drags or another ready
    // call would change.
    _cutRect = new Rectangle(_stage.getCut());
    setVisible(false);
  }

  /**
   * cancel処理。
   */
  private void _doCancel()
  {
    _cutRect = null;
    setVisible(false);
  }

  /**
   * 最大サイズ処理。
   */
  private void _doMax()
  {
    _stage.setMax();
  }

  /**
   * 用紙サイズに最適化。
   */
  private void _doJust()
  {
    // 用紙サイズを調べとく
    SheetStatus sheet = ValueCatalog.getInstance().getSheetStatus();
    int tw = sheet.getTotalSizeW();
    int th = sheet.getTotalSizeH();
    // The cut is placed at the origin with the size that MgMath.getFitSize gives for the star's
    // full size and the sheets' total width and height.
    Dimension fitSize = MgMath.getFitSize(_stage.getStar().getFullSize(),
      new Dimension(tw, th), null);
    _stage.setJust(fitSize);
  }

  /**
   * ActionListener#actionPerformedの実装。
   */
  public void actionPerformed(ActionEvent e)
  {

    // Commands come from the toolbar actions; any other command is ignored.
    if (e.getActionCommand().equals("ok"))
    {
      _doOk();
    } else if (e.getActionCommand().equals("cancel"))
    {
      _doCancel();
    } else if (e.getActionCommand().equals("max"))
    {
      _doMax();
    } else if (e.getActionCommand().equals("just"))
    {
      _doJust();
    }

  }

  /////////////////////////////////////////////////////
  //    コンポーネントリスナー
  /////////////////////////////////////////////////////

  static class AreaComponentListener extends ComponentAdapter
  {
    private final AreaWindow window;

    AreaComponentListener(AreaWindow window)
    {
      this.window = window;
    }

    public void componentResized(ComponentEvent e)
    {
      //// 自動調整
      final int margin = 5;
      // The floor's size, less a 5-pixel margin on each side, bounds the stage, which takes the
      // fitted size for the star's full size and is centred. For a 210x210 floor, d is 200x200,
      // and a fit of 200x100 puts the stage at (5, 55).
      Dimension d = window._stage.getParent().getSize();
      d.width -= margin * 2;
      d.height -= margin * 2;
      Dimension fitSize = MgMath.getFitSize(d, window._stage.getStar()
        .getFullSize(), null);
      window._stage.setBounds(margin + (d.width - fitSize.width) / 2, margin
        + (d.height - fitSize.height) / 2, fitSize.width, fitSize.height);
    }
  }
}
