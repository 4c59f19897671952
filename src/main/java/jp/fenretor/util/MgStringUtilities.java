/*
 * Splits delimited strings into string, int or double arrays, and reduces file paths to their
 * distinct parent directories. The numeric splitters reuse toStringArray.
 */
package jp.fenretor.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class MgStringUtilities {
	/**
	 * 文字列を区切り文字delimで区切ったStringの配列にして返す
	 */
	public static String[] toStringArray(String s, String delim) {
		// A null string gives an empty array. StringTokenizer treats each character of delim as a
		// separator and skips empty tokens, so "a,,b" with "," yields two elements.
		if(s==null) return new String[0];
		StringTokenizer st = new StringTokenizer(s, delim);
		List list = new ArrayList();
		while(st.hasMoreTokens()) {
			list.add(st.nextToken());
		}
		return (String[])list.toArray(new String[list.size()]);
	}
	
	/**
	 * 文字列を区切り文字delimで区切ったintの配列にして返す
	 */
	public static int[] toIntArray(String s, String delim) {
		String[] valstr = toStringArray(s, delim);
		int[] val = new int[valstr.length];
		for(int i=0; i<valstr.length; i++) {
			try {
				// An unparsable token becomes 0, so "1, x,3" gives {1,0,3} and the length always
				// equals the token count.
				val[i] = Integer.parseInt(valstr[i].trim());
			} catch (Exception e) {
				val[i] = 0;
			}
		}
		return val;
	}
	
	/**
	 * 文字列を区切り文字delimで区切ったdoubleの配列にして返す
	 */
	public static double[] toDoubleArray(String s, String delim) {
		String[] valstr = toStringArray(s, delim);
		double[] val = new double[valstr.length];
		for(int i=0; i<valstr.length; i++) {
			try {
				val[i] = Double.parseDouble(valstr[i].trim());
			} catch (Exception e) {
				val[i] = 0;
			}
		}
		return val;
	}
	
	/**
	 * ファイル名の配列をディレクトリの配列に変換して返す
	 */
	public static final String[] getUniqueDirectory(String[] filenames) {
		ArrayList dirs = new ArrayList();
		for(int i=0; i<filenames.length; i++) {
			String dir;
			// Keeps the text before the last separator; a name without one is kept whole. Repeats
			// are dropped, in first-seen order.
			int n = filenames[i].lastIndexOf(File.separator);
			if(n>=0) {
				dir = filenames[i].substring(0,n);
			} else {
				dir = filenames[i];
			}
			if(!dirs.contains(dir)) {
				dirs.add(dir);
			}
		}
		return (String[])dirs.toArray(new String[dirs.size()]);
	}
}
