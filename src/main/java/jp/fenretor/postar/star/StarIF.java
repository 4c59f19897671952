/*
 * Combines view, property, cloning and Externalizable serialization into one star type.
 */
package jp.fenretor.postar.star;

import java.io.Externalizable;

public interface StarIF extends Cloneable, Externalizable, StarViewIF, StarPropertyIF {
  public Object clone();
}
