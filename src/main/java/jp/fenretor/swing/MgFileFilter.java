/*
 * Accepts every directory and any file whose lower-cased name ends with one of the given
 * extensions, as a java.io.FileFilter.
 */
package jp.fenretor.swing;

import java.io.File;
import java.io.FileFilter;

/**
 * ファイルフィルター
 * 
 */
public class MgFileFilter implements FileFilter {
	/**
	 * 
	 * @param description 表示名
	 * @param ext エクステンション
	 */
	public MgFileFilter(String description, String ext) {
		_description = description;
		_ext = new String[1];
		_ext[0] = ext;
	}
	/**
	 * 
	 * @param description 表示名
	 * @param ext エクステンション
	 */
	public MgFileFilter(String description, String[] ext) {
		_description = description;
		_ext = ext;		
	}
	
	/**
	 * ディレクトリ、または拡張子が一致するファイルを受け入れます。
	 */
	public boolean accept(File pathname) {
		
		if (!pathname.isDirectory() && _ext != null) {

			String filename = pathname.getName().toLowerCase();
			
			for (int i = 0; i < _ext.length; i++) {
				// A null entry or one ending in "*" accepts every file, and so does a null array.
				// Extensions must be lower case because only the name is lower-cased: "Photo.JPG"
				// matches ".jpg" but never ".JPG".
				if (_ext[i] == null || _ext[i].endsWith("*")) {
					return true;
				} else if (filename.endsWith(_ext[i])) { 
					return true;
				}
			}

			return false;
		} else {
			return true;
		}
	}
	
	public String getDescription() {
		return _description;
	}
	
	String	_ext[];
	String	_description;

}
