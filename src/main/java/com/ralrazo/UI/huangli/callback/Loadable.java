/*
 * A single query that lets callers ask whether an implementer is currently loading.
 */
package com.ralrazo.UI.huangli.callback;

public interface Loadable
{
	boolean isLoading();
}
