/*
 * Request to start a video at a resume offset in milliseconds, sent by
 * AtHomeController.requestPlay. Unlike the other RPC types here, it uses snake_case keys. It has
 * its own Parcelable and Flattenable creators, and both end in the AtHomeRpcReader constructor, so
 * parcel and RPC decoding share one path.
 */
package com.ixnerex.youtube.athome.app.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

import com.ixnerex.youtube.athome.common.AtHomeRpcReader;

public class PlayRequest
  implements Parcelable, Flattenable
{
  public static final Parcelable.Creator CREATOR = new PlayRequestParcelCreator();
  public static final Flattenable.Creator RPC_CREATOR = new PlayRequestRpcCreator();
  private static final String KEY_RESUME_TIME_MILLIS = "resume_time_millis";
  private static final String KEY_VIDEO_ID = "video_id";
  public final int resumeTimeMillis;
  public final String videoId;

  public PlayRequest(String videoId, int resumeTimeMillis)
  {
    this.videoId = videoId;
    this.resumeTimeMillis = resumeTimeMillis;
  }

  /**
   * The parcel holds a serialized RpcData as written by writeToParcel below.
   */
  public PlayRequest(Parcel parcel)
  {
    this(new AtHomeRpcReader(new RpcData(parcel)));
  }

  /**
   * A missing resume time reads as 0.
   */
  public PlayRequest(AtHomeRpcReader reader)
  {
    this(reader.getString("video_id"), reader.getInt("resume_time_millis", 0));
  }

  public int describeContents()
  {
    return 0;
  }

  public void writeToParcel(Parcel parcel, int flags)
  {
    RpcData data = new RpcData();
    writeToRpcData(data);
    byte[] bytes = data.serialize();
    parcel.writeInt(bytes.length);
    parcel.writeByteArray(bytes);
  }

  /**
   * These keys are the ones the reader constructor above reads back.
   */
  public void writeToRpcData(RpcData data)
  {
    data.putString("video_id", this.videoId);
    data.putInteger("resume_time_millis", this.resumeTimeMillis);
  }

  public String toString()
  {
    return "PlayRequest [videoId=" + this.videoId + ", resumeTimeMillis=" + this.resumeTimeMillis + "]";
  }
}
