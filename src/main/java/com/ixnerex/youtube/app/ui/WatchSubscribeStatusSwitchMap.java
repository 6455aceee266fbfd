/*
 * Holds a table from each SubscribeHelper.SubscriptionStatus ordinal to a fixed case number,
 * filled once when the class is first initialized.
 */
package com.ixnerex.youtube.app.ui;

final class WatchSubscribeStatusSwitchMap {
    
    /**
     * Sized to the number of enum values and indexed by ordinal; the four known statuses get 1 to
     * 4 in declaration order of the assignments, and an unset slot reads 0.
     */
    static final int $SwitchMap$com$ixnerex$youtube$app$ui$SubscribeHelper$SubscriptionStatus[];

    static 
    {
        $SwitchMap$com$ixnerex$youtube$app$ui$SubscribeHelper$SubscriptionStatus = new int[com.ixnerex.youtube.app.ui.SubscribeHelper.SubscriptionStatus.values().length];
        // Each entry has its own guard, so if one constant is missing at run time
        // (NoSuchFieldError), only that entry is skipped and the rest of the table is still
        // filled.
        try
        {
            $SwitchMap$com$ixnerex$youtube$app$ui$SubscribeHelper$SubscriptionStatus[com.ixnerex.youtube.app.ui.SubscribeHelper.SubscriptionStatus.SUBSCRIBED.ordinal()] = 1;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            $SwitchMap$com$ixnerex$youtube$app$ui$SubscribeHelper$SubscriptionStatus[com.ixnerex.youtube.app.ui.SubscribeHelper.SubscriptionStatus.NOT_SUBSCRIBED.ordinal()] = 2;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            $SwitchMap$com$ixnerex$youtube$app$ui$SubscribeHelper$SubscriptionStatus[com.ixnerex.youtube.app.ui.SubscribeHelper.SubscriptionStatus.ERROR.ordinal()] = 3;
        }
        catch(NoSuchFieldError _ex) { }
        try
        {
            $SwitchMap$com$ixnerex$youtube$app$ui$SubscribeHelper$SubscriptionStatus[com.ixnerex.youtube.app.ui.SubscribeHelper.SubscriptionStatus.WORKING.ordinal()] = 4;
        }
        catch(NoSuchFieldError _ex) { }
    }
}
