package com.ixnerex.youtube.app.adapter;

/**
 * Common base class for the video renderers.
 */
public abstract class AbstractVideoRenderer implements Renderer
{
    /**
     * By default this does nothing, so renderers with no extra data need not override it.
     */
    @Override
    public void onItemsAdded(Iterable data)
    {
        // subclasses with additional data can fetch it in implementations of this method.
    }
}
