package com.dalsalix.app;

import java.io.DataInputStream;

/**
 * 事件: who sent it, its type and when. Also opens the game's data resources.
 */
public class Event {
	private Object source;
	private int type;
	private long time;

	public Event(Object source, int type, long time) {
		this.source = source;
		this.type = type;
		this.time = time;
	}

	public final int getType() {
		return type;
	}

	/**
	 * Opens a resource of the MIDlet's jar as a data stream, or null when it does not exist.
	 */
	public static final DataInputStream openResource(String path) {
		java.io.InputStream in = Event.class.getResourceAsStream(path);
		return in == null ? null : new DataInputStream(in);
	}
}
