/*
 * Turns ApiModule.provideApiClient into a Factory: on each get() it pulls a client and then an
 * interceptor from the two providers, passes both to the module and null-checks the result. It
 * keeps no result, so each get() builds a fresh derived client.
 */
package com.brinedor.weather.di.modules;

import com.brinedor.weather.api.HeaderInterceptor;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApiModuleProvideApiClientFactory implements Factory<OkHttpClient> {
  private final ApiModule module;

  /**
   * Supplies the client whose settings and cache are copied; any OkHttpClient provider satisfies
   * the type.
   */
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<HeaderInterceptor> interceptorProvider;

  public ApiModuleProvideApiClientFactory(
      ApiModule module, 
      Provider<OkHttpClient> clientProvider, 
      Provider<HeaderInterceptor> interceptorProvider) {  
    // These checks run only when Java assertions are enabled.
    assert module != null;
    this.module = module;
    assert clientProvider != null;
    this.clientProvider = clientProvider;
    assert interceptorProvider != null;
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideApiClient();
  }

  public static Factory<OkHttpClient> create(
      ApiModule module, 
      Provider<OkHttpClient> clientProvider, 
      Provider<HeaderInterceptor> interceptorProvider) {  
    return new ApiModuleProvideApiClientFactory(module, clientProvider, interceptorProvider);
  }

  public OkHttpClient provideApiClient() {
    return Preconditions.checkNotNull(module.provideApiClient(clientProvider.get(), interceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }
}
