package com.nokia.maps.common;

/**
 * Thrown when a service answers with an error.
 */
public class ServiceError extends Exception
{
    public ServiceError(String message)
    {
        super(message);
    }
}
