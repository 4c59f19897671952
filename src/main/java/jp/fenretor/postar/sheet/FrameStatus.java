/*
 * Holds two per-side frame margins, each gated by per-side ON/OFF flags: an over length given for
 * each side, and a guide length shared by all sides. Every setter stores its input and rebuilds
 * the derived value, so getOverValue and getGuideValue only return what was last computed. A null
 * flag object counts as every side enabled, and a disabled side yields 0.
 */
package jp.fenretor.postar.sheet;

import jp.fenretor.util.BoundsLen;
import jp.fenretor.util.MgMath;

public class FrameStatus
{
	public static final int		ON	= 1;
	public static final int		OFF	= 0;

	public static final int		TOP		= 1;
	public static final int		LEFT	= 2;
	public static final int		BOTTOM	= 3;
	public static final int		RIGHT	= 4;

	private static final BoundsLen DEFAULT_OVER_IS	= new BoundsLen(ON);
	private static final BoundsLen DEFAULT_OVER_LEN	= new BoundsLen((int) MgMath.toPer72InchValue(MgMath.UNIT_KIND_CENTI, 0.2));
	private BoundsLen				_overLen;	// オーバーの長さ
	private BoundsLen				_overValue;

	// オーバーの設定 (1:オーバー　0:データボックスまで)
	private BoundsLen				_isOver;


	public FrameStatus()
	{
		// This is set before the flags because _updateOverValue reads _overLen for every enabled
		// side; _isOver is still null here, so all four sides get the default length.
		setOverLen(DEFAULT_OVER_LEN);
		setIsOver(DEFAULT_OVER_IS);

		// とりあえずデフォルトの値を設定
		setGuideLen((int) MgMath.toPer72InchValue(MgMath.UNIT_KIND_CENTI, 0.4));
	}

	/**
	 * Copies only the two lengths, and shares the same over-length object; the over flags go back
	 * to the default and the guide flags stay null.
	 */
	public Object clone()
	{
		FrameStatus newFrame = new FrameStatus();
		newFrame.setOverLen(getOverLen());
		newFrame.setGuideLen(getGuideLen());
		return newFrame;
	}

	/**
	 * オーバーの長さを設定
	 */
	public void setOverLen(BoundsLen len)
	{
		_overLen = len;
		_updateOverValue();
	}

	/**
	 * オーバーの長さを取得
	 */
	public BoundsLen getOverLen()
	{
		return _overLen;
	}

	/**
	 * オーバーするかどうかを設定(1ならする)
	 */
	public void setIsOver(BoundsLen onoff)
	{
		_isOver = onoff;
		_updateOverValue();
	}

	/**
	 * オーバーするかどうかを取得
	 */
	public BoundsLen getIsOver()
	{
		return _isOver;
	}

	private void _updateOverValue()
	{
		// A side keeps its length only when its flag equals ON: lengths (5,5,5,5) with flags
		// (ON,OFF,ON,ON) give (5,0,5,5).
		int lt = (_isOver == null || _isOver.getTop() == ON) ? _overLen.getTop() : 0;
		int ll = (_isOver == null || _isOver.getLeft() == ON) ? _overLen.getLeft() : 0;
		int lb = (_isOver == null || _isOver.getBottom() == ON) ? _overLen.getBottom() : 0;
		int lr = (_isOver == null || _isOver.getRight() == ON) ? _overLen.getRight() : 0;
		_overValue = new BoundsLen(lt, ll, lb, lr);
	}

	/**
	 * オーバーする幅を取得
	 */
	public BoundsLen getOverValue()
	{
		return _overValue;
	}
	public int getOverValue(int kind)
	{
		return _getTargetValue(_overValue, kind);
	}

	/**
	 * Any kind other than TOP, LEFT, BOTTOM or RIGHT returns 0.
	 */
	private int _getTargetValue(BoundsLen target, int kind)
	{
		switch(kind)
		{
		case TOP:
			return target.getTop();
		case LEFT:
			return target.getLeft();
		case BOTTOM:
			return target.getBottom();
		case RIGHT:
			return target.getRight();
		}
		return 0;
	}

	// ------------------------------


	private int						_guideLen	= 0;	// ガイドの長さ
	private BoundsLen				_guideValue;

	// ガイドの設定
	private BoundsLen				_isGuide;

	/**
	 * ガイドの長さを設定
	 */
	public void setGuideLen(int n)
	{
		_guideLen= n;
		_updateGuideValue();
	}

	/**
	 * ガイドの長さを取得
	 */
	public int getGuideLen()
	{
		return _guideLen;
	}

	/**
	 * ガイドを表示するかどうかを設定
	 */
	public void setIsGuide(BoundsLen onoff)
	{
		_isGuide = onoff;
		_updateGuideValue();
	}

	/**
	 * ガイドを表示するかどうかを取得
	 */
	public BoundsLen getIsGuide()
	{
		return _isGuide;
	}

	private void _updateGuideValue()
	{
		// Every enabled side gets the one length: a guide length of 10 with null flags gives
		// (10,10,10,10).
		int lt = (_isGuide == null || _isGuide.getTop() == ON) ? _guideLen : 0;
		int ll = (_isGuide == null || _isGuide.getLeft() == ON) ? _guideLen : 0;
		int lb = (_isGuide == null || _isGuide.getBottom() == ON) ? _guideLen : 0;
		int lr = (_isGuide == null || _isGuide.getRight() == ON) ? _guideLen : 0;
		_guideValue = new BoundsLen(lt, ll, lb, lr);
	}

	/**
	 * ガイドする幅を取得
	 */
	public BoundsLen getGuideValue()
	{
		return _guideValue;
	}

	public int getGuideValue(int kind)
	{
		return _getTargetValue(_guideValue, kind);
	}
}
