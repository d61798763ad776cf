/*
 * Holds the JSON key names that VenueMaps reads from downloaded coverage and authorization
 * replies, plus the charset name it decodes response bytes with.
 */
package com.here.android.mpa.venuemaps;

/**
 * A collection of field constants for the building json data responses.
 */
class VenueMapsConstants {
    public static final String PLACEID = "a_id";
    public static final String ACCESSORS = "accessors";
    public static final String ACCESSOREFS = "accessorRefs";
    public static final String ADDRESS = "address";
    public static final String BACKGROUNDIMAGE = "backgroundImage";
    /**
     * Each coverage entry's box must be an array of exactly two number pairs; others are skipped.
     * For example, [[1.0,2.0],[3.0,4.0]] becomes insertVenue(name, 1.0, 2.0, 3.0, 4.0).
     */
    public static final String BB = "bb";
    public static final String CATEGORYID = "categoryId";
    public static final String CATEGORYSYSTEM = "categorySystem";
    public static final String COLOR = "color";
    public static final String CONNECTORCLASS = "connectorClass";
    public static final String CONNECTORS = "connectors";
    public static final String CONTENT = "content";
    public static final String DESTINATION1 = "destination1";
    public static final String DESTINATION2 = "destination2";
    public static final String DIRECTION = "direction";
    public static final String FILLCOLOR = "fillColor";
    /**
     * Read with getString, so a coverage entry lacking this key throws, ends the transaction
     * unsuccessfully and reports UNKNOWN_ERROR.
     */
    public static final String GMLID = "gml:id";
    public static final String GROUNDLEVEL = "groundLevel";
    public static final String ICONARRAY = "iconArray";
    public static final String ID = "id";
    public static final String ISCLOSED = "isClosed";
    public static final String LEVELS = "levels";
    public static final String MEDIAREF = "mediaRefs";
    public static final String NAMES = "names";
    public static final String OWNERID = "ownerID";
    public static final String OUTERAREAS = "outerAreas";
    public static final String POINT = "point";
    public static final String POLYLINE = "polyline";
    public static final String POLYGON = "polygon";
    public static final String SCALEX = "scaleX";
    public static final String SCALEY = "scaleY";
    public static final String SPACES = "spaces";
    /**
     * Passed as the charset name when each tokenizer turns downloaded bytes into a String; a
     * failed lookup is caught and logged inside parse.
     */
    public static final String UTF8 = "UTF8";
    public static final String WIDTH = "width";
    public static final String ZOOMLEVEL = "zoomLevel";
    public static final String ROTATION = "rotation";
    public static final String URL = "url";
    /**
     * These five keys are looked up inside the SignatureTokens object of the authorization reply;
     * if any is missing, no credentials are stored.
     */
    public static final String APPID = "app_id";
    public static final String APPCODE = "app_code";
    public static final String KEYPAIRID = "Key-Pair-Id";
    public static final String POLICY = "Policy";
    public static final String SIGNATURE = "Signature";
    /**
     * Parsed with the pattern yyyy-MM-dd'T'HH:mm:ss'Z'; a value in another shape makes the
     * credential update skip.
     */
    public static final String EXPIRES = "Expires";
    public static final String SIGNEDQUERYSTRING = "SignedQueryString";
    public static final String SIGNATURETOKENS = "SignatureTokens";
}
