/*
 * Serializable, cloneable data for one event row. It holds event details in the fields with the
 * EventInfoBean suffix, event type and time values, and the strings, colors, visibilities and
 * flags that EventMessageListAdapter binds onto a row.
 */
package tw.com.quarotor.notifyapp.adapter;

import java.io.Serializable;

public class MessageEventListItem implements Serializable,Cloneable{
	private static final long serialVersionUID = 2455625354730211101L;

	/**
	 * super.clone copies every field as is: primitives are duplicated, while the Long and String
	 * references are shared between the copies. Since those types are immutable, assigning a field
	 * on one copy leaves the other unchanged.
	 */
	@Override
	public MessageEventListItem clone() {
		try {
			return (MessageEventListItem) super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
			// 不可能發生
			return null;
		}
	}

	public Long key;

	public int fontStyle;

	public int eventType_EventInfoBean;
	public String index1_eventInfoBean;
	public String hostId_EventInfoBean;
	public String hostName_EventInfoBean;
	public String devName_EventInfoBean;
	public long eventType;
	public String eventTime;
	public int eventTime_Visibility;
	public long eventUtcTime_EventInfoBean;
	public long eventLocalTime_EventInfoBean;
	public boolean dstRollBack_EventInfoBean;
	public String snapshotUrl;

	/**
	 * When true, EventMessageListAdapter loads imageUrl into the icon; when false, the icon is
	 * hidden. The _Visibility ints are passed straight to setVisibility.
	 */
	public boolean icon_isVisible;
	public int trigger_timeColor;
	public int Title_Color;
	public String hostServerName;
	public int hostServerName_Visibility;
	public String eventDescription;
	public int eventDescription_Visibility;
	public String imageUrl;
	public int rpb_icon_Visibility;
	public int listView_backgroundColor;
	
}
