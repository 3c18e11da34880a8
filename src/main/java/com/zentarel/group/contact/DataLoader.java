package com.zentarel.group.contact;

import android.content.Context;

import com.a.a.a.contact.ApiResult;

/**
 * One load that DataLoadTask runs off the main thread.
 */
public interface DataLoader {

    ApiResult load(Context context);
}
