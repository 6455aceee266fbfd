/*
 * Immutable value for one menu row, holding its title, subtitle and icon resource; a null icon or
 * an empty text makes getView hide that part of the row.
 */
package com.ixnerex.youtube.app.ui;

final class ContextMenuItem
{
  final ContextMenuAdapter adapter;
  public final Integer iconResource;
  public final String subtitle;
  public final String title;

  public ContextMenuItem(ContextMenuAdapter adapter, String title, String subtitle, Integer iconResource)
  {
    this.adapter = adapter;
    this.title = title;
    this.subtitle = subtitle;
    this.iconResource = iconResource;
  }
}
