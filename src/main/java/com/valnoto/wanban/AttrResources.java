/*
 * Declares no members, so it offers callers no attribute handles.
 */
package com.valnoto.wanban;

public final class AttrResources
{
}
