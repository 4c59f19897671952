/*
 * A status label showing how large the star comes out when fitted to the sheet, in the chosen
 * unit, plus the sheet count. If no star is set, it uses a 200x300 size. Overriding repaint makes
 * every repaint request rebuild the text from ValueCatalog.
 */
package jp.fenretor.postar.hall;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.text.DecimalFormat;

import javax.swing.JLabel;

import jp.fenretor.postar.AppliInfo;
import jp.fenretor.postar.ValueCatalog;
import jp.fenretor.postar.sheet.SheetStatus;
import jp.fenretor.postar.star.StarIF;
import jp.fenretor.util.MgMath;

public class StageStatus extends JLabel {
    public StageStatus() {
        setFont(new Font("Monospaced", Font.PLAIN, 12));
        setForeground(Color.black);
        setBackground(new Color(240, 240, 255));
        setOpaque(true);
    }
    
    //単位の種類
    private int _unitKind = MgMath.UNIT_KIND_CENTI;
    /**
     * Indexes UNIT_TEXT, so only 0 and 1 are valid; any other value makes getSizeText throw.
     */
    public void setUnitKind(int n) {
        _unitKind = n;
    }
    
    public void repaint() {
    	  StarIF star = ValueCatalog.getInstance().getStar();
        //スター画像のサイズ
        Dimension starSize = new Dimension(200, 300);
        if (star != null) {
        	  starSize.width  = star.getWidth();
        	  starSize.height = star.getHeight();
        }
        //台紙情報
        SheetStatus sheetStatus = ValueCatalog.getInstance().getSheetStatus();
        int sw = sheetStatus.getTotalSizeW();
        int sh = sheetStatus.getTotalSizeH();
        //台紙に対する画像のサイズ
        Dimension sheetSize = MgMath.getFitSize(sw, sh, starSize.width, starSize.height, null);
        //表示テキストに設定
        String unitText = new StringBuffer(" ").append(getSizeText(sheetSize)).append(" (").append(getCountText(sheetStatus.getGridCount())).append(")").toString();
        // Skips the real repaint when the text is unchanged, so repeated requests cost only the
        // text rebuild.
        if (!unitText.equals(getText())) {
            setText(unitText);
            AppliInfo.println("ステージ状態表示更新----->"+unitText);
            super.repaint();
        }
    }
    private static final DecimalFormat SIZE_FORMAT = new DecimalFormat("#,###.0");
    private static final String[]      UNIT_TEXT      = { "cm", "inch" };
    private static final double[]      UNIT_PROPORTION = { 2.54, 1 };
    
    //寸法テキストの取得
    public String getSizeText(Dimension size) {
        //指定表示単位に変換
        double w = MgMath.toUnitValue(_unitKind, size.getWidth());
        double h = MgMath.toUnitValue(_unitKind, size.getHeight());
        return SIZE_FORMAT.format(w) + UNIT_TEXT[_unitKind] + " x " +
               SIZE_FORMAT.format(h) + UNIT_TEXT[_unitKind];
    }
    //枚数テキストの取得
    public String getCountText(float cnt) {
        // Rounds up to the next half sheet, e.g. 2.3 gives 4.6, ceil 5, then 2.5.
        int n = (int)Math.ceil(cnt / 0.5f);
        return (((float)n) / 2) + " 枚";
    }
}
