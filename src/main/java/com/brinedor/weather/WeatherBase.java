package com.brinedor.weather;

import java.io.Serializable;

/**
 * Common supertype of the parsed weather feed entities.
 */
public class WeatherBase implements Serializable {
}
