/*
 * Wraps a native transit schedule page request as a Places request whose result type is
 * TransitSchedulePage. Instances come only from native code through the private pointer
 * constructor. unwrap turns a wrapper into its public TransitSchedulePageRequest through a
 * converter, which setMappers must install before unwrap is called.
 */
package com.nokia.maps;

import com.here.android.mpa.search.TransitSchedulePage;
import com.here.android.mpa.search.TransitSchedulePageRequest;
import com.nokia.maps.annotation.OnlineNative;

/**
 * Places request for a transit schedule page.
 */
public class PlacesTransitSchedulePageRequest extends PlacesBaseRequest<TransitSchedulePage> {

    static {
        NativeTypeRegistry.register(TransitSchedulePageRequest.class);
    }

    private static PublicObjectFactory<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> requestFactory;
    private static ImplToPublicConverter<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> requestMapper;

    @OnlineNative
    private PlacesTransitSchedulePageRequest(int nativeptr) {
        super(nativeptr);
        // Records the request kind in the requestType field inherited from the base class.
        this.requestType = TransitTypes.RequestType.TRANSIT_SCHEDULE_PAGE;
    }

    public static void setMappers(
            PublicObjectFactory<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> itemIF,
            ImplToPublicConverter<TransitSchedulePageRequest, PlacesTransitSchedulePageRequest> itemIP) {
        requestFactory = itemIF;
        requestMapper = itemIP;
    }

    static TransitSchedulePageRequest unwrap(PlacesTransitSchedulePageRequest v) {
        TransitSchedulePageRequest ret = null;
        if (v != null) {
            // Only a non-null wrapper is converted, and null maps to null. If setMappers was never
            // called, requestMapper is null and this call throws NullPointerException.
            ret = requestMapper.convert(v);
        }
        return ret;
    }
}
