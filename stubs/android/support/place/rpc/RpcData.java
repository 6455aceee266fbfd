// Stand-in for the at-home broker library's android.support.place.rpc.RpcData: keys with string,
// int, boolean or nested (Flattenable) values, serialized to bytes and back.
package android.support.place.rpc;

import android.os.Parcel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Bytes: the entry count, then per entry the key (UTF), a type byte (0 null, 1 string, 2 int,
 * 3 boolean, 4 nested RpcData as length and bytes) and the value. In a Parcel: the length as an
 * int, then the bytes as a byte array.
 */
public class RpcData {

  private final Map<String, Object> values = new LinkedHashMap<String, Object>();

  public RpcData() {
  }

  public RpcData(byte[] bytes) {
    read(bytes);
  }

  public RpcData(Parcel parcel) {
    byte[] bytes = new byte[parcel.readInt()];
    parcel.readByteArray(bytes);
    read(bytes);
  }

  public void putString(String key, String value) {
    values.put(key, value);
  }

  public void putInteger(String key, int value) {
    values.put(key, value);
  }

  public void putBoolean(String key, boolean value) {
    values.put(key, value);
  }

  public void putFlattenable(String key, Flattenable value) {
    RpcData nested = null;
    if (value != null) {
      nested = new RpcData();
      value.writeToRpcData(nested);
    }
    values.put(key, nested);
  }

  public boolean containsKey(String key) {
    return values.containsKey(key);
  }

  public String getString(String key) {
    return (String) values.get(key);
  }

  /** 0 when the key is absent. */
  public int getInteger(String key) {
    Integer value = (Integer) values.get(key);
    return value == null ? 0 : value;
  }

  /** false when the key is absent. */
  public boolean getBoolean(String key) {
    Boolean value = (Boolean) values.get(key);
    return value != null && value;
  }

  /** null when the key is absent or was written as null. */
  public Object getFlattenable(String key, Flattenable.Creator creator) {
    RpcData nested = (RpcData) values.get(key);
    return nested == null ? null : creator.createFromRpcData(nested);
  }

  public byte[] serialize() {
    try {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      out.writeInt(values.size());
      for (Map.Entry<String, Object> entry : values.entrySet()) {
        out.writeUTF(entry.getKey());
        Object value = entry.getValue();
        if (value == null) {
          out.writeByte(0);
        } else if (value instanceof String) {
          out.writeByte(1);
          out.writeUTF((String) value);
        } else if (value instanceof Integer) {
          out.writeByte(2);
          out.writeInt((Integer) value);
        } else if (value instanceof Boolean) {
          out.writeByte(3);
          out.writeBoolean((Boolean) value);
        } else {
          byte[] nested = ((RpcData) value).serialize();
          out.writeByte(4);
          out.writeInt(nested.length);
          out.write(nested);
        }
      }
      out.flush();
      return bytes.toByteArray();
    } catch (IOException e) {
      throw new IllegalStateException(e);
    }
  }

  private void read(byte[] bytes) {
    try {
      DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
      int count = in.readInt();
      for (int i = 0; i < count; i++) {
        String key = in.readUTF();
        switch (in.readByte()) {
          case 0:
            values.put(key, null);
            break;
          case 1:
            values.put(key, in.readUTF());
            break;
          case 2:
            values.put(key, in.readInt());
            break;
          case 3:
            values.put(key, in.readBoolean());
            break;
          default:
            byte[] nested = new byte[in.readInt()];
            in.readFully(nested);
            values.put(key, new RpcData(nested));
            break;
        }
      }
    } catch (IOException e) {
      throw new IllegalArgumentException("not RpcData bytes", e);
    }
  }
}
