/*
 * Keeps a registry of star classes and builds a star for a file by matching its extension against
 * each class's public static TARGET_EXT array, read by reflection. create tries matching classes
 * in registration order. It first tries a constructor taking a File. If no class succeeds that
 * way, it tries a no-argument constructor, and it returns null when every attempt fails.
 * getFilterParam turns the same registry into description and extension pairs for file filters.
 */
package jp.fenretor.postar.star;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StarFactory {

  /**
   * Registration order decides which class create tries first.
   */
  private List _starList = new ArrayList();
  private Map _starExtMap = new HashMap();
  private static StarFactory _this;

  private StarFactory() {}

  public static synchronized StarFactory getInstance() {
      if ( _this == null )
          _this = new StarFactory();
      return _this;
  }

  //-------------------------------------------------------------------------------------

  public void regist(Class clas) {
      _starList.add(clas);
      _starExtMap.put(clas, getTargetExt(clas));
  }

  public StarIF create(File file) {
      // When nothing matches, the array is empty, both loops are skipped and null is returned.
      Class[] clas = getStarClass(file.getName());
      Constructor constructor;
      for ( int i = 0; i < clas.length; i++ ) {
          try {
              // A missing or failing constructor is printed and the next class is tried.
              constructor = clas[i].getConstructor(new Class[] {File.class});
              if ( constructor != null ) {
                  return (StarIF)constructor.newInstance(new Object[] {file});
              }

          }
          catch ( Exception ex ) {
              System.out.println("----- 生成処理異常["+i+"]["+clas[i].getName()+"]");
              ex.printStackTrace();
          }
      }
      // fall back to the no-argument constructor
      for ( int i = 0; i < clas.length; i++ ) {
          try {
              // Objects built here get no reference to the file.
              return (StarIF)clas[i].newInstance();
          }
          catch ( Exception ex ) {
              System.out.println("----- 生成処理異常["+i+"]["+clas[i].getName()+"]");
              ex.printStackTrace();
          }
      }
      return null;
  }

  public StarIF create(String filename) {
      return create(new File(filename));
  }

  //-------------------------------------------------------------------------------------

  /**
   * ファイルに付けられた拡張子にマッチするスタークラスを戻します。
   */
  public Class[] getStarClass(String filename) {
      int ext_i = filename.lastIndexOf('.');
      // The extension keeps its dot and is lower-cased, so "Photo.PNG" gives ".png"; a name with
      // no dot gives "".
      String ext = ext_i < 0 ? "" : filename.substring(ext_i).toLowerCase();
      List ret = new ArrayList();
      Class clas;
      for ( int i = 0; i < _starList.size(); i++ ) {
          clas = (Class)_starList.get(i);
          try {
              Field field = clas.getField("TARGET_EXT");
              String[] exts = (String[])field.get(clas);
              if ( exts != null ) {
                  for ( int j = 0; j < exts.length; j++ ) {
                      // Matching is exact string equality, and a class is added once for each
                      // equal entry in its array.
                      if ( exts[j].equals(ext) ) ret.add(clas);
                  }
              }
          }
          catch ( Exception ex ) {
              System.out.println("----- クラス取得異常["+i+"]["+clas.getName()+"]");
              ex.printStackTrace();
          }

      }
      return (Class[])ret.toArray(new Class[ret.size()]);
  }

  /**
   * Returns null after printing the error when the class has no public TARGET_EXT; getField also
   * finds a constant inherited from an interface such as StarViewIF.
   */
  public String[] getTargetExt(Class clas) {
      try {
          Field field = clas.getField("TARGET_EXT");
          return (String[])field.get(clas);
      }
      catch ( Exception ex ) {
          System.out.println("----- 拡張子取得異常 ["+clas.getName()+"]");
          ex.printStackTrace();
      }
      return null;
  }

  //-------------------------------------------------------------------------------------

  public Object[] getFilterParam() {
      List param = new ArrayList();
      Class clas;
      String[] exts;
      String desciption;
      for ( int i = 0; i < _starList.size(); i++ ) {
          clas = (Class)_starList.get(i);
          try {
              exts = getTargetExt(clas);
              Field field = clas.getField("TARGET_DESCRIPTION");
              desciption = (String)field.get(clas);

              // A class lacking either value adds no filter; each entry is a two-element array
              // holding the description, then the extensions.
              if ( exts != null && desciption != null ) {
                  param.add(new Object[] {desciption, exts});
              }
          }
          catch ( Exception ex ) {
              System.out.println("----- クラス取得異常["+i+"]["+clas.getName()+"]");
              ex.printStackTrace();
          }
      }
      return param.toArray(new Object[0]);
  }

}
