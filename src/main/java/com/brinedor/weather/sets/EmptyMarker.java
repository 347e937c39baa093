/*
 * Declares an empty class with no fields or methods.
 */
package com.brinedor.weather.sets;

public class EmptyMarker {

}
