package com.ixnerex.youtube.core.transfer;

/**
 * Hears of a transfer service's transfers, on the main thread. The binding from a service's
 * {@code bind} registers the listener once the service is connected.
 */
public interface TransferListener {

  /** The service is bound and its registry holds the known transfers. */
  void onServiceConnected();

  void onTransferAdded(Transfer transfer);

  /** It started, and its length is known. */
  void onTransferUpdated(Transfer transfer);

  /** More bytes were moved. */
  void onTransferProgress(Transfer transfer);

  /** It has COMPLETED or FAILED. */
  void onTransferFinished(Transfer transfer);

  void onTransferRemoved(Transfer transfer);
}
