/*
 * Renderer adapter for an account layer: it keeps the layer it was built from and a thumbnail
 * renderer factory wired to that layer's activity, image loader and network status. It hands out a
 * new account item renderer for each view it is given.
 */
package com.ixnerex.youtube.app.honeycomb.phone;

import android.view.View;
import android.view.ViewGroup;

import com.ixnerex.youtube.app.adapter.AbstractVideoRenderer;
import com.ixnerex.youtube.app.adapter.ItemRenderer;
import com.ixnerex.youtube.app.adapter.ThumbnailRendererFactory;

final class AccountLayerAdapter extends AbstractVideoRenderer {

  final AccountLayer layer;
  final ThumbnailRendererFactory renderer;

  public AccountLayerAdapter(AccountLayer layer) {
    this.layer = layer;
    this.renderer = new AccountThumbnailRendererFactory(this, layer.activity,
            layer.imageLoader, layer.networkStatus, null, layer);
  }

  @Override
  public final ItemRenderer createRenderer(View view,
      ViewGroup group) {
    return new AccountItemRenderer(this, view,
            group);
  }

}
