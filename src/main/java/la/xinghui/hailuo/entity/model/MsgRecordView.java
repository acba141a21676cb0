/*
 * Wraps one chat message record: conversation and message ids, sender, and a fastjson JSONObject
 * body whose reserved keys the accessors read. Type, text, file, extra attributes and media
 * metadata come from _lctype, _lctext, _lcfile, _lcattrs and the nested metaData object. When a
 * level is absent they return null or zero. Two records are equal when convId and msgId match, and
 * hashCode hashes the same pair, so both ids must be set before use in sets or maps. writeToParcel
 * and the Parcel constructor share one field order.
 */
package la.xinghui.hailuo.entity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.HashMap;

public class MsgRecordView implements Parcelable {

	public String convId;
	public String msgId;

	public long timestamp;
	public boolean receipt;
	public boolean canDelete = false;
	public transient boolean isDownloading;
	public transient AVIMTypedMessage avimTypedMessage;
	public AVIMMessage.AVIMMessageStatus messageStatus = AVIMMessage.AVIMMessageStatus.AVIMMessageStatusNone;

	public UserSummary sender;
	public JSONObject content;
	public HashMap msgAttrs;

	public MsgRecordView() {}

	/**
	 * content is cloned, so top-level puts such as setMsgText on the copy do not reach the source.
	 * sender and msgAttrs stay shared references, and src.content must be non-null.
	 */
	public MsgRecordView(MsgRecordView src) {
		this.convId = src.convId;
		this.msgId = src.msgId;
		this.sender = src.sender;
		this.content = (JSONObject) src.content.clone();
		this.receipt = src.receipt;
		this.timestamp = src.timestamp;
		this.msgAttrs = src.msgAttrs;
		this.canDelete = src.canDelete;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		MsgRecordView that = (MsgRecordView) o;

		if (!convId.equals(that.convId)) return false;
		return msgId.equals(that.msgId);

	}

	@Override
	public int hashCode() {
		int result = convId.hashCode();
		// Combines the two id hashes with the usual 31 multiplier, using exactly the fields
		// compared in equals.
		result = 31 * result + msgId.hashCode();
		return result;
	}


    /*
    ------------------------Accessor------------------------
     */
	public int getMsgType() {
		// fastjson's getIntValue yields 0 for a missing key, so a body without _lctype reads as
		// type 0.
		return content.getIntValue("_lctype");
	}

	public String getMsgText() {
		return content.getString("_lctext");
	}

	public void setMsgText(String text) {
		content.put("_lctext", text);
	}

	public JSONObject getLCFileJsonObj() {
		return content.getJSONObject("_lcfile");
	}

	public JSONObject getExtraAttrsObj() {
		return content.getJSONObject("_lcattrs");
	}

	/**
	 * Returns null when the body has no _lcfile object; getLocalPath and getMetaObj follow the
	 * same pattern.
	 */
	public String getUrl() {
		JSONObject lcfile = getLCFileJsonObj();
		if (lcfile == null) {
			return null;
		}
		return lcfile.getString("url");
	}

	public String getLocalPath() {
		JSONObject lcfile = getLCFileJsonObj();
		if (lcfile == null) {
			return null;
		}
		return lcfile.getString("local_path");
	}

	public JSONObject getMetaObj() {
		JSONObject lcfile = getLCFileJsonObj();
		if (lcfile == null) {
			return null;
		}
		return lcfile.getJSONObject("metaData");
	}

	public String getLectureId() {
		JSONObject attrs = getExtraAttrsObj();
		if (attrs == null) {
			return null;
		}
		return attrs.getString("lectureId");
	}

	/**
	 * Gives 0 when there is no file or no metaData; otherwise it gives the duration value, which
	 * is also 0 if that key is absent.
	 */
	public double getDuration() {
		JSONObject meta = getMetaObj();
		if (meta == null) {
			return 0;
		}
		return meta.getDoubleValue("duration");
	}

	/**
	 * Width and height read metaData the same way and fall back to 0, so callers can test for 0
	 * instead of null.
	 */
	public int getImageWidth() {
		JSONObject meta = getMetaObj();
		if (meta == null) {
			return 0;
		}
		return meta.getIntValue("width");
	}

	public int getImageHeight() {
		JSONObject meta = getMetaObj();
		if (meta == null) {
			return 0;
		}
		return meta.getIntValue("height");
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.convId);
		dest.writeString(this.msgId);
		dest.writeParcelable(this.sender, flags);
		// The body travels as a Serializable object, since fastjson's JSONObject implements
		// Serializable.
		dest.writeSerializable(this.content);
		dest.writeByte(this.receipt ? (byte) 1 : (byte) 0);
		dest.writeLong(this.timestamp);
		// msgAttrs goes as an untyped map and returns through readHashMap, so its values must be
		// types a Parcel can write.
		dest.writeMap(this.msgAttrs);
		dest.writeByte(this.canDelete ? (byte) 1 : (byte) 0);
	}

	protected MsgRecordView(Parcel in) {
		this.convId = in.readString();
		this.msgId = in.readString();
		this.sender = in.readParcelable(UserSummary.class.getClassLoader());
		this.content = (JSONObject) in.readSerializable();
		this.receipt = in.readByte() != 0;
		this.timestamp = in.readLong();
		this.msgAttrs = in.readHashMap(HashMap.class.getClassLoader());
		this.canDelete = in.readByte() != 0;
	}

	public static final Creator<MsgRecordView> CREATOR = new Creator<MsgRecordView>() {
		@Override
		public MsgRecordView createFromParcel(Parcel source) {return new MsgRecordView(source);}

		@Override
		public MsgRecordView[] newArray(int size) {return new MsgRecordView[size];}
	};
}
