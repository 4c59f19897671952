/*
 * Paints the sheet, whose size comes from SheetStatus, either fitted into the panel or drawn to
 * scale over a background image. Over the sheet it paints the star, then a grid of page frames.
 * Pages that PrintTarget does not mark as targets are hatched. Each paint records the frame
 * rectangles in _frameRect, and the mouse listener reads them to find the clicked page. The
 * listener toggles that page's target state and repaints only the frames that changed. When image
 * mode is on and no image is set, the first paint generates a default image.
 */
package jp.fenretor.postar.hall;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.PostarConst;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.print.PrintTarget;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.star.StarIF;
import jp.fenretor.util.MgMath;

public class PostarStage extends JPanel {
	private SheetStatus _sheetStatus;
	/**
	 * Passed to MgMath.getFitSize on every standard paint.
	 */
	private Dimension stageSize_ = new Dimension();
	
    public PostarStage() {
		setBackground(PostarConst.OUTSHEET_COLOR);
		_sheetStatus = ValueCatalog.getInstance().getSheetStatus();
		_target      = ValueCatalog.getInstance().getPrintTarget();
		addMouseListener(new PostarStageMouseListener(this));
    }
    
    //背景画像のパラメータ-------------------
    private String         _backImageName;
    private Image          _backImage;
    private Dimension      _imgSize;
    /**
     * _pixLen image pixels span _distance sheet units; _paintAdvanced uses this ratio to scale the
     * sheet onto the image.
     */
    private double         _pixLen, _distance;
    /**
     * Image-pixel position of the sheet's top-left corner, scaled with the image when painted.
     */
    private int            _baseX, _baseY;
   
    //背景画像のパラメータセット
    public void setBackImage(String filename, double pixel, double distance) {
        ImageIcon imageIcon = new ImageIcon(filename);
        setBackImage(imageIcon.getImage(), pixel, distance);
        // The name changes only with an image that was taken.
        if (_backImage == imageIcon.getImage()) _backImageName = filename;
    }
    public void setBackImage(Image image, double pixel, double distance) {
        // An image whose width or height is not positive, as when loading failed, is ignored and
        // the previous image settings stay.
        if( (image.getWidth(null) > 0) && (image.getHeight(null) > 0) ) {
            _backImage = image;
            _imgSize = new Dimension(_backImage.getWidth(null), _backImage.getHeight(null));
            setImageInfo(pixel, distance);
            // Accepting a new image always resets the base point to (10,10).
            setBasePoint(10, 10);
        }
    }
    public void setImageInfo(double pixLen, double distance) {
        _pixLen   = pixLen;
        _distance = distance;
        AppliInfo.println(new StringBuffer("[").append(_pixLen).append("]が[").
                                          append(_distance).append("]inch/72").toString());
    }
    public void setBasePoint(int x, int y) {
        _baseX = x;
        _baseY = y;
    }
    
    //画像表示フラグ
    private boolean _imageOn = true;
    /**
     * Repaints at once so the switch shows without waiting for another paint.
     */
    public void setImageOn(boolean b) { _imageOn = b; repaint(); }
    public boolean isImageOn() { return _imageOn; }
    
    private static final Color OUT_COLOR_DARK = new Color(255, 255, 212);
    private static final Color OUT_COLOR_LIGHT     = Color.white;
    
    private void _setDefaultImage(Component c) {
        Image image = c.createImage(196, 195);
        Graphics g  = image.getGraphics();
        g.setColor(OUT_COLOR_DARK);
        g.fillRect(0, 0, image.getWidth(null), image.getHeight(null));
        // Draws two tall panels side by side, 85 pixels apart. Each has a two-pixel black outline
        // from j 0 and 1, and a white fill just inside it from j 2.
        for(int i=0; i<2; i++)
            for(int j=0; j<3; j++)
                if (j < 2) {
                    g.setColor(Color.black);
                    g.drawRect(10 + i * 85 + j, 10 + j, 88 - j*2, 175-j*2);
                } else {
                    g.setColor(OUT_COLOR_LIGHT);
                    g.fillRect(10 + i * 85 + j, 10 + j, 88 - j*2 + 1, 175-j*2 + 1);
                }
        g.setColor(Color.black);
        // Two small black knobs with grey centres, near mid-height by the left and right outer
        // edges.
        g.fillOval(15, 95, 10, 10);
        g.setColor(Color.gray);
        g.fillOval(17, 97,  6, 6);
        g.setColor(Color.black);
        g.fillOval(165, 95, 10, 10);
        g.setColor(Color.gray);
        g.fillOval(167, 97,  6, 6);
        g.dispose();
        // Treats the default image's 175 pixels as the distance MgMath.toPer72InchValue returns
        // for 175 centimetres.
        setBackImage(image, 175d, MgMath.toPer72InchValue(MgMath.UNIT_KIND_CENTI,175d));
    }
    
    
    public String getBackImageName() { return _backImageName; }
    
