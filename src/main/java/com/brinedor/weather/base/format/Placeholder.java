/*
 * Empty public class with no fields, methods or behavior of its own.
 */
package com.brinedor.weather.base.format;

public class Placeholder {
}
