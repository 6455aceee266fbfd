package com.ixnerex.youtube.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.SingleViewAdapter;

/**
 * Footer view with three states: STATE_ACTION shows the action button, STATE_MESSAGE shows the
 * status area (loading, error or message), and STATE_HIDDEN hides the whole view.
 */
public final class StatusViewHolder extends SingleViewAdapter
    implements android.view.View.OnClickListener
{

    private final Button actionButton;
    private final View errorIcon;
    private final View loadingIcon;
    private final TextView messageView;
    private final ViewGroup statusContainer;
    private final Button retryButton;
    private CommentsStatusListener listener;
    private final int STATE_ACTION = 1;
    private final int STATE_MESSAGE = 2;
    private final int STATE_HIDDEN = 3;
    private int state;

    public StatusViewHolder(LayoutInflater inflater, ViewGroup parent, String actionText)
    {
        super(inflater.inflate(R.layout.button_status_outline, null, false));
        statusContainer = (ViewGroup)getView().findViewById(R.id.status_container);
        errorIcon = getView().findViewById(R.id.error_icon);
        messageView = (TextView)getView().findViewById(R.id.message);
        retryButton = (Button)getView().findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        loadingIcon = getView().findViewById(R.id.loading_icon);
        actionButton = (Button)getView().findViewById(R.id.button);
        actionButton.setOnClickListener(this);
        actionButton.setText(actionText);
        // state starts at 0, so this first setState(STATE_ACTION) always applies.
        setState(STATE_ACTION);
    }

    public final void hide()
    {
        setState(STATE_HIDDEN);
    }

    public final void onClick(View view)
    {
        // Clicks are ignored while no listener is set.
        if (listener != null)
        {
            if (view == actionButton)
            {
                listener.onActionClick();
                return;
            }
            if (view == retryButton)
            {
                listener.onRetryClick();
                return;
            }
        }
    }

    public final void setListener(CommentsStatusListener listener)
    {
        this.listener = listener;
    }

    public final void showAction()
    {
        setState(STATE_ACTION);
    }

    public final void showError(String message, boolean retry)
    {
        // Switches to the status area, then shows the icon and message; retry appears only when
        // retry is true.
        setState(STATE_MESSAGE);
        errorIcon.setVisibility(View.VISIBLE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        if (retry)
        {
            retryButton.setVisibility(View.VISIBLE);
        } else
        {
            retryButton.setVisibility(View.GONE);
        }
        loadingIcon.setVisibility(View.GONE);
    }

    public final void showLoading()
    {
        // Only the spinner icon shows; any earlier message, error icon and retry button are
        // hidden.
        setState(STATE_MESSAGE);
        errorIcon.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.VISIBLE);
    }

    public final void showMessage(String message, boolean withButton)
    {
        // A plain message shows no error icon, retry button or spinner.
        setState(STATE_MESSAGE);
        errorIcon.setVisibility(View.GONE);
        messageView.setText(message);
        messageView.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
        loadingIcon.setVisibility(View.GONE);
    }

    // STATE_ACTION shows the action button, STATE_MESSAGE the status area, STATE_HIDDEN hides
    // the whole view
    private void setState(int newState)
    {
        // Calls with the current state change nothing, but callers still update the status area's
        // children afterwards.
        if (state != newState)
        {
            state = newState;
            if (state == STATE_ACTION)
            {
                setVisible(true);
                actionButton.setVisibility(View.VISIBLE);
                statusContainer.setVisibility(View.GONE);
            } else
            if (state == STATE_MESSAGE)
            {
                setVisible(true);
                actionButton.setVisibility(View.GONE);
                statusContainer.setVisibility(View.VISIBLE);
            } else
            if (state == STATE_HIDDEN)
            {
                // Hiding leaves the button and container as they were; moving back to STATE_ACTION
                // or STATE_MESSAGE sets both again.
                setVisible(false);
            }
        }
    }
}
