/*
 * Adapts NavigationManager to the NavigationProxy interface through a lazily created singleton.
 * Each state or mode query looks up the manager once, then maps its running state or map update
 * mode onto NavigationProxy's enums; with no manager the results default to IDLE and NONE.
 * Position listeners are wrapped in adapters, handed to the manager by WeakReference and also kept
 * in a list here.
 */
package com.nokia.maps;

import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.guidance.NavigationManager;
import com.nokia.maps.annotation.HybridPlusNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@HybridPlusNative
public class NavigationProxyImpl extends NavigationProxy {

    private boolean initialized = false;
    private NavigationManager navigationManager;
    private List<ListenerAdapterWrapper> listeners = new ArrayList<ListenerAdapterWrapper>();
    private static volatile NavigationProxyImpl sInstance; //singleton
    private static Object lock = new Object(); //ensure singleton

    @HybridPlusNative
    static NavigationProxy instance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating one. Because the field is
        // volatile, other threads see the fully built object.
        if (sInstance == null) {
            synchronized(lock){
                if(sInstance == null){
                    sInstance = new NavigationProxyImpl();
                }
            }
        }
        return sInstance;
    }

    private NavigationProxyImpl() {
    }

    @Override
    public final RunningState getState() {
        ensureNavigationManager();
        // Any running state not handled by the switch also leaves the result at IDLE.
        RunningState state = RunningState.IDLE;
        if (navigationManager != null) {
            switch (navigationManager.getRunningState()) {
            case IDLE:
                state = RunningState.IDLE;
                break;
            case PAUSED:
                state = RunningState.PAUSED;
                break;
            case RUNNING:
                state = RunningState.RUNNING;
                break;
            }
        }
        return state;
    }

    @Override
    public final MapUpdateMode getUpdateMode() {
        ensureNavigationManager();
        MapUpdateMode mode = MapUpdateMode.NONE;
        if (navigationManager != null) {
            switch (navigationManager.getMapUpdateMode()) {
            case NONE:
                mode = MapUpdateMode.NONE;
                break;
            case POSITION:
                mode = MapUpdateMode.POSITION;
                break;
            case POSITION_ANIMATION:
                mode = MapUpdateMode.POSITION_ANIMATION;
                break;
            case ROADVIEW:
                mode = MapUpdateMode.ROADVIEW;
                break;
            case ROADVIEW_NOZOOM:
                mode = MapUpdateMode.ROADVIEW_NOZOOM;
                break;
            case OVERVIEW:
                mode = MapUpdateMode.OVERVIEW;
                break;
            }
        }
        return mode;
    }

    @Override
    public final void addListener(final PositionListener listener) {
        ensureNavigationManager();
        if (navigationManager != null) {
            ListenerAdapterWrapper listenerWrapper = new ListenerAdapterWrapper(listener);
            // The manager holds the wrapper only weakly, so the listeners list keeps a strong
            // reference and the wrapper is not collected. Entries are never removed, so adding the
            // same listener twice registers two wrappers.
            navigationManager.addListener(new WeakReference<>(listenerWrapper));
            listeners.add(listenerWrapper);
        }
    }

    @Override
    public final Object getNavigationManager() {
        // Returns NavigationManagerImpl.getInstance() rather than the cached field, and does not
        // call ensureNavigationManager.
        return NavigationManagerImpl.getInstance();
    }

    /**
     * The manager is fetched only on the first call, and initialized is set even if getInstance
     * returned null. A null manager is therefore never looked up again, and the getters keep
     * returning their defaults.
     */
    private void ensureNavigationManager() {
        if (!initialized) {
            navigationManager = NavigationManager.getInstance();
            initialized = true;
        }
    }

    /**
     * Special Wrapper to convert the listener callbacks to ListenerAdapter
     */
    private static final class ListenerAdapterWrapper extends
            NavigationManager.ListenerAdapter {
        private final NavigationProxy.PositionListener listener;

        ListenerAdapterWrapper(NavigationProxy.PositionListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onPositionUpdated(GeoPosition loc) {
            listener.onPositionUpdated(loc);
        }
    }
}
