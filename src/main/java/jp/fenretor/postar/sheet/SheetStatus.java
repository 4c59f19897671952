/*
 * Holds the layout state for printing one image spread over a grid of sheets: sheet counts across
 * and down, a page format that defaults to A4 with no margins, frame state with over and guide
 * lengths, a grid step and a test-print scale. Every size and position query goes through
 * getLinePosition, which gives three nested [start, end] spans for one sheet index along one axis.
 * The spans start from the imageable area, shrink by guide lengths when the other axis also has
 * several sheets, and shrink by over lengths on inner edges. _getSize sums the innermost spans
 * over a range of indexes, and getFrameValue packs the FrameStatus values for one axis into the
 * 2x2 array these methods take.
 */
package jp.fenretor.postar.sheet;

import java.awt.print.PageFormat;
import java.awt.print.Paper;

import jp.fenretor.util.BoundsLen;
import jp.fenretor.util.MgMath;

/**
 * シートの状態を管理。
 */
public class SheetStatus
{
  /**
   * Sheet counts across and down are floats, so a count like 2.5 ends in a partial sheet, which
   * getLinePosition lays out shorter.
   */
  private float _wcnt = 2;                    // indicate count by W,H sepalated.
  private float _hcnt = 2;
  private IntPageFormat _pageFormat;          // print requirements.
  private FrameStatus _frameStatus;
  /**
   * Test-print scale returned by getTimes; it starts at 2.
   */
  private int _times = 2;                     // scale times.
  /**
   * Step that getGridCount rounds the sheet total up to.
   */
  private float _grid = 0.5f;                 // base grid.

  /**
   * Subtracted from the page length before halving, for a partial sheet in getLinePosition.
   */
  private static final int SEPARATE_MARGIN = 50;


  /**
   * コンストラクタ。
   */
  public SheetStatus()
  {
    _pageFormat = _createDefaultPageFormat();
    _frameStatus = new FrameStatus();
  }

  /**
   * A4サイズ（余白なし）の既定ページ形式を作成する。
   */
  private IntPageFormat _createDefaultPageFormat()
  {
    IntPageFormat pageFormat = new IntPageFormat();
    Paper paper = new Paper();
    // The paper is 21 by 29.7, converted by MgMath.toPer72InchValue into the 1/72-inch units Paper
    // uses; the imageable area covers the whole paper, so imageable X and Y are 0.
    double pw = MgMath.toPer72InchValue(MgMath.UNIT_KIND_CENTI, 21);
    double ph = MgMath.toPer72InchValue(MgMath.UNIT_KIND_CENTI, 29.7);
    paper.setSize(pw, ph);
    paper.setImageableArea(0, 0, pw, ph);
    pageFormat.setPaper(paper);
    return pageFormat;
  }

  /**
   * クローンのメソッド。
   */
  public Object clone()
  {
    // The copy starts from a fresh instance and then takes a clone of the page format, the counts,
    // the orientation, a clone of the over lengths and the guide length; grid and times keep the
    // fresh instance's defaults.
    SheetStatus sheetStatus = new SheetStatus();
    sheetStatus.setPageFormat((IntPageFormat)_pageFormat.clone());
    sheetStatus.setCount(getCountW(), getCountH());
    sheetStatus.setOrientation(getOrientation());
    // フレームの値も複製する。
    BoundsLen over = (BoundsLen)getFrameStatus().getOverLen().clone();
    sheetStatus.getFrameStatus().setOverLen(over);
    sheetStatus.getFrameStatus().setGuideLen(getFrameStatus().getGuideLen());
    return sheetStatus;
  }

  /**
   * set print requirements.
   */
  protected void setPageFormat(IntPageFormat pageFormat)
  {
    _pageFormat = pageFormat;
  }

  /**
   * return print requirements.
   * @return print requirements.
   */
  public IntPageFormat getPageFormat()
  {
    return _pageFormat;
  }

