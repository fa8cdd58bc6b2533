package com.welvanex.hangtime;

/**
 * Placeholder class for Data Binding.
 */

public class DataBindingInfo {
}
