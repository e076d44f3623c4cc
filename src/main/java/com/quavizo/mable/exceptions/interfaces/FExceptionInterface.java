package com.quavizo.mable.exceptions.interfaces;

/**
 * Marks the exception classes that a configuration or a page may name; they are created by
 * class name and cast to this type.
 */
public interface FExceptionInterface {
}
