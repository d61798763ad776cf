package com.nokia.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Build;
import android.os.SystemClock;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.LocationDataSource;
import com.here.android.mpa.common.PositionSimulator;
import com.here.android.mpa.common.PositioningManager;
import com.nokia.maps.annotation.HybridPlus;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * PositionSimulatorImpl is used to for feeding updated geographical position
 * information to the LocationEngine from an external file.
 */
@HybridPlus
public class PositionSimulatorImpl extends BaseNativeObject {
  private static final String LOG_TAG = PositionSimulatorImpl.class.toString();
  private TestLocationDataSource dataSource = null;
  private GeoPositionImpl [] positions = null;
  private int index = 0;
  private boolean atEnd = false;
  /**
   * The timer is static, so all instances share it. Scheduling from one instance cancels any
   * update another instance has pending.
   */
  private static Timer timer = null;
  private LocationManager locationManager;
  private HashMap<String, Integer> providerStatus;


  public PositionSimulatorImpl() {
  }


  /**
   * Starts the playback by reading the input file and feeding position data
   * to the data source.
   *
   * @param gpxFile path of the file to play back
   * @return PlaybackError the error reflecting the outcome of calling this method
   */
  public synchronized PositionSimulator.PlaybackError startPlayback(String gpxFile) {
    DebugLog.log(LOG_TAG, "SIM startlayback()");
    // stopPlayback clears dataSource, so the data source is always looked up again on every start.
    this.stopPlayback();

    // Is the file valid?
    if (!new File(gpxFile).exists()) return PositionSimulator.PlaybackError.FILE_NOT_FOUND;

    // Is our location data source valid?
    if (dataSource == null) {
      LocationDataSource source = com.nokia.maps.PositioningManagerImpl
              .getImpl(PositioningManager.getInstance())
              .getLocationDataSource();

      // Only a TestLocationDataSource can receive simulated status changes and position errors.
      if (source == null || !(source instanceof TestLocationDataSource)) {
        dataSource = null;
        return PositionSimulator.PlaybackError.LOCATION_DATA_SOURCE_INVALID;
      }

      dataSource = (TestLocationDataSource) source;
    }

    // Create a location manager
    locationManager = (LocationManager) MapsEngine.getContext().getSystemService(Context.LOCATION_SERVICE);

    // We will mock the GPS and NETWORK providers. Make sure they exist.
    try {
      List<String> providers = locationManager.getAllProviders();

      if (!providers.contains("NMA_SIMULATED_GPS_PROVIDER")) {
        // The provider is declared to support altitude, speed and bearing, so those fields on the
        // mock Location are kept.
        locationManager.addTestProvider("NMA_SIMULATED_GPS_PROVIDER", false, false,
                false, false, true,
                true, true,
                0, 5);
      }

      if (!providers.contains("NMA_SIMULATED_NETWORK_PROVIDER")) {
        locationManager.addTestProvider("NMA_SIMULATED_NETWORK_PROVIDER", false, false,
                false, false, true,
                true, true,
                0, 5);
      }
    } catch (SecurityException ex) { // We need to set mock locations to true in Settings->Developer Options
      this.stopPlayback();

      return PositionSimulator.PlaybackError.NO_MOCK_LOCATION_PERMISSION;
    } catch(Exception ex) { // Catch everything else
      this.stopPlayback();

      return PositionSimulator.PlaybackError.LOCATION_MANAGER;
    }

    // OK. Now we need to start the mock location provider in the Data Source
    dataSource.setSimulationEnabled(true);

    // Enable mock providers
    try {
      locationManager.setTestProviderEnabled("NMA_SIMULATED_GPS_PROVIDER", true);
      locationManager.setTestProviderEnabled("NMA_SIMULATED_NETWORK_PROVIDER", true);
    } catch (Exception ex) { // Catch everything else
      this.stopPlayback();

      return PositionSimulator.PlaybackError.LOCATION_MANAGER;
    }

    // Parse the GPX file into an array of GeoPositionImpl objects
    this.positions = this.getGeoPositionsNative(gpxFile);
    this.index = 0;

    try {
      // Set the starting provider status
      providerStatus = new HashMap<String,Integer>();
      // Both providers start unavailable until a valid position marks its provider AVAILABLE.
      this.setProviderStatus("NMA_SIMULATED_GPS_PROVIDER", LocationProvider.TEMPORARILY_UNAVAILABLE);
      this.setProviderStatus("NMA_SIMULATED_NETWORK_PROVIDER", LocationProvider.TEMPORARILY_UNAVAILABLE);
    } catch (Exception ex) { // Catch everything else
      this.stopPlayback();

      return PositionSimulator.PlaybackError.LOCATION_MANAGER;
    }

    // Do we have any positions to work with?
    if (this.positions.length <= 0) {
      this.stopPlayback();
      return PositionSimulator.PlaybackError.FILE_PARSING;
    }

    // Kick things off in 1 second
    this.atEnd = false;
    this.scheduleUpdate(1000);

    return PositionSimulator.PlaybackError.NONE;
  }

