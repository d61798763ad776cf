/*
 * Turns venue JSON into a Venue object graph. readVenue fills in the venue's content, accessors,
 * levels, connectors, ground level and owner. Each level gets its tiles and outer areas, and each
 * outer area's spaces carry their own content, polygons and image references. Every parser
 * consumes keys by removing them from the JSONObject it was given, so the caller's object is
 * changed, and for a space the keys left after the known ones are removed become its attribute
 * map. Required keys are read with get methods, which throw JSONException when the key is missing;
 * optional keys are read with opt methods. Connectors are resolved after the levels, and their end
 * nodes are looked up through the venue.
 */
package com.here.android.mpa.venuemaps;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.MapsLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BuildingModelJSONReaderWriter {

    private static final String tag = BuildingModelJSONReaderWriter.class.getSimpleName();

    /**
     * The source key is taken from the whole object before any key is removed, so it holds the
     * complete input. Only levels and groundLevel are required; gml:id, content, accessors,
     * connectors and ownerID may be absent. The venue itself is passed as the area its content
     * belongs to.
     */
    public static Venue readVenue(JSONObject aObj) throws JSONException {
        Venue v = new Venue();
        v.setSourceKey(aObj.toString());
        // Parse ID
        v.setVenueId(aObj.optString("gml:id", null));
        aObj.remove("gml:id");
        v.setContent(parseContent(aObj.optJSONObject("content"), v));
        aObj.remove("content");
        v.setAccessors(parseAccessors(aObj.optJSONArray("accessors")));
        aObj.remove("accessors");
        v.setLevels(parseLevels(aObj.getJSONArray("levels"), v));
        aObj.remove("levels");
        v.setConnectors(parseConnectors(aObj.optJSONArray("connectors"), v));
        aObj.remove("connectors");
        v.setGroundLevel(aObj.getInt("groundLevel"));
        aObj.remove("groundLevel");
        v.setOwnerId(aObj.optString("ownerID", null));
        aObj.remove("ownerID");
        return v;
    }

    public static Venue readVenue(String aJsonString) throws JSONException {
        // A null string fails here with NullPointerException. Text that is not a JSON object fails
        // in the JSONObject constructor with JSONException.
        if (aJsonString.isEmpty()) {
            throw new RuntimeException("No data.");
        }
        JSONObject jsonNode = new JSONObject(aJsonString);
        return readVenue(jsonNode);
    }

    /**
     * A missing object gives null. Otherwise the new Content is linked back to aArea through
     * addArea, which does not list the area twice.
     */
    private static Content parseContent(JSONObject aObj, PlaceArea aArea) throws JSONException {
        if (aObj == null) {
            return null;
        }
        Content d = new Content();
        // Parse ID

        d.setPlaceId(aObj.optString("placeId", ""));
        aObj.remove("placeId");
        JSONObject names = aObj.optJSONObject("names");
        if (names != null) {
            // A defaultName object supplies exactly one language and name pair, and it is added
            // only when both are non-empty. Without defaultName, each key of names is taken as a
            // language code that maps to its text.
            JSONObject defaultName = names.optJSONObject("defaultName");
            if (defaultName != null) {
                // {"defaultName":{"language":"ENG","name":"Example Place"}}
                String language = defaultName.optString("language", "");
                if (language != null && !language.isEmpty()) {
                    String name = defaultName.optString("name");
                    if (name != null && !name.isEmpty()) {
                        d.getNames().add(language, name);
                    }
                }
            } else {
                parseLocalizedNames(aObj.getJSONObject("names"), d.getNames());
            }
            aObj.remove("names");
        }
        if (aObj.has("category")) {
            JSONObject category = aObj.getJSONObject("category");
            // The category id and system default to empty strings. A category with no id therefore
            // reaches getCategory with an empty id and a non-null system, and getCategory throws a
            // RuntimeException.
            d.setCategory(category.optString("id", ""), category.optString("nt", ""));
            aObj.remove("id");
            aObj.remove("nt");
            aObj.remove("category");
        }
        if (aObj.has("addresses")) {
            parseAddresses(aObj.getJSONObject("addresses"), d);

            aObj.remove("addresses");
        }

        // These keys are only logged, so they stay in the object.
        if (aObj.has("accessorRefs")) {
            MapsLog.log(tag, "accessorRefs needs parsing");
        }
        if (aObj.has("mediaRef")) {
            MapsLog.log(tag, "mediaRef needs parsing");
        }
        if (aObj.has("spaces")) {
            MapsLog.log(tag, "spaces needs parsing");
        }
        d.setWebsite(aObj.optString("website", ""));
        aObj.remove("website");
        // Only the number is stored, with null country and area codes. The formatted phone is
        // therefore the bare number, or an empty string when phoneNumber is absent.
        d.setPhone(null, null, aObj.optString("phoneNumber", ""));
        aObj.remove("phoneNumber");

        d.setEmail(aObj.optString("email", ""));
        aObj.remove("email");

        if (aObj.has("searchTags")) {
            MapsLog.log(tag, "searchTags needs parsing");
        }
        if (aObj.has("openingTimes")) {
            MapsLog.log(tag, "openingTimes needs parsing");
        }
        if (aObj.has("type")) {
            MapsLog.log(tag, "type needs parsing");
        }
        if (aObj.has("polygon")) {
            MapsLog.log(tag, "polygon needs parsing");
        }
        // Associate the new Content with its PlaceArea.
        d.addArea(aArea, false);
        return d;
    }

    /**
     * Each key is a language code whose value must be an object, since getJSONObject throws
     * otherwise. Each address field present is added to the matching LocalizedText under that
     * language, and the first language added to a field becomes that field's default.
     */
    private static void parseAddresses(JSONObject aObj, Content d) throws JSONException {
        @SuppressWarnings("unchecked") // because org.json had it not versioned
        Iterator<String> langs = aObj.keys();
        while (langs.hasNext()) {
            String lang = langs.next();
            JSONObject addressForLanguage = aObj.getJSONObject(lang);
            if (addressForLanguage.has("country")) {
                d.getCountryNames().add(lang, addressForLanguage.getString
                        ("country"));
            }
            if (addressForLanguage.has("countryCode")) {
                d.getCountryCodes().add(lang, addressForLanguage
                        .getString("countryCode"));
            }

            if (addressForLanguage.has("state")) {
                d.getStateNames().add(lang, addressForLanguage.getString
                        ("state"));
            }
            if (addressForLanguage.has("county")) {
                d.getCountyNames().add(lang, addressForLanguage
                        .getString("county"));
            }
            if (addressForLanguage.has("city")) {
                d.getCityNames().add(lang, addressForLanguage.getString
                        ("city"));
            }
            if (addressForLanguage.has("district")) {
                d.getDistrictNames().add(lang, addressForLanguage
                        .getString("district"));
            }
            if (addressForLanguage.has("houseNumber")) {
                d.getHouseNumbers().add(lang, addressForLanguage
                        .getString("houseNumber"));
            }
            if (addressForLanguage.has("postalCode")) {
                d.getPostalCodes().add(lang, addressForLanguage
                        .getString("postalCode"));
            }
            if (addressForLanguage.has("streetName")) {
                d.getStreetNames().add(lang, addressForLanguage
                        .getString("streetName"));
            }
        }
    }

    /**
     * Copies every key still in the object into a map, so callers remove the keys they have
     * already parsed before calling it.
     */
    private static Map<String, String> parseStringMap(JSONObject aObj) throws JSONException {
        Map<String, String> result = new HashMap<String, String>(aObj.length());
        @SuppressWarnings("unchecked") // because org.json had it not versioned
        Iterator<String> keys = aObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            result.put(key, aObj.getString(key));
        }
        return result;
    }

    private static List<Level> parseLevels(JSONArray
                                                   aObj, Venue aVenue) throws JSONException {

        List<Level> result = new ArrayList<Level>();
        // Null entries are skipped. Every other entry must be an object with an outerAreas array;
        // tiles are optional, and a backgroundImage is dropped unread.
        for (int q = 0; q < aObj.length(); ++q) {
            if (aObj.isNull(q)) {
                continue;
            }
            JSONObject levelObj = aObj.getJSONObject(q);
            Level level = new Level();
            level.setVenue(aVenue);
            if (levelObj.has("tiles")) {
                level.setTiles(parseTileSet(levelObj.getJSONArray("tiles")));
                levelObj.remove("tiles");
            }
            if (levelObj.has("backgroundImage")) {
                levelObj.remove("backgroundImage");
            }
            parseOuterAreas(levelObj.getJSONArray("outerAreas"), level);
            levelObj.remove("outerAreas");
            result.add(level);
        }
        return result;
    }

    /**
     * Each tile is an array whose first two entries are read as integers. Storing them as
     * two-element lists in a HashSet drops repeated pairs, because lists compare by content; for
     * example [[1,2],[1,2],[3,4]] gives two tiles.
     */
    private static Set<List<Integer>> parseTileSet(JSONArray aObj) throws JSONException {
        Set<List<Integer>> result = new HashSet<List<Integer>>();
        for (int q = 0; q < aObj.length(); ++q) {
            List<Integer> tilePair = new ArrayList<Integer>();
            JSONArray tileObj = aObj.getJSONArray(q);
            tilePair.add(tileObj.getInt(0));
            tilePair.add(tileObj.getInt(1));
            result.add(tilePair);
        }
        return result;
    }

    private static void parseLocalizedNames(JSONObject aNames, LocalizedText aNameStore) throws
            JSONException {
        // A null names object adds nothing, so callers can pass optJSONObject results directly.
        if (aNames == null) {
            return;
        }
        @SuppressWarnings("unchecked") // because org.json had it not versioned
        Iterator<String> langs = aNames.keys();
        while (langs.hasNext()) {
            String lang = langs.next();
            aNameStore.add(lang, aNames.getString(lang));
        }
    }

    /**
     * Each non-null entry needs a polygon array; id, names, mediaRefs and spaces are optional, and
     * accessorRefs is removed without being read. addOuterArea links the area to the level and
     * ignores an area equal to one already added.
     */
    private static void parseOuterAreas(JSONArray
                                                aOuterAreas, Level aParentLevel) throws JSONException {

        for (int q = 0; q < aOuterAreas.length(); ++q) {
            if (aOuterAreas.isNull(q)) {
                continue;
            }
            JSONObject areaObj = aOuterAreas.getJSONObject(q);
            OuterArea area = new OuterArea();
            area.setAreaId(areaObj.optString("gml:id", null));
            areaObj.remove("gml:id");
            area.setCoordinates(readPolygon(areaObj.getJSONArray("polygon")));
            areaObj.remove("polygon");
            parseLocalizedNames(areaObj.optJSONObject("names"), area.getLocalizedName());
            areaObj.remove("names");
            areaObj.remove("accessorRefs");
            area.setImages(parseImageReferences(areaObj.optJSONArray("mediaRefs")));
            areaObj.remove("mediaRefs");
            if (areaObj.has("spaces")) {
                area.setSpaces(parseSpaces(areaObj.getJSONArray("spaces"), aParentLevel));
                areaObj.remove("spaces");
            }
            aParentLevel.addOuterArea(area);
        }
    }

    private static List<Space> parseSpaces(JSONArray aArray, Level aParentLevel) throws JSONException {
        List<Space> result = new ArrayList<Space>();
        for (int q = 0; q < aArray.length(); ++q) {
            if (aArray.isNull(q)) {
                continue;
            }
            JSONObject spaceObj = aArray.getJSONObject(q);
            // The parent level is passed in so each space knows its level, and the space is also
            // given as the area that its own content belongs to.
            Space space = new Space(aParentLevel);
            space.setSpaceId(spaceObj.optString("gml:id", null));
            spaceObj.remove("gml:id");
            parseLocalizedNames(spaceObj.optJSONObject("names"), space.getLocalizedName());
            spaceObj.remove("names");
            space.setCoordinates(readPolygon(spaceObj.getJSONArray("polygon")));
            spaceObj.remove("polygon");
            spaceObj.remove("accessorRefs");
            space.setImages(parseImageReferences(spaceObj.optJSONArray("mediaRefs")));
            spaceObj.remove("mediaRefs");
            // optBoolean returns false when isClosed is absent.
            space.setVisible(spaceObj.optBoolean("isClosed"));
            spaceObj.remove("isClosed");
            space.setContent(parseContent(spaceObj.optJSONObject("content"), space));
            spaceObj.remove("content");
            // Every parsed key was removed above, so the attribute map holds only the keys this
            // parser does not read.
            space.attributes = parseStringMap(spaceObj);
            result.add(space);
        }
        return result;
    }


    /**
     * Each point is an array of at least two numbers: element 0 is passed as latitude and element
     * 1 as longitude. An empty array yields an empty list.
     */
    public static List<GeoCoordinate> readPolygon(JSONArray pts) throws JSONException {
        List<GeoCoordinate> result = new ArrayList<GeoCoordinate>();
        for (int q = 0; q < pts.length(); ++q) {
            JSONArray tmp = pts.getJSONArray(q);
            result.add(new GeoCoordinate(tmp.getDouble(0), tmp.getDouble(1)));
        }
        return result;
    }


    /**
     * Maps each entry's zoomLevel to its url. Null entries are skipped, and when a zoom level
     * repeats, the url read last is kept.
     */
    public static HashMap<Integer, String> readIconArray(JSONArray iconArray) throws JSONException {
        HashMap<Integer, String> zoomlevels = new HashMap<Integer, String>();
        for (int q = 0; q < iconArray.length(); ++q) {
            if (iconArray.isNull(q)) {
                continue;
            }
            JSONObject iconObj = iconArray.getJSONObject(q);
            zoomlevels.put(iconObj.getInt("zoomLevel"), iconObj.getString("url"));
        }
        return zoomlevels;
    }

    private static Map<String, Accessor> parseAccessors(JSONArray
                                                                aArray) throws JSONException {
        Map<String, Accessor> res = new HashMap<String, Accessor>();
        // A missing accessors array gives an empty map rather than null. Each entry needs a
        // gml:id; an empty id makes the Accessor constructor throw IllegalArgumentException, and a
        // repeated id replaces the earlier accessor.
        if (aArray == null) {
            return res;
        }
        for (int q = 0; q < aArray.length(); ++q) {
            if (aArray.isNull(q)) {
                continue;
            }

            JSONObject accObj = aArray.getJSONObject(q);
            String id = accObj.getString("gml:id");
            Accessor acc = new Accessor(id);
            res.put(id, acc);
        }
        return res;
    }

    private static List<ImageReference> parseImageReferences(JSONArray
                                                                     aArray) throws JSONException {
        List<ImageReference> result = new ArrayList<ImageReference>();
        if (aArray == null) {
            return result;
        }
        for (int q = 0; q < aArray.length(); ++q) {
            if (aArray.isNull(q)) {
                continue;
            }
            JSONObject imgObj = aArray.getJSONObject(q);
            ImageReference image = new ImageReference();
            image.id = imgObj.optString("id", null);
            image.center = parseCoordinate(imgObj.getJSONObject("center"));
            // Without an iconArray, imageSrc is required and is used for every zoom level from
            // minZoomLevel to maxZoomLevel inclusive. With the defaults that is 17 through 20, or
            // four levels; if the minimum exceeds the maximum, no URL is set.
            JSONArray iconArray = imgObj.optJSONArray("iconArray");
            if (iconArray == null) {
                String defaultUrl = imgObj.getString("imageSrc");
                int minZoom = imgObj.optInt("minZoomLevel", ImageReference.FALLBACK_MIN_ZOOM_LEVEL);
                int maxZoom = imgObj.optInt("maxZoomLevel", ImageReference.FALLBACK_MAX_ZOOM_LEVEL);
                for (int zl = minZoom; zl <= maxZoom; ++zl) {
                    image.setUrlForZoomLevel(zl, defaultUrl);
                }
            } else {
                image.setIconUrls(readIconArray(iconArray));
            }
            // The default icon is the URL at the highest zoom level that has one. With no URLs,
            // the maximum is Integer.MIN_VALUE and the minimum is Integer.MAX_VALUE, so the lookup
            // returns null.
            image.defaultIconUrl = image.getUrlAtZoomLevel(image.getMaxZoomLevel());
            result.add(image);
        }
        return result;
    }

    /**
     * Both lat and lon must be present. Text that does not parse as a double throws
     * NumberFormatException, not JSONException.
     */
    private static GeoCoordinate parseCoordinate(JSONObject aObj) throws JSONException {
        // These values are read as string, not json number.
        double lat = Double.parseDouble(aObj.getString("lat"));
        double lon = Double.parseDouble(aObj.getString("lon"));
        return new GeoCoordinate(lat, lon);
    }

    private static Set<Connector> parseConnectors(JSONArray aObj, Venue aVenue) throws JSONException {
        // Unlike accessors, a missing or empty connector array yields null, not an empty set.
        if (aObj == null || aObj.length() == 0) {
            return null;
        }
        Map<String, Connector.Node> nodeMap = aVenue.getNodeMap();
        Set<Connector> connectors = new HashSet<Connector>(aObj.length());
        for (int q = 0; q < aObj.length(); ++q) {
            if (aObj.isNull(q)) {
                continue;
            }
            JSONObject connObj = aObj.getJSONObject(q);
            String cClass = connObj.getString("connectorClass");
            String destId1 = connObj.getString("destination1");
            String destId2 = connObj.getString("destination2");
            // An id not found in the node map gives null here. The Connector constructor then
            // throws NullPointerException, naming which end is missing.
            Connector.Node dest1 = nodeMap.get(destId1);
            Connector.Node dest2 = nodeMap.get(destId2);
            Connector c = new Connector(cClass, dest1, dest2);
            // Connectors with the same class and the same two nodes, in either order, are equal,
            // so the set keeps only one of them.
            connectors.add(c);
        }
        return connectors;
    }
}
