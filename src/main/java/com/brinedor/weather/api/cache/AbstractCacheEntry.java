/*
 * Decides whether a cached model has outlived its lifetime, counting age from createTime.
 * Subclasses may change the lifetime by overriding provideDataVaildTime.
 */
package com.brinedor.weather.api.cache;

public abstract class AbstractCacheEntry implements Expirable {
    // 15分钟生命周期
    private static final long DEFUALT_VAILD_DATA_TIME = 15 * 60 * 1000;
    //数据创建时间
    protected long createTime;
    //是否是来自网络
    private transient boolean isFromNetwork = false;

    public long provideDataVaildTime() {
        return DEFUALT_VAILD_DATA_TIME;
    }

    public void setCreateTime(long time) {
        this.createTime = time;
    }

    public boolean isFromNetwork() {
        return isFromNetwork;
    }

    public void setFromNetwork(boolean isFromNetwork) {
        this.isFromNetwork = isFromNetwork;
    }

    @Override
    public boolean isExpire() {
        boolean expire = false;
        // A model flagged as coming from the network never expires.
        if (!isFromNetwork()) {
            long currentTime = System.currentTimeMillis();
            // The difference is taken as an absolute value, so a createTime ahead of the clock
            // also ages. With the default 900000 ms, an entry made 900001 ms ago is expired and
            // one made 900000 ms ago is not.
            long ch = Math.abs(currentTime - createTime);
            expire = ch > provideDataVaildTime();
        }
        return expire;
    }
}
