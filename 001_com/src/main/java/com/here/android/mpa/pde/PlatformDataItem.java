package com.here.android.mpa.pde;

import com.here.android.mpa.common.GeoCoordinate;
import com.nokia.maps.ImplToPublicConverter;
import com.nokia.maps.PlatformDataItemImpl;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents a single result item of a Platform Data Extension (PDE) request.
 * Each PlatformDataItem properties are accessible via Java Map, which remains
 * unchanged regardless of the property count defined within a single
 * PlatformDataItem instance.
 */
@HybridPlus
public class PlatformDataItem implements Map<String, String>
{
    /**
     * Runs once, when this class is initialized. Before that, PlatformDataItemImpl has no mapper
     * registered and cannot turn its own objects into PlatformDataItem wrappers.
     */
    static
    {
        PlatformDataItemImpl.setItemMapper(new ImplToPublicConverter<PlatformDataItem, PlatformDataItemImpl>()
        {
            @Override
            public PlatformDataItem wrap(PlatformDataItemImpl impl)
            {
                // This mapper is the only way to reach the private constructor, so every public
                // item wraps an impl created elsewhere.
                return new PlatformDataItem(impl);
            }
        });
    }

    /**
     * Every Map operation and getter forwards to this impl. The wrapper keeps no state of its own.
     */
    private PlatformDataItemImpl impl;

    /**
     * A condition type of PlatformDataItem.
     */
    @HybridPlus
    public enum ConditionType
    {
        /**
         * An object to filter the undefined condition type.
         */
        UNDEFINED(0),

        /**
         * An object to filter the toll structure condition type.
         */
        TOLL_STRUCTURE(1),

        /**
         * An object to filter the construction status condition type.
         */
        CONSTRUCTION_STATUS_CLOSED(3),

        /**
         * An object to filter the gates condition type.
         */
        GATES(4),

        /**
         * An object to filter the direction of travel condition type.
         */
        DIRECTION_OF_TRAVEL(5),

        /**
         * An object to filter the restricted driving manoeuvre condition type.
         */
        RESTRICTED_DRIVING_MANOEUVRE(7),

        /**
         * An object to filter the access restriction condition type.
         */
        ACCESS_RESTRICTION(8),

        /**
         * An object to filter the special explication condition type.
         */
        SPECIAL_EXPLICATION(9),

        /**
         * An object to filter the special speed situation condition type.
         */
        SPECIAL_SPEED_SITUATION(10),

        /**
         * An object to filter the variable speed sign condition type.
         */
        VARIABLE_SPEED_SIGN(11),

        /**
         * An object to filter the usage fee required condition type.
         */
        USAGE_FEE_REQUIRED(12),

        /**
         * An object to filter the lane traversal condition type.
         */
        LANE_TRAVERSAL(13),

        /**
         * An object to filter the through route condition type.
         */
        THROUGH_ROUTE(14),

        /**
         * An object to filter the traffic signal condition type.
         */
        TRAFFIC_SIGNAL(16),

        /**
         * An object to filter the traffic sign condition type.
         */
        TRAFFIC_SIGN(17),

        /**
         * An object to filter the railway crossing condition type.
         */
        RAILWAY_CROSSING(18),

        /**
         * An object to filter the no overtaking condition type.
         */
        NO_OVERTAKING(19),

        /**
         * An object to filter the junction view condition type.
         */
        JUNCTION_VIEW(20),

        /**
         * An object to filter the protected overtaking condition type.
         */
        PROTECTED_OVERTAKING(21),

        /**
         * An object to filter the evacuation route condition type.
         */
        EVACUATION_ROUTE(22),

        /**
         * An object to filter the transport access restriction condition type.
         */
        TRANSPORT_ACCESS_RESTRICTION(23),

        /**
         * An object to filter the transport special speed situation condition type.
         */
        TRANSPORT_SPECIAL_SPEED_SITUATION(25),

        /**
         * An object to filter the transport restricted driving manoeuvre condition type.
         */
        TRANSPORT_RDM(26),

        /**
         * An object to filter the transport preferred route condition type.
         */
        TRANSPORT_PREFERRED_ROUTE(27),

        /**
         * An object to filter the calculated restricted driving manoeuvre condition type.
         */
        CALCULATED_RESTRICTED_DRIVING_MANOEUVRE(30),

        /**
         * An object to filter the parking information condition type.
         */
        PARKING_INFORMATION(31),

        /**
         * An object to filter the environmental zone condition type.
         */
        ENVIRONMENTAL_ZONE(34),

        /**
         * An object to filter the blackspot condition type.
         */
        BLACKSPOT(38),

        /**
         * An object to filter the permitted driving manoeuvre condition type.
         */
        PERMITTED_DRIVING_MANOEUVRE(39),

        /**
         * An object to filter the variable speed limit condition type.
         */
        VARIABLE_SPEED_LIMIT(40),

        /**
         * An object to filter the short construction warning condition type.
         */
        SHORT_CONSTRUCTION_WARNING(41),

        /**
         * Ends the constant list. The trailing comma above lets a constant be added without
         * editing the previous line.
         */
        ;

        /**
         * Each constant registers its numeric code in the shared conditionTypes table as the enum
         * is initialized, in declaration order. The codes skip 2, 6, 15 and others, so ordinal()
         * does not match the code: CONSTRUCTION_STATUS_CLOSED has ordinal 2 but code 3. Changing a
         * number changes which constant that code is registered under.
         */
        ConditionType(int value) {
            PlatformDataItemImpl.conditionTypes.append(value, this);
        }
    }

