package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;

/**
 * Plain data holder with public fields. Nothing checks ranges or the parent link, and every field
 * keeps Java defaults until assigned.
 */
class BackgroundImageReference {

    public Level parent;       // Parent level of this background image
    public String id = null;   // Identifier of the background image
	public String url;         // URL or path or filename of the resource
	public float xScale;       // _Scaling_ of the x-axis (ie half scaling gives half width)
	public float yScale;       // _Scaling_ of the y-axis (ie half scaling gives half height)
	public float zoomlevel;    // Zoomlevel of the background image
	public float rotation;     // Rotation of the background image
	public float alpha;        // Alpha (transparency) of the background image
	public GeoCoordinate center; // Real-world center of the background image
}
