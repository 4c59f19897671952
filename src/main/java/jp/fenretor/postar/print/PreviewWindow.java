/*
 * Modal dialog that previews printing of the current sheet one page group at a time. Toolbar
 * buttons move the page coordinate and change the zoom. PreviewPanel renders through
 * DrawStar.paintPages, scaled by the dialog's zoom and clipped to the imageable area. ready must
 * run before showing: it resets the page, enables arrows only where there is more than one page,
 * and sizes the panel. The nested classes read the dialog's zoom, page coordinates and scroll pane
 * directly, and PreviewMouseListener scrolls the view by dragging.
 */
package jp.fenretor.postar.print;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.border.BevelBorder;
import javax.swing.event.MouseInputAdapter;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.PostarConst;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.util.PostarActionUtilities;
import jp.fenretor.postar.util.PostarResource;

/**
 * 印刷プレビューを表示するダイアログ
 */
public class PreviewWindow extends JDialog implements ActionListener{
	private static final String TITLE_TEXT = "印刷プレビュー";
	
	/**
	 * Zoom text with one decimal place, padded with spaces.
	 */
	private static final DecimalFormat SIZE_FORMAT = new DecimalFormat(" #0.0 ");
	
	private JToolBar _toolbar;
	private PreviewPanel _previewPanel;
	private JScrollPane _previewScroll;
	private Map _buttonMap;
	private JLabel _scaleVal;
	private int _pageX, _pageY;

	/**
	 * Zoom factor read by PreviewPanel for sizing and painting; kept to tenths between MIN_SCALE
	 * and MAX_SCALE.
	 */
	double _scale = 0.2;
	
	/**
	 * コンストラクタ
	 * @param owner 親となるフレーム
	 */
	public PreviewWindow(Frame owner){
		super(owner, TITLE_TEXT, true);
		_init();
		// ERROR_LOCATION marks that no position has been chosen yet; ready checks for it.
		setLocation(PostarConst.ERROR_LOCATION);
	}
	
	private void _init(){
		Container c = getContentPane();
		
		_previewPanel = new PreviewPanel(this);
		_previewPanel.setCursor(new Cursor(Cursor.MOVE_CURSOR));
		_toolbar = new JToolBar(); c.add(_toolbar, BorderLayout.NORTH);
		_toolbar.setFloatable(false);
		// The scroll pane lets the zoomed paper grow larger than the dialog.
		_previewScroll = new JScrollPane(_previewPanel); 
		c.add(_previewScroll, BorderLayout.CENTER);
		_buttonMap = new HashMap();
		// The first argument is the key later passed to _getButton; actionPerformed finds the
		// pressed button by comparing the event source with these lookups.
		_toolbar.add(PostarActionUtilities.createAction("close", "プレビューを終了します", "cancel", this, _buttonMap));
		_toolbar.add(PostarActionUtilities.createAction("page_left", "左の画面を表示", "dir_left", this, _buttonMap));
		_toolbar.add(PostarActionUtilities.createAction("page_right", "右の画面を表示", "dir_right", this, _buttonMap));
		_toolbar.add(PostarActionUtilities.createAction("page_up", "上の画面を表示", "dir_up", this, _buttonMap));
		_toolbar.add(PostarActionUtilities.createAction("page_down", "下の画面を表示", "dir_down", this, _buttonMap));
		_toolbar.add(PostarActionUtilities.createAction("scale_down", "表示を小さくします", "scale_down", this, _buttonMap));
		_toolbar.add(PostarActionUtilities.createAction("scale_up", "表示を大きくします", "scale_up", this, _buttonMap));
		JLabel label = new JLabel();
		label.setForeground(Color.black);
		label.setBackground(Color.lightGray);
		label.setToolTipText("現在の拡大率");
		label.setFont(PostarConst.COMMON_FONT);
		label.addMouseListener(new MouseAdapter(){
		});
		_scaleVal = label;
		// The zoom label sits inside a lowered-bevel button in the toolbar.
		JButton button = new JButton();
		button.add(label);
		button.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		_toolbar.add(button); 
		
		// The scroll pane takes the mouse events over the paper, so the listener sits on its
		// viewport, whose coordinates stay put while the view scrolls.
		PreviewMouseListener listener = new PreviewMouseListener(this);
		_previewScroll.getViewport().addMouseListener(listener);
		_previewScroll.getViewport().addMouseMotionListener(listener);
	}
	private JButton _createToolButton(String imgName, String tips) {
		JButton button;
		if(imgName != null && !imgName.equals("")){
			button = new JButton(PostarResource.getImage(imgName));
		}else{
			button = new JButton();
		}
		button.setToolTipText(tips);
		button.addActionListener(this);
		return(button);
	}
	
