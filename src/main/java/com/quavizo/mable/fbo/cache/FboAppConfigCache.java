package com.quavizo.mable.fbo.cache;

import com.quavizo.mable.util.FCache;

/**
 * Process-wide cache of its own, apart from every other FCache.
 */
public class FboAppConfigCache extends FCache {

    private static final FboAppConfigCache INSTANCE = new FboAppConfigCache();

    public static synchronized FboAppConfigCache getInstance() {
        return INSTANCE;
    }
}
