/*
 * Holds one search hit for teachings, made of an image, a name, a path and a page number, so that
 * it can be passed as a Parcelable and sorted by name. The wire order is path, image, name, then
 * the int. writeToParcel and the Parcel constructor must keep this same sequence. The public
 * constructor takes its arguments in a different order (image, name, path, page), so callers must
 * not assume it matches the parcel order.
 */
package com.teltera._utils.search;

import android.os.Parcel;
import android.os.Parcelable;

public class XmlTeachingsDescription implements Parcelable, Comparable<XmlTeachingsDescription> {
    public int foundOnPage;
    public String image;
    public String name;
    public String path;

    public XmlTeachingsDescription(String image ,String name, String path, int foundOnPage)
    {
        this.image = image;
        this.name = name;
        this.path = path;
        this.foundOnPage = foundOnPage;
    }

    protected XmlTeachingsDescription(Parcel parcel)
    {
        path = parcel.readString();
        image = parcel.readString();
        name = parcel.readString();
        foundOnPage = parcel.readInt();
    }

    public static final android.os.Parcelable.Creator<XmlTeachingsDescription> CREATOR = new android.os.Parcelable.Creator<XmlTeachingsDescription>() {

        public XmlTeachingsDescription createFromParcel(Parcel parcel)
        {
            return new XmlTeachingsDescription(parcel);
        }

        public XmlTeachingsDescription[] newArray(int i)
        {
            return new XmlTeachingsDescription[i];
        }

    }
;

	public int describeContents() {
		return 0;
	}

	public int compareTo(XmlTeachingsDescription another) {
        
        // Sorting compares the names only, case-sensitively, and fails with NullPointerException
        // on a null name.
        return name.compareTo(another.name);
    }

    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeString(path);
        parcel.writeString(image);
        parcel.writeString(name);
        parcel.writeInt(foundOnPage);
    }


}
