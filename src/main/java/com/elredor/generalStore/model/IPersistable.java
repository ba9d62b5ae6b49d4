package com.elredor.generalStore.model;

/**
 * Persistence related status of an object.
 *
 */
public interface IPersistable
{
    /**
     * Retrieves the illegal model change status.
     *
     */
    public boolean isIllegalModelChanges();

    /**
     * Sets the illegal model change status.
     * @param illegalModelChanges
     */
    public void setIllegalModelChangesStatus( final boolean illegalModelChanges );

    /**
     * Sets the checkout_status of a given object.
     *
     * If you want to set object to checkout status then pass <code>true</code>
     *
     * @param status
     */
    public void setCheckoutStatus( final boolean status );

    /**
     * Sets the newest revision status of a given object.
     *
     * If you want to set object to newest revision then pass <code>true</code>
     *
     * @param status of object
     */
    public void setNewestRevisionStatus( final boolean status );

    /**
     * Sets the checkout status in the Database.
     *
     * @param status the new checkout status
     */
    public void setDBCheckoutStatus( final boolean status );

    /**
     * true if object was scheduled for remove
     * @param scheduledForRemove
     */
    public void setScheduledForRemove( final boolean scheduledForRemove );

    /**
     * @return if object is scheduled for remove
     */
    public boolean isScheduledForRemove();
}
