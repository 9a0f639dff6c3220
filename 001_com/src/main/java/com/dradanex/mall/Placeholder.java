/*
 * Declares an empty final class with no fields or methods.
 */
package com.dradanex.mall;

public final class Placeholder {}
