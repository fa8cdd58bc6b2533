package com.welvanex.kmsdkcorekit.reports;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.welvanex.kmsdkcorekit.sdkinternal.util.PrimitiveValue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

// A typed report holding named primitive values. Values can only be set from within the SDK.
public class Report {
  private int mType;
  private Map<String, PrimitiveValue> mValues;
  private Context mContext;

  public Report(int type) {
    mType = type;
    mValues = new HashMap<>();
  }

  public Report(int type, @NonNull Map<String, PrimitiveValue> values) {
    mType = type;
    // The map is copied, so later changes to the caller's map do not alter this report, and set
    // calls do not write back into it.
    mValues = new HashMap<>(values);
  }

  /**
   * Only this constructor stores a context; the other two leave it null.
   */
  public Report(int type, @NonNull Map<String, PrimitiveValue> values, Context context) {
    mType = type;
    mValues = new HashMap<>(values);
    mContext = context;
  }

  public int getType() {
    return mType;
  }

  // returns the context given at construction, or null if none was given
  @Nullable
  public Context getContext() {
    return mContext;
  }

  // returns all of the non-null fields available in the report
  public Set<String> getFields() {
    Set<String> fieldSet = new HashSet<>(mValues.keySet().size());
    for (String key : mValues.keySet()) {
      PrimitiveValue v = mValues.get(key);
      // Entries mapped to null or holding a NULL-typed value are left out, so a field can be
      // reported by has() but missing here.
      if (v != null && v.getType() != PrimitiveValue.Type.NULL) {
        fieldSet.add(key);
      }
    }
    return fieldSet;
  }

  // returns the value of a field, with a default value of false
  public boolean getBoolean(String name) {
    return getBoolean(name, false);
  }

  // returns the value of a field if it is present and a boolean, otherwise returns defaultValue
  public boolean getBoolean(String name, boolean defaultValue) {
    if (name == null) {
      return defaultValue;
	}
    // A missing field and a value that fails the type check both fall back to defaultValue.
    PrimitiveValue v = mValues.get(name);
    if(v == null || !v.isBoolean()) return defaultValue;
    return v.asBoolean();
  }

  //  returns the value of a field, with a default value of 0
  public int getInt(String name) {
    return getInt(name, 0);
  }

  // returns the value of a field if it is present and a int, otherwise returns defaultValue
  public int getInt(String name, int defaultValue) {
    if (name == null) {
      return defaultValue;
    }
    PrimitiveValue v = mValues.get(name);
    if(v == null || !v.isInteger()) return defaultValue;
    return v.asInteger();
  }

  //  returns the value of a field, with a default value of 0
  public long getLong(String name) {
    return getLong(name, 0L);
  }

  // returns the value of the a field if it is present and a long, otherwise returns defaultValue
  public long getLong(String name, long defaultValue) {
    if (name == null) {
      return defaultValue;
	}
    PrimitiveValue v = mValues.get(name);
    if(v == null || !v.isLong()) return defaultValue;
    return v.asLong();
  }

  // returns the value of the field, with a default value of 0
  public float getFloat(String name) {
    return getFloat(name, 0F);
  }

  // returns the value of a field if it is present and a float, otherwise returns defaultValue
  public float getFloat(String name, float defaultValue) {
    if (name == null) {
      return defaultValue;
	}
    PrimitiveValue v = mValues.get(name);
    if(v == null || !v.isFloat()) return defaultValue;
    return v.asFloat();
  }

  // returns the value of the field, with a default value of 0
  public double getDouble(String name) {
    return getDouble(name, 0D);
  }

  // returns the value of a field if it is present and a double, otherwise returns defaultValue
  public double getDouble(String name, double defaultValue) {
    if (name == null) {
      return defaultValue;
	}
    PrimitiveValue v = mValues.get(name);
    if(v == null || !v.isDouble()) return defaultValue;
    return v.asDouble();
  }

