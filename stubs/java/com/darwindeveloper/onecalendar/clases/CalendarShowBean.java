/*
 * Stand-in for the OneCalendar library, which no package registry serves: the per-day marks a
 * month calendar shows, as the server sends them.
 */
package com.darwindeveloper.onecalendar.clases;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The answer's "data" list: for each date, how many orders wait and how many are finished. Data
 * is Parcelable so the list can travel in an Intent.
 */
public class CalendarShowBean {

    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    public static class Data implements Parcelable {

        /**
         * The date as the server writes it, year, month and day in that order (for example
         * "2019-05-03" or "2019-5-3").
         */
        private String date;
        private int finishCount;
        private int waitCount;

        public Data() {
        }

        protected Data(Parcel in) {
            date = in.readString();
            finishCount = in.readInt();
            waitCount = in.readInt();
        }

        public String getDate() {
            return date;
        }

        public int getFinishCount() {
            return finishCount;
        }

        public int getWaitCount() {
            return waitCount;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(date);
            dest.writeInt(finishCount);
            dest.writeInt(waitCount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Data> CREATOR = new Creator<Data>() {
            @Override
            public Data createFromParcel(Parcel in) {
                return new Data(in);
            }

            @Override
            public Data[] newArray(int size) {
                return new Data[size];
            }
        };
    }
}
