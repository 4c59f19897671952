/*
 * Static helpers fit a size inside a bound without changing its aspect ratio, scale values between
 * two bases, and compare areas. They also convert 1/72-inch values to and from a unit chosen by
 * index, which is built on getProportion.
 */
package jp.fenretor.util;

import java.awt.Dimension;

/**
 * 計算系クラス。
 * public staticなメソッドのみ使える
 */
public class MgMath {
	
		/**
		 *サイズと縦横比を保持したままできる最大サイズを取得 
		 */
		public static final Dimension getFitSize(int maxW, int maxH, int w, int h, Dimension retSize) {
			if(maxW<=0 || maxH<=0 || w<=0 || h<=0) return null;
			double perW = (double)maxW/(double)w;
			double perH = (double)maxH/(double)h;
			if(retSize==null) {
				retSize = new Dimension(maxW, maxH);
			} else {
				retSize.width  = maxW;
				retSize.height = maxH;
			}
			// E.g. bound 200x100 and size 400x100: perW 0.5 < perH 1, so height becomes
			// 100*200/400 = 50, giving 200x50. Equal ratios keep the bound. Integer division
			// truncates, and any non-positive input returned null above.
			if(perW<perH) {
				retSize.height = h*maxW/w;
			} else if(perW>perH) {
				retSize.width  = w*maxH/h;
			}
			return retSize;
		}

		/**
		 *サイズと縦横比を保持したままできる最大サイズを取得 
		 */
		public static final Dimension getFitSize(Dimension outSize, Dimension inSize, Dimension retSize) {
			return getFitSize(outSize.width, outSize.height, inSize.width, inSize.height, retSize);
		}

		/**
		 *指定された数fromBaseに対するtoBaseの比率 
		 */
		public static final double getProportion(int fromBase, int toBase, int value) {
			return (double)toBase * value / fromBase;
		}

		/**
		 *指定された数fromBaseに対するtoBaseの比率 
		 */
		public static final double getProportion(double fromBase, double toBase, double value) {
			return toBase * value / fromBase;
		}
		
		/**
		 *ある大きさout(Dimension)に対するin(Dimension)の面積比。 
		 */
		public static final double getRatio(Dimension out, Dimension in) {
			return (double)in.width * in.height / ((double)out.width*out.height);
		}

		/**
		 *ある大きさoutw×outh(int)に対するinw×inh(int)の面積比。 
		 */
		public static final double getRatio(int outw, int outh, int inw, int inh) {
			return (float)(inw*inh) / (outw*outh);
		}

	
	public static final int UNIT_KIND_CENTI = 0;
	public static final int UNIT_KIND_INCHI = 1;
	
	/**
	 * Indexed by UNIT_KIND_CENTI or UNIT_KIND_INCHI; any other kind throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static final double[] UNIT_PROPORTION = {2.54, 1};
	/**
	 * Multiplies by UNIT_PROPORTION[kind]/72, e.g. kind INCHI with 144 gives 144*1/72 = 2;
	 * toPer72InchValue undoes it.
	 */
	public static double toUnitValue(int kind, double inchPer72) {
		return getProportion(72d, UNIT_PROPORTION[kind], inchPer72);
	}
	public static double toPer72InchValue(int kind, double kindValue) {
		return getProportion(UNIT_PROPORTION[kind], 72d, kindValue);
	}
	
	
	
	
}
