/*
 * Names the ready, location and city stages of an update, plus failed states for the last two.
 */
package com.brinedor.locker.location;

public enum LocationUpdate_Step {
    LOCATION_UPDATE_STEP_READY,
    LOCATION_UPDATE_STEP_LOCATION,
    LOCATION_UPDATE_STEP_LOCATION_FAILED,
    LOCATION_UPDATE_STEP_CITY,
    LOCATION_UPDATE_STEP_CITY_FAILED,
}
