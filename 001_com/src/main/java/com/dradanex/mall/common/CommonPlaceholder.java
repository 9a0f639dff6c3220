/*
 * Declares an empty package-private class with no members.
 */
package com.dradanex.mall.common;

class CommonPlaceholder {}
