package com.ixnerex.youtube.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ixnerex.youtube.R;
import com.ixnerex.youtube.app.adapter.SingleViewAdapter;

/**
 * Footer view with three states: 1 shows the action button, 2 shows the status area (loading,
 * error or message), and 3 hides the whole view.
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

    public StatusViewHolder(LayoutInflater layoutinflater, ViewGroup viewgroup, String s)
    {
        super(layoutinflater.inflate(R.layout.button_status_outline, null, false));
        statusContainer = (ViewGroup)getView().findViewById(R.id.status_container);
        errorIcon = getView().findViewById(R.id.error_icon);
        messageView = (TextView)getView().findViewById(R.id.message);
        retryButton = (Button)getView().findViewById(R.id.retry_button);
        retryButton.setOnClickListener(this);
        loadingIcon = getView().findViewById(R.id.loading_icon);
        actionButton = (Button)getView().findViewById(R.id.button);
        actionButton.setOnClickListener(this);
        actionButton.setText(s);
        // state starts at 0, so this first setState(1) always applies.
        setState(1);
    }

    public final void hide()
    {
        setState(3);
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

    public final void setListener(CommentsStatusListener commentsstatuslistener)
    {
        listener = commentsstatuslistener;
    }

    public final void showAction()
    {
        setState(1);
    }

    public final void showError(String s, boolean flag)
    {
        // Switches to the status area, then shows the icon and message; retry appears only when
        // flag is true. 0 is View.VISIBLE and 8 is View.GONE.
        setState(2);
        errorIcon.setVisibility(0);
        messageView.setText(s);
        messageView.setVisibility(0);
        if (flag)
        {
            retryButton.setVisibility(0);
        } else
        {
            retryButton.setVisibility(8);
        }
        loadingIcon.setVisibility(8);
    }

    public final void showLoading()
    {
        // Only the spinner icon shows; any earlier message, error icon and retry button are
        // hidden.
        setState(2);
        errorIcon.setVisibility(8);
        messageView.setVisibility(8);
        retryButton.setVisibility(8);
        loadingIcon.setVisibility(0);
    }

    public final void showMessage(String s, boolean flag)
    {
        // A plain message shows no error icon, retry button or spinner.
        setState(2);
        errorIcon.setVisibility(8);
        messageView.setText(s);
        messageView.setVisibility(0);
        retryButton.setVisibility(8);
        loadingIcon.setVisibility(8);
    }

    // 1 shows the action button, 2 the status area, 3 hides the whole view
    private void setState(int newState)
    {
        // Calls with the current state change nothing, but callers still update the status area's
        // children afterwards.
        if (state != newState)
        {
            state = newState;
            if (state == 1)
            {
                setVisible(true);
                actionButton.setVisibility(0);
                statusContainer.setVisibility(8);
            } else
            if (state == 2)
            {
                setVisible(true);
                actionButton.setVisibility(8);
                statusContainer.setVisibility(0);
            } else
            if (state == 3)
            {
                // Hiding leaves the button and container as they were; moving back to state 1 or 2
                // sets both again.
                setVisible(false);
            }
        }
    }
}
