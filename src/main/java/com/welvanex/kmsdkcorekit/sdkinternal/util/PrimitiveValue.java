/*
 * Wraps a null, boolean, number, string or array with a Type tag so callers can test the kind and
 * read it back without casting. The asX getters return a default (false, 0 or null) when the tag
 * does not match, widening INTEGER to long and FLOAT to double. equals and hashCode compare
 * numbers by value across int/long and float/double, and equals unwraps another PrimitiveValue
 * before comparing.
 */
package com.welvanex.kmsdkcorekit.sdkinternal.util;

import androidx.annotation.NonNull;

@SuppressWarnings("unused")
public class PrimitiveValue {
    /**
     * Maps boxed values onto the constructors: Byte and Short widen to INTEGER because there is no
     * byte or short type. Any other class, such as Character or an array, gives null rather than a
     * value, while a null input gives a NULL-typed value.
     */
    public static PrimitiveValue from (Object value) {
        if (value == null) {
            return new PrimitiveValue ();
        }

        if (value instanceof Boolean) {
            return new PrimitiveValue (((Boolean) value).booleanValue ());
        }
        if (value instanceof Byte) {
            return new PrimitiveValue (((Byte) value).byteValue ());
        }
        if (value instanceof Short) {
            return new PrimitiveValue (((Short) value).shortValue ());
        }
        if (value instanceof Integer) {
            return new PrimitiveValue (((Integer) value).intValue ());
        }
        if (value instanceof Long) {
            return new PrimitiveValue (((Long) value).longValue ());
        }
        if (value instanceof Float) {
            return new PrimitiveValue (((Float) value).floatValue ());
        }
        if (value instanceof Double) {
            return new PrimitiveValue (((Double) value).doubleValue ());
        }
        if (value instanceof String) {
            return new PrimitiveValue ((String) value);
        }
        return null;
    }

    public enum Type {
        NULL, BOOLEAN, INTEGER, LONG, FLOAT, DOUBLE, STRING, ARRAY
    }

    /**
     * mType alone decides how mValue is read; each constructor sets both together and neither
     * changes afterwards.
     */
    private final Object mValue;
    private final Type mType;

    public PrimitiveValue () {
        mValue = null;
        mType = Type.NULL;
    }

    public PrimitiveValue (boolean value) {
        mValue = value;
        mType = Type.BOOLEAN;
    }

    public PrimitiveValue (int value) {
        mValue = value;
        mType = Type.INTEGER;
    }

    public PrimitiveValue (long value) {
        mValue = value;
        mType = Type.LONG;
    }

    public PrimitiveValue (float value) {
        mValue = value;
        mType = Type.FLOAT;
    }

    public PrimitiveValue (double value) {
        mValue = value;
        mType = Type.DOUBLE;
    }

    public PrimitiveValue (@NonNull String value) {
        mValue = value;
        mType = Type.STRING;
    }

    public <T> PrimitiveValue (T[] value) {
        mValue = value;
        mType = Type.ARRAY;
    }

    public boolean asBoolean () {
        return !isBoolean () ? false : (Boolean) mValue;
    }

    public int asInteger () {
        return !isInteger () ? 0 : (Integer) mValue;
    }

    public long asLong () {
        // An INTEGER widens, so a value built from 5 gives 5L here, but a LONG read through
        // asInteger gives 0, not a narrowed value.
        return !isLong () && !isInteger () ? 0L : (isInteger () ? ((Integer) mValue) : (Long) mValue);
    }

    public float asFloat () {
        return !isFloat () ? 0.0f : (Float) mValue;
    }

    public double asDouble () {
        // A FLOAT widens exactly, so 0.1f reads back as 0.10000000149011612, not 0.1.
        return !isDouble () && !isFloat () ? 0.0 : (isFloat () ? ((Float) mValue) : (Double) mValue);
    }

    public String asString () {
        return !isString () ? null : (String) mValue;
    }

    public <T> T[] asArray () {
        return !isArray () ? null : (T[]) mValue;
    }

    public Object asObject () {
        return mValue;
    }

    public boolean isNull () {
        return mType == Type.NULL;
    }

    public boolean isBoolean () {
        return mType == Type.BOOLEAN;
    }

    public boolean isInteger () {
        return mType == Type.INTEGER;
    }

    public boolean isLong () {
        return mType == Type.LONG;
    }

    public boolean isFloat () {
        return mType == Type.FLOAT;
    }

    public boolean isDouble () {
        return mType == Type.DOUBLE;
    }

    public boolean isString () {
        return mType == Type.STRING;
    }

    public boolean isArray () {
        return mType == Type.ARRAY;
    }

    public Object getValue () {
        return mValue;
    }

    public Type getType () {
        return mType;
    }

    @Override
    public String toString () {
        // Arrays print through Object.toString, which shows type and hash rather than the
        // elements.
        return !isNull () ? mValue.toString () : "null";
    }

    @Override
    public int hashCode () {
        // Numbers that equals treats as the same hash the same; adding 0.0 turns -0.0 into 0.0.
        if (isInteger () || isLong ()) {
            // INTEGER 7 and LONG 7 both hash as Long 7, in step with equals treating them as
            // equal.
            return Long.valueOf (asLong ()).hashCode ();
        }
        if (isFloat () || isDouble ()) {
            return Double.valueOf (asDouble () + 0.0).hashCode ();
        }
        return !isNull () ? mValue.hashCode () : 0;
    }

    @Override
    public boolean equals (Object o) {
        if (o != null && o instanceof PrimitiveValue) {
            // The other wrapper is unwrapped to its raw value, which is then compared by the rules
            // below.
            return equals (((PrimitiveValue) o).getValue ());
        }

        // A null argument equals only a NULL-typed value; for that type it falls through to the
        // NULL case.
        if (o == null && !isNull ()) {
            return false;
        }

        boolean equal = false;
        switch (mType) {
            case NULL:
                equal = o == null;
                break;
            case BOOLEAN:
                if (o instanceof Boolean) {
                    equal = asBoolean () == (Boolean) o;
                }
                break;
            case INTEGER:
                if (o instanceof Integer) {
                    equal = asInteger () == (Integer) o;
                } else if (o instanceof Long) {
                    // Comparing the widened value lets INTEGER 5 equal Long 5L.
                    equal = asLong () == (Long) o;
                }
                break;
            case LONG:
                if (o instanceof Long || o instanceof Integer) {
                    equal = asLong () == ((Number) o).longValue ();
                }
                break;
            case FLOAT:
                if (o instanceof Float) {
                    equal = asFloat () == (Float) o;
                } else if (o instanceof Double) {
                    // Float 0.1f compared with Double 0.1 gives false here, because the widened
                    // float differs from the double.
                    equal = asDouble () == (Double) o;
                }
                break;
            case DOUBLE:
                if (o instanceof Double || o instanceof Float) {
                    equal = asDouble () == ((Number) o).doubleValue ();
                }
                break;
            case STRING:
                if (o instanceof String) {
                    equal = asString ().equals (o);
                }
                break;
        }
        // ARRAY has no case, so an ARRAY value compares unequal to anything, including the same
        // array.
        return equal;
    }
}
