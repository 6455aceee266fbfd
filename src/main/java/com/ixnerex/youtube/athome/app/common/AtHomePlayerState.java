/*
 * Immutable snapshot of the remote player, holding a state code, the current video id, an optional
 * ad and whether subtitles are on. It travels both as an RPC Flattenable and as an Android
 * Parcelable, and both forms use the same RpcData encoding. writeToParcel serializes the RpcData
 * and writes those bytes into the parcel. CREATOR reads an RpcData back from the parcel and
 * decodes it with RPC_CREATOR.
 */
package com.ixnerex.youtube.athome.app.common;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.place.rpc.Flattenable;
import android.support.place.rpc.RpcData;

public class AtHomePlayerState
  implements Parcelable, Flattenable
{
  /**
   * State codes; STATE_UNKNOWN (-1) is what PlayerStateRpcCreator yields when the state key is
   * absent.
   */
  public static final int STATE_BUFFERING = 5;
  public static final int STATE_ENDED = 3;
  public static final int STATE_ERROR = 2;
  public static final int STATE_PAUSED = 1;
  public static final int STATE_PLAYING = 0;
  public static final int STATE_PLAYING_AD = 6;
  public static final int STATE_STOPPED = 4;
  public static final int STATE_UNKNOWN = -1;
  private static final String KEY_AD = "ad";
  private static final String KEY_STATE = "state";
  private static final String KEY_SUBTITLES_ENABLED = "subtitlesEnabled";
  private static final String KEY_VIDEO_ID = "videoId";
  public static Flattenable.Creator RPC_CREATOR = new PlayerStateRpcCreator();
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
  {
    public Object createFromParcel(Parcel parcel)
    {
      return RPC_CREATOR.createFromRpcData(new RpcData(parcel));
    }

    public Object[] newArray(int size)
    {
      return new AtHomePlayerState[size];
    }
  };
  public final AtHomeAd ad;
  public final int state;
  public final boolean subtitlesEnabled;
  public final String videoId;

  AtHomePlayerState(int state, String videoId, AtHomeAd ad, boolean subtitlesEnabled)
  {
    this.state = state;
    this.videoId = videoId;
    this.ad = ad;
    this.subtitlesEnabled = subtitlesEnabled;
  }

  public int describeContents()
  {
    return 0;
  }

  /**
   * Writes the byte length, then the bytes. createFromParcel hands the parcel to RpcData(Parcel),
   * so this layout and that reader must stay in step.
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
   * Keys must match those read in PlayerStateRpcCreator; the ad is written as a nested
   * Flattenable.
   */
  public void writeToRpcData(RpcData data)
  {
    data.putInteger("state", this.state);
    data.putString("videoId", this.videoId);
    data.putFlattenable("ad", this.ad);
    data.putBoolean("subtitlesEnabled", this.subtitlesEnabled);
  }
}
