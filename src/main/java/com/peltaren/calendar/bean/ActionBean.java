/*
 * Parcelable holder for one entry's act, logo and title strings. It is filled either by copying a
 * server response item in fromItems or by reading back a Parcel.
 */
package com.peltaren.calendar.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.ralrazo.request.AdServiceListInfoRequest.AdServiceListInfoResult;

public class ActionBean implements Parcelable {

    public String act;
    public String logo;

    public String title;

    public ActionBean() {
    }

    protected ActionBean(Parcel in) {
        // Reads in exactly the order writeToParcel writes (act, logo, title); changing the order
        // on only one side would put values into the wrong fields.
        this.act = in.readString();
        this.logo = in.readString();
        this.title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.act);
        dest.writeString(this.logo);
        dest.writeString(this.title);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    public static final Creator<ActionBean> CREATOR = new Creator<ActionBean>() {
        @Override
        public ActionBean createFromParcel(Parcel in) {
            return new ActionBean(in);
        }

        @Override
        public ActionBean[] newArray(int size) {
            return new ActionBean[size];
        }
    };

    public static ActionBean fromItems(@NonNull AdServiceListInfoResult.Response.Result.Items receive) {
        // Copies the three string references from the response item, so null fields stay null.
        ActionBean temp = new ActionBean();
        temp.act = receive.act;
        temp.logo = receive.logo;
        temp.title = receive.title;
        return temp;
    }
}
