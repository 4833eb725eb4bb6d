/*
 * Carries four strings for one admin record, filled by Gson from the JSON keys admin_code,
 * admin_level, level_desc and name, and passed between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must keep the same field order, because Parcel strings
 * are read back by position. CREATOR rebuilds instances through that constructor.
 */
package com.sankuai.meituan.mapsdk.services.base;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.paladin.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Admin implements Parcelable {

    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        b.a("783d889ad0c16947ba77c4e20e41ab84");
    }

    @SerializedName("admin_code") public String adminCode;
    @SerializedName("admin_level") public String adminLevel;
    @SerializedName("level_desc") public String levelDesc;
    /**
     * No SerializedName, so Gson matches the JSON key to the field name itself.
     */
    public String name;

    public Admin() {
    }

    public String getAdminCode() {
        return adminCode;
    }

    public void setAdminCode(String adminCode) {
        this.adminCode = adminCode;
    }

    public String getAdminLevel() {
        return adminLevel;
    }

    public void setAdminLevel(String adminLevel) {
        this.adminLevel = adminLevel;
    }

    public String getLevelDesc() {
        return levelDesc;
    }

    public void setLevelDesc(String levelDesc) {
        this.levelDesc = levelDesc;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "Admin{" +
                "adminCode='" + adminCode + '\'' +
                ", adminLevel='" + adminLevel + '\'' +
                ", levelDesc='" + levelDesc + '\'' +
                ", name='" + name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.adminCode);
        dest.writeString(this.adminLevel);
        dest.writeString(this.levelDesc);
        dest.writeString(this.name);
    }

    /**
     * Reads in the exact order writeToParcel writes (adminCode, adminLevel, levelDesc, name);
     * swapping two reads would silently swap the values.
     */
    public Admin(Parcel in) {
        this.adminCode = in.readString();
        this.adminLevel = in.readString();
        this.levelDesc = in.readString();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<Admin> CREATOR = new Parcelable.Creator<Admin>() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public final Admin createFromParcel(Parcel source) {
            // If a patch is registered through the creator's own changeQuickRedirect, its result
            // is returned instead of a freshly read Admin.
            if (PatchProxy.isSupport(new Object[]{source},
                this, changeQuickRedirect, false, "0974ee43dea207a9f076c4350fabd337",
                4611686018427387904L)) {
                return (Admin) PatchProxy.accessDispatch(new Object[]{source}, this,
                    changeQuickRedirect, false, "0974ee43dea207a9f076c4350fabd337");
            }
            return new Admin(source);
        }

        @Override
        public final Admin[] newArray(int size) {
            // Returns an array of nulls of the requested size for the parcel framework to fill.
            return new Admin[size];
        }
    };
}
