package com.ixnerex.youtube.app.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A renderer made of other renderers: each row gets one item renderer from every renderer added,
 * run in the order they were added, and every renderer hears of the items added.
 */
public final class AdapterChain implements Renderer {

  private final List<Renderer> renderers = new ArrayList<Renderer>();

  public AdapterChain add(Renderer renderer) {
    renderers.add(renderer);
    return this;
  }

  @Override
  public ItemRenderer createRenderer(View view, ViewGroup parent) {
    List<ItemRenderer> itemRenderers = new ArrayList<ItemRenderer>(renderers.size());
    for (Renderer renderer : renderers) {
      itemRenderers.add(renderer.createRenderer(view, parent));
    }
    return new CompositeItemRenderer(view, itemRenderers);
  }

  @Override
  public void onItemsAdded(Iterable items) {
    for (Renderer renderer : renderers) {
      renderer.onItemsAdded(items);
    }
  }
}