  /**
   * set orientation. <P>
   *  PageFormat#PORTRAIT/PageFormat#LANDSCAPE.
   */
  public void setOrientation(int orientation)
  {
    // Only PORTRAIT and LANDSCAPE are accepted; any other value, REVERSE_LANDSCAPE included,
    // throws before the page format changes.
    if ((orientation != PageFormat.PORTRAIT)
      && (orientation != PageFormat.LANDSCAPE))
    {
      throw new IllegalArgumentException();
    }
    _pageFormat.setOrientation(orientation);
  }

  /**
   * get orientation of page format.
   */
  public int getOrientation()
  {
    return _pageFormat.getOrientation();
  }

  /**
   * set print grids.
   * @param grid cell size.
   */
  public void setGrid(float grid)
  {
    _grid = grid;
  }

  /**
   * get print grid.
   * @return cell size.
   */
  public float getGrid()
  {
    return _grid;
  }

  /**
   * @return 輪郭全体の状態
   */
  public FrameStatus getFrameStatus()
  {
    return _frameStatus;
  }

  /**
   * set count of sheet image.
   * @param wcnt width count.
   * @param hcnt height count.
   */
  public void setCount(float wcnt, float hcnt)
  {
    _wcnt = wcnt;
    _hcnt = hcnt;
  }

  /**
   * get width count of sheet image.
   * @return width count.
   */
  public float getCountW()
  {
    return _wcnt;
  }

  /**
   * get height count of sheet image.
   * @return height count.
   */
  public float getCountH()
  {
    return _hcnt;
  }

  /**
   * return sheet count.<P>
   * countW * countH .
   */
  public float getPureCount()
  {
    return _wcnt * _hcnt;
  }

  /**
   * return sheet count, grid aligned.
   */
  public float getGridCount()
  {
    // Rounds up to the next grid multiple: 2 x 1.1 = 2.2 with grid 0.5 gives ceil(4.4) = 5 steps,
    // so 2.5; an exact 3.0 stays 3.0.
    int count = (int)Math.ceil(getPureCount() / getGrid());
    return (float)count * getGrid();
  }

  /**
   * @return 全体幅
   */
  public int getTotalSizeW()
  {
    return getSizeW(0, _wcnt);
  }

  /**
   * @return 全体高さ
   */
  public int getTotalSizeH()
  {
    return getSizeH(0, _hcnt);
  }

  /**
   * @return 部分幅
   */
  public int getSizeW(float from, float to)
  {
    // The width count goes in as the axis count and the height count as the other count, so left
    // and right guide insets apply only when there is more than one row; LEFT and RIGHT pick this
    // axis's frame values.
    return _getSize(from, to,
      (int)_pageFormat.getImageableX(), (int)_pageFormat.getImageableWidth(),
      _wcnt, _hcnt, getFrameValue(FrameStatus.LEFT, FrameStatus.RIGHT));
  }

  /**
   * @return 部分高さ
   */
  public int getSizeH(float from, float to)
  {
    // Same as getSizeW with the counts swapped and TOP and BOTTOM, so top and bottom guide insets
    // apply only when there is more than one column.
    return _getSize(from, to,
      (int)_pageFormat.getImageableY(), (int)_pageFormat.getImageableHeight(),
      _hcnt, _wcnt, getFrameValue(FrameStatus.TOP, FrameStatus.BOTTOM));
  }

