/*
 * Runtime-retained javax.inject scope annotation that tags the fragment-level component.
 */
package com.brinedor.weather.di;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface FragmentScope {

}
