package com.here.android.mpa.venuemaps;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Build;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.MapEngine;
import com.nokia.maps.ApplicationContext;
import com.nokia.maps.BaseNativeObject;
import com.nokia.maps.Logger;
import com.nokia.maps.MapsEngine;
import com.nokia.maps.ThreadUtils;
import com.nokia.maps.VenueCredentials;
import com.nokia.maps.annotation.HybridPlus;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.AccessControlException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * THIS CLASS IS DEPRECATED AND NO LONGER SUPPORTED.
 * <p>
 * Venue database access object, responsible for:
 * - determining which venues are covered by environment
 * - getting venue data either from cache or from environment via HTTP
 */
@HybridPlus
@Deprecated
public final class VenueMaps extends BaseNativeObject {
    /**
     * storage is opened and closed only through openDatabase and closeDatabase, which share
     * openCount so that nested users keep one open connection.
     */
    private VenueStorage storage = null;
    /**
     * VenueReturn fills this cache keyed by venue id, and getVenue reads it back by venue name.
     */
    private HashMap<String, Venue> venueCache = new HashMap<String, Venue>();
    /**
     * Names of venues currently being read from storage. Every access synchronizes on this list
     * itself.
     */
    private List<String> parsingVenueNames = new ArrayList<String>();
    /**
     * Set true when storage already holds venues, or when a coverage download inserts at least
     * one. Nothing in this class sets it back to false.
     */
    private boolean coverageDownloaded = false;
    /**
     * Number of outstanding openDatabase calls. The storage is open exactly while this is above
     * zero.
     */
    private AtomicInteger openCount = new AtomicInteger(0);

    /**
     * Venue aided caching result
     */
    @HybridPlus
    public enum RetrievalResult {
        /**
         * With AVAILABLE_CACHE or AVAILABLE_DB, onVenueGet is expected to follow.
         * BUSY_PARSING_THIS_VENUE means an earlier request for the same venue is still in
         * progress, and this call adds no callback.
         */
        AVAILABLE_CACHE,
        AVAILABLE_DB,
        BUSY_PARSING_THIS_VENUE,
        REQUIRES_DOWNLOAD
    }

    /**
     * Venue event listener
     */
    @HybridPlus
    public interface Listener {
        /**
         * Listener for venue service authorization requests
         */
        abstract public void onVenueServiceAuthorized(ErrorCode error);

        @HybridPlus
        enum ErrorCode {
            NONE,
            UNKNOWN_ERROR,
            NOT_AUTHORIZED,
            NETWORK_COMMUNICATION
        }

        ;

        /**
         * Handler for when coverage is downloaded and parsed into a usable SQLite database. May take some time
         *
         * @param error The error
         */
        void onCoverageDownloaded(ErrorCode error);

        /**
         * Handler for when venue is downloaded and parsed into a usable SQLite database format. May take some time
         *
         * @param venueInfo The venue to which this data applies
         * @param error     The error
         */
        void onVenueDataDownloaded(VenueInfo venueInfo, ErrorCode error);

        /**
         * Handler for when venue parsing is complete and usable
         *
         * @param venue The parsed venue
         */
        void onVenueGet(Venue venue);

        /**
         * An abstract class to make implementation of Listeners easier by having
         * default implementations for each event
         */
        @HybridPlus
        abstract class ListenerAdapter implements Listener {
            /**
             * Handler for when venue service is authorized.
             *
             * @param error The error
             */
            @Override
            public void onVenueServiceAuthorized(ErrorCode error) {

            }

            /**
             * Handler for when coverage is downloaded and parsed into a usable SQLite database. May take some time
             *
             * @param error The error
             */
            @Override
            public void onCoverageDownloaded(ErrorCode error) {

            }

            /**
             * Handler for when venue is downloaded and parsed into a usable SQLite database format. May take some time
             *
             * @param venueInfo The venue to which this data applies
             * @param error     The error
             */
            @Override
            public void onVenueDataDownloaded(VenueInfo venueInfo, ErrorCode error) {

            }

