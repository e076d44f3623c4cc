package com.quavizo.mable.util;

import java.io.Serializable;

/**
 * The "no value" marker: stands for a value that is not set.
 */
public class Null implements Serializable {
}