	/**
	 * プレビュー開始前の準備
	 */
	public void ready(){
		// Only on first use does the dialog take its owner's position and a 400 x 400 size.
		if(getLocation().equals(PostarConst.ERROR_LOCATION)){
			setLocation(getOwner().getLocation());
			setSize(400, 400);
		}
		
		_pageX = 0; _pageY = 0;
		
		// Counts are floats, so 1.5 pages across still enables the horizontal arrows.
		_getButton("page_left").setEnabled(_getSheetStatus().getCountW() > 1);
		_getButton("page_right").setEnabled(_getSheetStatus().getCountW() > 1);
		_getButton("page_up").setEnabled(_getSheetStatus().getCountH() > 1);
		_getButton("page_down").setEnabled(_getSheetStatus().getCountH() > 1);
		
		// The panel must take the current sheet before the zoom update, which resizes it from that
		// sheet.
		_previewPanel.ready();
		_updateTitle();
		_updateScale();
	}
	private JButton _getButton(String key){
		return((JButton)_buttonMap.get(key));
	}
	
	/**
	 * ツールバーのボタン操作を処理する
	 */
	public void actionPerformed(ActionEvent e){
		// Close only hides the dialog and returns before any repaint.
		if(e.getSource() == _getButton("close")){
			setVisible(false);
			return;
		}
		
		// Rounded up so a partial last column or row can be visited; 2.5 gives 3.
		int cw = (int)Math.ceil(_getSheetStatus().getCountW());
		int ch = (int)Math.ceil(_getSheetStatus().getCountH());
		
		if(e.getSource() == _getButton("page_left")){
			// Adding cw before the remainder keeps the result non-negative, so page 0 wraps to cw
			// - 1.
			_pageX = _mod(_pageX - 1 + cw, cw);
		}else if(e.getSource() == _getButton("page_right")){
			_pageX = _mod(_pageX + 1, cw);
		}else if(e.getSource() == _getButton("page_up")){
			_pageY = _mod(_pageY - 1 + ch, ch);
		}else if(e.getSource() == _getButton("page_down")){
			_pageY = _mod(_pageY + 1, ch);
		}else if(e.getSource() == _getButton("scale_up")){
			_incScale(0.1);
		}else if(e.getSource() == _getButton("scale_down")){
			_incScale(-0.1);
		}
		_previewPanel.repaint();
		_updateTitle();
		AppliInfo.println("px"+_pageX+"/py="+_pageY);
	}
	
	private static final double MIN_SCALE = 0.1;
	private static final double MAX_SCALE = 2.0;
	private void _incScale(double n){
		// Rounding to tenths stops float drift: 0.2 + 0.1 = 0.30000000000000004 becomes 0.3.
		_scale = Math.rint((_scale + n) * 10) / 10;
		_scale = Math.max(_scale, MIN_SCALE);
		_scale = Math.min(_scale, MAX_SCALE);
		_updateScale();
	}
	private void _updateScale(){
		// Buttons are disabled at the limits; the panel is then resized for the new zoom and the
		// scroll pane revalidated so its bars match.
		_getButton("scale_down").setEnabled(_scale > MIN_SCALE);
		_getButton("scale_up").setEnabled(_scale < MAX_SCALE);
		_scaleVal.setText(SIZE_FORMAT.format(_scale));
		_previewPanel.ready();
		_previewScroll.validate();
		_previewScroll.repaint();
	}
	
	/**
	 * The value is truncated to int before Java's remainder is taken.
	 */
	private int _mod(float v, int m){
		return((int)v % m);
	}
	
	private void _updateTitle() {
		setTitle(
				TITLE_TEXT 
				+ " (" + (_pageX + 1) + "," + (_pageY +1)+ ")"
			);
	}

	/**
	 * Fetched from ValueCatalog on each call, so it always reflects the current sheet.
	 */
	private SheetStatus _getSheetStatus(){
		return(ValueCatalog.getInstance().getSheetStatus());
	}
	
	/**
	 * プレビュー表示
	 */
	static class PreviewPanel extends JComponent {
		SheetStatus _sheet;
		int[] _prtRect;
		private final PreviewWindow window;

		public PreviewPanel(PreviewWindow window){
			this.window = window;
			_prtRect = new int[4];
		}
		
