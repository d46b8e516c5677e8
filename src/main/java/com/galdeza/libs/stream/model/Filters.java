package com.galdeza.libs.stream.model;

/**
 * Each constant carries an explicit int code from 0 to 44 that matches its declaration order.
 * Callers should use getFilter rather than ordinal, so that reordering stays safe.
 */
public enum Filters {
    /**清除滤镜*/
    CN_FILTER_BEAUTY_DISABLE(0),
    /**
     * The Javadoc comments in this list come after their constants, so each one attaches to the
     * next constant, not to the one on its line.
     */
    CN_SPECIAL_EFFECT_FRESHY(1), /**清新*/
    CN_SPECIAL_EFFECT_BEAUTY(2), /**美白*/
    CN_SPECIAL_EFFECT_SWEETY(3), /**甜美*/
    CN_SPECIAL_EFFECT_SEPIA(4),  /**复古*/
    CN_SPECIAL_EFFECT_BLUE(5),   /**蓝调*/
    CN_SPECIAL_EFFECT_NOSTALGIA(6),  /**怀旧*/
    CN_SPECIAL_EFFECT_SAKURA(7),     /**樱花*/
    CN_SPECIAL_EFFECT_SAKURA_NIGHT(8),   /**樱花-夜*/
    CN_SPECIAL_EFFECT_RUDDY_NIGHT(9),    /**红润-夜*/
    CN_SPECIAL_EFFECT_SUNSHINE_NIGHT(10),    /**阳光-夜*/
    CN_SPECIAL_EFFECT_RUDDY(11), /**红润*/
    CN_SPECIAL_EFFECT_SUSHINE(12),   /**阳光*/
    CN_SPECIAL_EFFECT_NATURE(13),    /**自然*/
    CN_SPECIAL_EFFECT_AMATORKA(14),  /**美式*/
    CN_SPECIAL_EFFECT_ELEGANCE(15),  /**优雅*/
    /**
     * From 16 up the names switch from the SPECIAL_EFFECT prefix to BEAUTY; the codes still keep
     * climbing without a gap.
     */
    CN_FILTER_BEAUTY_SOFT(16),    /**磨皮美颜(均匀和锐化)*/
    CN_FILTER_BEAUTY_SKINWHITEN(17),/**美白 美颜 整体提亮*/
    CN_FILTER_BEAUTY_ILLUSION(18),  /**梦幻效果*/
    CN_FILTER_BEAUTY_DENOISE(19),   /**降噪磨皮*/
    CN_FILTER_BEAUTY_SMOOTH(20),    /**光滑*/
    CN_FILTER_BEAUTY_SOFT_EXT(21),  /**常规的美颜磨皮(磨皮算法采用盒子过滤)*/
    CN_FILTER_BEAUTY_SOFT_SHARPEN(22),  /**美颜 整体锐化*/
    CN_FILTER_BEAUTY_PRO(23),       /**初级 美白*/
    CN_FILTER_BEAUTY_PRO1(24),      /**中级 美白*/
    CN_FILTER_BEAUTY_PRO2(25),      /**高级 美白*/
    CN_FILTER_BEAUTY_PRO3(26),      /**终级 美白*/
    CN_FILTER_BEAUTY_PRO4(27),      /**终级 美白*/
    /**
     * Codes 28 to 44 are named after GPUImage filters.
     */
    CN_FILTER_BEAUTY_1977(28),      /**GPUImage的1977滤镜*/
    CN_FILTER_BEAUTY_AMARO(29),     /**GPUImage的Amaro滤镜*/
    CN_FILTER_BEAUTY_BRANNAN(30),    /**GPUImage的Brannan滤镜*/
    CN_FILTER_BEAUTY_EARLY_BIRD(31),    /**GPUImage的EarlyBird滤镜*/
    CN_FILTER_BEAUTY_HEFE(32),       /**GPUImage的Hefe滤镜*/
    CN_FILTER_BEAUTY_HUDSON(33),     /**GPUImage的Hudson滤镜*/
    CN_FILTER_BEAUTY_INK(34),        /**GPUImage的Ink滤镜*/
    CN_FILTER_BEAUTY_LOMO(35),       /**GPUImage的Lomo滤镜*/
    CN_FILTER_BEAUTY_LORD_KELVIN(36), /**GPUImage的LordKelvin滤镜*/
    CN_FILTER_BEAUTY_NASHVILLE(37),    /**GPUImage的Nashville滤镜*/
    CN_FILTER_BEAUTY_RISE(38),       /**GPUImage的Rise滤镜*/
    CN_FILTER_BEAUTY_SIERRA(39),     /**GPUImage的Sierra滤镜*/
    CN_FILTER_BEAUTY_SUTRO(40),       /**GPUImage的Sutro滤镜*/
    CN_FILTER_BEAUTY_TOASTER(41),    /**GPUImage的Toaster滤镜*/
    CN_FILTER_BEAUTY_VALENCIA(42),      /**GPUImage的Valencia滤镜*/
    CN_FILTER_BEAUTY_WALDEN(43),        /**GPUImage的Walden滤镜*/
    /**
     * The constant name XPROLL differs from the XproII name in its comment; code 44 stays the last
     * value.
     */
    CN_FILTER_BEAUTY_XPROLL(44);       /**GPUImage的XproII滤镜*/
    private int filter;

    Filters(int filter) {
        this.filter = filter;
    }

    public int getFilter() {
        return filter;
    }


}
