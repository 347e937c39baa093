/*
 * Empty public class with no fields or methods.
 */
package com.brinedor.weather.presenter;

public class Placeholder {
}