  /**
   * Parses a GPX file and returns an array of GeoPositionImpl
   * @param source - The file path for the GPX file
   *
   * @return The positions read from the file
   */
  private native GeoPositionImpl[] getGeoPositionsNative(String source);

  /**
   * Only status changes are forwarded to the data source. Repeats of the last status sent for a
   * provider are logged and dropped. Without a data source, nothing is sent.
   */
  private void setProviderStatus(String provider, int newStatus) {
    if (dataSource != null) {
      Integer newStatusObj = newStatus;

      // Check if already set
      if ((providerStatus.get(provider) != null) &&
              (providerStatus.get(provider).equals(newStatusObj)))
      {
        DebugLog.log(LOG_TAG, "SIM setTestProviderStatus provider=" + provider +
                ", status=" + newStatus + " (ALREADY SET)");
        return;
      }

      else {
        DebugLog.log(LOG_TAG, "SIM setTestProviderStatus provider=" + provider +
                ", status=" + newStatus + " (SETTING)");

        providerStatus.put(provider, newStatusObj);
        dataSource.setProviderStatus(provider, newStatus);
      }
    }

    else {
      DebugLog.log(LOG_TAG, "SIM setTestProviderStatus provider=" + provider +
              ", status=" + newStatus + " *** BIG PROBLEM! ***");
    }

  }

  private void scheduleUpdate(long delay) {
    // Note: Use of the static keyword makes the timer reference the same instance per class
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }

