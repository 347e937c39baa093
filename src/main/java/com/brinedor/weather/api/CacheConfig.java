/*
 * Holds the cache settings for weather requests: whether to use the cache, offline and no-network
 * flags, a max age and a max stale value. Instances are immutable and come from defaults() or from
 * CacheConfigBuilder. The builder makes sure offline and noNetwork are never both true in what it
 * builds.
 */
package com.brinedor.weather.api;

public class CacheConfig {
  private static final long DEFAULT_MAX_STALE = 6L;

  private boolean noNetwork;
  private boolean offline;
  private int maxAge;
  private boolean useCache;
  private long maxStale;

  public static CacheConfig defaults() {
    // The constructor takes (useCache, offline, maxAge, noNetwork, maxStale), so the defaults are
    // useCache=true, offline=true, maxAge=0, noNetwork=true and maxStale=DEFAULT_MAX_STALE. Having
    // both offline and noNetwork true is a combination the builder cannot produce.
    return new CacheConfig(true, true, 0, true, DEFAULT_MAX_STALE);
  }

  private CacheConfig(boolean useCache, boolean offline, int maxAge, boolean noNetwork,
      long maxStale) {
    this.useCache = useCache;
    this.offline = offline;
    this.maxAge = maxAge;
    this.noNetwork = noNetwork;
    this.maxStale = maxStale;

  }

  public boolean getNoNetwork() {
    return noNetwork;
  }

  public boolean getOffline() {
    return offline;
  }

  public boolean getUseCache() {
    return useCache;
  }

  public int getMaxAge() {
    return maxAge;
  }

  public long getMaxStale() {
    return maxStale;
  }

  public static class CacheConfigBuilder {
    private boolean noNetwork;
    private boolean offline;
    private int maxAge = 0;
    private boolean useCache = true;
    private long maxStale = DEFAULT_MAX_STALE;

    /**
     * Setting offline to true clears noNetwork. Setting it to false leaves noNetwork as it was.
     */
    public CacheConfigBuilder setOffline(boolean offline) {
      this.offline = offline;
      if (offline) {
        this.noNetwork = false;
      }
      return this;
    }

    public CacheConfigBuilder setUseCache(boolean useCache) {
      this.useCache = useCache;
      return this;
    }

    public CacheConfigBuilder setMaxAge(int maxAge) {
      this.maxAge = maxAge;
      return this;
    }

    /**
     * The argument is ignored while offline is set. For example,
     * setOffline(true).setNoNetwork(true) still builds with noNetwork=false.
     */
    public CacheConfigBuilder setNoNetwork(boolean noNetwork) {
      if (offline) {
        this.noNetwork = false;
      } else {
        this.noNetwork = noNetwork;
      }
      return this;
    }

    public CacheConfigBuilder setMaxStale(long maxStale) {
      this.maxStale = maxStale;
      return this;
    }

    public CacheConfig build() {
      return new CacheConfig(useCache, offline, maxAge, noNetwork, maxStale);
    }
  }
}