  /**
   * @return 一枚の座標
   * スクリーンと印刷画面それぞれHを求める場合に、cnt1,cnt2の引数を
   * 変更して使う。
   */
  public static final int[][] getLinePosition(float pos,
    float cnt1, float cnt2,
    int topPos, int maxSize, int[][] frameParam, int[][] retPos)
  {
    // retPos lets callers reuse one 3x2 array. Row 2 is the raw sheet span, row 1 is that span
    // less the guide lengths, and row 0 is row 1 less the over lengths, each given as [start,
    // end].
    int[][] linePos = retPos != null ? retPos : new int[3][2];

    // A sheet is full when at least one whole unit remains from pos: with cnt1 = 2.5, pos 0 and 1
    // are full and pos 2 is not.
    boolean isFull = cnt1 - pos >= 1;

    linePos[2][0] = topPos;
    if (isFull)
    {
      linePos[2][1] = topPos + maxSize;
    } else
    {
      // For a partial sheet with maxSize 595, the span is (595 - 50) / 2 = 272 units long.
      linePos[2][1] = topPos + (maxSize - SEPARATE_MARGIN) / 2;
    }

    linePos[1][0] = linePos[2][0];
    linePos[1][1] = linePos[2][1];
    // Guide lengths apply only when the sheets are also split along the other axis.
    if (cnt2 > 1)
    {
      linePos[1][0] += frameParam[1][0];
      linePos[1][1] -= frameParam[1][1];
    }
    linePos[0][0] = linePos[1][0];
    linePos[0][1] = linePos[1][1];
    // Over lengths are cut only on inner edges: at the start when a sheet lies before, at the end
    // when a sheet follows.
    if (pos >= 1)
    {
      linePos[0][0] += frameParam[0][0];
    }
    if (pos < cnt1 - 1)
    {
      linePos[0][1] -= frameParam[0][1];
    }
    return linePos;
  }

  /**
   * @return 状態からフレーム情報。
   */
  public int[][] getFrameValue(int index1, int index2)
  {
    // Row 0 holds the over values and row 1 the guide values for the two given sides, in the
    // layout that getLinePosition reads.
    int[][] frameParam =
    {
      {
        _frameStatus.getOverValue(index1),
        _frameStatus.getOverValue(index2)
      },
      {
        _frameStatus.getGuideValue(index1),
        _frameStatus.getGuideValue(index2)
      }
    };
    return frameParam;
  }

  /**
   * @return sizeW/sizeH.
   */
  private int _getSize(float from, float to,
    int topPos, int maxSize,
    float cnt1, float cnt2, int[][] frameParam)
  {
    int sum = 0;

    // Starts at the whole sheet containing from and adds each sheet's innermost span while the
    // index is below to. With from 0 and to 2.5 it sums indexes 0, 1 and 2. When to is not above
    // floor(from), the result is 0.
    float i = (float)Math.floor(from);
    int[][] linePos = new int[3][2];
    for (; i < to; i += 1)
    {
      linePos = getLinePosition(i, cnt1, cnt2, topPos, maxSize, frameParam,
        linePos);
      sum += linePos[0][1] - linePos[0][0];
    }
    return sum;
  }

  /**
   * @return 個別座標
   */
  public int[][] getLinePositionX(float pos, int[][] retPos)
  {
    // Takes the same arguments as getSizeW for one sheet index, so these spans match the ones
    // summed there.
    return getLinePosition(pos, getCountW(), getCountH(),
      (int)getPageFormat().getImageableX(),
      (int)getPageFormat().getImageableWidth(),
      getFrameValue(FrameStatus.LEFT, FrameStatus.RIGHT),
      retPos
    );
  }

  /**
   * @return 個別座標
   */
  public int[][] getLinePositionY(float pos, int[][] retPos)
  {
    return getLinePosition(pos, getCountH(), getCountW(),
      (int)getPageFormat().getImageableY(),
      (int)getPageFormat().getImageableHeight(),
      getFrameValue(FrameStatus.TOP, FrameStatus.BOTTOM),
      retPos
    );
  }

  /////////////////////////////////////////////////////
  //    テストプリントの表示倍率
  /////////////////////////////////////////////////////

  /**
   * テストプリント時に使う表示倍率を設定する。
   */
  public void setTimes(int times)
  {
    if (times > 0)
    {
      _times = times;
    } else
    {
      throw new IllegalArgumentException(
        "スケールは０より大きくなければいけません[" + times + "]");
    }
  }

  /**
   * テストプリント時に使う表示倍率を取得する。
   */
  public int getTimes()
  {
    return _times;
  }
}
