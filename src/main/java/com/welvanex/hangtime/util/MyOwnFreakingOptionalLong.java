/*
 * Mutable box holding one long, which stays 0 until a caller assigns it.
 */
package com.welvanex.hangtime.util;

public class MyOwnFreakingOptionalLong {
    public long value = 0;
}
