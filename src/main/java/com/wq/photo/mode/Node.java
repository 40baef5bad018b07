package com.wq.photo.mode;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One picked picture or video: its file path, its content Uri (null for a file that is only known
 * by path) and its MIME type. Goes through intents both as Parcelable and as Serializable.
 */
public class Node implements Parcelable, Serializable {
    private static final long serialVersionUID = 1L;

    private String path;
    private String uri;
    private String mimeType;

    public Node(String path, Uri uri, String mimeType) {
        this.path = path;
        this.uri = uri == null ? null : uri.toString();
        this.mimeType = mimeType;
    }

    protected Node(Parcel in) {
        path = in.readString();
        uri = in.readString();
        mimeType = in.readString();
    }

    public String getPath() {
        return path;
    }

    public Uri getUri() {
        return uri == null ? null : Uri.parse(uri);
    }

    public String getMimeType() {
        return mimeType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(uri);
        dest.writeString(mimeType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Node> CREATOR = new Creator<Node>() {
        @Override
        public Node createFromParcel(Parcel in) {
            return new Node(in);
        }

        @Override
        public Node[] newArray(int size) {
            return new Node[size];
        }
    };
}
