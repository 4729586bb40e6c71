/*
 * Wraps one symptom string in a Parcelable DataBean that can be flattened into and rebuilt from an
 * Android Parcel; the outer class holds nothing else. The no-arg constructor with setSymptom
 * builds an entry locally. The Parcel constructor reads back the single string that writeToParcel
 * writes, so the two stay in step as long as only that one field is written.
 */
package com.ralratro.app.growthpie.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SymptomBean {

    public static class DataBean implements Parcelable {

        private String symptom;

        public DataBean() {
        }

        protected DataBean(Parcel in) {
            symptom = in.readString();
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(symptom);
        }

        public String getSymptom() {
            return symptom;
        }

        public void setSymptom(String symptom) {
            this.symptom = symptom;
        }
    }
}