		/**
		 * 表示前に現在のシート情報を取得し、表示サイズを合わせる
		 */
		public void ready(){
			// The sheet is taken again on every ready so size changes are picked up.
			_sheet = ValueCatalog.getInstance().getSheetStatus();
			_linkSize();
		}
		
		private void _linkSize(){
			PageFormat pf = _sheet.getPageFormat();
			int times = _sheet.getTimes();
			// Preferred size is the whole paper in multiplied units times the zoom.
			int pw = (int)(pf.getWidth() * times * window._scale), 
				ph = (int)(pf.getHeight() * times * window._scale);
			setPreferredSize(new Dimension(pw, ph));
			setSize(pw, ph);
			// Printable rectangle in multiplied units without the zoom, since paintComponent
			// scales the Graphics; each imageable value is truncated before multiplying.
			_prtRect[0] = (int)pf.getImageableX() * times;
			_prtRect[1] = (int)pf.getImageableY() * times;
			_prtRect[2] = (int)pf.getImageableWidth() * times;
			_prtRect[3] = (int)pf.getImageableHeight() * times;
			AppliInfo.println(
					"**********************prtRect ("
					+_prtRect[0]+"/"
					+_prtRect[1]+"/"
					+_prtRect[2]+"/"
					+_prtRect[3]+"/"
				);
		}
		
		/**
		 * 印刷ウィンドウでのプレビューを描画する<br/>
		 * 描画は印刷可能領域(prtRect)にクリッピングされる
		 */
	  public void paintComponent(Graphics g) {
		  super.paintComponent(g);
          Dimension d = getPreferredSize();
          // The whole paper is filled cyan before scaling, then the printable area is filled white
          // after the zoom is applied.
          g.setColor(Color.cyan);
          g.fillRect(0, 0, d.width, d.height);
          ((Graphics2D)g).scale(window._scale, window._scale);

          g.setColor(Color.white);
          g.fillRect(_prtRect[0], _prtRect[1], _prtRect[2], _prtRect[3]);
        
		  Rectangle saveClip = g.getClipBounds();
		  Rectangle newClip = new Rectangle(
				  _prtRect[0], _prtRect[1], _prtRect[2], _prtRect[3]);
		  // Drawing is limited to the printable area within any existing clip.
		  if(saveClip != null) newClip = saveClip.intersection(newClip);
		  AppliInfo.println("**********************paintComponents ("
				  + window._pageX + ", " + window._pageY + ")");
		  g.setClip(newClip);
		  
		  DrawStar.paintPages(g, 
				  ValueCatalog.getInstance().getSheetStatus(), 
				  ValueCatalog.getInstance().getStar(), 
				  window._pageX, window._pageY, 
				  ValueCatalog.getInstance().getInterpolation());
          // Clip is restored before the zoom is undone, matching the order in which they were set.
          g.setClip(saveClip);
          ((Graphics2D)g).scale(1/window._scale, 1/window._scale);
	  }
	}
	
	static class PreviewMouseListener extends MouseInputAdapter {
		/**
		 * Null between a release and the next press; drags with no press are ignored.
		 */
		Point _pressPoint;
		int _hx, _vx;
		long _time;
		private final PreviewWindow window;
		PreviewMouseListener(PreviewWindow window){
			this.window = window;
			_pressPoint = new Point(10, 10);
			_time = 0;
		}
		 
		public void mousePressed(MouseEvent e) {
		    _pressPoint = e.getPoint();
		    _hx = window._previewScroll.getHorizontalScrollBar().getValue();
		    _vx = window._previewScroll.getVerticalScrollBar().getValue();
		}

		public void mouseReleased(MouseEvent e) {
			_pressPoint = null;
		}

		public void mouseDragged(MouseEvent e) {
			if(_pressPoint == null) return;
			
			// 300ミリ秒以内に続くドラッグは無視してスクロール頻度を制限する
			if(System.currentTimeMillis() - _time < 300) {
				AppliInfo.println("**** CUT ****");
				return;			
			}
			// The timestamp updates only for drags that are accepted.
			_time = System.currentTimeMillis();
			
			Point p = e.getPoint();
			// The offset is measured from the press point and taken from the scroll values saved at
			// the press; subtracting moves the content with the mouse.
			int dx = p.x - _pressPoint.x;
			int dy = p.y - _pressPoint.y;
			JScrollBar hbar = window._previewScroll.getHorizontalScrollBar();
			if(hbar != null) hbar.setValue(_hx - dx);
			JScrollBar vbar = window._previewScroll.getVerticalScrollBar();
			if(vbar != null) vbar.setValue(_vx - dy);
		}
	}
}
