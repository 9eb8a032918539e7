package com.solvimex.image_multitouch.utils;

/**
 * Use this interface to define default disposal behavior as well as to
 * standardize the disposal interface across classes.
 */
public interface IDisposable {
    /** Immediately dispose of all resources associated with this object. */
    public void dispose();
}