  // returns the value of the field, with a default value of null
  public String getString(String name) {
    return getString(name, null);
  }

  // returns the value of a field if it is present and a string, otherwise returns defaultValue
  public String getString(String name, String defaultValue) {
    if (name == null) {
      return defaultValue;
	}
    PrimitiveValue v = mValues.get(name);
    if(v == null || !v.isString()) return defaultValue;
    return v.asString();
  }

  // returns the type of the field, with a default value of null
  public String getType(String name) {
    PrimitiveValue v = mValues.get(name);
    if (v != null && v.getType() != PrimitiveValue.Type.NULL) {
      // The lower-cased toString() of the value's type; null for absent, null-mapped or NULL-typed
      // fields.
      return v.getType().toString().toLowerCase(Locale.ROOT);
    }
    return null;
  }

  // returns true if the field is set
  public boolean has(@NonNull String field) {
    // Checks only for the key, so this is true even when the stored value is null or NULL-typed,
    // unlike getFields() and getType(name).
    return mValues.containsKey(field);
  }

  // returns a JSON-like String representation of the report.
  @Override
  public String toString() {
    // Only non-null fields are printed, in HashSet iteration order, which need not match insertion
    // order.
    Set<String> fields = getFields();
    StringBuilder b = new StringBuilder("{");
    for (String f: fields) {
      b.append("\n    ");
      b.append(f);
      b.append(": ");
      PrimitiveValue v = mValues.get(f);
      switch (v.getType()) {
        case NULL:
          b.append("null");
          break;
        case BOOLEAN:
          b.append(v.asBoolean() ? "true" : "false");
          break;
        case INTEGER:
          b.append(v.asLong());
          break;
        case LONG:
          b.append(v.asLong());
          break;
        case FLOAT:
          b.append(v.asDouble());
          break;
        case DOUBLE:
          b.append(v.asDouble());
          break;
        case STRING:
          b.append('"').append(v.asString()).append('"');
          break;
        default:
          b.append("\"NA\"");
          break;
      }
      b.append(',');
    }
    // With no fields there is no trailing comma to drop, and the result is "{" followed by a
    // newline and "}".
    if (fields.size() > 0) {
      b.replace(b.length() - 1, b.length(), ""); // remove the trailing dangling ','
    }
    b.append("\n}");
    return b.toString();
  }

  /////////////////////////////////////////////////////////////////////////////
  // no public interfaces for setting
  /////////////////////////////////////////////////////////////////////////////

  // SDK internal method for setting a value
  void set(String name, boolean value) {
    // A null name is ignored silently; an existing name has its value replaced.
    if (name == null) return;
    mValues.put(name, new PrimitiveValue(value));
  }

  // SDK internal method for setting a value
  void set(String name, int value) {
    if (name == null) return;
    mValues.put(name, new PrimitiveValue(value));
  }

  // SDK internal method for setting a value
  void set(String name, long value) {
    if (name == null) return;
    mValues.put(name, new PrimitiveValue(value));
  }

  // SDK internal method for setting a value
  void set(String name, double value) {
    if (name == null) return;
    mValues.put(name, new PrimitiveValue(value));
  }

  // SDK internal method for setting a value
  void set(String name, float value) {
    if (name == null) return;
    mValues.put(name, new PrimitiveValue(value));
  }

  // SDK internal method for setting a value
  void set(String name, String value) {
    if (name == null) return;
    mValues.put(name, new PrimitiveValue(value));
  }

  // SDK internal method for setting a set of values
  void setAll(Map<String, Object> values) {
    // A null map is a no-op.
    if(values == null) return;
    for (String name : values.keySet()) {
      Object o = values.get(name);
      PrimitiveValue pv = PrimitiveValue.from(o);
      // Values that PrimitiveValue.from rejects are skipped, so any earlier value for that name
      // stays in place.
      if (pv == null) continue;
      mValues.put(name, pv);
    }
  }

}
