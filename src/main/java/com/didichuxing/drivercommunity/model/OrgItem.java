/*
 * Describes one organization node that Gson fills from JSON and that can be written to an Android
 * Parcel. The fullName field has no annotation, so Gson matches it by its own field name. Equality
 * and the hash code use only orgId and orgName.
 */
package com.didichuxing.drivercommunity.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrgItem implements Parcelable {

    @SerializedName("org_id")
    public String orgId;

    @SerializedName("org_name")
    public String orgName;

    @SerializedName("is_last")
    public int    isLast;

    @SerializedName("level")
    public int    level;
    /**
     * Has no SerializedName annotation; Gson maps it to a JSON key named fullName.
     */
    public String fullName;

    public OrgItem() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: orgId, orgName, isLast,
     * level, fullName. Swapping any two reads would mix up the values.
     */
    protected OrgItem(Parcel in) {
        orgId = in.readString();
        orgName = in.readString();
        isLast = in.readInt();
        level = in.readInt();
        fullName = in.readString();
    }

    public static final Creator<OrgItem> CREATOR = new Creator<OrgItem>() {
        @Override
        public OrgItem createFromParcel(Parcel in) {
            return new OrgItem(in);
        }

        @Override
        public OrgItem[] newArray(int size) {
            return new OrgItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Two items with equal orgId and orgName are equal even if isLast, level or fullName differ; a
     * null on both sides counts as a match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        OrgItem orgItem = (OrgItem) o;

        if (orgId != null ? !orgId.equals(orgItem.orgId) : orgItem.orgId != null)
            return false;
        return orgName != null ? orgName.equals(orgItem.orgName) : orgItem.orgName == null;

    }

    @Override
    public int hashCode() {
        int result = orgId != null ? orgId.hashCode() : 0;
        // Uses the same two fields as equals, so equal items always share a hash code.
        result = 31 * result + (orgName != null ? orgName.hashCode() : 0);
        return result;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orgId);
        dest.writeString(orgName);
        dest.writeInt(isLast);
        dest.writeInt(level);
        dest.writeString(fullName);
    }
}
