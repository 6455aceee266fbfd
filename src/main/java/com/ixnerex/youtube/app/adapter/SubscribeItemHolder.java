/*
 * Renders one channel store row and runs its subscribe button. Each render stores the row's
 * profile, then rebinds the view from the factory's per-uri State map. No state or WORKING shows
 * the progress bar, UNSUBSCRIBED shows an add icon, and SUBSCRIBED shows a remove icon. A click on
 * a subscribed row asks for confirmation through UnsubscribeConfirmListener; any other click
 * starts a subscribe. performSubscribe marks the row pending, then authorizes and hands on to
 * SubscribeAuthCallback.
 */
package com.ixnerex.youtube.app.adapter;

import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.ChannelStoreItemRendererFactory.State;
import com.ixnerex.youtube.app.ui.SubscribeHelper;
import com.ixnerex.youtube.core.model.UserProfile;
import com.ixnerex.youtube.core.ui.AlertDialogBuilder;

/**
 * Item renderer for a channel store entry with a subscribe/unsubscribe button.
 */
final class SubscribeItemHolder implements View.OnClickListener, ItemRenderer {

    final ChannelStoreItemRendererFactory factory;
    UserProfile profile;
    private final View itemView;
    private final View infoPanel;
    private final TextView nameView;
    private final ImageButton subscribeButton;
    private final ProgressBar progressBar;
    private final ChannelStoreItemRendererFactory ownerRenderer;

    /**
     * Two factories are passed in. The first supplies shared state and listeners. The second,
     * ownerRenderer, is handed to authorize when states are first requested.
     */
    SubscribeItemHolder(ChannelStoreItemRendererFactory renderer, View view, ViewGroup container, ChannelStoreItemRendererFactory ownerRenderer) {
        this(renderer, view, ownerRenderer);
    }

    @Override
    public final View render(int position, Object data) {
        this.profile = (UserProfile) data;
        return bindView();
    }

    private SubscribeItemHolder(ChannelStoreItemRendererFactory factory, View view,
                                ChannelStoreItemRendererFactory ownerRenderer) {
        this.factory = factory;
        itemView = view;

        infoPanel = view.findViewById(R.id.channel_info_panel);
        nameView = (TextView) view.findViewById(R.id.channel_name);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        subscribeButton = (ImageButton) view.findViewById(R.id.subscribe_button);
        // The button's click listener is this holder. The info panel uses the factory's shared
        // profile listener, which reads the tag set in bindView.
        subscribeButton.setOnClickListener(this);
        infoPanel.setOnClickListener(factory.profileClickListener);
        this.ownerRenderer = ownerRenderer;
    }

    /**
     * Updates the item view to reflect the current state of ({@link #profile}).
     */
    final View bindView() {
        // The first row bound without a known state triggers a single authorize call with the
        // owner renderer. statesRequested then stops later rows from asking again.
        if (factory.states.get(profile.uri) == null && !factory.statesRequested) {
            factory.statesRequested = true;
            factory.authenticator.authorize(ownerRenderer);
        }
        nameView.setText(profile.displayUsername);
        // ProfileClickListener reads the profile from this info panel tag.
        infoPanel.setTag(profile);
        subscribeButton.setTag(profile);

        State state = factory.states.get(profile.uri);

        // For example, SUBSCRIBED gives an enabled, visible button with the remove icon and a GONE
        // progress bar. A null state gives an invisible button and a visible progress bar.
        subscribeButton.setEnabled(state != State.WORKING);
        subscribeButton.setVisibility(state == State.WORKING || state == null ?
                View.INVISIBLE : View.VISIBLE);
        subscribeButton.setImageResource(state == State.UNSUBSCRIBED ?
                R.drawable.ic_channel_add : R.drawable.ic_channel_remove);
        progressBar.setVisibility(state == State.WORKING || state == null
                ? View.VISIBLE : View.GONE);
        return itemView;
    }

    /**
     * Marks the item as pending and authenticates before subscribing to or unsubscribing
     * from ({@link #profile}).
     */
    final void performSubscribe(boolean subscribe) {
        // The row is marked pending before authorizing. Later failure paths call markUnsubscribed
        // or setEditUri to move it out of that state.
        factory.setPending(this, profile);
        factory.authenticator.authorize(factory.activity,
                new SubscribeAuthCallback(factory, this, profile, subscribe));
    }

    @Override
    public final void onClick(View view) {
        // The position from the factory's positionProvider is used only in the click log.
        int itemPosition = factory.positionProvider.getPosition();
        State state = factory.states.get(profile.uri);
        if (state == State.SUBSCRIBED) {
            SubscribeHelper.logSubscribeClick(factory.analytics, "ChannelStore", itemPosition, true);
            UnsubscribeConfirmListener confirmListener
                    = new UnsubscribeConfirmListener(this);
            new AlertDialogBuilder(factory.context)
                    .setMessage(Html.fromHtml(factory.context.getString(R.string.unsubscribe_confirmation,
                            profile.displayUsername)))
                    .setPositiveButton(android.R.string.yes, confirmListener)
                    .setNegativeButton(android.R.string.no, confirmListener)
                    .create().show();
        } else {
            SubscribeHelper.logSubscribeClick(factory.analytics, "ChannelStore", itemPosition, false);
            performSubscribe(true);
        }
    }

}
