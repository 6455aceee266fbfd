/*
 * Immutable identifier of a subtitle track for one video, holding the video id, a language code
 * and a track name. AtHomeController.setSubtitleTrack sends it to the player. Like
 * AtHomePlayerState, it uses one RpcData encoding for both its RPC and parcel forms, and
 * SubtitleTrackRpcCreator decodes it.
 */
package com.ixnerex.youtube.athome.app.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

public class AtHomeSubtitleTrack
  implements Parcelable, Flattenable
{
  private static final String KEY_LANGUAGE_CODE = "languageCode";
  private static final String KEY_TRACK_NAME = "trackName";
  private static final String KEY_VIDEO_ID = "videoId";
  public static Flattenable.Creator RPC_CREATOR = new SubtitleTrackRpcCreator();
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    public Object createFromParcel(Parcel parcel)
    {
      return RPC_CREATOR.createFromRpcData(new RpcData(parcel));
    }

    public Object[] newArray(int size)
    {
      return new AtHomeSubtitleTrack[size];
    }
  };
  public final String languageCode;
  public final String trackName;
  public final String videoId;

  AtHomeSubtitleTrack(String videoId, String languageCode, String trackName)
  {
    this.videoId = videoId;
    this.languageCode = languageCode;
    this.trackName = trackName;
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Writes a length-prefixed serialized RpcData. CREATOR reads it back through RpcData(Parcel) and
   * RPC_CREATOR, so this layout and that reader must agree.
   */
  public void writeToParcel(Parcel parcel, int flags)
  {
    RpcData data = new RpcData();
    writeToRpcData(data);
    byte[] bytes = data.serialize();
    parcel.writeInt(bytes.length);
    parcel.writeByteArray(bytes);
  }

  /**
   * Keys must match the ones SubtitleTrackRpcCreator reads.
   */
  public void writeToRpcData(RpcData data)
  {
    data.putString("videoId", this.videoId);
    data.putString("languageCode", this.languageCode);
    data.putString("trackName", this.trackName);
  }
}
