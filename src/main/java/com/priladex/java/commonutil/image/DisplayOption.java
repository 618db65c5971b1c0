/*
 * Mutable holder of image display settings, obtained only through builder() because the
 * constructor is private, then filled by chained setters that each return this. Resource and size
 * fields stay null until set, so a consumer can tell unset from zero. Both cache flags start as
 * true.
 */
package com.priladex.java.commonutil.image;

public class DisplayOption {
    /**
     * Boxed Integer resource ids; null means the option was never set.
     */
    public Integer loadingRes;
    public Integer defaultRes;
    public Integer onFailRes;
    public Integer maxWidth;
    public Integer maxHeight;
    public Boolean cacheInMemory = true;
    public Boolean cacheOnDisk = true;
    /** 无图时显示的图片 */
    public Integer emptyRes;
    // 不开放外部调用，通过builder()创建
    private DisplayOption() {}

    /**
     * loading时显示的图片
     */
    public DisplayOption setLoadingRes(int res) {
        this.loadingRes = res;
        return this;
    }

    /**
     * 默认显示的图片
     */
    public DisplayOption setDefaultRes(int res) {
        this.defaultRes = res;
        return this;
    }

    public DisplayOption setOnFailRes(int res) {
        this.onFailRes = res;
        return this;
    }

    public DisplayOption setMaxWidth(int width) {
        this.maxWidth = width;
        return this;
    }

    public DisplayOption setMaxHeight(int height) {
        this.maxHeight = height;
        return this;
    }

    /**
     * 是否开启内存缓存
     */
    public DisplayOption setCacheInMemory(boolean cacheInMemory) {
        this.cacheInMemory = cacheInMemory;
        return this;
    }

    /**
     * 是否开启硬盘缓存
     */
    public DisplayOption setCacheOnDisk(boolean cacheOnDisk) {
        this.cacheOnDisk = cacheOnDisk;
        return this;
    }

    /***
     * 无图时显示默认图片
     */
    public DisplayOption setEmptyRes(int res) {
        this.emptyRes = res;
        return this;
    }

    /**
     * Each call returns a fresh instance with only the cache defaults set.
     */
    public static DisplayOption builder(){
        return new DisplayOption();
    }

}
