/*
 * Base type for street-level view objects. It looks up map object implementations through a static
 * accessor. It keeps a weak reference to its PanoramaModelImpl so that redraw requests can reach
 * the model without keeping it alive.
 */
package com.nokia.maps;

import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.streetlevel.StreetLevelObject;

import java.lang.ref.WeakReference;

public class PanoramaObject extends ViewObjectImpl
{

    /**
     * Returns null until an accessor has been registered through set.
     */
    static MapObjectImpl get(MapObject mapObject)
    {
        MapObjectImpl mapObjectImpl = null;
        if (s_accessor != null) {
            mapObjectImpl = (MapObjectImpl) s_accessor.get(mapObject);
        }
        return mapObjectImpl;
    }

    /**
     * Static, so one accessor is shared by every PanoramaObject.
     */
    public static void set(ObjectAccessor accessor)
    {
        s_accessor = accessor;
    }

    @Override
    public ViewObject.Type getBaseType()
    {
        return ViewObject.Type.USER_OBJECT;
    }

    public StreetLevelObject.Type getType()
    {
        return StreetLevelObject.Type.UNKNOWN;
    }

    public void setModel(PanoramaModelImpl model)
    {
        // Passing null still creates a WeakReference, and its get() then returns null, so redraw
        // does nothing.
        m_model = new WeakReference<PanoramaModelImpl>(model);
    }

    protected void redraw()
    {
        // Does nothing before setModel is called, or after the model has been garbage collected.
        if (m_model != null &&
                m_model.get() != null) {
            m_model.get().onRedraw();
        }
    }

    protected PanoramaObject()
    {
    }

    protected PanoramaObject(int token)
    {
        super(token);
    }

    protected WeakReference<PanoramaModelImpl> m_model;
    private static ObjectAccessor s_accessor = null;

    private EventCounter counter = new EventCounter(PanoramaObject.class.getName());
}
