/*
 * Keeps a text file as an ordered list of key/value pairs split at the first '=', read from a file
 * or stream and written back as key=value lines. Lookups trim and lower-case each stored key and
 * compare it with the argument as given, so callers must pass keys already in that form; put
 * stores a new key exactly as passed. Read failures are printed, not thrown, leaving the list
 * empty or partial.
 */
package jp.fenretor.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * キー＝値情報テキストファイル
 */
public class MgTextFile {
	private List _lines = new ArrayList();
	private String _filename;
	private String _enc;
	
	/**
	 * A missing file only prints a message: _filename and _enc are still kept, so save() then
	 * writes the file in that encoding.
	 */
	public MgTextFile(String filename, String enc) {
		_filename = filename;
		_enc = enc;
		try {
			File file = new File(filename);
			if(file.exists()) {
				_init(new FileInputStream(file), enc);
			} else {
				System.out.println("ファイル["+filename+"]がありません");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public MgTextFile(InputStream is, String enc) {
		_init(is, enc);
	}

	private void _init(InputStream is, String enc) {
		_enc = enc;
		try {
			// A null enc uses the platform default charset. Closing the reader in finally also
			// closes the given stream.
			InputStreamReader isr =
				enc==null ? new InputStreamReader(new BufferedInputStream(is))
				 		  : new InputStreamReader(new BufferedInputStream(is), enc);
			try {
				setLines(_loadLines(isr));
			} finally {
				isr.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private String[] _loadLines(InputStreamReader isr) {
		List lines = new ArrayList();
		StringBuffer sb = new StringBuffer();
		int c;
		try {
			do {
				c = isr.read();
				// Splits on '\n' only, so a preceding '\r' stays in the line. Empty lines are
				// dropped, and a last line without a newline is still kept.
				if(c=='\n' || c==-1) {
					if(sb.length()>0) {
						lines.add(sb.toString());
						sb = new StringBuffer();
					}
				} else {
					sb.append((char)c);
				}
			} while(c!=-1);
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (String[])lines.toArray(new String[lines.size()]);
	}
	
	public void setLines(String[] lines) {
		_lines.clear();
		for(int i=0; i<lines.length; i++) {
			// Null entries are replaced with "" in the caller's own array.
			if(lines[i]==null) lines[i] = "";
			String[] val = new String[2];
			// "a=b=c" gives key "a" and value "b=c"; a line without '=' becomes a key with an
			// empty value.
			int idx = lines[i].indexOf('=');
			if(idx<0) {
				val[0] = lines[i];
				val[1] = "";
			} else {
				val[0] = lines[i].substring(0, idx);
				val[1] = lines[i].substring(idx+1);
			}
			_lines.add(val);
		}
	}
	
	public void save() {
		save(_filename);
	}
	 
	public void save(String filename) {
		try {
			_outputLines(new FileOutputStream(filename), _enc);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void _outputLines(OutputStream os, String enc) {
		try {
			OutputStreamWriter osw =
				enc==null ? new OutputStreamWriter(new BufferedOutputStream(os))
				 		  : new OutputStreamWriter(new BufferedOutputStream(os), enc);
			try {
				for(int i=0; i<_lines.size(); i++) {
					String[] line = (String[])_lines.get(i);
					// Every pair is written with '=', so a line read without one gains a trailing
					// '='.
					osw.write(line[0]+"="+line[1]+"\n");
				}
			} finally {
				osw.flush();
				osw.close();
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] keys(String keyHead) {
		List keyList = new ArrayList();
		for(int i=0; i<_lines.size(); i++) {
			String[] line = (String[])_lines.get(i);
			// keyHead is compared as given against the lower-cased key, so upper case in it cannot
			// match. The stored key is returned unnormalized.
			if(line[0].trim().toLowerCase().startsWith(keyHead)) {
				keyList.add(line[0]);
			}
		}
		return (String[])keyList.toArray(new String[0]);
	}

	public String getString(String key) {
		int n = _getIndex(key);
		return getString(n);
	}

	public String getString(int n) {
		// An out-of-range index, including -1 for a missing key, gives null.
		if(n>=0 && n<_lines.size()) {
			String[] line = (String[])_lines.get(n);
			return line[1];
		}
		return null;
	}

	public int getInt(String key, int def) {
		int n = def;
		try {
			String v = getString(key);
			if(v!=null) {
				n = Integer.parseInt(v.trim());
			}
		} catch (Exception e) {
		}
		return n;
	}
	
	public boolean getBoolean(String key, boolean def) {
		boolean b = def;
		try {
			String v = getString(key);
			if(v!=null) {
				// Only "true", ignoring case, gives true; other text gives false rather than def.
				b = Boolean.valueOf(v.trim()).booleanValue();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return b;
	}
	
	
	private int _getIndex(String key) {
		for(int i=0; i<_lines.size(); i++) {
			String[] line = (String[])_lines.get(i);
			String lineKey = line[0].trim().toLowerCase();
			if(lineKey.equals(key)) {
				return i;
			}
		}
		return -1;
	}
	
	public void put(String key, String val) {
		int n = _getIndex(key);
		String[] line;
		if(n>=0) {
			line = (String[])_lines.get(n);
			line[1] = val;
		} else {
			line = new String[2];
			line[0] = key;
			line[1] = val;
			_lines.add(line);
		}
	}

	public void remove(String key) {
		for(int i=0; i<_lines.size(); i++) {
			String[] line = (String[])_lines.get(i);
			if(line[0].trim().toLowerCase().equals(key)) {
				// Only the first matching pair is removed; breaking here also avoids stepping past
				// the element shifted into index i.
				_lines.remove(i);
				break;
			}
		}
	}
	
	public void removeSame(String keyHead) {
		String[] allKey = keys(keyHead);
		for(int i=0; i<allKey.length; i++) {
			// remove()は正規化したキーと比較するため、ここでも正規化する
			remove(allKey[i].trim().toLowerCase());
		}
	}
	
}