    this.timer = new Timer("POSITION_SIMULATOR_POSITION_UPDATE_TIMER");
    this.timer.schedule(new PositionUpdateTask(), delay);
  }

  private boolean hasGpxFlag(GeoPositionImpl pos, int flag) {
    // This is true only when every bit of flag is set.
    return (pos.getGpxAttributes() & flag) == flag;
  }

  /**
   * Runs on the timer thread. Each call emits positions[index] and then schedules the next call
   * after the gap between that entry's timestamp and the next one's, so the file plays back at its
   * recorded pace. For example, entries stamped 3000 ms apart give a 3000 ms delay.
   */
  private synchronized void updatePosition() {
    // A task that waited for the lock while stopPlayback ran finds no positions and does nothing.
    if (this.positions == null) return;

    // Use system time for all positions
    long now = System.currentTimeMillis();

    // Did we reach the end?
    if (this.atEnd == true) { // Stop the show!
      this.atEnd = false;
      DebugLog.log(LOG_TAG, "SIM REACHED END OF GPX FILE!");

      // Restore provider statii
      this.setProviderStatus("NMA_SIMULATED_GPS_PROVIDER", LocationProvider.TEMPORARILY_UNAVAILABLE);
      this.setProviderStatus("NMA_SIMULATED_NETWORK_PROVIDER", LocationProvider.TEMPORARILY_UNAVAILABLE);
      // Playback ends here without rescheduling. The positions stay loaded until stopPlayback.
      return;
    }

    // Otherwise, get the current position
    GeoPositionImpl pos = this.positions[index];

    // Deal with bad position
    if (!pos.isValid()) {
      // Are we relying on provider status? (GPX attribute flags)
      if (this.hasGpxFlag(pos, 4)) {
        // Set provider status for either GPS or Network
        if (this.hasGpxFlag(pos, 8)) {
          this.setProviderStatus("NMA_SIMULATED_GPS_PROVIDER",
                  LocationProvider.OUT_OF_SERVICE);
        }

        else if (this.hasGpxFlag(pos, 16)) {
          this.setProviderStatus("NMA_SIMULATED_GPS_PROVIDER",
                  LocationProvider.TEMPORARILY_UNAVAILABLE);
        }

        else if (this.hasGpxFlag(pos, 32)) {
          this.setProviderStatus("NMA_SIMULATED_GPS_PROVIDER",
                  LocationProvider.AVAILABLE);
        }

        else if (this.hasGpxFlag(pos, 64)) {
          this.setProviderStatus("NMA_SIMULATED_NETWORK_PROVIDER",
                  LocationProvider.OUT_OF_SERVICE);
        }
        else if (this.hasGpxFlag(pos, 128)) {
          this.setProviderStatus("NMA_SIMULATED_NETWORK_PROVIDER",
                  LocationProvider.TEMPORARILY_UNAVAILABLE);
        }

        else if (this.hasGpxFlag(pos, 256)) {
          this.setProviderStatus("NMA_SIMULATED_NETWORK_PROVIDER",
                  LocationProvider.AVAILABLE);
        }
      }

      // Otherwise, trigger a position error event
      else {
        // An invalid entry without bit 4 is reported as a position error.
        this.dataSource.signalPositionError();
      }
    }

    // Otherwise, deal with good position
    else {
      String mockProvider;

      // Decide which mock provider will deliver this position
      if (this.hasGpxFlag(pos, 2)) {
        mockProvider = "NMA_SIMULATED_NETWORK_PROVIDER";
      } else {
        mockProvider = "NMA_SIMULATED_GPS_PROVIDER";
      }

      // Ensure provider is marked as available
      this.setProviderStatus(mockProvider,
              LocationProvider.AVAILABLE);

      // Build the location object to set
      Location newLoc = new Location(mockProvider);

      // Set time
      newLoc.setTime(now);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
        // From API 17, a mock Location without elapsed realtime counts as incomplete and is
        // refused by setTestProviderLocation.
        newLoc.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
      }

      // Set lat/lon, alt, accuracy (1.073741824E09 marks an unknown value)
      newLoc.setLatitude(pos.getCoordinate().getLatitude());
      newLoc.setLongitude(pos.getCoordinate().getLongitude());
      if (pos.getCoordinate().getAltitude() != 1.073741824E09) {
        newLoc.setAltitude(pos.getCoordinate().getAltitude());
      }

      // Accuracy is the larger of the known latitude and longitude accuracies, for example 5 and 8
      // give 8. If only one is known, that one is used. If neither is known, accuracy stays unset.
      if (pos.getLatitudeAccuracy() != 1.0737418E09F) {
        newLoc.setAccuracy((pos.getLongitudeAccuracy() != 1.0737418E09F
                && pos.getLongitudeAccuracy() > pos.getLatitudeAccuracy())
                ? pos.getLongitudeAccuracy() :
                pos.getLatitudeAccuracy());
      } else if (pos.getLongitudeAccuracy() != 1.0737418E09F) {
        newLoc.setAccuracy(pos.getLongitudeAccuracy());
      }

      // These are optional - only set if present
      if (pos.getSpeed() != 1.073741824E09) {
        newLoc.setSpeed((float)pos.getSpeed());
      }

      if (pos.getHeading() != 1.073741824E09) {
        newLoc.setBearing((float)pos.getHeading());
      }

      // Set the mock location
      try {
        // Errors here are ignored, so the next update is still scheduled below.
        locationManager.setTestProviderLocation(mockProvider, newLoc);
      } catch (Exception ex) {
        // Failures to set the mock location are ignored
      }
    }

    // Cancel any existing timer
    if (timer != null) {
      // This may cancel the very timer whose task is running now. Timer.cancel lets the running
      // task finish, and a new Timer is then created for each update.
      timer.cancel();
      timer = null;
    }

    // Are we at the end (i.e. the next update call should stop the show)?
    if (this.index < (this.positions.length - 1)) {
      // Get the time of the current position
      Date date = pos.getTimestamp();
      long date_ms = date.getTime();

      // Otherwise, get the time of the NEXT position
      date = this.positions[this.index + 1].getTimestamp();
      long date_ms2 = date.getTime();

      // Perform next update after the specified interval
      long delay = date_ms2 - date_ms;
      // Timestamps that go backwards would give a negative delay, which Timer.schedule rejects
      // with an exception, so the delay is clamped to fire at once.
      if (delay < 0) delay = 0;
      // The index is advanced before the next call is scheduled, so getCurrentIndex reports the
      // entry that will be emitted next.
      this.index ++;
      this.scheduleUpdate(delay);
    }

    // Otherwise, schedule the next update after 1 second
    else {
      // After the last entry, one more call runs 1 s later. It only puts both providers back to
      // TEMPORARILY_UNAVAILABLE and schedules nothing more.
      this.atEnd = true;
      this.scheduleUpdate(1000);
    }
  }

  /**
   * Stops the playback previously started from startPlayback method.
   * The simulated file playback is stopped, resources are freed.
   */
  public synchronized void stopPlayback() {
    DebugLog.log(LOG_TAG, "SIM stopPlayback()");

    // Stop the timer
    if (this.timer != null) {
      this.timer.cancel();
      this.timer = null;
    }

    // Reset state variables
    this.positions = null;
    this.index = 0;
    this.atEnd = false;

    // Disable simulated providers (if they are enabled)
    if (this.locationManager != null) {
      // Each provider is torn down in its own try, so a failure on GPS does not skip the network
      // provider.
      try {
        this.locationManager.setTestProviderEnabled("NMA_SIMULATED_GPS_PROVIDER", false);
        this.locationManager.clearTestProviderEnabled("NMA_SIMULATED_GPS_PROVIDER");
        this.locationManager.clearTestProviderLocation("NMA_SIMULATED_GPS_PROVIDER");
        this.locationManager.clearTestProviderStatus("NMA_SIMULATED_GPS_PROVIDER");
        this.locationManager.removeTestProvider("NMA_SIMULATED_GPS_PROVIDER");
      } catch (Exception ex) {
        DebugLog.log(LOG_TAG, "SIM *** ERROR DISABLING NMA_SIMULATED_GPS_PROVIDER ***");
      }

      try {
        this.locationManager.setTestProviderEnabled("NMA_SIMULATED_NETWORK_PROVIDER", false);
        this.locationManager.clearTestProviderEnabled("NMA_SIMULATED_NETWORK_PROVIDER");
        this.locationManager.clearTestProviderLocation("NMA_SIMULATED_NETWORK_PROVIDER");
        this.locationManager.clearTestProviderStatus("NMA_SIMULATED_NETWORK_PROVIDER");
        this.locationManager.removeTestProvider("NMA_SIMULATED_NETWORK_PROVIDER");
      } catch (Exception ex) {
        DebugLog.log(LOG_TAG, "SIM *** ERROR DISABLING NMA_SIMULATED_NETWORK_PROVIDER ***");
      }

      this.locationManager = null;
    }

    // Turn off the data source
    if (this.dataSource != null) {
      this.dataSource.setSimulationEnabled(false);
      this.dataSource = null;
    }
  }

  /**
   * Returns the number of positions loaded for playback
   * @return The number of positions, or 0 if none are loaded
   */
  public synchronized int getPositionCount() {
    return this.positions != null ? this.positions.length : 0;
  }

  /**
   * Returns the index pointing to the current position which is being
   * supplied to PositionSimulator.
   * @return The currently processed index
   */
  public synchronized int getCurrentIndex() { return this.index; }

  /**
   * Returns the Geographic position at the supplied index
   * @param index - index of the requested Geographic position
   *
   * @return The geo position at the supplied index
   */
  public synchronized GeoPosition getPosition(int index) {
    GeoPositionImpl ret = null;
    if (this.positions != null && index < this.positions.length) {
      ret = this.positions[index];
    }

    return GeoPositionImpl.create(ret);
  }

  private class PositionUpdateTask extends TimerTask {
    public PositionUpdateTask() {
    }

    @Override
    public void run() {
      updatePosition();
    }
  }
}
