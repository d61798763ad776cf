/*
 * Reads one Platform Data item, a native string-to-string map, and turns selected keys into typed
 * values. Values are parsed on every call. LINK_IDS is split on commas. CONDITION_TYPE and
 * VEHICLE_TYPES are parsed as integers and looked up in the static enum tables. Numeric fields
 * fall back to sentinel values when they are missing or unparsable. Coordinates come from a native
 * list and are converted one by one, and toPublicItem needs a converter set through setItemMapper.
 */
package com.nokia.maps;

import android.util.SparseArray;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.pde.PlatformDataItem;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

/**
 * A single item in a Platform Data Item collection.
 */
@HybridPlus
public class PlatformDataItemImpl extends StringNativeMapImpl {

    /**
     * Both tables start empty and map native integer codes to public enum values. The getters
     * below find no entries until something fills these tables.
     */
    static public final SparseArray<PlatformDataItem.ConditionType> conditionTypes = new SparseArray<>();
    static public final SparseArray<PlatformDataItem.VehicleType> vehicleTypes = new SparseArray<>();

    static private ImplToPublicConverter<PlatformDataItem, PlatformDataItemImpl> itemMapper = null;

    static {
        NativeTypeRegistry.register(PlatformDataItem.class);
        NativeTypeRegistry.register(PlatformDataItem.ConditionType.class);
        NativeTypeRegistry.register(PlatformDataItem.VehicleType.class);
    }

    static PlatformDataItem toPublicItem(PlatformDataItemImpl value) {
        PlatformDataItem result = null;

        if (value != null) {
            result = itemMapper.convert(value);
        }

        return result;
    }

    static public void setItemMapper(ImplToPublicConverter<PlatformDataItem, PlatformDataItemImpl> impl) {
        itemMapper = impl;
    }

    @HybridPlusNative
    PlatformDataItemImpl(int nativeptr) {
        super(nativeptr);
    }

    /**
     * Set by withCollection when the item is fetched from a PlatformDataItemCollectionImpl.
     */
    private PlatformDataItemCollectionImpl collection;

    protected PlatformDataItemImpl withCollection(PlatformDataItemCollectionImpl collectionImpl) {
        collection = collectionImpl;
        return this;
    }

    public Map<String, String> getProperties(){
        return asMap();
    }

    public String getLinkId() {
        return get("LINK_ID");
    }

    public String[] getLinkIds(){
        String string = get("LINK_IDS");
        if (string != null) {
            // For example "12,34" gives {"12", "34"}. An absent key gives null rather than an
            // empty array.
            return string.split(",");
        }
        return null;
    }

    public PlatformDataItem.ConditionType getConditionType() {
        String string = get("CONDITION_TYPE");

        if (string != null) {
            try {
                int type = Integer.parseInt(string);
                // An unknown code, a non-numeric value and an absent key all end as UNDEFINED.
                return conditionTypes.get(type, PlatformDataItem.ConditionType.UNDEFINED);
            } catch (NumberFormatException e) {
            }
        }
        return PlatformDataItem.ConditionType.UNDEFINED;
    }

    public List<GeoCoordinate> getCoordinates(){
        List<GeoCoordinate> coordinates = new ArrayList<>();

        List<GeoCoordinateImpl> coordinatesNative = getCoordinatesNative();

        if (coordinatesNative != null) {
            for(GeoCoordinateImpl coordinate : coordinatesNative) {
                // Each native coordinate becomes a new public GeoCoordinate. A null native list
                // gives an empty list, not null.
                coordinates.add(GeoCoordinateImpl.create(coordinate));
            }
        }
        return coordinates;
    }

    private native List<GeoCoordinateImpl> getCoordinatesNative();

    /**
     * Returns Integer.MIN_VALUE when the key is absent or its value is not a decimal integer.
     */
    public int getDtmAvgHeight(){
        Integer value = parseInteger("DTM_AVG_HEIGHT");
        return value == null? Integer.MIN_VALUE : value;
    }

    public float getLinkLength(){
        return getFloat("LINK_LENGTH");
    }

    private Integer parseInteger(String key){
        String value = get(key);
        if (value != null) {
            try {
                return Integer.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    private float getFloat(String key){
        Float value = parseFloat(key);
        // Float.MIN_VALUE is the smallest positive float, so an absent or unparsable value comes
        // back as that tiny positive number, not as zero or NaN.
        return value == null? Float.MIN_VALUE : value;
    }

    private Float parseFloat(String key){
        String value = get(key);
        if (value != null) {
            try {
                return Float.valueOf(value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    public EnumSet<PlatformDataItem.VehicleType> getVehicleTypes(){
        Integer types = parseInteger("VEHICLE_TYPES");
        // An absent or non-integer VEHICLE_TYPES value gives null. A mask that matches no key
        // gives an empty set.
        if( types != null){
            EnumSet<PlatformDataItem.VehicleType> vehicleTypes = EnumSet.noneOf(PlatformDataItem.VehicleType.class);

            for (int i = 0; i < PlatformDataItemImpl.vehicleTypes.size(); i++) {
                // The value is used as a bit mask: each table key that shares a bit with it adds
                // its enum value. With value 5 and keys 1, 2 and 4, the types under 1 and 4 are
                // added.
                if ((types & PlatformDataItemImpl.vehicleTypes.keyAt(i)) != 0) {
                    vehicleTypes.add(PlatformDataItemImpl.vehicleTypes.valueAt(i));
                }
            }

            return vehicleTypes;
        }
        return null;
    }
}