    /**
     * A type of vehicle for PlatformDataItem
     */
    @HybridPlus
    public enum VehicleType
    {
        /**
         * An object to filter the undefined vehicle type.
         */
        UNDEFINED(0),

        /**
         * An object to filter the automobiles vehicle type.
         */
        AUTOMOBILES(1),

        /**
         * An object to filter the buses vehicle type.
         */
        BUSES(2),

        /**
         * An object to filter the taxis vehicle type.
         */
        TAXIS(4),

        /**
         * An object to filter the carpools vehicle type.
         */
        CARPOOLS(8),

        /**
         * An object to filter the pedestrians vehicle type.
         */
        PEDESTRIANS(16),

        /**
         * An object to filter the trucks vehicle type.
         */
        TRUCKS(32),

        /**
         * An object to filter the deliveries vehicle type.
         */
        DELIVERIES(64),

        /**
         * An object to filter the emergency vehicle type.
         */
        EMERGENCY_VEHICLES(128),

        /**
         * An object to filter the through traffic vehicle type.
         */
        THROUGH_TRAFFIC(256),

        /**
         * An object to filter the motorcycles vehicle type.
         */
        MOTORCYCLES(512),

        /**
         * An object to filter the road trains vehicle type.
         */
        ROAD_TRAINS(1024),

        ;

        /**
         * Registers the code in vehicleTypes, as ConditionType does. Each non-zero code is a
         * single distinct bit, so several types fit in one int mask: BUSES and TRUCKS give 2 | 32
         * = 34. UNDEFINED(0) sets no bit. Keeping this scheme means a new type takes the next free
         * bit, 2048.
         */
        VehicleType(int value)
        {
            PlatformDataItemImpl.vehicleTypes.append(value, this);
        }
    }

    /**
     * Reachable only through the mapper registered above. impl is not checked for null, so a null
     * impl fails on first use.
     */
    @HybridPlusNative
    private PlatformDataItem(PlatformDataItemImpl impl)
    {
        this.impl = impl;
    }

    /**
     * Mutations go straight to impl, so there is no copy in the wrapper that could fall out of
     * step with it.
     */
    public void clear() {
        impl.clear();
    }

    public boolean containsKey(Object key) {
        return impl.containsKey(key);
    }

    public boolean containsValue(Object value) {
        return impl.containsValue(value);
    }

    public Set<Entry<String, String>> entrySet() {
        return impl.entrySet();
    }

    public String get(Object key) {
        return impl.get(key);
    }

    public boolean isEmpty() {
        return impl.isEmpty();
    }

    public Set<String> keySet() {
        return impl.keySet();
    }

    public String put(String key, String value) {
        return impl.put(key, value);
    }

    public void putAll(Map<? extends String, ? extends String> map) {
        impl.putAll(map);
    }

    public String remove(Object key) {
        return impl.remove(key);
    }

    public int size() {
        return impl.size();
    }

    public Collection<String> values() {
        return impl.values();
    }

    /**
     * @hide
     */
    @Override
    public boolean equals(Object o)
    {
        // Equality is decided by the wrapped impls, so two wrappers around equal impls are equal.
        // Any other Map, even one with identical entries, is never equal to this item.
        if(o instanceof PlatformDataItem)
        {
            return impl.equals(((PlatformDataItem) o).impl);
        }
        else
        {
            return false;
        }
    }

    /**
     * @hide
     */
    @Override
    public int hashCode()
    {
        // Delegates to impl as equals does, so equal items always have equal hash codes.
        return impl.hashCode();
    }

    /**
     * Extracts the Properties of this PlatformDataItem.
     *
     * @return A Map of all properties as String pairs.
     */
    public Map<String, String> extract()
    {
        return impl.getProperties();
    }

    /**
     * Get the LinkId of this PlatformDataItem;
     *
     * @return The Id of the Link this item belongs to.
     */
    public String getLinkId()
    {
        return impl.getLinkId();
    }

    /**
     * Retrieves all Link Ids belonging to this PlatformDataItem.
     *
     * @return An array of LinkIds.
     */
    public String[] getLinkIds() {
        return impl.getLinkIds();
    }

    /**
     * Retrieves the condition type of this PlatformDataItem.
     *
     * @return The condition type of this item.
     */
    public ConditionType getConditionType()
    {
        return impl.getConditionType();
    }

    /**
     * Retrieves all Coordinates belonging to this PlatformDataItem.
     *
     * @return A List of Coordinates.
     */
    public List<GeoCoordinate> getCoordinates() {
        return impl.getCoordinates();
    }

    /**
     * Retrieves the average DTM of this PlatformDataItem.
     *
     * @return The average DTM of this PlatformDataItem.
     */
    public int getAverageHeight() {
        return impl.getDtmAvgHeight();
    }

    /**
     * Retrieves the Length of the Link corresponding to this PlatformDataItem.
     *
     * @return The Length of the Link of this PlatformDataItem.
     */
    public float getLinkLength() {
        return impl.getLinkLength();
    }

    /**
     * Retrieves the vehicle types belonging to this PlatformDataItem.
     *
     * @return The EnumSet of VehicleTypes belonging to this PlatformDataItem.
     */
    public EnumSet<VehicleType> getVehicleTypes() {
        return impl.getVehicleTypes();
    }
}
