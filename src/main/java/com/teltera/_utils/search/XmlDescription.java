/*
 * Holds one search hit, made of a name, a path and a page number, so that it can be passed between
 * Android components as a Parcelable and sorted by name. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them: path, then name, then the int. If only
 * one side is reordered, the path and the name swap on the receiving end.
 */
package com.teltera._utils.search;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlDescription implements Parcelable, Comparable<XmlDescription> {
    public int foundOnPage;
    public String name;
    public String path;

    public XmlDescription(String name, String path, int foundOnPage)
    {
        this.name = name;
        this.path = path;
        this.foundOnPage = foundOnPage;
    }

    protected XmlDescription(Parcel parcel)
    {
        path = parcel.readString();
        name = parcel.readString();
        foundOnPage = parcel.readInt();
    }

    public static final android.os.Parcelable.Creator<XmlDescription> CREATOR = new android.os.Parcelable.Creator<XmlDescription>() {

        public XmlDescription createFromParcel(Parcel parcel)
        {
            return new XmlDescription(parcel);
        }

        public XmlDescription[] newArray(int i)
        {
            return new XmlDescription[i];
        }

    }
;

	public int describeContents() {
		return 0;
	}

	public int compareTo(XmlDescription another) {
        
        // Ordering uses String.compareTo on the name alone, so it is case-sensitive and throws
        // NullPointerException when either name is null.
        return name.compareTo(another.name);
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeInt(foundOnPage);
    }


}
