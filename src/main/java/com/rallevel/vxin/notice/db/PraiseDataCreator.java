/*
 * Rebuilds PraiseData objects from a Parcel and sizes arrays of them for Android's Parcelable
 * mechanism; both interface methods hand off to public helpers.
 */
package com.rallevel.vxin.notice.db;

import android.os.Parcel;
import android.os.Parcelable;

 class PraiseDataCreator implements Parcelable.Creator<PraiseData> {
		
		@Override
		public PraiseData createFromParcel(Parcel source) {
			return readPraiseData(source);
		}

		@Override
		public PraiseData[] newArray(int size) {
			return newPraiseDataArray(size);
		}

		/**
		 * Reads four strings as id, postId, userId and userName, so the parcel must have been
		 * written in exactly that order.
		 */
		public PraiseData readPraiseData(Parcel source){
			PraiseData postData = new PraiseData();
			postData.id = source.readString();
			postData.postId = source.readString();
			postData.userId = source.readString();
			postData.userName = source.readString();

			return postData;
		}
		public PraiseData[] newPraiseDataArray(int size) {
			return new PraiseData[size];
		}
	}
