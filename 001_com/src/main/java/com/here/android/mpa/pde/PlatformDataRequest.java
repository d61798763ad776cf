package com.here.android.mpa.pde;

import com.here.android.mpa.common.GeoBoundingBox;
import com.nokia.maps.ImplToPublicConverter;
import com.nokia.maps.PlatformDataErrorImpl;
import com.nokia.maps.PlatformDataRequestImpl;
import com.nokia.maps.PublicObjectFactory;
import com.nokia.maps.annotation.HybridPlus;
import com.nokia.maps.annotation.HybridPlusNative;

import java.util.Set;

/**
 * Represents a Platform Data Extension (PDE) request.
 */
@HybridPlus
public final class PlatformDataRequest
{
    /**
     * Creates a new PlatformDataRequest instance indexed by
     * bounding Box.
     *
     * @param requestProperties A Set of property Strings.
     *
     * @param boundingBox A GeoBoundingBox specifying the
     *      area to retrieve data from.
     *
     * @return A newly created instance of PlatformDataRequest object.
     */
    public static PlatformDataRequest createBoundingBoxRequest(Set<String> requestProperties,
                                                               GeoBoundingBox boundingBox)
    {
        // The only public way to build a request. The properties and bounding box go straight to a
        // new impl.
        return new PlatformDataRequest(requestProperties, boundingBox);
    }

    /**
     * Lets PlatformDataRequestImpl recover the impl from a public request. The factory is
     * registered when this class initializes.
     */
    static
    {
        PlatformDataRequestImpl.setRequestMapper(new PublicObjectFactory<PlatformDataRequest, PlatformDataRequestImpl>() {
            @Override
            public PlatformDataRequestImpl unwrap(PlatformDataRequest in) {
                // A null request unwraps to null rather than throwing.
                return (in != null) ? in.impl : null;
            }
        });
    }

    /**
     * Final and set once in the constructor, so unwrap always returns the same impl for a given
     * request.
     */
    private final PlatformDataRequestImpl impl;

    private PlatformDataRequest(Set<String> requestProperties, GeoBoundingBox boundingBox)
    {
        impl = new PlatformDataRequestImpl(requestProperties, boundingBox);
    }

    /**
     * Executes this PlatformDataRequest APIs indexed by bounding Box.
     * For the listener callback returning result data and error
     * of this request, please refer to {@link Listener}.
     *
     * @param listener A callback for the result notification.
     */
    public void execute(Listener<PlatformDataResult> listener) {
        // The listener is passed on as is and is not checked here.
        impl.execute(listener);
    }

    /**
     * A listener for the {@link PlatformDataRequest} result.
     */
    @HybridPlus
    public interface Listener<T>
    {
        /**
         * Callback for async requests.
         *
         * @param data The calculated data.
         * @param error The result error.
         */
        void onCompleted(T data, Error error);
    }

    /**
     * The Errors that can occur during a PlatformDataRequests execution.
     */
    @HybridPlus
    public static class Error
    {
        /**
         * The error type in a Platform Data Extension request.
         */
        @HybridPlus
        public enum Type
        {
            /**
             * Invalid parameters found in the request.
             */
            INVALID_PARAMETERS(0),

            /**
             * No permissions for PDE to be retrieved.
             */
            NO_PERMISSION(1),

            /**
             * Connection error.
             */
            CONNECTION_ERROR(2),

            /**
             * The Server Error.
             */
            SERVER_ERROR(3)

            ;

            /**
             * Registers each constant in errorTypes under its code. The codes happen to equal the
             * ordinals, 0 to 3, but only the code is registered.
             */
            Type(int value)
            {
                PlatformDataErrorImpl.errorTypes.append(value, this);
            }
        }

        private final PlatformDataErrorImpl impl;

        /**
         * This block belongs to the nested class, so it runs when Error is initialized, not when
         * PlatformDataRequest is.
         */
        static
        {
            PlatformDataErrorImpl.setErrorMapper(new ImplToPublicConverter<Error, PlatformDataErrorImpl>()
            {
                @Override
                public Error wrap(PlatformDataErrorImpl impl)
                {
                    return new Error(impl);
                }
            });
        }

        @HybridPlusNative
        private Error(PlatformDataErrorImpl impl)
        {
            this.impl = impl;
        }

        /**
         * Retrieves the PDE Error Type.
         *
         * @return The PDE Error Type.
         */
        public Type getType() {
            return impl.getType();
        }

        /**
         * Retrieves the Response Code of this Error.
         *
         * @return The Response Code if provided.
         */
        public String getResponseCode() {
            return impl.getResponseCode();
        }

        /**
         * Retrieves the Fault Code of this Error.
         *
         * @return The Fault Code if provided.
         */
        public String getFaultCode() {
            return impl.getFaultCode();
        }

        /**
         * Retrieves the Message of this Error.
         *
         * @return The Error Message if provided.
         */
        public String getMessage() {
            return impl.getMessage();
        }
    }
}
