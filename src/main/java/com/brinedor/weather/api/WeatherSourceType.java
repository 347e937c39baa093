/*
 * Lets an object report and set a source type; the interface defines four int constants for it, 0
 * through 3.
 */
package com.brinedor.weather.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface WeatherSourceType {

    int SOURCE_TYPE_NONE = 0;
    int SOURCE_TYPE_ONE = 1;
    int SOURCE_TYPE_TWO = 2;
    int SOURCE_TYPE_THREE = 3;

    int getSourceType();

    void setSourceType(@SourceTypeDef int sourceType);

    @Retention(RetentionPolicy.SOURCE)
    @interface SourceTypeDef {
    }
}
