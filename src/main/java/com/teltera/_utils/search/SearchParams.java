/*
 * Holds the four search switches and carries them through an Android Parcel, one byte each. In
 * Search, searchInCimek enables title matching, searchInIgehelyek passage matching and
 * searchInTartalom description matching. ekezetesen chooses plain lowercase comparison over the
 * Utils.normalize form.
 */
package com.teltera._utils.search;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchParams implements Parcelable {

    public boolean searchInCimek;
    public boolean searchInIgehelyek;
    public boolean searchInTartalom;
    public boolean ekezetesen;


    public SearchParams(boolean searchInCimek, boolean searchInIgehelyek, boolean searchInTartalom, boolean ekezetesen) {
        this.searchInCimek = searchInCimek;
        this.searchInIgehelyek = searchInIgehelyek;
        this.searchInTartalom = searchInTartalom;
        this.ekezetesen = ekezetesen;
    }

    /**
     * Reads the bytes in exactly the order writeToParcel writes them; any nonzero byte is true.
     */
    protected SearchParams(Parcel in) {
        searchInCimek = in.readByte() != 0;
        searchInIgehelyek = in.readByte() != 0;
        searchInTartalom = in.readByte() != 0;
        ekezetesen = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (searchInCimek ? 1 : 0));
        dest.writeByte((byte) (searchInIgehelyek ? 1 : 0));
        dest.writeByte((byte) (searchInTartalom ? 1 : 0));
        dest.writeByte((byte) (ekezetesen ? 1 : 0));
    }

    /**
     * Required by Parcelable to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SearchParams> CREATOR = new Parcelable.Creator<SearchParams>() {
        public SearchParams createFromParcel(Parcel in) {
            return new SearchParams(in);
        }

        public SearchParams[] newArray(int size) {
            return new SearchParams[size];
        }
    };

}
