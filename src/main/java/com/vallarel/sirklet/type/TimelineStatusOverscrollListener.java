/*
 * Interface declaring one no-argument method with no result for implementers.
 */
package com.vallarel.sirklet.type;

public interface TimelineStatusOverscrollListener {
	public void setOnTimelineStatusOverscrollListener();
}