            /**
             * Handler for when venue parsing is complete and usable
             *
             * @param venue The parsed venue
             */
            @Override
            public void onVenueGet(Venue venue) {

            }
        }
    }

    // Only reachable through getInstance
    private VenueMaps(Context context) {
        super(true);
        // The access check comes first. On denial accessChecker throws AccessControlException, so
        // neither an instance nor storage is created.
        ApplicationContext.getInstance().check(20, accessChecker);
        storage = new VenueStorage(context);

        // The database is opened only long enough to learn whether earlier coverage is stored. The
        // count returns to zero afterwards.
        openDatabase();
        coverageDownloaded = storage.venuesExist();
        closeDatabase();
    }

    /**
     * Retrieves instance of the VenueMaps class.
     * First invocation of this method initializes the instance with the
     * given application context. Subsequent invocations return the instance
     * initialized in the first invocation.
     *
     * @param context application context
     * @return VenueMaps instance
     */
    public static VenueMaps getInstance(Context context) {
        // Double-checked locking: instance is volatile, so the unlocked read sees a fully built
        // object. The context passed on later calls is ignored.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new VenueMaps(context);
                }
            }
        }

        return instance;
    }

    private final ApplicationContext.AccessCheckListener accessChecker = new ApplicationContext.AccessCheckListener() {
        public void onAccessDenied() {
            // Thrown from the check callback so that the calling constructor or method stops at
            // the check.
            throw new AccessControlException("Access to this operation is denied. Contact your HERE representative for more information.");
        }

        public void onAccessGranted() {

        }
    };

    /**
     * Check if coverage information is downloaded
     */
    public boolean isCoverageInformationDownloaded() {
        return coverageDownloaded;
    }

    /**
     * Only the first of nested opens touches storage. For example, a count going 0 to 1 opens it,
     * while 1 to 2 only counts.
     */
    private synchronized void openDatabase() {
        if (openCount.incrementAndGet() == 1)
            storage.open();

        Logger.debug("VenueMaps", "db count: %d", openCount.get());
    }

    private synchronized void closeDatabase() {
        // Rejects a close with no matching open, which would otherwise drive the count negative.
        if (openCount.get() == 0)
            throw new RuntimeException("Released the VenueMaps database without acquiring it in the first place");

        // Storage closes only when the last holder releases it. For example, 2 to 1 keeps it open,
        // while 1 to 0 closes it.
        if (openCount.decrementAndGet() == 0)
            storage.close();

        Logger.debug("VenueMaps", "db count: %d", openCount.get());
    }

    private boolean isParsing(String venueName) {
        boolean parsing = false;
        synchronized (parsingVenueNames) {
            for (String name : parsingVenueNames) {
                // Matches by string content. A null venueName makes compareTo throw.
                if (name.compareTo(venueName) == 0) {
                    parsing = true;
                    break;
                }
            }
        }
        return parsing;
    }

    private void removeParsing(String venueName) {
        synchronized (parsingVenueNames) {
            // Removes every matching entry, so a name added twice is cleared in one call.
            for (Iterator<String> iterator = parsingVenueNames.iterator(); iterator.hasNext(); ) {
                String name = iterator.next();
                if (name.compareTo(venueName) == 0) {
                    iterator.remove();
                }
            }
        }
    }

    public boolean isAuthorized() {
        // Depends only on the stored credentials, which getVenueAuthorization fills.
        return VenueCredentials.getInstance().isValid();
    }

    // Parses downloaded data and reports the result to a listener
    private interface Tokenizer {
        /**
         * parse runs on the download thread. finish runs afterwards from onPostExecute on the main
         * thread, so listeners are called there.
         */
        void parse(byte[] data);

        void finish(Listener listener);
    }

    private class VenueTokenizer implements Tokenizer {
        public VenueTokenizer(VenueInfo venueInfo) {
            this.venueInfo = venueInfo;
        }

        @Override
        public void parse(byte[] data) {
            try {
                String json = new String(data, VenueMapsConstants.UTF8);
                Logger.info("VenueMaps", "Downloaded Venue Data - data=%s", json);

                openDatabase();

                // Only the first 100 characters are searched for the access-denied marker. A
                // 40-character reply is scanned whole; a 5000-character reply only at its start.
                if (json.substring(0, Math.min(100, json.length())).contains("AccessDenied"))
                    resultCode = Listener.ErrorCode.NOT_AUTHORIZED;
                else if (storage.setJSON(venueInfo.getName(), json))
                    resultCode = Listener.ErrorCode.NONE;

            } catch (Exception e) {
                Logger.error("VenueMaps", e.getLocalizedMessage());

            } finally {
                closeDatabase();
            }
        }

        @Override
        public void finish(Listener listener) {
            if (listener != null) {
                // Also called when parse never ran, reporting the initial UNKNOWN_ERROR.
                listener.onVenueDataDownloaded(venueInfo, resultCode);
            }
        }


        private VenueInfo venueInfo = null;
        /**
         * Stays UNKNOWN_ERROR when storing returns false, when parse throws, or when the download
         * never reached parse, for example on a non-200 response.
         */
        private Listener.ErrorCode resultCode = Listener.ErrorCode.UNKNOWN_ERROR;
    }

    private class VenueListTokenizer implements Tokenizer {
        public VenueListTokenizer() {
        }

        @Override
        public void parse(byte[] data) {
            try {
                String venuesJSON = new String(data, VenueMapsConstants.UTF8);

                // Entitlement related messages are handled here
                if (venuesJSON.substring(0, Math.min(100, venuesJSON.length())).contains("AccessDenied"))
                    errorCode = Listener.ErrorCode.NOT_AUTHORIZED;
                else
                    errorCode = parseVenueList(new JSONTokener(venuesJSON));

            } catch (Exception e) {
                // After an exception, errorCode keeps UNKNOWN_ERROR.
                Logger.error("VenueMaps", "VenueListTokenizer failed with exception: %s", e.getLocalizedMessage());
            }
        }

        @Override
        public void finish(Listener listener) {
            if (listener != null) {
                listener.onCoverageDownloaded(errorCode);
            }
        }

        private Listener.ErrorCode parseVenueList(JSONTokener json) throws Exception {
            JSONArray root = null;

            try {
                root = new JSONArray(json);
            } catch (Exception e) {
                Logger.error("VenueMaps", "VenueListTokenizer failed to create JSONArray with exception: %s", e.getLocalizedMessage());
                // Malformed JSON returns before the database is opened, so no count is taken.
                return Listener.ErrorCode.UNKNOWN_ERROR;
            }

            Listener.ErrorCode result = Listener.ErrorCode.UNKNOWN_ERROR;
            // Shadows the field. The field is updated only after the transaction, through
            // VenueMaps.this.
            boolean coverageDownloaded = false;
            openDatabase();
            try {
                // All inserts share one transaction. Any exception skips setTransactionSuccessful,
                // and the result stays UNKNOWN_ERROR.
                storage.beginTransaction();
                for (int v = 0; v < root.length(); v++) {
                    // Null array entries are skipped rather than failing the whole list.
                    if (root.isNull(v))
                        continue;
                    JSONObject obj = root.getJSONObject(v);
                    String name = obj.getString(VenueMapsConstants.GMLID);
                    JSONArray latlon = obj.getJSONArray(VenueMapsConstants.BB);
                    // A bounding box must be exactly two points. Other lengths are skipped without
                    // error.
                    if (latlon.length() == 2) {
                        JSONArray pointOne = latlon.getJSONArray(0);
                        JSONArray pointTwo = latlon.getJSONArray(1);
                        // Each point is a two-number array. Both numbers of pointOne are passed
                        // first, then both of pointTwo.
                        long rc = storage.insertVenue(name, pointOne.getDouble(0), pointOne.getDouble(1), pointTwo.getDouble(0), pointTwo.getDouble(1));
                        // A return of -1 counts as a failed insert. One successful insert is
                        // enough to mark coverage present.
                        if (rc != -1)
                            coverageDownloaded = true;
                    }
                }
                storage.setTransactionSuccessful();
                result = Listener.ErrorCode.NONE;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                storage.endTransaction();
            }
            closeDatabase();

            // Coverage is marked only when the whole list went through and something was inserted.
            // An empty list leaves the flag unchanged.
            if (result == Listener.ErrorCode.NONE && coverageDownloaded)
                VenueMaps.this.coverageDownloaded = true;

            return result;
        }

        private Listener.ErrorCode errorCode = Listener.ErrorCode.UNKNOWN_ERROR;
    }

    private class AuthorizationTokenizer implements Tokenizer {
        @Override
        public void parse(byte[] data) {
            try {

                String authenticationBody = new String(data, VenueMapsConstants.UTF8);
                JSONTokener jsonAuthToken = new JSONTokener(authenticationBody);
                JSONObject rootAuthJson = new JSONObject(jsonAuthToken);

                // SignedQueryString
                String signedQueryString = rootAuthJson.getString(VenueMapsConstants.SIGNEDQUERYSTRING);

                // SignatureTokens
                JSONObject signatureTokenJson = rootAuthJson.getJSONObject(VenueMapsConstants.SIGNATURETOKENS);
                String queryString = signedQueryString.toString();
                String appId = signatureTokenJson.getString(VenueMapsConstants.APPID);
                String appCode = signatureTokenJson.getString(VenueMapsConstants.APPCODE);
                String keyPairId = signatureTokenJson.getString(VenueMapsConstants.KEYPAIRID);
                String policy = signatureTokenJson.getString(VenueMapsConstants.POLICY);
                String signature = signatureTokenJson.getString(VenueMapsConstants.SIGNATURE);

                // Expires
                String expire = rootAuthJson.getString(VenueMapsConstants.EXPIRES);
                // The 'Z' is quoted, so it must appear literally at the end of the Expires value.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                Date expirationDate = dateFormat.parse(expire);

                // Reached only when every field is present and the date parses. Any earlier
                // failure leaves setCredentials uncalled.
                VenueCredentials.getInstance().setCredentials(queryString, policy, signature, keyPairId, appId, appCode, expirationDate);

            } catch (ParseException e) {
                Logger.info("VenueMaps", "Unable to parse time: " + e.getMessage());
            } catch (Exception e) {
                Logger.info("VenueMaps", e.getMessage());
            }
        }

        @Override
        public void finish(Listener listener) {
            if (listener != null) {
                // Reports from the stored credentials, not from this reply. Credentials that were
                // already valid yield NONE even if this reply failed to parse.
                listener.onVenueServiceAuthorized(isAuthorized() ? Listener.ErrorCode.NONE : Listener.ErrorCode.UNKNOWN_ERROR);
            }
        }
    }

    /**
     * It looks for venues within bounding box given
     *
     * @param coords Bounding box within which to search for venues
     * @return List of VenueInfo objects within the bounding box provided
     */
    public List<VenueInfo> getVenuesIn(GeoBoundingBox coords) {
        List<VenueInfo> results = null;
        // Without coverage, an empty list is returned and the database is not opened.
        if (coverageDownloaded) {
            openDatabase();
            // Corners are passed as top-left latitude and longitude, then bottom-right latitude
            // and longitude.
            results = storage.getVenuesInside(coords.getTopLeft().getLatitude(), coords.getTopLeft().getLongitude(), coords.getBottomRight().getLatitude(), coords.getBottomRight().getLongitude());
            closeDatabase();
        } else {
            results = new ArrayList<VenueInfo>();
        }

        return results;
    }

    /**
     * VenueInfo object for a venue closest to the Geo Coordinate point provided
     *
     * @param coord Map Coordinate for which bounding boxes are being considered
     * @return VenueInfo object which contains the geo coordinate point, if any
     */
    public VenueInfo getVenueAt(GeoCoordinate coord) {
        VenueInfo result = null;
        List<VenueInfo> venuesList = getVenuesAt(coord);
        double nearestDistance = Double.MAX_VALUE;
        if (venuesList != null) {
            // A single match is returned without checking its bounding box.
            if (venuesList.size() == 1) {
                result = venuesList.get(0);
            } else {
                // Among several matches, the one whose box center is nearest wins. For example,
                // distances of 50 and 120 pick the first. Matches without a box are skipped, and
                // an empty list gives null.
                for (VenueInfo current : venuesList) {
                    GeoBoundingBox currentBoundingBox = current.getBoundingBox();

                    if (currentBoundingBox != null) {
                        GeoCoordinate boxCenter = currentBoundingBox.getCenter();
                        double currentDistance = coord.distanceTo(boxCenter);
                        // Strict less-than keeps the earlier of two equally distant venues.
                        if (currentDistance < nearestDistance) {
                            nearestDistance = currentDistance;
                            result = current;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * It looks for venues that contain a certain map coordinate
     *
     * @param coord Map Coordinate for which bounding boxes are being considered
     * @return List of VenueInfo objects at a Geo Coordinate Point
     */
    public List<VenueInfo> getVenuesAt(GeoCoordinate coord) {
        List<VenueInfo> results = null;
        if (coverageDownloaded) {
            openDatabase();
            results = storage.getVenuesAt(coord.getLatitude(), coord.getLongitude());
            closeDatabase();
        } else {
            results = new ArrayList<VenueInfo>();
        }

        return results;
    }

    /**
     * Retrieves the venue immediately if exists within cache or database. If not,
     * it must first be async downloaded from a remote source.
     * This call however will tell immediately if the venue needs to be downloaded
     * and can be then used by the caller on a follow up API call in order to
     * initiate an async download of the corresponding venue data
     *
     * @param venueInfo VenueInfo object related to Venue
     * @param listener  Callback for the venue once parsed
     * @return Result code
     */
    public RetrievalResult getVenue(VenueInfo venueInfo, final Listener listener) {
        RetrievalResult result;

        // A venue already being read from storage is not requested again, and this call gets no
        // callback.
        if (isParsing(venueInfo.getName())) {
            result = RetrievalResult.BUSY_PARSING_THIS_VENUE;
        } else {
            final Venue venue = venueCache.get(venueInfo.getName());
            if (venue == null) {
                openDatabase();
                // A true result is treated as the venue being in storage, and VenueReturn receives
                // it.
                boolean dbAccessed = storage.getVenue(venueInfo.getName(), new VenueReturn(listener));
                result = dbAccessed ? RetrievalResult.AVAILABLE_DB : RetrievalResult.REQUIRES_DOWNLOAD;
                if (result == RetrievalResult.AVAILABLE_DB) {
                    // We are parsing and will return back to the callback after the requested venue is ready to be used
                    synchronized (parsingVenueNames) {
                        // The name stays marked as busy until VenueReturn.onVenueReady removes it.
                        parsingVenueNames.add(venueInfo.getName());
                    }
                }
                closeDatabase();
            } else {
                result = RetrievalResult.AVAILABLE_CACHE;
                if (listener != null) {
                    ThreadUtils.post(new Runnable() {
                        public void run() { listener.onVenueGet(venue); }
                    });
                }
            }
        }

        return result;
    }

    private class VenueReturn implements VenueStorage.Listener {
        private Listener listener = null;

        public VenueReturn(Listener listenerIn) {
            listener = listenerIn;
        }

        @Override
        public void onVenueReady(Venue venue, String id) {
            // Without a listener the venue is not cached, but its busy mark is still cleared.
            if (listener != null) {
                venueCache.put(venue.getId(), venue);
                listener.onVenueGet(venue);
            }
            // Runs after the callback, so the venue counts as busy until onVenueGet returns.
            removeParsing(id);
        }
    }

    /**
     * A generic download task that executes an async download of venue data based
     * on parameters for such download provided on {@code Tokenizer}
     */
    private static class BuildingDownloadTask extends AsyncTask<Void, Void, Void> {

        public BuildingDownloadTask(Tokenizer tokenizer, String url, Listener listener) {
            this.tokenizer = tokenizer;
            this.url = url;
            // Credentials are appended when the task is built, so later changes to them do not
            // reach this request.
            this.url += VenueCredentials.getInstance().getQueryString();

            this.listener = listener;
        }

        /**
         * Download information in gzip format and parse using {@code Tokenizer}
         */
        @Override
        protected Void doInBackground(Void... params) {
            AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android-NLP");
            HttpGet request = new HttpGet(url);

            try {
                HttpResponse response = httpClient.execute(request);

                // A non-200 status or a missing body skips parse. finish then reports the
                // tokenizer's default error.
                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream instream = entity.getContent();

                        // Create a GZIP stream
                        GZIPInputStream gzipStream = new GZIPInputStream(
                                new BufferedInputStream(instream));

                        byte[] buffer = null;
                        ByteArrayOutputStream byteBuffer = null;
                        try {
                            byteBuffer = new ByteArrayOutputStream();
                            int nRead;
                            // The body is gzip-compressed and is inflated in 2048-byte reads. For
                            // example, 5000 bytes arrive as 2048, 2048 and 904.
                            byte[] data = new byte[2048];

                            while ((nRead = gzipStream.read(data, 0, data.length)) != -1) {
                                byteBuffer.write(data, 0, nRead);
                            }

                            buffer = byteBuffer.toByteArray();
                        } finally {
                            gzipStream.close();
                            // consumeContent releases what is left of the response body before the
                            // streams are closed.
                            entity.consumeContent();
                            if (instream != null) {
                                instream.close();
                            }

                            if (byteBuffer != null) {
                                byteBuffer.close();
                            }
                        }

                        // Parse results
                        tokenizer.parse(buffer);

                        Logger.info("VenueMaps", "Downloaded Venue Data");
                    }
                }
            } catch (RuntimeException e) {
                // Runtime exceptions propagate, so onPostExecute and the listener do not run for
                // them. Other failures fall through and finish reports the default error.
                throw e;
            } catch (Exception e) {
                // Aborting releases the connection of a failed request.
                request.abort();
                Logger.info("VenueMaps", "Failed downloading Venue Data");
            } finally {
                if (httpClient != null) {
                    httpClient.close();
                }
            }
            return null;
        }

        /**
         * Run set listener
         */
        protected void onPostExecute(Void result) {
            tokenizer.finish(listener);
        }

        private Tokenizer tokenizer = null;
        private String url = null;
        private Listener listener = null;
    }

    /**
     * An async http job to retrieve the authorization token from NLP
     */
    private static class VenueAuthorizationTask extends AsyncTask<Void, Void, Void> {
        public VenueAuthorizationTask(Tokenizer tokenizer, String url, Listener listener) {
            this.tokenizer = tokenizer;
            this.url = url;
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This request carries no credential query string, since it is the one that obtains
            // credentials. Its body is read as plain bytes, not gzip.
            AndroidHttpClient httpClient = AndroidHttpClient.newInstance("Android-NLP");
            HttpGet request = new HttpGet(url);
            BufferedInputStream inputStream = null;

            try {
                HttpResponse response = httpClient.execute(request);

                if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    HttpEntity entity = response.getEntity();
                    if (entity != null) {
                        InputStream instream = entity.getContent();
                        ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();

                        inputStream = new BufferedInputStream(instream);

                        int nRead;
                        byte[] data = new byte[8196];
                        while ((nRead = inputStream.read(data)) != -1) {
                            byteBuffer.write(data, 0, nRead);
                        }

                        tokenizer.parse(byteBuffer.toByteArray());

                        Logger.info("VenueMaps", "Downloaded Venue Data");
                    }
                }
            } catch (Exception e) {
                // Unlike the download task, runtime exceptions are caught here too, so finish
                // always runs.
                request.abort();
                Logger.info("VenueMaps", "Failed downloading Venue Data");
            } finally {
                if (httpClient != null)
                    httpClient.close();
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.info("VenueMaps", "Problem in downloading Venue Data");
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            tokenizer.finish(listener);
        }

        private Tokenizer tokenizer = null;
        private String url = null;
        private Listener listener = null;
    }

    @SuppressLint({"InlinedApi", "NewApi"})
    public void getVenueAuthorization(final Listener listener) {
        // Same access check as the constructor. A denial throws before any request is made.
        ApplicationContext.getInstance().check(20, accessChecker);
        // Check whether SDK is online or offline
        if (!MapEngine.isOnlineEnabled()) {
            // When offline no request is made, and the failure still arrives as a callback rather
            // than a return value.
            ThreadUtils.post(new Runnable() {
                public void run() {
                    Logger.info("VenueMaps", "Failed downloading Venue Data because SDK is offline");
                    listener.onVenueServiceAuthorized(Listener.ErrorCode.NETWORK_COMMUNICATION);
                }
            });
        } else {
            String appId = ApplicationContext.getInstance().getAppId();
            String appCode = ApplicationContext.getInstance().getAppToken();

            // The app id and code are sent as query parameters.
            VenueAuthorizationTask task = new VenueAuthorizationTask(new AuthorizationTokenizer(), String.format(MapsEngine.getVenueAuthorizationUrl() + "?app_id=%s&app_code=%s", appId, appCode), listener);

            // From Honeycomb on, execute runs tasks one at a time. The thread pool is chosen
            // explicitly so these requests can run in parallel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                task.execute();
            }

        }
    }

    private static volatile VenueMaps instance = null;
    private static Object lock = new Object();

    /**
     * Downloads a Venue Data for the given Venue Info.
     *
     * @param venueInfo venue whose data is downloaded
     * @param listener  receives the download result
     * @return Listener.ErrorCode if not authorized or NETWORK_COMMUNICATION error if is offline.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public Listener.ErrorCode downloadVenue(VenueInfo venueInfo, final Listener listener) {

        // Credentials are checked before connectivity, so an unauthorized offline call returns
        // NOT_AUTHORIZED.
        if (!isAuthorized())
            return Listener.ErrorCode.NOT_AUTHORIZED;

        // Check whether SDK is online or offline
        else if (!MapEngine.isOnlineEnabled()) {
            Logger.info("VenueMaps", "Failed to download Venue because SDK is offline");
            return Listener.ErrorCode.NETWORK_COMMUNICATION;
        }

        // nextInt(3) + 1 gives 1, 2 or 3.
        int datasetId = new Random().nextInt(3) + 1;

        // datasetId and the venue name are supplied as format arguments to the URL template.
        String url = String.format(MapsEngine.getVenueDataUrl() + "/%s.json.gz", datasetId, venueInfo.getName());

        BuildingDownloadTask task = new BuildingDownloadTask(
                new VenueTokenizer(venueInfo), url, listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();

        // NONE only means the download was started. The outcome comes through
        // onVenueDataDownloaded.
        return Listener.ErrorCode.NONE;
    }

    /**
     * Download the new venues list plus the new venues data.
     *
     * @param listener receives the coverage download result
     * @return Listener.ErrorCode if not authorized or NETWORK_COMMUNICATION error if is offline.
     */
    @SuppressLint({"InlinedApi", "NewApi"})
    public Listener.ErrorCode refreshVenues(final Listener listener) {

        if (!isAuthorized())
            return Listener.ErrorCode.NOT_AUTHORIZED;

            // Check whether SDK is online or offline
        else if (!MapEngine.isOnlineEnabled()) {
            Logger.info("VenueMaps", "Failed to refresh Venues because SDK is offline");
            return Listener.ErrorCode.NETWORK_COMMUNICATION;
        }

        // Stored venues and the in-memory cache are wiped before the download starts, so a failed
        // download leaves no coverage data.
        openDatabase();
        storage.clearAllVenues();
        closeDatabase();
        venueCache.clear();

        int datasetId = new Random().nextInt(3) + 1;

        String url = String.format(MapsEngine.getVenueDataUrl() + "/index_bb.json.gz", datasetId);

        BuildingDownloadTask task = new BuildingDownloadTask(
                new VenueListTokenizer(), url, listener);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
            task.execute();

        // NONE only means the download was started. The outcome comes through
        // onCoverageDownloaded.
        return Listener.ErrorCode.NONE;
    }
}
