/*
 * Holds four lengths for the top, left, bottom and right sides, fixed once built. The array
 * constructor and toArray use the same order, so an array round-trips unchanged.
 */
package jp.fenretor.util;

/**
 * 上下左右を示す長さクラス
 */
public class BoundsLen {
	private int _top = 0;
	private int _left = 0;
	private int _bottom = 0;
	private int _right = 0;

	public BoundsLen() {
	}

	public BoundsLen(int top, int left, int bottom, int right) {
		_top = top;
		_left = left;
		_bottom = bottom;
		_right = right;
	}
	
	/**
	 * Needs at least four elements, read as top, left, bottom, right; a shorter array throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public BoundsLen(int[] len) {
		_top    = len[0];
		_left   = len[1];
		_bottom = len[2];
		_right  = len[3];
	}
	
	public BoundsLen(int all) {
		_top    = all;
		_left   = all;
		_bottom = all;
		_right  = all;
	}
	
	public Object clone() {
		return new BoundsLen(_top, _left, _bottom, _right);
	}
	
	public int getTop() {
		return _top;
	}

	public int getLeft() {
		return _left;
	}

	public int getBottom() {
		return _bottom;
	}

	public int getRight() {
		return _right;
	}
	
	public int[] toArray() {
		int[] ret = {_top,_left,_bottom,_right};
		return ret;
	}
	
	public String toString() {
		return "(top, left, bottom, right)=("
			+_top	+","
			+_left	+","
			+_bottom+","
			+_right	+")";
	}
}
