package com.ixnerex.youtube.core.transfer;

import android.os.Bundle;
import android.os.Parcel;

/**
 * One file moved between the device and the network: a download of networkUri to filePath, or an
 * upload of filePath (a path or a content Uri) to networkUri. A registry knows it by its filePath.
 * The service that runs it sets its status and byte counts.
 */
public final class Transfer {

  /** A transfer is RUNNING from when it is added until it has COMPLETED or FAILED. */
  public enum Status {
    RUNNING,
    COMPLETED,
    FAILED
  }

  public final String filePath;
  public final String networkUri;
  /**
   * What its creator keeps with it: a prefetch's {@code size}, {@code source} and {@code index};
   * an upload's {@code authAccount} and metadata.
   */
  public final Bundle properties;
  /** What it gave back: an upload's {@code video_id}. */
  public final Bundle results;
  public volatile Status status;
  public volatile long bytesTransferred;
  /** 0 until the transfer has started and knows its length. */
  public volatile long totalBytes;
  private final boolean upload;

  public Transfer(String filePath, String networkUri, boolean upload, Bundle properties) {
    this.filePath = filePath;
    this.networkUri = networkUri;
    this.upload = upload;
    this.properties = properties;
    results = new Bundle();
    status = Status.RUNNING;
  }

  Transfer(Parcel in) {
    filePath = in.readString();
    networkUri = in.readString();
    upload = in.readInt() != 0;
    properties = in.readBundle(Transfer.class.getClassLoader());
    results = in.readBundle(Transfer.class.getClassLoader());
    status = Status.valueOf(in.readString());
    bytesTransferred = in.readLong();
    totalBytes = in.readLong();
  }

  void writeTo(Parcel out) {
    out.writeString(filePath);
    out.writeString(networkUri);
    out.writeInt(upload ? 1 : 0);
    out.writeBundle(properties);
    out.writeBundle(results);
    out.writeString(status.name());
    out.writeLong(bytesTransferred);
    out.writeLong(totalBytes);
  }

  public boolean isUpload() {
    return upload;
  }
}
