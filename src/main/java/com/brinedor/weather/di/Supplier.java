/*
 * One-method contract that returns a value of type C on each get call.
 */
package com.brinedor.weather.di;

public interface Supplier<C> {
    C get();
}
