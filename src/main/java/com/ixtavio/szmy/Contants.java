/*
 * Intent extra key that ContentActivity reads to choose its fragment.
 */
package com.ixtavio.szmy;

public final class Contants {

    public static final String KEY_FRAGMENT = "key_fragment";

}
