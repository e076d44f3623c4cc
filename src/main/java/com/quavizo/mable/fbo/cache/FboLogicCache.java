package com.quavizo.mable.fbo.cache;

import com.quavizo.mable.util.FCache;

/**
 * Process-wide cache of its own, apart from every other FCache.
 */
public class FboLogicCache extends FCache {

    private static final FboLogicCache INSTANCE = new FboLogicCache();

    public static synchronized FboLogicCache getInstance() {
        return INSTANCE;
    }
}