    public double[] getBackImageInfo() {
    		// Order is pixel length, distance, base x, base y; the ints are widened to double.
    		return new double[] { _pixLen, _distance, _baseX, _baseY };
    }
    
    //ここから描画処理-------------------------------------------------------
    public void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        //背景画像が未設定ならデフォルト画像を作成
        if (_imageOn && _backImage == null) {
            _setDefaultImage(this);
        }
        if (_imageOn && _backImage != null) {
            _paintAdvanced(g);
        } else {
            _paintStandard(g);
        }
    }
    
    //-----------------------------------------------------
    private static final int INSET_MARGIN = 6;
    private void _paintStandard(Graphics g) {
        int outw = getWidth()  - INSET_MARGIN;
        int outh = getHeight() - INSET_MARGIN;
        int inw  = _sheetStatus.getTotalSizeW();
        int inh  = _sheetStatus.getTotalSizeH();
        // Centres using the full panel size, e.g. width 406 gives outw 400, and a fitted width of
        // 300 gives x = (400 - 300 + 6) / 2 = 53.
        Dimension d = MgMath.getFitSize(outw, outh, inw, inh, stageSize_);
        int x = (outw - d.width  + INSET_MARGIN) / 2;
        int y = (outh - d.height + INSET_MARGIN) / 2;
        int w =  d.width;
        int h =  d.height;
        _paintCommon(g, x, y, w, h, inw, inh);
    }
    
    /**
     * The order matters: white sheet, then star, then frames and hatching drawn on top.
     */
    private void _paintCommon(Graphics g, int x, int y, int w, int h,
                              int inw, int inh) {
        //台紙
        g.setColor(Color.white);
        g.fillRect(x, y, w, h);
        //スター
        _drawStar(g, x, y, w, h);
        //枠
        _drawFrame(g, x, y, w, h, inw, inh, _target);
    }
    
    private void _drawStar(Graphics g, int ix, int iy, int iw, int ih) {
    		StarIF star = ValueCatalog.getInstance().getStar();
        if(star != null) {
            // The star is fitted inside the sheet rectangle and anchored at its top-left corner.
            Dimension d = MgMath.getFitSize(iw, ih, star.getWidth(), star.getHeight(), null);
            star.paintStar(g, ix, iy, d.width, d.height);
        }
    }
    
    /**
     * One Rectangle per page, indexed row-major as countW * row + column. The list only grows, and
     * each paint updates existing entries in place.
     */
    private List _frameRect = new ArrayList();
    
    private void _drawFrame(Graphics g, int ix, int iy, int iw, int ih,
                            int sw, int sh, PrintTarget target) {
        // Page counts may be fractional, so ceil adds a row or column for a partial last page.
        int cw = (int)Math.ceil(_sheetStatus.getCountW());
        int ch = (int)Math.ceil(_sheetStatus.getCountH());
        //枠表示
        int y1 = 0, y2 = 0;
        for (int h=0; h<ch; h++) {
            y1 = y2; //前の終了位置
            y2 = y1 + _sheetStatus.getSizeH(h, h+1);
            // Clamps the last partial page so it ends at the sheet edge.
            if (y2 > sh) y2 = sh; //台紙サイズ修正
            // Scales the end points rather than the sizes, so adjacent frames share edges, e.g. y1
            // 400, ih 300, sh 1000 gives fy1 120.
            int fy1 = y1 * ih / sh;
            int fy2 = y2 * ih / sh;
            int x1 = 0, x2 = 0;
            for (int w=0; w<cw; w++) {
                x1 = x2; //前の終了位置
                x2 = x1 + _sheetStatus.getSizeW(w, w+1);
                if (x2 > sw) x2 = sw; //台紙サイズ修正
                int fx1 = x1 * iw / sw;
                int fx2 = x2 * iw / sw;
                AppliInfo.println("frame["+w+","+h+"]-->["+(ix+fx1)+"]["+(iy+fy1)+"]["+
                              (fx2 - fx1)+"]["+(fy2-fy1)+"]");
                int n = cw * h + w;
                if (n < _frameRect.size()) {
                    Rectangle rect = (Rectangle)_frameRect.get(n);
                    rect.setBounds(ix+fx1, iy+fy1, fx2-fx1, fy2-fy1);
                } else {
                    Rectangle rect = new Rectangle(ix+fx1, iy+fy1, fx2-fx1, fy2-fy1);
                    _frameRect.add(rect);
                }
                
                // Hatching goes in before the borders so the borders stay on top.
                if(!target.isTarget(w, h)) {
                    g.setColor(Color.black);
                    _drawMesh(g, ix+fx1, iy+fy1, fx2-fx1, fy2-fy1);
                }
                g.setColor(Color.yellow);
                g.drawRect(ix+fx1,       iy+fy1,       fx2-fx1,   fy2-fy1);
                g.setColor(Color.red);
                // A red outline one pixel inside the yellow one, 2 pixels smaller each way.
                g.drawRect(ix+fx1 + 1, iy+fy1     + 1, fx2-fx1 - 2, fy2-fy1 - 2);
            }
        }
    }
    
    //対象でないレイヤーのメッシュ
    private void _drawMesh(Graphics g, int x, int y, int w, int h) {
        //クリップ領域設定
        Rectangle save = g.getClipBounds();
        // setClip replaces the clip rather than intersecting it, so the previous clip is saved and
        // put back afterwards.
        g.setClip(x, y, w, h);
        for(int i = -h; i < w; i+=8) { g.drawLine(x+i,   y, x+i+h,   y+h); }
        for(int i =  0; i < w+h; i+=8) { g.drawLine(x+i,   y, x+i-h,   y+h); }
        //クリップ領域解除
        g.setClip(save);
    }
    
    //画像適応時
    private PrintTarget _target;
    /**
     * Fits the image into the panel less the margin, at offset 3, and sizes the sheet in displayed
     * pixels.
     */
    private void _paintAdvanced(Graphics g) {
        AppliInfo.println("_paintAdvanced._imgSize--->"+_imgSize);
        //画像サイズ調整
        Dimension imgSize = MgMath.getFitSize(getWidth() - INSET_MARGIN, getHeight() - INSET_MARGIN, _imgSize.width, _imgSize.height, null);
        //背景画像
        g.drawImage(_backImage, INSET_MARGIN/2, INSET_MARGIN/2, imgSize.width, imgSize.height, null);
        int inw = _sheetStatus.getTotalSizeW();
        int inh = _sheetStatus.getTotalSizeH();
        //枠描画
        int tw = (int)(_pixLen * inw * imgSize.width  / (_distance * _imgSize.width));
        int th = (int)(_pixLen * inh * imgSize.height / (_distance * _imgSize.height));
        // The base point is mapped from original to displayed image pixels, the same way as the
        // sheet size.
        int tx = INSET_MARGIN/2 + (int)MgMath.getProportion(_imgSize.width,  imgSize.width, _baseX);
        int ty = INSET_MARGIN/2 + (int)MgMath.getProportion(_imgSize.height, imgSize.height, _baseY);
        _paintCommon(g, tx, ty, tw, th, inw, inh);
    }
    
    /**
     * Nested so it can read the stage's private sheet status, target and frame list.
     */
    static class PostarStageMouseListener extends MouseAdapter {
    		private final PostarStage stage;
    		PostarStageMouseListener(PostarStage stage) { this.stage = stage; }
    		
    		public void mouseReleased(MouseEvent e) {
                AppliInfo.println("クリックイベントに来ました。");
                //マウスの位置から枠を特定
                int cw  = (int)Math.ceil(stage._sheetStatus.getCountW());
                int cnt = cw * (int)Math.ceil(stage._sheetStatus.getCountH());
                // The hit test uses the rectangles left by the last paint, so it depends on a
                // paint having happened with the current page grid.
                float[] hitPage = _getHitPage(stage._frameRect, e.getPoint(), cw, cnt);
                if (hitPage == null) {
                    return;
                }
                boolean[] saveTarget = new boolean[stage._frameRect.size()];
                for (int i=0; i<cnt; i++) {
                    int px=i%cw, py=i/cw;
                    saveTarget[i] = stage._target.isTarget(px, py);
                }
                //対象をトグルして、変更された枠を再描画
                boolean b = stage._target.isTarget(hitPage[0], hitPage[1]);
                // setTarget returns the (x, y) of every page whose state changed. Each is turned
                // into the same row-major index used by _frameRect and repainted alone.
                float[][] pages = stage._target.setTarget(hitPage[0], hitPage[1], !b);
                for (int i=0; i<pages.length; i++) {
                    int n = (int)pages[i][1] * cw + (int)pages[i][0];
                    stage.repaint((Rectangle)stage._frameRect.get(n));
                }
            }
    		    
            /**
             * Scans in row-major order and returns the first match, so a point on an edge shared
             * by two frames picks the earlier page. Returns null when the point is outside every
             * frame.
             */
            private float[] _getHitPage(List rectList, Point p, int cw, int cnt) {
                //ページ番号の特定
                for (int i=0; i<cnt; i++) {
                    int px=i%cw, py=i/cw;
                    Rectangle rect = (Rectangle)rectList.get(i);
                    if (rect.contains(p)) {
                        return new float[] {px, py};
                    }
                }
                return null;
            }
    }
}
