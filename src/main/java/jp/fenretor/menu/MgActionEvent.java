/*
 * Immutable event carrying the source, an action ID and an optional parameter object.
 */
package jp.fenretor.menu;

import java.util.EventObject;

public class MgActionEvent extends EventObject
{
	private String _id;
	private Object _param;

	public MgActionEvent(Object source, String id, Object param)
	{
		super(source);
		_id = id;
		_param = param;
	}

	public String getID()
	{
		return _id;
	}
	public Object getParam()
	{
		return _param;
	}
}
