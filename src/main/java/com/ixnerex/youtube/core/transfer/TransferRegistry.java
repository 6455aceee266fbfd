package com.ixnerex.youtube.core.transfer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import com.ixnerex.youtube.core.L;
import com.ixnerex.youtube.core.utils.ServiceBinding;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The transfers of a transfer service, keyed by filePath, and the binder the service hands its
 * clients. Added transfers run one at a time on a worker thread; the subclass moves the bytes.
 * The transfers are kept in a file, so they outlive the service: the finished ones stay known,
 * and those that were running start again. Listeners hear of changes on the main thread.
 */
public abstract class TransferRegistry extends Binder {

  private final File store;
  private final Map<String, Transfer> transfers = new LinkedHashMap<String, Transfer>();
  private final Set<TransferListener> listeners = new LinkedHashSet<TransferListener>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final ExecutorService worker = Executors.newSingleThreadExecutor();
  private volatile boolean closed;

  protected TransferRegistry(File store) {
    this.store = store;
    for (Transfer transfer : load(store)) {
      transfers.put(transfer.filePath, transfer);
    }
  }

  /**
   * Binds the service and registers the listener with its registry once connected; unbinding
   * the returned binding unregisters it.
   */
  static ServiceBinding bind(Context context, Class<?> serviceClass,
      final TransferListener listener) {
    ServiceBinding binding = new ServiceBinding() {
      @Override
      public void onServiceConnected(ComponentName name, IBinder binder) {
        super.onServiceConnected(name, binder);
        // A host that runs no service connects without a binder.
        if (binder != null) {
          ((TransferRegistry) binder).addListener(listener);
          listener.onServiceConnected();
        }
      }

      @Override
      public void unbind(Context context) {
        TransferRegistry registry = (TransferRegistry) getService();
        if (registry != null) {
          registry.removeListener(listener);
        }
        super.unbind(context);
      }
    };
    context.bindService(new Intent(context, serviceClass), binding, Context.BIND_AUTO_CREATE);
    return binding;
  }

  /** Moves the transfer's bytes on the worker thread; returns early once it is not active. */
  protected abstract void run(Transfer transfer) throws Exception;

  /** The transfer was removed, on the caller's thread. */
  protected void onRemoved(Transfer transfer) {
  }

  /** A copy of the transfers, by filePath. */
  public synchronized Map getTransfers() {
    return new LinkedHashMap<String, Transfer>(transfers);
  }

  public void addListener(TransferListener listener) {
    listeners.add(listener);
  }

  public void removeListener(TransferListener listener) {
    listeners.remove(listener);
  }

  /** Adds the transfer in place of any with the same filePath, and runs it after the others. */
  public void addTransfer(Transfer transfer) {
    synchronized (this) {
      transfers.put(transfer.filePath, transfer);
      save();
    }
    post(transfer, ADDED);
    queue(transfer);
  }

  /** Forgets the transfer; a running one stops. */
  public void removeTransfer(String filePath) {
    Transfer transfer;
    synchronized (this) {
      transfer = transfers.remove(filePath);
      save();
    }
    if (transfer != null) {
      onRemoved(transfer);
      post(transfer, REMOVED);
    }
  }

  /** Starts again the transfers that were running when the service last stopped. */
  synchronized void resume() {
    for (Transfer transfer : transfers.values()) {
      if (transfer.status == Transfer.Status.RUNNING) {
        queue(transfer);
      }
    }
  }

  /** Stops the worker; running transfers stay RUNNING in the file and start again next time. */
  void close() {
    closed = true;
    worker.shutdown();
  }

  /** Whether the transfer should go on: it is still here and the service is open. */
  protected synchronized boolean isActive(Transfer transfer) {
    return !closed && transfers.get(transfer.filePath) == transfer;
  }

  protected void updated(Transfer transfer) {
    post(transfer, UPDATED);
  }

  protected void progress(Transfer transfer) {
    post(transfer, PROGRESS);
  }

  private void queue(final Transfer transfer) {
    worker.execute(new Runnable() {
      @Override
      public void run() {
        execute(transfer);
      }
    });
  }

  private void execute(Transfer transfer) {
    if (!isActive(transfer)) {
      return;
    }
    Transfer.Status status;
    try {
      run(transfer);
      status = Transfer.Status.COMPLETED;
    } catch (Exception e) {
      L.error("Transfer of " + transfer.filePath + " failed", e);
      status = Transfer.Status.FAILED;
    }
    synchronized (this) {
      if (!isActive(transfer)) {
        return;
      }
      transfer.status = status;
      save();
    }
    post(transfer, FINISHED);
  }

  private static final int ADDED = 0;
  private static final int UPDATED = 1;
  private static final int PROGRESS = 2;
  private static final int FINISHED = 3;
  private static final int REMOVED = 4;

  private void post(final Transfer transfer, final int event) {
    handler.post(new Runnable() {
      @Override
      public void run() {
        for (TransferListener listener : new ArrayList<TransferListener>(listeners)) {
          switch (event) {
            case ADDED:
              listener.onTransferAdded(transfer);
              break;
            case UPDATED:
              listener.onTransferUpdated(transfer);
              break;
            case PROGRESS:
              listener.onTransferProgress(transfer);
              break;
            case FINISHED:
              listener.onTransferFinished(transfer);
              break;
            default:
              listener.onTransferRemoved(transfer);
              break;
          }
        }
      }
    });
  }

  private void save() {
    Parcel parcel = Parcel.obtain();
    try {
      parcel.writeInt(transfers.size());
      for (Transfer transfer : transfers.values()) {
        transfer.writeTo(parcel);
      }
      FileOutputStream out = new FileOutputStream(store);
      try {
        out.write(parcel.marshall());
      } finally {
        out.close();
      }
    } catch (IOException e) {
      L.error("Could not save the transfers to " + store, e);
    } finally {
      parcel.recycle();
    }
  }

  private static List<Transfer> load(File store) {
    List<Transfer> loaded = new ArrayList<Transfer>();
    if (!store.exists()) {
      return loaded;
    }
    Parcel parcel = Parcel.obtain();
    try {
      byte[] bytes = new byte[(int) store.length()];
      FileInputStream in = new FileInputStream(store);
      try {
        int read = 0;
        while (read < bytes.length) {
          read += in.read(bytes, read, bytes.length - read);
        }
      } finally {
        in.close();
      }
      parcel.unmarshall(bytes, 0, bytes.length);
      parcel.setDataPosition(0);
      for (int count = parcel.readInt(); count > 0; count--) {
        loaded.add(new Transfer(parcel));
      }
    } catch (IOException e) {
      L.error("Could not read the transfers in " + store, e);
    } finally {
      parcel.recycle();
    }
    return loaded;
  }
}
