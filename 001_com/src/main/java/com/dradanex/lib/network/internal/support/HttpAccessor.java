/*
 * Empty abstract base type with no members.
 */
package com.dradanex.lib.network.internal.support;

public abstract class HttpAccessor {



}
